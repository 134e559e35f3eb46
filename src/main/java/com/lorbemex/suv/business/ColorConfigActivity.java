/*
 * Reads and writes the brightness, contrast and saturation of a device's channels through a
 * ConnectionHelper session. onCreate picks the device and channels from the intent and sets up
 * three 0..99 seek bars. When only one channel is in play, it connects at once in read mode. Once
 * the connection reports a non-failure status, findStatusWithCode either asks for the first
 * channel's colour values or writes the current values to every listed channel. Reads end in
 * onColorConfig and writes in onConfigResponse, and both release the session when finished; mode
 * chooses the path and must be set by connect before the status arrives.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public class ColorConfigActivity extends Activity implements UpdateLookup, ConnectionListener {
	Device device;
	TextView deviceNameView;
	TextView brightnessValue;
	TextView contrastValue;
	TextView saturationValue;

	Button selectDeviceButton;
	Button saveButton;
	Button backButton;
	LinearLayout channelLayout;

	private SeekBar brightnessBar;
	private SeekBar contrastBar;
	private SeekBar saturationBar;
	private RowLayoutBuilder channelSelector;
	private ConnectionHelper connection;
	ProgressDialog progressDialog;

	ChoiceDialog channelDialog;
	ArrayList channels;
	/**
	 * Channel taken from the intent; 0 means every channel of the device.
	 */
	private int channel = 0;
	int channelCount = 0;
	/**
	 * 1 selects the read path in findStatusWithCode; any other value selects the write path.
	 */
	private int mode = 0;
	int brightness;
	int contrast;
	int saturation;
	/**
	 * Position in channels of the next write result that onConfigResponse expects.
	 */
	int channelIndex = 0;

	/**
	 * Nulling the field makes repeat calls harmless. It also makes findStatusWithCode ignore late
	 * callbacks from the released helper.
	 */
	void disconnect() {
		if (connection != null) {
			connection.releaseSession();
			connection = null;
		}
	}

	/**
	 * Any earlier session is released first, so only one helper is live, and callbacks from the
	 * old one fail the identity check in findStatusWithCode.
	 */
	void connect(Device dev, int connectMode) {
		disconnect();
		mode = connectMode;
		connection = new ConnectionHelper(this, 3);
		connection.connectDevice(dev, 1);
		connection.setListener(this);
	}

	@Override
	public final int onLoginResult(int status) {
		return 0;
	}

	@Override
	public final int onStatusText(int alarmStatus, String versionInfo) {
		return 0;
	}

	@Override
	public final int onDeviceStatus(int index, int performance) {
		return 0;
	}

	@Override
	public final int onFileEvent(RecordFile k) {
		return 0;
	}

	@Override
	public final int onConfigEvent(ConfigEvent e) {
		return 0;
	}

	@Override
	public final int onChannelData(AudioParams evt) {
		return 0;
	}

	@Override
	public final int onAudioPacket(AudioPacket m) {
		return 0;
	}

	@Override
	public final int onLoginSuccess(ChannelInfo info) {
		return 0;
	}

	@Override
	public final int onVideoFrame(VideoFrame alarmStatus) {
		return 0;
	}

	@Override
	public final int onSystemConfig(SystemConfig status) {
		return 0;
	}

	@Override
	public final int findStatusWithCode(ConnectionHelper connection, int status, String reason) {
		Log.e("ColorConfigActivity", "error = " + reason);
		if (connection == this.connection) {
			if (status == 1) {
				Toast.makeText(this.getApplicationContext(), this.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				disconnect();
				progressDialog.cancel();
			} else if (status == 2) {
				progressDialog.cancel();
				Toast.makeText(this.getApplicationContext(), this.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
			} else {
				if (mode == 1) {
					// Only the first listed channel is read, and its reply arrives in
					// onColorConfig.
					this.connection.getColorConfig((Integer) channels.get(0));
				} else {
					// Each write's result arrives in onConfigResponse, which counts results
					// with channelIndex.
					for (int i = 0; i < channelCount; i++) {
						this.connection.setColorConfig((Integer) channels.get(i), brightness, contrast, saturation);
					}
				}
			}
		}

		return 0;
	}

	@Override
	public final int onEventCode(int status) {
		return 0;
	}

	@Override
	public final int findStatusByOption(ConnectionHelper connection, String pathToVideofile) {
		return 0;
	}

	@Override
	public final int onColorConfig(ColorConfig channelInfo) {

		// Each read is a one-shot session, so it is released before the bars are updated.
		disconnect();
		Log.e("ColorConfigActivity", channelInfo.brightness + ";" + channelInfo.contrast + ";" + channelInfo.saturation + ";" + channelInfo.hue + ";" + channelInfo.sharpness);
		// Zero stays zero, and any other value is raised by one before going on the 0..99 bar. So
		// 0 shows as 0, 49 as 50 and 98 as 99. brightness, contrast and saturation feed their
		// bars; hue and sharpness are only logged.
		if (channelInfo.brightness == 0) {
			brightnessBar.setProgress(channelInfo.brightness);
		} else {
			brightnessBar.setProgress(channelInfo.brightness + 1);
		}

		if (channelInfo.contrast == 0) {
			contrastBar.setProgress(channelInfo.contrast);
		} else {
			contrastBar.setProgress(channelInfo.contrast + 1);
		}

		if (channelInfo.saturation == 0) {
			saturationBar.setProgress(channelInfo.saturation);
		} else {
			saturationBar.setProgress(channelInfo.saturation + 1);
		}

		Toast.makeText(this.getApplicationContext(), this.getString(R.string.get_color_config_success), Toast.LENGTH_SHORT).show();
		progressDialog.cancel();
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

		// Results are matched to channels by arrival order. channelIndex increases here and the
		// save click sets it to 0 when a write pass starts. Results beyond the last channel are
		// ignored.
		if (channels.size() > channelIndex) {
			if (mode == 1) {
				Toast.makeText(this.getApplicationContext(), this.getString(R.string.channel) + channels.get(channelIndex).toString() + getString(R.string.color_config_success), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(this.getApplicationContext(), this.getString(R.string.channel) + channels.get(channelIndex).toString() + getString(R.string.color_config_fail), Toast.LENGTH_SHORT).show();
			}

			// With channels [1, 2], the first result moves channelIndex to 1 and the spinner text
			// to channel 2. The second result makes it 2, which equals the size, so the spinner
			// closes and the session is released.
			channelIndex++;
			if (channelIndex == channels.size()) {
				progressDialog.cancel();
				disconnect();
			} else {
				Log.e("ColorConfigActivity", "count = " + channelIndex);
				progressDialog.setMessage(getString(R.string.setting_color) + channels.get(channelIndex));
			}
		}
		return 0;
	}

	@Override
	public final int onAlarmControlResponse(int mode) {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorconfig);
		deviceNameView = (TextView) findViewById(R.id.device_name);
		brightnessValue = (TextView) findViewById(R.id.brightvalue);
		contrastValue = (TextView) findViewById(R.id.contrastvalue);
		saturationValue = (TextView) findViewById(R.id.saturationvalue);
		saveButton = (Button) findViewById(R.id.savebutton);
		Button getOldButton = (Button) findViewById(R.id.button1);
		backButton = (Button) findViewById(R.id.back_button);
		selectDeviceButton = (Button) findViewById(R.id.selectdevice);
		brightnessBar = (SeekBar) findViewById(R.id.seekBar1);
		// All three bars span 0 to 99 and start at 50 until a read replaces the values.
		brightnessBar.setMax(99);
		contrastBar = (SeekBar) findViewById(R.id.SeekBar2);
		contrastBar.setMax(99);
		saturationBar = (SeekBar) findViewById(R.id.seekBar4);
		saturationBar.setMax(99);
		channelLayout = (LinearLayout) findViewById(R.id.channel);
		brightnessBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));

		contrastBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));

		saturationBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));

		brightnessBar.setProgress(50);
		contrastBar.setProgress(50);
		saturationBar.setProgress(50);
		Intent lastIntent = this.getIntent();
		// The intent must carry extras: color_config is an index into DeviceCache and chl is the
		// channel, with 0 meaning all channels.
		int deviceIndex = lastIntent.getExtras().getInt("color_config");

		device = DeviceCache.getCache().get(deviceIndex);

		channel = lastIntent.getExtras().getInt("chl");

		deviceNameView.setText(device.getName());
		ArrayList chlList = new ArrayList();
		channels = new ArrayList();

		// With chl 0 on a 4-channel device, channels becomes 1, 2, 3, 4 and the labels "1" to "4";
		// otherwise both hold the one channel and channelCount is 1.
		if (channel == 0) {
			channels.clear();
			chlList.clear();
			channelCount = device.getChannel();
			for (int i = 0; i < channelCount; i++) {
				channels.add(i + 1);
			}

			for (int i = 0; i < channels.size(); i++) {
				chlList.add("" + channels.get(i));
			}

		} else {
			channels.clear();
			chlList.clear();
			channels.add(channel);
			chlList.add("" + channel);

			channelCount = 1;
		}

		channelSelector = new RowLayoutBuilder(this, chlList);
		channelLayout.addView(channelSelector.getContainer());

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);

		getOldButton.setEnabled(false);
		// Reading is enabled only with one channel, which matches the read path's request for
		// channels.get(0) alone; in that case the read starts right away behind the spinner.
		if (channelCount == 1) {
			getOldButton.setEnabled(true);
			connect(device, 1);
			progressDialog.setMessage(getString(R.string.getting_color_config));
			progressDialog.show();
		}
		selectDeviceButton.setOnClickListener(new ColorDeviceClickListener(this, getOldButton));

		channelLayout.setOnClickListener(new ColorChannelClickListener(this, getOldButton));

		getOldButton.setOnClickListener(new ColorRefreshClickListener(this));

		saveButton.setOnClickListener(new ColorSettingClickListener(this));

		backButton.setOnClickListener(new ColorCloseClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A session still open when the screen closes is released here.
		disconnect();
	}

}
