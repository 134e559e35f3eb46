/*
 * Finishes the device manager activity when its close button is clicked, which removes that
 * screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

/** 设备管理页面关闭按钮的响应 */
final class DevManagerCloseListener implements View.OnClickListener {

	private final DevManagerActivity activity;

	DevManagerCloseListener(DevManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
