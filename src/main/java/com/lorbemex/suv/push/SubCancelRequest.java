/*
 * Builds the /ServiceInter/SubCancel request from a phone identifier and the tokens of every
 * online cached device, then records the reply's error code and reason. submitCancel has to run
 * before the request is sent, and it rebuilds the token list on each call.
 */
package com.lorbemex.suv.push;

import com.lorbemex.suv.push.core.rpc.HttpMethod;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;
import com.lorbemex.suv.storage.DeviceCache;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubCancelRequest extends PushResponse {

	public SubCancelRequest(PushCallback cb) {
		super(cb);
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String buildUrl(String baseUrl) {
		return baseUrl + "/ServiceInter/SubCancel?";
	}

	@Override
	public final String getName() {
		return null;
	}

	/**
	 * These defaults stay in place when the reply cannot be parsed, because parseResponse still
	 * returns true.
	 */
	public int    errorCode = -1;
	public String reason = "-1";
	public String devMac = null;
	public int devAlmNum = 0;

	@Override
	public final boolean parseResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			errorCode = jsonObject.getInt("errorcode");
			reason   = jsonObject.getString("reason");
			System.out.println(errorCode + "  " + reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	public final void submitCancel(final String imei) {
		
		devMac = null;
		devAlmNum = 0;
		for(int i = 0 ; i < DeviceCache.getCache().size();i++){
			if(DeviceCache.getCache().get(i).isOnline())
			{
				devAlmNum++;
				// Tokens are joined with '|': two online devices with tokens a and b give "a|b"
				// and DevAlmNum 2.
				if (devAlmNum == 1) {
					devMac = DeviceCache.getCache().get(i).getToken();
				} else {
					devMac += "|"
							+ DeviceCache.getCache().get(i).getToken();
				}
			}
		}

		System.out.println("DevMac =" + devMac);
		addStringParam("Imei", imei);
		addNumberParam("DevAlmNum", devAlmNum);
		// A trailing space is added; with no online device devMac is null, so the value becomes
		// "null ".
		addStringParam("DevMac", devMac + " ");
	}

}
