/*
 * Opens a session to one cached device, reads its network settings into the form, and can write
 * edited settings back. requestConfig starts a session in read mode. When findStatusWithCode
 * reports the connection up, state decides whether getNetworkConfig or setNetworkConfig is sent,
 * and the answer arrives in onConfigEvent or onConfigResponse. Each of those outcomes, and a
 * failure code, releases the session through stopConfigRequest and cancels the spinner shown in
 * onCreate. Only one session is held in connection, and findStatusWithCode ignores reports from
 * any other.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.DeviceCache;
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
import com.lorbemex.views.SingleChoiceList;

import java.util.ArrayList;

/**
 * Reads and writes a device's network settings over one ConnectionHelper session at a time. Of the
 * listener callbacks, only onConfigEvent, findStatusWithCode and onConfigResponse act; the rest return 0
 * and ignore their input.
 */
public class NetworkConfigActivity extends Activity implements UpdateLookup, ConnectionListener {

    ProgressDialog progressDialog;
    private EditText hostIpText;
    private EditText macText;
    private EditText gatewayText;
    private EditText subnetMaskText;
    private EditText tcpPortText;
    private EditText udpPortText;
    private EditText webPortText;
    private EditText mobilePortText;
    private EditText dns1Text;
    private EditText dns2Text;
    private SingleChoiceList ipModeSelector;
    private SingleChoiceList bitrateSelector;
    private Button refreshButton;
    private Button backButton;
    /**
     * The one live session, or null when none is open. requestConfig replaces it and
     * stopConfigRequest clears it.
     */
    private ConnectionHelper connection;
    Device currentConfig;
    TextView deviceNameView;
    private Button selectDeviceButton;
    private ArrayList ipModeItems;
    private ArrayList bitrateItems;
    /**
     * Supplies the address fields, version and protocol for a write. It is created empty in
     * onCreate.
     */
    private ConfigEvent configParams;
    private int state = 0;  // 1 -- get, 2 -- set
    private LinearLayout ipModeLayout;
    private LinearLayout bitrateLayout;
    private TextView addressTitleView;
    private TextView portsTitleView;

    /**
     * Releases the session and drops the reference, so later reports from it fail the conn ==
     * connection check. With no session open it does nothing, so every exit path may call it
     * again.
     */
    private void stopConfigRequest() {
        if (connection != null) {
            connection.releaseSession();
            connection = null;
        }
    }

    /**
     * Any earlier session is closed first so only one exists. Read mode is set before connecting
     * so the status callback knows to send a read.
     */
    void requestConfig(Device dev) {
        stopConfigRequest();
        state = 1;
        connection = new ConnectionHelper(this, 3);
        connection.connectDevice(dev, 1);
        connection.setListener(this);
    }


