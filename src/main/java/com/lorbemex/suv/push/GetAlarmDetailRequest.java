/*
 * Asks the /ServiceInter/GetAlarmDetail path for one user's alarm records between two times and
 * keeps the reply's error code, reason and raw alarmDetails array. setTimeRange adds the query
 * parameters before the request runs, and parseResponse fills the fields afterwards.
 */
package com.lorbemex.suv.push;

import android.util.Log;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmDetailRequest extends PushResponse {

	public int		 errorCode;
	
	public String			 reason;
	
    public JSONArray alarmDetails;
	public GetAlarmDetailRequest(PushCallback cb) {
		super(cb);
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/ServiceInter/GetAlarmDetail?";
	}

	/**
	 * All three values go through the number helper; nothing here checks the unit or the order of
	 * startTime and endTime.
	 */
	public final void setTimeRange(long uid, long startTime, long endTime) {
		addNumberParam("uid", uid);
		addNumberParam("startTime", startTime);
		addNumberParam("endTime", endTime);
	}

	@Override
	public final String getName() {
		return "GetAlarmDetail";
	}

	@Override
	public final boolean parseResponse(String response) {
		Log.e("GetAlarmDetail", "str = " + response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			errorCode = jsonObject.getInt("errorcode");
			reason   = jsonObject.getString("reason");
			
			alarmDetails = jsonObject.getJSONArray("alarmDetails");
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or bad JSON gives errorCode -1 and false, while fields read before the
			// failure keep their new values.
			errorCode = -1;
			return false;
		}
		return true;
	}
}
