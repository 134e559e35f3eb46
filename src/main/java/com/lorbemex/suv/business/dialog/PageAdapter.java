package com.lorbemex.suv.business.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorbemex.suv.data.ConfigResponseK;

import java.util.List;

/**
 * Adapter over the owner's pages. Each position's view is a RecordPage built in refreshPages, so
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
		owner.pageViews.clear();
		if (pagesize == 0) {
			pagesize = this.pageSize;
		}

		for (int i = 0; i < getCount(); ++i) {
			if (owner.pageViews.containsKey(i)) {
				continue;
			}

			owner.currentPage = new RecordPage(owner.context, pagesize,
					owner.viewWidth/owner.totalTime*pagesize,
					owner.rangeStart, owner.rangeEnd, owner.timeScale);

			// only records lying completely inside the visible range are shown
			for (ConfigResponseK r : (List<ConfigResponseK>) owner.pages.get(i)) {
				if ((r.startTime.getTime() >= owner.rangeStart.getTime())
						&& (r.endTime.getTime() <= owner.rangeEnd.getTime())) {
					owner.currentPage.addRecord(r);
				}

			}

			owner.currentPage.setScrollOffset(0F);
			owner.pageViews.put(i, owner.currentPage);
		}

		this.pageSize = pagesize;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return owner.pages.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return (List) owner.pages.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup view2) {
		// The recycled view is ignored and the prebuilt page is returned. 0x40000 is
		// FOCUS_AFTER_DESCENDANTS: the group takes focus only when no child wants it.
		ViewGroup v2 = (ViewGroup) ((RecordPage) owner.pageViews.get(pos)).getView();
		v2.setDescendantFocusability(0x40000);
		return v2;

	}
};
