package com.lorbemex.decoder;

import android.os.Handler;
import android.os.Message;

final class AudioHandler extends Handler
{
	
	final AudioThread thread;
	
	AudioHandler(AudioThread vtd)
	{
		thread = vtd;
	}
	
	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		byte[] audio = null;
		
		// arg1 holds audioParams.codec. Values 8 and 31257 go through the native decoders, 1 is
		// written as is, and any other value writes nothing.
		switch (paramMessage.arg1){
			case 8://ADPCM
				audio = thread.adpcmDecoder((byte[]) paramMessage.obj);
				break;
			case 31257://G711A
				audio = thread.G711AlawDecoder( (byte[]) paramMessage.obj);
				break;
			case 1://PCM
	    		audio = (byte[]) paramMessage.obj;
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
