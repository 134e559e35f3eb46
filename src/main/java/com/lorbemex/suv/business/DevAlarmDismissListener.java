/*
 * Dialog button handler on the device alarm config screen that only dismisses the dialog whose
 * button was pressed.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class DevAlarmDismissListener implements DialogInterface.OnClickListener {
    final DevAlarmConfActivity devAlarmConfActivity;

    DevAlarmDismissListener(DevAlarmConfActivity devalarmconfactivity) {
        super();
        devAlarmConfActivity = devalarmconfactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        dialoginterface.dismiss();
    }
}
