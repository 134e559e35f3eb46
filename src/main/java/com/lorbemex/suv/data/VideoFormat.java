/*
 * Plain holder of eight public int fields, all 0 until set, with no methods or checks.
 */
package com.lorbemex.suv.data;

//视频格式
public final class VideoFormat{
	public int codec;
	public int bitRate;
	public int width;
	public int height;
	/**
	 * Frames per second; the render period is 1000 / frameRate ms.
	 */
	public int frameRate;
	public int colorDepth;
	public int frameInterval;
	public int reserved;
}
