/*
 * Forwards a long tap on a FileManagerEntry grid cell to its FileSelectionListener. It returns
 * true, consuming the press, only when a listener is set; otherwise false leaves it unhandled.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileManagerEntry owner;

	GridItemLongClickListener(FileManagerEntry fileManagerEntry) {
		this.owner = fileManagerEntry;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (this.owner.listener != null) {
			this.owner.listener.onItemLongClicked(this.owner, paramInt);
			return true;
		}

		return false;
	}

}
