/*
 * Finishes the encode config activity when its close button is clicked, which removes that screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

/** 编码配置页面关闭按钮的响应 */
final class EncodeCloseListener implements View.OnClickListener {
	private final EncodeConfigActivity activity;

	EncodeCloseListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
