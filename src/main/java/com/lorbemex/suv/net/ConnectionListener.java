/*
 * Callbacks raised by socket and session code as a device connection progresses, each returning an
 * int. ConnectionHelper implements all of them and returns 0 from each.
 */
package com.lorbemex.suv.net;

import com.lorbemex.suv.data.VideoFrame;
import com.lorbemex.suv.data.SystemConfig;
import com.lorbemex.suv.data.AudioParams;
import com.lorbemex.suv.data.ChannelInfo;
import com.lorbemex.suv.data.ColorConfig;
import com.lorbemex.suv.data.ConfigEvent;
import com.lorbemex.suv.data.RecordFile;
import com.lorbemex.suv.data.AudioPacket;

public interface ConnectionListener {

	/**
	 * In ConnectionHelper, result 1 counts as a successful login.
	 */
	public int onLoginResult(int result);

	public int onDeviceStatus(int status, int count);

	public int onChannelData(AudioParams ev);

	public int onColorConfig(ColorConfig ev);

	public int onFileEvent(RecordFile ev);

	public int onConfigEvent(ConfigEvent ev);

	public int onAudioPacket(AudioPacket ev);

	public int onVideoFrame(VideoFrame ev);

	/**
	 * ConnectionHelper forwards this to its own listener and hands that listener to the session.
	 */
	public int onLoginSuccess(ChannelInfo ev);
	
	public int onSystemConfig(SystemConfig ev);

	public int onEventCode(int code);

	public int onStatusText(int channelCount, String deviceId);

	public int onCommandResult(int code);

	public int onConfigResponse(int code);

	public int onAlarmControlResponse(int code);
}
