/*
 * Receives the position chosen in a PlatformSelectDialog spinner.
 */
package com.lorbemex.suv.business.dialog;

public interface ChannelSelectCallback {

	void onSelected(int paramInt);
	
}
