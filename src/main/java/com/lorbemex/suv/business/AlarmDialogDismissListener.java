/*
 * Positive-button handler for the alarm detail dialog that AlarmSelectionListener builds; a press
 * only dismisses the dialog whose button was pressed.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final  class AlarmDialogDismissListener implements
        DialogInterface.OnClickListener {
    final AlarmSelectionListener parentListener;

    AlarmDialogDismissListener(AlarmSelectionListener alarmselectionlistener) {
        super();
        parentListener = alarmselectionlistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
