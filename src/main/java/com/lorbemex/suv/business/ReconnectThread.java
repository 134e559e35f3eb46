/*
 * Runs the main activity's reconnect() on its own thread, so the calling thread is not blocked.
 */
package com.lorbemex.suv.business;

final class ReconnectThread extends Thread {
	final SuperMEyeActivity activity;

	ReconnectThread(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.reconnect();
	}
}
