/*
 * Reads length-prefixed packets: a 4-byte big-endian length header, then that many body bytes,
 * handed to the callback as one array that still begins with the header. It replaces TcpSocket's
 * unframed read inside ConnectThread's loop and returns negative values to stop that loop.
 */
package com.lorbemex.suv.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class OwspSocket extends TcpSocket {

	private final String tag = "OWSPSocket";

	public OwspSocket(String host, int port, SocketCallback cb) {
		super(host, port, cb);
	}
	
	@Override
	protected final int readPacket(InputStream is) throws IOException {
		
		byte head[] = new byte[] { (byte)1, (byte)2, (byte)3, (byte)4 };
		// One read may return fewer than 4 bytes, so the loop below keeps reading until the header
		// is full or the stream ends.
		int irlen = is.read(head, 0, head.length);

		while (irlen < head.length && irlen > 0) {
			int n = is.read(head, irlen, head.length - irlen);
			irlen = n < 0 ? n : irlen + n;
		}

		if (irlen >= 0) {

			int ii = 0;
			int len = 0;
			while (ii < 4) {
				
				// Bytes are taken as unsigned and combined high byte first; for example 00 00 01
				// 00 gives 256.
				len = len << 8;
				
				if (head[ii] < 0) {
					len += (head[ii] + 256);
				} else {
					len += head[ii];
				}
				
				ii = ii + 1;
			}
			// Caps the body at 524288 bytes; a first byte of 0x80 or more shifts into the int sign
			// bit and is caught by the negative test.
			if (len > 512 * 1024 || len < 0) {
				Log.e(tag, "error data len in head irlen" + len);
				return -1;
			}

			byte[] buf = new byte[len + 4];

			// add head to buf
			for (ii = 0; ii < 4; ++ii) {
				buf[ii] = head[ii];
			}

			// read data to buf
			while(len > 0){
				// Each read fills the slot after the bytes already received: with a 10-byte body
				// the buffer is 14 long and the first read starts at offset 4.
				irlen = is.read(buf, buf.length - len, len);
				if(irlen >= 0) {
					len -= irlen;
				} else {
					break;
				}
			}


			if (len == 0) {
				return callback.onPacket(buf);
			} else {
				// -2 reports a stream that ended before the body was complete.
				return -2;
			}

		} else {
			Log.e(tag, "read head failed size:" + irlen);
		}

		// Only reached with a negative count, meaning the stream ended before the header was
		// complete.
		return irlen;
	}
}
