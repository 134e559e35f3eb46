/*
 * Forwards a long tap on a FileViewEntry's title to its listener, returning true to consume it
 * only when a listener is set.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;

final class FileViewTitleLongClickListener implements View.OnLongClickListener {
	final FileViewEntry owner;

	FileViewTitleLongClickListener(FileViewEntry fileViewEntry) {
		this.owner = fileViewEntry;
	}

	@Override
	public final boolean onLongClick(View paramView) {
		if (this.owner.listener != null) {
			this.owner.listener.onTitleLongClicked(this.owner);
			return true;
		}

		return false;
	}
}
