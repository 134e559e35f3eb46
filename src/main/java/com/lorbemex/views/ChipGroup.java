/*
 * Horizontally scrolling row of TextView chips whose checked state is kept in a list parallel to
 * the views. A tap first asks the optional filter, which can block it. The tap then updates the
 * state and background through select or deselect and reports the new state to the listener.
 * Programmatic changes go through the same setChecked path but never reach the listener. The
 * spacing and mode setters affect later chips and taps only.
 */
package com.lorbemex.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A scrolling row of labelled chips, each checked or not, drawn with the checked or the normal
 * background. A tap toggles the chip (or, in single-select mode, checks it and unchecks the
 * others) and tells the listener. select, deselect, setChannelOpen and setChannelClosed only
 * change what is shown and tell nobody.
 */
public class ChipGroup {
	private final HorizontalScrollView root;
	private final LinearLayout row;
	private final int checkedBackground;
	private final int normalBackground;
	private final float textSize;
	private final ArrayList<TextView> chips = new ArrayList<TextView>();
	/**
	 * Same order and length as chips; addChip and clear keep the two in step.
	 */
	private final ArrayList<Boolean> checked = new ArrayList<Boolean>();
	/**
	 * 0 until setDefaultSpacing; only chips added afterwards get the margin.
	 */
	private int spacing;
	private boolean singleSelect;
	private ChipSelectListener listener;
	private ChipFilter filter;

	public ChipGroup(Context context, int checkedBackground, int normalBackground, int textSize) {
		this.checkedBackground = checkedBackground;
		this.normalBackground = normalBackground;
		this.textSize = textSize;
		this.root = new HorizontalScrollView(context);
		this.root.setHorizontalScrollBarEnabled(false);
		this.row = new LinearLayout(context);
		this.row.setOrientation(LinearLayout.HORIZONTAL);
		this.row.setGravity(Gravity.CENTER_VERTICAL);
		this.root.addView(this.row);
	}

	public void setDefaultSpacing() {
		// 5 dp in pixels: a density of 2.0 gives 10 px on each side of a chip.
		this.spacing = (int) (5 * this.root.getResources().getDisplayMetrics().density);
	}

	public View getRootView() {
		return this.root;
	}

	public void setSelectListener(ChipSelectListener listener) {
		this.listener = listener;
	}

	public void setFilter(ChipFilter filter) {
		this.filter = filter;
	}

	public void enableSingleSelect() {
		this.singleSelect = true;
	}

	/**
	 * Keeps the listener, the filter and the single-select mode.
	 */
	public void clear() {
		this.row.removeAllViews();
		this.chips.clear();
		this.checked.clear();
	}

	public int getChipCount() {
		return this.chips.size();
	}

	/**
	 * Adds an unchecked chip that reports itself as index; labelGravity 0 centres the label.
	 */
	public void addChip(int index, String label, int labelGravity) {
		TextView chip = new TextView(this.root.getContext());
		chip.setText(label);
		chip.setTextSize(this.textSize);
		// 0 is not a usable gravity here, so it is mapped to CENTER; any other value is used as
		// given.
		chip.setGravity(labelGravity == 0 ? Gravity.CENTER : labelGravity);
		chip.setBackgroundResource(this.normalBackground);
		chip.setOnClickListener(new ChipClickListener(index));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(this.spacing, 0, this.spacing, 0);
		this.row.addView(chip, lp);
		this.chips.add(chip);
		this.checked.add(false);
	}

	/**
	 * Checks the chip; in single-select mode every other chip is unchecked.
	 */
	public void select(int index) {
		// Unchecks every chip, then checks the one at index.
		if (this.singleSelect) {
			for (int i = 0; i < this.chips.size(); i++) {
				this.setChecked(i, false);
			}
		}
		this.setChecked(index, true);
	}

	public void deselect(int index) {
		this.setChecked(index, false);
	}

	public void setChannelOpen(int index) {
		this.setChecked(index, true);
	}

	public void setChannelClosed(int index) {
		this.setChecked(index, false);
	}

	private boolean isChecked(int index) {
		// An index out of range reads as unchecked instead of throwing.
		return index >= 0 && index < this.checked.size() && this.checked.get(index);
	}

	private void setChecked(int index, boolean on) {
		// An index out of range is ignored silently.
		if (index < 0 || index >= this.chips.size()) {
			return;
		}
		this.checked.set(index, on);
		this.chips.get(index).setBackgroundResource(on ? this.checkedBackground : this.normalBackground);
	}

	private void onChipTapped(int index) {
		// A filter answer of true ends the tap, with no state change and no listener call.
		if (this.filter != null && this.filter.canSelect(index)) {
			return;
		}
		// In single-select mode on is always true: tapping the chip that is already checked checks
		// it again and reports true once more.
		boolean on = this.singleSelect || !this.isChecked(index);
		if (on) {
			this.select(index);
		} else {
			this.deselect(index);
		}
		if (this.listener != null) {
			// Called after the state and background have changed, so the listener sees the new
			// state.
			this.listener.onItemChecked(index, on);
		}
	}

	private final class ChipClickListener implements View.OnClickListener {
		private final int index;

		ChipClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			ChipGroup.this.onChipTapped(this.index);
		}
	}
}
