package com.lorbemex.suv.push.platform;

/*
 * 实现绑定百度推送结果回调接口
 */
public interface UserIdCallback {
	/**
	 * 获得绑定回调结果
	 * 注意：如果绑定超时，userId会为null
	 * 
	 * @param userId
	 *            百度推送的userId
	 */
	public void onUserId(String userId);
}
