/*
 * Shows the encoding settings screen for one cached device and opens a device session when exactly
 * one channel is in play. onCreate resolves the device from DeviceCache using an index passed in
 * the intent and builds the channel choices. For a single channel it calls startConnect while a
 * spinner dialog is shown. The ConnectionHelper held in connectTask reports back through the
 * ConnectionListener callbacks, and only findStatusWithCode reacts, closing the dialog and showing
 * a toast. cancelConnect releases the session before each new connection and from onDestroy, so at
 * most one session stays open.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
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
import com.lorbemex.views.ChoiceDialog;

import java.util.ArrayList;

//编码设置界面
public class EncodeConfigActivity extends Activity implements
		UpdateLookup, ConnectionListener {
	private TextView textView1,textView2,textView3,textView4,textView5,textView6,textView11,textView12,textView13,textView14,textView15,textView16;
	private Button saveButton;
	/**
	 * Channel numbers as Integers, 1-based, matching the labels shown by channelSelector.
	 */
	ArrayList channelList;
	LinearLayout channelLayout;
	TextView deviceNameView;
	ChoiceDialog channelDialog;
	ProgressDialog progressDialog;
	Button connectButton;
	private Button backButton;
	private Button selectDeviceButton;
	private ConnectionHelper connectTask;
	private int connectState = 0;
	private int channel=0;
	private RowLayoutBuilder channelSelector;
	Device deviceInfo;
	int requestPending = 0;
	private View.OnClickListener clickListener;
	/**
	 * Number of entries in channelList; only a value of 1 starts a connection from onCreate.
	 */
	int channelCount=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		setContentView(R.layout.encode_config);
		clickListener = new EncodeOptionMenuListener(this);
		deviceNameView = (TextView) findViewById(R.id.device_name);
		channelLayout = (LinearLayout) findViewById(R.id.channel);
		saveButton = (Button) findViewById(R.id.savebutton);
		connectButton = (Button) findViewById(R.id.button1);
		backButton = (Button) findViewById(R.id.back_button);
		selectDeviceButton = (Button) findViewById(R.id.selectdevice);
		this.textView1 = (TextView) findViewById(R.id.text1);
		this.textView11 = (TextView) findViewById(R.id.text11);
		this.textView2 = (TextView) findViewById(R.id.text2);
		this.textView12 = (TextView) findViewById(R.id.text12);
		this.textView3 = (TextView) findViewById(R.id.text3);
		this.textView4 = (TextView) findViewById(R.id.text4);
		this.textView5 = (TextView) findViewById(R.id.text5);
		this.textView6 = (TextView) findViewById(R.id.text6);
		this.textView13 = (TextView) findViewById(R.id.text13);
		this.textView14 = (TextView) findViewById(R.id.text14);
		this.textView15 = (TextView) findViewById(R.id.text15);
		this.textView16 = (TextView) findViewById(R.id.text16);
		this.textView1.setOnClickListener(this.clickListener);
		this.textView11.setOnClickListener(this.clickListener);
		this.textView2.setOnClickListener(this.clickListener);
		this.textView12.setOnClickListener(this.clickListener);
		this.textView3.setOnClickListener(this.clickListener);
		this.textView4.setOnClickListener(this.clickListener);
		this.textView5.setOnClickListener(this.clickListener);
		this.textView6.setOnClickListener(this.clickListener);
		this.textView13.setOnClickListener(this.clickListener);
		this.textView14.setOnClickListener(this.clickListener);
		this.textView15.setOnClickListener(this.clickListener);
		this.textView16.setOnClickListener(this.clickListener);
		Intent intent = getIntent();
		// The "system_config" extra is an int key into DeviceCache, and "chl" holds a channel
		// number. Both are read through getExtras(), so the intent has to carry extras.
		deviceInfo = DeviceCache.getCache().get(
				intent.getExtras().getInt("system_config"));
		channel = intent.getExtras().getInt("chl");
		deviceNameView.setText(deviceInfo.getName());
		ArrayList channelStrs = new ArrayList();
		channelList = new ArrayList();
		// A "chl" of 0 lists every channel of the device. For example, a device reporting 4
		// channels gives channelList [1, 2, 3, 4] and the labels "1" to "4". Any other value gives
		// a list holding just that channel.
		if (this.channel == 0) {
			channelList.clear();
			channelStrs.clear();
			this.channelCount = deviceInfo.getChannel();
			if (this.channelCount == 0) {
				// With no channels onCreate ends here, before the selector, progress dialog and
				// button listeners are set up.
				return;
			}
			for (int index = 0; index < channelCount; index++)
				this.channelList.add(Integer.valueOf(index + 1));
			for (int index = 0; index < this.channelList.size(); ++index)
				channelStrs.add((this.channelList.get(index)) + "");
		} else {
			channelList.clear();
			channelStrs.clear();
			this.channelList.add(channel);
			channelStrs.add(channel+"");
			channelCount = 1;
		}
		channelSelector = new RowLayoutBuilder(this,
				channelStrs);
		channelLayout.addView(channelSelector.getContainer());
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//滚动条
		progressDialog.setCanceledOnTouchOutside(false);
		connectButton.setEnabled(false);
		// Only a single-channel list enables the connect button and starts fetching at once. With
		// 4 channels the button stays disabled and no session is opened here.
		if(channelCount==1){
			connectButton.setEnabled(true);
			startConnect(deviceInfo);
			progressDialog.setMessage("正在获取编码配置...");
			progressDialog.show();
		}
		selectDeviceButton.setOnClickListener(new DeviceSelectListener(this));
		channelLayout.setOnClickListener(new ChannelSelectListener(this));
		connectButton.setOnClickListener(new DvrNoResponseListener(this));
		saveButton.setOnClickListener(new DvrRefreshListener(this));
		backButton.setOnClickListener(new EncodeCloseListener(this));
	}

	private void cancelConnect() {// 取消连接状态
		// Once the helper is released and nulled, a later findStatusWithCode from it no longer
		// matches connectTask and is ignored.
		if (this.connectTask != null) {
			this.connectTask.releaseSession();
			this.connectTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelConnect();
	}

	void startConnect(Device deviceInfo) {
		// The previous session is released first, so a repeated call never leaves two helpers
		// open.
		cancelConnect();
		this.connectState = 1;
		this.connectTask = new ConnectionHelper(this, 3);
		this.connectTask.connectDevice(deviceInfo, 1);
		// The listener is attached after connectDevice, and callbacks from this helper then reach
		// this activity.
		this.connectTask.setListener(this);
	}

	// 清除等待中的请求标记
	void resetRequestPending() {
		this.requestPending = 0;
	}

	/**
	 * This callback and the others below, apart from findStatusWithCode, take no action and return
	 * 0.
	 */
	@Override
	public final int onLoginResult(int result) {
		return 0;
	}

	@Override
	public final int onDeviceStatus(int channel, int status) {
		return 0;
	}

	@Override
	public final int findStatus(int status, String info) {
		return 0;
	}

	@Override
	public final int onChannelData(AudioParams event) {
		return 0;
	}

	@Override
	public final int onColorConfig(ColorConfig data) {
		return 0;
	}

	@Override
	public final int onFileEvent(RecordFile response) {
		return 0;
	}

	@Override
	public final int onConfigEvent(ConfigEvent cfg) {
		return 0;
	}

	@Override
	public final int onAudioPacket(AudioPacket response) {
		return 0;
	}

	@Override
	public final int onLoginSuccess(ChannelInfo channelInfo) {
		return 0;
	}

	@Override
	public final int onVideoFrame(VideoFrame alarm) {
		return 0;
	}

	@Override
	public final int onSystemConfig(SystemConfig alarmInfo) {
		return 0;
	}

	@Override
	public final int findStatusWithCode(ConnectionHelper helper, int status, String info) {
		// Only status from the current helper counts; a helper already released by cancelConnect
		// is ignored.
		if (helper == this.connectTask) {
			// Status 1 also releases the session, so a new startConnect is needed to try again.
			if (status == 1) {
				Toast.makeText(this.getApplicationContext(), getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				cancelConnect();
				progressDialog.cancel();
			} else if (status == 2) {
				progressDialog.cancel();
				Toast.makeText(this.getApplicationContext(), getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.getApplicationContext(), "DVR无响应",
						Toast.LENGTH_SHORT).show();
				progressDialog.cancel();
			}
		}
		return 0;
	}
	@Override
	public final int findStatusByOption(ConnectionHelper session, String option) {
		return 0;
	}
	@Override
	public final int onEventCode(int code) {
		return 0;
	}

	@Override
	public final int onStatusText(int event, String info) {
		return 0;
	}

	@Override
	public final int onCommandResult(int code) {
		return 0;
	}

	@Override
	public final int onConfigResponse(int cmd) {
		return 0;
	}
	@Override
	public final int onAlarmControlResponse(int arg1) {
		return 0;
	}
}
