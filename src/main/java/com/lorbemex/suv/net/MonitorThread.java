package com.lorbemex.suv.net;

/**
 * Runs monitorConnection, which returns after the first lost link.
 */
final class MonitorThread extends Thread {
	final P2pInfoThread info;

	MonitorThread(P2pInfoThread ddd) {
		super();
		info = ddd;
	}

	@Override
	public final void run() {
		info.helper.monitorConnection();
	}

}
