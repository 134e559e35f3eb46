/*
 * Finishes LocalSetActivity when the attached view is clicked, which closes that settings screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class LocalSetCloseListener implements android.view.View.OnClickListener {
	final LocalSetActivity   activity;

	LocalSetCloseListener(LocalSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
