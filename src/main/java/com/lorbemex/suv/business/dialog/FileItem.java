/*
 * Plain data holder for one file entry in a dialog: a display name, an icon resource, a count, and
 * a state that always starts at 0.
 */
package com.lorbemex.suv.business.dialog;

public final class FileItem {
	public FileItem(String name, int iconRes,int count) {
		this.name = name;
		this.iconRes = iconRes;
		this.state = 0;
		this.count = count;
	}
	/**
	 * 文件展示的状态
	 */
	public int state;
	/**
	 * 文件显示的图示
	 */
	public int iconRes;
	/**
	 * 文件名
	 */
	public String name;
	
	public int count;
}
