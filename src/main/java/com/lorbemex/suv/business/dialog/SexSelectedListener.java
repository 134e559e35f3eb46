/*
 * Maps the sex spinner choice onto the panel's sex code: position 0 gives "1" and any other
 * position gives "0". When nothing is selected it also falls back to "1".
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class SexSelectedListener implements AdapterView.OnItemSelectedListener {
	final RegisterPanel owner;

	SexSelectedListener(RegisterPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Prints the chosen position to standard output.
		System.out.println("Arg2 = " + paramInt);
		if (paramInt == 0) {
			this.owner.sex = "1";
		} else
			this.owner.sex = "0";
		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> paramAdapterView) {
		this.owner.sex = "1";
	}
}
