/*
 * Menu of icon-and-label items laid out in pages inside a ScrollableViewGroup, with a DotIndicator
 * on top at the bottom centre that follows page changes. populate must run before addItem, because
 * addItem uses the pager and the dots. Items are placed into pages that are created on demand.
 * Each item gets one listener object that turns clicks or touch events into MenuCallback calls.
 */
package com.lorbemex.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

import java.util.ArrayList;

/**
 * Pages of items (icon above label) in a ScrollableViewGroup, with a dot per page below. A Click
 * item reports onMenuItemSelected(id, Click); a Touch item reports onMenuItemSelected(id, TouchDown) when
 * pressed and onMenuItemSelected(id, TouchUp) when released or cancelled (the pager cancels a touch that
 * turns into a swipe). The listener is read when the item is used.
 */
public class PagedView {
	private final Context context;
	/**
	 * null until populate runs, as are pager and dots.
	 */
	private FrameLayout root;
	private ScrollableViewGroup pager;
	private DotIndicator dots;
	private final ArrayList<LinearLayout> pages = new ArrayList<LinearLayout>();
	private MenuCallback listener;

	public PagedView(Context context) {
		this.context = context;
	}

	/**
	 * Builds the pager and its dots; pages are added as items name them.
	 */
	public void populate() {
		this.root = new FrameLayout(this.context);
		this.pager = new ScrollableViewGroup(this.context);
		this.pager.disableCircular();
		this.pager.resetStartPage();
		this.root.addView(this.pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		this.dots = new DotIndicator(this.context, new int[] { R.drawable.darkdot, R.drawable.lightdot });
		this.root.addView(this.dots, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Page changes go straight to the dots, so the highlight follows the visible page.
		this.pager.setPageListener(new DotPageListener(this.dots));
	}

	public void addItem(int id, int page, int labelRes, int iconRes, ClickMode mode) {
		// Creates every missing page up to this one: page 2 on an empty menu creates pages 0, 1
		// and 2.
		while (this.pages.size() <= page) {
			LinearLayout newPage = new LinearLayout(this.context);
			newPage.setOrientation(LinearLayout.HORIZONTAL);
			newPage.setGravity(Gravity.CENTER_VERTICAL);
			this.pages.add(newPage);
			this.pager.addView(newPage);
			// Rebuilt after each new page so the dot count always matches the page count.
			this.dots.setCount(this.pages.size());
		}
		TextView item = new TextView(this.context);
		item.setText(labelRes);
		item.setGravity(Gravity.CENTER);
		// The icon goes at the top position, so it appears above the label.
		item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		item.setClickable(true);
		ItemListener itemListener = new ItemListener(id);
		// A touch listener replaces click handling for Touch items; every other mode gets a click
		// listener.
		if (mode == ClickMode.Touch) {
			item.setOnTouchListener(itemListener);
		} else {
			item.setOnClickListener(itemListener);
		}
		// Width 0 with weight 1 shares the page's width equally among its items.
		this.pages.get(page).addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
	}

	public View getView() {
		return this.root;
	}

	public void setListener(MenuCallback listener) {
		this.listener = listener;
	}

	private final class ItemListener implements View.OnClickListener, View.OnTouchListener {
		private final int id;

		ItemListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View view) {
			if (PagedView.this.listener != null) {
				PagedView.this.listener.onMenuItemSelected(this.id, ClickMode.Click);
			}
		}

		/**
		 * Returns false so that the item still shows its pressed state.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The masked action drops the pointer index bits, so the comparisons below match
			// whichever finger is involved.
			int action = event.getActionMasked();
			// Events that arrive while no listener is set are dropped, not queued.
			if (PagedView.this.listener != null) {
				if (action == MotionEvent.ACTION_DOWN) {
					PagedView.this.listener.onMenuItemSelected(this.id, ClickMode.TouchDown);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					PagedView.this.listener.onMenuItemSelected(this.id, ClickMode.TouchUp);
				}
			}
			return false;
		}
	}

	private static final class DotPageListener implements PageChangeListener {
		private final DotIndicator dots;

		DotPageListener(DotIndicator dots) {
			this.dots = dots;
		}

		@Override
		public void onPageSelected(int page) {
			this.dots.setCurrent(page);
		}
	}
}
