/*
 * Forwards a tap on an AlarmGroup row, by position, to the group's ListListener; nothing happens
 * while no listener is set.
 */
package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final AlarmGroup owner;

	ListItemClickListener(AlarmGroup alarmGroup) {
		this.owner = alarmGroup;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (this.owner.listener != null) {
			this.owner.listener.onItemClicked(this.owner, paramInt);
		}

	}
}
