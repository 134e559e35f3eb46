/*
 * Registration form built as a RelativeLayout. The constructor inflates the layout, wires a
 * two-entry sex spinner, a submit listener and a watcher on each password field, and opens push
 * settings. validateForm and isValidEmail each show a toast for the first problem they find and
 * return false, so callers only need to branch on the result. Among the ActionHandler methods,
 * only showLoginPanel does anything: it passes the call on to the handler given to the
 * constructor.
 */
package com.lorbemex.suv.business.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.DevList;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.UserEnrollRequest;
import com.lorbemex.suv.storage.PushSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registration form. Field values are copied into this panel's strings on submit and sent to the
 * push server.
 */
public final class RegisterPanel extends RelativeLayout implements
		ActionHandler {
	Context context;

	ActionHandler callback;

	DevList devList;

	PushSettings accountStore;

	EditText userNameEdit;

	EditText personNameEdit;

	EditText emailEdit;

	EditText passwordEdit;

	EditText confirmEdit;

	ImageView confirmIcon;

	Spinner sexPicker;

	ArrayAdapter sexAdapter;

	ImageView passwordIcon;

	Button submitButton;
	
	Button cancelButton;

	String sex;

	String displayName;

	String email;

	String userName;

	String password;

	String tag = null;

	ProgressDialog progressDialog;

	UserEnrollRequest enrollRequest;

	ServerLocator serverLocator;

	Spinner sexSpinner;

	public RegisterPanel(Context ctx, ActionHandler h) {
		super(ctx);

		this.context = ctx;
		this.callback = h;
		this.devList = new DevList();

		// Spinner position 0 is man and 1 is woman; SexSelectedListener relies on this order.
		String[] sexNames = { this.context.getString(R.string.man),
				this.context.getString(R.string.woman) };



		accountStore = new PushSettings(context);

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into the panel itself, so the lookups below find its views.
		inflater.inflate(R.layout.user_register, this);

		this.sexSpinner = ((Spinner) findViewById(R.id.spinner_sex));
		this.passwordEdit = ((EditText) findViewById(R.id.password_editview));
		this.confirmEdit = ((EditText) findViewById(R.id.confirm_editview));
		this.userNameEdit = ((EditText) findViewById(R.id.user_name_editview));
		this.personNameEdit = ((EditText) findViewById(R.id.person_name_editview));
		this.emailEdit = ((EditText) findViewById(R.id.email_editview));
		this.confirmIcon = ((ImageView) findViewById(R.id.confirm_password));
		this.passwordIcon = ((ImageView) findViewById(R.id.password_image));
		this.submitButton = ((Button) findViewById(R.id.enrollsurebtn));
		this.cancelButton = ((Button) findViewById(R.id.enrollcancelbtn));

		// sexPicker and sexSpinner look up the same id, so both refer to one spinner; the adapter
		// and listener are set on sexPicker.
		this.sexPicker = ((Spinner) findViewById(R.id.spinner_sex));
		this.sexAdapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item,
				sexNames);
		// Dropdown rows use the platform's dropdown layout, while the closed spinner uses
		// simple_spinner_item.
		this.sexAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.sexPicker.setAdapter(this.sexAdapter);
		this.sexPicker
				.setOnItemSelectedListener(new SexSelectedListener(this));

		// Only submit is wired here; the cancel button is handed to the host through
		// getCancelButton.
		submitButton.setOnClickListener(new RegisterClickListener(this));

		// Both password fields get a watcher, so editing either one triggers a check.
		confirmEdit.addTextChangedListener(new PasswordTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public final void changeUser() {

	}

	@Override
	public final int showLoginPanel() {
		// Returns whatever the handler passed to the constructor returns.
		return this.callback.showLoginPanel();
	}

	@Override
	public final void goBack() {

	}

	public final boolean isValidEmail(String paramString) {
		// The pattern is compiled on every call, and the whole string must match. It needs a local
		// part of letters, digits, _, - and ., then an @. After that comes either a bracketed
		// numeric prefix of three dot-ended groups of 1 to 3 digits, or one or more dot-ended name
		// labels. It ends in 2 to 4 letters or 1 to 3 digits, with an optional closing bracket.
		Pattern localPattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher localMatcher = localPattern.matcher(paramString);
		boolean flag = false;

		if (localMatcher.matches()) {
			flag = true;
		} else {
			// Because the toast is shown here, a false result needs no extra message from the
			// caller.
			Toast.makeText(this.context,
					this.context.getString(R.string.mailbox_isnt_in_correct_format),
					Toast.LENGTH_SHORT).show();
		}

		return flag;
	}

	@Override
	public final void logOff() {

	}

	@Override
	public final void onLoginSucceeded() {

	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void setUserName(String s) {

	}

	/**
	 * Checks run in order and stop at the first failure, which shows its toast: user name present,
	 * user name 5–12 characters, email present, password present, password equals confirmation.
	 * The display name is not checked, and email format is left to isValidEmail.
	 */
	public final boolean validateForm() {
		// flag becomes true only in the last branch, when every earlier check has passed.
		boolean flag = false;
		if ((this.userNameEdit.getText().toString().equals(""))
				|| (this.userNameEdit.getText().toString() == null)) {
			Toast.makeText(this.context, this.context.getString(R.string.user_non),
					Toast.LENGTH_SHORT).show();

		} else if ((this.userNameEdit.getText().toString().length() < 5)
				|| (this.userNameEdit.getText().toString().length() > 12)) {
			Toast.makeText(this.context, this.context.getString(R.string.account_length),
					Toast.LENGTH_SHORT).show();

		} else if ((this.emailEdit.getText().toString().equals(""))
				|| (this.emailEdit.getText().toString() == null)) {
			Toast.makeText(this.context, this.context.getString(R.string.message_cannot_empty),
					Toast.LENGTH_SHORT).show();

		} else if ((this.passwordEdit.getText().toString().equals(""))
				|| (this.passwordEdit.getText().toString() == null)) {
			Toast.makeText(this.context, this.context.getString(R.string.password_cannot_empty),
					Toast.LENGTH_SHORT).show();

		} else if (!(this.passwordEdit.getText().toString().equals(this.confirmEdit.getText()
				.toString()))) {
			Toast.makeText(this.context, this.context.getString(R.string.check_password_correct),
					Toast.LENGTH_SHORT).show();

		} else
			flag = true;

		return flag;
	}

	public final Button getCancelButton() {
		return cancelButton;
	}

}
