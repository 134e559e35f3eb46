/*
 * Click handler that shows the video search screen's device selector dialog and changes no other
 * state.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	ShowDialogClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.deviceSelector.show();
	}
}
