package com.lorbemex.suv.business;

import com.lorbemex.suv.push.GetAlarmDetailRequest;

/**
 * Sends the alarm-detail request on a background thread. It uses the stored push user id, the
 * time of the last fetch and startTime.
 */
final class AlarmDetailLoader extends Thread {
	final AlarmDetailActivity   activity;

	AlarmDetailLoader(AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.pushClient = new GetAlarmDetailRequest(activity.callback);
		activity.pushClient.setTimeRange(activity.deviceStore.getUserId(),
				activity.deviceStore.getTempTime(), activity.startTime);
		activity.pushConfig.send(activity.pushClient);
	}

}
