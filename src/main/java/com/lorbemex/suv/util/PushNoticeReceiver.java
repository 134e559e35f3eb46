package com.lorbemex.suv.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorbemex.suv.business.ShowAlarmActivity;
import com.lorbemex.suv.push.platform.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * These overrides replace the base behaviour for messages: a pushed message opens ShowAlarmActivity.
 * The bind result goes on to the base class, which reports it to PushManager.
 */
public class PushNoticeReceiver extends PushMessageReceiver {
	private final String tag = "PushNoticeReceiver";

	@Override
	public final void a(int errCode, String requestId){

	}

	@Override
	public final void a(Context context, String message,
			String customContentString) {

		Log.e("PushNoticeReceiver", "message = " + message);
		if (message != null) {
			String content = "";

			try {
				JSONObject jsonObj = new JSONObject(message);
				@SuppressWarnings("unused")
				String title = jsonObj.getString("title");
				content = jsonObj.getString("custom_content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    	// The task list is empty when the app has no task of its own.
	    	List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    	ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
	    	// An alarm screen already on top is finished before a new one starts.
	    	if ( cn != null && cn.getClassName().equals(ShowAlarmActivity.class.getName()) ){
	    		ShowAlarmActivity.instance.finish();
	    	}
			intent.setClass(context, ShowAlarmActivity.class);
			// This flag is required when starting an activity from a receiver's context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// content stays empty when message is not parsable JSON.
			intent.putExtra("content", content);
			context.startActivity(intent);
		}
	}

	@Override
	public final void a(Context context, String userId) {
		Log.e("PushNoticeReceiver","recvbind");
		super.a(context, userId);
	}

	@Override
	public final void a(Context context, String title, String description,
			String customContentString) {
		super.a(context, title, description, customContentString);
	}

}
