/*
 * Shows the stored alarm log as a list of groups, each an AlarmGroup view fed by an
 * AlarmLogAdapter. onCreate opens the log store and points the push requester at the saved server
 * address. It then starts a loader behind a spinner, builds the time/device/type button bar and
 * calls refreshList("time"). refreshList loads the log once and has groupLogs sort it and split it
 * into runs with equal keys. It then makes one group view per run and records which group each
 * item sits in. The click and selection listeners created here each receive the activity itself.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.AlarmGroup;
import com.lorbemex.suv.business.dialog.AlarmLogAdapter;
import com.lorbemex.suv.business.dialog.ListListener;
import com.lorbemex.suv.push.GetAlarmDetailRequest;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.storage.AlarmItem;
import com.lorbemex.suv.storage.AlarmItemComparator;
import com.lorbemex.suv.storage.AlarmListStore;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.views.ButtonBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class AlarmDetailActivity extends Activity {

	private final String tag = "AlarmDetailActivity";
	Button returnButton;
	Button selectAllButton;
	Button editButton;
	Button cancelButton;
	RelativeLayout deleteLayout;
	TextView deleteText;
	LinearLayout contentLayout;
	TextView emptyTip;
	AlarmListStore logStore;

	private AlarmGroup groupView;
	private AlarmLogAdapter groupAdapter;
	private ListListener selectionListener;
	private String currentKey;
	boolean multiSelect = false;

	boolean allSelected = false;
	ProgressDialog progressDialog;
	long startTime;

	GetAlarmDetailRequest alarmRequest;
	ServerLocator pushRequester;
	PushSettings settings;
	PushCallback callback;

	/**
	 * Filled by groupLogs as a list of ArrayLists of AlarmItem, with one inner list per group in
	 * sorted order.
	 */
	private ArrayList groupedLogs = new ArrayList();
	/**
	 * Null until refreshList first loads it from logStore; after that, later refreshes regroup
	 * this same list in memory without reading the store again.
	 */
	ArrayList allLogs = null;
	HashSet<AlarmItem> selectedLogs = new HashSet<AlarmItem>();
	ArrayList<AlarmGroup> groupViews = new ArrayList<AlarmGroup>();
	/**
	 * Rebuilt on every refreshList, so each AlarmItem maps to the group view that currently shows
	 * it.
	 */
	HashMap<AlarmItem, AlarmGroup> logToGroup = new HashMap<AlarmItem, AlarmGroup>();

	/**
	 * pushRequester exists before onCreate, which sets its address from the stored push settings.
	 */
	public AlarmDetailActivity() {
		pushRequester = new ServerLocator();
		callback = new AlarmDetailQueryCallback(this);
	}

	final void refreshList(String sortMode) {
		// The maps and the layout are cleared first, so a regroup never keeps views or item links
		// from the previous grouping.
		logToGroup.clear();
		groupViews.clear();
		contentLayout.removeAllViews();
		if (allLogs == null) {
			allLogs = logStore.load();
		}

		// An empty log shows only the tip; groupLogs must not run then, because it reads the first
		// item to seed its key.
		if (allLogs.size() == 0) {
			contentLayout.addView(emptyTip);
		} else {

			if (sortMode.equals("time")) {
				groupLogs("time");
			} else if (sortMode.equals("dev")) {
				groupLogs("dev");
			} else if (sortMode.equals("type")) {
				groupLogs("type");
			}

			contentLayout.removeAllViews();
			Iterator itor = groupedLogs.iterator();

			while (itor.hasNext()) {
				ArrayList logList = (ArrayList) itor.next();
				Log.e("logList size", logList.size() + "");
				if (sortMode.equals("time")) {
					// Every inner list has at least one item, so get(0) supplies the group title;
					// for "time" the title is only the time, while groupLogs split on date plus
					// time.
					currentKey = ((AlarmItem) logList.get(0)).getTime();
					groupAdapter = new AlarmLogAdapter(this, logList, "time");
				} else if (sortMode.equals("dev")) {

					currentKey = ((AlarmItem) logList.get(0)).getDevice();
					groupAdapter = new AlarmLogAdapter(this, logList, "dev");
				} else if (sortMode.equals("type")) {

					currentKey = ((AlarmItem) logList.get(0)).getType();
					groupAdapter = new AlarmLogAdapter(this, logList, "type");
				}

				groupView = new AlarmGroup(this, currentKey, selectionListener);
				// A regroup made while multiSelect is true builds every new adapter in display
				// mode 1 as well.
				if (multiSelect) {
					groupAdapter.setDisplayMode(1);
				}

				groupView.setAdapter(groupAdapter);
				Iterator logItor = logList.iterator();
				while (logItor.hasNext()) {
					AlarmItem descriptor = (AlarmItem) logItor.next();

					// Each item of the run points at this run's view, so later item lookups find
					// the group that shows it.
					logToGroup.put(descriptor, groupView);
				}

				contentLayout.addView(groupView.getView());
				groupViews.add(groupView);
			}
		}

	}

	/**
	 * Sorts allLogs with the comparator for sortMode, then walks it once and starts a new group
	 * whenever an item's key differs from the previous key. Only neighbouring items are merged:
	 * keys A, A, B, A give three groups, so the sort must place equal keys together. allLogs must
	 * hold at least one item.
	 */
	private void groupLogs(String sortMode) {
		groupedLogs.clear();
		String key = null;

		AlarmItemComparator itemComparator = new AlarmItemComparator(sortMode);
		Collections.sort(allLogs, itemComparator);

		Iterator itor = null;
		if (sortMode.equals("time")) {

			// The time key joins date and time, so equal times on different dates land in separate
			// groups.
			key = ((AlarmItem) allLogs.get(0)).getDate() + ((AlarmItem) allLogs.get(0)).getTime();
			ArrayList group = new ArrayList();
			groupedLogs.add(group);
			for (itor = allLogs.iterator(); itor.hasNext();) {
				AlarmItem descriptor = (AlarmItem) itor.next();
				if ((descriptor.getDate() + descriptor.getTime()).equals(key)) {

					group.add(descriptor);
				} else {
					group = new ArrayList();
					groupedLogs.add(group);
					group.add(descriptor);
					key = descriptor.getDate() + descriptor.getTime();
				}
			}
		} else if (sortMode.equals("dev")) {

			key = ((AlarmItem) allLogs.get(0)).getDevice();
			ArrayList group = new ArrayList();
			groupedLogs.add(group);
			for (itor = allLogs.iterator(); itor.hasNext();) {
				AlarmItem descriptor = (AlarmItem) itor.next();
				if (descriptor.getDevice().equals(key)) {

					group.add(descriptor);
				} else {
					group = new ArrayList();
					groupedLogs.add(group);
					group.add(descriptor);
					key = descriptor.getDevice();
				}
			}

		} else if (sortMode.equals("type")) {

			key = ((AlarmItem) allLogs.get(0)).getType();
			ArrayList group = new ArrayList();
			groupedLogs.add(group);
			for (itor = allLogs.iterator(); itor.hasNext();) {
				AlarmItem descriptor = (AlarmItem) itor.next();
				if (descriptor.getType().equals(key)) {

					group.add(descriptor);
				} else {
					group = new ArrayList();
					groupedLogs.add(group);
					group.add(descriptor);
					key = descriptor.getType();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_detail_activity);

		// load log store

		logStore = new AlarmListStore(this.getApplicationContext(), "alarmlog.xml");

		settings = new PushSettings(this.getApplicationContext());
		pushRequester.setAddress(settings.getPushServerAddress());

		// prepare progress dialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		startTime = new Date().getTime();
		progressDialog.setMessage(getResources().getString(R.string.alarm_reveive_ing));

		// start loading the alarm log
		progressDialog.show();
		AlarmDetailLoader loader = new AlarmDetailLoader(this);
		loader.start();

		// initialize user interface
		LinearLayout footer = (LinearLayout) this.findViewById(R.id.bottom);
		ButtonBar buttonBar = new ButtonBar(this, R.drawable.tabf);
		buttonBar.setContainerBackground(R.drawable.tabn);

		// The time button is added first, matching the initial refreshList("time") below.
		buttonBar.addTextButton(getResources().getString(R.string.time), new TimeFieldClickListener(this));

		buttonBar.addTextButton(getResources().getString(R.string.dev), new AlarmDetailDevClickListener(this));

		buttonBar.addTextButton(getResources().getString(R.string.type), new AlarmDetailTypeClickListener(this));

		buttonBar.pressFirst();

		footer.addView(buttonBar.getContainer());

		contentLayout = (LinearLayout) this.findViewById(R.id.content);

		selectionListener = new AlarmSelectionListener(this);

		emptyTip = new TextView(this);
		emptyTip.setText(R.string.no_alarmlog_tip);
		emptyTip.setTextSize(18);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		emptyTip.setLayoutParams(params);

		// refreshList uses contentLayout, emptyTip and selectionListener, so it must run after all
		// three are assigned above.
		refreshList("time");

		// The edit, select-all, cancel and delete controls are wired after the first refresh, and
		// each listener receives this activity.
		editButton = (Button) findViewById(R.id.btnEdit);
		selectAllButton = (Button) findViewById(R.id.btnAllSelect);
		selectAllButton.setOnClickListener(new AlarmSelectAllClickListener(this));
		cancelButton = (Button) findViewById(R.id.btnCancel);
		deleteLayout = (RelativeLayout) findViewById(R.id.del);
		deleteText = (TextView) findViewById(R.id.tvDel);

		editButton.setOnClickListener(new AlarmEnterEditClickListener(this));

		cancelButton.setOnClickListener(new AlarmExitEditClickListener(this));

		deleteLayout.setOnClickListener(new AlarmDeleteClickListener(this));

		returnButton = (Button) findViewById(R.id.btnReturn);

		returnButton.setOnClickListener(new AlarmDetailCloseListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Each time the screen resumes it removes the notification posted with id 2.
		notificationMgr.cancel(2);
		super.onResume();
	}

}
