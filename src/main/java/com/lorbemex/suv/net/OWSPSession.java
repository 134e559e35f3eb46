/*
 * Java side of a native OWSP protocol session. Received bytes go to handleData, which passes them
 * to the native parser, then drains the parsed events with getEvent, decodes each event's fields
 * at fixed byte offsets and hands the result to the ConnectionListener. Video and audio arrive in
 * two steps: a header event creates videoFrame or audioChunk, and later payload events fill it, so
 * these fields carry state between calls. The other native methods return byte arrays, which this
 * class never sends itself. The static block loads the library, and the constructor calls
 * nativeOpen.
 */
package com.lorbemex.suv.net;

import android.util.Log;

import com.lorbemex.suv.data.VideoFrame;
import com.lorbemex.suv.data.SystemConfig;
import com.lorbemex.suv.data.AudioParams;
import com.lorbemex.suv.data.ChannelInfo;
import com.lorbemex.suv.data.ColorConfig;
import com.lorbemex.suv.data.ConfigEvent;
import com.lorbemex.suv.data.RecordFile;
import com.lorbemex.suv.data.AudioPacket;
import com.lorbemex.suv.data.DateTime;
import com.lorbemex.suv.data.VideoFormat;

public class OWSPSession {
	private static final String TAG = "OWSPSession";

	private ConnectionListener mOWSPListener;

	private int mNativeSession;

	/**
	 * The constructor calls this before the session is usable.
	 */
	private native void nativeOpen(int connectType);

	private native int handleMessage(byte[] packet, int length);

	/**
	 * handleData calls this repeatedly until it returns null, treating each result as one decoded
	 * event.
	 */
	private native OWSPSession$ReturnData getEvent();

	public native byte[] getColorConfig(byte channel);

	public native byte[] setColorConfig(byte channel, byte brightness,
			byte contrast, byte hue, byte saturation, byte sharpness);

	public native byte[] ptzCrl(byte command, byte channel,
			int speed, int x, int y);

	public native byte[] channelSuspend(int channel);

	public native byte[] audioReq(int channel, int audio);

	public native byte[] audioInfoAndData(byte[] audio, short count,
			byte stream, int minute);

	public native byte[] talkReq(byte action);

	public native byte[] playRecord(String fileName, byte channel, byte command,
			int start, int end, int speed, int count, int options);

	public native byte[] searchFile(int startYear, int startMonth, int startDay,
			int startHour, int startMinute, int endYear, int endMonth,
			int endDay, int endHour, int endMinute, long channelMask, int typeMask);

	public native byte[] getNetWorkConfig();

	public native byte[] setNetWorkConfig(int tcpPort, int udpPort, int mobilePort,
			int webPort, byte[] ip, byte[] netmask, byte[] gateway, byte[] dns,
			byte[] broadcast, byte ipMode, byte protocol);

	public native byte[] getSystemConfig();

	public native byte[] setSystemConfig(byte dateFormat, byte timeFormat, byte diskStrategy,
			byte videoFormat, byte language);

	public native byte[] alarmControl(byte channel, byte action, byte mode);

	public native byte[] alarmPushConfig(String text, byte[] bytes,
			int period, byte push);

	public native byte[] buildLogin(String user, String password, int requestId);

	static {
		// Loads the OWSP native library when the class loads, so the native methods resolve before
		// the constructor calls nativeOpen.
		System.loadLibrary("OWSP");
	}

	/**
	 * The int argument goes straight to nativeOpen as the connection type.
	 */
	public OWSPSession(
			ConnectionListener connectionlistener, int i) {
		this.mOWSPListener = connectionlistener;
		nativeOpen(i);
	}

	int mode = 0;
	/**
	 * The frame started by event 8 or 19 and filled by event 5. It is replaced whenever a new
	 * header event arrives.
	 */
	VideoFrame videoFrame;
	/**
	 * Created by event 7 and reused by each following event 6.
	 */
	AudioPacket audioChunk;

