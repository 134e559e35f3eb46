/*
 * Callback that receives the page a pager has moved to.
 */
package com.lorbemex.views;

/**
 * Told the logical index of the page that a pager has moved to.
 */
public interface PageChangeListener {
	void onPageSelected(int page);
}
