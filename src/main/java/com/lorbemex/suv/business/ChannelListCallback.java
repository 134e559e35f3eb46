/*
 * Applies the channel dialog's choice to the encode config screen. The activity takes over the
 * chosen list and rebuilds the channel row. When exactly one channel was chosen, confirm is
 * enabled and fetching that device's encode config starts.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.views.ChannelChangeListener;

import java.util.ArrayList;

final class ChannelListCallback implements ChannelChangeListener {
	final ChannelSelectListener parent;

	ChannelListCallback(ChannelSelectListener parent) {
		this.parent = parent;
	}

	@Override
	public void onChannelsChanged(ArrayList<Integer> channelList) {
		parent.activity.channelList.clear();
		parent.activity.channelList = channelList;
		parent.activity.channelCount = parent.activity.channelList.size();
		// An empty choice returns before the rows are rebuilt, so the old rows and the button
		// state stay as they were.
		if (0 == parent.activity.channelCount) {
			return;
		}
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < parent.activity.channelCount; i++) {
			texts.add(parent.activity.channelList.get(i) + "");
		}
		parent.activity.channelLayout.removeAllViews();
		RowLayoutBuilder row = new RowLayoutBuilder(parent.activity, texts);
		parent.activity.channelLayout.addView(row.getContainer());
		// Confirm stays disabled when two or more channels are chosen. For example, a choice of
		// [2, 5] shows rows 2 and 5 and leaves confirm off.
		parent.activity.connectButton.setEnabled(false);
		/** 当只选择了一个通道时自动获取 */
		if (1 == parent.activity.channelCount) {
			parent.activity.connectButton.setEnabled(true);
			parent.activity
					.startConnect(parent.activity.deviceInfo);
			parent.activity.progressDialog.setMessage("正在获取编码配置...");
			parent.activity.progressDialog.show();
		}
	}
}
