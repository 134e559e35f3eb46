/*
 * Adapts a list of AlarmItem records for a list view, drawing each as one text row whose layout
 * depends on the list type given at construction. Selection state lives on the AlarmItem objects
 * themselves: selectAll and deselectAll mark every item, and getView shows the select icon only
 * when displayMode is 1. The unread marker is hidden for items already read. getLogs exposes the
 * same list the adapter draws from, so callers that edit it change what the adapter shows.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.AlarmItem;

import java.util.ArrayList;

public final class AlarmLogAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Holds AlarmItem objects; getLog and the select loops cast each entry, so any other type
	 * fails with ClassCastException.
	 */
	private ArrayList logs;
	/**
	 * Chosen by getView among "time", "dev" and "type"; any other value leaves every row's text
	 * empty.
	 */
	private String listType;
	private int displayMode;

	public AlarmLogAdapter(Context context, ArrayList logs, String type)
	{
		this.context = context;
		listType = type;
		displayMode = 0;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (logs == null)
		{
			this.logs = new ArrayList();
		}
		else
		{
			this.logs = logs;
		}
	}

	/**
	 * This does not call notifyDataSetChanged, so visible rows change only when the list next asks
	 * for views.
	 */
	public void selectAll()
	{
		for (Object log : logs)
		{
			((AlarmItem) log).setSelected(true);
		}
	}

	public void setDisplayMode(int n)
	{
		displayMode = n;
	}

	/**
	 * Removes the first entry equal to logitem; nothing happens if it is absent. No redraw is
	 * triggered here.
	 */
	public void removeLog(AlarmItem logitem)
	{
		logs.remove(logitem);
	}

	public AlarmItem getLog(int i)
	{
		return (AlarmItem) logs.get(i);
	}

	public void deselectAll()
	{
		for (Object log : logs)
		{
			((AlarmItem) log).setSelected(false);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getLogs()
	{
		return logs;
	}

	@Override
	public int getCount()
	{
		return logs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getLog(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// between rows.
		convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alarmlogitem, null);
		// Row height is 30 dp in pixels: at density 1.5 this gives 45 px.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				(int) (30F * context.getResources().getDisplayMetrics().density)));
		Log.e("convertView:density",
				String.valueOf(context.getResources().getDisplayMetrics().density));
		Log.e("convertView:high",
				String.valueOf(30F * context.getResources().getDisplayMetrics().density));
		TextView itemName = (TextView) convertView.findViewById(R.id.summary);
		String s = "";
		AlarmItem logitem = getLog(position);

		// Each type orders the fields differently; "time" leads with time, "dev" and "type" lead
		// with device name joined to time by a dash.
		if (listType.equals("time"))
		{
			s = String.format("%s    %s  " + context.getText(R.string.channel) + ":%d    %s",
					new Object[] { logitem.getTime(), logitem.getTypeName(), Integer.valueOf(logitem.getChannel()),
							logitem.getDescription() });
		}
		else if (listType.equals("dev"))
		{
			s = String.format("%s-%s    " + context.getText(R.string.channel) + ":%d    %s",
					new Object[] { logitem.getDeviceName(), logitem.getTime(), Integer.valueOf(logitem.getChannel()),
							logitem.getDescription() });
		}
		else if (listType.equals("type"))
		{
			s = String.format("%s-%s    %s   " + context.getText(R.string.channel) + ":%d",
					new Object[] { logitem.getDeviceName(), logitem.getTime(), logitem.getTypeName(),
							Integer.valueOf(logitem.getChannel()) });
		}

		itemName.setText(s);

		// The unread marker stays as the layout sets it unless the item is read.
		if (logitem.isRead())
		{
			ImageView newAlarm = (ImageView) convertView.findViewById(R.id.unreaded);
			newAlarm.setVisibility(View.GONE);
		}

		// In any mode other than 1, the select icon keeps its layout default.
		if (displayMode == 1)
		{
			ImageView selectState = (ImageView) convertView.findViewById(R.id.select);

			if (!logitem.isSelected())
				selectState.setBackgroundResource(R.drawable.selectable_log);
			else
				selectState.setBackgroundResource(R.drawable.selected_log);
		}

		return convertView;
	}
}
