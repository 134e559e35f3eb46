/*
 * JNI bindings to the p2pclient native library, which the static block loads before any call. Most
 * methods take an int handle, and send and receive also take a port.
 */
package com.lorbemex.suv.net;

public class P2PJNI {
	public native String stringFromJNI();

	public native String unimplementedStringFromJNI();

	public native P2PConnectInfo P2P_GetConnectInfo(String uid);

	public native int P2P_Disconnect(int handle, int port);

	public native byte[] P2P_Recv(int handle, int port, int timeout, int length);

	public native int P2P_Create(P2PConnectInfo info, String uid);

	public native int P2P_Connect(int handle);

	public native int P2P_GetConnectStatus(int handle);

	public native int P2P_Destroy(int handle);

	public native int P2P_Init();

	public native int P2P_UnInit();

	/**
	 * P2P_Send is static, unlike the rest, so it can be called without an instance.
	 */
	public static native int P2P_Send(int handle, int port, byte[] data);

	static {
		System.loadLibrary("p2pclient");
	}
}
