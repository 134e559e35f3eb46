package com.lorbemex.suv.data;

/**
 * 设备网络信息包 
 */
public final class ConfigEvent {
	public int type;						//数据类型
	public int udpPort;					//UDP端口号
	public int tcpPort;					//TCP端口号
	public int httpPort;					//HTTP端口号
	public int channelCount;				//频道数
	public byte protocol;					//使用协议
	public byte version;					//版本
	/**
	 * Fixed-size address arrays, allocated with every instance.
	 */
	public byte ip[] = new byte[4];			//IP地址
	public byte serial[] = new byte[32];	//序列号
	public byte netmask[] = new byte[4];	//子网掩码
	public byte gateway[] = new byte[4];	//网关地址
	public byte dns[] = new byte[4];		//域名地址
	public byte broadcast[] = new byte[4];		//广播地址
	public byte mac[] = new byte[6];		//MAC地址
	
	/**
	 * 构造函数
	 */
	public ConfigEvent()
	{
	}
	
	/**
	 * 地址提转换为文字地址
	 * @param ipData 地址
	 * @return 文字IP地址
	 */
	public static String toIpString(byte ipData[]){
		return ""+(0xff&ipData[0])+ "." + (0xff&ipData[1]) + "." +(0xff&ipData[2]) +"." + (0xff&ipData[3]);
	}
}
