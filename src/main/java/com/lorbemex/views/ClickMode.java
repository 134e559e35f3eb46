/*
 * Item modes and reported events. addItem treats any mode other than Touch as Click.
 */
package com.lorbemex.views;

/**
 * Click and Touch are the modes of a PagedView item. A Touch item reports TouchDown when pressed
 * and TouchUp when released or when its touch is cancelled.
 */
public enum ClickMode {
	Click, Touch, TouchDown, TouchUp
}
