/*
 * Copies the text of the option tapped in a selection dialog into the option field that opened the
 * dialog. The tapped view must be a TextView.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.TextView;

final class EncodeOptionItemListener implements View.OnClickListener {
	final EncodeOptionMenuListener parent;
	private final TextView textView;

	EncodeOptionItemListener(EncodeOptionMenuListener parent, TextView textView) {
		this.parent = parent;
		this.textView = textView;
	}

	@Override
	public void onClick(View dialog) {
		TextView selected = (TextView) dialog;
		textView.setText(selected.getText()); 
	}
}
