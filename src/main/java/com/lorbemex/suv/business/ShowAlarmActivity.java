/*
 * Shows one alarm that arrives as a JSON string in the "content" intent extra. It finds the device
 * by matching the alarm's deviceID against the tokens of the cached devices, then writes the alarm
 * type, channel and time into four text views. When no cached device matches, the activity
 * finishes itself. A static field keeps the latest instance, and the confirm button gets its close
 * listener whether or not parsing succeeded.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.DeviceCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAlarmActivity extends Activity 
{
	/**
	 * Replaced by each new instance in onCreate.
	 */
	public static ShowAlarmActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.show_alarm_activity);
        
    	deviceNameView = (TextView)findViewById(R.id.textView5);
    	dateTimeView = (TextView)findViewById(R.id.TextView99);
    	channelView = (TextView)findViewById(R.id.textView6);
    	alarmTypeView = (TextView)findViewById(R.id.textView7);

		confirmButton = (Button)findViewById(R.id.button_alarm_conf);

        String content = getIntent().getStringExtra("content");
        
    	try 
	    {
			// A missing key or a value of the wrong type throws JSONException, which skips every
			// later step in this block; e.g. a missing "channel" leaves the channel and time views
			// unset.
			JSONObject jsonObject = new JSONObject(content);

			// device ID
			deviceId = jsonObject.getString("deviceID");
			// devices without a token never match and are passed over
			for(int i=0; i<DeviceCache.getCache().size(); i++)
			{
				if(deviceId.equals(DeviceCache.getCache().get(i).getToken()))
				{
					deviceNameView.setText(DeviceCache.getCache().get(i).getName());
					break;
				}
			}
			
			// unknown device: don't show the alarm
			if(deviceNameView.getText() == null || deviceNameView.getText().equals(""))
			{
				finish();
			}
			
			// The integer type is turned into a string before the comparisons, e.g. type 5 becomes
			// "5" and shows video_tamper. Codes outside 2 to 8 leave the type view unchanged.
			typeCode = ""+jsonObject.getInt("type");
			if(typeCode.equals("2"))
			{
				alarmTypeView.setText(this.getString(R.string.motion_detect));
			}
			else if(typeCode.equals("3"))
			{
				alarmTypeView.setText(this.getString(R.string.video_sight_loss));
			}
			else if(typeCode.equals("4"))
			{
				alarmTypeView.setText(this.getString(R.string.dev_exception));
			}
			else if(typeCode.equals("5"))
			{
				alarmTypeView.setText(this.getString(R.string.video_tamper));
			}
			else if(typeCode.equals("6"))
			{
				alarmTypeView.setText(this.getString(R.string.hdd_formate));
			}
			else if(typeCode.equals("7"))
			{
				alarmTypeView.setText(this.getString(R.string.user_login));
			}
			else if(typeCode.equals("8"))
			{
				alarmTypeView.setText(this.getString(R.string.switch_quantity_probe));
			}
			
			channel = jsonObject.getInt("channel");
			channelView.setText(""+channel);
			
			dateTime = jsonObject.getString("dateTime");
			dateTimeView.setText(dateTime);


		} 
    	catch (JSONException e) 
    	{
			e.printStackTrace();
		}
    	
    	// Registered outside the try block, so the button still gets its listener when the JSON
    	// fails to parse.
    	confirmButton.setOnClickListener(new ShowAlarmCloseListener(this));
	}
	
    String deviceId;
    String typeCode;
    int channel;
    String dateTime;
	
    TextView deviceNameView;
    TextView dateTimeView;
    TextView channelView;		
    TextView alarmTypeView;
    Button confirmButton;
}
