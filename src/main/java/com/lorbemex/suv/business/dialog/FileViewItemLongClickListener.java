/*
 * Passes a long tap on a FileViewEntry item to the entry's listener. It returns true only when a
 * listener takes it, which consumes the long press; otherwise false lets normal handling continue.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class FileViewItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileViewEntry owner;

	FileViewItemLongClickListener(FileViewEntry fileViewEntry) {
		this.owner = fileViewEntry;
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
