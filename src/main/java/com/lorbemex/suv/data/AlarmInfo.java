package com.lorbemex.suv.data;

/**
 * 警报视像数据
 */
public final class AlarmInfo {
	/**
	 * Signed bytes, so each value lies in -128 to 127.
	 */
	public byte year = 0;
	public byte month = 0;
	public byte day = 0;
	public byte hour;
	public byte minute;
}
