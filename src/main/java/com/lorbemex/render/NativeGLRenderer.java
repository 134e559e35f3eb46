/*
 * Holds a bounded queue of native frame handles, fed from other threads and drained one per draw
 * on the GL thread. onSurfaceCreated creates the native renderer, onSurfaceChanged passes it the
 * new size, and each onDrawFrame takes the oldest handle and draws it. The handle -1 marks a
 * clear: enqueueing it frees everything queued, and drawing it clears the screen.
 */
package com.lorbemex.render;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 显示渲染器 
 */
public class NativeGLRenderer implements GLSurfaceView.Renderer {
	/**
	 * List of frame handles, shared by the caller's thread and the GL thread. Every
	 * access locks on it.
	 */
	private ArrayList<Integer> frameQueue = new ArrayList<Integer>();			//显示队列
	private int nativeHandle;								//渲染类句柄
	/**
	 * Debug counters, logged and reset to zero when a clear is drawn.
	 */
	int inCount = 0;
	int outCount = 0;
	int freeCount = 0;
	int drawCount = 0;
	boolean ready = false;
	
	private String TAG = "NativeGLRenderer";
	
	static{
		System.loadLibrary("myffmpeg");
	}
	
	/**
	 * 创建图像存放BUFFER
	 * @param frameHandle 需要在C编译代码的句柄
	 */
	public static native int CreateYUVRenderFrame(int frameHandle);
	
	/**
	 * 在C编译代码中释放句柄
	 * @param frameHandle 被释放的图片句柄
	 */
	public static native void FreeYUVRenderFrame(int frameHandle);

	private native int createRender();
	private native void changeRect(int renderHandle, int width, int height);
	private native void draw(int renderHandle, int frameHandle);
	private native void releaseRender(int renderHandle);
	
	public final void release()
	{
		Log.e(TAG, "release");
		releaseRender(nativeHandle);
	}
	
	/**
	 * 把需要渲染的图片句柄存入队列
	 */
	protected final void enqueueFrame(int frameHandle){
		// Counted outside the lock.
		inCount ++;
		synchronized (frameQueue)
		{
			if (frameHandle == -1)
			{
				while (frameQueue.size() > 0)
				{
					FreeYUVRenderFrame(frameQueue.get(0));
					freeCount++;
					frameQueue.remove(0);
				}
			}
			else if (frameQueue.size() > 6)
			{
				// The queue already holds more than 6, so the oldest handle is freed first.
				// Example: 7 queued becomes 6, then the add makes 7, so the queue never exceeds 7
				// after an enqueue.
				FreeYUVRenderFrame(frameQueue.get(0));
				freeCount++;
				frameQueue.remove(0);
			}
			// After a clear, the -1 marker is itself queued into the emptied list, so the draw
			// thread sees it first.
			frameQueue.add(Integer.valueOf(frameHandle));
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// 从列表中取出帧
		int frameHandle = 0;
		outCount++;
		
		synchronized (frameQueue)
		{
			// An empty queue leaves frameHandle 0 and nothing is drawn; showFrame never queues 0.
			if (frameQueue.size() > 0)
			{
				frameHandle = frameQueue.get(0);
				frameQueue.remove(0);
			}
		}
		
		//当帧不为空
		if(frameHandle != 0)
		{
			if (frameHandle == -1)
			{
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				synchronized (frameQueue)
				{
					Log.e(TAG, "onDrawFrame Clean " +frameQueue.size());
					
					// Handles queued after the -1 marker are freed as well, so drawing resumes
					// only with frames enqueued later.
					while (frameQueue.size() > 0)
					{
						freeCount++;
						FreeYUVRenderFrame(frameQueue.get(0));
						frameQueue.remove(0);
					}
					Log.d(TAG, "in:" + inCount + " out:" + outCount + " free:" + freeCount + " draw:" + drawCount);
					inCount = outCount = freeCount = drawCount = 0;
				}
				return;
			}
			
			drawCount++;
			draw(nativeHandle, frameHandle);
		}
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		changeRect(nativeHandle, width, height);
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.e(TAG, "create");
		// changeRect, draw and release all use nativeHandle, and GLSurfaceView calls this method
		// before the other two callbacks.
		nativeHandle = createRender();
		
		
	}
}
