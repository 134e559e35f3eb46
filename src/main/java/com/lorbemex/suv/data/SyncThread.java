/*
 * Runs the cancel off the calling thread. It builds a ServerLocator at the stored push address,
 * fills the request with the IMEI from settings and sends it.
 */
package com.lorbemex.suv.data;

import com.lorbemex.suv.push.ServerLocator;

final class SyncThread
	extends Thread {
	final ExitHelper helper;

	SyncThread(ExitHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		
		helper.pushClient = new ServerLocator();
		helper.pushClient.setAddress(helper.settings.getPushServerAddress());
		helper.pushService.submitCancel(helper.settings.getImei());
		helper.pushClient.send(helper.pushService);
	}
}
