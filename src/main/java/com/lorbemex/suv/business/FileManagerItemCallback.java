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
	public void onItemClick(FileManagerEntry entry, int position) {
		// In select mode a tap toggles the item. Otherwise it opens the file.
		if (true == activity.isSelectMode()) { // 当前处于文件选择模式
			if (entry.isSelected(position)) { // 当前文件项被选中
				entry.deselect(position);
			} else { // 当前文件项未被选中
				entry.select(position);
				activity.selectedItems.add(entry);
			}
			if (true == activity.isAllSelected()) {
				// The tag says what the toggle button's next tap does: true selects all, false
				// clears all.
				activity.toggleAllButton.setTag(false);
			} else {
				activity.toggleAllButton.setTag(true);
			}
			int count = 0;
			// The label sums each entry's own count, so entries with 2 and 3 selected show 5.
			for (FileManagerEntry item : activity.selectedItems) {
				count += item.getSelectedCount();
			}
			activity.deleteButton.setText(activity
					.getString(R.string.delete)
					+ "（" + count + "）");

		} else { // 当前处于文件查看模式
			Intent intent = new Intent();
			intent.setClass(activity, FileViewActivity.class);
			// The name is appended directly, so currentPath must end with a separator.
			String pathname = activity.currentPath + entry.getName(position);
			intent.putExtra("pathname", pathname);
			activity.viewingEntry = entry;
			activity.startActivity(intent);
		}
	}

	@Override
	public void onItemLongClick(FileManagerEntry entry, int position) {
		// A long click acts only outside select mode. Inside it, the click is ignored.
		if (false == activity.selectMode) { // 当前处于查看模式
			activity.setSelectMode(true);
			activity.normalBar.setVisibility(View.GONE);
			activity.selectAllBar.setVisibility(View.VISIBLE);
			activity.deleteBar.setVisibility(View.VISIBLE);
			if (entry.isSelected(position)) { // 当前文件项被选中
				entry.deselect(position);
			} else { // 当前文件项未被选中
				entry.select(position);
				activity.selectedItems.add(entry);
			}
			activity.deleteButton.setText(activity
					.getString(R.string.delete)
					+ "（1）");
		}
	}
}
