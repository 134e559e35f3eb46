/*
 * Handles the push service's callbacks through four overrides of a, and each one logs what it
 * gets. The two-string a passes a bind's user id to PushManager in a broadcast limited by
 * BIND_RESULT_PERMISSION, and it also stores the id. The three-string a parses the message JSON
 * and the nested custom_content JSON, then broadcasts on_message. The other two only log.
 */
package com.lorbemex.suv.push.platform;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	private PushPreferences preferences;

	@Override
	public void a(Context context, String title, String description,
			String customContentString) {
		Log.e("PushMessageReceiver", "sssssss");

		String notifyString = "通知被点击\n" + "title:" + title + "\n"
				+ "description:" + description
				+ "customContentString:"
				+ customContentString + "\n";
		Log.d("PushMessageReceiver", notifyString);
	}

	@Override
	public void a(Context context, String message, String customContentString) {
		Log.e("PushMessageReceiver", "receive message!!");

		String messageString = "收到消息\n" + "内容是:" + customContentString + "\n"
				+ "tags:" + "message:" + message + "\n";
		Log.d("PushMessageReceiver", messageString);

		// content keeps the custom_content text even when the nested parse fails later, and it
		// stays empty when the outer parse fails.
		String content = "";
		try {

			JSONObject jsonObj = new JSONObject(message);
			String title = jsonObj.getString("title");
			content = jsonObj.getString("custom_content");
			JSONObject jsonobj1 = new JSONObject(content);
			String deviceID = jsonobj1.getString("deviceID");
			final int type = jsonobj1.getInt("type");
			final int channel = jsonobj1.getInt("channel");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("content  =" + content);
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo cinfo = manager.getRunningTasks(1).get(0);
		ComponentName topActivity = cinfo.topActivity;
		Intent intent = new Intent();
		intent.setAction("on_message");
		// The on_message broadcast carries fixed values, msgId 0 and an empty pushTime, and none
		// of the parsed fields.
		intent.putExtra("msgId", (long) 0);
		intent.putExtra("pushTime", "");
		context.sendBroadcast(intent);
	}

	@Override
	public void a(Context context, String userId) {
		Log.e("PushMessageReceiver", "userId = " + userId);
		Intent intent = new Intent();
		intent.setAction("on_bindresult");
		intent.putExtra("on_platUid", userId);
		context.sendBroadcast(intent, PushManager.BIND_RESULT_PERMISSION);
		// Saving here as well keeps the user id even when no PushManager receiver is listening for
		// the broadcast.
		preferences = new PushPreferences(context);
		preferences.saveUserId(userId);
	}

	@Override
	public void a(int errCode, String requestId) {
		String unbindString = "解绑成功\n" + "errCode:" + errCode + "requestId" + requestId
				+ "\n";
		Log.d("PushMessageReceiver", unbindString);
	}
}
