/*
 * Leaves multi-select edit mode and undoes what AlarmEnterEditClickListener set up. It restores
 * the normal toolbar, clears the selected flag on each selected alarm item, puts every group
 * adapter back into display mode 0 and redraws it, and finally empties selectedLogs.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.business.dialog.AlarmGroup;
import com.lorbemex.suv.storage.AlarmItem;

import java.util.Iterator;

final class AlarmExitEditClickListener implements View.OnClickListener {
    final AlarmDetailActivity alarmDetailActivity;

    AlarmExitEditClickListener(AlarmDetailActivity alarmdetailactivity) {
        super();
        alarmDetailActivity = alarmdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        alarmDetailActivity.multiSelect = false;
        alarmDetailActivity.selectAllButton.setVisibility(View.GONE);
        alarmDetailActivity.returnButton.setVisibility(View.VISIBLE);
        alarmDetailActivity.cancelButton.setVisibility(View.GONE);
        alarmDetailActivity.editButton.setVisibility(View.VISIBLE);
        alarmDetailActivity.deleteLayout.setVisibility(View.GONE);
        // Each item's selected flag is cleared before the adapters redraw, so no row is drawn as
        // still checked.
        for (Iterator iterator = alarmDetailActivity.selectedLogs.iterator(); iterator
                .hasNext(); ((AlarmItem) iterator.next()).setSelected(false)) {
        }
        for (Iterator iterator1 = alarmDetailActivity.groupViews.iterator(); iterator1
                .hasNext();) {
            AlarmGroup alarmgroup = (AlarmGroup) iterator1.next();
            alarmgroup.adapter.setDisplayMode(0);
            alarmgroup.adapter.notifyDataSetChanged();
        }

        // The list is emptied only after the loop above has walked it to clear the flags.
        alarmDetailActivity.selectedLogs.clear();
    }
}
