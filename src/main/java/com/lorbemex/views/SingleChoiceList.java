/*
 * Thin subclass that passes its context, items and title unchanged to SingleSelector and adds
 * nothing of its own.
 */
package com.lorbemex.views;

import android.content.Context;

import com.lorbemex.suv.business.dialog.SingleSelector;

import java.util.ArrayList;

/**
 * The settings screens' titled single-choice list: the dialog package's SingleSelector.
 */
public class SingleChoiceList extends SingleSelector {
	public SingleChoiceList(Context context, ArrayList<String> items, String title) {
		super(context, items, title);
	}
}
