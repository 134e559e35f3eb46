package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class SexSelectedListener implements AdapterView.OnItemSelectedListener {
	final RegisterPanel owner;

	SexSelectedListener(RegisterPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		System.out.println("Arg2 = " + position);
		// Position 0 is stored as "1" and any other as "0". No selection also gives "1".
		if (position == 0) {
			this.owner.sex = "1";
		} else
			this.owner.sex = "0";
		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		this.owner.sex = "1";
	}
}
