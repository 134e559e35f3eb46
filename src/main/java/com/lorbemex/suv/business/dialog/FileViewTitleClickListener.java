package com.lorbemex.suv.business.dialog;

import android.view.View;

/**
 * Title tap toggles the list between VISIBLE (0) and GONE (8); expanded tracks which one is
 * showing.
 */
final class FileViewTitleClickListener implements View.OnClickListener {
	final FileViewEntry owner;
	
	FileViewTitleClickListener(FileViewEntry fileViewEntry) {
		this.owner=fileViewEntry;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.owner.expanded) {
			this.owner.listView.setVisibility(8);
			this.owner.expanded = false;
		} else {
			this.owner.listView.setVisibility(0);
			this.owner.expanded = true;
		}
	}
}
