package com.lorbemex.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

import com.lorbemex.suv.data.VideoFrame;

/**
 * 视频解码线程.
 */
public final class VideoDecodeThread extends Thread {
	/**
	 * Message codes. VideoHandler switches on the literal values 0 to 3, so both places must stay
	 * in step.
	 */
	private final int msgInit = 0;
	private final int msgFrame = 1;
	private final int msgSnap = 2;
	private final int msgSnapDevice = 3;
	
	private Handler handler;
	private Looper looper;
	
	public int decodeResult = 0;
	
	VideoDecoder decoder;			//视频解码对象
	Context context;				//上下文
	FrameCallback listener;			//解码完成监听器
	
	boolean dropFrames = false;		//是否丢帧
	/**
	 * Incremented on the caller's thread by queueFrame and the snapshot methods, and decremented in
	 * VideoHandler on the decode thread when each of those messages is handled.
	 */
	final AtomicInteger pendingCount = new AtomicInteger();			//待解码帧计数
	
	/**
	 * 获取视频解码器
	 * @return 视像解码器
	 */
	public final VideoDecoder getDecoder()
	{
		return decoder;
	}
	
	/**
	 * 初始化视像解码器
	 * @param width 视像宽度
	 * @param height 视像高度
	 * @param profile Decoder 类型
	 */
	public final void initDecoder(int width, int height, int profile)
	{
		// Before run() has created the handler, the decoder is opened directly on the calling
		// thread. Afterwards the open is queued so it runs on the decode thread.
		if (handler != null)
		{
			Message msg = new Message();
			msg.what = msgInit;
			DecodeRequest request = new DecodeRequest(this);
			request.profile = profile;
			request.width = width;
			request.height = height;
			request.privateData = null;
			msg.obj = request;
			handler.sendMessage(msg);
		}
		else
		{
			decoder = new VideoDecoder();
			decoder.open(null, width, height, profile);
		}
		
	}
	
	/**
	 * 发送解码请求
	 * @param frame 视像数据
	 */
	public final void queueFrame(VideoFrame frame)
	{
		
		//丢帧判断
		if ( (pendingCount.get() > 30 || dropFrames)  && frame.isNonKeyFrame())
		{
			// Reached when isNonKeyFrame() is true and either more than 30 requests are pending or
			// dropping is already on. Any frame failing isNonKeyFrame() clears the flag and is
			// queued.
			dropFrames = true;
			return;
		}
		else
		{
			dropFrames = false;
		}	
		
		Message msg = new Message();
		msg.what = msgFrame;
		msg.obj = frame;
		post(msg);
	}
	
	/**
	 * Sends msg to the decode thread and counts it pending. Before run() has created the handler,
	 * or after release() has cleared it, the message is dropped.
	 */
	private void post(Message msg) {
		Handler h = handler;
		if (h == null)
			return;
		pendingCount.incrementAndGet();
		h.sendMessage(msg);
	}
	
	/**
	 * 快照请求，并给定文件夹
	 * @param filename 保持快照的文件夹
	 */
	public final void snapshot(String filename){
		Message msg = new Message();
		msg.what = msgSnap;
		msg.obj = filename;
		post(msg);
	}
	
	/**
	 * 释放相关资源.
	 */
	public final void release()
	{
		// With handler cleared, a later initDecoder opens the decoder directly on the caller's
		// thread.
		handler = null;
		listener = null;
		if (looper != null)
		{
	    	looper.quit();
	    	looper = null;
		}
	}
	
	/**
	 * 构造函数
	 * @param frameListener 解码完成事件
	 * @param context	上下文环境
	 */
	public VideoDecodeThread(FrameCallback frameListener, Context context){
		this.listener = frameListener;
		this.context = context;
		decoder = null;
	}
	
	/**
	 * 快照请求，并给定文件夹
	 * @param filename 保持快照的文件夹
	 */
	public final void snapshotDevice(String filename){
		Message msg = new Message();
		msg.what = msgSnapDevice;
		msg.obj = filename;
		post(msg);
	}
	
	/**
	 * 运行视频解码.
	 */
	@Override
	public final void run() {
        Looper.prepare();
        this.looper=Looper.myLooper();
        //创建消息处理事件
        handler = new VideoHandler(this);
        Looper.loop();
        // Runs after the looper quits. The decoder is closed on the same thread that ran its
        // queued work.
        if (decoder != null)
        {
        	decoder.close();
        	decoder = null;
        }
    }
}
