/*
 * Logs in at /Users/UserLogin with a user name and password and, only when the reply's errorCode
 * is 1, keeps the returned device array and user id. Here 1 is the value that unlocks those
 * fields, while the ServiceInter requests test for 0.
 */
package com.lorbemex.suv.push;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserLoginRequest extends PushResponse {

	public int    errorCode;
	public String reason;
	public JSONArray devices;
	public int userId;
	
	public UserLoginRequest(PushCallback cb) {
		super(cb);
		errorCode = -1;
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/Users/UserLogin?";
	}

	@Override
	public final String getName() {
		return "UserLogin";
	}

	public final void setCredentials(String userName, String passWord) {

		addStringParam("userName", userName);
		addStringParam("passWord", passWord);
	}

	@Override
	public final boolean parseResponse(String str) {

		try {
			JSONObject jsonObject = new JSONObject(str);
			errorCode = jsonObject.getInt("errorCode");
			reason   = jsonObject.getString("reason");
			// For any other code, devices and userId keep their earlier values.
			if(errorCode == 1 )
			{
				devices = jsonObject.getJSONArray("devices");
				userId = jsonObject.getInt("userID");
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Always true; a reply that is not valid JSON or lacks errorCode leaves errorCode at -1
		// from the constructor.
		return true;
	}
}
