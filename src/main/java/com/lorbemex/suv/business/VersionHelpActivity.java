/*
 * Help and version screen: three buttons open help, close the screen and start a network version
 * check. A text view shows the installed version name, read through AppUpdater.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.net.AppUpdater;

public class VersionHelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_help);

		backButton = (Button) findViewById(R.id.help_back);
		helperButton = (Button) findViewById(R.id.helper_act);
		checkVersionButton = (Button) findViewById(R.id.check_version);
		versionView = (TextView) findViewById(R.id.version_this);
		
		helperButton.setOnClickListener(new OpenHelpClickListener(this));
		backButton.setOnClickListener(new CloseHelpClickListener(this));
		checkVersionButton.setOnClickListener(new StartNetTaskClickListener(this));
		
		// The label, a colon and a V prefix come before the name, e.g. version name 2.1 shows as
		// "<label>: V2.1".
		versionView.setText(getString(R.string.version_now) + ": V"
				+ AppUpdater.getAppVersionName(this));
	}

	Button helperButton;
	Button checkVersionButton;
	Button backButton;
	TextView versionView;
	public static int clickCount = 0;
}
