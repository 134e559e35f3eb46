package com.lorbemex.decoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.format.Time;

import com.lorbemex.suv.data.AudioParams;
import com.lorbemex.suv.net.ConnectionHelper;

/**
 * 音频获取线程.
 */
public final class AudioCaptureThread extends Thread {
	private AudioRecord recorder = null;                        //音频采集函数
	/**
	 * Set only by stopCapture; it ends the read loop in run(), which then releases the recorder.
	 */
	private volatile boolean stopped = false;
	private ConnectionHelper connection;

	/**
	 * 停止采集音频.
	 */
	public final void stopCapture()
	{
		// stopped is set even when the recorder failed to initialize, so the loop always ends.
		// The recorder is released by run() after its last read, not here under a running read.
	    stopped = true; 
	}
	
	/**
	 * 开始采集音频.
	 * @param info 音频数据定义
	 */
	public final void startCapture(AudioParams info)
	{
		int buffersize = AudioRecord.getMinBufferSize( info.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_8BIT);
		// The capture buffer is ten times the platform minimum for mono 8-bit PCM.
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, info.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_8BIT, buffersize*10);
		// The thread starts before recording begins. Reads that return a non-positive count are
		// skipped by the len > 0 check.
		this.start();
		recorder.startRecording();
	}
	
	/**
	 * Sets the connection that the captured audio is sent on.
	 * @param connection
	 */
	public final void setConnection(ConnectionHelper connection){
		this.connection = connection;
	}

	@Override
	public final void run() {
		short len;
		byte[] buffer = new byte[640];       //缓冲数组
		Time now;
		// The loop keeps its own reference, and releases the recorder on this thread once a stop
		// has ended the loop.
		AudioRecord record = recorder;
		
		//设置读取函数为循环读取
		while (!stopped)
		{
			// At most 640 bytes are read, so the cast to short keeps the count intact.
			len = (short)record.read(buffer, 0, 640);
			if (len>0)
			{
				now = new Time();
				// connection must be set through setConnection before startCapture. Only the minute of
				// the current time is sent.
				connection.sendAudio(buffer, len, now.minute);
			}
		}
		record.release();
	}

}
