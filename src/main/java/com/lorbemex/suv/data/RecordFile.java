/*
 * Plain holder for one found recording, whose name bytes live in data.
 */
package com.lorbemex.suv.data;

/**
 * One recording that a search found on the DVR.
 */
public final class RecordFile{
	public int sequence;			//序列号
    public int length;				//数据长度
    public int flags;				//标志
    public byte channel;			//对应频道
    public byte stream;				//对应流号
    
    /**
     * RecordAdapter compares both times through toMillis, so both must be set before a record
     * reaches it.
     */
    public DateTime startTime;		//开始时间
    public DateTime endTime;		//结束时间

    public byte[] data;				//file name
    
    public RecordFile(int length)
    {
    	// data is sized by the constructor argument. The length field is separate and not set
    	// here.
    	data = new byte[length];
    }
    
}
