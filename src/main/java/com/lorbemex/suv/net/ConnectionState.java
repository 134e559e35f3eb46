/*
 * Connection phases; ConnectionHelper.onPacket drops packets in IDLE, WAITCONNECT, P2P_LIST and
 * P2P_UDP.
 */
package com.lorbemex.suv.net;

public enum ConnectionState {
	IDLE,
	INITIAL,
	WAITCONNECT,
	LOGIN_PROCESS,
	ALREADY_LOGIN,
	P2P_LIST,
	P2P_UDP
}
