/*
 * Receives the push server's reply to a device-sync request and shows a short success or failure
 * toast.
 */
package com.lorbemex.suv.data;

import android.content.Context;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.DeviceClRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

/**
 * 设备操作回调——通过推送方式
 */
final class CloudSyncListener
	 implements PushCallback {
	private final Context context;
	final DeviceCommandTask request; 
	 

	CloudSyncListener(DeviceCommandTask request, Context context) {
		this.request = request;
		this.context = context;
	}
 
	@Override
	public final void onResponse(PushResponse paramPushApiResponse, int paramInt) {
		// A null response is shown as a failure.
		if (paramPushApiResponse == null) {
			Toast.makeText(this.context, R.string.cloud_synchronous_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// The response is cast to DeviceClRequest, the type of the cloudService that
		// CloudSyncThread sends.
		DeviceClRequest requestc = (DeviceClRequest)paramPushApiResponse;
		// Only error codes 603, 604 and 605 count as success; any other code shows the failure
		// toast.
		if ((requestc.errorCode == 603) || (requestc.errorCode == 604) || (requestc.errorCode == 605)) {
			Toast.makeText(this.context, R.string.cloud_synchronous_success, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this.context, R.string.cloud_synchronous_failed, Toast.LENGTH_SHORT).show();
	}
}
