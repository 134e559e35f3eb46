/*
 * Holds the P2P connection details: P2P_GetConnectInfo returns one of these, and P2P_Create takes
 * one.
 */
package com.lorbemex.suv.net;

public class P2PConnectInfo {
	public int eType;
	public String acIpAddr;
	public int nPort;
	public int server_ip;
	public int server_port;
	/**
	 * The uid arrays are fixed at 16 bytes each.
	 */
	public byte[] target_uid = new byte[16];
	public byte[] partner_uid = new byte[16];
	public String acIplan;
	public int try_lan;
	public String p2p_version;
	public int result;
	public int try_udp;
	public String partner_ip;
	public int partner_port;
}
