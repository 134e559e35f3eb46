/*
 * Handles the cancel button of the file view delete dialog by dismissing the dialog. The selection
 * is left as it was.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class FileViewDeleteCancelListener implements DialogInterface.OnClickListener {
	final FileViewDeleteListener parent;

	FileViewDeleteCancelListener(FileViewDeleteListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
