/*
 * Carries one device's details for a cloud sync and starts sending them as soon as it is
 * constructed.
 */
package com.lorbemex.suv.data;

import android.content.Context;

import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.push.DeviceClRequest;
import com.lorbemex.suv.push.ServerLocator;

/**
 * 设备命令任务
 */
public final class DeviceCommandTask {
	ServerLocator cloudClient;
	DeviceClRequest cloudService;
	PushSettings settings;
	int channel;
	int type;
	String name;
	String ip;
	String user;
	int port;
	String password;
	String extra;
	int p2p;
	
	public DeviceCommandTask(Context context, int type, int ucloudChannelCount, String name, String ip, String user, int port, String password, String serial, int p2p){
		this.type = type;
		this.channel = ucloudChannelCount;
		this.name = name;
		this.ip = ip;
		this.user = user;
		this.port = port;
		this.password = password;
		this.extra = serial;
		this.p2p = p2p;
		
		this.settings = new PushSettings(context);
		// The listener gets this task and the context so it can show the reply as a toast. Every
		// field is set before the thread starts, because the thread reads them; cloudClient is
		// filled in by that thread.
		this.cloudService = new DeviceClRequest(new CloudSyncListener(this, context));

		//开始同步
		new CloudSyncThread(this).start();
	}
}
