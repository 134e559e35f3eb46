/*
 * Builds a collapsible titled file section that shows its items either as a grid or as a list
 * inside the titledfileview layout. The constructor shows the title with a count, picks the view
 * mode, and wires the title and item listeners, which report to the FileViewListener. Selection is
 * held both as Integer positions in the selected set and as each Item's status (0 normal, 1 edit
 * mode unselected, 2 selected). The shown view is sized to hold every item, and that height is
 * recomputed in setAdapter and removeSelected.
 */
package com.lorbemex.suv.business.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class FileViewEntry {

	ItemListAdapter adapter;
	
	AbsListView listView;

	/**
	 * setViewMode normalises this to 0 for grid and 1 for list.
	 */
	private int viewMode;

	private HashSet selected = new HashSet();
	
	/**
	 * FileViewTitleClickListener reads this and flips it when the title is tapped.
	 */
	boolean expanded = true;
	
	/**
	 * Used only for the title text built in the constructor.
	 */
	private int count;

	Context context;
	
	private LinearLayout container;
	
	TextView titleView;
	
	/**
	 * Kept apart from the TextView so that getTitle returns it without the count suffix.
	 */
	private String title;
	
	/**
	 * These listeners are built once and reused each time setViewMode swaps the shown view.
	 */
	private View.OnClickListener titleClickListener = new FileViewTitleClickListener(
			this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new FileViewItemLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new FileViewItemClickListener(
			this);

	FileViewListener listener;

	public FileViewEntry(Context ctx, int viewMode, String title, int count,
			FileViewListener l) {
		this.context = ctx;
		this.viewMode = viewMode;

		this.count = count;

		LinearLayout layout = (LinearLayout) ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.titledfileview, null);

		this.container = layout;
		this.titleView = ((TextView) layout.findViewById(R.id.titleoffileview));
		this.title = title;
		// A title a with count 5 reads "a  (5)".
		this.titleView.setText(title + "  (" + count + ")");
		this.titleView.setOnClickListener(titleClickListener);
		this.titleView.setOnLongClickListener(new FileViewTitleLongClickListener(this));

		setViewMode(viewMode);

		this.listener = l;
	}

	/**
	 * In list mode each row takes 56 px, plus 20, so 3 items give 188. In grid mode there are
	 * three columns: rows are count/3 rounded up, each row is (int)(screen width/3.2)+2 px, plus
	 * 30. So 7 items on a 720 px screen give 3 rows of 227, which is 711. The adapter must be set,
	 * and context must be an Activity for the cast.
	 */
	private void updateHeight() {
		ViewGroup.LayoutParams list_params =this.listView.getLayoutParams();
		if (viewMode==1) {
			list_params.height=adapter.getCount()*56+20;
		} else {
			// grid with three columns
			int count= this.adapter.getCount();
			int screen_width= ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			list_params.height=((count%3==0)?(count/3):(count/3+1))*((int) (screen_width/3.2)+2)+30;
		}
		
		this.listView.setLayoutParams(list_params);
	}
	
	
	
	public final String getTitle() {
		return title;
	}

	/**
	 * Mode 0 shows the grid; any other value shows the list. Only the shown view gets the click
	 * listeners, and it has no adapter until setAdapter is called.
	 */
	public final void setViewMode(int mode) {
		if (mode==0) {
		viewMode = 0;
		
		GridView v = (GridView) this.container.findViewById(R.id.grid);
		v.setVisibility(View.VISIBLE);
		listView = v;

		((ListView) this.container.findViewById(R.id.list)).setVisibility(View.GONE);
		} else {
			viewMode = 1;
			
			ListView v = (ListView) this.container.findViewById(R.id.list);
			v.setVisibility(View.VISIBLE);
			listView = v;

			((GridView) this.container.findViewById(R.id.grid)).setVisibility(View.GONE);
		}

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	/**
	 * The adapter is assigned before updateHeight because the height comes from its count.
	 */
	public final void setAdapter(ItemListAdapter adapter) {
		this.adapter = adapter;
		updateHeight();
		this.listView.setAdapter(adapter);

	}

	/**
	 * Only statuses change; the selected set is left as it is.
	 */
	public final void setEditMode(boolean editMode) {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				return;
			}
			Item item = this.adapter.getItemAt(i);
			if (editMode) {
				item.status = 1;
			} else {
				item.status = 0;
			}
		}
	}

	public final Item getItem(int i) {
		return adapter.getItemAt(i);
	}

	/**
	 * Returns item titles in the set's iteration order.
	 */
	public final ArrayList getSelectedItems() {
		ArrayList titles = new ArrayList();
		for (Iterator it = this.selected.iterator();; it.hasNext()) {
			if (!it.hasNext()) {
				return titles;
			}
			titles.add(getItemName(((Integer) it.next())
					.intValue()));
		}
	}

	public final String getItemName(int i) {
		return getItem(i).title;
	}

	public final void selectAll() {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				return;
			}
			this.selected.add(Integer.valueOf(i));
			this.adapter.getItemAt(i).status = 2;
		}

	}

	public final void deselectAll() {
		for (int i = 0;; i++) {
			if (i >= this.adapter.getCount()) {
				this.adapter.notifyDataSetChanged();
				return;
			}
			this.selected.remove(Integer.valueOf(i));
			this.adapter.getItemAt(i).status = 1;
		}

	}

	// status 2 marks a selected item, 1 an unselected one
	public final boolean isSelected(int i) {
		return getItem(i).status == 2;
	}

	/**
	 * Items are collected by position before any removal, so positions stay valid during lookup.
	 * updateHeight then fits the view to the new count before the refresh.
	 */
	public final void removeSelected() {
		ArrayList toRemove = new ArrayList();
		for (Iterator it = this.selected.iterator();; it.hasNext()) {
			if (!it.hasNext()) {
				for (Iterator it2 = toRemove.iterator();; it2
						.hasNext()) {
					if (!it2.hasNext()) {
						this.selected.clear();
						updateHeight();
						this.adapter.notifyDataSetChanged();
						return;
					}
					this.adapter.removeItem((Item) it2.next());
				}
			}
			toRemove.add(getItem(((Integer) it.next())
					.intValue()));
		}

	}

	public final void selectItem(int i) {
		this.selected.add(Integer.valueOf(i));
		this.adapter.getItemAt(i).status = 2;
		this.adapter.notifyDataSetChanged();
	}

	public final void deselectItem(int i) {
		this.selected.remove(Integer.valueOf(i));
		this.adapter.getItemAt(i).status = 1;
		this.adapter.notifyDataSetChanged();
	}

	public final boolean hasItems() {
		return this.adapter.getCount() > 0;
	}

	public final int getSelectedCount() {
		return this.selected.size();
	}

	/**
	 * Item statuses and the view are left unchanged.
	 */
	public final void clearSelection() {
		this.selected.clear();
	}

	/**
	 * Compares sizes only.
	 */
	public final boolean isAllSelected() {
		return this.adapter.getCount() == this.selected.size();
	}

	public final View getView() {
		return this.container;
	}

}
