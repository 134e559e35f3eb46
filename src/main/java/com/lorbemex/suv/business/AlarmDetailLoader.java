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
		activity.alarmRequest = new GetAlarmDetailRequest(activity.callback);
		activity.alarmRequest.setTimeRange(activity.settings.getUserId(),
				activity.settings.getTempTime(), activity.startTime);
		activity.pushRequester.send(activity.alarmRequest);
	}

}
