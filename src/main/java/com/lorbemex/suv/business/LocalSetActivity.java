/*
 * Builds the local push-settings screen. It reads the stored push server address and acceptance
 * flag from PushSettings, shows a platform chooser with two entries taken from string resources,
 * and sets the on/off switch image to match the stored flag. The chooser listener, switch
 * listener, return listener and both push callbacks each receive this activity. The fields are
 * package-visible, so classes in this package can reach the settings, requester and views through
 * it. The chooser's starting position comes from the static selectedIndex rather than from
 * PushSettings.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.PlatformSelectDialog;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.UserRegisterRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;

import java.util.ArrayList;

public class LocalSetActivity extends Activity {

    private Resources resources;
    PushSettings settings;
    private final String tag = "LocalSetActivity";
    UserRegisterRequest registerRequest;
    PushCallback pushCallback;
    /**
     * Its address is set from settings in onCreate, before any listener that could use it is
     * attached.
     */
    ServerLocator pushRequester = new ServerLocator();
    com.lorbemex.suv.push.platform.PushManager platformConnector;
    Configuration configuration;
    /**
     * Static, so the value outlives one instance of the activity while the process lives. onCreate
     * hands it to the chooser as the starting selection.
     */
    static int selectedIndex = 0;
    ImageButton switchButton;
    ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_set_activity);
        settings = new PushSettings(this);

        configuration = getResources().getConfiguration();

        pushRequester.setAddress(settings.getPushServerAddress());
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        resources = getResources();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = 10;
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.bottomMargin = 15;

        String[] language = getResources().getStringArray(R.array.languageChoice);
        ArrayList<String> languageItems = new ArrayList<String>();
        for (int i = 0; i < language.length; i++) {
            languageItems.add(language[i]);
        }

        LinearLayout linearContainer = (LinearLayout)findViewById(R.id.pushPlatContainer);
        ArrayList<String> platformSet=new ArrayList<String>();
        platformSet.add(resources.getString(R.string.baidu));
        platformSet.add(resources.getString(R.string.google));
        // The chooser lists the platform names in the order added, so position 0 is the first
        // string resource and position 1 the second.
        PlatformSelectDialog platformDialog = new PlatformSelectDialog(this, resources.getString(R.string.push_plat), platformSet);

        platformDialog.setListener(new LocalSetChannelListener(this));
        platformDialog.setSelection(selectedIndex);

        // Restyles the chooser's title, which this code takes to be the first child of the
        // chooser's view. The cast fails if that child is not a TextView.
        TextView textView = (TextView) platformDialog.getView().getChildAt(0);
        textView.setTextColor(resources.getColor(R.color.content_light));
        textView.setTextSize(16);
        linearContainer.addView(platformDialog.getView());


        // Built with the application context. Bind results go to LocalSetPushBindCallback, which
        // is given this activity.
        platformConnector = new com.lorbemex.suv.push.platform.PushManager(this.getApplicationContext(), new LocalSetPushBindCallback(this));
        pushCallback = new LocalSetPushRegisterCallback(this);
        switchButton = (ImageButton)findViewById(R.id.switchButton);

        // The switch image only mirrors the stored flag as it is when the screen is created.
        if (settings.isPushAccepted()) {
            switchButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            switchButton.setBackgroundResource(R.drawable.switch_off);
        }
        switchButton.setOnClickListener(new LocalSetSwitchListener(this));

        Button returnButton = (Button)findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new LocalSetCloseListener(this));


    }


}
