/*
 * Handles the server reply to a registration request: it closes the progress dialog and reports
 * the outcome. owner.owner is the panel that holds the dialog, context and userName. Code 0 means
 * the name is taken, 1 means success and -1 means a network failure; any other code shows nothing.
 */
package com.lorbemex.suv.business.dialog;

import android.app.AlertDialog;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.UserEnrollRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

final class RegisterResultListener implements PushCallback
{
	final RegisterClickListener owner;

	RegisterResultListener(RegisterClickListener panel)
	{
		owner = panel;
	}

	@Override
	public void onResponse(PushResponse response, int error)
	{
		owner.owner.progressDialog.cancel();
		UserEnrollRequest request = (UserEnrollRequest) response;

		if (request.errorCode == 0)
		{
			// user already exists
			Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.user_already_exists), Toast.LENGTH_SHORT).show();
		}
		else if (request.errorCode == 1)
		{
			// registered successfully
			Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.registration_successful), Toast.LENGTH_SHORT).show();

			// The success dialog shows the registered account name; its button opens the login
			// panel through RegisterSuccessClickListener.
			new AlertDialog.Builder(owner.owner.context).setTitle(R.string.enroll_succees).setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(owner.owner.context.getString(R.string.your_account) + owner.owner.userName)
					.setPositiveButton(R.string.keep_it_well, new RegisterSuccessClickListener(this)).show();
		}
		else if (request.errorCode == -1)
		{
			Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
		}
	}
}
