/*
 * Receives the position of a tapped row in an AlarmGroup list.
 */
package com.lorbemex.suv.business.dialog;

public interface ListListener {

	void onItemClicked(AlarmGroup paramAlarmGroup, int paramInt);

}
