/*
 * Inflates a user panel that shows the current user name and a config button, and passes clicks on
 * to another ActionHandler. The name comes first from DevList.onlineUser, then from the
 * constructor's username argument if one is given. A click forwards a non-empty name through
 * setUserName and otherwise calls onShow. The remaining ActionHandler methods do nothing here.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.DevList;
import com.lorbemex.suv.storage.PushSettings;

public final class UserManagerView extends RelativeLayout implements
		View.OnClickListener, ActionHandler {

	ActionHandler listener;
	/**
	 * This field is static, so every instance shares one TextView reference: the one found by the
	 * most recently constructed panel.
	 */
	static TextView userNameView;
	Button configButton;
	String text = null;
	PushSettings helper;
	String detail = null;

	public UserManagerView(Context context, ActionHandler actionListener,
			String username) {
		super(context);
		this.listener = actionListener;

		helper = new PushSettings(this.getContext());
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.user_manager, this);

		userNameView = (TextView) this.findViewById(R.id.user_name_online);
		configButton = (Button) this.findViewById(R.id.user_config);
		configButton.setOnClickListener(this);
		if (DevList.onlineUser != null) {
			userNameView.setText(DevList.onlineUser);
		}
		// The username is read as "name,detail". For example, "user1,extra" shows user1 and stores
		// extra in detail. A string without a comma makes parts[1] throw
		// ArrayIndexOutOfBoundsException.
		if (username != null) {
			String[] parts = username.split(",");
			userNameView.setText(parts[0]);
			detail = parts[1];
		}

	}

	@Override
	public void goBack() {

	}

	@Override
	public int showLoginPanel() {
		return 0;
	}

	@Override
	public void setUserName(String username) {
		listener.setUserName(username);
	}

	@Override
	public void changeUser() {
	}

	@Override
	public void onShow() {
		listener.onShow();
	}

	@Override
	public void logOff() {
	}

	@Override
	public void onLoginSucceeded() {

	}

	@Override
	public void onClick(View v) {
		// An empty label sends the click to listener.onShow instead of setUserName.
		text = userNameView.getText().toString();
		if (text != null && !text.equals("")) {
			setUserName(text);
		} else {
			onShow();
		}
	}
}
