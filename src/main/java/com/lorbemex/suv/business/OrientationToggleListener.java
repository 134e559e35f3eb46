/*
 * Window callbacks for the main screen. clear() flips between portrait and landscape, emptying the
 * control page when going to landscape and refilling it when going to portrait. show() moves the
 * device bar selection to the device whose window was shown.
 */
package com.lorbemex.suv.business;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.window.WindowUpdateListener;

final class OrientationToggleListener implements WindowUpdateListener {
	final SuperMEyeActivity activity;

	OrientationToggleListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void clear() {

		// Portrait turns into fullscreen landscape. A requested orientation other than these two
		// leaves the screen as it is.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if (activity.cloudControlMode || activity.moreMode) {
				activity.controlPage.removeAllViews();
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Only one control view is rebuilt; cloud control wins over the more-operations view
			// when both modes are set.
			if (activity.cloudControlMode) {
				activity.controlPage.addView(activity.createCloudControlView());
				activity.controlPage
						.setBackgroundResource(R.drawable.cloud_control_background2);
			} else if (activity.moreMode) {
				activity.controlPage
						.addView(activity.createMoreOperationView());
				activity.controlPage
						.setBackgroundResource(R.drawable.more_operation_background2);
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public final void show(Device device) {
		// The selection moves only when a device other than the current one is shown. The cache is
		// searched in order and the first equal entry wins.
		if (!device.equals(activity.device)) {
			int index = 0;
			for (;;) {
				if (device.equals(DeviceCache.getCache().get(index))) {
					activity.selectedIndex = index;
					activity.deviceBar.select(activity.selectedIndex);
					return;
				}
				index++;
			}
		}
	}
}
