/*
 * Switches the alarm detail screen into multi-select edit mode when tapped. It resets the shared
 * selection state on AlarmDetailActivity (multiSelect, selectedLogs, allSelected), swaps the
 * toolbar buttons, and then tells every group adapter to redraw in selection mode.
 * AlarmExitEditClickListener reverses these same fields.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.AlarmGroup;

import java.util.Iterator;

final class AlarmEnterEditClickListener implements View.OnClickListener {
    final AlarmDetailActivity alarmDetailActivity;

    AlarmEnterEditClickListener(AlarmDetailActivity alarmdetailactivity) {
        super();
        alarmDetailActivity = alarmdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        // The select-all button starts in its not-yet-all-selected look, which matches allSelected
        // being reset below.
        alarmDetailActivity.selectAllButton
                .setBackgroundDrawable(alarmDetailActivity
                        .getResources().getDrawable(
                                R.drawable.allselectbuttonselector));
        // The delete label restarts at a count of 0, shown as the delete string followed by "(0)",
        // because selectedLogs is emptied next.
        alarmDetailActivity.deleteText.setText(alarmDetailActivity
                .getResources().getText(R.string.delete)
                + "(0)");
        alarmDetailActivity.multiSelect = true;
        alarmDetailActivity.selectedLogs.clear();
        // Nothing is selected now, so the next select-all tap selects everything.
        alarmDetailActivity.allSelected = false;

        alarmDetailActivity.editButton.setVisibility(View.GONE);
        alarmDetailActivity.returnButton.setVisibility(View.GONE);
        alarmDetailActivity.selectAllButton.setVisibility(View.VISIBLE);
        alarmDetailActivity.cancelButton.setVisibility(View.VISIBLE);
        alarmDetailActivity.deleteLayout.setVisibility(View.VISIBLE);

        for (Iterator iterator = alarmDetailActivity.groupViews.iterator(); iterator
                .hasNext();) {
            AlarmGroup alarmgroup = (AlarmGroup) iterator.next();
            // 1 switches the adapter into edit (selection) mode
            alarmgroup.adapter
                    .setDisplayMode(1);
            alarmgroup.adapter.notifyDataSetChanged();
        }
    }
}
