/*
 * Starts playback of a touched search result. It hides the search controls and replaces any
 * previous video window with a new DisplayWindow. It then connects to the device for the chosen
 * record.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.business.dialog.MarkerListener;
import com.lorbemex.suv.data.RecordFile;
import com.lorbemex.suv.window.DisplayWindow;

final class SearchResultCallback implements MarkerListener {
	final VideoSearchActivity activity;

	SearchResultCallback(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMarkerTouched(Object result) {
		activity.opSpace.setVisibility(View.GONE);
		activity.searchButton.setVisibility(View.GONE);

		activity.playing = true;
		// The old window is reset before a new one replaces it, as BackClickListener also does
		// when leaving playback.
		if (activity.videoWindow != null) {
			activity.videoWindow.reset();
		}
		activity.displayWindow.removeAllViews();
		activity.displayWindow.setVisibility(View.VISIBLE);
		// result must be a RecordFile, or the cast throws.
		activity.fileInfo = (RecordFile) result;

		activity.videoWindow = new DisplayWindow(
				activity.getApplicationContext(), 0, null);
		activity.videoWindow.resize(1, -2,
				activity.opSpace.getHeight());
		activity.displayWindow.addView(activity.videoWindow.getView());

		activity.connectServer(activity.device);
	}
}
