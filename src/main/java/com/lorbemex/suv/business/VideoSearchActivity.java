/*
 * Runs the recording search screen: the user picks a device, channels, a time window and four
 * record-type toggles, then the screen searches a device for recordings and lists them by channel.
 * onCreate sets the defaults: today 00:00 to 23:59, every channel (or only the "chl" extra), all
 * types on. connectServer opens a ConnectionHelper that reports back here. Any code other than 1
 * or 2 in findStatusWithCode then either sends searchFile or, when playing is set, starts playback
 * of fileInfo. onDeviceStatus stores the expected file count and onFileEvent files each reply by
 * channel. When the counts meet, or code 2 sets searchDone, stopStream closes the session and
 * showResults rebuilds the list.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RecordListView;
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
import com.lorbemex.suv.data.DateTime;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.net.ConnectionListener;
import com.lorbemex.suv.net.UpdateLookup;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.window.DisplayWindow;
import com.lorbemex.views.ChannelChangeListener;
import com.lorbemex.views.ChoiceDialog;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 录像搜索界面
 */

public class VideoSearchActivity extends Activity implements View.OnClickListener,
		UpdateLookup,ConnectionListener {

	/**
	 * Months here are 1-based, copied from Calendar.MONTH + 1. applyPickedTime sets year to minute
	 * and leaves the seconds fields alone.
	 */
	DateTime startTime, endTime;
	/**
	 * Bit n-1 is set for each selected channel n, as built by sumChannelMask. It is sent unchanged
	 * to searchFile.
	 */
	long channelMask;
	/**
	 * Maps a channel number to its list of RecordFile files. Being a TreeMap, showResults
	 * adds the channels in ascending order.
	 */
	TreeMap filesByChannel;
	/**
	 * Holds 1-based channel numbers as Integer. onCreate turns them into 0-based positions for
	 * channelDialog.
	 */
	ArrayList channels;
	LinearLayout displayWindow;
	LinearLayout opSpace;
	DisplayWindow videoWindow;
	/**
	 * Its data bytes, decoded as UTF-8, give the name that findStatusWithCode sends with
	 * playRecord.
	 */
	RecordFile fileInfo;
	private boolean searchSucceeded;
	private Button typeGeneralButton;// 普通录像
	private Button typeManualButton;// 手动录像
	private Button typeMotionButton;// 监测录像
	private Button typeSwitchButton;// 探头录像
	/**
	 * Index 0 follows the switch button, 1 motion, 2 general and 3 manual, matching bits 0 to 3 of
	 * typeMask. The list itself is what searchFile receives.
	 */
	private ArrayList typeFlags;// 标记按钮状态，为类型掩码计算提供基本数据
	private int typeMask;// 录像类型掩码
	SelectingDialog deviceSelector;
	TextView deviceNameView;

	// 监听时间
	android.app.DatePickerDialog.OnDateSetListener dateSetListener;

	TimePickerDialog.OnTimeSetListener timeSetListener;

	/**
	 * This is the count announced by onDeviceStatus. onFileEvent lowers it for each malformed name, so
	 * it can still equal receivedCount at the end.
	 */
	private int fileCount;// 设备总共返回文件的个数
	/**
	 * Counts accepted file events only, because onFileEvent takes a malformed one back off. It is
	 * compared against fileCount to decide when the search is done.
	 */
	int receivedCount;
	/**
	 * Set only when playback starts, and read by stopStream to send the stop for the same name.
	 */
	String fileName;
	/**
	 * Created on the first file event. It gets the decoded name of each accepted file.
	 */
	private ArrayList fileNames;
	RecordListView resultList;
	LinearLayout channelContainer;
	ArrayList channelNames;
	View channelSelectView;
	ChoiceDialog channelDialog;


	DatePickerDialog startDatePicker;
	TimePickerDialog startTimePicker;
	EditText startTimeEdit;// 起始时间
	EditText endTimeEdit;// 结束时间
	/**
	 * Chooses what a successful login does in findStatusWithCode: start playback when true, send
	 * the file search when false.
	 */
	boolean playing = false;
	/**
	 * findStatusWithCode sets this on code 2. onFileEvent then shows results even if fewer files
	 * arrived than announced.
	 */
	private boolean searchDone = false;// 搜索已经完成，展现结果



	Calendar calendar;



	/**
	 * 0 makes applyPickedTime write the start time, 1 the end time; any other value changes
	 * nothing.
	 */
	int pickerMode;
	Date startDate = null;
	Date endDate = null;
	SimpleDateFormat dateFormat;
	Button searchButton;
	LinearLayout timeView;
	private ArrayList devices;// 设备数据

	private Device server;
	int channelCount;
	ChannelChangeListener channelSelectListener;
	/**
	 * Null when no session is open. findStatusWithCode compares callback sources against it by
	 * identity.
	 */
	ConnectionHelper connection;
	Device device;
	/** 协议模式。**/
	private int connectMode;
	ProgressDialog progressDialog;
	private final String TAG = "VideoSearchActivity";

	public VideoSearchActivity() {
	}

	/**
	 * Gives package-level access to the private sumChannelMask, with the same result.
	 */
	static long channelMaskOf(ArrayList selected) {
		return sumChannelMask(selected);
	}

	/** 关闭录像传输。 **/
	final void stopStream() {
		// Sends stop code 4 for the open file, then drops the session. The stop has to go out
		// while the session still exists. Nulling connection makes later calls do nothing and
		// makes findStatusWithCode ignore callbacks from the old helper.
		if (connection != null) {
			/** 停止录像。主动停止录像传输。**/
			if (fileInfo != null && fileName != null) {
				System.out.println("关闭录像传输" + fileName);
				// Sent only when a file was opened. fileName holds the name that findStatusWithCode
				// sent with start code 1.
				connection.playRecord(fileName, (byte) 4);
			}
			connection.releaseSession();
			connection = null;
		}
	}

	/**
	 * 计算通道掩码
	 *
	 * @param selected
	 * @return
	 */
	private static long sumChannelMask(ArrayList selected) {
		// Each channel adds 2^(id-1). Channels 1 and 3 give 1 + 4 = 5. A duplicate is added twice,
		// so [2, 2] gives 4, the bit for channel 3. An id of 0 adds 0, because 0.5 casts to 0.
		long mask = 0;
		for (Integer channelId : (ArrayList<Integer>) selected) {
			mask += (long) Math.pow(2.0, channelId - 1);
		}
		return mask;
	}

	/**
	 * Does nothing while playing. Otherwise it drops the previous list view, builds a new one over
	 * the current window, adds one row per channel key and attaches the marker callback. Dismissal
	 * of the progress dialog is queued on a Handler rather than run inline.
	 */
	private void showResults() {
		if (!playing) {
			if (resultList != null)
				timeView.removeView(resultList.getView());
			resultList = null;
			resultList = new RecordListView(this, startTime, endTime);
			for (Map.Entry channelItem : (Set<Map.Entry>) filesByChannel.entrySet()) {
				resultList.addDay(
						String.valueOf(channelItem.getKey()),
						(List) channelItem.getValue());
			}
			resultList.setMarkerListener(new SearchResultCallback(this));
			timeView.addView(resultList.getView());
			new Handler().post(new CancelProgressRunnable(this));
		}
	}

	/** 把日历中选定的时间写入起始或结束时间，另一端的日期随之对齐。 **/
	static void applyPickedTime(VideoSearchActivity activity) {
		// The text is formatted from the full picked time before the switch, so it shows the
		// picked hour and minute.
		String text = activity.dateFormat.format(activity.calendar.getTime());
		switch (activity.pickerMode) {
		// The start takes the whole picked time. The shared calendar is then reused with the end's
		// hour and minute, which moves the end onto the same day. Example: picking day 5 at 08:30
		// while the end is 23:59 on day 4 gives an end of day 5 at 23:59. The calendar is left
		// holding the end time.
		case 0:
			activity.startDate = activity.calendar.getTime();
			activity.startTime.year = activity.calendar.get(Calendar.YEAR);
			activity.startTime.month = activity.calendar.get(Calendar.MONTH) + 1;
			activity.startTime.day = activity.calendar.get(Calendar.DAY_OF_MONTH);
			activity.startTime.hour = activity.calendar.get(Calendar.HOUR_OF_DAY);
			activity.startTime.minute = activity.calendar.get(Calendar.MINUTE);
			activity.startTimeEdit.setText(text);
			activity.calendar.set(Calendar.HOUR_OF_DAY, activity.endTime.hour);
			activity.calendar.set(Calendar.MINUTE, activity.endTime.minute);
			activity.endTime.year = activity.calendar.get(Calendar.YEAR);
			activity.endTime.month = activity.calendar.get(Calendar.MONTH) + 1;
			activity.endTime.day = activity.calendar.get(Calendar.DAY_OF_MONTH);
			activity.endDate = activity.calendar.getTime();
			String endText = activity.dateFormat.format(activity.endDate);
			activity.endTimeEdit.setText(endText);
			break;
		// Mirror of case 0: the end takes the picked time and the start moves to the same day with
		// its own hour and minute, leaving the calendar at the start time.
		case 1:
			activity.endDate = activity.calendar.getTime();
			activity.endTime.year = activity.calendar.get(Calendar.YEAR);
			activity.endTime.month = activity.calendar.get(Calendar.MONTH) + 1;
			activity.endTime.day = activity.calendar.get(Calendar.DAY_OF_MONTH);
			activity.endTime.hour = activity.calendar.get(Calendar.HOUR_OF_DAY);
			activity.endTime.minute = activity.calendar.get(Calendar.MINUTE);
			activity.endTimeEdit.setText(activity.dateFormat.format(activity.endDate));
			activity.calendar.set(Calendar.HOUR_OF_DAY, activity.startTime.hour);
			activity.calendar.set(Calendar.MINUTE, activity.startTime.minute);
			activity.startTime.year = activity.calendar.get(Calendar.YEAR);
			activity.startTime.month = activity.calendar.get(Calendar.MONTH) + 1;
			activity.startTime.day = activity.calendar.get(Calendar.DAY_OF_MONTH);
			activity.startDate = activity.calendar.getTime();
			String startText = activity.dateFormat.format(activity.startDate);
			activity.startTimeEdit.setText(startText);
			break;
		default:
			break;
		}
	}

	/**
	 * Zeroes the counter that onFileEvent compares with fileCount.
	 */
	static void resetReceivedCount(VideoSearchActivity activity) {
		activity.receivedCount = 0;
	}

	@Override
	public final int onLoginResult(int version) {
		return 0;
	}

	/**
	 * Status 1 only changes the progress text. Any other status shows a failure toast, but the
	 * count is still stored and used either way.
	 */
	@Override
	public final int onDeviceStatus(int status, int count) {
		switch (status) {
		case 1:
			searchSucceeded = true;
			progressDialog
					.setMessage(getString(R.string.search_success));
			break;
		default:
			Toast.makeText(
							getApplicationContext(),
							getString(R.string.search_fail),
							Toast.LENGTH_SHORT).show();
			break;
		}
		// A count of 0 cancels the progress dialog and shows the no-recordings alert. A positive
		// count clears searchDone, so results wait for the count to be met.
		fileCount = count;
		// 没有文件
		if (fileCount == 0) {
			progressDialog.cancel();
			new AlertDialog.Builder(VideoSearchActivity.this)
					.setTitle(getString(R.string.hint))
					.setMessage(getString(R.string.no_vedio_found))
					.setPositiveButton(getString(R.string.confirm), null).create().show();
		}
		// 没有搜索到文件
		if (fileCount == 0) {
			progressDialog.setMessage(getResources().getString(
					R.string.file_not_find));
			progressDialog.cancel();
		} else {
			searchDone = false;
		}
		Log.d("onSearchFileResponse", "count= " + fileCount);
		return 0;
	}

	@Override
	public final int findStatus(int statusCode, String errorCode) {

		return 0;
	}

	@Override
	public final int onChannelData(AudioParams event) {

		return 0;
	}

	@Override
	public final int onColorConfig(ColorConfig packet) {

		return 0;
	}

	@Override
	public final int onFileEvent(RecordFile file) {
		// receivedCount counts every event here; a malformed name then takes itself off both
		// counts, so they compare valid files only.
		receivedCount++;
		progressDialog.setMessage(getResources().getString(
				R.string.video_num)
				+ receivedCount);
		if (fileNames == null) {
			fileNames = new ArrayList();
		}
		String fileName = "";
		try {
			// If decoding fails the name stays "", which splits into one segment and is treated as
			// malformed.
			fileName = new String(file.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The expected shape is three dash-separated parts, such as "xxNN-YYYYMMDD-HHMMSS.ext".
		// The channel number is the first part without its first two characters, and the other
		// parts join into a yyyyMMddHHmmss stamp.
		String[] segments = fileName.split("-");
		if (segments.length != 3) {
			fileCount--;
			receivedCount--;
		} else {

			int channel = Integer.parseInt(
							segments[0].substring(2));
			// The channel's list is created before the time part is checked. A name that then
			// fails the extension check can leave an empty list for its channel, and showResults
			// still adds that channel as a row.
			ArrayList channelFiles = null;
			if (filesByChannel.containsKey(channel))
				channelFiles = (ArrayList) filesByChannel
						.get(channel);
			else {
				channelFiles = new ArrayList();
				filesByChannel.put(channel,
						channelFiles);
			}
			String datePart = segments[1];
			String[] blocks = segments[2]
					.split("\\.");
			// Splitting on a literal dot must give exactly two pieces, so the time part carries
			// exactly one extension.
			if (blocks.length != 2) {
				fileCount--;
				receivedCount--;
			} else {
				String timePart = blocks[0];
				String str = datePart + timePart;
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
				// If the stamp fails to parse, the record keeps the current time as its start.
				java.util.Date recordTime = new java.util.Date();
				try {
					recordTime = format1.parse(str);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar cal = Calendar.getInstance();
				cal.setTime(recordTime);

				file.startTime.year = cal.get(Calendar.YEAR);
				file.startTime.month = cal.get(Calendar.MONTH) + 1;
				file.startTime.day = cal.get(Calendar.DAY_OF_MONTH);
				file.startTime.hour = cal.get(Calendar.HOUR_OF_DAY);
				file.startTime.minute = cal.get(Calendar.MINUTE);
				file.startTime.second = cal.get(Calendar.SECOND);
				// The end is fixed at 30 minutes after the start, and Calendar handles any
				// rollover. A start of 23:45:10 ends at 00:15:10 on the next day.
				cal.add(Calendar.MINUTE, 30);
				file.endTime.year = cal.get(Calendar.YEAR);
				file.endTime.month = cal.get(Calendar.MONTH) + 1;
				file.endTime.day = cal.get(Calendar.DAY_OF_MONTH);
				file.endTime.hour = cal.get(Calendar.HOUR_OF_DAY);
				file.endTime.minute = cal.get(Calendar.MINUTE);
				file.endTime.second = cal.get(Calendar.SECOND);

				channelFiles.add(file);
				fileNames.add(fileName);
				Log.e("onSearchFileList", "文件名:" + fileName + ":"
						+ file.length + ":" + (int) file.stream + ":" + (int) file.channel);

				// The session is closed before results are drawn. Either matching counts or an
				// earlier code 2 (searchDone) ends the search here.
				if (fileCount == receivedCount) {
					Log.e("onSearchFileList", "fileCount = " + fileCount
							+ "couter = " + receivedCount);
					stopStream();
					showResults();
				} else {
					if (searchDone) {
						Log.e("onSearchFileList",
								"fileCountError" + searchDone);
						stopStream();
						showResults();
					}
				}
			}
		}
		return 0;
	}

	@Override
	public final int onConfigEvent(ConfigEvent event) {
		return 0;
	}

	@Override
	public final int onAudioPacket(AudioPacket event) {
		return 0;
	}

	@Override
	public final int onVideoFrame(VideoFrame event) {
		Log.e("", "onVideoFrame");
		return 0;
	}

	@Override
	public final int onLoginSuccess(ChannelInfo serialNo) {
		return 0;
	}

	@Override
	public final int onSystemConfig(SystemConfig statusEvent) {
		return 0;
	}

	/**
	 * Callbacks from any helper other than the current connection are ignored, including the old
	 * one after stopStream nulls it. Code 1 reports a failed login and code 2 ends a search. Every
	 * other code counts as a successful login.
	 */
	@Override
	public final int findStatusWithCode(ConnectionHelper source, int code, String port) {
		if (source == connection) {
			/**  登录失败。 **/
			if (code == 1) {
				if (videoWindow != null)
					videoWindow.overlay
							.showStatus(getString(R.string.login_fail));

				progressDialog.setIndeterminate(false);
				progressDialog.cancel();
				Toast.makeText(getApplicationContext(),
								getString(R.string.connect_failed),
								Toast.LENGTH_SHORT).show();
			} else if (code == 2) {
				progressDialog.setIndeterminate(false);
				progressDialog.cancel();
				searchDone = true;
				if (searchDone) {
					stopStream();
					showResults();
				}
			/**  登录成功。**/
			} else if (playing) {
				try {
					videoWindow.overlay
							.showStatus(getString(R.string.login_success));
					// Listening moves to the video window before playRecord with code 1, so later
					// stream callbacks go to the player instead of this screen.
					connection.setListener(videoWindow);
					fileName = new String(
							fileInfo.data, "UTF-8");
					System.out.println("开启录像传输" + fileName);
					connection.playRecord(fileName,
							(byte) 1);
					videoWindow.overlay
							.setActive(true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {

				Log.e("sDateTime", startTime.toString());
				Log.e("eDateTime", endTime.toString());
				Log.e("chaMask", channelMask + "");
				// Sends the window without seconds, along with the channel bit mask and the four
				// type flags.
				connection.searchFile(startTime.year,
						startTime.month, startTime.day,
						startTime.hour, startTime.minute,
						endTime.year, endTime.month,
						endTime.day, endTime.hour,
						endTime.minute, channelMask,
						typeFlags);
			}
		}
		return 0;
	}

	/**
	 * Passes the message to the player overlay when a window exists. The source is not checked
	 * against connection.
	 */
	@Override
	public final int findStatusByOption(ConnectionHelper source, String message) {
		if (videoWindow != null)
			videoWindow.overlay.showStatus(message);
		return 0;
	}

	/**
	 * The previous helper is released and then replaced. The new helper connects in mode 1, and
	 * this activity is its listener.
	 */
	public final void connectServer(Device newDevice) {
		if (connection != null)
			connection.releaseSession();
		server = newDevice;
		connectMode = 1;
		Log.e("startConnect", "mServerIp = " + newDevice.getIp()
				+ ",mPort = " + newDevice.getPort());
		connection = new ConnectionHelper(this,
				2);
		connection.connectDevice(server, connectMode);
		connection.setListener(this);
	}

	@Override
	public final int onEventCode(int code) {
		return 0;
	}

	@Override
	public final int onStatusText(int statusCode, String message) {
		return 0;
	}

	@Override
	public final int onCommandResult(int code) {
		return 0;
	}

	@Override
	public final int onConfigResponse(int code) {
		return 0;
	}

	@Override
	public final int onAlarmControlResponse(int code) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		// A search or playback still running when the screen closes is stopped and released.
		stopStream();
		if (videoWindow != null)
			videoWindow.reset();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While playing, back stops the recording, leaves the player and restores the search
		// controls. A second back closes the activity.
		if (playing) {
			stopStream();
			playing = false;
			if (videoWindow != null)
				videoWindow.reset();
			videoWindow = null;
			opSpace.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			displayWindow.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v) {
		// Each type button flips its flag and its typeMask bit. Clearing masks with 0xF minus the
		// bit, so the mask stays in 4 bits: with 15, turning off motion gives 15 & 13 = 13.
		switch (v.getId()) {
		case R.id.btnTypeSwitch:
			typeFlags.set(
					0,
					!((Boolean) typeFlags
							.get(0))
							.booleanValue());
			if (((Boolean) typeFlags
					.get(0)).booleanValue()) {
				typeSwitchButton
						.setBackgroundResource(R.drawable.videotype_on);
				typeMask |= (1 << 0);
			} else {
				typeSwitchButton
						.setBackgroundResource(R.drawable.videotype_off);
				typeMask &= (0xF - (1 << 0));
			}
			break;
		case R.id.btnTypeMoDetect:
			typeFlags.set(
					1,
					!((Boolean) typeFlags
							.get(1))
							.booleanValue());
			if (((Boolean) typeFlags
					.get(1))
					.booleanValue()) {
				typeMotionButton
						.setBackgroundResource(R.drawable.videotype_on);
				typeMask |= (1 << 1);
			} else {
				typeMotionButton
						.setBackgroundResource(R.drawable.videotype_off);
				typeMask &= (0xF - (1 << 1));
			}
			break;
		case R.id.btnTypeGeneral:
			typeFlags.set(
					2,
					!((Boolean) typeFlags
							.get(2))
							.booleanValue());
			if (((Boolean) typeFlags
					.get(2))
					.booleanValue()) {
				typeGeneralButton
						.setBackgroundResource(R.drawable.videotype_on);
				typeMask |= (1 << 2);
			} else {
				typeGeneralButton
						.setBackgroundResource(R.drawable.videotype_off);
				typeMask &= (0xF - (1 << 2));
			}
			break;
		case R.id.btnTypeManualOp:
			typeFlags.set(
					3,
					!((Boolean) typeFlags
							.get(3))
							.booleanValue());
			if (((Boolean) typeFlags
					.get(3))
					.booleanValue()) {
				typeManualButton
						.setBackgroundResource(R.drawable.videotype_on);
				typeMask |= (1 << 3);
			} else {
				typeManualButton
						.setBackgroundResource(R.drawable.videotype_off);
				typeMask &= (0xF - (1 << 3));
			}
			break;
		}
		Log.e("videoTypeMask", typeMask+"");
	}

	/** Called when the activity is first created. **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("videosearch","wwwww");
		setContentView(R.layout.video_search_activity);
		Intent intent = getIntent();
		// "record_search" is an index into DeviceCache and defaults to 0. A "chl" of 0 means every
		// channel of the device.
		int position = intent.getIntExtra("record_search", 0);
		int channel=intent.getIntExtra("chl", 0);
		device = DeviceCache.getCache().get(
				position);
		filesByChannel = new TreeMap();
		dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		displayWindow = (LinearLayout) findViewById(R.id.displayWindow);
		opSpace = (LinearLayout) findViewById(R.id.opSpace);

		devices = DeviceCache.getCache();
		deviceNameView = (TextView) findViewById(R.id.tvDevName);
		deviceSelector = new SelectingDialog(this,
				getResources().getString(R.string.device_select));
		// Each selector entry carries its own Device, so picking an entry hands that device to
		// VideoDeviceClickListener.
		for (int i = 0; i < devices.size(); i++) {
			Device device = (Device) devices.get(i);
			deviceSelector.addItem(
					((Device) devices.get(i)).getName(),
					new VideoDeviceClickListener(this, device));
		}
		ImageView deviceSelectButton = (ImageView) findViewById(R.id.devSelector);
		deviceNameView.setText(device.getName());
		deviceSelectButton.setOnClickListener(new ShowDialogClickListener(
				this));

		channelCount = device.getChannel();
		channelNames = new ArrayList();
		channels = new ArrayList();
		if(channel!=0){
			channels.add(channel);
			channelNames.add(channel+"");
		}else{
			for (int i = 1; i <= channelCount; i++) {
				channels.add(i);// 默认加入所有通道
				channelNames.add("" + i);
			}
		}
		// With 4 channels and no "chl", the mask is 1+2+4+8 = 15; with "chl" 3 it is 4.
		channelMask = sumChannelMask(channels);
		channelContainer = (LinearLayout) findViewById(R.id.chnlContainer);
		channelSelectView = (new RowLayoutBuilder(this, channelNames))
				.getContainer();
		channelContainer.addView(channelSelectView);
		channelSelectListener = new DateListCallback(this);
		channelDialog = new ChoiceDialog(
				this,
				getString(R.string.please_select_device),
				channelCount, false);
		// The dialog ticks 0-based positions, so channel n is position n - 1.
		ArrayList<Integer> positions = new ArrayList<Integer>();
		for (Object c : channels) {
			positions.add((Integer) c - 1);
		}
		channelDialog.setCheckedItems(positions);
		channelDialog.setSelectionListener(channelSelectListener);
		channelContainer.setOnClickListener(new ShowChooserClickListener(this));

		// The default window is today 00:00 to 23:59. startDate and endDate come from the same
		// calendar with only the hour and minute changed.
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		startTime = new DateTime(year, month, day, 0, 0, 0, 0);
		endTime = new DateTime(year, month, day, 23, 59, 0, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		startDate = calendar.getTime();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		endDate = calendar.getTime();

		Calendar minCal = Calendar.getInstance();
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd");
		String helpDate = dateformat.format(minCal.getTime());

		startTimeEdit = (EditText) findViewById(R.id.edtStartTime);
		// The fixed clock texts match the "yyyy-MM-dd HH:mm" pattern that applyPickedTime later
		// writes.
		startTimeEdit.setText(helpDate + " 00:00");
		startTimeEdit.setOnTouchListener(new StartInputTouchListener(this));
		startTimeEdit.setOnClickListener(new StartDateClickListener(this));
		endTimeEdit = (EditText) findViewById(R.id.edtEndTime);
		endTimeEdit.setText(helpDate + " 23:59");
		endTimeEdit.setOnTouchListener(new EndInputTouchListener(this));
		endTimeEdit.setOnClickListener(new EndDateClickListener(this));

		// 日历监听
		dateSetListener = new DateSetListener(this);
		timeSetListener = new StartTimeSetListener(this);

		typeGeneralButton = (Button) findViewById(R.id.btnTypeGeneral);
		typeGeneralButton.setOnClickListener(this);
		typeManualButton = (Button) findViewById(R.id.btnTypeManualOp);
		typeManualButton.setOnClickListener(this);
		typeMotionButton = (Button) findViewById(R.id.btnTypeMoDetect);
		typeMotionButton.setOnClickListener(this);
		typeSwitchButton = (Button) findViewById(R.id.btnTypeSwitch);
		typeSwitchButton.setOnClickListener(this);

		// All four types start on, matching a typeMask of 15.
		typeFlags = new ArrayList();
		for (int i = 0; i < 4; i++) {
			typeFlags.add(true);
		}
		typeMask = (1 << 0) + (1 << 1) + (1 << 2) + (1 << 3);
		searchButton = (Button) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));
		timeView = (LinearLayout) findViewById(R.id.timeView);

		Button ret = (Button) findViewById(R.id.btnRet);
		ret.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids 2, 3 and 4 are notices that share one dismiss listener. Any other id returns
		// null.
		SearchNoticeDismissListener dismissListener = new SearchNoticeDismissListener(
				this);
		switch (id) {

		case 2:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage(R.string.select_starttime)
					.setPositiveButton(R.string.positive, dismissListener)
					.create();
		case 3:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage(R.string.select_endtime)
					.setPositiveButton(R.string.positive, dismissListener)
					.create();
		case 4:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage(R.string.select_time_notice)
					.setPositiveButton(R.string.positive, dismissListener)
					.create();
		}

		return null;
	}

}
