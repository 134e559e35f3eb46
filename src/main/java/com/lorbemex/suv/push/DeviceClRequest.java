/*
 * Builds a GET request to the /Users/DeviceCl path and reads back an error code and reason.
 * addDevice adds the operation, the user id and one JSON-encoded device description as query
 * parameters through the PushResponse helpers, and parseResponse fills the public fields once the
 * reply arrives.
 */
package com.lorbemex.suv.push;

import android.util.Log;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceClRequest extends PushResponse {

	public int    errorCode;
	
	public String reason;

	public DeviceClRequest(PushCallback cb) {
		super(cb);
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/Users/DeviceCl?";
	}

	public final void addDevice(int operation, long uid, String deviceID,
			String deviceName, String deviceIP, int devicePort,
			int deviceChannel, String deviceUserName, String devicePassWord) {

		// The operation is sent as text, while userID goes through the number helper.
		addStringParam("operation", String.valueOf(operation));
		addNumberParam("userID", uid);
		JSONObject deviceConfig = new JSONObject();

		System.out.println("deviceID--> " + deviceID + " deviceName-->"
				+ deviceName + "  deviceIP-->" + deviceIP + "  devicePort-->"
				+ devicePort + "  deviceChannel-->" + deviceChannel
				+ "  deviceUserName-->" + deviceUserName + "  devicePassWord-->***");
		// devicePort and deviceChannel go into the JSON as numbers and the rest as strings; a null
		// value leaves its key out of the object.
		try {
			deviceConfig.put("deviceID", deviceID);
			deviceConfig.put("deviceName", deviceName);
			deviceConfig.put("deviceIP", deviceIP);
			deviceConfig.put("devicePort", devicePort);
			deviceConfig.put("deviceChannel", deviceChannel);
			deviceConfig.put("deviceUserName", deviceUserName);
			deviceConfig.put("devicePassWord", devicePassWord);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The whole device object travels as one text value under the key device.
		addStringParam("device", deviceConfig.toString());
	}

	@Override
	public final String getName() {
		return "DeviceCl";
	}

	@Override
	public final boolean parseResponse(String response) {
		Log.e("DeviceCl", "str = " + response);

		// Unlike the ServiceInter requests, this reply is read with the key errorCode, with a
		// capital C.
		try {
			JSONObject jsonObject = new JSONObject(response);
			errorCode = jsonObject.getInt("errorCode");
			reason   = jsonObject.getString("reason");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true even when parsing fails; errorCode then keeps its earlier value, 0 on a new
		// object.
		return true;
	}
}
