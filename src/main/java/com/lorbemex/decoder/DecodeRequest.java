package com.lorbemex.decoder;

/**
 * Payload of an init message. flags carries the decoder profile, and privateData is null when sent
 * from initDecoder.
 */
final class DecodeRequest
{
	final VideoDecodeThread owner;
	DecodeRequest(VideoDecodeThread t)
	{
		owner = t;
	}
	
	int flags, width, height;
	byte[] privateData;
}
