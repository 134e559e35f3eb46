/*
 * Click handler that shows the activity's current channel chooser dialog, which
 * VideoDeviceClickListener rebuilds on each device choice.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ShowChooserClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	ShowChooserClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.channelDialog.show();
	}
}
