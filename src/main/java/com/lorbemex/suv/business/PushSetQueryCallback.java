/*
 * Handles the reply to a subscription query sent from PushSetActivity. After closing the progress
 * dialog, it does one of three things: reports a network problem, applies the returned alarm type
 * mask to the activity, or, for errorCode 1, offers to register with the push platform.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.GetSubscribeRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

final class PushSetQueryCallback implements PushCallback {
	final PushSetActivity   activity;

	PushSetQueryCallback(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(PushResponse ps, int id) {
		activity.progressDialog.cancel();
		if (ps.getClass() != GetSubscribeRequest.class || id == -1)
			Toast.makeText(activity, activity.getString(R.string.Toast_checkNetConnect), Toast.LENGTH_SHORT).show();
		else {
			GetSubscribeRequest response = (GetSubscribeRequest) ps;
			// The two checks are separate ifs, but errorCode can match at most one of them. Any
			// other code does nothing beyond closing the dialog.
			if (response.errorCode == 0)			
				PushSetActivity.applyAlarmTypeMask(activity, response.typeMask);			
			if (response.errorCode == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.notice).setMessage(R.string.no_regiest);
				builder.setPositiveButton(R.string.positive,
						new PushSetQueryDialogListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			}			
		}
	}

}
