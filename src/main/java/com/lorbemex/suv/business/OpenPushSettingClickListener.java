/*
 * Opens PushSetActivity for the managed device and passes deviceIndex as the "push_config" extra;
 * the manager screen is not finished.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class OpenPushSettingClickListener implements View.OnClickListener {
    private final DevManagerActivity activity;

    OpenPushSettingClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent();
        intent.setClass(activity, PushSetActivity.class);
        intent.putExtra("push_config", activity.deviceIndex);
        activity.startActivity(intent);
    }
}
