/*
 * Login form built as a RelativeLayout. The constructor inflates the layout, finds its widgets,
 * points a ServerLocator at the stored push server address and loads past user names into the name
 * field's dropdown. A click on the login button checks the two fields, saves the name and sends a
 * UserLoginRequest whose result goes to a LoginResultListener holding this panel. The panel is
 * also an ActionHandler, but only onLoginSucceeded does work: it updates shared name state and
 * forwards the call to the handler passed in.
 */
package com.lorbemex.suv.business.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.DevList;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.UserLoginRequest;
import com.lorbemex.suv.storage.PushSettings;

import java.util.StringTokenizer;

/**
 * Login form panel. It inflates the log-in layout, offers earlier user names as completions, and
 * submits the typed credentials to the push server.
 */
public final class LoginPanel extends RelativeLayout implements View.OnClickListener, ActionHandler
{
	Context context;
	ActionHandler actionHandler;
	PushSettings settings;
	ProgressDialog progressDialog;
	ServerLocator serverLocator;
	Button loginButton;
	CheckedTextView firstCheck;
    CheckedTextView secondCheck;
	Button backButton;
	Boolean rememberPassword = false;
	static AutoCompleteTextView userNameInput;
	static EditText passwordInput;
	UserLoginRequest loginRequest;
	CheckBox checkBox;
	String history;
	String[] historyArray;
	String userName;
	String password;
	int deviceIndex = -1;
	Device device;

	/**
	 * The back button and both check views get no listener here; these getters let the host wire
	 * them.
	 */
	public final Button getBackButton()
	{
		return backButton;
	}

	public final CheckedTextView getFirstCheck()
	{
		return firstCheck;
	}

	public final CheckedTextView getSecondCheck()
	{
		return secondCheck;
	}

	public LoginPanel(Context context, ActionHandler actionHandler)
	{
		super(context);
		this.context = context;
		this.actionHandler = actionHandler;
		// The layout is inflated into this panel itself, so the findViewById calls below search
		// it.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.log_in, this);

		// Settings are opened once per panel; both the history read below and addToHistory on
		// login go through this instance.
		this.settings = new PushSettings(context);
		this.progressDialog = new ProgressDialog(this.context);
		this.serverLocator = new ServerLocator();
		// The server address is read only here, so a change to the setting reaches only panels
		// built after it.
		this.serverLocator.setAddress(settings.getPushServerAddress());

		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		this.loginButton = (Button) findViewById(R.id.button2);
		this.backButton = (Button) findViewById(R.id.register_back_button);
		this.firstCheck = (CheckedTextView) findViewById(R.id.checkedTextView2);
        this.secondCheck = (CheckedTextView) findViewById(R.id.checkedTextView1);
		this.userNameInput = (AutoCompleteTextView) findViewById(R.id.editText2);
		this.passwordInput = (EditText) findViewById(R.id.editText1);
		this.checkBox = (CheckBox) findViewById(R.id.checkBox1);
		this.history = this.settings.getHistory();
		
		this.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
		
		
		// Only the login button is handled by this panel's own onClick.
		this.loginButton.setOnClickListener(this);
		// History is a comma-separated list of user names, and null leaves the input without
		// suggestions. StringTokenizer merges runs of commas, so "a,,b" gives ["a","b"], and a
		// string with no comma becomes a single entry.
		if (this.history != null) {
			// create the array
			if (this.history.contains(","))
			{
				StringTokenizer t = new StringTokenizer(this.history, ",");
				// countTokens sizes the array exactly. A history of just "," yields an empty array
				// and so an empty dropdown.
				this.historyArray = new String[t.countTokens()];
				int i = 0;
				while (t.hasMoreElements())
				{
					this.historyArray[i] = t.nextToken();
					i++;
				}

			} else {
				this.historyArray = new String[1];
				this.historyArray[0] = this.history;
			}
			ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, this.historyArray);
		    this.userNameInput.setAdapter(adapter);
		} 
	}

	@Override
	public final void onClick(View v)
	{
		// The name is checked before the password, and each empty field shows its own toast.
		// Nothing is sent unless both are non-empty.
		this.userName = this.userNameInput.getText().toString();
		this.password = this.passwordInput.getText().toString();

		if ((this.userName != null) && (!this.userName.equals("")))
		{
			if ((this.password != null) && (!this.password.equals("")))
			{
				// The name goes into history before the request is submitted, not after a reply.
				this.settings.addToHistory(this.userName);

				// The spinner is shown before submit, so the result listener gets the chance to
				// close it.
				this.progressDialog.setMessage(this.getResources().getString(R.string.logining));
				this.progressDialog.show();

				// A new request is made for each click, so each login attempt has its own result
				// listener.
				this.loginRequest = new UserLoginRequest(new LoginResultListener(this));
				this.loginRequest.setCredentials(this.userName, this.password);
				this.serverLocator.send(loginRequest);
			} else {
				Toast.makeText(context, context.getString(R.string.check_input_password), Toast.LENGTH_SHORT).show();
			}

		} else {
			// An empty name shows only this toast, even when the password is also empty.
			Toast.makeText(context, context.getString(R.string.check_input), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * onShow, goBack, changeUser, logOff and setUserName have empty bodies in this panel.
	 */
	@Override
	public final void onShow()
	{
	}
	
	@Override 
	public final void  onLoginSucceeded() {
		  // Copies the typed user name into DevList.onlineUser and the user manager's name view,
		  // then forwards the call to the wrapped handler.
		  DevList.onlineUser = userNameInput.getText().toString();
	    String text=userNameInput.getText().toString();
	    UserManagerView.userNameView.setText(text);
	    // The wrapped handler is called last, after the shared name and the name view already hold
	    // the typed name.
	    actionHandler.onLoginSucceeded();
	}

	@Override
	public final void goBack()
	{
	}

	/**
	 * Does nothing in this panel and returns 0.
	 */
	@Override
	public final int showLoginPanel()
	{
		return 0;
	}

	@Override
	public final void changeUser()
	{
	}

	@Override
	public final void logOff()
	{
	}

	@Override
    public final void setUserName(String userName)
    {
    }
}
