/*
 * Handles a tap on a SelectingDialog row. It records the position, closes the dialog, then calls
 * the click listener that was added with that row.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SelectItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectingDialog owner;

	SelectItemClickListener(SelectingDialog dialog)
	{
		owner = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{
		owner.selectedIndex = position;
		owner.dismiss();

		// A new TextView holding the row's text is passed as the View argument; this relies on
		// listeners and adapter items sharing the same index.
		TextView label = new TextView(owner.context);
		label.setText(owner.adapter.getItemText(owner.selectedIndex));
		((View.OnClickListener) owner.listeners.get(owner.selectedIndex)).onClick(label);
	}
}
