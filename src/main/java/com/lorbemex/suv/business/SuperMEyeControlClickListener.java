/*
 * Dispatches taps on the live-view control buttons by the integer in each view's tag. Every tap
 * first clears and hides the control page and shows the device and channel layout. Tags 0 to 3 run
 * snapshot, file recording, talk and listening through the window manager. Tags 4 and 5 toggle the
 * cloud-control and more-operation panels, and each switches the other's mode off.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;

final class SuperMEyeControlClickListener implements View.OnClickListener {
	final SuperMEyeActivity   activity;

	SuperMEyeControlClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Because the page is reset first, a second tap on 4 or 5 flips that mode to false and
		// leaves the panel hidden. For example, tag 4 with cloudControlMode false becomes true,
		// builds the panel and hides the layout; the next tag 4 tap closes it.
		activity.controlPage.removeAllViews();
		activity.controlPage.setVisibility(View.GONE);
		activity.devChaLayout.setVisibility(View.VISIBLE);
		// The tag must hold a decimal integer string. Tags outside 0 to 5 only perform the reset.
		switch (Integer.parseInt(view.getTag().toString())) {
		case 0:
			// A false result from the window manager shows a long notice toast; both control modes
			// are switched off either way.
			if (!activity.windowManager.takeSnapshot())
				Toast.makeText(activity.getApplicationContext(),
						R.string.screen_short_notice, Toast.LENGTH_LONG).show();
			activity.cloudControlMode = false;
			activity.moreMode = false;
			break;
		case 1:
			if (!activity.windowManager.toggleFileRecording())
				Toast.makeText(activity.getApplicationContext(),
						R.string.record_notice, Toast.LENGTH_LONG).show();
			activity.cloudControlMode = false;
			activity.moreMode = false;
			break;
		case 2:
			activity.cloudControlMode = false;
			activity.moreMode = false;
			// pending is flipped on every talk toggle, in step with toggleTalk.
			activity.pending = !activity.pending;
			activity.windowManager.toggleTalk();
			break;
		case 5:
			activity.moreMode = !activity.moreMode;
			if (activity.moreMode) {
				activity.controlPage.addView(activity.createMoreOperationView());
				activity.controlPage.setVisibility(View.VISIBLE);
				activity.devChaLayout.setVisibility(View.INVISIBLE);
				activity.controlPage.setBackgroundResource(R.drawable.more_operation_background2);
			}
			activity.cloudControlMode = false;
			break;
		case 4:
			activity.cloudControlMode = !activity.cloudControlMode;
			if (activity.cloudControlMode) {
				activity.controlPage.addView(activity.createCloudControlView());
				activity.controlPage.setVisibility(View.VISIBLE);
				activity.devChaLayout.setVisibility(View.INVISIBLE);
				activity.controlPage.setBackgroundResource(R.drawable.cloud_control_background2);
			}
			activity.moreMode = false;
			break;
		case 3:
			activity.cloudControlMode = false;
			activity.moreMode = false;
			// Listening is toggled only while no window talks. This case then falls into default,
			// which just breaks.
			if (!activity.windowManager.isTalkBusy())
				activity.windowManager.toggleListening();
			else
				Toast.makeText(activity, R.string.Toast_talk_no_operation,
						Toast.LENGTH_SHORT).show();
		default:
			break;
		}

	}
}
