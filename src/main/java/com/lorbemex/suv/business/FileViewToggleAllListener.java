/*
 * Selects or deselects every file view entry at once, taking the direction from the button's
 * Boolean tag. It then flips the tag, swaps the select-all background to match and writes the
 * selected count into the delete label.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.FileViewEntry;

final class FileViewToggleAllListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewToggleAllListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		int count = 0;
		if (true == ((Boolean) button.getTag())) {
			for (FileViewEntry entry : activity.fileItems) {
				entry.selectAll();
				activity.selectedItems.add(entry);
				button.setTag(false);
				activity.selectAllButton.setBackgroundResource(R.drawable.allnotselectselector);
				count += entry.getSelectedCount();
			}
		} else {
			// Deselecting empties selectedItems and leaves the count at zero, so the label ends in
			// （0）.
			for (FileViewEntry entry : activity.fileItems) {
				entry.deselectAll();
				activity.selectedItems.clear();
				button.setTag(true);
				activity.selectAllButton.setBackgroundResource(R.drawable.allselectbuttonselector);
			}
		}
		activity.deleteButton.setText(activity
				.getString(R.string.delete)
				+ "（" + count + "）");
	}
}
