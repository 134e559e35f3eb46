/*
 * Runs when a device is picked from the device dialog. It makes that device current on the encode
 * config screen, shows its name and rebuilds the channel row to list every channel of the device.
 * When the device has a single channel, the encode config fetch starts at once.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.data.Device;

import java.util.ArrayList;

final class DeviceChosenListener implements View.OnClickListener {
	final DeviceSelectListener parent;
	private final Device device;

	DeviceChosenListener(DeviceSelectListener parent, Device device) {
		this.parent = parent;
		this.device = device;
	}

	@Override
	public void onClick(View dialog) {
		// The old rows, the old channel list and the confirm state are all cleared below, before
		// the channel count is checked.
		parent.activity.deviceInfo = device;
		parent.activity.deviceNameView.setText(parent.activity.deviceInfo.getName());
		// Rows, channels and confirm are cleared before the channel check, so a device with zero
		// channels leaves the area empty and confirm disabled.
		parent.activity.channelLayout.removeAllViews();
		parent.activity.channelList.clear();
		parent.activity.connectButton.setEnabled(false);
		parent.activity.channelCount = parent.activity.deviceInfo.getChannel();
		if (0 == parent.activity.channelCount) {
			return;
		}
		// Channels are numbered from 1. For example, a device with 4 channels gives the list [1,
		// 2, 3, 4], rows 1 to 4, and confirm left disabled.
		for (int i = 0; i < parent.activity.channelCount; i++) {
			parent.activity.channelList.add(i + 1);
		}
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < parent.activity.channelList.size(); i++) {
			texts.add(parent.activity.channelList.get(i) + "");
		}
		RowLayoutBuilder row = new RowLayoutBuilder(parent.activity, texts);
		parent.activity.channelLayout.addView(row.getContainer());
		/** 当设备中只有一个通道时自动获取 */
		if (1 == parent.activity.channelCount) {
			parent.activity.connectButton.setEnabled(true);
			parent.activity
					.startConnect(parent.activity.deviceInfo);
			parent.activity.progressDialog.setMessage("正在获取编码配置...");
			parent.activity.progressDialog.show();
		}
	}
}
