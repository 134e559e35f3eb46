/*
 * Opens the screen picked from the live view's menu. It first works out which device the menu
 * applies to: the device in the current display window if there is one, otherwise the activity's
 * selectedIndex. It then passes that cache index, and for some screens the window's connectId, as
 * intent extras whose keys differ per screen.
 */
package com.lorbemex.suv.business;

import android.content.Intent;

import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.window.DisplayWindow;
import com.lorbemex.views.ClickMode;
import com.lorbemex.views.MenuCallback;

final class SuperMEyeMenuListener implements MenuCallback {
	final SuperMEyeActivity   activity;

	SuperMEyeMenuListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemSelected(int id, ClickMode mode) {
		// selectedIndex starts at -1 and connectId at 0, so without a window device the "chl"
		// extra is 0.
		int selectedIndex = -1;
		int connectId = 0;
		Intent intent = new Intent();
		DisplayWindow window = activity.windowManager.getCurrentWindow();
		if (window != null) {
			if (window.currentDevice != null) {
				// The loop has no body on purpose: it walks the cache until an entry is the
				// window's device by reference, and the loop index is the result.
				for (selectedIndex = 0; window.currentDevice != DeviceCache
						.getCache().get(selectedIndex); selectedIndex++) {
				}
				connectId = window.connectId;
			} else
				selectedIndex = activity.selectedIndex;
		} else {
			selectedIndex = activity.selectedIndex;
		}
		// A -1 that is still left over falls back to the first cached device, index 0.
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
		// Ids 0, 5 and 6 start their screens with no extras. Ids 1, 2 and 7 add both the device
		// index and "chl". Ids 3 and 4 add only the index. Any other id does nothing.
		switch (id) {
		default:
			break;
		case 0:
			intent.setClass(activity, FileManagerActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			intent.setClass(activity, VideoSearchActivity.class);
			intent.putExtra("record_search", selectedIndex);
			intent.putExtra("chl", connectId);
			activity.startActivity(intent);
			break;
		case 2:
			intent.setClass(activity, ColorConfigActivity.class);
			intent.putExtra("color_config", selectedIndex);
			intent.putExtra("chl", connectId);
			activity.startActivity(intent);
			break;
		case 3:
			intent.setClass(activity, NetworkConfigActivity.class);
			intent.putExtra("network_config", selectedIndex);
			activity.startActivity(intent);
			break;
		case 4:
			intent.setClass(activity, SystemConfigActivity.class);
			intent.putExtra("system_config", selectedIndex);
			activity.startActivity(intent);
			break;
		case 5:
			intent.setClass(activity, AlarmDetailActivity.class);
			activity.startActivity(intent);
			break;
		case 6:
			intent.setClass(activity, LocalSetActivity.class);
			activity.startActivity(intent);
			break;
		case 7:
			intent.setClass(activity, PushSetActivity.class);
			intent.putExtra("push_config", selectedIndex);
			intent.putExtra("chl", connectId);
			activity.startActivity(intent);
			break;
		}
	}

	@Override
	public final void onMenuDismissed() {
	}

}
