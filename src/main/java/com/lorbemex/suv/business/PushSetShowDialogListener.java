/*
 * Shows PushSetActivity's device dialog when the attached view is clicked; what happens on
 * selection is left to that dialog.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class PushSetShowDialogListener implements View.OnClickListener {
	final PushSetActivity   activity;

	PushSetShowDialogListener(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.deviceDialog.show();
	}

}
