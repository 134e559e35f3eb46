/*
 * Builds a titled spinner over a list of item strings and reports the chosen position through
 * ChannelSelectCallback. CheckedItemAdapter draws the rows, and SpinnerItemSelectedListener keeps
 * the parallel selected flags so that only the current choice shows a check mark.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;

public final class PlatformSelectDialog {
	Context context;
	ArrayList selected;
	ChannelSelectCallback listener;
	private Spinner spinner;
	private CheckedItemAdapter adapter;
	private ArrayList items;
	private RelativeLayout container;

	public PlatformSelectDialog(Context ctx, String title,
			ArrayList itemList) {
		// This list must exist before the adapter is built, since the adapter's constructor fills
		// it with one false per item.
		this.selected = new ArrayList();

		this.context = ctx;
		this.items = itemList;

		RelativeLayout layout = (RelativeLayout) ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.titledspinner, null);

		this.container = layout;
		((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
		this.spinner = ((Spinner) layout.findViewById(R.id.spinner));

		CheckedItemAdapter localCheckedItemAdapter = new CheckedItemAdapter(
				this, itemList);
		this.adapter = localCheckedItemAdapter;
		this.spinner.setAdapter(localCheckedItemAdapter);
		this.spinner
				.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
	}

	public final RelativeLayout getView() {
		return this.container;
	}

	public final void setSelection(int paramInt) {
		this.spinner.setSelection(paramInt);
	}

	/**
	 * Set this before the spinner reports a selection, because the selection handler calls it with
	 * no null check.
	 */
	public final void setListener(ChannelSelectCallback l) {
		this.listener = l;
	}
}
