/*
 * On confirming the delete dialog, this deletes the selected files through the file manager
 * activity and then leaves edit mode, in that order.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class FileManagerDeleteConfirmListener implements DialogInterface.OnClickListener {
	final FileManagerDeleteListener parent;

	FileManagerDeleteConfirmListener(FileManagerDeleteListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.deleteSelected();
		parent.activity.setEditMode(false);
	}

}
