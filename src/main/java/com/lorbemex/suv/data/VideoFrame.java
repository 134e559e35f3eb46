/*
 * Collects one video frame's bytes, either whole in a single appendData call or in chunks after
 * allocate sets the expected size; remaining counts the bytes still missing. Sequence, timestamp
 * and channel are plain fields set from outside. isNonKeyFrame reads the type bits of byte 4 of
 * the gathered data.
 */
package com.lorbemex.suv.data;

import android.util.Log;

/**
 * 视频帧
 */
public final class VideoFrame {
    int channel;
    int sequence;
    /**
     * Starting at 0 makes the first appendData treat its chunk as a whole frame.
     */
    int remaining = 0;
    int timestamp;
    
    byte[] data;
    
    public VideoFrame() {
    }

    /**
     * build a new buffer space
     * @param length size of the new buffer space
     */
    public final void allocate(int length) {
        // Any earlier data is discarded. Setting remaining to the full size makes the following
        // appendData calls fill this buffer in order.
        this.data = new byte[length];
        this.remaining = length;
    }
    
    /**
     * 判断NAL类型是否小于5
     * @return NAL类型是否小于5
     */
    public final boolean isNonKeyFrame(){
    	// Low 5 bits of byte 4, so data must hold at least 5 bytes. 0x41 gives 1 and returns true,
    	// 0x65 gives 5 and returns false.
    	int type = data[4] & 31;
    	return type < 5;
    }
    
    /**
     * 将数据添加到新的Buffer内容中
     * @param buffer 内容
     * @param offset 偏移量
     * @param length 内容长度
     * @return 是否添加完成
     */
    public final boolean appendData(byte buffer[],int offset ,int length) {
    	// remaining counts bytes still missing. When it is 0, the next call starts a new frame
    	// sized by its own length.
    	if (remaining != 0) {
        	// Every continuation chunk is logged as an error with its length and the buffer size.
        	Log.e("OWSPVideoData", "addFrameData:" + length + "/" + data.length);
        	// A chunk larger than the whole buffer is not copied, and the frame is reported
        	// incomplete.
        	if (length > data.length) {
        		if (remaining > 0) {
        			return false;
        		} else {
        			return true;
        		}
        	}
    		// Writes at data.length - remaining. With a 1000-byte frame and 600 remaining, the
    		// copy starts at 400. length must not exceed remaining.
    		System.arraycopy(buffer, offset, data, data.length - remaining, length);
    		// After allocate(1000), a 400-byte chunk leaves 600 and returns false. A further 600
    		// bytes leave 0 and return true, so the next call starts a new frame.
    		remaining -= length;
    		if (remaining > 0) {
    			return false;
    		} else {
    			return true;
    		}
    	} else {
    		// The chunk is a whole frame, so nothing remains and the next call starts a new frame.
    		this.allocate(length);
    		System.arraycopy(buffer, offset, data, 0, length);
    		remaining = 0;
    		return true;
    	}
    }
    
    /**
     * The frame's sequence number on its stream.
     */
    public final int getSequence() {
    	return this.sequence;
    }

    /**
     * The channel the frame belongs to.
     */
    public final void setChannel(int channel) {
    	this.channel = channel;
    }

    /**
     * 得到视像时间戳
     * @return 视像时间戳
     */
    public final int getTimestamp() {
    	return this.timestamp;
    }

    /**
     * The frame's sequence number on its stream.
     */
    public final void setSequence(int sequence) {
    	this.sequence = sequence;
    }

    /**
     * 设置视像时间戳
     * @param timestamp 视像时间戳
     */
    public final void setTimestamp(int timestamp) {
    	this.timestamp = timestamp;
    }

    /**
     * 得到视像内容
     * @return 视像内容
     */
    public final byte[] getData() {
    	// Returns the internal array itself, which is null before the first allocate or
    	// appendData.
    	return this.data;
    }
}
