/*
 * Builds and shows a choice dialog for whichever encode option field was tapped. The field's view
 * id picks the fixed list of values offered. Every item shares one EncodeOptionItemListener, which
 * writes the chosen value back into that same field.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.SelectingDialog;

final class EncodeOptionMenuListener implements View.OnClickListener {
	private final EncodeConfigActivity activity;

	EncodeOptionMenuListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View menuItem) {
		// The tapped view must be a TextView, because it is both the source of the id and the
		// target of the chosen text.
		final TextView optionView = (TextView) menuItem;
		SelectingDialog dialog = new SelectingDialog(activity, "");
		EncodeOptionItemListener itemListener = new EncodeOptionItemListener(
				this, optionView);
		switch (menuItem.getId()) {
		case R.id.text1: /*分辨率*/
			dialog.addItem("960H", itemListener);
			dialog.addItem("D1", itemListener);
			dialog.addItem("HD1", itemListener);
			dialog.addItem("CIF", itemListener);
			break;
		case R.id.text2: /*帧率*/
			dialog.addItem("25", itemListener);
			break;
		case R.id.text3: /*码流控制*/
			dialog.addItem("可变码流", itemListener);
			dialog.addItem("限定码流", itemListener);
			break;
		case R.id.text4: /*图像质量*/
			dialog.addItem("好", itemListener);
			break;
		case R.id.text5: /*码流*/
			dialog.addItem("256K", itemListener);
			dialog.addItem("384K", itemListener);
			dialog.addItem("512K", itemListener);
			dialog.addItem("640K", itemListener);
			dialog.addItem("768K", itemListener);
			dialog.addItem("1M", itemListener);
			dialog.addItem("1.5M", itemListener);
			dialog.addItem("2M", itemListener);
			break;
		case R.id.text6:
			dialog.addItem("1", itemListener);
			break;
		// Ids text11 to text16 cover the same kinds of option as text1 to text6 but with their own
		// value lists. For example, bitrate offers 256K to 512K here instead of 256K to 2M.
		case R.id.text11: /*分辨率*/
			dialog.addItem("CIF", itemListener);
			break;
		case R.id.text12: /*帧率*/
			dialog.addItem("5", itemListener);
			break;
		case R.id.text13: /*码流控制*/
			dialog.addItem("可变码流", itemListener);
			dialog.addItem("限定码流", itemListener);
			break;
		case R.id.text14: /*图像质量*/
			dialog.addItem("很差", itemListener);
			break;
		case R.id.text15: /*码流*/
			dialog.addItem("256K", itemListener);
			dialog.addItem("384K", itemListener);
			dialog.addItem("512K", itemListener);
			break;
		case R.id.text16:
			dialog.addItem("1", itemListener);
			break;
		}
		// An id that matches no case still shows the dialog, just with no items.
		dialog.show();
	}
}
