/*
 * Runs on the AudioThread's looper. It turns each queued audio buffer into PCM according to the
 * codec value in arg1, then writes it to that thread's AudioTrack.
 */
package com.lorbemex.decoder;

import android.os.Handler;
import android.os.Message;

final class AudioHandler extends Handler
{
	
	final AudioThread thread;
	
	AudioHandler(AudioThread thread)
	{
		this.thread = thread;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		byte[] audio = null;
		
		// Any codec value not listed leaves audio null, so the buffer is dropped.
		switch (msg.arg1){
			case 8://ADPCM
				audio = thread.adpcmDecoder((byte[]) msg.obj);
				break;
			case 31257://G711A
				audio = thread.G711AlawDecoder( (byte[]) msg.obj);
				break;
			case 1://PCM
	    		audio = (byte[]) msg.obj;
	    		break;
			default:
				break;
		}
		

		if (thread.audioTrack != null && audio != null)
		{
			
			thread.audioTrack.write(audio, 0, audio.length);
		}
		
	}
}
