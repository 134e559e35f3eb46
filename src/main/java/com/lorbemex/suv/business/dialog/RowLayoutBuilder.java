/*
 * Builds a vertical container 96 pixels tall that holds the given labels as centered black
 * TextViews, spread over one, two or three RowLayout rows by label count. Up to 11 labels go in
 * one row, 12 to 22 in two rows, and 23 to 32 in three rows. Empty strings are appended where
 * needed so every row has the same number of cells. A count of 0, or of 33 and above, leaves the
 * container empty. Callers read the result through getContainer after construction.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class RowLayoutBuilder {


	private LinearLayout container;
	private Context context;

	public LinearLayout getContainer() {
		return this.container;
	}

	/**
	 * The list is padded in place, so the caller sees the extra empty strings afterwards. Every
	 * element must be a CharSequence, or the cast when setting the text fails.
	 */
	public RowLayoutBuilder(Context context, ArrayList subLabels) {
		this.context = context;

		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 96);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(lp);

		android.widget.LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams object is shared by every label. RowLayout's onMeasure replaces each
		// child's width anyway.
		labelParams.gravity = Gravity.CENTER_VERTICAL;

		int numSubLabels = subLabels.size();
		if (numSubLabels > 0 && numSubLabels <= 11) {
			LinearLayout rowA = new RowLayout(this, context, 1);
			for (int i = 0; i < numSubLabels; i++) {
				TextView itemView = new TextView(context);
				itemView.setText((CharSequence) subLabels.get(i));
				itemView.setGravity(Gravity.CENTER);
				itemView.setTextColor(Color.BLACK);
				itemView.setLayoutParams(labelParams);
				rowA.addView(itemView);
			}
			container.addView(rowA);
		} else if (numSubLabels > 11 && numSubLabels <= 22) {
			LinearLayout rowA = new RowLayout(this, context, 2);
			LinearLayout rowB = new RowLayout(this, context, 2);
			// An odd count gets one empty label so both rows match: 13 labels become 14, giving
			// rows of 7 and 7.
			if (numSubLabels % 2 != 0) {
				subLabels.add("");
				numSubLabels++;
			}
			for (int i = 0; i < numSubLabels; i++) {
				TextView itemView = new TextView(context);
				itemView.setText((CharSequence) subLabels.get(i));
				itemView.setGravity(Gravity.CENTER);
				itemView.setTextColor(Color.BLACK);
				itemView.setLayoutParams(labelParams);
				// The first half of the labels fills the top row and the rest fills the second
				// row.
				if (i < numSubLabels / 2) {
					rowA.addView(itemView);
				} else {
					rowB.addView(itemView);
				}
			}
			container.addView(rowA);
			container.addView(rowB);
		} else if (numSubLabels >= 22 && numSubLabels < 33) {
			LinearLayout rowA = new RowLayout(this, context, 3);
			LinearLayout rowB = new RowLayout(this, context, 3);
			LinearLayout rowC = new RowLayout(this, context, 3);
			// Pads the count up to a multiple of three. For example, 25 (remainder 1) gets two
			// blanks and becomes 27, 26 gets one blank and becomes 27, and 24 stays as it is.
			if (numSubLabels % 3 == 1) {
				numSubLabels += 2;

				subLabels.add("");
				subLabels.add("");
			} else if (numSubLabels % 3 == 2) {
				numSubLabels++;

				subLabels.add("");
			}
			for (int i = 0; i < numSubLabels; i++) {
				TextView itemView = new TextView(context);
				itemView.setText((CharSequence) subLabels.get(i));
				itemView.setGravity(Gravity.CENTER);
				itemView.setTextColor(Color.BLACK);
				itemView.setLayoutParams(labelParams);
				// With 27 labels, indices 0 to 8 go to the first row, 9 to 17 to the second, and
				// 18 to 26 to the third.
				if (i < numSubLabels / 3) {
					rowA.addView(itemView);
				} else if ((i >= numSubLabels / 3)
						&& (i < numSubLabels * 2 / 3)) {
					rowB.addView(itemView);
				} else {
					rowC.addView(itemView);
				}
			}
			container.addView(rowA);
			container.addView(rowB);
			container.addView(rowC);
		}
	}
}
