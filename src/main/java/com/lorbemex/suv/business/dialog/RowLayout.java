/*
 * Horizontal row that splits its measured width evenly among its children, whatever widths they
 * ask for. RowLayoutBuilder stacks one to three of these rows in a 96-pixel container.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class RowLayout extends LinearLayout {
	final RowLayoutBuilder owner;

	public RowLayout(RowLayoutBuilder rowlayoutbuilder, Context context,
			int numSubLabels) {
		super(context);
		this.owner = rowlayoutbuilder;
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 96 / numSubLabels);
		setLayoutParams(lp);
	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		// This is integer division. A 100-wide row with 3 children gives each child 33, which
		// leaves 1 pixel unused.
		int measuredWidth = getMeasuredWidth() / childCount;
		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			View childView = getChildAt(childIndex);
			int measuredMeasureSpec = android.view.View.MeasureSpec
					.makeMeasureSpec(measuredWidth,
							android.view.View.MeasureSpec.EXACTLY);
			childView.measure(measuredMeasureSpec, heightMeasureSpec);
		}

	}
}
