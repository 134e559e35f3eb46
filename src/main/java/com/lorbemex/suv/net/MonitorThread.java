/*
 * Runs the helper's monitorConnection loop on its own thread; P2pInfoThread starts it.
 */
package com.lorbemex.suv.net;

final class MonitorThread extends Thread {
	final P2pInfoThread info;

	MonitorThread(P2pInfoThread info) {
		super();
		this.info = info;
	}

	@Override
	public final void run() {
		info.helper.monitorConnection();
	}

}
