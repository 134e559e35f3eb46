/*
 * Handles the confirm button of the dialog that the alarm switch shows to a user who is not logged
 * in. It opens the DevList screen from the device manager activity and passes the fixed string
 * extra under the key value.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.content.Intent;

final class AccountRegisterDialogListener implements
		DialogInterface.OnClickListener {
	final DevSwitchClickListener parent;

	AccountRegisterDialogListener(DevSwitchClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(parent.activity, DevList.class);
		intent.putExtra("value", "AccountRegiester");
		parent.activity.startActivity(intent);
	}
}
