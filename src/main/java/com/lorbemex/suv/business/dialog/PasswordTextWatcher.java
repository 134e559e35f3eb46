/*
 * Updates two icons on RegisterPanel as the user types. It stores the current password on the
 * panel. The password icon shows as accepted when the password is non-empty. The confirm icon
 * shows as accepted only when the confirm field equals a non-empty password.
 */
package com.lorbemex.suv.business.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.Relicam.ujet.suv.R;

final class PasswordTextWatcher implements TextWatcher
{
	final RegisterPanel owner;

	PasswordTextWatcher(RegisterPanel panel)
	{
		owner = panel;
	}

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * Both fields are read from the panel rather than from s, so the result is the same whichever
	 * field fired the change.
	 */
	public void onTextChanged(CharSequence s, int start, int count, int before)
	{
		owner.password = owner.passwordEdit.getText().toString();
		if (owner.password != null && !owner.password.equals(""))
			owner.passwordIcon.setBackgroundResource(R.drawable.choose_ok);
		else
			owner.passwordIcon.setBackgroundResource(R.drawable.dot2);

		if (owner.confirmEdit.getText().toString().equals(owner.password) && owner.password != null && !owner.password.equals(""))
			owner.confirmIcon.setBackgroundResource(R.drawable.choose_ok);
		else
			owner.confirmIcon.setBackgroundResource(R.drawable.dot2);
	}
}
