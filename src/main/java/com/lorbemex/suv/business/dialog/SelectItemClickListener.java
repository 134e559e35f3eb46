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

	public void onItemClick(AdapterView<?> v, View itemView, int position, long id)
	{
		owner.selectedIndex = position;
		owner.dismiss();

		TextView temp = new TextView(owner.context);
		temp.setText(owner.adapter.getItemText(owner.selectedIndex));
		((View.OnClickListener) owner.listeners.get(owner.selectedIndex)).onClick(temp);
	}
}
