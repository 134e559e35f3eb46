/*
 * Draws file entries from ItemListAdapter as one text row each. The row shows only the file name,
 * and a status code picks the delete icon's look. A fresh row is inflated for every position.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.List;

public final class FileListAdapter extends ItemListAdapter
{
	public FileListAdapter(Context context, List items)
	{
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(R.layout.item_listview, null);
		// The height is 54 raw pixels and is not scaled by screen density.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 54));

		Item item = getItemAt(position);

		TextView nameView = (TextView) convertView.findViewById(R.id.nameoflistitem);
		// Keeps the text after the last '/': "/sdcard/a/b.mp4" shows "b.mp4". A title with no '/'
		// gives lastIndexOf -1, so the whole title is shown.
		nameView.setText(item.title.substring(item.title.lastIndexOf("/") + 1));

		ImageView deleteView = (ImageView) convertView.findViewById(R.id.deloflistitem);

		// Status 0, 1 and 2 each pick a background for the icon. Any other value leaves the icon
		// as the layout has it.
		switch (item.status)
		{
		case 0:
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setBackgroundResource(R.drawable.nomal_list);
			break;
		case 1:
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setBackgroundResource(R.drawable.selectable_list);
			break;
		case 2:
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setBackgroundResource(R.drawable.selected_list);
			break;
		}

		return convertView;
	}
}
