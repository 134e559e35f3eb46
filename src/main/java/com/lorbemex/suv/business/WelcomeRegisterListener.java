/*
 * Handles the alarm server's reply to the registration request sent from the welcome screen.
 * Whatever the outcome, it closes the progress dialog and ends by opening the main
 * SuperMEyeActivity screen and finishing the welcome activity.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.UserRegisterRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

final class WelcomeRegisterListener implements PushCallback {
    final WelcomeActivity welcomeActivity;

    WelcomeRegisterListener(WelcomeActivity activity) {
        super();
        welcomeActivity = activity;
    }

    @Override

    public final void onResponse(PushResponse response, int result) {
        welcomeActivity.progressDialog.cancel();

        // A reply of any other class, or a result of -1, is treated as a network failure: a toast
        // asks the user to check the connection, and the app moves on without registering.
        if (response.getClass() != UserRegisterRequest.class || result == -1) {
            Toast.makeText(welcomeActivity, R.string.Toast_checkNetConnect,
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(welcomeActivity, SuperMEyeActivity.class);
            welcomeActivity.startActivity(intent);
            welcomeActivity.finish();
            return;
        }
        UserRegisterRequest request = (UserRegisterRequest)
                response;

        // errorCode 0 is success: the uid is saved as the push user id and push is accepted. Any
        // other code only shows a toast.
        if (request.errorCode == 0) {
            welcomeActivity.settings.setUserId(request.uid);
            Log.e("WelcomeActivity", "uid=" + request.uid);
            welcomeActivity.settings.setPushAccepted(true);
        } else {
            Toast.makeText(welcomeActivity.getApplicationContext(),
                    R.string.Toast_fialregister, Toast.LENGTH_SHORT)
                    .show();
        }
        // Both the success code and any failure code reach this hand-off to the main screen.
        Intent intent = new Intent(welcomeActivity, SuperMEyeActivity.class);
        welcomeActivity.startActivity(intent);
        welcomeActivity.finish();
    }
}
