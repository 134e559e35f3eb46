package com.lorbemex.suv.business;

import android.content.Intent;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.ExitHelper;
import com.lorbemex.suv.push.platform.UserIdCallback;

/**
 * Handles the value delivered to onUserId: a non-null value is stored as the platform user id and used to
 * register with the alarm server. A null value counts as a timeout and moves on without
 * registering.
 */
final  class WelcomeBindListener implements UserIdCallback {
    final WelcomeActivity welcomeActivity;

    WelcomeBindListener(WelcomeActivity activity) {
        super();
        welcomeActivity = activity;
    }

    @Override
    public final void onUserId(String userId) {
        if (userId != null) {
            welcomeActivity.settings.setPlatUserId(userId);
            // The register info is filled in first so registerRequest already holds this id when it
            // is handed to register below.
            welcomeActivity.registerRequest.setRegisterInfo("", "", userId, welcomeActivity.settings.getPushPlatform(),
                    welcomeActivity.settings.getAppName(),
                    welcomeActivity.settings.getImei(),
                    welcomeActivity.settings.getLanguage());

            System.out.println(welcomeActivity.settings.getImei() + "  " + welcomeActivity.settings.getPlatUserId() + "  " + welcomeActivity.settings.getPushPlatform());
            // The dialog is kept open and only its message changes.
            welcomeActivity.progressDialog.setMessage(welcomeActivity.getResources().getString(R.string.bind_alarm_server));
            welcomeActivity.pushManager.send(welcomeActivity.registerRequest);
        } else {
            // On null the dialog closes, the timeout toast is shown, and the app still goes on to
            // SuperMEyeActivity.
            welcomeActivity.progressDialog.cancel();
            Toast.makeText(welcomeActivity.getApplicationContext(), welcomeActivity.getResources().getString(R.string.bindpushplat_outtime),
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(welcomeActivity, SuperMEyeActivity.class);
            welcomeActivity.startActivity(intent);
            // ExitHelper is built only for its constructor; the instance is not kept.
            new ExitHelper(welcomeActivity);
            welcomeActivity.finish();
        }
    }
}
