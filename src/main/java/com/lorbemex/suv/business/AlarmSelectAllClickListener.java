/*
 * Handles the select-all button in edit mode. It flips the shared allSelected flag on
 * AlarmDetailActivity, then fills or empties selectedLogs to match, updates each group adapter and
 * refreshes the delete count label.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.AlarmGroup;
import com.lorbemex.suv.storage.AlarmItem;

import java.util.Iterator;

/**
 * Toggles between selecting every alarm and clearing the selection. allSelected holds the current
 * state.
 */
final class AlarmSelectAllClickListener implements View.OnClickListener {
    final AlarmDetailActivity alarmDetailActivity;

    AlarmSelectAllClickListener(AlarmDetailActivity alarmdetailactivity) {
        super();
        alarmDetailActivity = alarmdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        alarmDetailActivity.allSelected = !alarmDetailActivity.allSelected;
        if (alarmDetailActivity.allSelected) {
            // Selecting all: the button switches to its deselect look, and every log from each
            // group adapter is appended to selectedLogs before that adapter marks its rows
            // selected and redraws.
            alarmDetailActivity.selectAllButton
                    .setBackgroundResource(R.drawable.allnotselectselector);
            for (Iterator iterator = alarmDetailActivity.groupViews.iterator(); iterator
                    .hasNext();) {
                AlarmGroup alarmgroup = (AlarmGroup) iterator.next();
                for (Iterator iterator1 = alarmgroup.adapter.getLogs().iterator(); iterator1
                        .hasNext();) {
                    AlarmItem alarmitem = (AlarmItem) iterator1.next();
                    alarmDetailActivity.selectedLogs.add(alarmitem);
                }

                alarmgroup.adapter.selectAll();
                alarmgroup.adapter.notifyDataSetChanged();
            }

        } else {
            alarmDetailActivity.selectAllButton
                    .setBackgroundResource(R.drawable.allselectbuttonselector);
            for (Iterator iterator2 = alarmDetailActivity.groupViews.iterator(); iterator2
                    .hasNext();) {
                AlarmGroup alarmgroup1 = (AlarmGroup) iterator2.next();
                // The clear runs once per group, so the outcome is an empty list whenever there is
                // at least one group.
                alarmDetailActivity.selectedLogs.clear();
                alarmgroup1.adapter.deselectAll();
                alarmgroup1.adapter.notifyDataSetChanged();
            }

        }
        // The label is the delete text plus "(%d)", filled with the selection size; for example, 5
        // selected gives the delete text followed by "(5)".
        String title = alarmDetailActivity.getResources().getText(R.string.delete) + "(%d)";
        alarmDetailActivity.deleteText.setText(String.format(title,
                alarmDetailActivity.selectedLogs.size()));
    }
}
