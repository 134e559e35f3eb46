/*
 * Serializable record of one camera device, holding connection details, flags and its channel and
 * alarm lists. parse fills the connection fields from a JSON string. If that fails, it treats the
 * string as a device id and fills in fixed defaults; the rest are plain getters, setters and
 * public fields.
 */
package com.lorbemex.suv.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Device
	implements Serializable {
	/**
	 * Created in the constructor; no setter for it is shown here.
	 */
	private OWSPListener userInfo;			//用户信息数据
	private String lanIp;
	
	private List<ChannelInfo> channels;		//频道属性列表
	private List<SystemConfig> alarms;		//告警信息列表
	/**
	 * Only tag has an initializer; ip, user, password, name and host start null.
	 */
	private String ip, user,password,name, host,tag = "sample";
	private int port,channel,p2p;
	public int sessionType = 0;			//回话形式
	public int sessionId = 0;			//回话标识
	
	public int status;					//数据情况
	public boolean enabled = false;		//有效性
	
	private String token;
	public String alias = null, remark= null;
	
	public int retryCount = 0;			//重连计数
	public int timeout = 0;				//超时计数
	
	private boolean online = false;
	private boolean recording = false;
	private boolean audioEnabled = false;
	private boolean videoEnabled = false;
	
	public boolean connected = false;	//连接状态
	public boolean locked = false;
	
	/**
	 * Both lists start empty and token starts null.
	 */
	public Device(){
		this.channels = new ArrayList<ChannelInfo>();
		this.alarms = new ArrayList<SystemConfig>();
		this.userInfo = new OWSPListener();
		this.token = null;
	}
	
	/**
	 * 设备已经联机
	 * */
	public final void connect() {
		// Only sets the flag; nothing here opens a connection.
		connected = true;
	}
	 
	/**
	 * 设置频道数
	 * @param paramInt 频道个数
	 */
	public final void setChannel(int paramInt) {
		channel = paramInt;
	} 
	
	
	/**
	 * 设置在线状态
	 * @param paramBoolean 在线实现
	 * */
	public final void setOnline(boolean paramBoolean) {
		online = paramBoolean;
	}
	
	/**
	 * 根据设备信息JSON，读入设备内容
	 * @param paramJSONObject 读入设备信息
	 * @return 读入的设备信息
	 */
	public final boolean parse(String paramJSONObject) {
		// Malformed JSON or any missing required key goes to the fallback branch.
		try
		{
			JSONObject json = new JSONObject(paramJSONObject);
			name = json.getString("name");
			ip = json.getString("ip");
			user = json.getString("user");
			password = json.getString("pwd");
			port = json.getInt("port");
			channel = json.getInt("chl");
			// p2p and lanIp are optional and default to 0 and "" when absent; host is not set on
			// this path.
			p2p = json.optInt("p2p");
			lanIp = json.optString("lanIp");
		}
		catch (JSONException e)
		{
			// Example: "ID:CAM01" splits on ':' and gives the name "CAM01". A string without "ID:"
			// becomes the name as it stands.
			if (paramJSONObject.contains("ID:"))
			{
				String[] imeiStr = paramJSONObject.split(":");
				name = imeiStr[1];
			}
			else
			{
				name = paramJSONObject;
			}
			// The id is also used as ip and host, with user Admin, an empty password, port 6003,
			// channel 0 and p2p 1.
			ip = name;
			host = name;
			user = "Admin";
			password = "";
			port = 6003;
			channel = 0;
			p2p = 1;
			lanIp = "";
		}
		// Both branches return true.
		return true;
	}
	
	public final String getToken() {
		return this.token;
	}
 

	
	/**
	 * 设置是否使用专用传输.
	 * @param p2pFlag 使用专用传输标识
	 */
	public final void setP2p(int p2pFlag) {
		p2p = p2pFlag;
	}

	/**
	 * 设置设备名字
	 * @param aName 设备名字
	 */
	public final void setName(String aName) {
		name = aName;
	}
	
	/**
	 * 存储录像标识
	 * @param p1 录像标识.
	 */
	public final void setRecording(boolean p1) {
		recording = p1;
	}

	public final String getName() {
		return name;
	}

	/**
	 * 设置设备IP.
	 * @param aIp Ip信息.
	 */
	public final void setIp(String aIp) {
		ip = aIp;
	}
	
	/**
	 * 设置音频状态
	 * @param p1 音频状态
	 */
	public final void setAudioEnabled(boolean p1)
	{
		audioEnabled = p1;
	}

	public final String getIp() {
	    return ip;
	}

	/**
	 * 设置设备主机.
	 * @param aHost 主机信息.
	 */
	public final void setHost(String aHost) {
		host = aHost;
	}

	public final void setVideoEnabled(boolean p1)
	{
		videoEnabled = p1;	
	}
	
	/**
	 * getHost in the instance of Device.
	 * @return
	 */
	public final String getHost() {
		return host;
	}

	/**
	 * 设置连接端口
	 * @param aPort 端口号
	 */
	public final void setPort(String aPort) {
		// A non-numeric string throws NumberFormatException and leaves port unchanged.
		port = Integer.parseInt(aPort);
	}

	public final int getPort() {
		return port;
	}

	/**
	 * 设置用户名
	 * @param aUser
	 */
	public final void setUser(String aUser) {
		user = aUser;
	}

	public final String getUser() {
		return user;
	}

	/**
	 * 设置密码
	 * @param aPassword 密码
	 */
	public final void setPassword(String aPassword) {
		password = aPassword;
	}
	
	public final String getPassword() {
		return password;
	}
	

	public final void setToken(String paramString) {
		token = paramString;
	}
 
	public final int getChannel() {	
		return channel;
	}

	public final int getP2p() {
		return p2p;
	} 
	 
	public final boolean isOnline() {
		return online;
	}
	
	/**
	 * 获取录像状态
	 * @return 录像状态
	 */
	public final boolean isRecording()
	{
		return recording;
	}
	


	/**
	 * 获取音频状态
	 * @return 音频状态
	 */
	public final boolean isAudioEnabled()
	{
		return audioEnabled;
	}
	
	public final boolean isVideoEnabled(){
		
		return videoEnabled;
	}
}
