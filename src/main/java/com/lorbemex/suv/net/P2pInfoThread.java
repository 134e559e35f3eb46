/*
 * Fetches P2P connection info for the device's address, creates a P2P session and calls
 * connectDevice again. That call now takes the P2P connect path, because getP2p is 2 and the
 * device is enabled. Any failure sets sessionType 1, which makes waiting playback connects give
 * up, and posts 104 and 103.
 */
package com.lorbemex.suv.net;

import com.lorbemex.suv.business.WelcomeActivity;

final class P2pInfoThread extends Thread {
	final ConnectionHelper helper;

	P2pInfoThread(ConnectionHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public final void run() {
		// 启动监测线程
		if (!helper.device.enabled) {
			new MonitorThread(this).start();
		}
		if (WelcomeActivity.p2pStatus == 1) {
			System.out.println("get p2p info-------------------------------");
			helper.connectInfo = WelcomeActivity.p2p
					.P2P_GetConnectInfo(helper.device.getIp());
			if (helper.connectInfo != null) {
				helper.channelId = WelcomeActivity.p2p.P2P_Create(
						helper.connectInfo, helper.device.getIp());
				if (helper.channelId != -1) {
					helper.device.sessionId = helper.channelId;
					helper.device.setP2p(2);
										helper.device.sessionType = 0;
					helper.device.enabled = true;
					helper.connectDevice(helper.device, helper.requestId);
				} else {
					helper.device.sessionType = 1;
					helper.onTimeout();
					helper.notifyDeviceRequest();
				}
			} else {
				helper.onTimeout();
				helper.device.sessionType = 1;
				helper.notifyDeviceRequest();
			}
		} else {
			// When p2pStatus is not 1, P2P is initialised and this attempt is reported as failed.
			WelcomeActivity.initP2P();
			helper.onTimeout();
			helper.device.sessionType = 1;
			helper.notifyDeviceRequest();
		}
	}

}
