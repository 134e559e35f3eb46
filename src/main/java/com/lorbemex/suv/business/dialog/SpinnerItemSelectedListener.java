/*
 * Leaves only the chosen position flagged in the dialog's selected list, then tells the dialog's
 * callback which position was chosen.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final PlatformSelectDialog owner;

	SpinnerItemSelectedListener(PlatformSelectDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Clears every flag first, then sets the chosen one on exit, so with 3 items and position
		// 2 the flags become false, false, true. The position must be below the list size.
		for (int i = 0;; i++) {
			if (i >= this.owner.selected.size()) {
				this.owner.selected.set(paramInt, Boolean.valueOf(true));
				this.owner.listener.onSelected(paramInt);
				return;
			}
			this.owner.selected.set(i, Boolean.valueOf(false));
		}
	}

	/**
	 * The flags and the callback are left as they were.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
