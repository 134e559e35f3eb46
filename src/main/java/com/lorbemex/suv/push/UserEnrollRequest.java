/*
 * Enrolls a user account at /Users/UserEnroll by sending user name, real name, sex, e-mail and
 * password as string query parameters, then reads errorCode and reason from the reply. errorCode
 * starts at -1 and stays there if the reply is not valid JSON.
 */
package com.lorbemex.suv.push;

import android.util.Log;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserEnrollRequest extends PushResponse {

	public int    errorCode;
	public String reason;
	
	public UserEnrollRequest(PushCallback cb) {

		super(cb);
		errorCode = -1;
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/Users/UserEnroll?";
	}

	@Override
	public final String getName() {
		return "UserEnroll";
	}

	public final void setUserInfo(String userName, String realName, String sex,
			String eMail, String passWord) {
		addStringParam("userName", userName);
		addStringParam("realName", realName);
		addStringParam("sex", sex);
		addStringParam("eMail", eMail);
		addStringParam("passWord", passWord);
	}

	@Override
	public final boolean parseResponse(String response) {
		Log.e("UserEnroll", "str = " + response);
		System.out.println("UserEnroll =" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			errorCode = jsonObject.getInt("errorCode");
			reason   = jsonObject.getString("reason");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// True comes back even when parsing failed, so callers can tell success only from
		// errorCode.
		return true;
	}
}
