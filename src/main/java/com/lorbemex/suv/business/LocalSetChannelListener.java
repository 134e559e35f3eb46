/*
 * Stores the index picked in a channel selection dialog in LocalSetActivity.selectedIndex and does
 * nothing else.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.dialog.ChannelSelectCallback;

final class LocalSetChannelListener implements ChannelSelectCallback {
	final LocalSetActivity   activity;

	LocalSetChannelListener(LocalSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(int index) {
		activity.selectedIndex = index;
	}
}
