/*
 * Back button handler: sets selectedIndex to -1 so no choice is recorded, then closes the dialog.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;

final class SelectBackClickListener implements View.OnClickListener
{
	final SelectingDialog owner;

	SelectBackClickListener(SelectingDialog dialog)
	{
		owner = dialog;
	}

	public void onClick(View v)
	{
		owner.selectedIndex = -1;
		owner.dismiss();
	}
}
