/*
 * Queries the /ServiceInter/GetSubscribe path for the alarm types that one device's channels are
 * subscribed to. addSubscribeQuery wraps a single device id and channel mask in a getSubs JSON
 * object sent with the uid, and parseResponse takes typemask from the first subscribe entry of the
 * first subscribes item. It returns false both for a server error and for a reply that cannot be
 * decoded.
 */
package com.lorbemex.suv.push;

import android.util.Log;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubscribeRequest extends PushResponse {

	public int		 errorCode;
	public String errorMsg;
	public String			 reason;
	public int typeMask;
    public JSONArray subscribes;
	public GetSubscribeRequest(PushCallback cb) {
		super(cb);
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/ServiceInter/GetSubscribe?";
	}

	public final void addSubscribeQuery(int uid, String devID, long channelMask) {
		JSONArray jsonArray = new JSONArray();
		JSONObject job = new JSONObject();
		JSONObject job1 = new JSONObject();

		try {
			job.put("devid", devID);
			job.put("channelmask", channelMask);
			jsonArray.put(job);
			// The result has the shape {"getSubs":[{"devid":...,"channelmask":...}]} and is sent
			// as the getSubs parameter.
			job1.put("getSubs", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		addNumberParam("uid", uid);
		addStringParam("getSubs", job1.toString());

	}

	@Override
	public final String getName() {
		return "getSubs";
	}

	@Override
	public final boolean parseResponse(String response) {
		Log.e("GetSubscribe", "str = " + response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			errorCode = jsonObject.getInt("errorcode");
			reason   = jsonObject.getString("reason");
			subscribes = jsonObject.getJSONArray("subscribes");
			// The first element is read before errorCode is checked, so an empty array goes
			// straight to the catch below and sets errorMsg.
			JSONObject  subscribesobj = subscribes.getJSONObject(0);

			if (errorCode != 0) {
				// On a server error the item's own reason is added on a new line after the
				// top-level reason.
				reason += "\n" + subscribesobj.getString("reason");
				return false;
			} else{
				JSONArray ja = subscribesobj.getJSONArray("subscribe");

			   JSONObject  jsonObj = ja.getJSONObject(0);
			   // Only the first subscribe entry is read; typeMask keeps its old value if parsing
			   // fails before this point.
			   typeMask = jsonObj.getInt("typemask");
			   Log.e("Receivermask", typeMask + "");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// errorMsg is set only on a decode failure; server errors are reported through
			// errorCode and reason.
			errorMsg = "解码失败:" + e.toString();
			return false;
		}
			return true;
	}
}
