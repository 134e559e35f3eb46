package com.lorbemex.suv.business.dialog;

import android.widget.CompoundButton;

/**
 * Copies the checkbox state into the panel's remember-password flag on every change.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final LoginPanel owner;
	
	CheckChangeListener(LoginPanel panel) {
		this.owner=panel;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
			this.owner.rememberPassword = paramBoolean;
	}
}
