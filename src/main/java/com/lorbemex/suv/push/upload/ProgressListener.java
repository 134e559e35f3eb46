package com.lorbemex.suv.push.upload;

/**
 * The producer's last call always passes amount equal to count.
 */
public interface ProgressListener {
	/**
	 * 进度监听器
	 * 
	 * @param amount
	 *            已发出字节数
	 * @param count
	 *            总字节数
	 */
	public void onProgress(long amount, long count);
}
