/*
 * Inflates the retrieve_password layout into itself and wires the retrieve button to
 * RetrieveClickListener, which stores the typed address in email. The back button is only exposed
 * through getBackButton, so the host sets what a tap on it does.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.Relicam.ujet.suv.R;

public final class RetrievePasswordView extends RelativeLayout
{
	EditText emailInput;
	Button backButton;
	String email;
	Button retrieveButton;

	public final Button getBackButton()
	{
		return this.backButton;
	}

	public RetrievePasswordView(Context context)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Using this as the root attaches the inflated views, so the findViewById calls below can
		// reach them.
		inflater.inflate(R.layout.retrieve_password, this);

		this.emailInput = ((EditText) findViewById(R.id.email));
		this.backButton = ((Button) findViewById(R.id.retrieve_back_btn));

		this.retrieveButton = ((Button) findViewById(R.id.retrieve));
		this.retrieveButton.setOnClickListener(new RetrieveClickListener(this));
	}
}
