/*
 * Inflates a layout pairing a title text with an action button and exposes setters for the title,
 * the button background and the button tag.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

public final class MessageButtonView extends RelativeLayout
{
	TextView titleView;
	Button actionButton;

	public MessageButtonView(Context context)
	{
		super(context);

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mtextview, this);

		titleView = (TextView) findViewById(R.id.textview111);
		actionButton = (Button) findViewById(R.id.beijing);
	}

	public Button getActionButton()
	{
		return actionButton;
	}

	public void setActionBackground(int d)
	{
		actionButton.setBackgroundResource(d);
	}

	public void setTitleText(String text)
	{
		titleView.setText(text);
	}

	/**
	 * The int is autoboxed to an Integer, so getTag returns an Integer object.
	 */
	public void setActionTag(int tag)
	{
		actionButton.setTag(tag);
	}
}
