/*
 * Closes the file view screen. If its path is a directory with nothing left in it, that directory
 * is deleted first.
 */
package com.lorbemex.suv.business;

import android.view.View;

import java.io.File;

final class FileViewCloseListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewCloseListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		File file = new File(activity.pathName);
		if (file.isDirectory() && file.list().length == 0) {
			file.delete();
		}
		activity.finish();
	}
}
