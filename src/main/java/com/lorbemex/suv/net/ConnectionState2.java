package com.lorbemex.suv.net;

public final class ConnectionState2 {
	public static int state = 0;
}
