/*
 * Dialog button listener that only dismisses the dialog it was clicked in. The VideoSearchActivity
 * it keeps is not read.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class SearchNoticeDismissListener implements DialogInterface.OnClickListener {
	final VideoSearchActivity activity;

	SearchNoticeDismissListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
