/*
 * Applies a new channel choice to the PushSetActivity it holds. It stores the list, rebuilds the
 * channel labels in multiItemBar, and then either sends one subscription query or falls back to
 * the stored alarmTypeMask. It reads and writes only the activity's fields.
 * PushSetDeviceClickListener resets those same fields when another device is picked, so the two
 * listeners must agree on what they mean.
 */
package com.lorbemex.suv.business;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.push.GetSubscribeRequest;
import com.lorbemex.views.ChannelChangeListener;

import java.util.ArrayList;

/**
 * Runs when the channel choice changes. It rebuilds the channel labels and decides whether the
 * server can be queried.
 */
final class PushSetChannelSelectListener implements ChannelChangeListener {
	final PushSetActivity   activity;

	PushSetChannelSelectListener(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChannelsChanged(ArrayList<Integer> list) {
		// The list object itself is stored as selectedChannels, so later changes to it show up
		// there.
		activity.selectedChannels = list;
		// Old rows are removed first; otherwise each change would add another row below the
		// previous one.
		activity.multiItemBar.removeAllViews();
		activity.channelLabels.clear();
		// An empty list leaves channelLabels empty, so the row built below has no labels.
		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				activity.channelLabels.add(String.valueOf(list.get(i)));
			}
		}
		activity.channelView = new RowLayoutBuilder(activity,
				activity.channelLabels).getContainer();
		activity.multiItemBar.addView(activity.channelView);
		// Only a single chosen channel is queried from the server and can be refreshed. With zero
		// or several channels, the stored alarmTypeMask is shown and refresh is disabled.
		if (list.size() == 1) {
			activity.progressDialog.setMessage(activity.getResources()
					.getString(R.string.get_pushset_loading));
			activity.progressDialog.show();
			activity.refreshButton.setEnabled(true);
			activity.refreshRequest = new GetSubscribeRequest(
					activity.refreshCallback);
			// The query names the stored user, the current device's token and the mask computed
			// from the one-element list.
			activity.refreshRequest.addSubscribeQuery(
					activity.settings.getUserId(),
					activity.device.getToken(),
					PushSetActivity.channelMask(list));
			System.out.println(PushSetActivity.channelMask(list));
			activity.pushRequester.send(activity.refreshRequest);
		} else {
			PushSetActivity.clearAlarmTypeMask(activity);
			PushSetActivity.applyAlarmTypeMask(activity,
					activity.alarmTypeMask);
			activity.refreshButton.setEnabled(false);
		}
	}

}
