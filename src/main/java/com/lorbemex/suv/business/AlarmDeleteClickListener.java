/*
 * Deletes the selected alarm log entries on click. Each entry is removed from the full list and
 * from its group's adapter, and a group with no rows left is dropped from the screen. Every group
 * then returns to normal display, the toolbar leaves multi-select, and the entries are removed
 * from the log store after the screen is updated.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.AlarmGroup;
import com.lorbemex.suv.business.dialog.AlarmLogAdapter;
import com.lorbemex.suv.storage.AlarmItem;

/** 删除所选报警日志 */
final class AlarmDeleteClickListener implements View.OnClickListener {
	final AlarmDetailActivity activity;

	AlarmDeleteClickListener(AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When nothing is selected, only a toast is shown and no state changes.
		if (0 == activity.selectedLogs.size()) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.no_flie_selected, Toast.LENGTH_SHORT).show();
			return;
		}
		/** 从界面上删除 */
		AlarmGroup group = null;
		AlarmLogAdapter adapter = null;
		for (AlarmItem item : activity.selectedLogs) {
			activity.allLogs.remove(item);

			// Every selected item must have a group in logToGroup. That group's adapter is
			// refreshed right away.
			group = activity.logToGroup.get(item);
			adapter = group.adapter;
			adapter.removeLog(item);
			adapter.notifyDataSetChanged();
			// 当分组中没有子项时直接删除该分组
			if (0 == adapter.getLogs().size()) {
				activity.contentLayout.removeView(group.getView());
			}
		}
		// Rows may have been removed, so each remaining group's adapter is set back to display
		// mode 0 and its view height is recomputed.
		for (AlarmGroup ag : activity.groupViews) {
			ag.adapter.setDisplayMode(0);
			ag.adapter.notifyDataSetChanged();
			ag.refreshViewHeight();
		}

	
		activity.cancelButton.setVisibility(View.GONE);
		activity.editButton.setVisibility(View.VISIBLE);
		activity.selectAllButton.setVisibility(View.GONE);
		activity.returnButton.setVisibility(View.VISIBLE);
		activity.deleteLayout.setVisibility(View.GONE);
		activity.multiSelect = false;

		/** 从存储器中删除 */
		activity.logStore.removeAll(activity.selectedLogs);
		// The empty tip is added only once every log is gone.
		if (activity.allLogs.isEmpty()) {
			activity.contentLayout.addView(activity.emptyTip);
		}
		
	}
}
