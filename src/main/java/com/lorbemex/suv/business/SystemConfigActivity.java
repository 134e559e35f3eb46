/*
 * Shows the system settings of one cached device, chosen by an index in the intent, as
 * single-choice pickers, and sends edited values back. connectAndRequest stores the pending action
 * before it connects. The helper's status callback then issues either getSystemConfig or
 * setSystemConfig. The reply arrives in onSystemConfig or onConfigResponse, which close the
 * progress dialog and report the outcome with a toast. These three callbacks are the only ones
 * that act.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.VideoFrame;
import com.lorbemex.suv.data.SystemConfig;
import com.lorbemex.suv.data.AudioParams;
import com.lorbemex.suv.data.ChannelInfo;
import com.lorbemex.suv.data.ColorConfig;
import com.lorbemex.suv.data.ConfigEvent;
import com.lorbemex.suv.data.RecordFile;
import com.lorbemex.suv.data.AudioPacket;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.net.ConnectionListener;
import com.lorbemex.suv.net.UpdateLookup;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.views.SingleChoiceList;

import java.util.ArrayList;

/**
 * Reads a device's system settings into the pickers and writes them back. Each read or write opens
 * its own session, which is released when the reply or a failure arrives, or when the screen closes.
 */
public class SystemConfigActivity extends Activity implements UpdateLookup,ConnectionListener
{
	private Button saveButton;
	private Button refreshButton;
	private Button backButton;
	private Button selectDeviceButton;
	
	TextView deviceNameView;
	private LinearLayout itemsLayout;
	
	SingleChoiceList timeFormatPicker;
	SingleChoiceList dateFormatPicker;
	SingleChoiceList harddiskStrategyPicker;
	SingleChoiceList videoFormatPicker;
	SingleChoiceList languagePicker;
	
	Device device;
	ProgressDialog progressDialog;
	/**
	 * Source of the values that a write sends.
	 */
	SystemConfig config = new SystemConfig();

	private ArrayList timeFormatItems;
	private ArrayList dateFormatItems;
	private ArrayList harddiskStrategyItems;
	private ArrayList videoFormatItems;
	private ArrayList languageItems;
	
	// requestCode 1 reads the system config, 2 writes it once logged in
	private void connectAndRequest(Device device, int requestCode)
	{
		disconnect();
		//首先断开已连接的
		
		action = requestCode;
		// action is stored before connecting so the status callback knows which request to send;
		// the listener is attached after connectDevice is called.
		connection = new ConnectionHelper(this, 3);
		connection.connectDevice(device, 1);//请求连接登陆
		connection.setListener(this);
	}

	/**
	 * Lets other classes of this package start a request, since connectAndRequest is private.
	 */
	static void startRequest(SystemConfigActivity activity, Device device, int requestCode)
	{
		activity.connectAndRequest(device, requestCode);
	}
	
