/*
 * Shows the signed-in user's name with back, log-off and change-user buttons. It forwards each
 * choice to the host ActionHandler. Log-off and change-user refuse to proceed while any cached
 * device is both recording and flagged. Otherwise they prune the device cache, clear the login
 * fields held in static fields of UserManagerView and LoginPanel, and reset the stored cloud user.
 * Those static fields must already be set when the buttons are pressed.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.DevList;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;

public final class LogOffView extends RelativeLayout implements View.OnClickListener, ActionHandler
{
	/**
	 * Host that receives goBack, changeUser and logOff after this view has done its own checks.
	 */
	ActionHandler listener;

	Context context;

	TextView userNameView;
	Button backButton;
	Button logOffButton;
	Button changeUserButton;

	PushSettings settings;

	public LogOffView(Context context, ActionHandler listener, String username)
	{
		super(context);

		this.listener = listener;
		this.context = context;

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.log_off, this);

		settings = new PushSettings(context);

		userNameView = (TextView) findViewById(R.id.log_off_username);
		backButton = (Button) findViewById(R.id.log_off_back_button);
		logOffButton = (Button) findViewById(R.id.log_off_button);
		changeUserButton = (Button) findViewById(R.id.change_user_button);

		backButton.setOnClickListener(this);
		logOffButton.setOnClickListener(this);
		changeUserButton.setOnClickListener(this);

		userNameView.setText(username);
	}

	/**
	 * For each device with recording set: if audio is enabled, recording is cleared; otherwise the
	 * device is deleted from the cache. The index steps back after a delete because the next
	 * element shifts into slot i. Deleting index 2 of 5 moves the old index 3 to 2.
	 */
	private static void removeUnusedDevices()
	{
		for (int i = 0; i < DeviceCache.getCache().size(); i++)
		{
			Device device = DeviceCache.getCache().get(i);

			if (device.isRecording())
			{
				if (device.isAudioEnabled())
				{
					device.setRecording(false);
				}
				else
				{
					DeviceCache.delete(i);
					i--;
				}
			}
		}
	}

	/**
	 * Part of ActionHandler; this view has no login panel of its own, so this method and the empty
	 * ones below do nothing.
	 */
	@Override
	public int showLoginPanel()
	{
		return 0;
	}

	@Override
	public void setUserName(String uname)
	{
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void goBack()
	{
		listener.goBack();
	}

	@Override
	public void changeUser()
	{
		// DeviceCache.flags is read at the same index as the cache, so the two lists must stay the
		// same length and order.
		for (int i = 0; i < DeviceCache.getCache().size(); i++)
		{
			if (DeviceCache.getCache().get(i).isRecording() && DeviceCache.flags.get(i))
			{
				Toast.makeText(context, context.getString(R.string.nooperation_device_cloud),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		removeUnusedDevices();

		// Here the host is told to change user after the name view is cleared, but before the
		// login inputs are cleared; logOff calls the host first.
		UserManagerView.userNameView.setText("");
		listener.changeUser();
		LoginPanel.userNameInput.setText("");
		LoginPanel.passwordInput.setText("");
		// Sets the stored cloud user id to -1 and clears the in-memory online user and the
		// remembered login.
		settings.setCloudUserId(-1);
		DevList.onlineUser = null;
		settings.setUserOnline(null);
	}

	@Override
	public void logOff()
	{
		for (int i = 0; i < DeviceCache.getCache().size(); i++)
		{
			if (DeviceCache.getCache().get(i).isRecording() && DeviceCache.flags.get(i))
			{
				Toast.makeText(context, context.getString(R.string.nooperation_device_cloud),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		removeUnusedDevices();

		listener.logOff();

		UserManagerView.userNameView.setText("");
		LoginPanel.userNameInput.setText("");
		LoginPanel.passwordInput.setText("");
		settings.setCloudUserId(-1);
		DevList.onlineUser = null;
		settings.setUserOnline(null);
	}

	@Override
	public void onLoginSucceeded()
	{
	}

	/**
	 * The view id picks one of the three actions; clicks from other views are ignored.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.log_off_back_button:
		{
			goBack();
			break;
		}
		case R.id.log_off_button:
		{
			logOff();
			break;
		}
		case R.id.change_user_button:
		{
			changeUser();
			break;
		}
		}
	}
}
