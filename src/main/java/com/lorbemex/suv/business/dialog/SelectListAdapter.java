/*
 * Holds the row texts of a SelectingDialog and draws each in a simple list-item layout, reusing
 * recycled rows.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;

final class SelectListAdapter extends BaseAdapter
{
	final SelectingDialog owner;

	/**
	 * Texts in the order they were added, matching SelectingDialog.listeners index for index.
	 */
	private ArrayList items = new ArrayList();

	private Context context;

	public SelectListAdapter(SelectingDialog dialog, Context context)
	{
		owner = dialog;

		this.context = context;
	}

	public String getItemText(int position)
	{
		return (String) items.get(position);
	}

	/**
	 * Notifies the list so the new row appears at once.
	 */
	public void addItem(String text)
	{
		items.add(text);

		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getItemText(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated only when there is no recycled view; either way its text is reset.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem, null);
		}

		TextView itemName = (TextView) convertView.findViewById(R.id.itemname);
		itemName.setText(getItemText(position));

		return convertView;
	}
}
