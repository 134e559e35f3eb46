/*
 * Sends a task's device details to the push server off the calling thread. It builds a
 * ServerLocator at the stored address, fills cloudService with the task's fields and sends it; the
 * reply goes to CloudSyncListener.
 */
package com.lorbemex.suv.data;

import com.lorbemex.suv.push.ServerLocator;

/**
 * 设备同步—推送方式实现
 *
 */
final class CloudSyncThread
	extends Thread {
	
	final DeviceCommandTask request;
	 
	CloudSyncThread(DeviceCommandTask task) {
		this.request = task;
	}

	@Override
	public final void run()
	{
		request.cloudClient = new ServerLocator();
		request.cloudClient.setAddress(request.settings.getPushServerAddress());
		request.cloudService.addDevice(request.type,request.channel,request.name,request.ip,request.user, request.port, request.p2p, request.password,request.extra);
		request.cloudClient.send(request.cloudService);
	}
}
