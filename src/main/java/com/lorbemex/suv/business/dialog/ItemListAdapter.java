/*
 * Base for list adapters backed by a raw List of Item objects. Subclasses supply the row views,
 * while count, item lookup and ids all come from the list held here.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter extends BaseAdapter {
	protected Context context;
	protected List items;

	public ItemListAdapter(Context context, List items) {
		this.context = context;

		// A null list becomes an empty ArrayList, so getCount returns 0 instead of failing. A
		// non-null list is kept by reference, so the adapter sees later changes the caller makes
		// to it.
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	/**
	 * The cast assumes every element is an Item; any other element type throws ClassCastException
	 * here.
	 */
	public final Item getItemAt(int index) {
		return (Item) this.items.get(index);
	}

	public final void removeItem(Item item) {
		this.items.remove(item);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int index) {
		return getItemAt(index);
	}

	/**
	 * Ids are list positions, so an item's id changes after removeItem shifts the entries that
	 * follow it.
	 */
	public long getItemId(int index) {
		return index;
	}

}
