/*
 * Turns presses on the PTZ control menu into window manager commands. Touching an item down sends
 * that item's command byte, and any other click mode sends command 0.
 */
package com.lorbemex.suv.business;

import android.view.animation.AnimationUtils;

import com.Relicam.ujet.suv.R;
import com.lorbemex.views.ClickMode;
import com.lorbemex.views.MenuCallback;

final class PtzControlListener implements MenuCallback {
	final SuperMEyeActivity activity;

	PtzControlListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuDismissed() {
		AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
	}

	@Override
	public final void onMenuItemSelected(int index, ClickMode mode) {
		if (mode == ClickMode.TouchDown) {
			// Items 0 to 9 map to fixed command bytes. An index outside that range on touch-down
			// sends nothing.
			switch (index) {
			case 0:
				activity.windowManager.sendPtzCommand((byte) 9);
				// Only item 0 also prints a console line.
				System.out.println("云台向上运动");
				break;
			case 1:
				activity.windowManager.sendPtzCommand((byte) 10);
				break;
			case 2:
				activity.windowManager.sendPtzCommand((byte) 11);
				break;
			case 3:
				activity.windowManager.sendPtzCommand((byte) 12);
				break;
			case 4:
				activity.windowManager.sendPtzCommand((byte) 6);
				break;
			case 5:
				activity.windowManager.sendPtzCommand((byte) 5);
				break;
			case 6:
				activity.windowManager.sendPtzCommand((byte) 7);
				break;
			case 7:
				activity.windowManager.sendPtzCommand((byte) 8);
				break;
			case 8:
				activity.windowManager.sendPtzCommand((byte) 13);
				break;
			case 9:
				activity.windowManager.sendPtzCommand((byte) 14);
				break;
			}
		} else {
			// releasing the button stops the movement
			activity.windowManager.sendPtzCommand((byte) 0);
		}
	}
}
