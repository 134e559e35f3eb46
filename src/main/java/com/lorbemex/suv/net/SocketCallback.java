/*
 * Receives packets, read timeouts, connect status and close reasons from TcpSocket.
 */
package com.lorbemex.suv.net;

public interface SocketCallback {

	int onPacket(byte[] data);
	int onTimeout();
	int onStatus(int status);
	int onClose(int status);
}
