/*
 * Registers an app user with the push service at /ServiceInter/UserRegister, sending name, from,
 * puid, pname, app name, phone identifier and language as query parameters. parseResponse reads
 * errorcode and reason and, only when the code is 0, the assigned uid; any decode failure returns
 * false with errorCode -1.
 */
package com.lorbemex.suv.push;

import android.util.Log;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterRequest extends PushResponse {

	public int		 errorCode;
	
	public String			 reason;
	public int uid;
	public UserRegisterRequest(PushCallback cb) {
		super(cb);
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/ServiceInter/UserRegister?";
	}

	public final void setRegisterInfo(String userName, String from,
			String puid, String pname, String appname, String imei,
			String language) {
		addStringParam("uName", userName);
		// hasUser is always sent as the text false.
		addStringParam("hasUser", String.valueOf(false));
		addStringParam("from", from);
		addStringParam("puid", puid);
		addStringParam("pname", pname);
		addStringParam("appname", appname);
		addStringParam("imei", imei);
		addStringParam("language", language);

	}

	@Override
	public final String getName() {
		return "UserRegister";
	}

	@Override
	public final boolean parseResponse(String response) {
		Log.e("UserRegister", "str = " + response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			errorCode = jsonObject.getInt("errorcode");
			reason   = jsonObject.getString("reason");
			// uid keeps 0 or its earlier value unless errorcode is 0.
			if(errorCode == 0)
			uid = jsonObject.getInt("uid");
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or bad JSON gives errorCode -1, even if a code was read just before
			// the failure.
			errorCode = -1;
			return false;
		}
		return true;
	}
}
