/*
 * Plain holder of audio stream settings: public fields, no methods, and no range checks on any
 * value.
 */
package com.lorbemex.suv.data;

//音频参数
public final class AudioParams{
	public short timeoutMs;
	/**
	 * AudioHandler acts only on the values 1, 8 and 31257.
	 */
	public short codec;
	public short channels;
	public short bitsPerSample;
	/**
	 * Passed straight to AudioTrack and AudioRecord.
	 */
	public int	sampleRate;
	public int bitRate;
	public short frameSize;
	public short flags;
	
}
