/*
 * Cancels the search activity's current progress dialog each time it runs.
 */
package com.lorbemex.suv.business;

final class CancelProgressRunnable implements Runnable {
	final VideoSearchActivity activity;

	CancelProgressRunnable(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.progressDialog.cancel();
	}
}
