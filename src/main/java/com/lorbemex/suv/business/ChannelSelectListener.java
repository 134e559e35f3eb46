package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.views.ChoiceDialog;

final class ChannelSelectListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	ChannelSelectListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// All channels of the current device are offered. deviceInfo must be set first, or this
		// throws.
		activity.channelDialog = new ChoiceDialog(activity,
				activity.getString(R.string.channel_selecter),
				activity.deviceInfo.getChannel(), true);
		activity.channelDialog.show();
		activity.channelDialog
				.setSelectionListener(new ChannelListCallback(this));
	}
}
