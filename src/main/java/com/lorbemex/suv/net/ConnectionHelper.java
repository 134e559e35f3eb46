/*
 * Drives one device link from setup to commands. connectDevice picks a path from device.getP2p():
 * 1 opens a direct socket on a ConnectThread, 0 starts P2pInfoThread to fetch P2P info, and any
 * other value waits for device.enabled and then starts P2pConnectThread. Once a link exists,
 * onStatus sends the login and switches state so onPacket starts passing data on. Command methods
 * build a packet through session and send it on connectHandle only while sender is set. Socket and
 * session callbacks post codes to handler, and ConnectionHandler reports them through lookup.
 */
package com.lorbemex.suv.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorbemex.suv.business.WelcomeActivity;
import com.lorbemex.suv.data.VideoFrame;
import com.lorbemex.suv.data.SystemConfig;
import com.lorbemex.suv.data.AudioParams;
import com.lorbemex.suv.data.ChannelInfo;
import com.lorbemex.suv.data.ColorConfig;
import com.lorbemex.suv.data.ConfigEvent;
import com.lorbemex.suv.data.RecordFile;
import com.lorbemex.suv.data.AudioPacket;
import com.lorbemex.suv.data.Device;

import java.util.ArrayList;

/**
 * One connection to one device for one channel type. The four static lists run in parallel: index
 * i in requestIds, connectPorts, connectedFlags and devices describes the same channel. Only the
 * first WelcomeActivity.connectionCount entries are read. A port of -1 marks a channel with no open
 * P2P link.
 */
