/*
 * Switches the file view activity out of edit mode when clicked, through setEditMode(false).
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileViewDeselectAllListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewDeselectAllListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		activity.setEditMode(false);
	}
}
