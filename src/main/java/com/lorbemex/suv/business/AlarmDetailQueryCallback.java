/*
 * Receives the reply to an alarm-detail query for AlarmDetailActivity and turns each record into
 * an AlarmItem in the activity's logStore. The progress dialog closes first on every path. A reply
 * is parsed only when it is exactly a GetAlarmDetailRequest and the error is not -1; anything else
 * shows a network toast. Each record's type code picks a label and its datetime is split into date
 * and time. The deviceID inside its description JSON is matched against cached device tokens to
 * name the device.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.push.GetAlarmDetailRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;
import com.lorbemex.suv.storage.AlarmItem;
import com.lorbemex.suv.storage.DeviceCache;

import org.json.JSONException;
import org.json.JSONObject;

final class AlarmDetailQueryCallback implements PushCallback {
    private final AlarmDetailActivity activity;

    AlarmDetailQueryCallback(final AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(final PushResponse pushResponse, final int error) {

        // 进度框消失
        activity.progressDialog.cancel();

        // The exact class comparison sends a subclass of GetAlarmDetailRequest to the network
        // toast as well.
        if (pushResponse.getClass() == GetAlarmDetailRequest.class && error != -1) {

            // 报警记录
            GetAlarmDetailRequest alarmResult = (GetAlarmDetailRequest) pushResponse;
            // The success toast appears only when errorCode is 0.
            if (alarmResult.errorCode == 0)
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.get_alarm_info_succeed), Toast.LENGTH_SHORT).show();

            if (alarmResult.errorCode == 0) {

                // A null array adds nothing and leaves tempTime unchanged; a non-null one, even an
                // empty one, updates it.
                if (alarmResult.alarmDetails != null) {

                    // The next query starts at this one's end time; it is stored before any item
                    // is parsed, even when the array turns out empty.
                    activity.settings.setTempTime(activity.startTime);

                    // A JSONException ends the whole loop: items added so far stay in logStore and
                    // the rest are skipped.
                    try {
                        // 逐项解析报警记录
                        for (int i = 0; i < alarmResult.alarmDetails.length(); i++) {
                            JSONObject alarmRecord = alarmResult.alarmDetails.getJSONObject(i);

                            AlarmItem alarmItem = new AlarmItem();

                            // Codes outside "2" to "8" leave the item's type unset.
                            String type = alarmRecord.getString("type");
                            if (type.equals("2")) {
                                alarmItem.setType(activity.getString(R.string.motion_detect));
                            } else if (type.equals("3")) {
                                alarmItem.setType(activity.getString(R.string.video_sight_loss));
                            } else if (type.equals("4")) {
                                alarmItem.setType(activity.getString(R.string.dev_exception));
                            } else if (type.equals("5")) {
                                alarmItem.setType(activity.getString(R.string.video_tamper));
                            } else if (type.equals("6")) {
                                alarmItem.setType(activity.getString(R.string.hdd_formate));
                            } else if (type.equals("7")) {
                                alarmItem.setType(activity.getString(R.string.user_login));
                            } else if (type.equals("8")) {
                                alarmItem.setType(activity.getString(R.string.switch_quantity_probe));
                            }

                            alarmItem.setChannel(alarmRecord.getInt("channel"));

                            String resultTime = alarmRecord.getString("datetime");
                            // The text before the first space becomes the date and the next part
                            // the time; any further parts are ignored.
                            String[] dateAndTime = resultTime.split(" ");
                            alarmItem.setDate(dateAndTime[0]);
                            alarmItem.setTime(dateAndTime[1]);

                            String description = alarmRecord.getString("description");
                            // The description field is itself a JSON string and must hold
                            // deviceID, otherwise a JSONException ends the loop.
                            JSONObject jsonObject = new JSONObject(description);

                            String id = jsonObject.getString("deviceID");

                            // Cached devices with a null token are passed over. If tokens
                            // repeat, the last match names the item. No match leaves the name
                            // unset.
                            for (int j = 0; j < DeviceCache.getCache().size(); j++) {
                                if (DeviceCache.getCache().get(j).getToken() == null) {
                                    continue;
                                }
                                if (DeviceCache.getCache().get(j).getToken().equals(id)) {
                                    alarmItem.setDeviceName(DeviceCache.getCache().get(j).getName());
                                }
                            }

                            // The item keeps the raw description JSON text, not only the parsed
                            // device ID.
                            alarmItem.setDescription(alarmRecord.getString("description"));
                            activity.logStore.add(alarmItem);

                            // refreshList runs after every added item, not once after the loop.
                            activity.refreshList("time");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {

            Toast.makeText(activity, R.string.Toast_checkNetConnect,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
