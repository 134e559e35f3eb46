/*
 * Lists saved media under a root directory taken from PushSettings, grouped by first-level folder
 * and then by type subfolder, and lets the user delete selected entries. onCreate scans the tree,
 * deletes empty type and first-level folders from disk, and adds one FileManagerEntry view per
 * remaining folder in reverse name order. Edit mode swaps the title bar for the edit and delete
 * bars and passes the mode to every entry. selectedItems holds the entries that currently have
 * selections, and deleteSelected removes their files and then their emptied rows. onResume rescans
 * the folder in folderItem, if set, and rebinds all button listeners.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.FileItem;
import com.lorbemex.suv.business.dialog.FileItemAdapter;
import com.lorbemex.suv.business.dialog.FileManagerEntry;
import com.lorbemex.suv.storage.PushSettings;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FileManagerActivity extends Activity {

	LinearLayout fileListLayout;
	LinearLayout titleBar;
	RelativeLayout titleLayout;
	RelativeLayout editLayout;
	RelativeLayout deleteLayout;
	Button backButton;
	Button editButton;
	Button cancelButton;
	boolean editMode = false;
	/**
	 * Entries holding at least one selection; clearSelection empties it after each delete and on
	 * leaving edit mode.
	 */
	HashSet<FileManagerEntry> selectedItems;
	ArrayList<FileManagerEntry> items;

	Button selectAllButton;
	Button deleteButton;
	String rootPath;

	/**
	 * When set, onResume rescans this entry's folder; it goes back to null once that folder is
	 * empty.
	 */
	FileManagerEntry folderItem;
	public FileManagerActivity() {
		this.items = new ArrayList();

		this.selectedItems = new HashSet();
	}

	/**
	 * Counts files under folder, where a subdirectory counts as its contents rather than itself.
	 * For example, 2 files plus a subfolder with 3 files gives 3 entries plus 3 - 1, so 5. The
	 * folder must be a directory, since the listFiles result is used directly.
	 */
	private int countFiles(File folder){
		File[] files = folder.listFiles();
		int totalFiles = files.length;
		for(int i = 0 ; i < files.length ; ++i){
			if(files[i].isDirectory()){
				totalFiles += countFiles(files[i])-1;
			}
		}
		return totalFiles;
	}
	/**
	 * Entering edit mode resets the delete label to a count of 0 and the select-all tag to true,
	 * and leaving it clears all selections. Either way every entry is switched to the same mode.
	 */
	final void setEditMode(boolean edit) {
		this.editMode = edit;
		ScrollView scroll = (ScrollView) findViewById(R.id.mainscroll);
		if (edit) {
			this.deleteButton.setText(getString(R.string.delete)+"（0）");
			this.selectAllButton.setTag(true);
			scroll.setPadding(0, 0, 0, titleBar.getHeight());// 附加一个空白偏移量
			titleLayout.setVisibility(View.GONE);// 标题布局消失
			editLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			scroll.setPadding(0, 0, 0, 0);
			titleLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			this.clearSelection();
		}
		Iterator iterator = this.items.iterator();

		while (iterator.hasNext()) {// 对每个条目设置编辑模式
			FileManagerEntry item = (FileManagerEntry) iterator.next();
			item.setEditMode(edit);
		}
	}

	// 所有条目是否都已全选
	boolean allItemsSelected() {
		// Returns false as soon as one entry is not fully selected, and true when there are no
		// entries.
		Iterator iterator = this.items.iterator();

		while (iterator.hasNext()) {
			FileManagerEntry item = (FileManagerEntry) iterator.next();
			if (!item.isAllSelected()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each selected entry drops its own selection before the set is emptied.
	 */
	final void clearSelection() {
		Iterator iterator = this.selectedItems.iterator();

		while (iterator.hasNext()) {
			FileManagerEntry item = (FileManagerEntry) iterator.next();
			item.clearSelection();
		}

		this.selectedItems.clear();
	}

	/**
	 * Children are deleted first because File.delete cannot remove a directory that still has
	 * contents.
	 */
	final void deleteRecursively(File item) {
		if (item.exists() || item.isDirectory())
			if (item.isFile()) {
				item.delete();
			} else if (item.isDirectory()) {
				File[] files = item.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				item.delete();
			}
	}

	// 删除选中的文件，并移除已无内容的条目
	void deleteSelected() {
		// Disk work runs over all selected entries first, and the entries and views are updated in
		// a second pass.
		Iterator iterator = this.selectedItems.iterator();

		while (iterator.hasNext()) {
			FileManagerEntry item = (FileManagerEntry) iterator.next();
			Iterator fileIterator = item.getSelectedPaths().iterator();
			while (fileIterator.hasNext()) {
				String fileName = (String) fileIterator.next();
				// Selected paths are relative to rootPath and joined by plain concatenation, so
				// rootPath has to end with a separator.
				this.deleteRecursively(new File(this.rootPath + fileName));
			}
			// The first-level folder is removed only when nothing is left in it.
			File folder = new File(this.rootPath + item.getTitle());
			if (folder.isDirectory() && folder.list().length == 0) {
				folder.delete();
			}
		}

		iterator = this.selectedItems.iterator();
		while (iterator.hasNext()) {
			FileManagerEntry item = (FileManagerEntry) iterator.next();
			item.removeSelected();
			// An entry with nothing left loses its row from the list.
			if (!item.hasItems()) {
				this.fileListLayout.removeView(item.getView());
			}
		}
		this.clearSelection();
	}

	protected final boolean isEditMode() {
		return this.editMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_manager);
		this.fileListLayout = ((LinearLayout) findViewById(R.id.mainlayout));
		this.titleBar = ((LinearLayout) findViewById(R.id.titlebar));
		this.titleLayout = ((RelativeLayout) findViewById(R.id.titlelayout));
		this.editLayout = ((RelativeLayout) findViewById(R.id.editLayout));
		this.deleteLayout = ((RelativeLayout) findViewById(R.id.dellayout));

		PushSettings config = new PushSettings(this.getApplicationContext());
		// The root is created when missing, so the listing below finds a directory.
		this.rootPath = config.getFileManagerPath();// 获取根路径

		ArrayList folderNames = new ArrayList();
		File rootDir = new File(this.rootPath);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}

		File[] folders = new File(this.rootPath).listFiles();

		// Only date folders are listed; a plain file beside them is left alone.
		for (int c = 0; c < folders.length; ++c) {
			if (folders[c].isDirectory())
				folderNames.add(folders[c].getName());
		}

		String[] driverFolders = (String[]) folderNames
				.toArray(new String[folderNames.size()]);
		// Names are sorted with an English collator and then reversed, so folders a, b, c are
		// shown as c, b, a.
		Arrays.sort(driverFolders, Collator.getInstance(Locale.ENGLISH));

		for (int f = 0; f < driverFolders.length; f++) {
			folderNames.set(f, driverFolders[f]);
		}

		Collections.reverse(folderNames);// 按名称倒序排列

		// Maps a first-level folder name to its FileItem list; a folder without any non-empty type
		// folder gets no key.
		HashMap itemsByFolder = new HashMap();
		for (int e = 0; e < folderNames.size(); ++e) {//folderNames:文件夹列表
			File dateFolder = new File(this.rootPath + (String) folderNames.get(e));
			File[] files = dateFolder.listFiles();//子文件列表
			ArrayList fileItems = new ArrayList();

			for (int i = 0; i < files.length; ++i) {
				// A plain file beside the type folders is left alone and not listed.
				if (!files[i].isDirectory())
					continue;
				String fileName = files[i].getName();
				int icon;
				// Type folders named after the download or local record strings get their own
				// icons, and every other name gets the screenshot icon.
				if (fileName.equals(this.getString(R.string.download_record))) {
					icon = R.drawable.downloadvideo;
				} else {
					if (fileName.equals(this.getString(R.string.local_record))) {
						icon = R.drawable.localvideo;
					} else {
						icon = R.drawable.screenshotresult;
					}
				}

				File typeFolder = new File(files[i].getPath());

				// Empty type folders are deleted here instead of being listed.
				if (typeFolder.list().length > 0) {
					int totalFiles = countFiles(typeFolder);
					fileItems.add(new FileItem(fileName, icon,totalFiles));
				} else {
					this.deleteRecursively(typeFolder);
				}
			}

			if (fileItems.size() > 0) {
				itemsByFolder.put((String) folderNames.get(e), fileItems);
			}
		}

		Iterator j = folderNames.iterator();
		while (j.hasNext()) {
			String itemText = (String) j.next();
			// For a name missing from itemsByFolder the adapter is given a null list.
			FileManagerEntry item = new FileManagerEntry(this, itemText,
					new FileManagerItemCallback(this));
			FileItemAdapter adapter = new FileItemAdapter(this,
					(List) itemsByFolder.get(itemText));
			item.setAdapter(adapter);
			// Entries reporting no items are not shown, and their folder is deleted with
			// everything in it.
			if (item.hasItems()) {
				this.items.add(item);
				this.fileListLayout.addView(item.getView());
			} else {
				File toDelete = new File(this.rootPath + itemText);
				this.deleteRecursively(toDelete);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// In edit mode Back only leaves edit mode. Otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.editMode) {
			this.setEditMode(false);
			processed = true;
		}

		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(folderItem != null){
			File mediaDir = new File(this.rootPath+folderItem.getTitle());
			File[] files = mediaDir.listFiles();
			ArrayList fileItems = new ArrayList();
			for (int i = 0; i < files.length; ++i) {
				// A plain file beside the type folders is left alone and not listed.
				if (!files[i].isDirectory())
					continue;
				String fileName = files[i].getName();
				int icon;
				if (fileName.equals(this.getString(R.string.download_record))) {
					icon = R.drawable.downloadvideo;
				} else {
					if (fileName.equals(this.getString(R.string.local_record))) {
						icon = R.drawable.localvideo;
					} else {
						icon = R.drawable.screenshotresult;
					}
				}
				File typeFolder = new File(files[i].getPath());
				int totalFiles = countFiles(typeFolder);
				fileItems.add(new FileItem(fileName, icon,totalFiles));
			}
			if(fileItems.size() == 0){
				// Once the folder is empty, its row and entry are removed and the directory is deleted. The
				// delete succeeds only because nothing is left inside. Later resumes have no folder to refresh.
				fileListLayout.removeView(folderItem.getView());
				items.remove(folderItem);
				File folderPath = new File(this.rootPath+folderItem.getTitle());
				folderPath.delete();
				folderItem = null;
			}else{
				// A folder still holding type folders gets a fresh adapter with recounted totals.
				FileItemAdapter adapter = new FileItemAdapter(this,
						fileItems);
				folderItem.setAdapter(adapter);
			}



		}
		// Listeners are bound here rather than in onCreate, so they are set again on every resume.
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new FileManagerCloseListener(this));

		editButton = (Button) findViewById(R.id.edit);
		editButton.setOnClickListener(new FileManagerSelectAllListener(this));
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton
				.setOnClickListener(new FileManagerDeselectAllListener(this));
		deleteButton = (Button) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new FileManagerDeleteListener(this));
		selectAllButton = (Button) findViewById(R.id.select_all);
		selectAllButton.setTag(true);
		selectAllButton
				.setOnClickListener(new FileManagerToggleAllListener(this));
		File file = new File(rootPath);
		// The edit button is hidden while the root directory has no entries at all.
		if(file.list().length == 0){
			this.editButton.setVisibility(View.GONE);
		}else{
			this.editButton.setVisibility(View.VISIBLE);
		}

	}


}
