/*
 * Subscribes one device's channels to a set of alarm types at /ServiceInter/Subscribe.
 * addSubscription packs the device id, channel mask and type mask into a subscribes JSON array
 * sent with the uid, and parseResponse keeps the reply's results array, error code and reason. It
 * returns false only when the reply cannot be decoded; a server error still returns true with
 * errorCode set.
 */
package com.lorbemex.suv.push;

import android.util.Log;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订阅请求
 */
public class SubscribeRequest extends PushResponse {

	public int		 errorCode;
	public String errorMsg;
	public String			 reason;		
	
	public JSONArray results;

	public SubscribeRequest(PushCallback callback) {
		super(callback);
		results = null;
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/ServiceInter/Subscribe?";
	}

	public final void addSubscription(int uid, String devID, long channelMask,
			int typeMask) {

		JSONObject job1 = new JSONObject();
		JSONArray ja = new JSONArray();
		JSONObject job = new JSONObject();
		try {

			job.put("devid", devID);
			job.put("channelmask", channelMask);
			job.put("typemask", typeMask);
			ja.put(job);
			// The result has the shape
			// {"subscribes":[{"devid":...,"channelmask":...,"typemask":...}]}.
			job1.put("subscribes", ja);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		addNumberParam("uid", uid);
		addStringParam("subscribes", job1.toString());
	}

	@Override
	public final String getName() {
		return "Subscribe";
	}

	@Override
	public final boolean parseResponse(String response) {

		try {
			JSONObject jsonobject = new JSONObject(response);
			errorCode = jsonobject.getInt("errorcode");
			reason = jsonobject.getString("reason");
			
			results = jsonobject.getJSONArray("results");
			Log.e("Subscribe", "str" + results);
			// Only with exactly one result and a nonzero errorCode is that result's reason added
			// to the top-level reason on a new line.
			if(results.length() ==1 && errorCode !=0){
			JSONObject  pushdestobj =results.getJSONObject(0) ;
			reason += "\n"+ pushdestobj.getString("reason");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// results may already hold the new array if the failure came in the lines after it was
			// read.
			errorMsg = "解码失败:" + e.toString();
			return false;
		}
		return true;
	}

}
