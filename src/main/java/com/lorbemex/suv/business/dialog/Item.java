/*
 * Plain data holder for one selectable row: a title, a selected flag, an optional thumbnail
 * bitmap, and a status that starts at 0.
 */
package com.lorbemex.suv.business.dialog;

import android.graphics.Bitmap;

public final class Item {

	public Item(String title,boolean selected) {
		this.title = title;
		this.status = 0;
		this.selected = selected;
	}
	
	public boolean selected;
	/**
	 * 展示的title
	 */
	public String title;

	public Bitmap thumbnail;
	
	public int status;
}
