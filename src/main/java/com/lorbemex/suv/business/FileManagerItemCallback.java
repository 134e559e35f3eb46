/*
 * Reacts to taps on file manager entries. In edit mode a tap toggles the item's selection and
 * updates the select-all button's tag and the delete count. Outside edit mode a tap opens the file
 * viewer for the item's path. A long press outside edit mode enters edit mode and toggles the
 * pressed item.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.FileManagerEntry;
import com.lorbemex.suv.business.dialog.FileSelectionListener;

final class FileManagerItemCallback implements FileSelectionListener {
	final FileManagerActivity activity;

	FileManagerItemCallback(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClicked(FileManagerEntry entry, int position) {
		if (true == activity.isEditMode()) { // 当前处于文件选择模式
			if (entry.isSelected(position)) { // 当前文件项被选中
				entry.deselectItem(position);
			} else { // 当前文件项未被选中
				entry.selectItem(position);
				activity.selectedItems.add(entry);
			}
			// A tag of false means everything is selected, so the toggle-all button will deselect
			// on its next click.
			if (true == activity.allItemsSelected()) {
				activity.selectAllButton.setTag(false);
			} else {
				activity.selectAllButton.setTag(true);
			}
			// The count adds up the selected items of each entry in selectedItems. For example,
			// entries with 2 and 3 selected give a label ending in （5）.
			int count = 0;
			for (FileManagerEntry item : activity.selectedItems) {
				count += item.getSelectedCount();
			}
			activity.deleteButton.setText(activity
					.getString(R.string.delete)
					+ "（" + count + "）");

		} else { // 当前处于文件查看模式
			Intent intent = new Intent();
			intent.setClass(activity, FileViewActivity.class);
			// The name is appended directly, so rootPath must end with a separator.
			String pathname = activity.rootPath + entry.getItemPath(position);
			intent.putExtra("pathname", pathname);
			activity.folderItem = entry;
			activity.startActivity(intent);
		}
	}

	@Override
	public void onItemLongClicked(FileManagerEntry entry, int position) {
		if (false == activity.editMode) { // 当前处于查看模式
			activity.setEditMode(true);
			activity.titleLayout.setVisibility(View.GONE);
			activity.editLayout.setVisibility(View.VISIBLE);
			activity.deleteLayout.setVisibility(View.VISIBLE);
			if (entry.isSelected(position)) { // 当前文件项被选中
				entry.deselectItem(position);
			} else { // 当前文件项未被选中
				entry.selectItem(position);
				activity.selectedItems.add(entry);
			}
			// The label is set to 1 whether this press selected or deselected the item.
			activity.deleteButton.setText(activity
					.getString(R.string.delete)
					+ "（1）");
		}
	}
}
