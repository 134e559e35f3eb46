package com.lorbemex.suv.data;

/**
 * 频道数据
 */
public final class ChannelInfo{
	public int channel;			//频道号
	public int stream;			//流号
	public int flags;			//标识
	public VideoFormat options;	//状态
	public AudioParams params;		//设置参数
	public int status = 0;

	/**
	 * 建构函数
	 */
	public ChannelInfo() {
		// options and params are never null after construction.
		this.options = new VideoFormat();
		this.params = new AudioParams();
	}
}
