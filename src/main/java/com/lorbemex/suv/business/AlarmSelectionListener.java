/*
 * Reacts to a tap on one alarm row in the detail list and takes one of two paths, chosen by the
 * activity's multiSelect flag. Outside edit mode it shows a dialog with the alarm's time, device
 * name, channel and type, and it marks an unread alarm as read and saves the log store. In edit
 * mode it toggles the row's selection, keeps selectedLogs and the select-all button in step with
 * it, and updates the delete count label.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.AlarmGroup;
import com.lorbemex.suv.business.dialog.ListListener;
import com.lorbemex.suv.storage.AlarmItem;

final class AlarmSelectionListener implements ListListener {
    final AlarmDetailActivity alarmDetailActivity;

    AlarmSelectionListener(AlarmDetailActivity alarmdetailactivity) {
        super();
        alarmDetailActivity = alarmdetailactivity;
    }

    @Override
    public final void onItemClicked(AlarmGroup alarmgroup, int position) {
        // The row is looked up by its position in the tapped group's adapter, not by its position
        // in allLogs.
        AlarmItem cur = alarmgroup.adapter.getLog(position);
        if (!alarmDetailActivity.multiSelect) {
            String confirmText = alarmDetailActivity.getResources()
                    .getString(R.string.confirm);
            // The confirm button of the dialog built below does nothing but dismiss it.
            AlarmDialogDismissListener dismissListener = new AlarmDialogDismissListener(
                    this);
            (new AlertDialog.Builder(alarmDetailActivity))
                    .setTitle(R.string.alarm)
                    .setMessage(
                            (new StringBuilder(
                                    alarmDetailActivity.getResources().getText(
                                            R.string.alarm_dialog_time)))
                                    .append("：").append(cur.getDate())
                                    .append(" ").append(cur.getTime())
                                    .append("\n")
                                    .append(
                                            alarmDetailActivity
                                                    .getResources()
                                                    .getText(
                                                            R.string.alarm_dialog_devicename))
                                    .append("：")
                                    .append(cur.getDeviceName())
                                    .append("\n")
                                    .append(
                                            alarmDetailActivity
                                                    .getResources()
                                                    .getText(
                                                            R.string.channel))
                                    .append("：")
                                    .append(cur.getChannel())
                                    .append("\n")
                                    .append(
                                            alarmDetailActivity
                                                    .getResources()
                                                    .getText(
                                                            R.string.alarm_dialog_type))
                                    .append("：").append(cur.getType())
                                    .toString())
                    .setPositiveButton(confirmText, dismissListener)
                    .create().show();
            // Only an unread item triggers the redraw and logStore save, so reopening a read
            // alarm touches nothing. markRead comes first so the redraw shows the new state.
            if (!cur.isRead()) {
                cur.markRead();
                alarmgroup.adapter.notifyDataSetChanged();
                alarmDetailActivity.logStore.save();
            }
        } else {
            // Any tap clears allSelected and restores the select-all drawable. The check below sets it
            // again once the selection is complete.
            if (alarmDetailActivity.allSelected) {
                alarmDetailActivity.allSelected = false;
                alarmDetailActivity.selectAllButton
                        .setBackgroundDrawable(alarmDetailActivity
                                .getResources().getDrawable(
                                        R.drawable.allselectbuttonselector));
            }
            // The membership change is decided from the flag before it is flipped at the end: an
            // unselected item is added and a selected one is removed.
            if (!cur.isSelected()) {
                alarmDetailActivity.selectedLogs.add(cur);
            } else {
                alarmDetailActivity.selectedLogs.remove(cur);
            }
            // Comparing sizes with allLogs detects a full selection; for example, 3 of 3 alarms
            // selected sets allSelected and shows the deselect-all look. This check only sets the
            // flag, and the branch above is what clears it.
            if (alarmDetailActivity.selectedLogs.size() == alarmDetailActivity.allLogs
                    .size()) {
                alarmDetailActivity.allSelected = true;
                alarmDetailActivity.selectAllButton
                        .setBackgroundDrawable(alarmDetailActivity
                                .getResources().getDrawable(
                                        R.drawable.allnotselectselector));
            }
            // The item's own flag is flipped last, after selectedLogs was updated from its old
            // value, and then the group redraws to show the new check state.
            cur.setSelected(!cur.isSelected());
            alarmgroup.adapter.notifyDataSetChanged();
            // The label shows the delete text followed by the count; for example, two taps on
            // different unselected rows give "(2)".
            String title = alarmDetailActivity.getResources().getText(R.string.delete) + "(%d)";
            alarmDetailActivity.deleteText.setText(String.format(title,  alarmDetailActivity.selectedLogs
                    .size()));
        }
    }
}
