/*
 * Plain holder of five public byte settings. The first three are set to 0 explicitly, and the last
 * two default to 0.
 */
package com.lorbemex.suv.data;

/**
 * The DVR's system settings, each an option the DVR counts from 1.
 */
public final class SystemConfig {
	/**
	 * Signed bytes, so each value lies in -128 to 127.
	 */
	public byte diskStrategy = 0;
	public byte videoFormat = 0;
	public byte language = 0;
	public byte dateFormat;
	public byte timeFormat;
}
