/*
 * Callbacks from a FileViewEntry: a long tap on its title, and a tap or long tap on an item.
 */
package com.lorbemex.suv.business.dialog;

public interface FileViewListener {

	void onTitleLongClicked(FileViewEntry paramFileViewEntry);

	void onItemClicked(FileViewEntry paramFileViewEntry, int paramInt);

	void onItemLongClicked(FileViewEntry paramFileViewEntry, int paramInt);

}
