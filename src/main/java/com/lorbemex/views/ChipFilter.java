/*
 * Veto hook that ChipGroup asks before it acts on a tap at a given index.
 */
package com.lorbemex.views;

/**
 * Asked before a tapped chip changes; a chip for which it answers true is left as it is (the
 * device bar's current device).
 */
public interface ChipFilter {
	boolean canSelect(int index);
}
