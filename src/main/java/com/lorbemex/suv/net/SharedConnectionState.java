/*
 * Holds one static int, starting at 0, that any class can read or change.
 */
package com.lorbemex.suv.net;

public final class SharedConnectionState {
	public static int state = 0;
}
