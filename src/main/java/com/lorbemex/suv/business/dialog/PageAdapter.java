package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorbemex.suv.data.RecordFile;

import java.util.List;

/**
 * Adapter over the owner's pages. Each position's view is a TimeBar built in refreshPages, so
 * refreshPages must run before getView is asked for a position.
 */
final class PageAdapter extends BaseAdapter {
	final RecordListView owner;

	public int pageSize = 0;

	PageAdapter(RecordListView ra) {
		this.owner = ra;
	}

	/**
	 * A pagesize of 0 reuses the last stored size. The size actually used is stored afterwards,
	 * and the list is then told to redraw.
	 */
	public final void refreshPages(int pagesize) {
		owner.timeBars.clear();
		if (pagesize == 0) {
			pagesize = this.pageSize;
		}

		for (int i = 0; i < getCount(); ++i) {
			if (owner.timeBars.containsKey(i)) {
				continue;
			}

			owner.timeBar = new TimeBar(owner.context, pagesize,
					owner.hourCount/owner.visibleDays*pagesize,
					owner.displayStart, owner.displayEnd, owner.markerListener);

			// only records lying completely inside the visible range are shown
			for (RecordFile r : (List<RecordFile>) owner.dayLists.get(i)) {
				if ((r.startTime.toMillis() >= owner.displayStart.toMillis())
						&& (r.endTime.toMillis() <= owner.displayEnd.toMillis())) {
					owner.timeBar.addRecord(r);
				}

			}

			owner.timeBar.scrollTo(0F);
			owner.timeBars.put(i, owner.timeBar);
		}

		this.pageSize = pagesize;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return owner.dayLists.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return (List) owner.dayLists.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup view2) {
		// The recycled view is ignored and the prebuilt page is returned. With
		// FOCUS_AFTER_DESCENDANTS the group takes focus only when no child wants it.
		ViewGroup v2 = (ViewGroup) ((TimeBar) owner.timeBars.get(pos)).getView();
		v2.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		return v2;

	}
};
