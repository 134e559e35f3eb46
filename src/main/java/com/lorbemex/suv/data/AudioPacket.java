/*
 * Holds one copied audio block: copyFrom takes a fresh copy of part of a receive buffer, and
 * getData returns it.
 */
package com.lorbemex.suv.data;

/**
 * One block of the DVR's audio.
 */
public final class AudioPacket{
	private int offset;
	private int length;
	private byte[] data;
	
	public AudioPacket(){
	}
	
	/**
	 * 设置偏移量
	 * @param offset 偏移量
	 */
	public final void setOffset(int offset){
		// The value is only stored; nothing in this class reads offset or length back.
		this.offset	= offset;
	}
	
	/**
	 * 复制析像数据
	 * @param receiverBuf 数据缓冲BUFFER
	 * @param offset 偏移量
	 * @param length 缓冲长度
	 */
	public final void copyFrom(byte receiverBuf[],int offset,int length){
		// A new array is allocated on every call. The offset and length fields are not updated.
		data = new byte[length];
		// arraycopy throws IndexOutOfBoundsException if offset + length runs past the end of
		// receiverBuf.
		System.arraycopy(receiverBuf,offset,data,0,length);
	}
	
	/**
	 * 得到数据
	 * @return 返回数据
	 */
	public final byte[] getData(){
		// Returns null until copyFrom has run.
		if(data != null){
			return data;
		}
		else
			return null;
	}
	
	/**设置数据长度
	 * @param length
	 */
	public final void setLength(int length){
		this.length = length;
	}
}
