/*
 * Main screen: it lists the cached devices and their channels as chip bars, hosts the video
 * windows through a window manager, and adds a row of six control buttons. Two paged panels, cloud
 * control and more operations, take the place of the device and channel area. The cloudControlMode
 * and moreMode flags record which panel is open. Each onResume reloads the cache and rebuilds both
 * the panel and the device bar. The back key closes an open panel before it offers to exit. As a
 * lookup callback, reconnect opens a session through the DDNS host name, and findStatus marks the
 * device, or the previous device, enabled when its token matches the answering address.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.AppUpdater;
import com.lorbemex.suv.net.ConnectionHelper;
import com.lorbemex.suv.net.SharedConnectionState;
import com.lorbemex.suv.net.UpdateLookup;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.window.ConnectWindowManager;
import com.lorbemex.suv.window.LoginFailedListener;
import com.lorbemex.suv.window.WindowUpdateListener;
import com.lorbemex.views.ChipGroup;
import com.lorbemex.views.ClickMode;
import com.lorbemex.views.ButtonBar;
import com.lorbemex.views.PagedView;

import java.util.Locale;

public class SuperMEyeActivity extends Activity implements UpdateLookup
{
	public Device device;
	public Device oldDevice;
	/**
	 * Shared by every instance; a value of 1 makes the next reconnect call reset it to 0 and
	 * return without connecting.
	 */
	private static int reconnectState = 0;
	public final void reconnect(){
		if(reconnectState == 1){
			reconnectState = 0;
			return ;
		}
		reconnectState = 0;
		// An enabled device needs no retry, e.g. after findStatus has matched its token.
		if(device.enabled) return ;
		// retry through the DDNS host name
		device.setIp(device.getHost()+".dddns.org");

		// The previous session is released before it is replaced, so only one helper stays open.
		if(connection != null){
			connection.releaseSession();
			connection = null;
		}
		// Looper.prepare throws if the calling thread already has a Looper, so reconnect has to
		// run on a background thread that has none, never on the UI thread. Looper.loop then
		// blocks that thread until its looper quits.
		Looper.prepare();
		connection = new ConnectionHelper(this, 3);
		device.setP2p(0);
		connection.connectDevice(device, 1);
		Looper.loop();
	}
	@Override
	public final int findStatus(int id, String address) {
		if(connection != null){
			connection.releaseSession();
			connection =null;
		}
		
		if(device.getToken() == null){
			// nothing to match without a token
		}else if(device.getToken().equals(address)){
			System.err.println("设备信息匹配");
			device.enabled = true;
			if(device.getHost().contains(".")){
			}
		}else {
			System.err.println("设备不匹配");
			if(oldDevice.getToken().equals(address)){
				System.err.println("老设备匹配");
				oldDevice.enabled = true;
			}
		}
		
		return 0;
	}
	
	@Override
	public final int findStatusWithCode(ConnectionHelper helper, int code, String msg) {
		SharedConnectionState.state = 0;
		if(helper == connection){
			if(code != 0 && connection != null){
				connection.releaseSession();
				connection =null;
			}
			return 0;
		}
		return 0;
	}
	
	@Override
	public final int findStatusByOption(ConnectionHelper helper, String msg) {
		return 0;
	}

	private PushSettings prefs;
	
	int selectedIndex=-1;
	/**
	 * Set by markWindowFull when every window is busy.
	 */
	boolean windowFull=false;
	Boolean enabled=true;
	
	/**
	 * onResume checks cloudControlMode before moreMode, so if both were set only the cloud panel
	 * would be added.
	 */
	boolean cloudControlMode=false;
	boolean moreMode=false;
	boolean pending=false;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//首先根据本地设置调整显示语言
		
        Locale myLocale = Locale.getDefault();
        // Reapplies the default locale to the resources before the layout is inflated, so its
        // strings load in the system language.
        Configuration config = this.getResources().getConfiguration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, null);
		
		// relaunch this activity with the stack above it cleared
		Intent intent = new Intent();
		intent.setClass(this.getBaseContext(), this.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		setContentView(R.layout.mainplay);
		prefs = new PushSettings(this);
		
		//检查更新信息
		if(!prefs.isCheckedShowed()){
			// Runs only while the stored flag says the update prompt has not been shown.
			new AppUpdater(SuperMEyeActivity.this);
		}
		
		controlPage=(LinearLayout)findViewById(R.id.controlpagelayout);
		controlPage.setGravity(Gravity.CENTER);
		
		channelLayout=(LinearLayout)findViewById(R.id.channellayout);
		deviceLayout=(LinearLayout)findViewById(R.id.devicelayout);
		devChaLayout=(LinearLayout)findViewById(R.id.dev_cha);
		
		// Created here, but not started in this method.
		worker=new ReconnectThread(this);
		
		LinearLayout header = (LinearLayout) findViewById(R.id.headlayout1);
		ImageButton windowCountButton = (ImageButton) header.findViewById(R.id.head_right_btn);
		ImageButton helpButton = (ImageButton) header.findViewById(R.id.head_left_btn);

		fillScreenLayout = (LinearLayout) findViewById(R.id.fillscreen);
		FrameLayout windowLayout = (FrameLayout) findViewById(R.id.windowlayout);
		// windowCallback and windowStateCallback are field initializers, so they already exist
		// when the window manager receives them here.
		windowManager = new ConnectWindowManager(getApplicationContext(), windowLayout, windowCallback, fillScreenLayout);
		windowManager.setCallback(windowStateCallback);

		windowCountButton.setOnClickListener(new WindowCountClickListener(this));
		
		helpButton.setOnClickListener(new OpenVersionHelpClickListener(this));

		LinearLayout controlLayout = (LinearLayout) findViewById(R.id.controllayout);
		
		//添加按钮
		Button addButton = (Button)findViewById(R.id.addBtn);
		ImageButton deviceListButton = (ImageButton)findViewById(R.id.devicelistBtn);
		
		addButton.setOnClickListener(new OpenDevManagerClickListener(this));
		deviceListButton.setOnClickListener(new OpenDeviceListClickListener(this));
		
		deviceBar = new ChipGroup(this, R.drawable.deviceiconpressed, R.drawable.deviceicon, 10);
		deviceBar.setDefaultSpacing();
		
		deviceLayout.addView(deviceBar.getRootView());
		
		channelBar = new ChipGroup(this, R.drawable.channelpressed, R.drawable.channel, 15);
		channelBar.setDefaultSpacing();
		channelBar.setSelectListener(new DeviceSelectionListener(this, channelBar));
		
		channelLayout.addView(channelBar.getRootView());
		channelLayout.setGravity(Gravity.CENTER_VERTICAL);
		deviceBar.setSelectListener(new DeviceSelectedListener(this));
		deviceBar.setFilter(new DeviceSelectableCheck(this));
		
		SuperMEyeControlClickListener clickListener = new SuperMEyeControlClickListener(this);
		
		ButtonBar bar = new ButtonBar(this, Gravity.NO_GRAVITY);
		int[] imgIds = new int[]{
			R.drawable.screenshotselector, R.drawable.recordselector, 
			R.drawable.voicetubeselector, R.drawable.voicereceiverselector, 
			R.drawable.cloudcontrolselector, R.drawable.extendfunctionselector};
		
		for(int i=0; i< imgIds.length; i++)
		{
			ImageButton btn = bar.addImageButton(imgIds[i], clickListener);
			// The tag is the index into imgIds, so reordering the array changes the tag each icon
			// carries; e.g. the cloud-control icon gets tag 4.
			btn.setTag(i);
		}
		
		controlLayout.addView(bar.getContainer());
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		if(windowManager != null)
		{
			windowManager.closeAll();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back closes cloud-control mode first, then more mode, and shows the device and channel
	    // area again. Only when neither mode is active does it ask whether to exit. Each back case
	    // returns true so the key is consumed here; other keys get the default handling.
	    if((keyCode==KeyEvent.KEYCODE_BACK))
	    {
			if(cloudControlMode==true)
			{
				cloudControlMode=!cloudControlMode;
				controlPage.setVisibility(LinearLayout.INVISIBLE);
				devChaLayout.setVisibility(LinearLayout.VISIBLE);
				return true;
			}
	    	if(moreMode==true)
	    	{
				moreMode=!moreMode;
				controlPage.setVisibility(LinearLayout.INVISIBLE);
				devChaLayout.setVisibility(LinearLayout.VISIBLE);
				return true;
	    	}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit_dialog_title).setMessage(R.string.exit_dialog_message);
			builder.setPositiveButton(R.string.positive, new ExitAppDialogListener(this));
			builder.setNegativeButton(R.string.cancel,null);
			builder.show();
			return true;
	    }
		return super.onKeyDown(keyCode,event);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		LinearLayout header=((LinearLayout)findViewById(R.id.headlayout1));
		TextView titleText=((TextView)header.findViewById(R.id.head_tittle));
		titleText.setText(R.string.main_title);

		//加载设备信息
		DeviceCache.loadFromDisk();
		
		if(cloudControlMode||moreMode)
		{
			// The old panel is removed before a new one is added, so returning to this screen does
			// not stack copies.
			controlPage.removeAllViews();
		}

		// Cleared every time and rebuilt below from the cache.
		deviceBar.clear();
			
		if(cloudControlMode)
		{
			controlPage.addView(createCloudControlView());
			controlPage.setBackgroundResource(R.drawable.cloud_control_background2);
		}
		else 
			if(moreMode)
		{
			controlPage.addView(createMoreOperationView());
			controlPage.setBackgroundResource(R.drawable.more_operation_background2);
		}
		
		// With no devices, the channel bar is emptied and a dialog that cannot be cancelled offers
		// to add a device or to leave. Any earlier dialog is dismissed first, so only one is ever
		// on screen.
		if(DeviceCache.getCache().size() == 0)
		{
			channelBar.clear(); //清空通道列表
			
			AlertDialog.Builder builder=new AlertDialog.Builder(this)
			.setMessage(R.string.add_device_dialog)
			.setTitle(R.string.add_device_dialog_title)
			.setPositiveButton(R.string.positive, new OpenDevManagerDialogListener(this))
			.setNegativeButton(R.string.cancel, new FinishActivityDialogListener(this));
			
			if(alertDialog!=null)
			{
				alertDialog.dismiss();
				
			}
			alertDialog=builder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
		else
		{
			//添加所有设备按钮
			
			deviceBar.enableSingleSelect();
			
			int size = DeviceCache.size();
			// Chip ids are positions in the cache, e.g. the third device gets id 2. The chip whose
			// device equals the current one is selected again, so the choice is kept across a
			// resume.
			for(int i = 0; i < size; i++)
			{
				Device device = DeviceCache.getCache().get(i);
				deviceBar.addChip(i, device.getName(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				if(device.equals(this.device)){
					deviceBar.select(i);
				}
			}
		}
	}

	final View createMoreOperationView()
	{
		// Item ids continue across pages: 0 to 4 on page 0 and 5 to 7 on page 1, e.g. push_set is
		// id 7. Each label array must be at least as long as its icon array, because it is indexed
		// by the icon loop.
		PagedView pager = new PagedView(this);
		pager.populate();
		// icons and labels of the first and the second page
		int[] firstPageIcons = {
			R.drawable.filemanagerselector, R.drawable.recordsearchselector, R.drawable.imagesetselector, 
			R.drawable.network_set_selector,R.drawable.system_set_selector
		};
		int[] firstPageDescs = {
			R.string.FileManage, R.string.RecSearch, R.string.ImageSet, R.string.NetSet, R.string.SystemSet
		};

		int[] secondPageIcons = {
			R.drawable.alarmsetselector, R.drawable.localsetselector, R.drawable.alarmpushselector
		};
		
		int[] secondPageDescs = {
			R.string.AlaDetail, R.string.LocalSet, R.string.push_set
		};

		for(int i=0; i<firstPageIcons.length; i++){
			pager.addItem(i, 0, firstPageDescs[i], firstPageIcons[i], ClickMode.Click);
		}
		
		for(int i=0; i<secondPageIcons.length; i++){
			pager.addItem(i + firstPageIcons.length, 1, secondPageDescs[i], secondPageIcons[i], ClickMode.Click);
		}
		
		View pagerView = pager.getView();
		pager.setListener(new SuperMEyeMenuListener(SuperMEyeActivity.this));
		
		return pagerView;
	}
	
	final View createCloudControlView()
	{
		// Up, down, left, right and enlarge get ids 0 to 4, and the second page gets 5 to 9, e.g.
		// apeturesmall is 9. These items use ClickMode.Touch, not Click.
		PagedView pager = new PagedView(this);
		pager.populate();
		
		int[] icons = {
			R.drawable.cloudupselector, R.drawable.clouddownselector, R.drawable.cloudleftselector, R.drawable.cloudrightselector, 
			R.drawable.cloudbigselector
		};
		int[] desc = {
			R.string.up, R.string.down, R.string.left, R.string.right,
			R.string.englarge
		};
		
		int[] icons2 = {
			R.drawable.cloudsmallselector, R.drawable.cloudfocusbigselector, R.drawable.cloudfocussmallselector,
			R.drawable.cloudapertureselector, R.drawable.cloudaperturesmallselector
		};
		
		int[] desc2 = {
			R.string.shrink, R.string.focus, R.string.zoom,
			R.string.apeturelarge, R.string.apeturesmall
		};

		for(int i=0; i<icons.length; i++)
		{
			pager.addItem(i, 0, desc[i], icons[i], ClickMode.Touch);
		}
		
		for(int i=0; i<icons2.length; i++)
		{
			pager.addItem(i + icons.length, 1, desc2[i], icons2[i], ClickMode.Touch);
		}
				
		pager.setListener(new PtzControlListener(this));
		return pager.getView();
	}

	// lets the user pick how many video windows are shown
	static void showWindowCountDialog(SuperMEyeActivity activity)
	{
		// The listener receives the chosen position, not the count: picking "9" gives 2.
		CharSequence[] windowCounts = {"1", "4", "9"};
		new AlertDialog.Builder(activity).setTitle(R.string.choose_window_dialog)
			.setItems(windowCounts, new SuperMEyeDialogClickListener(activity))
			.create().show();
	}

	static void markWindowFull(SuperMEyeActivity activity)
	{
		// Only sets the flag; notifyMaxWindows sets it and then shows the warning.
		activity.windowFull = true;
	}

	static void showWindowFullDialog(SuperMEyeActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.window_full);
		builder.setTitle(R.string.window_full_title);
		builder.setPositiveButton(R.string.window_full_positive, new DismissDialogListener(activity));
		builder.create().show();
	}

	// header button: choose the window count
	final void chooseWindowCount()
	{
		showWindowCountDialog(this);
	}

	// every visible window is busy
	final void notifyMaxWindows()
	{
		markWindowFull(this);
		showWindowFullDialog(this);
	}

	// clears the video flag of every cached device before another one becomes current
	final void cancelOtherEnabled()
	{
		// Clears every cached device, including the one about to become current, so that device's
		// flag has to be set after this call.
		for(Device d : DeviceCache.getCache())
		{
			d.setVideoEnabled(false);
		}
	}
	 
	ChipGroup deviceBar;
	ChipGroup channelBar;
	LinearLayout deviceLayout;
	LinearLayout channelLayout;
	LinearLayout devChaLayout;
	LinearLayout controlPage;
	AlertDialog alertDialog;
	Thread worker;

	ConnectWindowManager windowManager;

	private LoginFailedListener windowCallback = new SuperMEyeChannelClosedListener(this);
	private WindowUpdateListener windowStateCallback = new OrientationToggleListener(this);
	private LinearLayout fillScreenLayout;
	/**
	 * Assigned only in reconnect; released by findStatus, by findStatusWithCode or by the next
	 * reconnect.
	 */
	private ConnectionHelper connection;
}
