/*
 * Multi-choice dialog over count channels that keeps the committed ticks in checked and edits a
 * copy, pending, while it is shown. OK copies pending back into checked and sends the ticked
 * channel numbers to the listener. Cancel just discards pending. show must be called before any
 * dialog callback, since pending is created there.
 */
package com.lorbemex.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Multi-choice dialog of channels labelled "1".."count". OK keeps the ticks and hands the ticked
 * channel numbers (1-based) to the listener; Cancel drops the changes. The ticks stay between
 * shows.
 */
public class ChoiceDialog {
	private final Context context;
	private final String title;
	private final String[] labels;
	/**
	 * Committed ticks, indexed from 0; it changes only in setCheckedItems and confirm.
	 */
	private final boolean[] checked;
	/**
	 * Working copy for the dialog currently shown; it is replaced on every show.
	 */
	private boolean[] pending;
	private ChannelChangeListener listener;

	public ChoiceDialog(Context context, String title, int count, boolean allChecked) {
		this.context = context;
		this.title = title;
		this.labels = new String[count];
		this.checked = new boolean[count];
		// A count of 0 gives an empty list and an empty selection.
		for (int i = 0; i < count; i++) {
			this.labels[i] = String.valueOf(i + 1);
			this.checked[i] = allChecked;
		}
	}

	/**
	 * Ticks the given 0-based positions and unticks the rest; positions outside the list are
	 * ignored.
	 */
	public void setCheckedItems(ArrayList<Integer> positions) {
		for (int i = 0; i < this.checked.length; i++) {
			// contains compares boxed Integers, so with count 4 the positions [0, 2] tick channels
			// 1 and 3.
			this.checked[i] = positions.contains(i);
		}
	}

	public void setSelectionListener(ChannelChangeListener listener) {
		this.listener = listener;
	}

	public void show() {
		// A clone, so ticks made and then cancelled never touch checked.
		this.pending = this.checked.clone();
		DialogListener dialogListener = new DialogListener();
		new AlertDialog.Builder(this.context).setTitle(this.title)
				.setMultiChoiceItems(this.labels, this.pending, dialogListener)
				.setPositiveButton(android.R.string.ok, dialogListener)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * With pending {true, false, true}, checked becomes the same and the listener receives [1, 3].
	 */
	private void confirm() {
		ArrayList<Integer> channels = new ArrayList<Integer>();
		for (int i = 0; i < this.checked.length; i++) {
			this.checked[i] = this.pending[i];
			if (this.checked[i]) {
				channels.add(i + 1);
			}
		}
		if (this.listener != null) {
			this.listener.onChannelsChanged(channels);
		}
	}

	private final class DialogListener implements DialogInterface.OnMultiChoiceClickListener,
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// which is the 0-based row that the user toggled.
			ChoiceDialog.this.pending[which] = isChecked;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ChoiceDialog.this.confirm();
		}
	}
}
