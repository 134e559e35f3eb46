/*
 * Runs the activity's reconnect() on a separate thread, started by DeviceSelectedListener.
 */
package com.lorbemex.suv.business;

final class DeviceLoadThread extends Thread {
	final DeviceSelectedListener owner;

	DeviceLoadThread(DeviceSelectedListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.reconnect();
	}
}
