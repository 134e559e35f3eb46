/*
 * Shows a toast for the push server's reply to the cancel request that SyncThread sends.
 */
package com.lorbemex.suv.data;

import android.content.Context;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.SubCancelRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

final class SyncResultListener 
	implements PushCallback {
	final ExitHelper helper;
	private final Context context;

	SyncResultListener(ExitHelper p1, Context paramContext)
	{
		this.helper = p1;
		this.context = paramContext;
	}
 
	@Override
	public final void onResponse(PushResponse paramPushApiResponse, int paramInt) {
		// A null response is reported as a failure.
		if (paramPushApiResponse == null){
			Toast.makeText(this.context, 
				R.string.synchronous_fail, 
				Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The response is cast to SubCancelRequest, the type of pushService that SyncThread sends.
		SubCancelRequest pushService = (SubCancelRequest)paramPushApiResponse;

		// Success needs both errorCode 0 and reason equal to "0"; anything else shows the failure
		// toast.
		if ( (pushService.errorCode == 0) && (pushService.reason.equals("0")) ){
			Toast.makeText(this.context, 
				R.string.synchronous_success, 
				Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(this.context, 
				R.string.synchronous_fail, 
				Toast.LENGTH_SHORT).show();
		}
	}
}
