/*
 * Forwards a tap on a FileManagerEntry grid cell, by position, to the entry's
 * FileSelectionListener; taps are dropped while no listener is set.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final FileManagerEntry owner;

	GridItemClickListener(FileManagerEntry fileManagerEntry) {
		this.owner = fileManagerEntry;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (this.owner.listener != null) {
			this.owner.listener.onItemClicked(this.owner, paramInt);
		}
	}

}
