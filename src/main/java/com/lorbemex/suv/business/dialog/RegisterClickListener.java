/*
 * Handles the register button. It copies the form fields onto the panel, and if validateForm and
 * isValidEmail both pass, it shows a spinner progress dialog and sends a UserEnrollRequest through
 * a ServerLocator pointed at the stored push server address. The result comes back to a
 * RegisterResultListener built around this listener.
 */
package com.lorbemex.suv.business.dialog;

import android.app.ProgressDialog;
import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.UserEnrollRequest;

final class RegisterClickListener implements View.OnClickListener {
	final RegisterPanel owner;

	RegisterClickListener(RegisterPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void onClick(View paramView) {
		this.owner.userName = this.owner.userNameEdit.getText().toString();
		this.owner.displayName = this.owner.personNameEdit.getText().toString();
		this.owner.email = this.owner.emailEdit.getText().toString();
		this.owner.password = this.owner.passwordEdit.getText().toString();
		// When validation fails, nothing is shown or sent here.
		if ((this.owner.validateForm())
				&& (this.owner.isValidEmail(this.owner.email))) {
			this.owner.progressDialog = new ProgressDialog(this.owner.context);
			this.owner.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.owner.progressDialog
					.setMessage(this.owner.context.getString(R.string.registering));

			this.owner.progressDialog.show();

			this.owner.enrollRequest = new UserEnrollRequest(
					new RegisterResultListener(this));
			this.owner.serverLocator = new ServerLocator();
			this.owner.serverLocator.setAddress(this.owner.accountStore.getPushServerAddress());
			// sex comes from SexSelectedListener; the user info is set before send so that the
			// request carries it.
			this.owner.enrollRequest.setUserInfo(this.owner.userName,
					this.owner.displayName, this.owner.sex, this.owner.email,
					this.owner.password);
			this.owner.serverLocator.send(this.owner.enrollRequest);
		}
	}
}
