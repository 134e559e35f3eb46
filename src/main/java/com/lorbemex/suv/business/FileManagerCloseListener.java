/*
 * Finishes the file manager activity when its close button is clicked, which leaves that screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileManagerCloseListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerCloseListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		activity.finish();
	}
}
