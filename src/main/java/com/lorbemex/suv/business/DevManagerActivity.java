/*
 * Screen for viewing, adding and editing one device in DeviceCache. onCreate picks the mode from
 * the "device" extra: an index opens a read-only view with a button bar, and no index opens an
 * empty add form. The static helpers do validation, duplicate checks, edit mode and delete
 * confirmation for the listener classes that receive this activity. The UpdateLookup callbacks
 * take the connection-test result. On success findStatus copies channel and token into the device,
 * may send a push subscription, and writes the record back at deviceIndex.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.net.UpdateLookup;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.SubscribeRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.views.ButtonBar;
import com.lorbemex.views.SegmentedRadioGroup;

// 添加设备界面，浏览设备、添加新设备、更改设备配置
public class DevManagerActivity extends Activity implements UpdateLookup {
	/**
	 * Tag for the Log call in onActivityResult.
	 */
	String TAG = "DevManagerActivity";
	PushSettings settings;
	EditText userField, passwordField, nameField, addressField, portField;
	Button deleteButton;
	Button saveButton;
	private Button backButton;
	SegmentedRadioGroup channelGroup;
	ImageButton pushSwitch;
	ImageButton alarmSwitch;
	LinearLayout cloudLayout;
	FrameLayout bottomBar;
	String domainName, deletedHost;
	String deletedToken;
	TextView titleView;
	/**
	 * Index into DeviceCache for an existing device; -1 while adding a new one.
	 */
	int deviceIndex;
	/**
	 * Released and set to null by both result callbacks. findStatusWithCode compares its helper
	 * against this field to ignore results from another helper.
	 */
	public ConnectionHelper connection;
    Boolean cloudSynced;
    Device device;
    ProgressDialog progressDialog;

    /**
     * Replaced on every send. Replies go to pushListener, a PushSettingCallback created in
     * onCreate.
     */
    private SubscribeRequest pushRequest;
    private PushCallback pushListener;
    private ServerLocator pushManager = new ServerLocator();
    
    
    // 更改设备配置信息，不能保存，只能浏览
	final void showDeviceDetails() {
		bottomBar.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.check_device));
		deleteButton.setVisibility(View.GONE);
		saveButton.setBackgroundResource(R.drawable.editbuttonselector);
		
		
		
		userField.setText(device.getUser());
		userField.setEnabled(false);
		passwordField.setText(device.getPassword());
		passwordField.setEnabled(false);
		nameField.setText(device.getName());
		nameField.setEnabled(false);
		addressField.setText(device.getHost());
		addressField.setEnabled(false);
		portField.setText(device.getPort() + "");
		portField.setEnabled(false);
		checkChannelMode(device.getChannel());

		// Six children of channelGroup are assumed: the auto button and the five count buttons.
		for(int i = 0; i < 6; i++)
			channelGroup.getChildAt(i).setEnabled(false);
		
		if(device.isOnline()){
			pushSwitch.setBackgroundResource(R.drawable.switch_on);
			// The tag holds the switch state as an Integer 0 or 1; findStatus casts it back to
			// Integer.
			pushSwitch.setTag(1);
		}else{
			pushSwitch.setBackgroundResource(R.drawable.switch_off);
			pushSwitch.setTag(0);
		}
		pushSwitch.setEnabled(false);
		
		if(device.isRecording()){
			alarmSwitch.setBackgroundResource(R.drawable.switch_on);
			alarmSwitch.setTag(1);
		}else{
			alarmSwitch.setBackgroundResource(R.drawable.switch_off);
			alarmSwitch.setTag(0);
		}
	    alarmSwitch.setEnabled(false);

		saveButton.setOnClickListener(new EditButtonClickListener(this));

		
	}
	private void sendPushRequest(int userId, String hostAddress, long mask, int filt){
		System.out.println("channelMask =" + mask + " typeMask=" + filt);
		pushRequest = new SubscribeRequest(pushListener);
		pushRequest.addSubscription(userId, hostAddress, mask, filt);
		pushManager.send(pushRequest);
	}
	/**
	 * This is the inverse of channelCountForButton. For example, count 9 checks button_8, and
	 * channelCountForButton(button_8) gives 9 back. Any other value, including 0, checks the auto
	 * button.
	 */
	private void checkChannelMode(int mode){
		switch(mode){
		case 1:
			channelGroup.check(R.id.button_1);
			break;
		case 4:
			channelGroup.check(R.id.button_4);
			break;
		case 9:
			channelGroup.check(R.id.button_8);
			break;
		case 16:
			channelGroup.check(R.id.button_16);
			break;
		case 32:
			channelGroup.check(R.id.button_32);
			break;
		default:
			channelGroup.check(R.id.button_auto);
			break;
		}
	}

	// Maps a channel button id to its channel count; 0 for the auto button
	static int channelCountForButton(int buttonId) {
		// Stays 0 for the auto button or any id not listed.
		int count = 0;
		switch(buttonId){
		case R.id.button_1:
			count = 1;
			break;
		case R.id.button_4:
			count = 4;
			break;
		case R.id.button_8:
			count = 9;
			break;
		case R.id.button_16:
			count = 16;
			break;
		case R.id.button_32:
			count = 32;
			break;
		default:
			break;
		}
		return count;
	}

	// Checks whether another stored device already uses this address
	static boolean isAddressTaken(DevManagerActivity activity, String address) {
		boolean taken = false;
		for(int i = 0; i < DeviceCache.getCache().size()
				&& DeviceCache.getCache().get(i).getHost() != null; i++) {
			if(DeviceCache.getCache().get(i).getHost().equals(address) && i != activity.deviceIndex) {
				Toast.makeText(activity.getApplicationContext(), R.string.device_exist_ip, Toast.LENGTH_SHORT).show();
				taken = true;
				break;
			}
		}
		return taken;
	}

	// Checks whether a stored device already uses this name
	static boolean isNameTaken(DevManagerActivity activity, String name) {
		boolean taken = false;
		for(int i = 0; i < DeviceCache.getCache().size(); i++) {
			if(DeviceCache.getCache().get(i).getName().equals(name)) {
				Toast.makeText(activity.getApplicationContext(), R.string.device_exist_name, Toast.LENGTH_SHORT).show();
				taken = true;
				break;
			}
		}
		return taken;
	}

	// Unlocks the fields for editing unless the device is currently in use
	static void enterEditMode(DevManagerActivity activity) {
		// The bottom bar is hidden even when editing is refused.
		activity.bottomBar.setVisibility(View.GONE);
		// DeviceCache.flags runs parallel to the cache, indexed the same way.
		if(!DeviceCache.flags.get(activity.deviceIndex)) {
			activity.titleView.setText(activity.getString(R.string.edit_device));
			activity.userField.setEnabled(true);
			activity.passwordField.setEnabled(true);
			activity.nameField.setEnabled(true);
			activity.addressField.setEnabled(true);
			activity.portField.setEnabled(true);
			for(int i = 0; i < 6; i++)
				activity.channelGroup.getChildAt(i).setEnabled(true);
			activity.pushSwitch.setEnabled(true);
			activity.alarmSwitch.setEnabled(true);
			activity.deleteButton.setText(R.string.delete_device);
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.deleteButton.setBackgroundResource(R.drawable.deletedeviceselector);
			activity.deleteButton.setOnClickListener(new DeleteDevClickListener(activity));
			activity.saveButton.setBackgroundResource(R.drawable.savebuttonselector);
			activity.saveButton.setOnClickListener(new SaveDevEditClickListener(activity));
			return;
		}
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.nooperation_device), Toast.LENGTH_SHORT).show();
	}

	// Asks the user to confirm deleting the current device
	static void confirmDelete(DevManagerActivity activity) {
		// The title uses the cached device name. The negative button has no listener, so it only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.delete_device) + ":"
				+ DeviceCache.getCache().get(activity.deviceIndex).getName() + "?");
		builder.setPositiveButton(R.string.positive, new DeleteDeviceConfirmListener(activity));
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.setIcon(R.drawable.list_activity_device_im);
		builder.create().show();
	}

	// Checks the required fields and picks the connection mode from the address
	static boolean validateInput(DevManagerActivity activity) {
		// Checks run in this order: name, address, user, port, channel. The first blank one shows
		// its toast and the result is false. The password is never checked.
		boolean valid = false;
		if(activity.nameField.getText() != null && !"".equals(activity.nameField.getText().toString().trim())) {
			if(activity.addressField.getText() != null && !"".equals(activity.addressField.getText().toString().trim())) {
				if(activity.addressField.getText().toString().indexOf(".") != -1) {
					System.out.println("\u8bbe\u7f6e\u8fde\u63a5\u6a21\u5f0f\u4e3aDEVICE");
					activity.device.setP2p(1);
				} else {
					System.out.println("\u8bbe\u7f6e\u8fde\u63a5\u6a21\u5f0f\u4e3aP2PSERVER");
					activity.device.setP2p(0);
				}
				if(activity.userField.getText() != null && !"".equals(activity.userField.getText().toString().trim())) {
					if(activity.portField.getText() != null && !"".equals(activity.portField.getText().toString().trim())) {
						// -1 means no channel button is checked.
						if(activity.channelGroup.getCheckedRadioButtonId() == -1) {
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.chanum_non), Toast.LENGTH_SHORT).show();
						} else {
							valid = true;
						}
					} else {
						Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.port_non), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.user_non), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dev_ip_non), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dev_name_non), Toast.LENGTH_SHORT).show();
		}
		return valid;
	}
    
    @Override
    public final int findStatus(int devStatus, String token) {

		// Called when the connection test succeeds. The session is released first, and the rest
		// only updates the device and UI.
		if(connection != null) {
			connection.releaseSession();
			connection = null;
		}
		Toast.makeText(getApplicationContext(), getString(R.string.connect_test_succeed), Toast.LENGTH_SHORT).show();
		// Only in auto mode is the count reported by the device adopted; the radio check then
		// moves to the matching button.
		if(channelGroup.getCheckedRadioButtonId() == R.id.button_auto){
			device.setChannel(devStatus);
			device.status = devStatus;
			checkChannelMode(devStatus);
		}
		device.setToken(token);
		
		if(((Integer)alarmSwitch.getTag()).intValue() == 1){
			device.setRecording(true);
		    new PushSyncThread(DevManagerActivity.this).start();
		}else{
			device.setRecording(false);
		}
		// When the push switch already matches isOnline there is nothing to subscribe. finish()
		// only schedules closing, so overwriteRecord below still runs.
		if(device.isOnline() == (((Integer)pushSwitch.getTag()).intValue() == 1)){
			showDeviceDetails();
			finish();
		} else{
			if(((Integer)pushSwitch.getTag()).intValue() == 0){
				progressDialog.setMessage(getResources().getString(R.string.pushoff_set_loading));
				// Push off sends filter 0x00 with a mask of one bit per channel. For example, 4
				// channels give (1 << 4) - 1 = 15.
				sendPushRequest(settings.getUserId(), device.getToken(), (1L << device.getChannel()) - 1, 0x00);
				
		    } else { 
				progressDialog.setMessage(getResources().getString(R.string.pushon_set_loading));
				// Push on sends the same mask, computed as 2^channel - 1 (15 for 4 channels), with
				// filter 0xfe.
				sendPushRequest(settings.getUserId(), device.getToken(), (long)Math.pow(2, device.getChannel()) - 1, 0xfe);
			}  
			// The screen stays open for the reply, which PushSettingCallback shows.
			progressDialog.show();

		}
		
		DeviceCache.overwriteRecord(deviceIndex);
		return 0;
	}
	@Override
	public final int findStatusWithCode(ConnectionHelper helper, int error, String str) {
		// The progress dialog is cancelled for every result. The error branch runs only for the
		// current helper with a nonzero error code.
		progressDialog.cancel();
		if(helper == connection && error != 0) {
			if(connection != null) {
				connection.releaseSession();
				connection = null;
			}
			Toast.makeText(getApplicationContext(), getString(R.string.connect_test_fail), Toast.LENGTH_SHORT).show();
			showDeviceDetails();
		}
		return 0;
	}
	@Override
	public final int findStatusByOption(ConnectionHelper helper, String options) {
		// Option results are ignored.
		return 0;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_dev2);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		cloudLayout = (LinearLayout) findViewById(R.id.layout_cloud);
		titleView = (TextView) findViewById(R.id.textView1);
		userField = (EditText) findViewById(R.id.EditText04);
		passwordField = (EditText) findViewById(R.id.EditText06);
		nameField = (EditText) findViewById(R.id.device_name);
		addressField = (EditText) findViewById(R.id.EditText03);
		portField = (EditText) findViewById(R.id.EditText02);
		deleteButton = (Button) findViewById(R.id.button3);
		saveButton = (Button) findViewById(R.id.button4);
		backButton = (Button)findViewById(R.id.back_button);
		channelGroup = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		bottomBar =  (FrameLayout)findViewById(R.id.bottom);
		
		// The cloud section stays hidden in both modes.
		cloudLayout.setVisibility(View.GONE);


		pushSwitch = (ImageButton) findViewById(R.id.switchButton);
		alarmSwitch = (ImageButton) findViewById(R.id.switchButton2);
		
	    // Set up before any click can reach sendPushRequest, which hands this listener to each new
	    // request.
	    pushListener = new PushSettingCallback(DevManagerActivity.this);
		settings = new PushSettings(getApplicationContext());
		pushManager.setAddress(settings.getPushServerAddress());

		pushSwitch.setOnClickListener(new PushSwitchClickListener(this));
		alarmSwitch.setOnClickListener(new DevSwitchClickListener(this));

		backButton.setOnClickListener(new DevManagerCloseListener(this));
		
		
		ButtonBar buttonBar = new ButtonBar(this, 0);
		buttonBar.setContainerBackground(R.drawable.main_control_background);
		buttonBar.addImageButton(R.drawable.recordsearchselector,
				new VideoSearchClickListener(this));
		buttonBar.addImageButton(R.drawable.imagesetselector,
				new ColorConfigClickListener(this));
		buttonBar.addImageButton(R.drawable.network_set_selector,
				new NetworkConfigClickListener(this));
		buttonBar.addImageButton(R.drawable.system_set_selector,
				new SystemConfigClickListener(this));
		buttonBar.addImageButton(R.drawable.alarmpushselector,
				new OpenPushSettingClickListener(this));

		bottomBar.addView(buttonBar.getContainer());

		Bundle extras = getIntent().getExtras();
		// -1 marks "no index". Any other value, including 0, opens an existing device.
		if (extras != null && extras.getInt("device", -1) != -1) {
			deviceIndex = extras.getInt("device", 0);
			device = DeviceCache.getCache().get(deviceIndex);

			showDeviceDetails();
		} else {
			device = new Device();
			deviceIndex = -1;

			bottomBar.setVisibility(View.GONE);
			titleView.setText(getString(R.string.add_devices));
			saveButton.setBackgroundResource(R.drawable.savebuttonselector);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setText(R.string.two_d_coder);

			deleteButton.setBackgroundResource(R.drawable.platfrom_sync_selector);

			userField.setEnabled(true);
			passwordField.setEnabled(true);
			nameField.setEnabled(true);
			addressField.setEnabled(true);
			portField.setEnabled(true);
			// Starting both tags at 0 keeps the Integer casts in findStatus valid for a new
			// device.
			pushSwitch.setTag(0);
			alarmSwitch.setTag(0);
			
			// In add mode the delete button becomes a QR-scan button, and save adds the device.
			deleteButton.setOnClickListener(new ScanQrClickListener(this));
			saveButton.setOnClickListener(new AddDevClickListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Request code 0 with RESULT_OK carries a scanned "content" string. Other codes are
		// ignored.
		case 0:
			if(resultCode == RESULT_OK){
				String result = data.getExtras().getString("content");
				if(result != null && result.length() > 0){
					// The split is only used to log the field count; device.parse reads the full
					// string.
					String[] paras = result.split(",");
	                Log.e(TAG, "length = " + paras.length);
	                
	                device.parse(result);
	                
					nameField.setText(device.getName());
					// The address field gets getIp here, where showDeviceDetails uses getHost.
					addressField.setText(device.getIp());
					userField.setText(device.getUser());
					passwordField.setText(device.getPassword());
					portField.setText(String.valueOf(device.getPort()));
					checkChannelMode(device.getChannel());
	                
				}
			}
		}
	}
	
}
