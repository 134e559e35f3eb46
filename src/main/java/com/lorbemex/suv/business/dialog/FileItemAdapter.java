/*
 * List adapter over FileItem objects. Each row shows the item's name with its count in brackets,
 * its icon, and a delete marker whose visibility follows the item's state. getItem and getItemAt
 * both cast elements of the raw list, so every element must be a FileItem.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;
import java.util.List;

public final class FileItemAdapter extends BaseAdapter {
	private List fileItems;
	private Context context;

	public FileItemAdapter(Context context, List files) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (files == null) {
			this.fileItems = new ArrayList();
		} else {
			// The caller's list is kept as is, so removeItem changes that same list. It does not
			// refresh the view by itself.
			this.fileItems = files;
		}
	}

	public final FileItem getItemAt(int index) {
		return (FileItem) fileItems.get(index);
	}

	public final void removeItem(FileItem item) {
		fileItems.remove(item);
	}

	public final int getCount() {
		return this.fileItems.size();
	}

	public final Object getItem(int index) {
		return getItemAt(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View view, ViewGroup parent) {
		// A new row is inflated on every call, and the recycled view passed in is not reused.
		view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fileitem, null);
		FileItem item = getItemAt(index);

		TextView nameView = (TextView) view.findViewById(R.id.name);
		nameView.setText(item.name + " (" + item.count + ")");
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setBackgroundResource(item.iconRes);
		ImageView delView = (ImageView) view.findViewById(R.id.del);

		switch (item.state) {
		case 0:
			delView.setVisibility(View.GONE);
			break;
		case 1:
			delView.setVisibility(View.VISIBLE);
			break;
		case 2:
			delView.setVisibility(View.VISIBLE);
			delView.setBackgroundResource(R.drawable.selected);
			break;
		}
		return view;
	}
}
