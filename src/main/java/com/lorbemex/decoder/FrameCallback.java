package com.lorbemex.decoder;

/**
 * 视像解码后需要调用的监听类，把需要处理的工作放入onFrameDecoded方法
 */
public interface FrameCallback {
	/**
	 * 完成视像解码后，调用的方法
	 * @param frameHandle 完成后的视像句柄
	 * @return 处理完成代码
	 */
	public int onFrameDecoded(int frameHandle);
}
