/*
 * Switches the file manager activity into edit mode when clicked, through setEditMode(true).
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileManagerSelectAllListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerSelectAllListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		activity.setEditMode(true);
	}
}
