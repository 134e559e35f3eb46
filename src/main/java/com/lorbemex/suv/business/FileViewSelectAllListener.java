/*
 * Switches the file view activity into edit mode when clicked, through setEditMode(true).
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileViewSelectAllListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewSelectAllListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		activity.setEditMode(true);
	}
}
