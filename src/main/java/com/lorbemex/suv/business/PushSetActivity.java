/*
 * Lets the user choose, for one cached device, which channels and which alarm types are pushed,
 * and saves or reloads that subscription through the push server. onCreate picks the device and
 * the starting channels from the intent, builds the device and channel choosers, and sends a query
 * at once when a single channel was given. Alarm types are held two ways that must stay in step:
 * typeFlags entries 1 to 7 with their check icons, and bits 1 to 7 of alarmTypeMask. onClick
 * toggles them one type at a time, and applyAlarmTypeMask sets them all from a mask. The save and
 * refresh buttons send masks built from this state.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.dialog.RowLayoutBuilder;
import com.lorbemex.suv.business.dialog.SelectingDialog;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.push.GetSubscribeRequest;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.SubscribeRequest;
import com.lorbemex.suv.push.UserRegisterRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.platform.PushManager;
import com.lorbemex.views.ChannelChangeListener;
import com.lorbemex.views.ChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PushSetActivity extends Activity implements View.OnClickListener {

    TextView deviceNameView;
    PushSettings settings;
    SelectingDialog deviceDialog;
    private final String tag = "PushSetActivity";
    /**
     * Zero-based positions of the starting channels, used to pre-check the channel dialog.
     */
    ArrayList channelIndexes  = new ArrayList(); // 逻辑通道组
    ChoiceDialog channelDialog;
    ChannelChangeListener channelChangeListener;
    private ImageView typeIcon1;
    private ImageView typeIcon2;
    private ImageView typeIcon3;
    private ImageView typeIcon4;
    private ImageView typeIcon5;
    private ImageView typeIcon6;
    private ImageView typeIcon7;


    View channelView;
    Device device;
    // 报警类型组
    ArrayList selectedChannels;
    /**
     * Eight Booleans. Index 0 is never toggled, and indexes 1 to 7 track alarm types.
     */
    ArrayList typeFlags;
    Button refreshButton;
    ProgressDialog progressDialog;
    UserRegisterRequest registerRequest;
    PushManager platformConnector;
    // 请求通道
    ServerLocator pushRequester;
    private PushCallback saveCallback;
    PushCallback refreshCallback;
    private SubscribeRequest saveRequest;
    GetSubscribeRequest refreshRequest; // 读函数
    /**
     * Maps Integer keys 1 to 7 to the check icons, matching the typeFlags indexes.
     */
    HashMap typeIconMap;
    LinearLayout multiItemBar;
    ArrayList channelLabels = new ArrayList();
    int channelCount;
    /**
     * Bit n, for n from 1 to 7, selects alarm type n. Bit 0 is not set by the toggles.
     */
    int alarmTypeMask;

    // 按掩码更新报警类型的选中状态和图标
    static void applyAlarmTypeMask(PushSetActivity activity, int mask) {
        // Stores mask unchanged, resets flags and icons 1 to 7, then sets each one whose bit is in
        // mask. For example, 0x16 has bits 1, 2 and 4, so types 1, 2 and 4 are checked. It needs
        // typeFlags and typeIconMap, which exist only once onCreate has built them.
        activity.alarmTypeMask = mask;
        System.out.println("alarmTypeMask =" + activity.alarmTypeMask);
        // i autoboxes to the same Integer keys put in onCreate, so each lookup finds its icon.
        for (int i = 1; i < 8; i++) {
            activity.typeFlags.set(i, false);
            ((ImageView) activity.typeIconMap.get(i)).setVisibility(View.INVISIBLE);
        }
        if ((mask & 0x00000002) == 0x00000002) {
            activity.typeFlags.set(1, true);
            ((ImageView) activity.typeIconMap.get(1)).setVisibility(View.VISIBLE);
        }
        if ((mask & 0x00000004) == 0x00000004) {
            activity.typeFlags.set(2, true);
            ((ImageView) activity.typeIconMap.get(2)).setVisibility(View.VISIBLE);
        }
        if ((mask & 0x00000008) == 0x00000008) {
            activity.typeFlags.set(3, true);
            ((ImageView) activity.typeIconMap.get(3)).setVisibility(View.VISIBLE);
        }
        if ((mask & 0x00000010) == 0x00000010) {
            activity.typeFlags.set(4, true);
            ((ImageView) activity.typeIconMap.get(4)).setVisibility(View.VISIBLE);
        }
        if ((mask & 0x00000020) == 0x00000020) {
            activity.typeFlags.set(5, true);
            ((ImageView) activity.typeIconMap.get(5)).setVisibility(View.VISIBLE);
        }
        if ((mask & 0x00000040) == 0x00000040) {
            activity.typeFlags.set(6, true);
            ((ImageView) activity.typeIconMap.get(6)).setVisibility(View.VISIBLE);
        }
        if ((mask & 0x00000080) == 0x00000080) {
            activity.typeFlags.set(7, true);
            ((ImageView) activity.typeIconMap.get(7)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each one-based channel n sets bit n-1. Channels 1 and 3 give 1 + 4 = 5, and an empty list
     * gives 0.
     */
    static long channelMask(ArrayList channels) {
        long mask = 0;
        for (int i = 0; i < channels.size(); i++) {
            mask += (1l << ((Integer)channels.get(i) - 1));
        }
        return mask;
    }

    /**
     * Zeroes only the mask. typeFlags and the icons keep their current state.
     */
    static void clearAlarmTypeMask(PushSetActivity activity) {
        activity.alarmTypeMask = 0;
    }


    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.savebutton:     //设置-设定
                if (channelMask(selectedChannels) == 0
                        || alarmTypeMask == 0) {
                    // if missing required parameters
                } else {
                    // Marks the device online and rewrites its stored record. The cache slot is
                    // found by identity comparison, not equality, and the loop stops at the first
                    // match.
                    device.setOnline(true);
                    for (int i = 0; i < DeviceCache.size(); i++) {
                        if (DeviceCache.getCache().get(i) == device) {
                            DeviceCache.overwriteRecord(i);
                            break;
                        }
                    }
                }
                // make requests to save
                progressDialog.setMessage(getResources().getString(R.string.push_set_loading));
                progressDialog.show();
                // A new request object per save, whose reply goes to saveCallback. Both masks are
                // recomputed from the current selections.
                saveRequest = new SubscribeRequest(saveCallback);
                saveRequest.addSubscription(settings.getUserId(),
                        device.getToken(), channelMask(selectedChannels), alarmTypeMask);
                pushRequester.send(saveRequest);

                break;
            case R.id.btnReturn:   // 返回键
                this.finish();

                break;

            case R.id.btnRefresh:    //更新请求
                progressDialog.setMessage(getResources().getString(R.string.get_pushset_loading));
                progressDialog.show();
                // Asks the server for the stored subscription on the selected channels. The reply
                // goes to refreshCallback.
                refreshRequest = new GetSubscribeRequest(
                        refreshCallback);
                refreshRequest.addSubscribeQuery(settings.getUserId(),
                        device.getToken(), channelMask(selectedChannels));
                pushRequester.send(refreshRequest);
                break;

            // Each type view toggles one flag and one mask bit: view type2 is flag 1 and bit 0x02,
            // up through type8 as flag 7 and bit 0x80.
            case R.id.type2:

                typeFlags.set(1, !(Boolean) typeFlags.get(1));
                if ((Boolean) typeFlags.get(1)) {
                    alarmTypeMask |= 0x00000002;
                    typeIcon1.setVisibility(View.VISIBLE);
                } else {
                    // The AND constant keeps the other bits of the low byte and zeroes everything
                    // above bit 7. For example, 0x06 becomes 0x06 & 0xFD = 0x04.
                    alarmTypeMask &= 0x000000FD;
                    typeIcon1.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.type3:
                typeFlags.set(2, !(Boolean) typeFlags.get(2));
                if ((Boolean) typeFlags.get(2)) {
                    alarmTypeMask |= 0x00000004;
                    typeIcon2.setVisibility(View.VISIBLE);
                } else {
                    alarmTypeMask &= 0x000000FB;
                    typeIcon2.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.type4:
                typeFlags.set(3, !(Boolean) typeFlags.get(3));
                if ((Boolean) typeFlags.get(3)) {
                    alarmTypeMask |= 0x00000008;
                    typeIcon3.setVisibility(View.VISIBLE);
                } else {
                    alarmTypeMask &= 0x000000F7;
                    typeIcon3.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.type5:
                typeFlags.set(4, !(Boolean) typeFlags.get(4));
                if ((Boolean) typeFlags.get(4)) {
                    alarmTypeMask |= 0x00000010;
                    typeIcon4.setVisibility(View.VISIBLE);
                } else {
                    alarmTypeMask &= 0x000000EF;
                    typeIcon4.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.type6:
                typeFlags.set(5, !(Boolean) typeFlags.get(5));
                if ((Boolean) typeFlags.get(5)) {
                    alarmTypeMask |= 0x00000020;
                    typeIcon5.setVisibility(View.VISIBLE);
                } else {
                    alarmTypeMask &= 0x000000DF;
                    typeIcon5.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.type7:
                typeFlags.set(6, !(Boolean) typeFlags.get(6));
                if ((Boolean) typeFlags.get(6)) {
                    alarmTypeMask |= 0x00000040;
                    typeIcon6.setVisibility(View.VISIBLE);
                } else {
                    alarmTypeMask &= 0x000000BF;
                    typeIcon6.setVisibility(View.INVISIBLE);
                }

                break;

            case R.id.type8:
                typeFlags.set(7, !(Boolean) typeFlags.get(7));
                if ((Boolean) typeFlags.get(7)) {
                    alarmTypeMask |= 0x00000080;
                    typeIcon7.setVisibility(View.VISIBLE);
                } else {
                    alarmTypeMask &= 0x0000007F;
                    typeIcon7.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.push_set_activity);
        // Built with the application context. Bind results go to PushSetBindCallback, which is
        // given this activity.
        platformConnector = new PushManager(this.getApplicationContext(), new PushSetBindCallback(this));
        registerRequest = new UserRegisterRequest(new PushSetRegisterCallback(this));
        pushRequester = new ServerLocator();
        saveCallback = new PushSetCheckCallback(this);
        refreshCallback = new PushSetQueryCallback(this);

        Intent intent = this.getIntent();
        // "push_config" indexes DeviceCache and must be in range. "chl" is a one-based channel,
        // and 0, the default, means all of the device's channels.
        int deviceIndex = intent.getIntExtra("push_config", 0);
        int channel = intent.getIntExtra("chl", 0);
        ArrayList<Device> devices = DeviceCache.getCache();
        // With no device stored there is nothing to subscribe to, so the screen closes.
        if (devices.isEmpty()) {
            finish();
            return;
        }
        device = devices.get(deviceIndex);

        selectedChannels = new ArrayList();
        typeFlags = new ArrayList();
        // Eight entries, so the type toggles can use indexes 1 to 7 directly.
        for (int i = 0; i < 8; i++) {
            typeFlags.add(false);
        }


        alarmTypeMask = 0;

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        settings = new PushSettings(this);
        // The address must be set before the query that may be sent at the end of onCreate.
        pushRequester.setAddress(settings.getPushServerAddress());
        channelChangeListener = new PushSetChannelSelectListener(this);

        deviceNameView = (TextView) findViewById(R.id.tvDevName);
        deviceNameView.setText(device.getName());

        // 选择设备对话框中信息备份

        deviceDialog = new SelectingDialog(this,
                this.getResources().getString(R.string.device_select));

        // One dialog entry per cached device, each listener bound to its own Device.
        for (int i = 0; i < devices.size(); i++) {
            Device dev = devices.get(i);
            deviceDialog.addItem(devices.get(i).getName(),
                    new PushSetDeviceClickListener(this, dev));
        }

        ImageView devSelector = (ImageView) findViewById(R.id.devSelector);
        devSelector.setOnClickListener(new PushSetShowDialogListener(this));


        // 逻辑通道
        channelCount = device.getChannel();
        // Three parallel lists are built. With chl 3 they become [3], ["3"] and [2]. With chl 0
        // and four channels they become 1 to 4, "1" to "4" and 0 to 3.
        if (channel != 0) {
            selectedChannels.add(channel);
            channelLabels.add(channel + "");
            channelIndexes.add(channel - 1);
        } else {
            for (int i = 0; i < channelCount; i++) {
                selectedChannels.add(i + 1);
                channelLabels.add((i + 1) + "");
                channelIndexes.add(i);
            }
        }

        multiItemBar = (LinearLayout) findViewById(R.id.multiItemBar);
        RowLayoutBuilder channelRowBuilder = new RowLayoutBuilder(this,
                channelLabels);
        channelView = channelRowBuilder.getContainer();
        // The dialog offers channelCount items and starts with channelIndexes checked, so its
        // positions are zero-based while selectedChannels is one-based.
        channelDialog = new ChoiceDialog(this,this.getResources()
                .getString(R.string.select_channel), channelCount, false);
        channelDialog.setCheckedItems(channelIndexes);
        channelDialog.setSelectionListener(channelChangeListener);
        multiItemBar.setOnClickListener(new PushSetOpenDialogListener(this));
        multiItemBar.addView(channelView);

        // 能够选择多种报警类型
        ((RelativeLayout) findViewById(R.id.type2)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.type3)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.type4)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.type5)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.type6)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.type7)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.type8)).setOnClickListener(this);
        // Keys are Integer objects 1 to 7, so applyAlarmTypeMask can find an icon by type index.
        typeIconMap = new HashMap();
        // 显示的图标
        typeIcon1 = (ImageView) findViewById(R.id.ok2);
        typeIconMap.put(Integer.valueOf(1), typeIcon1);

        typeIcon2 = (ImageView) findViewById(R.id.ok3);
        typeIconMap.put(Integer.valueOf(2), typeIcon2);

        typeIcon3 = (ImageView) findViewById(R.id.ok4);
        typeIconMap.put(Integer.valueOf(3), typeIcon3);

        typeIcon4 = (ImageView) findViewById(R.id.ok5);
        typeIconMap.put(Integer.valueOf(4), typeIcon4);

        typeIcon5 = (ImageView) findViewById(R.id.ok6);
        typeIconMap.put(Integer.valueOf(5), typeIcon5);

        typeIcon6 = (ImageView) findViewById(R.id.ok7);
        typeIconMap.put(Integer.valueOf(6), typeIcon6);

        typeIcon7 = (ImageView) findViewById(R.id.ok8);
        typeIconMap.put(Integer.valueOf(7), typeIcon7);


        Button saveButton = (Button) findViewById(R.id.savebutton);
        saveButton.setOnClickListener(this);
        Button returnButton = (Button) findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(this);

        refreshButton = (Button) findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(this);

        // In onCreate, only a single starting channel triggers an immediate query and enables
        // refresh. Otherwise refresh starts disabled.
        if (channel != 0) {
            progressDialog.setMessage(getResources().getString(R.string.get_pushset_loading));
            progressDialog.show();
            refreshButton.setEnabled(true);
            refreshRequest = new GetSubscribeRequest(
                    refreshCallback);
            refreshRequest.addSubscribeQuery(settings.getUserId(),
                    device.getToken(), channelMask(selectedChannels));
            System.out.println(channelMask(selectedChannels));
            pushRequester.send(refreshRequest);
        } else {
            refreshButton.setEnabled(false);
        }




    }


}
