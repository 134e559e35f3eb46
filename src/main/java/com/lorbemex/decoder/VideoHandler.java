/*
 * Runs on the VideoDecodeThread's looper and handles its messages by what. 0 replaces the decoder,
 * 1 decodes a frame and hands a nonzero result to the listener, and 2 and 3 save a snapshot from
 * the current decoder.
 */
package com.lorbemex.decoder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorbemex.suv.data.VideoFrame;
import com.lorbemex.suv.window.FileSaver;

final class VideoHandler extends Handler
{
	
	final VideoDecodeThread thread;
	
	VideoHandler(VideoDecodeThread thread)
	{
		this.thread = thread;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		FileSaver saver;
		switch (msg.what)
		{
		case 0:		//初化化解码器
			// Any earlier decoder is closed first, so only one native decoder is open at a time.
			if (thread.decoder != null)
			{
				thread.decoder.close();
			}
			thread.decoder = new VideoDecoder();
			DecodeRequest req = (DecodeRequest)msg.obj;
			thread.decoder.open(req.privateData, req.width, req.height, req.profile);
			break;
		case 1://  解码阶段   处理视像数据
			VideoFrame frame = (VideoFrame)msg.obj;
			// Kinds 1, 2 and 3 are each decremented here to match the increment in post; init
			// messages are never counted.
			thread.pendingCount.decrementAndGet();
			if (thread.decoder != null)
			{
				thread.decodeResult = thread.decoder.decodeFrame(frame.getData());
				if (thread.decodeResult != 0 && thread.listener != null)
				{
						// The nonzero decode result is passed on as the frame handle.
						thread.listener.onFrameDecoded(thread.decodeResult);
				}
			}
			break;
		case 2:		//截图阶段
			thread.pendingCount.decrementAndGet();
			String filename = (String)msg.obj;
			Log.e("snap ", "filename " + filename);
			saver = new FileSaver(thread.context);
			saver.saveSnapshot(filename, thread.decoder,0);
			break;
		case 3:		//设备端截图
			thread.pendingCount.decrementAndGet();
			String device_filename = (String)msg.obj;
			Log.e("snap_dev", "filename " + device_filename);
			if (device_filename != null)
			{
				saver = new FileSaver(thread.context);
				saver.saveSnapshot(device_filename, thread.decoder, 1);
			}
			break;
		default:
			break;
		}
	}
	
}
