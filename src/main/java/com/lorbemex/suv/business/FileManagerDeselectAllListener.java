/*
 * Switches the file manager activity out of edit mode when clicked, through setEditMode(false).
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileManagerDeselectAllListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerDeselectAllListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		activity.setEditMode(false);
	}
}
