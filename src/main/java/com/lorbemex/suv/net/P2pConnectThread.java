/*
 * Opens a P2P link for a helper and serves it on this thread. The handle from P2P_Connect is
 * recorded in ConnectionHelper's static tables, either replacing the port of the entry with the
 * same request id and device or as a new entry. Unused and duplicate ports of the device are then
 * closed. onStatus sends the login, and the receive loop feeds each packet to onPacket until no
 * data comes. A failed connect instead reports a timeout and a device request.
 */
package com.lorbemex.suv.net;

import com.lorbemex.suv.business.WelcomeActivity;

final class P2pConnectThread extends Thread {
	final ConnectionHelper helper;

	P2pConnectThread(ConnectionHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public final void run() {

		int id = helper.requestId;
		// P2P_Connect returns -1 on failure, which the else branch at the end handles.
		int p = WelcomeActivity.p2p.P2P_Connect(helper.device.sessionId);
		if (p != -1) {
			helper.connectHandle = p;
			// Loops only while no sender exists, so a sender from an earlier link is reused.
			while (helper.sender == null)
				helper.createSender(p);
			// id keeps the helper's own id for the reconnect at the end, while requestId may
			// become 255.
			int requestId = id;
			// 除预览、语音外，其他的保存成默认id为255
			if (helper.connectType == 2 || helper.connectType == 3) {
				requestId = 255;
			}
			int position = 0;
			boolean isEditRequestId = false;
			// 不断地遍历，直到找到id
			for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
				if (ConnectionHelper.requestIds.get(i).intValue() == requestId
						&& (ConnectionHelper.devices.get(i)
								.equals(helper.device))) {
					isEditRequestId = true;
					System.out.println("发现对应的设备~~");
					position = i;
					// The matched entry still holds an open port. Playback with a remembered file
					// sends a stop (style 4) for that file on the old port, clears the file and
					// takes the generic path below. Preview and talk suspend and disconnect the
					// old port, store p and return, so this thread sends no login and runs no
					// receive loop.
					if (ConnectionHelper.connectPorts.get(position) != -1) {
						System.out.println("types=" + helper.connectType
								+ "  playRecord=" + ConnectionHelper.playRecordFile);
						if (helper.connectType == 2
								&& ConnectionHelper.playRecordFile != null) {
							System.out.println("关闭前一通道的录像");
							byte[] data = helper.session.playRecord(
									ConnectionHelper.playRecordFile, (byte) 1,
									(byte) 4, 0, 0, 0, 0, 0);
							helper.sender
									.send(data,
											data.length,
											helper.device,
											ConnectionHelper.connectPorts
													.get(position));
									ConnectionHelper.playRecordFile = null;
						} else if (helper.connectType != 3
								&& (helper.connectType == 0 || helper.connectType == 1)) {
							System.err
									.println("预览请求，估计出错了");
							byte[] data = helper.session
									.channelSuspend(requestId);
							helper.sender.send(data, data.length,
									helper.device, ConnectionHelper.connectPorts
											.get(position));
							WelcomeActivity.p2p.P2P_Disconnect(
									helper.device.sessionId,
									ConnectionHelper.connectPorts
											.get(position));
							// 更新连接通道状态
							ConnectionHelper.connectPorts.set(position, p);

							return;
						}
						// 释放上一个端口，再发送请求通道，这里不释放sender
						byte[] data = helper.session.channelSuspend(requestId);
						helper.sender.send(data, data.length, helper.device,
								ConnectionHelper.connectPorts
										.get(position));
						WelcomeActivity.p2p.P2P_Disconnect(
								helper.device.sessionId,
								ConnectionHelper.connectPorts
										.get(position));
						// 更新连接通道状态
						ConnectionHelper.connectPorts.set(position, p);
						helper.onTimeout();
						helper.notifyDeviceRequest();
					} else {
						// A closed entry (-1) simply takes the new port.
						System.out.println("更新对应的设备~~");
						ConnectionHelper.connectPorts.set(position, p);
					}
					break;
				}
			}
			// 未找到对应记录时新增一条
			if (!isEditRequestId) {
				// New entries store the id the lookup above used: 255 for types 2 and 3, the
				// channel's own id for preview and talk.
				ConnectionHelper.requestIds.add(requestId);
				ConnectionHelper.connectPorts.add(p);
				ConnectionHelper.devices.add(helper.device);
				// 将连接标识值设置为false
				ConnectionHelper.connectedFlags.add(false);
				WelcomeActivity.connectionCount++;
			}
			// 关闭所有没用到的端口号，以释放占用的资源
			helper.closeUnusedPorts(helper.device);

			// 检查同一设备是否存在重复的端口
			for (int i = 0; i < WelcomeActivity.connectionCount - 1; i++) {
				if (ConnectionHelper.devices.get(i).equals(helper.device)
						&& ConnectionHelper.connectPorts.get(i) != -1) {
					for (int j = i + 1; j < WelcomeActivity.connectionCount; j++) {
						if (ConnectionHelper.devices.get(j).equals(
								helper.device)
								&& (ConnectionHelper.connectPorts.get(i).equals(ConnectionHelper.connectPorts
										.get(j)))) {
									System.out
											.println("有重复的端口存在！~！~！~！~！");
									byte[] data = helper.session
											.channelSuspend(requestId);
									helper.sender
											.send(data,
													data.length,
													helper.device,
													ConnectionHelper.connectPorts
															.get(i));
									WelcomeActivity.p2p
											.P2P_Disconnect(
													helper.device.sessionId,
													ConnectionHelper.connectPorts
															.get(i));
									ConnectionHelper.connectPorts
											.set(i, -1);
									ConnectionHelper.connectPorts.set(j,
											-1);
								}

							}
				}
			}
			// WAITCONNECT keeps onPacket dropping data until onStatus sends the login and moves to
			// LOGIN_PROCESS.
			helper.state = ConnectionState.WAITCONNECT;
			helper.onStatus(p);
			byte buf[];
			boolean inError = false, retry = true;
			while (true) {
				buf = WelcomeActivity.p2p.P2P_Recv(helper.device.sessionId, p,
						20, 0);
				// No data ends the loop and clears retry. Preview and talk disconnect and set
				// inError when their entry is flagged connected. Playback after a stop command (4)
				// and type 3 disconnect, or report a timeout when no sender exists.
				if (buf == null) {
					System.out.println("没有收到数据   " + helper.requestId
							+ " playRecordCmd =" + ConnectionHelper.playRecordCmd);
					retry = false;
					if (helper.connectType == 0 || helper.connectType == 1) {
						// 视频预览 0 ----語音對講
						if (helper.sender == null) {
							helper.createSender(p);
						}
						helper.sender.disconnect(1, helper.device, p,
								helper.session);
						// pos stays -1 when no entry matches, and then nothing reconnects.
						int pos = -1;
						// 不断地遍历，直到找到id
						for (int i = 0; i < WelcomeActivity.connectionCount; i++) {
							if (ConnectionHelper.requestIds.get(i).intValue() == requestId) {
								if (ConnectionHelper.devices.get(i) == helper.device) {
									pos = i;
								}
							}
						}
						if (pos != -1 && ConnectionHelper.connectedFlags.get(pos)) {
							System.out.println("尝试重连" + requestId);
							inError = true;
						}
						break;

					} else if (helper.connectType == 2
							&& ConnectionHelper.playRecordCmd == 4) {
						if (helper.sender == null) {
							helper.onTimeout();
							helper.notifyDeviceRequest();
							break;
						}
						helper.sender.disconnect(1, helper.device, p,
								helper.session);
						break;

					}
					else if (helper.connectType == 3) {
						if (helper.sender == null) {
							helper.onTimeout();
							helper.notifyDeviceRequest();
							break;
						}
						helper.sender.disconnect(1, helper.device, p,
								helper.session);
						break;
					}
					break;
				}
				
				// An empty buffer also ends the loop but leaves retry true.
				if (buf.length != 0 && p != -1) {
					helper.onPacket(buf);
				} else
					break;
			}
			// Reads as inError || (retry && type 0): a connected preview or talk channel that got
			// null data, or a preview whose loop ended on an empty buffer, is suspended on p and
			// reconnected with the original id on this thread.
			if (inError || retry && (helper.connectType == 0)) {
				System.out.println("重连中·····");
				helper.suspendChannel(helper.device, p);
				helper.connectDevice(helper.device, id);
			}
		} else {
			helper.onTimeout();
			helper.notifyDeviceRequest();
		}
	}

}