    @Override
    public int onConfigEvent(ConfigEvent event) {
        // The session is released as soon as the read answer arrives, before the form is filled.
        stopConfigRequest();
        // Boxes and event fields pair up as written here, not by name. The gateway box shows
        // netmask, the subnet mask box shows broadcast, the two DNS boxes show gateway and dns,
        // and the mobile port box shows channelCount.
        hostIpText.setText(ConfigEvent.toIpString(event.ip));
        // Joins the six mac elements with hyphens, each as string concatenation renders it, with
        // no padding or hex formatting.
        macText.setText("" + event.mac[0] + "-" + event.mac[1] + "-" + event.mac[2]
                + "-" + event.mac[3] + "-" + event.mac[4] + "-" + event.mac[5]);
        gatewayText.setText(ConfigEvent.toIpString(event.netmask));
        subnetMaskText.setText(ConfigEvent.toIpString(event.broadcast));
        // The ports are unsigned 16-bit numbers.
        tcpPortText.setText((event.httpPort & 0xffff) + "");
        // Masking keeps the low 16 bits, so a port read as -1 shows as 65535.
        udpPortText.setText((event.tcpPort & 0xffff) + "");
        webPortText.setText((event.udpPort & 0xffff) + "");
        mobilePortText.setText(event.channelCount + "");
        dns1Text.setText(ConfigEvent.toIpString(event.gateway));
        dns2Text.setText(ConfigEvent.toIpString(event.dns));

        // The bitrate chooser is always reset to its first entry. Only the IP mode chooser takes
        // its position from the event, using version as the index.
        bitrateSelector.setSelection(0);
        Log.e("NetWorkConfigActivity", "bitrate" + " =" + (int) event.protocol);
        ipModeSelector.setSelection(event.version);
        progressDialog.cancel();
        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.get_network_config_success), Toast.LENGTH_SHORT);
        toast.show();
        return 0;
    }

    @Override
    public int findStatusWithCode(ConnectionHelper conn, int code, String text) {
        // Reports from any session other than the current one, including one already released,
        // skip this block and return 0 with no effect.
        if (conn == connection) {
            // Codes 1 and 2 both end the attempt as a connection failure and release the session.
            // Any other code counts as connected.
            if (code == 1) {
                stopConfigRequest();
                progressDialog.cancel();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_SHORT);
                toast.show();
            } else if (code == 2) {
                stopConfigRequest();
                progressDialog.cancel();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Connected: state picks the request. A read answer comes back through
                // onConfigEvent and a write answer through onConfigResponse.
                if (state == 1) {
                    connection.getNetworkConfig();
                } else if (state == 2) {
                    // Only the four ports come from the text boxes, passed in the order tcp, udp,
                    // mobile, web. Each box must hold a decimal integer, or Integer.parseInt
                    // throws NumberFormatException.
                    connection.setNetworkConfig(Integer.parseInt(tcpPortText.getText().toString()), Integer.parseInt(udpPortText.getText().toString()),
                            Integer.parseInt(mobilePortText.getText().toString()), Integer.parseInt(webPortText.getText().toString()),
                            configParams.ip, configParams.netmask, configParams.gateway, configParams.dns, configParams.broadcast,
                            configParams.version, configParams.protocol);
                }
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int onConfigResponse(int code) {
        // Releasing first means no further reports from this session are acted on. Code 1 is taken
        // as success and any other code as failure.
        stopConfigRequest();
        if (code == 1) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.network_config_success), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.network_config_fail), Toast.LENGTH_SHORT);
            toast.show();
        }
        progressDialog.cancel();
        return 0;
    }

    @Override
    public int onColorConfig(ColorConfig event) {
        return 0;
    }

    @Override
    public int onLoginResult(int code) {
        return 0;
    }

    @Override
    public int onEventCode(int code) {
        return 0;
    }

    @Override
    public int onChannelData(AudioParams event) {
        return 0;
    }

    @Override
    public int onAlarmControlResponse(int code) {
        return 0;
    }

    @Override
    public int onLoginSuccess(ChannelInfo channel) {
        return 0;
    }

    @Override
    public int findStatus(int code, String text) {
        return 0;
    }

    @Override
    public int findStatusByOption(ConnectionHelper conn, String text) {
        return 0;
    }

    @Override
    public int onStatusText(int code, String text) {
        return 0;
    }

    @Override
    public int onDeviceStatus(int channel, int status) {
        return 0;
    }

    @Override
    public int onCommandResult(int code) {
        return 0;
    }

    @Override
    public int onFileEvent(RecordFile response) {
        return 0;
    }

    @Override
    public int onAudioPacket(AudioPacket response) {
        return 0;
    }

    @Override
    public int onSystemConfig(SystemConfig info) {
        return 0;
    }

    @Override
    public int onVideoFrame(VideoFrame event) {
        return 0;
    }

    /**
     * Binds every form view and builds both choosers before showing the spinner. Only then does it
     * start the read, so the spinner is already up when a callback cancels it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.networkset);
        hostIpText = (EditText) findViewById(R.id.hostIPText);
        macText = (EditText) findViewById(R.id.macText);
        // Not focusable, so the MAC box is display only.
        macText.setFocusable(false);
        gatewayText = (EditText) findViewById(R.id.gateWayText);
        subnetMaskText = (EditText) findViewById(R.id.subnetMaskText);
        tcpPortText = (EditText) findViewById(R.id.tcpPortText);
        udpPortText = (EditText) findViewById(R.id.udpPortText);
        webPortText = (EditText) findViewById(R.id.webPortText);
        mobilePortText = (EditText) findViewById(R.id.mobilePortText);
        dns1Text = (EditText) findViewById(R.id.dns1Text);
        dns2Text = (EditText) findViewById(R.id.dns2Text);
        refreshButton = (Button) findViewById(R.id.refreshbutton);
        backButton = (Button) findViewById(R.id.back_button);
        ipModeLayout = (LinearLayout) findViewById(R.id.item1);
        bitrateLayout = (LinearLayout) findViewById(R.id.item2);
        addressTitleView = (TextView) findViewById(R.id.texttitle1);
        portsTitleView = (TextView) findViewById(R.id.texttitle2);
        deviceNameView = (TextView)findViewById(R.id.device_name);
        selectDeviceButton = (Button) findViewById(R.id.selectdevice);


        // IP模式选品单的初始化
        String ipModeSet[] = getResources().getStringArray(R.array.IPMode);

        // SingleChoiceList takes a list, so each string array resource is copied into one before
        // the chooser is built.
        ipModeItems = new ArrayList<String>();
        for (int i = 0; i < ipModeSet.length; i++) {
            ipModeItems.add(ipModeSet[i]);
        }
        ipModeSelector = new SingleChoiceList(this, ipModeItems, getString(R.string.ip_mode));
        ipModeLayout.addView(ipModeSelector.getView());

        //传输比特率 选品单的初始化
        String bitrateSet[] = getResources().getStringArray(R.array.bitrate);
        bitrateItems = new ArrayList<String>();
        for (int i = 0; i < bitrateSet.length; i++) {
            bitrateItems.add(bitrateSet[i]);
        }
        bitrateSelector = new SingleChoiceList(this, bitrateItems, getString(R.string.birate));
        bitrateLayout.addView(bitrateSelector.getView());

        addressTitleView.setTextSize(bitrateSelector.titleTextSize);// 用于保持两个title的大小一致
        portsTitleView.setTextSize(bitrateSelector.titleTextSize);


        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be dismissed by touching outside it. It stays up until onConfigEvent,
        // a failure code in findStatusWithCode, or onConfigResponse cancels it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.getting_network_config));
        progressDialog.show();


        Intent intent = getIntent();
        // The "network_config" extra indexes DeviceCache. The starting intent must carry extras,
        // and Bundle.getInt returns 0 for a missing key, which selects the first cached device.
        currentConfig = DeviceCache.getCache().get(intent.getExtras().getInt("network_config"));
        deviceNameView.setText(currentConfig.getName());


        requestConfig(currentConfig);
        // Created after requestConfig starts. Only a write reads it, and a write runs only when
        // state is 2, so the read started just above never touches it.
        configParams = new ConfigEvent();

        // Each button listener receives this activity.
        selectDeviceButton.setOnClickListener(new NetworkConfigDeviceClickListener(this));

        // 设置监听函数
        refreshButton.setOnClickListener(new NetworkConfigRefreshListener(this));
        backButton.setOnClickListener(new NetworkConfigCloseListener(this));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open session so the device connection does not outlive the screen.
        stopConfigRequest();
    }


}