public final class ConnectionHelper implements ConnectionListener,
		SocketCallback {

	/**
	 * 存储请求ID
	 */
	public static ArrayList<Integer> requestIds = new ArrayList<Integer>();
	/**
	 * 建立连接的端口集合
	 */
	public static ArrayList<Integer> connectPorts = new ArrayList<Integer>();
	/**
	 * 是否已连接标志集合
	 */
	public static ArrayList<Boolean> connectedFlags = new ArrayList<Boolean>();
	public static ArrayList<Device> devices = new ArrayList<Device>();
	/**
	 * 最近一次的回放命令
	 */
	public static int playRecordCmd;
	/**
	 * Last file passed to playRecord; P2pConnectThread sends a stop for it on a reused port and
	 * then clears it.
	 */
	static String playRecordFile;
	
	/**
	 * Handle returned by P2P_Connect; command methods send on it as the port.
	 */
	public int connectHandle;
	/**
	 * Gates onPacket: packets reach the session only in INITIAL, LOGIN_PROCESS or ALREADY_LOGIN.
	 */
	ConnectionState state;
	Device device;
	int requestId;
	/**
	 * 建立通道的类型：0-预览，1-语音对讲，2-请求回放
	 */
	public int connectType;
	P2PConnectInfo connectInfo;
	TcpSocket sender = null;
	public OWSPSession session = null;
	private ConnectionListener listener;
	int pendingSeq = 0;
	UpdateLookup lookup;
	/**
	 * Session id from P2P_Create in P2pInfoThread, -1 until then or when creation fails; the
	 * direct path copies it into device.sessionId.
	 */
	public int channelId = -1;

	/**
	 * Built together with the helper, so handleMessage runs on the looper of the thread that
	 * constructs this object.
	 */
	public Handler handler = new ConnectionHandler(this);

	public ConnectionHelper(UpdateLookup uLookup, int type) {
		lookup = uLookup;
		session = new OWSPSession(this, type);

		this.connectType = type;
	}

	/**
	 * 关闭所有没用到的端口号，以释放占用的资源
	 */
	synchronized void closeUnusedPorts(Device d) {
		// Disconnects every port number from 0 up to the computed max, except the ones d still
		// uses. Devices are matched by identity here. d needs at least one entry, or usedPorts.get(0)
		// throws.
		ArrayList<Integer> usedPorts = new ArrayList<Integer>();
		// 收集该设备正在使用的端口号
		for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
			if (devices.get(i) == d) {
				usedPorts.add(connectPorts.get(i));
			}
		}
		// Example: used ports [3, 1, 5] give max 5, so ports 0, 2 and 4 are disconnected; the
		// bound is exclusive, and when the only entry is -1 nothing is closed.
		int max = usedPorts.get(0);
		for (int i = 0; i < usedPorts.size() - 1; i++) {
			max = usedPorts.get(i + 1) > max ? usedPorts
					.get(i + 1) : max;
		}
		for (int i = 0; i < max; i++) {
			if (!usedPorts.contains(i))
				WelcomeActivity.p2p.P2P_Disconnect(d.sessionId, i);
		}
	}

	@Override
	public final int onLoginResult(int result) {
		// Result 1 reports code 0 with OK and marks the login done; any other result reports code
		// 1 with the number as text and falls back to IDLE.
		if (result == 1) {
			lookup.findStatusWithCode(this, 0, "OK");
			state = ConnectionState.ALREADY_LOGIN;
		} else {
			lookup.findStatusWithCode(this, 1, "" + result);
			state = ConnectionState.IDLE;
		}
		return 0;
	}

	/**
	 * This callback and the others with an empty body ignore the event and return 0.
	 */
	@Override
	public final int onDeviceStatus(int status, int count) {
		return 0;
	}

	@Override
	public final int onChannelData(AudioParams ev) {
		return 0;
	}

	@Override
	public final int onColorConfig(ColorConfig ev) {
		return 0;
	}

	@Override
	public final int onFileEvent(RecordFile ev) {
		return 0;
	}

	@Override
	public final int onConfigEvent(ConfigEvent ev) {
		return 0;
	}

	@Override
	public final int onAudioPacket(AudioPacket ev) {
		return 0;
	}

	@Override
	public final int onVideoFrame(VideoFrame ev) {
		return 0;
	}

	@Override
	public final int onLoginSuccess(ChannelInfo ev) {
		state = ConnectionState.ALREADY_LOGIN;
		lookup.findStatusWithCode(this, 0, "OK");
		// The event is forwarded only when a listener is set, and that listener is then put on the
		// session so later decoded events reach it directly.
		if (null != listener) {
			listener.onLoginSuccess(ev);
			session.setListener(listener);
		}
		return 0;
	}

	@Override
	public final int onSystemConfig(SystemConfig ev) {
		return 0;
	}

	@Override
	public final int onPacket(byte[] pk_data) {
		if (sender != null) {
			// Packets that arrive before login are dropped; later ones are posted as code 300, so
			// session.handleData runs on the handler's thread rather than the receiving thread.
			switch (state) {
			case IDLE:
			case WAITCONNECT:
			case P2P_LIST:
			case P2P_UDP:
				break;
			default:
				Message.obtain(handler, 300, pk_data).sendToTarget();
			}
		}
		return 0;
	}

	public final void monitorConnection() {
		
		// ret starts at 0, so if the first sleep is interrupted that pass counts as a lost link.
		int ret = 0;
		while (true) {
			try {
				Thread.sleep(10000);
				ret = WelcomeActivity.p2p.P2P_GetConnectStatus(device.sessionId);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Any status other than 1 marks the device disabled and suspends and disconnects each
			// open port of this device. It then destroys the P2P session and resets getP2p to 0,
			// so the next connectDevice fetches fresh info.
			if (ret != 1) {
				device.enabled = false;
				System.out.println("Create被销毁，尝试重建中~~~~~");
				if (sender != null) {
					for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
						if (devices.get(i).equals(device)) {
							// 只有连接了才挂断
							if (connectPorts.get(i) == -1) {
								continue;
							} else {
								byte[] data = session.channelSuspend(requestId);
								sender.send(data, data.length, device,
										connectPorts.get(i));
								WelcomeActivity.p2p.P2P_Disconnect(
										device.sessionId,
										connectPorts.get(i));
								connectPorts.set(i, -1);
							}
						}
					}
				}
				// 判断是否还有已连接的通道
				boolean isOnline = false;
				for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
					if (devices.get(i).equals(device)
							&& connectedFlags.get(i)) {
						isOnline = true;
						break;
					}
				}
				// 重新连接，先关闭P2P
				WelcomeActivity.p2p.P2P_Destroy(device.sessionId);
				device.setP2p(0);
				System.err.println("isOnline =" + isOnline
						+ "  false时，不再重新获取设备信息·····");
				// sessionType -1 makes any connectDevice call waiting on device.enabled return;
				// otherwise the device is reconnected on this thread. Either way the loop ends
				// after the first lost link.
				if (!isOnline) {
					device.sessionType = -1;
				} else {// 再重新获取IP和端口信息
					connectDevice(device, requestId);
				}
				break;
			} else
				device.enabled = true;
		}

	}

	/**
	 * Like most command methods below, the packet is built even without a sender but is sent only
	 * when one exists, and the listener is then put back on the session.
	 */
	public final void requestTalk(byte talkType) {
		byte data[];
		data = session.talkReq(talkType);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);

		}
	}

	public final void sendPtzControl(byte cmd, byte channel) {
		byte data[];
		data = session.ptzCrl(cmd, channel, (byte) 2, (byte) 2, (byte) 2);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
		}
	}

	public final void setSystemConfig(byte dateFormat, byte timeFormat, byte diskStrategy,
			byte videoFormat, byte language) {
		byte data[];
		data = session.setSystemConfig(dateFormat, timeFormat, diskStrategy, videoFormat,
				language);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}
	}

	public final void setAlarmControl(int channel, int action,
			int mode) {
		byte data[];
		data = session.alarmControl((byte) channel, (byte) action,
				(byte) mode);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}
	}

	public final void setColorConfig(int channel, int brightness, int contrast, int saturation) {
		byte data[];
		data = session.setColorConfig((byte) channel, (byte) brightness, (byte) contrast,
				(byte) 0, (byte) saturation, (byte) (0));
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}
	}

	public final void searchFile(int beginYear, int beginMonth, int beginDay,
			int beginHour, int beginMinute, int endYear, int endMonth,
			int endDay, int endHour, int endMinute, long channelMask,
			ArrayList typeFlags) {
		byte data[];
		int typeMask = 0;
		// 每个录像类型占一位
		for (int i = 0; i < typeFlags.size(); i++) {
			if ((Boolean) typeFlags.get(i))
				typeMask += 1 << i;
		}
		Log.e("ConnectionHelper", " " + typeMask);
		data = session.searchFile(beginYear, beginMonth, beginDay, beginHour,
				beginMinute, endYear, endMonth, endDay, endHour, endMinute,
				channelMask, typeMask);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}
	}

	public final void setNetworkConfig(int tcpPort, int udpPort,
			int mobilePort, int webPort, byte[] ip, byte[] netmask,
			byte[] gateway, byte[] dns, byte[] broadcast, byte ipMode,
			byte protocol) {
		byte data[];
		data = session.setNetWorkConfig(tcpPort, udpPort, mobilePort,
				webPort, ip, netmask, gateway, dns, broadcast,
				ipMode, protocol);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}
	}

	public final void connectDevice(Device dev, int reqId) {
		// State is reset first so onPacket drops data until the new login starts.
		state = ConnectionState.IDLE;
		device = dev;
		requestId = reqId;

		if (device.getP2p() == 1) {

			device.sessionId = channelId;
			if (sender == null)
				sender = new OwspSocket(device.getIp(), device.getPort(), this);

			state = ConnectionState.WAITCONNECT;
			new ConnectThread(sender).start();

		} else {
			if (device.getP2p() == 0) {// 尚未获取
				// Marking 2 before the info thread runs means a second call in the meantime waits
				// in the loop below instead of starting another fetch.
				device.setP2p(2);
				device.sessionType = 2;
				new P2pInfoThread(this).start();
			} else {
				// Blocks the calling thread, polling every 2 s. Types 2 and 3 give up and report a
				// timeout when the info fetch failed (sessionType 1), and any type gives up when
				// the monitor set sessionType -1.
				while (!device.enabled) {
					try {
						System.out.println("等待重连中···");
						Thread.sleep(2000);
						// 是否是各视图在等待
						if ((connectType == 3 || connectType == 2)
								&& device.sessionType == 1) {
							onTimeout();
							notifyDeviceRequest();
							return;
						} else if (device.sessionType == -1) {
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (device.enabled) {
					System.err.println("call p2p connect");

					new P2pConnectThread(this).start();
				} else {
					System.out.println("!!!!!!!!!!!!!!!!!!!!!什么情况");
				}
			}
		}
	}

	public final void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	public final void playRecord(String filename, byte playRecordStyle) {
		// Kept in statics so P2pConnectThread can stop this file on a reused port and its receive
		// loop can test playRecordCmd for 4.
		playRecordFile = filename;
		playRecordCmd = playRecordStyle;
		byte data[];
		data = session.playRecord(filename, (byte) 1, playRecordStyle, 0, 0, 0,
				0, 0);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);

		}
	}

	public final void sendAudio(byte[] audio, short count,
			int minute) {
		byte data[];
		data = session.audioInfoAndData(audio, count, (byte) 1,
				minute);
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);

		}
	}

	@Override
	public final int onEventCode(int code) {
		return 0;
	}

	@Override
	public final int onStatusText(int channelCount, String deviceId) {
		lookup.findStatus(channelCount, deviceId);
		return 0;
	}

	public final void releaseSession() {
		// Playback sessions are disconnected twice, first with connectType and then with 101;
		// other types are disconnected once, with 101. Clearing sender turns later commands into
		// no-ops until a new link is made.
		if (connectType == 2 && sender != null) {
			sender.disconnect(connectType, device, connectHandle, session);
		}
		if (sender != null) {
			sender.disconnect(101, device, connectHandle, session);
		}
		sender = null;
		state = ConnectionState.IDLE;
	}

	public final void suspendChannel(Device d, int channelNo) {
		int position = 0;
		// Handles only the first entry with the same device object and this helper's requestId.
		// The suspend packet goes to the stored port; if channelNo differs, it is also sent to
		// channelNo and that port is disconnected as well. Either way the entry's port becomes -1.
		for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
			if (devices.get(i) == d
					&& requestIds.get(i).intValue() == requestId) {
				byte data[] = session.channelSuspend(requestIds
						.get(i).intValue());
				position = i;
				if (channelNo == connectPorts.get(position)) {
					sender.send(data, data.length, d, connectPorts
							.get(position));
					WelcomeActivity.p2p.P2P_Disconnect(d.sessionId,
							connectPorts.get(position));
					connectPorts.set(position, -1);
				} else {
					sender.send(data, data.length, d, connectPorts
							.get(position));
					WelcomeActivity.p2p.P2P_Disconnect(d.sessionId,
							connectPorts.get(position));
					sender.send(data, data.length, d, channelNo);
					WelcomeActivity.p2p.P2P_Disconnect(d.sessionId, channelNo);
					connectPorts.set(position, -1);
				}
				break;
			}
		}
	}

	@Override
	public final int onCommandResult(int code) {
		return 0;
	}

	public final void getSystemConfig() {
		byte data[];
		data = session.getSystemConfig();
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}
	}

	@Override
	public final int onConfigResponse(int code) {
		return 0;
	}

	public final void getNetworkConfig() {
		byte data[];
		data = session.getNetWorkConfig();
		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}

	}

	@Override
	public final int onTimeout() {
		// Posted as 104, which ConnectionHandler reports as code 2 with the text time out.
		Message msg = Message.obtain(handler);
		msg.what = 104;
		msg.sendToTarget();
		return 0;
	}

	@Override
	public final int onAlarmControlResponse(int code) {
		return 0;
	}

	public final int notifyDeviceRequest() {
		// Posted as 103, which ConnectionHandler reports as code 1 with the text 103.
		Message msg = Message.obtain(handler);
		msg.what = 103;
		msg.sendToTarget();
		return 0;
	}

	/**
	 * Replaces any sender with a TcpSocket on handle; P2pConnectThread calls it with the
	 * P2P_Connect result.
	 */
	public final void createSender(int handle) {
		sender = new TcpSocket(device.getIp(), handle, this);
	}

	@Override
	public final int onStatus(int handle) {
		Log.d("ConnectionHelper", "OnConnect-----" + device.getP2p());
		System.out.println("数据开始发送");
		// Posts 203, builds the login packet from the device's user, password and requestId, and
		// sets LOGIN_PROCESS so onPacket forwards the replies.
		Message st_msg = Message.obtain(handler);
		device.getP2p();
		st_msg.what = 203;
		System.out.println("name = " + device.getUser() + " password = ******");
		byte[] data = session.buildLoginRequest(device.getUser(),
				device.getPassword(), requestId);
		state = ConnectionState.LOGIN_PROCESS;
		st_msg.sendToTarget();
		Log.i("ConnectionHelper", "sendData = " + data.length);
		// An existing sender is kept only on the direct path; otherwise a new TcpSocket on handle
		// replaces it. The login goes out with port -1.
		if (device.getP2p() == 1 && sender != null) {
			if (sender == null)
				sender = new OwspSocket(device.getIp(), device.getPort(), this);
		} else {
			sender = new TcpSocket(device.getIp(), handle, this);
		}
		sender.send(data, data.length, device, -1);

		return 0;
	}

	@Override
	public final int onClose(int force) {
		Message msg = Message.obtain(handler);
		// force becomes the message code: 101 to 109 other than 104 report as code 1 with that
		// number, and 104 reports as time out.
		msg.what = force;
		Log.d("ConnectionHelper", "OnClose  " + force);
		msg.sendToTarget();
		return 0;
	}

	public final void getColorConfig(int id) {
		byte data[];
		data = session.getColorConfig((byte) id);

		if (sender != null) {
			sender.send(data, data.length, device, connectHandle);
			session.setListener(listener);
		}
	}
}
