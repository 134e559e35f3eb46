/*
 * Shows a titled list of strings in which at most one row is marked selected. selectedStates holds
 * one Boolean per item, all false after construction. select clears every entry and sets one, and
 * SingleSelectorAdapter draws a check image for each true entry. A tap calls the
 * SingleSelectorListener first and then select, while selectItem and setSelection select from code
 * after a range check.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;

public class SingleSelector
{
	private LinearLayout rootLayout;
	private TextView titleView;
	private LinearLayout contentLayout;
	SingleSelectorAdapter adapter;
	 SingleSelectorListener listener;
	 Context context;
	 ArrayList items;
	 /**
	  * Parallel to items and sized once in the constructor, so items must keep its length
	  * afterwards or the adapter indexes past the end.
	  */
	 ArrayList selectedStates;
	/** Title text size in sp, so a host can give its own titles the same size. */
	public float titleTextSize;

	public SingleSelector(Context context, ArrayList items, String title)
	{
		this.selectedStates = new ArrayList();
		this.context = context;
		this.items = items;
		for (int i = 0; i < this.items.size(); i++)
		{
			this.selectedStates.add(Boolean.valueOf(false));
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null root, the layout's own root layout params are not applied until the view is
		// added to a parent.
		this.rootLayout = ((LinearLayout) inflater.inflate(R.layout.singleselector, null));

		this.titleView = ((TextView) this.rootLayout.findViewById(R.id.selectorTitle));
		this.titleView.setText(title);
		// getTextSize is in pixels, so dividing by scaledDensity gives sp: 36 px at scale 2.0
		// gives 18 sp.
		this.titleTextSize = this.titleView.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;

		ListView lv = new ListView(context);
		this.adapter = new SingleSelectorAdapter(this);
		lv.setAdapter(this.adapter);
		lv.setOnItemClickListener(new SingleSelectorItemClickListener(this));
		this.contentLayout = ((LinearLayout) this.rootLayout.findViewById(R.id.selectorContent));

		this.contentLayout.addView(lv);
	}

	public final String getItemText(int position)
	{
		return this.adapter.getText(position);
	}

	/**
	 * Afterwards getSelectedIndex returns -1.
	 */
	public final void clearSelection()
	{
		for (int i = 0; i < this.adapter.getCount(); i++)
		{
			this.selectedStates.set(i, Boolean.valueOf(false));
		}
		this.adapter.notifyDataSetChanged();
	}

	public final void setListener(SingleSelectorListener listener)
	{
		this.listener = listener;
	}

	public final View getView()
	{
		return this.rootLayout;
	}

	public final View getRoot()
	{
		return getView();
	}

	/**
	 * Selects a position given by the device; a position outside the items leaves the selection
	 * as it is.
	 */
	public final void selectItem(int position)
	{
		if (position >= 0 && position < this.items.size())
		{
			select(position);
		}
	}

	public final void setSelection(int position)
	{
		selectItem(position);
	}

	/**
	 * The selected position, or -1 when no row is selected.
	 */
	public final int getSelectedIndex()
	{
		return this.selectedStates.indexOf(Boolean.TRUE);
	}

	/**
	 * position must be within items. An out-of-range value makes ArrayList.set throw after every
	 * row has been cleared, which leaves no selection.
	 */
	public final void select(int position)
	{
		for (int i = 0; i < this.adapter.getCount(); i++)
		{
			this.selectedStates.set(i, Boolean.valueOf(false));
		}
		this.selectedStates.set(position, Boolean.valueOf(true));
		this.adapter.notifyDataSetChanged();
	}
}
