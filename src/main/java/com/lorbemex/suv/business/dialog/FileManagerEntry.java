/*
 * Wraps a titled grid of file items and tracks which positions are selected. Taps and long taps go
 * through GridItemClickListener and GridItemLongClickListener to the FileSelectionListener.
 * Selection is kept in two places: as Integer positions in the selected set, and as each
 * FileItem's state (0 normal, 1 edit mode unselected, 2 selected). The select and deselect methods
 * update both before refreshing the adapter. setAdapter must run before any method that reads the
 * adapter.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class FileManagerEntry {
	FileItemAdapter adapter;
	GridView gridView;
	FileSelectionListener listener;
	private LinearLayout container;
	TextView titleView;

	/**
	 * Holds positions, not items; iteration follows the HashSet's order, not ascending order.
	 */
	private HashSet selected = new HashSet();

	public FileManagerEntry(Context ctx, String title, FileSelectionListener l) {
		LinearLayout layout = (LinearLayout) ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.titledgrid, null);

		this.container = layout;
		this.titleView = ((TextView) layout.findViewById(R.id.titleofgrid));
		this.titleView.setText(title);
		this.gridView = ((GridView) layout.findViewById(R.id.grid_titled));

		this.listener = l;
		this.gridView.setOnItemClickListener(new GridItemClickListener(this));
		this.gridView.setOnItemLongClickListener(new GridItemLongClickListener(
				this));
	}

	private FileItem getItemAt(int i) {
		return this.adapter.getItemAt(i);
	}

	public final String getTitle() {
		return this.titleView.getText().toString();
	}

	/**
	 * Joins the title and the item name with slashes and adds a trailing slash, so title Photos
	 * and name a give Photos/a/.
	 */
	public final String getItemPath(int i) {
		return this.titleView.getText().toString() + "/" + getItemAt(i).name
				+ "/";
	}

	public final void setAdapter(FileItemAdapter adapter) {
		this.adapter = adapter;
		this.gridView.setAdapter(adapter);
	}

	/**
	 * Sets every item to state 1 or 0 but leaves the selected set untouched; the loop ends through
	 * the bound check, which then refreshes the grid.
	 */
	public final void setEditMode(boolean editMode) {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				return;
			}
			FileItem item = this.adapter.getItemAt(i);
			if (editMode) {
				item.state = 1;
				continue;
			}
			item.state = 0;
		}
	}

	public final ArrayList getSelectedPaths() {
		ArrayList paths = new ArrayList();
		// Progress comes from it.next() in the body, and the loop exits only through the hasNext
		// check at the top.
		for (Iterator it = this.selected.iterator();; it.hasNext()) {
			if (!it.hasNext()) {
				return paths;
			}
			paths.add(getItemPath(((Integer) it.next())
					.intValue()));
		}

	}

	// state 2 marks a selected item, 1 an unselected one
	public final boolean isSelected(int i) {
		return getItemAt(i).state == 2;
	}

	public final void selectAll() {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				return;
			}
			this.selected.add(Integer.valueOf(i));
			this.adapter.getItemAt(i).state = 2;
		}

	}

	public final void selectItem(int i) {
		this.selected.add(Integer.valueOf(i));
		this.adapter.getItemAt(i).state = 2;
		this.adapter.notifyDataSetChanged();
	}

	public final void deselectAll() {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				return;
			}
			this.selected.remove(Integer.valueOf(i));
			this.adapter.getItemAt(i).state = 1;

		}

	}

	public final void deselectItem(int i) {
		this.selected.remove(Integer.valueOf(i));
		this.adapter.getItemAt(i).state = 1;
		this.adapter.notifyDataSetChanged();
	}

	public final void removeSelected() {
		// Items are looked up by position first and removed afterwards, so no removal shifts a
		// position that is still to be looked up. The set is cleared at the end because its
		// positions no longer match the adapter.
		ArrayList toRemove = new ArrayList();
		for (Iterator it1 = this.selected.iterator();; it1.hasNext()) {
			if (!it1.hasNext()) {
				for (Iterator it2 = toRemove.iterator();; it2.hasNext()) {
					if (!it2.hasNext()) {
						this.selected.clear();
						this.adapter.notifyDataSetChanged();
						return;
					}
					this.adapter.removeItem((FileItem) it2.next());
				}
			}
			toRemove.add(getItemAt(((Integer) it1.next())
					.intValue()));
		}
	}

	public final boolean hasItems() {
		return this.adapter.getCount() > 0;
	}

	public final int getSelectedCount() {
		return this.selected.size();
	}

	/**
	 * Clears only the set; item states and the grid are not refreshed.
	 */
	public final void clearSelection() {
		this.selected.clear();
	}

	/**
	 * Compares sizes only, so an empty adapter with an empty set returns true.
	 */
	public final boolean isAllSelected() {
		return this.adapter.getCount() == this.selected.size();
	}

	public final View getView() {
		return this.container;
	}

}
