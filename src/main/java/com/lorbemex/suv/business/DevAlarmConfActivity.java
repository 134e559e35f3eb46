/*
 * Arms or disarms alarms on chosen channels of a cached device. onCreate reads the device index
 * and channel from the intent and fills the channel row, channel dialog, device picker and mode
 * selector. It also hooks the arm, disarm, return and refresh buttons to listeners that receive
 * this activity. startConnect opens the session. When findStatusWithCode sees a connected status,
 * it sends alarmAction and alarmMode to each selected channel, and onAlarmControlResponse counts
 * the answers and shows one success or failure toast once all have arrived. The session lives in a
 * static field shared by every instance of the activity and is released in onDestroy.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.SingleSelector;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.business.dialog.SelectingDialog;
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
import com.lorbemex.views.ChannelChangeListener;
import com.lorbemex.views.ChoiceDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class DevAlarmConfActivity extends Activity implements UpdateLookup, ConnectionListener {

	// internal data model
	Device selectedDevice;
	/**
	 * Devices from DeviceCache; the intent's device index and the picker entries both refer to
	 * this list.
	 */
	private ArrayList devices;
	/**
	 * Channel numbers counting from 1. Each gets one request per pass, and the list size is the
	 * number of answers awaited.
	 */
	ArrayList selectedChannels;
	/**
	 * Filled by answers with mode 0; only whether it is empty decides which final toast appears.
	 */
	ArrayList failedChannels;
	/**
	 * Answers received in the current pass, reset to 0 by startConnect.
	 */
	private int responseCount;

	SelectingDialog devicePicker;

	// interface widgets
	ChoiceDialog channelDialog;
	SingleSelector modeSelector;

	// current connection

	public static ConnectionHelper connection;

	// associated user interface

	LinearLayout multiItemLayout;
	View multiItemView;
	TextView deviceNameView;
	private View modeView;
	private Button setAlarmButton;
	private Button undoAlarmButton;
	private Button returnButton;
	Button refreshButton;
	ProgressDialog progressDialog;

	ChannelChangeListener channelDialogCallback;

	// collected device and channel information
	ArrayList channelLabels = new ArrayList();
	ArrayList channelIndices = new ArrayList();
	private int currentChannel;
	int channelCount;

	/**
	 * Both values go into every setAlarmControl call; alarmAction 1 leads to the arm toasts and 0
	 * to the disarm toasts.
	 */
	int alarmMode;
	int alarmAction;

	private long lastClick = 0;

	/**
	 * attempt to connect to the specified device. When an already connected connection exists, this previous connection will first be terminated.
	 * 
	 * @param dev
	 *            Device to connect to
	 */

	public final void startConnect(Device dev) {
		// The old session is released, but the static field keeps it until it is replaced below.
		// responseCount restarts so that answers from the new pass are counted from 0.
		if (connection != null) {
			connection.releaseSession();
		}

		Log.e("startConnect", "mServerIp = " + dev.getIp() + ",mPort = " + dev.getPort());
		responseCount = 0;
		connection = new ConnectionHelper(this, 3);
		connection.connectDevice(dev, 1);
		connection.setListener(this);
	}

	/**
	 * Status 1 and 2 report a failed connection; any other status sends the alarm control to every selected channel.
	 */

	@Override
	public final int findStatusWithCode(ConnectionHelper connection, int status, String errormsg) {

		// The parameter hides the static field, so only callbacks from the current session are
		// handled.
		if (connection == this.connection) {
			if (status == 1) {

				Log.e("ffffffffff", "链接失败");
				progressDialog.setIndeterminate(false);
				Toast.makeText(this, getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
				progressDialog.cancel();

			} else if (status == 2) {
				Toast.makeText(getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
			} else {
				// Every selected channel is sent the same action and mode in one pass. Each
				// answer comes back through onAlarmControlResponse.
				Iterator itor = selectedChannels.iterator();

				while (itor.hasNext()) {
					Integer chl = (Integer) itor.next();
					currentChannel = chl.intValue();
					connection.setAlarmControl(currentChannel, alarmAction, alarmMode);

				}

			}
		}
		return 0;
	}

	@Override
	public final int findStatusByOption(ConnectionHelper connection, String pathToVideofile) {
		return 0;
	}

	@Override
	public final int onLoginResult(int status) {
		return 0;
	}

	@Override
	public final int onDeviceStatus(int index, int value) {
		return 0;
	}

	@Override
	public final int onStatusText(int channel, String text) {
		return 0;
	}

	@Override
	public final int onEventCode(int status) {
		return 0;
	}

	@Override
	public final int findStatus(int channel, String text) {
		return 0;
	}

	@Override
	public final int onCommandResult(int mode) {
		return 0;
	}

	@Override
	public final int onConfigResponse(int mode) {
		return 0;
	}

	@Override
	public final int onAlarmControlResponse(int mode) {

		// responseCount and failedChannels grow here and start empty again with each pass
		// (startConnect and the arm/disarm clicks). Mode 0 marks a failure.
		responseCount++;
		if (mode == 0) {
			failedChannels.add(currentChannel);
		}

		// With 3 selected channels and answers 1, 0, 1, the third answer makes responseCount 3 and
		// the spinner closes. Because failedChannels is not empty, the failure toast for the
		// current action is shown. An alarmAction other than 0 or 1 shows no toast.
		if (responseCount == selectedChannels.size()) {

			progressDialog.cancel();

			if (failedChannels.isEmpty()) {
				if (alarmAction == 1) {

					Log.e("ffffffffffffffffffffffff", getString(R.string.alarmon_succeed));
					Toast.makeText(this, getResources().getString(R.string.alarmon_succeed), Toast.LENGTH_SHORT).show();
				} else if (alarmAction == 0) {

					Log.e("ffffffffffffffffffffffff", getString(R.string.alarmoff_succeed));
					Toast.makeText(this, getResources().getString(R.string.alarmoff_succeed), Toast.LENGTH_SHORT).show();
				}

			} else {

				if (alarmAction == 1) {

					Log.e("ffffffffffffffffffffffff", getString(R.string.alarmon_fail));
					Toast.makeText(this, getResources().getString(R.string.alarmon_fail), Toast.LENGTH_SHORT).show();
				} else if (alarmAction == 0) {

					Log.e("ffffffffffffffffffffffff", getString(R.string.alarmoff_fail));
					Toast.makeText(this, getResources().getString(R.string.alarmoff_fail), Toast.LENGTH_SHORT).show();
				}
			}

		}
		return 0;

	}

	@Override
	public final int onChannelData(AudioParams channelDataEvent) {
		return 0;
	}

	@Override
	public final int onLoginSuccess(ChannelInfo parms) {
		return 0;
	}

	@Override
	public final int onConfigEvent(ConfigEvent parms) {
		return 0;
	}

	@Override
	public final int onFileEvent(RecordFile parms) {
		return 0;
	}

	@Override
	public final int onAudioPacket(AudioPacket parms) {
		return 0;
	}

	@Override
	public final int onVideoFrame(VideoFrame parms) {
		return 0;
	}

	@Override
	public final int onColorConfig(ColorConfig parms) {
		return 0;
	}

	@Override
	public final int onSystemConfig(SystemConfig parms) {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_alarmconfig_activity);

		Intent intent = this.getIntent();
		// Both extras default to 0, so a missing device index opens the first cached device and a
		// missing channel selects all channels.
		int deviceIndex = intent.getIntExtra("alarm_config", 0);
		int channelParam = intent.getIntExtra("chl", 0);
		devices = DeviceCache.getCache();
		selectedDevice = (Device) devices.get(deviceIndex);
		selectedChannels = new ArrayList();
		failedChannels = new ArrayList();
		responseCount = 0;
		// The mode is sent with every alarm control request and starts at 0.
		alarmMode = 0;

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		channelDialogCallback = new DevChannelSelectListener(this);

		deviceNameView = (TextView) findViewById(R.id.tvDevName);
		devicePicker = new SelectingDialog(this, this.getResources().getString(R.string.device_select));
		// Each picker entry gets its own listener bound to that entry's device.
		for (int i = 0; i < devices.size(); i++) {
			Device device = (Device) devices.get(i);
			devicePicker.addItem(device.getName(), new DevDeviceSelectListener(this, device));
		}
		ImageView alarmConfSelectImageView = (ImageView) findViewById(R.id.devSelector);

		deviceNameView.setText(selectedDevice.getName());

		alarmConfSelectImageView.setOnClickListener(new DevShowPickerClickListener(this));

		// channel information

		channelCount = selectedDevice.getChannel();
		// Labels and selectedChannels count from 1 while channelIndices counts from 0, for a
		// single channel as for all channels. For 4
		// channels the selected channels are 1 to 4 and the indices 0 to 3, which are the
		// positions checked in the channel dialog.
		if (channelParam != 0) {
			selectedChannels.add(channelParam);

			channelLabels.add(channelParam + "");
			channelIndices.add(channelParam - 1);
		} else {
			for (int i = 0; i < channelCount; i++) {
				selectedChannels.add(i + 1);
				channelLabels.add((i + 1) + "");
				channelIndices.add(i);
			}
		}

		// add channel selector row
		multiItemLayout = (LinearLayout) findViewById(R.id.multiItemBar);
		RowLayoutBuilder multiItemWrapper = new RowLayoutBuilder(this, channelLabels);
		multiItemView = multiItemWrapper.getContainer();

		// prepare a dialog to choose one or more channels

		channelDialog = new ChoiceDialog(this, this.getResources().getString(R.string.select_channel), channelCount, false);
		channelDialog.setCheckedItems(channelIndices);
		channelDialog.setSelectionListener(channelDialogCallback);
		multiItemLayout.setOnClickListener(new DevShowChannelClickListener(this));

		multiItemLayout.addView(multiItemView);

		// mode selector for alarm action

		LinearLayout modeSelectorWrapper = (LinearLayout) findViewById(R.id.modeSelector);
		ArrayList modes = new ArrayList();

		// The modes are added in the order home, outside, sleep, which fixes their positions in
		// the selector.
		modes.add(getResources().getString(R.string.home_mode));
		modes.add(getResources().getString(R.string.outside_mode));
		modes.add(getResources().getString(R.string.sleep_mode));
		modeSelector = new SingleSelector(this, modes, getResources().getString(R.string.alarm_mode));

		modeSelector.setListener(new DevModeSelectListener(this));

		modeView = modeSelector.getView();
		modeSelectorWrapper.addView(modeView);

		// action buttons

		setAlarmButton = (Button) findViewById(R.id.btnSetAlarm);
		setAlarmButton.setOnClickListener(new EnableAlarmClickListener(this));

		undoAlarmButton = (Button) findViewById(R.id.btnUndoAlarm);
		undoAlarmButton.setOnClickListener(new DisableAlarmClickListener(this));

		returnButton = (Button) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new CloseClickListener(this));

		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(new NoOpClickListener(this));

		// The refresh button stays enabled only when a single channel was passed in.
		if (channelParam == 0) {
			refreshButton.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the static field keeps a later startConnect from releasing this session a second
		// time.
		if (connection != null) {
			connection.releaseSession();
			connection = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		String msg = this.getResources().getString(R.string.notice);
		String ok = this.getResources().getString(R.string.confirm);
		new DevAlarmDismissListener(this);
		return null;
	}
}
