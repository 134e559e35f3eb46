/*
 * A dialog that lists text choices, each paired with its own click listener. addItem appends to
 * the adapter and to listeners in step. A row tap sets selectedIndex, closes the dialog and runs
 * that row's listener; the back button sets selectedIndex to -1 and closes it.
 */
package com.lorbemex.suv.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;

public final class SelectingDialog extends Dialog
{
	Context context;

	private Button backButton;
	private ListView listView;
	SelectListAdapter adapter;

	/**
	 * View.OnClickListener objects, one per row and in row order.
	 */
	ArrayList listeners = new ArrayList();

	/**
	 * -1 means nothing chosen; it also stays -1 after the back button.
	 */
	int selectedIndex = -1;

	public SelectingDialog(Context context, String title)
	{
		super(context);

		setContentView(R.layout.selectingdlg);

		this.context = context;

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new SelectBackClickListener(this));

		listView = (ListView) findViewById(R.id.lvSelect);
		adapter = new SelectListAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelectItemClickListener(this));

		setOnDismissListener(new SelectDismissListener(this));

		setTitle(title);
	}

	/**
	 * Returns the new count, which is the item's index plus one: the first item returns 1.
	 */
	public int addItem(String text, View.OnClickListener listener)
	{
		adapter.addItem(text);
		listeners.add(listener);

		return listeners.size();
	}
}