	private void disconnect()
	{
		// The field is nulled after release, so a second call does nothing; each reply handler
		// calls this first.
		if(connection != null)
		{
			connection.releaseSession();
			connection = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		setContentView(R.layout.systemconfig);
		
		saveButton=(Button)findViewById(R.id.savebutton);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		backButton = (Button) findViewById(R.id.back_button);
		
		deviceNameView = (TextView)findViewById(R.id.device_name);
		itemsLayout = (LinearLayout)findViewById(R.id.items);
		selectDeviceButton = (Button)findViewById(R.id.selectdevice);
		
		String[] dateFormatStrings = getResources().getStringArray(R.array.dateFormatStrings);
		dateFormatItems = new ArrayList<String>();
		
		// The list keeps the string array's order, and onSystemConfig relies on that order: a
		// device value n selects entry n-1.
		for(int i=0; i<dateFormatStrings.length; i++)
		{
			dateFormatItems.add(dateFormatStrings[i]);
		}

		dateFormatPicker = new SingleChoiceList(this, dateFormatItems, getString(R.string.date_format));

		String[] timeFormatStrings = getResources().getStringArray(R.array.timeFormatStrings);
		timeFormatItems = new ArrayList<String>();
		
		for(int i=0; i<timeFormatStrings.length; i++)
		{
			timeFormatItems.add(timeFormatStrings[i]);
		}
		
		timeFormatPicker = new SingleChoiceList(this, timeFormatItems, getString(R.string.time_format));
		
		String[] hdOverWriteStrings = getResources().getStringArray(R.array.hdoverWriteStrings);
		harddiskStrategyItems = new ArrayList<String>();
		
		for(int i=0; i<hdOverWriteStrings.length; i++)
		{
			harddiskStrategyItems.add(hdOverWriteStrings[i]);
		}
		
		harddiskStrategyPicker = new SingleChoiceList(this, harddiskStrategyItems, getString(R.string.harddisk_strategy));
		
		String[] videoFormatStrings = getResources().getStringArray(R.array.videoFormatStrings);
		videoFormatItems = new ArrayList<String>();
		
		for(int i=0; i<videoFormatStrings.length; i++)
		{
			videoFormatItems.add(videoFormatStrings[i]);
		}
		
		videoFormatPicker = new SingleChoiceList(this, videoFormatItems, getString(R.string.video_format));
		
		String[] languageStrings = getResources().getStringArray(R.array.languageStrings);
		languageItems = new ArrayList<String>();
		
		for(int i=0; i<languageStrings.length; i++)
		{
			languageItems.add(languageStrings[i]);
		}
		
		languagePicker = new SingleChoiceList(this, languageItems, getString(R.string.language));
		
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 10;
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.bottomMargin = 15;
		
		// Only the hard-disk and video-format pickers are shown. The other three are still built
		// and still receive values in onSystemConfig.
		itemsLayout.addView(harddiskStrategyPicker.getRoot(), params);
		itemsLayout.addView(videoFormatPicker.getRoot(), params);
		
        // Each divider goes right after a picker. Children start as [disk, video]; index 1 gives
        // [disk, line, video], and index 3 then gives [disk, line, video, line].
        for(int i=0; i<2; i++)
        {
			ImageView singleLine = new ImageView(this);
	        singleLine.setBackgroundResource(R.drawable.singleline);
	        itemsLayout.addView(singleLine, 1+2*i);        	
        }
		
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// A missing key gives 0, the first cached device. The intent has to carry extras, since
		// getExtras returns null when it has none.
		int pos = extra.getInt("system_config");
		device = DeviceCache.getCache().get(pos);
        
        deviceNameView.setText(device.getName());
        
        // Shown before the read starts. Each reply handler and each failure code cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.getting_system_config));
        progressDialog.show();
		
        connectAndRequest(device, 1);
        selectDeviceButton.setOnClickListener(new ConfigDeviceClickListener(this));
        
        saveButton.setOnClickListener(new SaveConfigClickListener(this)); 
		refreshButton.setOnClickListener(new ReloadConfigClickListener(this));
		backButton.setOnClickListener(new CloseActivityClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		disconnect();
	}

	private int action = 0;

	@Override
	public final int onDeviceStatus(int code, int value) {
		return 0;
	}

	@Override
	public final int onLoginResult(int code) {
		return 0;
	}

	@Override
	public final int onLoginSuccess(ChannelInfo info) {
		return 0;
	}

	@Override
	public final int onSystemConfig(SystemConfig info) {
		// The reply ends the read, so the session is released before the pickers are set.
		disconnect();

		// the device counts the options from 1
		dateFormatPicker.selectItem(info.dateFormat - 1);
		// E.g. a timeFormat of 2 selects the second entry, index 1.
		timeFormatPicker.selectItem(info.timeFormat - 1);
		harddiskStrategyPicker.selectItem(info.diskStrategy - 1);
		videoFormatPicker.selectItem(info.videoFormat - 1);
		languagePicker.selectItem(info.language - 1);
		Toast.makeText(this.getApplicationContext(), getString(R.string.get_system_config_success), Toast.LENGTH_SHORT).show();
		this.progressDialog.cancel();
		return 0;
	}

	@Override
	public final int findStatus(int id, String address) {
		return 0;
	}

	@Override
	public final int findStatusWithCode(ConnectionHelper helper, int code, String msg) 
	{
		Log.e("SystemConfigActivity", "Onfinished"+code+msg);
		// A helper that has already been replaced or released no longer equals connection, so its
		// calls are ignored.
		if(helper == connection)
		{
			// Codes 1 and 2 both end the attempt with the same failure toast. Any other code sends
			// the pending request, e.g. code 0 with action 2 sends setSystemConfig.
			if(code == 1)
			{
				disconnect();
				progressDialog.cancel();
				Toast.makeText(this.getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
			}
			else if(code == 2)
			{
				disconnect();
				progressDialog.cancel();
				Toast.makeText(this.getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
			}
			else
			{
				if(action == 1)
				{
					connection.getSystemConfig();
				}
				else if(action == 2)
				{
					// The arguments use the same field order that onSystemConfig reads.
					connection.setSystemConfig(config.dateFormat, config.timeFormat, config.diskStrategy, config.videoFormat, config.language);
				}
			}
		}
		return 0;
	}
	

	@Override
	public final int findStatusByOption(ConnectionHelper helper,String msg) {
		return 0;
	}

	/**
	 * The current session; null between requests.
	 */
	private ConnectionHelper connection;

	@Override
	public final int onVideoFrame(VideoFrame event) {
		return 0;
	}

	@Override
	public final int onChannelData(AudioParams event) {
		return 0;
	}

	@Override
	public final int onConfigEvent(ConfigEvent event) {
		return 0;
	}

	@Override
	public final int onEventCode(int code) {
		return 0;
	}

	@Override
	public final int onStatusText(int code, String text) {
		return 0;
	}

	@Override
	public final int onCommandResult(int code) {
		return 0;
	}

	@Override
	public final int onConfigResponse(int code) {
		// A write's reply also ends its session. Code 1 counts as success; every other code is
		// reported as failure.
		disconnect();

		if(code == 1)
		{
			Toast.makeText(this.getApplicationContext(), getString(R.string.system_config_success), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(this.getApplicationContext(), getString(R.string.system_config_fail), Toast.LENGTH_SHORT).show();
		}	
		
		this.progressDialog.cancel();
		return 0;
	}

	@Override
	public final int onAlarmControlResponse(int code) {
		return 0;
	}

	@Override
	public final int onColorConfig(ColorConfig reply) {
		return 0;
	}

	@Override
	public final int onFileEvent(RecordFile response) {
		return 0;
	}

	@Override
	public final int onAudioPacket(AudioPacket response) {
		return 0;
	}
}
