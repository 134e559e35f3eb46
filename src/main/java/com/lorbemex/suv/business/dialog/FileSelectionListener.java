/*
 * Receives taps and long taps on a FileManagerEntry grid item, by position.
 */
package com.lorbemex.suv.business.dialog;

public interface FileSelectionListener {

	void onItemClicked(FileManagerEntry paramFileManagerEntry, int paramInt);

	void onItemLongClicked(FileManagerEntry paramFileManagerEntry, int paramInt);

}
