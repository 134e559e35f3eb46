/*
 * Receiver of PagedView item events and of the menu's dismissal.
 */
package com.lorbemex.views;

/**
 * Receives the items of a PagedView: a Click item reports (id, Click); a Touch item reports
 * (id, TouchDown) on press and (id, TouchUp) on release.
 */
public interface MenuCallback {
	void onMenuItemSelected(int id, ClickMode mode);

	void onMenuDismissed();
}
