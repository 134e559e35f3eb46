/*
 * Receives a tapped row's position before the check mark moves to it.
 */
package com.lorbemex.suv.business.dialog;

public interface SingleSelectorListener
{
	void onSelected(SingleSelector selector, int position);
}