	/**
	 * A parse result of 0 or less is only logged; any events already produced are still drained.
	 * The method always returns 0, so callers cannot detect failure from its return value.
	 */
	public final int handleData(byte[] packet, int length) {
		int handleResult = handleMessage(packet, length);
		if (handleResult <= 0) {
			Log.e("OWSPSession", "包解析错误" + length);
		}

		OWSPSession$ReturnData returnData;
		while ((returnData = getEvent()) != null) {

			// Points each event at the packet just parsed; events 5 and 6 pass this buffer on with
			// their own offset and length.
			returnData.buffer = packet;
			switch (returnData.eventType) {
			case 1:
				short loginResult = returnData.getShort(0);
				Log.e("OWSPSession", "loginResult,1 代表成功" + loginResult);
				this.mOWSPListener.onLoginResult(loginResult);
				break;
			case 2:
				returnData.getShort(0);
				// The audio parameters form a 20-byte block: two ints at offsets 0 and 4, then six
				// shorts at offsets 8 through 18. Event 4 reuses the same layout at offset 20.
				AudioParams channelDataEvent = new AudioParams();

				channelDataEvent.sampleRate = returnData.getInt(0);
				channelDataEvent.bitRate = returnData.getInt(4);
				channelDataEvent.codec = returnData.getShort(8);
				channelDataEvent.channels = returnData.getShort(10);
				channelDataEvent.bitsPerSample = returnData.getShort(12);
				channelDataEvent.frameSize = returnData.getShort(14);
				channelDataEvent.timeoutMs = returnData.getShort(16);
				channelDataEvent.flags = returnData.getShort(18);
				this.mOWSPListener.onChannelData(channelDataEvent);
				break;
			case 3:
				byte status = returnData.getByte(0);
				// For example, byte 1 = 0x34 and byte 2 = 0x12 give 0x1234, which is 4660.
				int lowByte = returnData.getByte(1) & 0xff;
				// 16-bit little-endian value at offsets 1..2
				this.mOWSPListener.onDeviceStatus(status,
						((returnData.getByte(2) & 0xff) << 8) + lowByte);
				break;
			case 4:
				// Event 4 is a 40-byte block: four single-byte fields at offsets 0 to 3, the video
				// format at 4 to 19, and the audio block at 20 to 39.
				ChannelInfo loginInfo = new ChannelInfo();

				loginInfo.channel = returnData.getByte(0);
				loginInfo.stream = returnData.getByte(1);
				loginInfo.status = returnData.getByte(2);
				loginInfo.flags = returnData.getByte(3);

				VideoFormat loginInfoOptions = loginInfo.videoFormat;
				loginInfoOptions.codec = returnData.getInt(4);
				loginInfoOptions.bitRate = returnData.getInt(8);
				loginInfoOptions.width = returnData.getShort(12);
				loginInfoOptions.height = returnData.getShort(14);
				loginInfoOptions.frameRate = returnData.getByte(16);
				loginInfoOptions.colorDepth = returnData.getByte(17);
				loginInfoOptions.frameInterval = returnData.getByte(18);
				loginInfoOptions.reserved = returnData.getByte(19);

				AudioParams loginInfoParam = loginInfo.audioParams;
				loginInfoParam.sampleRate = returnData.getInt(20);
				loginInfoParam.bitRate = returnData.getInt(24);
				loginInfoParam.codec = returnData.getShort(28);
				loginInfoParam.channels = returnData.getShort(30);
				loginInfoParam.bitsPerSample = returnData.getShort(32);
				loginInfoParam.frameSize = returnData.getShort(34);
				loginInfoParam.timeoutMs = returnData.getShort(36);
				loginInfoParam.flags = returnData.getShort(38);
				this.mOWSPListener.onLoginSuccess(loginInfo);
				break;
			case 5:
				// A payload that arrives before any header event is dropped. The listener hears
				// about the frame only when appendData returns true.
				if (videoFrame != null) {
					if (videoFrame.appendData(returnData.buffer,
							returnData.offset, returnData.length)) {
						mOWSPListener.onVideoFrame(videoFrame);
					}
				}
				break;
            case 6:
            	// This depends on an earlier event 7 having created audioChunk. If event 6 comes
            	// first, audioChunk is null and this line throws NullPointerException.
            	audioChunk.copyFrom(returnData.buffer, returnData.offset,
            			returnData.length);
            	this.mOWSPListener.onAudioPacket(audioChunk);
            	break;
            case 7:
            	// Each header creates a new packet object, so a listener holding the previous one
            	// does not see it overwritten by later payloads.
            	audioChunk = new AudioPacket();
            	audioChunk.setOffset(returnData.getByte(0));
            	audioChunk.setLength(returnData.getInt(4));
				break;
            case 9:
            	// length of the zero-terminated name at the start
                int i = 0;
                for (; i < 260; i++)
                {
                  if (returnData.getByte(i) == 0)
                    break;
                }
				// The name field is 260 bytes long. i stops at the first zero byte, or at 260 if
				// there is none, so "cam1" followed by a zero gives i = 4.
				RecordFile recordFile = new RecordFile(i);
				for (int j = 0;j<i;j++){
					recordFile.data[j]= returnData.getByte(j);
				}
				// Layout after the name: three ints at offsets 260 to 268, the start time as seven
				// ints at 272 to 296, the end time as seven ints at 300 to 324, then the channel
				// and stream bytes at 328 and 329.
				recordFile.sequence = returnData.getInt(260);
				recordFile.length = returnData.getInt(264);
				recordFile.flags = returnData.getInt(268);
				DateTime startTime = new DateTime();
				startTime.year = returnData.getInt(272);
				startTime.month = returnData.getInt(276);
				startTime.day = returnData.getInt(280);
				startTime.hour = returnData.getInt(284);
				startTime.minute = returnData.getInt(288);
				startTime.second = returnData.getInt(292);
				startTime.millis = returnData.getInt(296);
				recordFile.startTime = startTime;
				Log.e(TAG,"ssss = "+startTime.year+startTime.month+startTime.day+startTime.hour+startTime.minute+startTime.second);

				DateTime endTime = new DateTime();
				endTime.year = returnData.getInt(300);
				endTime.month = returnData.getInt(304);
				endTime.day = returnData.getInt(308);
				endTime.hour = returnData.getInt(312);
				endTime.minute = returnData.getInt(316);
				endTime.second = returnData.getInt(320);
				endTime.millis = returnData.getInt(324);
				recordFile.endTime = endTime;

				recordFile.channel = returnData.getByte(328);
				recordFile.stream = returnData.getByte(329);

				mOWSPListener.onFileEvent(recordFile);
				break;
            case 11:
            	SystemConfig alarmInfo = new SystemConfig();
            	// Only the five bytes at offsets 36 to 40 are decoded; nothing before offset 36 is
            	// read here.
            	alarmInfo.diskStrategy = returnData.getByte(36);
            	alarmInfo.videoFormat = returnData.getByte(37);
            	alarmInfo.language = returnData.getByte(38);
            	alarmInfo.dateFormat = returnData.getByte(39);
            	alarmInfo.timeFormat = returnData.getByte(40);
            	this.mOWSPListener.onSystemConfig(alarmInfo);
				break;
            // Both 8 and 19 start a new frame and drop any unfinished one. The buffer is allocated
            // only when the event is longer than 12 bytes, meaning it carries the size int at
            // offset 12.
            case 8:
            case 19:
            	this.videoFrame = new VideoFrame();
            	this.videoFrame.setChannel(returnData.getByte(0));
            	this.videoFrame.setSequence(returnData.getInt(4));
            	this.videoFrame.setTimestamp(returnData.getInt(8));
            	if (returnData.length >12){
            		this.videoFrame.allocate(returnData.getInt(12));
            	}
            	break;
            case 12:
            	ColorConfig channelReply = new ColorConfig();
            	// The fields are bytes 4 to 9, with contrast read before brightness, which differs
            	// from the parameter order of setColorConfig.
            	channelReply.channel = returnData.getByte(4);
            	channelReply.contrast = returnData.getByte(5);
            	channelReply.brightness = returnData.getByte(6);
            	channelReply.hue = returnData.getByte(7);
            	channelReply.saturation = returnData.getByte(8);
            	channelReply.sharpness = returnData.getByte(9);
            	mOWSPListener.onColorConfig(channelReply);
            	break;
            case 13:
            	ConfigEvent configEvent = new ConfigEvent();
            	int k = 0;
            	// Counts the serial's length: the bytes from offset 8 up to the first zero, at
            	// most 32.
            	while ((k < 32)&& (returnData.getByte(k + 8) != 0)){
            		k++;
            	}
            	Log.e(TAG,"lngth = "+k);
            	// Layout: type int at offset 0, IP at 4, serial at 8 to 39, netmask at 40, gateway
            	// at 44, DNS at 48, broadcast at 52, four shorts at 56 to 62, MAC at 64 to 69,
            	// then the protocol and version bytes at 70 and 71.
            	configEvent.type = returnData.getInt(0);
            	for (int l=0;l<4;l++){
            		configEvent.ip[l] = returnData.getByte(l +4);
            		configEvent.netmask[l] = returnData.getByte(l +40);
            		configEvent.gateway[l] = returnData.getByte(l +44);
            		configEvent.dns[l] = returnData.getByte(l + 48);
            		configEvent.broadcast[l] = returnData.getByte(l + 52);
            	}
            	Log.e(TAG,"lngth = "+k);
            	for (int j=0;j<k;j++){
            		configEvent.serial[j] = returnData.getByte(j +8);
            	}
            	configEvent.httpPort = returnData.getShort(56);
            	configEvent.tcpPort = returnData.getShort(58);
            	configEvent.udpPort = returnData.getShort(60);
            	configEvent.channelCount = returnData.getShort(62);
            	for (int l =0;l<6;l++){
            		configEvent.mac[l] = returnData.getByte(l+64);
            	}
            	configEvent.protocol = returnData.getByte(70);
            	configEvent.version = returnData.getByte(71);
            	mOWSPListener.onConfigEvent(configEvent);
            	break;
            case 14:
            	this.mOWSPListener.onCommandResult(returnData.getShort(0));
            	break;
            case 15:
            	this.mOWSPListener.onEventCode(returnData.getByte(0));
            	break;
            case 16:
            	Log.e(TAG,"ConfigResponse = "+returnData.getShort(0));
            	this.mOWSPListener.onConfigResponse(returnData.getShort(0));
            	break;
            case 17:
            	Log.e(TAG,"AlarmControlResponse = "+returnData.getShort(0));
            	this.mOWSPListener.onAlarmControlResponse(returnData.getShort(0));
            	break;
            case 18:
                // The twelve bytes from offset 16 become the id text, decoded with the platform
                // default charset. The status byte is at offset 68.
                byte[] deviceId = new byte[12];
                for (int m = 0; m < deviceId.length; m++)
                {
                  deviceId[m] = returnData.getByte(m + 16);
                }
            	this.mOWSPListener.onStatusText(returnData.getByte(68),new String(deviceId));
            	break;
            // Event types not listed, 10 among them, are ignored and the loop moves on.
            default:
				break;
			}
		}
		return 0;
	}

	/**
	 * Replaces the listener, so later handleData calls report to the new one.
	 */
	public final void setListener(ConnectionListener listener) {
		this.mOWSPListener = listener;
	}

	/**
	 * Public wrapper around the native buildLogin.
	 */
	public final byte[] buildLoginRequest(String user, String password, int requestId) {
		return buildLogin(user, password, requestId);
	}
}
