package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the long-pressed position. It returns true only when a listener exists, which consumes
 * the press so no click follows.
 */
final class FileViewItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileViewEntry owner;

	FileViewItemLongClickListener(FileViewEntry fileViewEntry) {
		this.owner = fileViewEntry;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		
		if (this.owner.listener != null) {
			this.owner.listener.onItemLongClicked(this.owner, position);
			return true;
		}
		
		return false;
	}

}
