/*
 * Runs a background countdown: start launches a thread that polls every 10 ms, and once 5000 ms
 * pass since startTime it sends message -2 to the handler one time and exits; stop ends the poll
 * loop.
 */
package com.lorbemex.suv.push.platform;

import android.os.Handler;
import android.os.Message;

public final class PushTimeoutTimer implements Runnable {

	private volatile long startTime;
	private Handler handler;
	private Thread thread;
	public volatile boolean running;

	public PushTimeoutTimer(Handler handler) {
		this.handler = handler;
		this.running = false;
		this.startTime = 0;
		this.thread = null;
	}

	public final void start() {
		this.thread = new Thread(this);
		// running is set before the thread starts so its loop does not exit at once, and each
		// start uses a new thread.
		running = true;
		startTime = System.currentTimeMillis();
		this.thread.start();
	}

	public final void stop() {
		this.running = false;
		this.thread = null;
		// Restarted rather than zeroed, so a poll already past the running check doesn't time out.
		startTime = System.currentTimeMillis();
	}

	@Override
	public final void run() {
		while (running) {
			if (System.currentTimeMillis() - startTime >= 5000) {
				Message message = handler.obtainMessage(-2);
				handler.sendMessage(message);
				break;
			}
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				continue;
			}
		}
	}
}
