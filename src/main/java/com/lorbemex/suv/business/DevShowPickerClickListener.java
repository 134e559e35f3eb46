/*
 * Opens the device alarm config activity's device picker on tap, reusing the picker object stored
 * in its devicePicker field.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class DevShowPickerClickListener implements View.OnClickListener {
    final DevAlarmConfActivity devAlarmConfActivity;

    DevShowPickerClickListener(DevAlarmConfActivity devalarmconfactivity) {
        super();
        devAlarmConfActivity = devalarmconfactivity;
    }

    @Override
    public final void onClick(View view) {
        devAlarmConfActivity.devicePicker.show();
    }
}
