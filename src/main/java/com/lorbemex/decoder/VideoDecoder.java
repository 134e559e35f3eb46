package com.lorbemex.decoder;

import android.graphics.Bitmap;

/**
 * 视频解码类 
 */
public class VideoDecoder {
	/**
	 * (1<<4) | 12 = 16 + 12 = 28.
	 */
	public static int defaultProfile = (1<<4) | 12;
	
	/**
	 * Native decoder handle returned by open(). Every native call takes it as its first argument,
	 * and it is 0 after close().
	 */
	private int handle;
	private int width;
	private int height;
    
    //==========================NDK相关函数=========================//
	/**
	 * NDK初始化解码器
	 * @param data		 Buffer 参数
	 * @param width		 画面宽度
	 * @param height	画面高度
	 * @param profile    Decoder 类型
	 * @return 解码器句柄
	 */
    private native int initAVCWithPrivateData(byte [] data,int width,int height,int profile) ;

    /**
     * NDK将解码后的数据导出到bitmap中
     * @param bitmap 需要输出的Bitmap变量
     * @return 执行状态
     */
	private native int fillBitmap(int handle, Bitmap bitmap);

	/**
	 * NDK 解码数据
	 * @param buffer 原始视频数据
	 * @param length 缓冲空间长度
	 * @return 执行状态
	 */
    private native int decodeVideoFrame(int handle, byte[] buffer,int length);

    /**
     * 关闭解码器
     */
	private native void closeAVCDecoder(int handle);

	/**
	 * NDK 获取视频宽度
	 * @return 视频宽度
	 */
	private native int getWidth(int handle);


	/**
	 * NDK 获取视频高度
	 * @return 视频高度
	 */
	private native int getHeight(int handle);
    
    //======================JAVA相关函数==============================//
	/**
	 * 把解码後视像数据写入bitmap
	 * @param bitmap  需要写入的bitmap
	 * @return 执行结果
	 */
    public final int copyFrameToBitmap(Bitmap bitmap) {
    	// A null bitmap returns -1 without calling into native code.
    	if(bitmap == null) {
    		return -1;
    	}
    	else{
    		return fillBitmap(handle, bitmap);
    	}
    	
    }
    
    /**
     * 解码视像数据
     * @param buffer 原始视像数据
     * @return 执行结果
     */
    public final int decodeFrame(byte buffer[]) {
	
	    // buffer must not be null, because its full length is passed as the frame length.
	    return decodeVideoFrame(handle, buffer,buffer.length);
    }
    
    /**
     * 关闭解码器
     */
    public final void close() {
    	closeAVCDecoder(handle);
    	// Zeroed so that later calls pass 0 instead of the closed handle.
    	handle = 0;
    }

    /**
     * 初始化解码器
     * @param data 视像头信息参数
     * @param width 画面宽度
     * @param height 画面高度
     * @param profile    Decoder 类型
     */
    public final void open(byte data[], int width, int height,int profile) {
    	// width and height are stored here, but the getters query the native decoder instead.
    	this.width = width;
    	this.height = height;
    	handle = initAVCWithPrivateData(data,width,height,profile);
    	
    }
	/**
	 * 获取视像的宽度
	 * @return 视像宽度
	 */
	public final int getVideoWidth(){
	
		return getWidth(handle);
	}
	
	/**
	 * 获取视像的高度
	 * @return 视像高度
	 */
	public final int getVideoHeight(){
		
		return getHeight(handle);
	}
}
