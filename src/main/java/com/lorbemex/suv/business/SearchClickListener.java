/*
 * Checks the chosen start and end times, then clears earlier results. It connects to the device to
 * search recordings while a spinner dialog shows.
 */
package com.lorbemex.suv.business;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import com.Relicam.ujet.suv.R;

final class SearchClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	SearchClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The checks run in order, so a missing start time shows dialog 2 even when the end time
		// is also missing.
		if (activity.startTime == null) {
			activity.showDialog(2);
		} else if (activity.endTime == null) {
			activity.showDialog(3);
		} else if (activity.startDate.after(activity.endDate)) {
			activity.showDialog(4);
		} else {
			Log.e("VideoSearchActivity", "sDateTime="
					+ activity.startTime + "\neDateTime ="
					+ activity.endTime);
			// Old results and the received count are reset before connecting, so the new search
			// starts from empty.
			activity.timeView.removeAllViews();
			activity.filesByChannel.clear();
			VideoSearchActivity.resetReceivedCount(activity);
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage(activity
					.getString(R.string.finding_record));
			activity.progressDialog.show();
			activity.connectServer(activity.device);
		}
	}
}
