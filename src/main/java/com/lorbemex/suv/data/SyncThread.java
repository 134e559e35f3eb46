package com.lorbemex.suv.data;

import com.lorbemex.suv.push.ServerLocator;

final class SyncThread
	extends Thread {
	final ExitHelper manager;

	SyncThread(ExitHelper p1) {
		this.manager = p1;
	}

	@Override
	public final void run() {
		
		// Runs on its own thread. The cancel payload is filled with the IMEI before it is sent.
		manager.pushClient = new ServerLocator();
		manager.pushClient.setAddress(manager.settings.getPushServerAddress());
		manager.pushService.submitCancel(manager.settings.getImei());
		manager.pushClient.send(manager.pushService);
	}
}
