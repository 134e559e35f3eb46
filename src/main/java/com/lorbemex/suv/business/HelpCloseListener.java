/*
 * Closes the help screen by finishing HelpActivity when the attached view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class HelpCloseListener implements android.view.View.OnClickListener {
	final HelpActivity   activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
