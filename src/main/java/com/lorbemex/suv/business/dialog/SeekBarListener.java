/*
 * Progress callback; RecordSeekListener passes the value to TimeBar.scrollTo as a ratio.
 */
package com.lorbemex.suv.business.dialog;

public interface SeekBarListener
 {
	 void onProgress(float progress);
}
