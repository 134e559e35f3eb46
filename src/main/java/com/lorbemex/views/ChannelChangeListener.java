/*
 * Callback for a channel selection, fired only when the dialog's OK is pressed.
 */
package com.lorbemex.views;

import java.util.ArrayList;

/**
 * Receives the channels confirmed in a ChoiceDialog: 1-based channel numbers in ascending order,
 * in a new list on every confirm.
 */
public interface ChannelChangeListener {
	void onChannelsChanged(ArrayList<Integer> channels);
}
