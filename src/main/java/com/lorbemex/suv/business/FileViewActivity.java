/*
 * Shows the files inside the subfolders of a directory passed as the "pathname" extra, one
 * FileViewEntry per subfolder, as an image grid or a file list. onCreate deletes empty subfolders,
 * sorts the rest and builds one Item per file in filesByFolder. It then adds each entry with a
 * grid adapter. The options menu either switches view mode, which rebuilds every entry's adapter
 * from filesByFolder, or enters edit mode. In edit mode selectedItems tracks entries with
 * selections, and deleteSelected removes their files from disk before dropping emptied rows.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.FileListAdapter;
import com.lorbemex.suv.business.dialog.FileViewEntry;
import com.lorbemex.suv.business.dialog.GridImageAdapter;
import com.lorbemex.suv.business.dialog.Item;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FileViewActivity extends Activity {

	LinearLayout listLayout;// 滚动布局

	/**
	 * 0 selects the grid adapter and 1 the list adapter; onCreate starts in 0.
	 */
	private int viewMode;
	RelativeLayout titleLayout;
	RelativeLayout editLayout;
	RelativeLayout deleteLayout;
	LinearLayout titleBar;
	boolean editMode;
	ArrayList<FileViewEntry> fileItems;
	/**
	 * Maps a subfolder name to its list of Item objects and is used to rebuild adapters whenever
	 * the view mode changes.
	 */
	HashMap filesByFolder;
	HashSet<FileViewEntry> selectedItems;

	Button cancelButton;
	Button selectAllButton;
	Button deleteButton;
	Button editButton;
	Button backButton;

	String pathName;

	public FileViewActivity() {
		this.editMode = false;
		this.fileItems = new ArrayList();
		this.filesByFolder = new HashMap();
		this.selectedItems = new HashSet();
	}

	/**
	 * Every entry gets the new mode and a new adapter built from the same file list; any mode
	 * other than 0 gets the list adapter.
	 */
	private void setViewMode(int mode) {
		this.viewMode = mode;// 网格视图和列表视图模式

		if (mode == 0) {
			Iterator fileItem = this.fileItems.iterator();

			while (fileItem.hasNext()) {
				FileViewEntry item = (FileViewEntry) fileItem.next();
				item.setViewMode(0);
				item.setAdapter(new GridImageAdapter(this, (List) this.filesByFolder.get(item.getTitle())));
			}
		} else {
			Iterator fileItem = this.fileItems.iterator();

			while (fileItem.hasNext()) {
				FileViewEntry item = (FileViewEntry) fileItem.next();
				item.setViewMode(1);
				item.setAdapter(new FileListAdapter(this, (List) this.filesByFolder.get(item.getTitle())));
			}
		}
	}

	// 删除选中的文件，并移除已无内容的条目
	void deleteSelected() {
		Iterator iterator = this.selectedItems.iterator();

		while (iterator.hasNext()) {
			FileViewEntry item = (FileViewEntry) iterator.next();
			Iterator fileIterator = item.getSelectedItems().iterator();
			while (fileIterator.hasNext()) {
				String path = (String) fileIterator.next();
				// Selected items here are full paths, used as they are rather than joined to
				// pathName.
				this.deleteRecursively(new File(path));
			}
			// The subfolder is removed once nothing is left in it; pathName has to end with a
			// separator for this join.
			File folder = new File(this.pathName + item.getTitle());
			if (folder.isDirectory() && folder.list().length == 0) {
				folder.delete();
			}
		}

		iterator = this.selectedItems.iterator();
		while (iterator.hasNext()) {
			FileViewEntry item = (FileViewEntry) iterator.next();
			item.removeSelected();
			if (!item.hasItems()) {
				this.listLayout.removeView(item.getView());
			}
		}
		this.clearSelection();
	}

	/**
	 * Contents are deleted first because File.delete cannot remove a directory that still has
	 * entries.
	 */
	private void deleteRecursively(File item) {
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

	final void setEditMode(boolean edit) {// 设置编辑模式
		this.editMode = edit;
		// Entering edit mode also resets the select-all button's tag and background and sets the
		// delete label's count to 0.
		ScrollView scroll = (ScrollView) findViewById(R.id.mainscroll_fv);
		if (edit) {
			this.deleteButton.setText(getString(R.string.delete)+"（0）");
			this.selectAllButton.setTag(true);
			this.selectAllButton
					.setBackgroundResource(R.drawable.allselectbuttonselector);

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

		Iterator iterator = this.fileItems.iterator();

		while (iterator.hasNext()) {
			FileViewEntry item = (FileViewEntry) iterator.next();
			item.setEditMode(edit);
		}
	}

	final void clearSelection() {
		Iterator iterator = this.selectedItems.iterator();

		while (iterator.hasNext()) {
			FileViewEntry item = (FileViewEntry) iterator.next();
			item.clearSelection();
		}

		this.selectedItems.clear();
	}

	// 所有条目是否都已全选
	boolean allItemsSelected() {
		// Returns false as soon as one entry is not fully selected, and true when there are no
		// entries.
		Iterator iterator = this.fileItems.iterator();

		while (iterator.hasNext()) {
			FileViewEntry item = (FileViewEntry) iterator.next();
			if (!item.isAllSelected()) {
				return false;
			}
		}
		return true;
	}

	protected final boolean isEditMode() {
		return this.editMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_view);
		// Without this extra the screen only shows a toast and stays empty.
		this.pathName = getIntent().getStringExtra("pathname");// 获取传入的路径“pathname”
		if (this.pathName != null) {
			this.listLayout = ((LinearLayout) this.findViewById(R.id.mainlayout_fv));
			this.titleBar = ((LinearLayout) this.findViewById(R.id.titlebar_fv));
			this.titleLayout = ((RelativeLayout) findViewById(R.id.titlelayout_fv));
			this.editLayout = ((RelativeLayout) this.findViewById(R.id.editLayout_fv));
			this.deleteLayout = ((RelativeLayout) this.findViewById(R.id.dellayout_fv));
			TextView titleView = (TextView) this.findViewById(R.id.title_text_fv);

			titleView.setText(getString(R.string.xml_filemanager));// 设置标题

			ArrayList folderNames = new ArrayList();
			File rootDir = new File(this.pathName);
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}

			// Only this directory's own subfolders are scanned here; the files inside them are
			// read per subfolder below.
			File[] files = new File(this.pathName).listFiles();
			for (int i = 0; i < files.length; ++i) {
				File child = files[i];
				// A plain file beside the subfolders is left alone and not listed.
				if (!child.isDirectory())
					continue;

				// Empty subfolders are deleted here and never listed, so every name kept in
				// folderNames has a non-empty list in filesByFolder.
				if (child.list().length > 0) {
					folderNames.add(child.getName());
				} else {
					this.deleteRecursively(child);
				}
			}

			String[] driverFolders = (String[]) folderNames
					.toArray(new String[folderNames.size()]);

			// Subfolders are sorted ascending with a Chinese collator, and the order is not
			// reversed.
			Arrays.sort(driverFolders, Collator.getInstance(Locale.CHINA));

			for (int e = 0; e < driverFolders.length; ++e) {
				folderNames.set(e, driverFolders[e]);
			}

			// Each file's type is decided from the text after the last dot in its path, dot
			// included.
			for (int i = 0; i < folderNames.size(); i++) {
				String folderPath = this.pathName + (String) folderNames.get(i);
				File folder = new File(folderPath);
				File[] folderFiles = folder.listFiles();
				ArrayList items = new ArrayList();
				for (int j = 0; j < folderFiles.length; j++) {
					String path = folderFiles[j].getPath();
					String extension = path.substring(path.lastIndexOf("."),
							path.length());
					boolean isImage = false;
					// For example "photo.jpg" gives ".jpg" and counts as an image, while ".mp4" or
					// any other extension is marked as not an image.
					if (extension.contains("jpg") || extension.contains("png")) {
						isImage = true;
					} else if (extension.contains("mp4")) {
						isImage = false;
					}
					items.add(new Item(path, isImage));
				}
				// Every kept subfolder was non-empty, so each one gets a key here, and the lookup
				// below finds a list.
				if (items.size() > 0) {
					this.filesByFolder.put((String) folderNames.get(i), items);
				}
			}

			backButton = (Button) this.findViewById(R.id.back_fv);
			backButton.setOnClickListener(new FileViewCloseListener(this));

			editButton = (Button) findViewById(R.id.edit_fv);
			editButton.setOnClickListener(new FileViewSelectAllListener(this));
			cancelButton = (Button) findViewById(R.id.cancel_fv);
			cancelButton
					.setOnClickListener(new FileViewDeselectAllListener(this));
			deleteButton = (Button) findViewById(R.id.delete_fv);
			deleteButton.setOnClickListener(new FileViewDeleteListener(this));
			selectAllButton = (Button) findViewById(R.id.select_all_fv);
			selectAllButton.setTag(true);
			selectAllButton
					.setOnClickListener(new FileViewToggleAllListener(this));
			// Entries start in grid mode, matching the GridImageAdapter chosen below.
			this.viewMode = 0;
			Iterator j = folderNames.iterator();

			while (j.hasNext()) {
				String itemText = (String) j.next();
				// The lookup cannot return null, because only non-empty folders were added to
				// folderNames.
				int numFiles = ((ArrayList) this.filesByFolder.get(itemText))
						.size();
				FileViewEntry item = new FileViewEntry(this,
						this.viewMode, itemText, numFiles,
						new FileViewSelectListener(this));
				item.setAdapter(this.viewMode == 0 ? new GridImageAdapter(
						this, (List) this.filesByFolder.get(itemText))
						: new FileListAdapter(this, (List) this.filesByFolder
								.get(itemText)));
				this.fileItems.add(item);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Each entry gets a 10 pixel gap below it.
				param.bottomMargin = 10;
				// 设置下边距10px
				this.listLayout.addView(item.getView(), param);
			}
		} else {
			// The return skips all view and listener setup.
			Toast.makeText(this, R.string.file_not_find, Toast.LENGTH_LONG).show();
			return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.file_manager, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back, edit mode is exited first and the key is consumed. Otherwise an
		// empty pathName directory is deleted before the default handling closes the screen.
		// Without "pathname" there is no directory, and only the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.pathName != null) {
			if (this.editMode) {
				this.setEditMode(false);
				return true;
			}
			File dir = new File(this.pathName);
			if (dir.isDirectory()) {
				if (dir.list().length == 0) {
					dir.delete();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each press of the view-mode item toggles between 0 and 1.
		switch (item.getItemId()) {
		case R.id.changgeviewmode:// 切换视图
			if (this.viewMode == 0)
				this.setViewMode(1);	//设置列表视图模式
			else
				this.setViewMode(0);	//设置网格视图模式
			break;
		// The delete item only turns on edit mode; nothing is deleted here.
		case R.id.multidelete:
			this.setEditMode(true);
		}

		return super.onOptionsItemSelected(item);
	}

}
