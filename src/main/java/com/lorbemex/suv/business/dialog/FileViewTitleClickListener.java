package com.lorbemex.suv.business.dialog;

import android.view.View;

/**
 * Title tap toggles the list between VISIBLE and GONE; expanded tracks which one is showing.
 */
final class FileViewTitleClickListener implements View.OnClickListener {
	final FileViewEntry owner;
	
	FileViewTitleClickListener(FileViewEntry fileViewEntry) {
		this.owner=fileViewEntry;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.owner.expanded) {
			this.owner.listView.setVisibility(View.GONE);
			this.owner.expanded = false;
		} else {
			this.owner.listView.setVisibility(View.VISIBLE);
			this.owner.expanded = true;
		}
	}
}
