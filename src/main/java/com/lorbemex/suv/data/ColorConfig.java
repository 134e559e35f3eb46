/*
 * Plain holder of six public byte fields with no methods; each defaults to 0 and holds -128 to
 * 127.
 */
package com.lorbemex.suv.data;

// The colour settings of one channel, as the DVR reports them.
public final class ColorConfig {
	/**
	 * Six separate byte fields, in the order of the DVR's colour reply.
	 */
	public byte channel;
	public byte contrast;
	public byte brightness;
	public byte hue;
	public byte saturation;
	public byte sharpness;
}
