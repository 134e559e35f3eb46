/*
 * Click handler that asks the alarm detail activity to rebuild its list with the "type" key,
 * keeping only a reference to that activity.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class AlarmDetailTypeClickListener implements View.OnClickListener {
    final AlarmDetailActivity alarmDetailActivity;

    AlarmDetailTypeClickListener(AlarmDetailActivity alarmdetailactivity) {
        super();
        alarmDetailActivity = alarmdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        alarmDetailActivity.refreshList("type");
    }
}
