/*
 * Handles the cancel button of the file manager delete dialog by dismissing the dialog. The
 * selection is left as it was.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class FileManagerDeleteCancelListener implements DialogInterface.OnClickListener {
	final FileManagerDeleteListener parent;

	FileManagerDeleteCancelListener(FileManagerDeleteListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
