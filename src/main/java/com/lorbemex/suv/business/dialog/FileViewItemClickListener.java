/*
 * Passes a tap on a FileViewEntry item, with its position, to the entry's FileViewListener; with
 * no listener set the tap does nothing.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class FileViewItemClickListener implements AdapterView.OnItemClickListener {
	final FileViewEntry owner;

	FileViewItemClickListener(FileViewEntry fileViewEntry) {
		this.owner = fileViewEntry;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (this.owner.listener != null) {
			this.owner.listener.onItemClicked(this.owner, paramInt);
		}
	}
}
