/*
 * Shows the stored devices in a list and hosts the account panels above it. onCreate builds the
 * panels and the list adapter. onResume reloads DeviceCache from disk and refills the items list
 * that the adapter reads. The ActionHandler callbacks swap which panel is visible, with scale
 * animations, and most of them also rebuild the list. logOffPanel exists only after setUserName
 * has run, and changeUser, logOff and goBack all depend on it.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RetrievePasswordView;
import com.lorbemex.suv.business.dialog.ActionHandler;
import com.lorbemex.suv.business.dialog.RegisterPanel;
import com.lorbemex.suv.business.dialog.LoginPanel;
import com.lorbemex.suv.business.dialog.LogOffView;
import com.lorbemex.suv.business.dialog.UserManagerView;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the account, login, register, retrieve-password and (later) log-off panels in one root
 * layout and switches between them with visibility changes plus scale animations; the
 * ActionHandler callbacks drive those switches.
 */
public class DevList extends Activity implements ActionHandler {
	/**
	 * Holds all the panels. It is hidden at start and shown only when the launch extra selects the
	 * login panel.
	 */
	RelativeLayout rootLayout;
	Button loginBackButton;
	Button registerCancelButton;
	Button retrieveBackButton;
	ListView deviceList = null;
	String selectedAddress;
	// whether the device being deleted was synced to the cloud account
	boolean cloudSynced;
	SimpleAdapter adapter = null;
	/**
	 * The adapter is built over this exact list object, so buildDeviceItems refills it in place;
	 * the adapter would not see a new list assigned here.
	 */
	List items = new ArrayList();
	UserManagerView accountView;
	LoginPanel loginPanel;
	LogOffView logOffPanel;
	RegisterPanel registerPanel;
	RetrievePasswordView retrievePanel;
	static public String onlineUser;
	/**
	 * Reassigned for every row in buildDeviceItems; it only holds the last device's image path.
	 */
	File imageFile = null;
	CheckedTextView registerTab;
	CheckedTextView retrieveTab;
	String selectedToken;
	PushSettings settings;
	@Override
	public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.devicelist1);
		rootLayout=(RelativeLayout)findViewById(R.id.user_login);
		
	    // Must exist before the first buildDeviceItems call, which reads getRootPath from it;
	    // onResume runs after onCreate, so the order holds.
	    settings = new PushSettings(this);
	    accountView=new UserManagerView(this,this,settings.getUserOnline());
	    loginPanel=new LoginPanel(this,this);
	    registerPanel=new RegisterPanel(this,this
	    		);
	    retrievePanel=new RetrievePasswordView(this);
	    // Later children of the RelativeLayout are drawn over earlier ones, so the retrieve panel
	    // sits on top of the others.
	    rootLayout.addView(accountView);
	    rootLayout.addView(loginPanel);
	    rootLayout.addView(registerPanel);
	    rootLayout.addView(retrievePanel);
	    rootLayout.setVisibility(View.GONE);
	    // 判断是否已有用户登录
	    String label = getIntent().getStringExtra("value");
		// A missing extra becomes "1", which takes the else branch: account view shown, login
		// panel hidden.
		if (label == null) {
			label = "1";
		}
		
		// Must match the sender's extra exactly, spelling included; any other value hides the login
		// panel instead.
		if(label.equals("AccountRegiester")){
			rootLayout.setVisibility(View.VISIBLE);
			accountView.setVisibility(View.GONE);
			
	    }else{
	    	loginPanel.setVisibility(View.GONE);
	    }
		
		// The register and retrieve panels start hidden on both branches.
		registerPanel.setVisibility(View.GONE);
		retrievePanel.setVisibility(View.GONE);
	    
		loginBackButton=loginPanel.getBackButton();
		registerCancelButton=registerPanel.getCancelButton();
		registerTab=loginPanel.getFirstCheck();
		retrieveTab=loginPanel.getSecondCheck();
		retrieveBackButton=retrievePanel.getBackButton();
		// Each control gets its own DevListTabClickListener, each holding this activity.
		loginBackButton.setOnClickListener(new DevListTabClickListener(this));
		registerTab.setOnClickListener(new DevListTabClickListener(this));
		registerCancelButton.setOnClickListener(new DevListTabClickListener(this));
		retrieveTab.setOnClickListener(new DevListTabClickListener(this));
		retrieveBackButton.setOnClickListener(new DevListTabClickListener(this));
		
		EditText search = (EditText)findViewById(R.id.searchbar);
		search.addTextChangedListener(new DevFilterTextWatcher(this));

		Button buttonAdd = (Button) findViewById(R.id.add_button);
		Button buttonBack = (Button) findViewById(R.id.back_button);
		buttonAdd.setOnClickListener(new ManageDevicesClickListener(this));
		buttonBack.setOnClickListener(new CloseDevListClickListener(this));

	    
	    deviceList = (ListView) findViewById(R.id.listView1);
		// Keys pair with view ids by position, for example "DevIcon" with list_dev_image. DevIcon
		// holds either a Bitmap or a resource id, so DeviceImageViewBinder handles the image
		// columns.
		adapter = new SimpleAdapter(DevList.this, items, R.layout.vlist, 
				new String[] {"devName","addString", "channel", "DevIcon", "MoreIcon",  "CloudIcon" }, 
				new int[] { R.id.textView1, R.id.textView2,R.id.TextView3,R.id.list_dev_image,R.id.imageView2,R.id.imageView3});
		adapter.setViewBinder(new DeviceImageViewBinder(this));
		deviceList.setAdapter(adapter);
	    deviceList.setOnItemClickListener(new DevItemClickListener(this));
	    deviceList.setOnItemLongClickListener(new DevItemLongClickListener(this));

	}

	/**
	 * Returns to the login panel from the register panel; always returns 0.
	 */
	@Override
	public final int showLoginPanel(){
		scaleOut(registerPanel);
		registerPanel.setVisibility(View.GONE);
		
		scaleIn(loginPanel);
		loginPanel.setVisibility(View.VISIBLE);
		return 0;
		
	}
	/**
	 * Hides the account view without a scale-out, then grows the login panel in.
	 */
	@Override
	public final void onShow(){
		accountView.setVisibility(View.GONE);
		scaleIn(loginPanel);
		loginPanel.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * logOffPanel is created only in setUserName, so that must have run first.
	 */
	@Override
	public final void changeUser(){
		scaleOut(logOffPanel);
		logOffPanel.setVisibility(View.GONE);
		scaleIn(loginPanel);
		loginPanel.setVisibility(View.VISIBLE);
		// items changes in place, so notifyDataSetChanged is what makes the list redraw with the
		// new rows.
		buildDeviceItems(DeviceCache.getCache());			
		adapter.notifyDataSetChanged();
		deviceList.invalidate();
	}
	@Override
	public final void logOff() {
		scaleOut(logOffPanel);
		logOffPanel.setVisibility(View.GONE);
		scaleIn(accountView);
		accountView.setVisibility(View.VISIBLE);
		buildDeviceItems(DeviceCache.getCache());			
		adapter.notifyDataSetChanged();
		deviceList.invalidate();
	}
	@Override
	public final void setUserName(String name){
		// Each call adds a new LogOffView to rootLayout and points logOffPanel at the newest one.
		logOffPanel=new LogOffView(this,this,name);
		rootLayout.addView(logOffPanel);
		logOffPanel.setVisibility(View.GONE);
		scaleOut(accountView);
		accountView.setVisibility(View.GONE);
		
		scaleIn(logOffPanel);
		logOffPanel.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Not a lifecycle method; it is an ActionHandler callback that swaps the login panel back to
	 * the account view.
	 */
	@Override
	public final void onLoginSucceeded() {
		scaleOut(loginPanel);
		loginPanel.setVisibility(View.GONE);
		scaleIn(accountView);
		accountView.setVisibility(View.VISIBLE);
		buildDeviceItems(DeviceCache.getCache());			
		adapter.notifyDataSetChanged();
		deviceList.invalidate();
		
	}
		@Override
		protected void onResume() {
			
			// Reloads the cache before the rows are built, so devices saved on another screen
			// appear on return.
			DeviceCache.loadFromDisk();
			buildDeviceItems(DeviceCache.getCache());			
			adapter.notifyDataSetChanged();
			super.onResume();
		}

		/**
		 * Clears and refills the shared items list; row i comes from devices.get(i) and keeps that
		 * device's cache index under "index". An empty cache gives an empty list.
		 */
		final List buildDeviceItems(ArrayList devices) {
			items.clear();
			for(int i=0; i<devices.size(); i++) {
		        Map map = new HashMap();
		        map.put("devName", ((Device) devices.get(i)).getName());
		        // The index comes from the global cache and not from i, so a filtered argument
		        // still maps back correctly. For example, devices = [cache entry 3] gives row 0
		        // with index 3. A device missing from the cache gets -1.
		        map.put("index", DeviceCache.getCache().indexOf(devices.get(i)));
		        map.put("addString", ((Device) devices.get(i)).getHost());
		        // The channel count is joined to the localized suffix, e.g. 4 plus the
		        // R.string.channel text.
		        map.put("channel", ((Device) devices.get(i)).getChannel()+getString(R.string.channel));
		        String token = ((Device) devices.get(i)).getToken();
		        // Path is root path + image directory + "/" + token + ".jpg".
		        imageFile = new File(settings.getRootPath()+getString(R.string.show_dev_image)+"/"+token+".jpg");
		        Bitmap bm = null;
		        if(imageFile.exists())
		        	bm = BitmapFactory.decodeFile(settings.getRootPath()+getString(R.string.show_dev_image)+"/"+token+".jpg");
		        // decodeFile can still return null for an unreadable file, so this check, not the
		        // exists() test, chooses the default drawable.
		        if(bm != null)
		        	map.put("DevIcon", bm);
		        else
		        	map.put("DevIcon", R.drawable.list_activity_device_im);
		        map.put("MoreIcon", R.drawable.moreinfo);
		        // The cloud or local icon follows isRecording only.
		        if(((Device) devices.get(i)).isRecording())
		        	map.put("CloudIcon", R.drawable.list_device_cloud);
		        else 
		        	map.put("CloudIcon", R.drawable.list_device_local);
		        items.add(map);

			}
		        
		    return items; 
		}
		
	    /**
	     * Grows from 10% to full size over 500 ms. The pivot is the view's right edge (x 1.0 of
	     * itself) at the top (y 0.0).
	     */
	    public final synchronized void scaleIn(View v) {     
	        ScaleAnimation mAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,     
	                Animation.RELATIVE_TO_SELF, 0.0f);     
	        mAnimation.setInterpolator(new AccelerateInterpolator());     
	        AnimationSet mAnimationSet = new AnimationSet(true);     
	        mAnimationSet.addAnimation(mAnimation);     
	        // The duration set on the AnimationSet applies to its child animation.
	        mAnimationSet.setDuration(500); 
	        v.startAnimation(mAnimationSet);    
	    }
	    public final synchronized void scaleOut(View v){
	        	// Shrinks to nothing over 500 ms, pivoting on the top-left corner;
	        	// NoOpAnimationListener receives the animation events.
	        	ScaleAnimation mAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,     
	                    Animation.RELATIVE_TO_SELF, 0.0f);  
	        mAnimation.setInterpolator(new AccelerateInterpolator());     
	        mAnimation.setAnimationListener(new NoOpAnimationListener(this));
	        AnimationSet mAnimationSet = new AnimationSet(true);     
	        mAnimationSet.addAnimation(mAnimation);     
	        mAnimationSet.setDuration(500); 
	        v.startAnimation(mAnimationSet); 
	        
	    }

		/**
		 * Same precondition as changeUser: setUserName must already have created logOffPanel.
		 */
		@Override
		public final void goBack() {
			scaleOut(logOffPanel);
			logOffPanel.setVisibility(View.GONE);
			scaleIn(accountView);
			accountView.setVisibility(View.VISIBLE);
			
		}

}
