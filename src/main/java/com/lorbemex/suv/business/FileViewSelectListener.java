/*
 * Handles taps and long presses on the file browser's groups of items (FileViewEntry objects). A
 * long press on a title or an item turns on the activity's edit mode and starts a selection. In
 * edit mode, clicks toggle items, keep selectedItems and the select-all button in step, and
 * relabel the delete button with the selected count. Outside edit mode, a click opens the file in
 * a viewer.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.FileViewEntry;
import com.lorbemex.suv.business.dialog.FileViewListener;

import java.io.File;

final class FileViewSelectListener implements FileViewListener {
	final FileViewActivity   activity;

	FileViewSelectListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTitleLongClicked(FileViewEntry owner) {
		if (!activity.editMode) {
			activity.setEditMode(true);
			owner.selectAll();
			activity.selectedItems.add(owner);
			activity.deleteButton.setText(new StringBuilder()
					.append(activity.getString(R.string.delete)).append("（")
					.append(owner.getSelectedCount()).append("）").toString());
		}
	}

	@Override
	public final void onItemClicked(FileViewEntry owner, int index) {
		if (activity.isEditMode()) {
			if (!owner.isSelected(index)) {
				owner.selectItem(index);
				activity.selectedItems.add(owner);
			} else
				owner.deselectItem(index);
			Log.e("", "selectedBuilders" + activity.selectedItems.size());
			// The button's tag and background are always set together: the tag is false when every
			// item is selected and true otherwise.
			if (activity.allItemsSelected()) {
				activity.selectAllButton.setTag(false);
				activity.selectAllButton.setBackgroundResource(R.drawable.allnotselectselector);
			} else {
				activity.selectAllButton.setTag(true);
				activity.selectAllButton.setBackgroundResource(R.drawable.allselectbuttonselector);
			}
			// The count is summed over every entry in selectedItems, so the label covers
			// selections in all groups, not just this owner.
			int count = 0;
			for (FileViewEntry builder : activity.selectedItems)
				count += builder.getSelectedCount();
			activity.deleteButton.setText(new StringBuilder()
					.append(activity.getString(R.string.delete)).append("（")
					.append(count).append("）").toString());
		} else {
			File file = new File(owner.getItemName(index));
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			if (owner.getItem(index).selected)
				intent.setDataAndType(Uri.fromFile(file), "image/*");
			else
				intent.setDataAndType(Uri.fromFile(file), "video/*");
			activity.startActivity(intent);
		}
	}

	@Override
	public final void onItemLongClicked(FileViewEntry owner, int index) {
		if (!activity.editMode) {
			activity.setEditMode(true);
			if (!owner.isSelected(index)) {
				owner.selectItem(index);
				activity.selectedItems.add(owner);
			} else
				owner.deselectItem(index);
			activity.deleteButton.setText(new StringBuilder()
					.append(activity.getString(R.string.delete)).append("（")
					.append("1").append("）").toString());
		}
	}

}
