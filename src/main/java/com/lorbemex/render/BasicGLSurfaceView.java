package com.lorbemex.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * OpenGLESSUV   视像显示窗口
 */
public class BasicGLSurfaceView extends GLSurfaceView {
	private NativeGLRenderer renderer;		//显示渲染器
	
    private String TAG = "BasicGLSurfaceView";
	
    /**
     * 构造函数
     * @param context 上下文句柄
     */
	public BasicGLSurfaceView(Context context) {
		super(context);
		renderer = new NativeGLRenderer();
	}
	
	/**
	 * Used when the view is inflated from a layout; it creates the renderer as the single-argument
	 * constructor does.
	 */
	public BasicGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new NativeGLRenderer();
	}
	
	/**
	 * 清除屏幕内容
	 */
    public final void clearScreen()
    {
    	Log.e(TAG, "clearScreen");
		// -1 is the clear marker. The renderer frees the queued frames and clears the screen on
		// its next draw.
		renderer.enqueueFrame(-1);
    	requestRender();
    }
    
    /**
     * 显示视像
     * @param frameHandle 视像句柄
     */
    public final void showFrame(int frameHandle)
    {
    	// Handle 0 is skipped, matching the renderer's use of 0 for no frame.
    	if (frameHandle != 0)
    	{
    		renderer.enqueueFrame(frameHandle);
    		requestRender();
    	}
    }
    
    /**
     * 设置渲染器
     */
    public final void initRenderer()
    {
    	// Uses an ES 2.0 context. setRenderMode must follow setRenderer, and with WHEN_DIRTY a
    	// draw happens only after requestRender.
    	this.setEGLContextClientVersion(2);
    	this.setRenderer(renderer);
    	this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    	
    }  

    /**
     * 重载GLSurfaceView
	 * 完成渲染器的清除
     */
    @Override
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	Log.e(TAG, "GLSurfaceView destoryed");
    	renderer.release();

    }
}
