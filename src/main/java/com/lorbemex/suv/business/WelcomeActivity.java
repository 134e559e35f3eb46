/*
 * Starts the app. When the welcome screen was already shown, it starts the P2P service, resets
 * cached device flags, starts WelcomeServerThread, restores or clears the online user, then moves
 * straight on to SuperMEyeActivity. On the first launch it marks the welcome as shown, turns push
 * acceptance off, creates the push and user-register helpers, and builds a three-page swipeable
 * intro with a dot indicator and a hidden welcome button.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.P2PJNI;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.UserRegisterRequest;
import com.lorbemex.suv.push.platform.PushManager;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.views.DotIndicator;
import com.lorbemex.views.ScrollableViewGroup;

public class WelcomeActivity extends Activity {

	public static int 		connectionCount = 0;

	private ScrollableViewGroup 	pageGroup;

	private final 	String  TAG = "WelcomeActivity";
	private RelativeLayout	root;
	Button welcomeButton;
	PushSettings 		settings;
	ProgressDialog 		progressDialog;

	PushManager 		pushPlatform;
	UserRegisterRequest registerRequest;
	ServerLocator 	pushManager;

	/** P2P already initialized? **/
	public static int p2pStatus;

	/** P2P Service **/
	public static P2PJNI p2p;

	/**
	 * Initializes the P2P service.
	 * @return 1 for success, 0 for failure
	 */
	public static int initP2P(){
		// Both 0 and 10004 from P2P_Init count as success. Any other value leaves p2pStatus at 0.
		p2p = new P2PJNI();
		int ret = p2p.P2P_Init();
		if (ret == 10004 || ret == 0){
			p2pStatus = 1; // P2P Service init OK
		} else {
			p2pStatus = 0;
		}
		return p2pStatus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new PushSettings(this);
		pushManager = new ServerLocator();
		pushManager.setAddress(settings.getPushServerAddress());
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);


		if(settings.isWelcomeShown()){
			initP2P();
			//设置P2P在线的为false
			for (int i = 0; i < DeviceCache.getCache().size(); i++) {
				DeviceCache.getCache().get(i).enabled=false;
				if(DeviceCache.getCache().get(i).getP2p()==2){
					DeviceCache.getCache().get(i).setP2p(0);
					DeviceCache.overwriteRecord(i);
				}
			}

			new WelcomeServerThread(this).start();
			if(settings.getUserOnline()!=null){
				String userOnline=settings.getUserOnline();
				// Only the first comma-separated field of the stored value becomes
				// DevList.onlineUser.
				String[] fields=userOnline.split(",");
				DevList.onlineUser=fields[0];
			}else {
				settings.setCloudUserId(-1);
				// With no online user, recording devices with audio only lose their recording
				// flag, while the others are deleted. After a delete, i-- keeps the device that
				// shifted into slot i from being skipped.
				for (int i = 0; i < DeviceCache.size(); i++) {
					Device temp = DeviceCache.getCache().get(i);
					if (temp.isRecording()) {
						if (temp.isAudioEnabled()) {
							temp.setRecording(false);
						} else {
							DeviceCache.delete(i);
							i--;
						}
					}
				}
			}
			Intent intent = new Intent(this, SuperMEyeActivity.class);
			startActivity(intent);
			// finish removes this screen, so back from the next activity does not return here.
			finish();
			return;
		}
		// Marked before the intro is built, so every later launch takes the early branch above.
		settings.setWelcomeShown();

		settings.setPushAccepted(false);

		pushPlatform = new PushManager(getApplicationContext(), new WelcomeBindListener(this));
		this.registerRequest = new UserRegisterRequest(new WelcomeRegisterListener(this));


		root = new RelativeLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(root);

		// The first dot is drawn dark. Three dots match the three pages, and WelcomeSwitchListener
		// receives the indicator so it can follow page changes.
		DotIndicator dot=new DotIndicator(this,new int[] { R.drawable.darkdot, R.drawable.lightdot, R.drawable.lightdot });
        dot.setCount(3);
        dot.setCurrent(0);
        pageGroup = new ScrollableViewGroup(this);
        pageGroup.disableCircular();
        pageGroup.resetStartPage();
        ImageView iv1=new ImageView(this);
        iv1.setImageDrawable(this.getResources().getDrawable(R.drawable.titul1));
        ImageView iv2=new ImageView(this);
        iv2.setImageDrawable(this.getResources().getDrawable(R.drawable.stred2));
        ImageView iv3=new ImageView(this);
        iv3.setImageDrawable(this.getResources().getDrawable(R.drawable.zadni3));
        pageGroup.addView(iv1);
        pageGroup.addView(iv2);
        pageGroup.addView(iv3);
        pageGroup.setPageListener(new WelcomeSwitchListener(this,dot));
        pageGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

        root.addView(pageGroup);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(dot,lp);

        welcomeButton=new Button(this);
        welcomeButton.setText(R.string.welcome);
        // The button starts hidden at the bottom centre, 20 pixels above the edge, and its click
        // goes to WelcomeBindClickListener.
        welcomeButton.setVisibility(Button.GONE);
        welcomeButton.setOnClickListener(new WelcomeBindClickListener(this));
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin=20;
        root.addView(welcomeButton,layoutParams);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
