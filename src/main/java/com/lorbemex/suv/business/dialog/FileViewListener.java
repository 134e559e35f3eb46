package com.lorbemex.suv.business.dialog;

/**
 * Callbacks from a FileViewEntry. The int arguments are adapter positions.
 */
public interface FileViewListener {

	void onTitleLongClicked(FileViewEntry entry);

	void onItemClicked(FileViewEntry entry, int position);

	void onItemLongClicked(FileViewEntry entry, int position);

}
