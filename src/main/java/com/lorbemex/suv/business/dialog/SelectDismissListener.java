/*
 * Dismiss listener attached by SelectingDialog; its callback does nothing, so closing the dialog
 * has no extra effect.
 */
package com.lorbemex.suv.business.dialog;

import android.content.DialogInterface;

final class SelectDismissListener implements DialogInterface.OnDismissListener
{
	final SelectingDialog owner;

	SelectDismissListener(SelectingDialog dialog)
	{
		owner = dialog;
	}

	public void onDismiss(DialogInterface dialog)
	{

	}
}
