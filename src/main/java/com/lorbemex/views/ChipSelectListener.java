/*
 * Callback for user taps on ChipGroup chips, never for programmatic changes.
 */
package com.lorbemex.views;

/**
 * Told when the user taps a chip of a ChipGroup, with the chip's new state.
 */
public interface ChipSelectListener {
	void onItemChecked(int index, boolean checked);
}
