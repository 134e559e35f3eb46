/*
 * Renders SingleSelector's items as rows inflated from singleselectoritem, with the item text at
 * 18 sp and the im1 image shown only on the selected row. It reads items and selectedStates from
 * the owner directly, so each notifyDataSetChanged there redraws the check marks.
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

public final class SingleSelectorAdapter extends BaseAdapter
{
	final SingleSelector owner;

	public SingleSelectorAdapter(SingleSelector singleSelector)
	{
		this.owner = singleSelector;
	}

	@Override
	public final int getCount()
	{
		return this.owner.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return getText(position);
	}

	/**
	 * Items must be Strings; any other element type fails this cast.
	 */
	public final String getText(int position)
	{
		return (String) this.owner.items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call rather than reusing convertView.
		View selectorItem = ((LayoutInflater) this.owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singleselectoritem, null, false);
		ImageView im1 = (ImageView) selectorItem.findViewById(R.id.im1);
		if (((Boolean) this.owner.selectedStates.get(position)).booleanValue())
			im1.setVisibility(View.VISIBLE);
		else {
			im1.setVisibility(View.GONE);
		}
		TextView itemNameText = (TextView) selectorItem.findViewById(R.id.textView1);
		itemNameText.setText((CharSequence) this.owner.items.get(position));
		itemNameText.setTextSize(18.0F);

		return selectorItem;
	}
}
