/*
 * Supplies the labels for the narrow left day column, one centered TextView per entry of
 * RecordListView.dayLabels. Rows take the height RecordLayout measures for the first record row,
 * so each label lines up with the record row beside it.
 */
package com.lorbemex.suv.business.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DayListAdapter extends BaseAdapter
{
    DayListAdapter(RecordListView recordlistview)
    {
        super();
        rowHeight = 0;
        owner = recordlistview;
    }

    private String getLabel(int position)
    {
        return (String)owner.dayLabels.get(position);
    }

    /**
     * RecordLayout calls this once the first record row is measured. It redraws the rows at the
     * new height and reapplies the column's layout params so the list lays out again.
     */
    public final void setRowHeight(int height)
    {
        rowHeight = height;
        notifyDataSetChanged();
        owner.dayListView.setLayoutParams(new LinearLayout.LayoutParams(owner.leftColumnWidth, LinearLayout.LayoutParams.FILL_PARENT));
    }

    public final int getCount()
    {
        return owner.dayLabels.size();
    }

    public final Object getItem(int position)
    {
        return getLabel(position);
    }

    public final long getItemId(int position)
    {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new view is built on every call; convertView is not reused.
        TextView view = new TextView(owner.context);
        view.setGravity(Gravity.CENTER);
        view.setText(getLabel(position));
        // Row height is the record row height that RecordLayout measured, 0 until then.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(owner.leftColumnWidth, rowHeight);
        view.setLayoutParams(params);
        return view;
    }

    public int rowHeight;
    final RecordListView owner;
}
