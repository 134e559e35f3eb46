package com.lorbemex.suv.business;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.SingleSelector;
import com.lorbemex.suv.business.dialog.SingleSelectorListener;

/**
 * Maps the chosen mode label to alarmMode: home is 1, outside is 2, sleep is 3.
 */
final class DevModeSelectListener implements SingleSelectorListener {
    final DevAlarmConfActivity devAlarmConfActivity;

    DevModeSelectListener(DevAlarmConfActivity devalarmconfactivity) {
        super();
        devAlarmConfActivity = devalarmconfactivity;
    }

    @Override
    public final void onSelected(SingleSelector selector, int position) {
        String s = selector.getItemText(position);
        // The match is on display text, so list items must equal these resource strings exactly.
        // Any other text leaves the mode unchanged.
        if (s.equals(devAlarmConfActivity.getResources().getString(
                R.string.home_mode))) {
            devAlarmConfActivity.alarmMode = 1;
        } else if (s.equals(devAlarmConfActivity.getResources().getString(
                R.string.outside_mode))) {
            devAlarmConfActivity.alarmMode = 2;
        } else if (s.equals(devAlarmConfActivity.getResources().getString(
                R.string.sleep_mode))) {
            devAlarmConfActivity.alarmMode = 3;
        }
    }
}
