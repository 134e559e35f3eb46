/*
 * Feeds the platform spinner with rows of text and a check mark, reading each row's checked state
 * from the owning dialog's selected list. The constructor appends one false per item, so selected
 * lines up index for index with items. SpinnerItemSelectedListener later rewrites those flags.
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

final class CheckedItemAdapter extends BaseAdapter {
	final PlatformSelectDialog owner;

	private ArrayList items;

	public CheckedItemAdapter(PlatformSelectDialog dialog, ArrayList itemList) {
		this.owner = dialog;

		this.items = itemList;
		// The loop variable is unused; the loop only counts items so that each position gets a
		// flag.
		for (Object i : itemList) {
			dialog.selected.add(Boolean.valueOf(false));
		}

	}

	private String getItemText(int paramInt) {
		return (String) this.items.get(paramInt);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getItemText(paramInt);

	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		// A fresh row is inflated on every call, so paramView is not reused.
		LayoutInflater spinnerItemInflater = (LayoutInflater) this.owner.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View localView = spinnerItemInflater.inflate(R.layout.spinner_item,
				null, false);
		ImageView localImageView = (ImageView) localView.findViewById(R.id.im1);

		if (((Boolean) this.owner.selected.get(paramInt))) {
			localImageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, so the text stays aligned whether or not the row
			// is checked.
			localImageView.setVisibility(View.INVISIBLE);
		}

		((TextView) localView.findViewById(R.id.textView1)).setText(getItemText(paramInt));
		return localView;
	}
}
