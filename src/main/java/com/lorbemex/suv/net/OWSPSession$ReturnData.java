/*
 * Little-endian readers over a native event payload, with every index counted from offset.
 */
package com.lorbemex.suv.net;

/**
 * One event that the native getEvent() hands out. The native side creates it with the no-argument
 * constructor and fills eventType, offset and length; offset and length give the payload inside
 * buffer, the packet passed to handleMessage. Numbers are little-endian.
 */
public class OWSPSession$ReturnData {
	public int eventType;
	public int offset;
	public int length;
	public byte[] buffer;

	public OWSPSession$ReturnData() {
	}

	public final byte getByte(int i) {
		return buffer[offset + i];
	}

	public final short getShort(int i) {
		// Bytes 0x34, 0x12 give 0x1234; bytes 0xFF, 0xFF give -1.
		return (short) ((getByte(i) & 0xff) | (getByte(i + 1) & 0xff) << 8);
	}

	public final int getInt(int i) {
		// Masking the low half stops sign extension: bytes FF FF 00 00 give 65535, not -1.
		return (getShort(i) & 0xffff) | getShort(i + 2) << 16;
	}
}
