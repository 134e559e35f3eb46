/*
 * Button handler for the registration success dialog. It reaches the panel through two owner links
 * and shows the login panel. The returned int is ignored.
 */
package com.lorbemex.suv.business.dialog;

import android.content.DialogInterface;

final class RegisterSuccessClickListener implements DialogInterface.OnClickListener
{

	final RegisterResultListener owner;

	RegisterSuccessClickListener(RegisterResultListener listener)
	{
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.owner.owner.showLoginPanel();
	}
}
