package com.lorbemex.suv.data;

/**
 * 频道数据
 */
public final class ChannelInfo{
	public int channel;			//频道号
	public int stream;			//流号
	public int flags;			//标识
	public VideoFormat videoFormat;	//视频格式
	public AudioParams audioParams;		//音频参数
	public int status = 0;

	/**
	 * 建构函数
	 */
	public ChannelInfo() {
		// videoFormat and audioParams are never null after construction.
		this.videoFormat = new VideoFormat();
		this.audioParams = new AudioParams();
	}
}
