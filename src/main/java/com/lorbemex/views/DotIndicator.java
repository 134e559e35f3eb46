/*
 * Page indicator built as a horizontal LinearLayout of ImageViews. images must hold at least two
 * drawables.
 */
package com.lorbemex.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page. The current page's dot shows images[0], every other dot
 * images[1].
 */
public class DotIndicator extends LinearLayout {
	private final int[] images;
	/**
	 * Kept across setCount, so rebuilding the dots keeps the highlight on the same page.
	 */
	private int current;

	public DotIndicator(Context context, int[] images) {
		super(context);
		this.images = images;
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setCount(int count) {
		this.removeAllViews();
		// 4 dp on every side of each dot: a density of 3.0 gives 12 px.
		int margin = (int) (4 * this.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			this.addView(new ImageView(this.getContext()), lp);
		}
		this.setCurrent(this.current);
	}

	/**
	 * A position outside 0..count-1 leaves every dot unhighlighted.
	 */
	public void setCurrent(int position) {
		this.current = position;
		for (int i = 0; i < this.getChildCount(); i++) {
			((ImageView) this.getChildAt(i)).setImageResource(i == position ? this.images[0] : this.images[1]);
		}
	}
}
