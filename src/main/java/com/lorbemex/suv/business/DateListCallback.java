/*
 * Rebuilds the search screen's channel state when the selected channel list changes. The channel
 * list, its string labels, the channel mask and the row of channel views are all replaced
 * together.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.views.ChannelChangeListener;

import java.util.ArrayList;

final class DateListCallback implements ChannelChangeListener {
	final VideoSearchActivity activity;

	DateListCallback(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChannelsChanged(ArrayList channels) {
		activity.channels.clear();
		activity.channelContainer.removeAllViews();
		activity.channelNames.clear();
		activity.channelMask = VideoSearchActivity.channelMaskOf(channels);
		for (int i = 0; i < channels.size(); i++) {
			// Each element is cast to Integer, so a list holding any other type throws
			// ClassCastException here.
			activity.channels.add((Integer) channels.get(i));
			activity.channelNames.add(String.valueOf(channels.get(i)));
		}
		activity.channelSelectView = new RowLayoutBuilder(activity,
				activity.channelNames).getContainer();
		activity.channelContainer.addView(activity.channelSelectView);
	}
}
