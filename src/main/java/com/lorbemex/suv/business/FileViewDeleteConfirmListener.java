/*
 * On confirming the file view delete dialog, this deletes the selected files and leaves edit mode.
 * It then shows the title bar again and hides the edit and delete bars.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.view.View;

final class FileViewDeleteConfirmListener implements DialogInterface.OnClickListener {
	final FileViewDeleteListener parent;

	FileViewDeleteConfirmListener(FileViewDeleteListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.deleteSelected();
		parent.activity.setEditMode(false);
		parent.activity.titleLayout.setVisibility(View.VISIBLE);
		parent.activity.editLayout.setVisibility(View.GONE);
		parent.activity.deleteLayout.setVisibility(View.GONE);
	}
}
