/*
 * Holds one connection's host, port, socket and callback, and either writes data on that socket
 * or, for a device whose getP2p is not 1 and whose sessionId is not -1, sends it through P2PJNI
 * instead. Reading is driven by ConnectThread, which calls readPacket and handleTimeout; this
 * readPacket passes each raw read to the callback and subclasses replace it with framed reads.
 * disconnect is synchronized: it releases matching P2P channels in ConnectionHelper's shared
 * lists, closes the socket, reports the reason to onClose and nulls the socket field that the read
 * loop watches.
 */
package com.lorbemex.suv.net;

import android.util.Log;

import com.lorbemex.suv.business.WelcomeActivity;
import com.lorbemex.suv.data.Device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class TcpSocket {

	private final String tag = "TCPSocket";

	String host = null;
	int port = 0;
	protected SocketCallback callback = null;
	Socket socket = null;
	public int channel = 0;

	/**
	 * Read timeout in ms that ConnectThread sets on the socket; each expiry calls handleTimeout
	 * instead of closing.
	 */
	protected int soTimeout = 13 * 1000;
	public Device device = null;

	public TcpSocket(String host, int port, SocketCallback cb) {

		this.host = host;
		this.port = port;
		this.socket = null;
		this.callback = cb;
	}

	protected int readPacket(InputStream is) throws IOException {
		// Hands on whatever one read returned, up to 10240 bytes, with no framing; the copy trims
		// the array to the bytes read, so a 0-byte read gives an empty array.
		byte[] buf = new byte[10240];
		int nbytes = is.read(buf);
		Log.e(tag, "irlen = " + nbytes);

		if (nbytes >= 0) {
			return callback.onPacket(Arrays.copyOf(buf, nbytes));
		} else {
			return nbytes;

		}
	}

	public final void handleTimeout() {
		Log.e(tag, "SocketDataTimeoutException");

		if (callback != null) {
			callback.onTimeout();
		}
	}

	public final synchronized void disconnect(final int reason, final Device dev,
			final int p2pPort, final OWSPSession owspSession) {

		System.out.println("关闭连接");

		// The P2P cleanup needs a device whose getP2p is not 1; ConnectThread always passes null,
		// so its calls skip it.
		if ((dev != null) && (dev.getP2p() != 1)) {

			System.out.println("尝试清空" + dev + "  " + p2pPort);
			for (int i = 0; i < WelcomeActivity.connectionCount; i++) {

				// Only slots that still hold a port and are not flagged as connected are checked,
				// and the device is matched with equals.
				if (ConnectionHelper.connectPorts.get(i) != -1
						&& !ConnectionHelper.connectedFlags.get(i)) {

					if (dev.equals(ConnectionHelper.devices.get(i))) {

						// With playRecordCmd 1, a matching slot whose request id is 255 stops the
						// whole scan and leaves it and all later slots untouched.
						if (ConnectionHelper.playRecordCmd == 1
								&& ConnectionHelper.requestIds.get(i) == 255) {
							break;
						}

						System.out
								.println("清空一条数据   通道 "
										+ ConnectionHelper.requestIds.get(i)
										+ "对应的"
										+ ConnectionHelper.connectPorts.get(i)
										+ "端口 port= " + p2pPort + " "
										+ port);

						if (owspSession != null) {

							byte[] recorddata = owspSession
									.channelSuspend(ConnectionHelper.requestIds
											.get(i));
							// send then replaces this port with the slot's port, because that port
							// is never -1 here.
							port = p2pPort;

							send(recorddata, recorddata.length, dev,
									ConnectionHelper.connectPorts.get(i));
							WelcomeActivity.p2p.P2P_Disconnect(
									dev.sessionId,
									ConnectionHelper.connectPorts.get(i)
											.intValue());
							// Marks the slot free so later scans skip it.
							ConnectionHelper.connectPorts.set(i, -1);
						}
					}
				}
			}
		}

		if (socket != null) {
			try {
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
			} catch (Exception e) {
				// A socket still connecting throws on shutdown; it is closed all the same.
				try {
					socket.close();
				} catch (IOException e2) {
				}
			}

			// Reason 110 closes without calling onClose; a socket that is already null also leads
			// to no call, so repeated disconnects report only once.
			if (reason != 110) {
				callback.onClose(reason);
			}
		}

		socket = null;
	}

	public final void send(byte[] buf, int len, Device dev, int channel) {
		// Remembers the last device passed, even null.
		device = dev;
		System.out.println("dev  =" + dev + "  channel =" + channel);
		// A null device sends nothing, not even on the socket.
		if (dev != null) {

			if (dev.getP2p() != 1) {

				if (channel != -1) {
					port = channel;
				}

				if (dev.sessionId != -1) {

					// Returns after the P2P attempt whether or not it worked; a nonzero result is
					// only logged together with the connection status.
					int ret = P2PJNI.P2P_Send(dev.sessionId, port, buf);

					if (ret != 0) {

						System.out.println("gool =" + ret + "  发送失败！");

						int status = WelcomeActivity.p2p
								.P2P_GetConnectStatus(dev.sessionId);
						System.out.println("connectStatus =" + status);
					}

					return;
				}
			}

			if (socket == null || socket.isClosed() || socket.isOutputShutdown()
					|| !socket.isConnected()) {
				Log.e(tag, "send data failed");
				return;
			}

			// Write failures are only printed and are not reported to the callback.
			try {

				OutputStream outputStream = socket.getOutputStream();
				outputStream.write(buf, 0, len);
				outputStream.flush();

				Log.e(tag, "send data size:" + len + " " + buf.length);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
