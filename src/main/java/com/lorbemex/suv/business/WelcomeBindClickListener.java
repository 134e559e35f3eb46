/*
 * Starts binding to the push platform when tapped: it calls register on the welcome activity's
 * push platform and shows a progress dialog with the binding message.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;

final class WelcomeBindClickListener implements View.OnClickListener {
    final WelcomeActivity welcomeActivity;

    WelcomeBindClickListener(WelcomeActivity activity) {
        super();
        welcomeActivity = activity;
    }


    @Override
    public final void onClick(View view) {
        welcomeActivity.pushPlatform.register();
        welcomeActivity.progressDialog.setMessage(welcomeActivity.getResources().getString(R.string.bind_alarm_platform));
        welcomeActivity.progressDialog.show();
    }
}
