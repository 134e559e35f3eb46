/*
 * Runs the connect-and-read cycle for one TcpSocket on its own thread. It creates the owner's
 * socket with the owner's read timeout, resolves the host, connects with a 15-second limit and
 * reports status 1 through the owner's callback. It then keeps handing the socket's input stream
 * to the owner's readPacket until that returns a negative value or the owner's socket field
 * becomes null. Every failure path ends in the owner's disconnect, which nulls the shared socket
 * field that both the connect check and the read loop test.
 */
package com.lorbemex.suv.net;

import android.util.Log;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

final class ConnectThread extends Thread {

	/**
	 * The socket whose host, port, timeout, socket field and callback this thread reads and
	 * writes; no state is kept here.
	 */
	final TcpSocket owner;
	
	ConnectThread(TcpSocket owner) {
		this.owner = owner;
		
	}
	
	@Override
	public final void run(){
		
		try {
			
			owner.socket = new Socket();
			owner.socket.setSoTimeout(owner.soTimeout);
			InetAddress serverAddr = InetAddress.getByName(owner.host);
			InetSocketAddress saddr = new InetSocketAddress(serverAddr, owner.port);
			Log.e("TCPSocket", "--------------------connecting");
			// The 15000 ms limit applies only to connecting; soTimeout set above governs the later
			// reads.
			owner.socket.connect(saddr, 15000);		
			Log.e("TCPSocket", "-------------------connecteed");
		} catch (UnknownHostException e) {
			// Each kind of connect failure maps to its own reason code, which disconnect passes to
			// onClose; disconnect also sets owner.socket to null, and the check below relies on
			// that.
			owner.disconnect(105,null,-1,null);
		} catch (SocketTimeoutException e) {
			owner.disconnect(103,null,-1,null);
		} catch (ConnectException e) {
			e.printStackTrace();
			owner.disconnect(102,null,-1,null);
		} catch (SocketException e) {
			e.printStackTrace();
			owner.disconnect(102,null,-1,null);
		} catch (Exception e) {
			owner.disconnect(107,null,-1,null);
		}
		
		if (owner.socket == null) {
			return;		// connect failed and was reported by disconnect
		}
		System.out.println("回调onconnect方法");
		owner.callback.onStatus(1);
		// Ends when disconnect, possibly from another thread, nulls the socket; a read timeout
		// does not end it, it only notifies the callback and reads again.
		while (owner.socket != null) {
			try {
				InputStream is = owner.socket.getInputStream();
				int ret = owner.readPacket(is);

				// A negative value is end of stream, a rejected header or short body from
				// OwspSocket, or a negative result returned by the callback's onPacket.
				if (ret < 0) {
					break;
				}
				
			} catch (SocketTimeoutException e) {
				owner.handleTimeout();
			} catch (Exception e) {
				e.printStackTrace();

				// Returns at once, so the final disconnect with code 109 below is skipped.
				owner.disconnect(107,null,-1,null);
				return;
			}
		}
		// read failed or the socket was closed
		owner.disconnect(109,null,-1,null);
	}

}
