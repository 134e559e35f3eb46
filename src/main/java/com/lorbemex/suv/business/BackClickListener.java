/*
 * Handles back on the video search screen. It first stops any open stream. If a video is playing,
 * it drops the video window and shows the search controls again. Otherwise it closes the activity.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

	BackClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.searchButton.setVisibility(View.VISIBLE);
		if (activity.connection != null) {
			activity.stopStream();
		}
		// Clearing playing here means the next back press reaches finish() instead of this branch.
		if (activity.playing) {
			activity.playing = false;
			if (activity.videoWindow != null) {
				activity.videoWindow.reset();
				activity.videoWindow = null;
			}
			activity.opSpace.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.displayWindow.setVisibility(View.GONE);
		} else {
			activity.finish();
		}
	}
}
