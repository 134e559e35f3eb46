package com.lorbemex.decoder;

/**
 * Payload of an init message. privateData is null when sent from initDecoder.
 */
final class DecodeRequest
{
	final VideoDecodeThread owner;
	DecodeRequest(VideoDecodeThread owner)
	{
		this.owner = owner;
	}
	
	int profile, width, height;
	byte[] privateData;
}
