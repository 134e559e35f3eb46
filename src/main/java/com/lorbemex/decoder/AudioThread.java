/*
 * Plays a stream of audio buffers on its own looper thread. The constructor starts the thread, and
 * run() installs an AudioHandler; startPlayback builds and starts a mono 16-bit AudioTrack.
 * playAudio queues each buffer tagged with the codec from the stored AudioParams, and the handler
 * decodes and writes it. release quits the looper and frees the track.
 */
package com.lorbemex.decoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorbemex.suv.data.AudioParams;

/**
 * 音频播放类 
 */
public class AudioThread extends Thread {
     AudioTrack audioTrack = null;        //Android音频播放函数      
     private Handler handler;
     private Looper looper;
     
     private AudioParams audioParams;        //音频参数
    
    /**
     * The handler is created later, on the new thread, so it may not be set when the constructor
     * returns.
     */
    public AudioThread(){
    	//创建线程运行音频解码
    	this.start();
    }
    
    /**
     * 释放相关资源
     */
    public final void release()
    {
    	if (looper != null)
    	{
    		looper.quit();
    	}
    	// A track whose state is uninitialized is not released here.
    	if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
    	{
 	    	audioTrack.release();
    		audioTrack = null;
    	}
    	audioParams = null;
    }
    
    /**
     * 启动音频播放
     * @param audioInfo 音频参数
     */
    public final void startPlayback(AudioParams audioInfo){
    	audioParams = audioInfo;
    	
    	//构造audioTrack对象，准备播放pcm流
    	int pcmBufferSize = AudioTrack.getMinBufferSize(audioInfo.sampleRate, 
                AudioFormat.CHANNEL_OUT_MONO, 
                AudioFormat.ENCODING_PCM_16BIT);

    	// The buffer is the platform minimum for this sample rate, and streaming mode lets the
    	// handler write buffer after buffer.
    	audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioInfo.sampleRate, 
	    				AudioFormat.CHANNEL_OUT_MONO, 
	    				AudioFormat.ENCODING_PCM_16BIT, 
	    				pcmBufferSize, 
	    				AudioTrack.MODE_STREAM);
    	audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
    	audioTrack.play();   	
    }
    
    /**
     * 播放音频
     * @param buffer 音频数据BUFFER
     */
    public final void playAudio(byte[] buffer){
    	
    	// Before startPlayback, or after release, audioTrack is null and the buffer is dropped.
    	if (audioTrack != null)
    	{
	    	Message msg = new Message();
	    	msg.obj = buffer;
	    	msg.arg1 = audioParams.codec;
	    	handler.sendMessage(msg);
    	}
    	
    }
     
    //声明解码函数
 	final native byte[] G711AlawDecoder(byte buffer[]);
 	final native byte[] adpcmDecoder(byte buffer[]);
     
     //运行线程
    @Override
    public void run() {
        Looper.prepare();
        this.looper=Looper.myLooper();
        

        //创建消息处理事件
        handler = new AudioHandler(this);
        
        Looper.loop();
        
    }

}
