package com.lorbemex.suv.data;

//音视频控制回复包
public final class ChannelReply {
	/**
	 * Six separate byte fields, ordered octet0 to octet5.
	 */
	public byte octet0;
	public byte octet1;
	public byte octet2;
	public byte octet3;
	public byte octet4;
	public byte octet5;
}
