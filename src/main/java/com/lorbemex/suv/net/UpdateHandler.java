/*
 * Turns result codes from the worker threads into UI on the handler's looper thread, where dialogs
 * and toasts can be created. Code 0 closes the spinner and shows the update dialog, 1 reports a
 * failed check, 2 opens a download-failure alert, and 3 reports that no update is needed.
 */
package com.lorbemex.suv.net;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.VersionHelpActivity;

final class UpdateHandler extends Handler {
    final AppUpdater owner;

    UpdateHandler(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: { //ok
                owner.progressDialog.cancel();
                owner.showUpdateDialog();
                break;
            }
            case  1:{ //check fail
                owner.progressDialog.cancel();
                Toast.makeText(owner.appContext.getApplicationContext(),R.string.get_info_fail,Toast.LENGTH_LONG).show();
                break;
            }
            // The spinner is not cancelled here, because code 0 already cancelled it before the
            // download could start.
            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.appContext);
                builder.setMessage(owner.appContext.getString(R.string.download_fail));
                builder.setNegativeButton(R.string.positive, new DismissClickListener(this));
                builder.create().show();
                break;
            }
            case  3:{
                owner.progressDialog.cancel();
                // The toast appears only when clickCount is nonzero, the same condition under
                // which the constructor showed the spinner; clickCount is reset to 0 only in this
                // branch.
                if(VersionHelpActivity.clickCount != 0) {
                    Toast.makeText(owner.appContext.getApplicationContext(), R.string.up_to_data, Toast.LENGTH_LONG).show();
                    VersionHelpActivity.clickCount=0;
                }
                break;
            }
        }
    }
}
