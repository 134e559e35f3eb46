/*
 * Selects or deselects every file manager entry in one click. The button's Boolean tag gives the
 * direction and is flipped, and the resulting count is written into the delete label.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.FileManagerEntry;

final class FileManagerToggleAllListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerToggleAllListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		int count = 0;
		// The tag must already hold a Boolean. With no entries, the tag is not flipped and the
		// label shows zero.
		if (true == ((Boolean) button.getTag())) {
			for (FileManagerEntry entry : activity.items) {
				entry.selectAll();
				activity.selectedItems.add(entry);
				button.setTag(false);
				count += entry.getSelectedCount();
			}
		} else {
			for (FileManagerEntry entry : activity.items) {
				entry.deselectAll();
				activity.selectedItems.clear();
				button.setTag(true);
			}
		}
		activity.deleteButton.setText(activity
				.getString(R.string.delete)
				+ "（" + count + "）");
	}
}
