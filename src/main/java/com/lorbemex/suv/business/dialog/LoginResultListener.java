/*
 * Handles the server reply to a login request for LoginPanel. It closes the progress dialog and
 * checks the error code. On success it stores the cloud user id and merges each device in the
 * reply into DeviceCache. A device whose token and host match a cached entry replaces that entry
 * and keeps its audio setting. Any other device is appended, saved and given a false flag. It then
 * tells the panel that login succeeded and stores or clears the remembered credentials.
 */
package com.lorbemex.suv.business.dialog;

import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.push.UserLoginRequest;
import com.lorbemex.suv.push.core.rpc.PushCallback;
import com.lorbemex.suv.push.core.rpc.PushResponse;
import com.lorbemex.suv.storage.DeviceCache;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoginResultListener implements PushCallback
{
	final LoginPanel owner;

	LoginResultListener(LoginPanel panel)
	{
		owner = panel;
	}

	@Override
	public void onResponse(PushResponse response, int error)
	{
		// Cancelled before the code is checked, so every outcome closes the dialog.
		owner.progressDialog.cancel();
		UserLoginRequest request = (UserLoginRequest) response;
		JSONArray value = new JSONArray();
		// 1 means success; 401, 402, 403 and -1 each show a different message; any other code
		// shows nothing.
		int result = request.errorCode;

		if (1 == result)
		{
			int userId = request.userId;
			owner.settings.setCloudUserId(userId);
			Toast.makeText(owner.context, owner.context.getString(R.string.login_succeess), Toast.LENGTH_SHORT)
					.show();

			// With no device list in the reply, the loop below has nothing to add.
			if (request.devices != null)
				value = request.devices;
			for (int i = 0; i < value.length(); i++)
			{
				JSONObject jo;
				try
				{
					jo = value.getJSONObject(i);

					owner.device = new Device();
					owner.device.setToken(jo.getString("deviceID"));
					owner.device.setName(jo.getString("deviceName"));
					owner.device.setChannel(jo.getInt("deviceChannel"));
					owner.device.setIp(jo.getString("deviceIP"));
					// The same deviceIP value fills both ip and host.
					owner.device.setHost(jo.getString("deviceIP"));
					owner.device.setUser(jo.getString("deviceUserName"));
					owner.device.setPassword(jo.getString("devicePassWord"));
					// The integer port is turned into a string by concatenation, e.g. 8000 becomes
					// "8000".
					owner.device.setPort(jo.getInt("devicePort") + "");
					owner.device.setRecording(true);
					owner.device.setVideoEnabled(true);

					if (owner.device.getHost().contains("."))
						owner.device.setP2p(1);
					else
						owner.device.setP2p(0);

					// Scans for a cached device with the same non-null token and the same host.
					// deviceIndex must be -1 on entry for the no-match case to be detected.
					for (int k = 0; k < DeviceCache.getCache().size(); k++)
					{

						if (DeviceCache.getCache().get(k).getToken() != null
								&& DeviceCache.getCache().get(k).getToken().equals(owner.device.getToken()))
							if (DeviceCache.getCache().get(k).getHost().equals(owner.device.getHost()))
							{
								owner.deviceIndex = k;
								break;
							}
					}

					// A new device is appended to the cache and saved. A false is added to flags
					// so flags stays index-aligned with the cache.
					if (owner.deviceIndex == -1)
					{
						DeviceCache.getCache().add(owner.device);
						DeviceCache.saveRecord(owner.device);

						DeviceCache.flags.add(false);
					}
					else
					{
						// The cached audio setting carries over to the replacement, and
						// deviceIndex returns to -1 so the next entry starts unmatched.
						owner.device.setAudioEnabled(DeviceCache.getCache().get(owner.deviceIndex).isAudioEnabled());
						DeviceCache.getCache().set(owner.deviceIndex, owner.device);

						DeviceCache.overwriteRecord(owner.deviceIndex);
						owner.deviceIndex = -1;
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			owner.onLoginSucceeded();

			// The name and password are stored as one string joined by a comma; with
			// rememberPassword off, the stored value is cleared.
			if (owner.rememberPassword)
				owner.settings.setUserOnline(owner.userName + "," + owner.password);
			else
				owner.settings.setUserOnline(null);
		}
		else if (401 == result)
		{
			Toast.makeText(owner.context, owner.context.getString(R.string.logon_failed), Toast.LENGTH_SHORT)
					.show();
		}
		else if (402 == result)
		{
			Toast.makeText(owner.context, owner.context.getString(R.string.user_name_unknown),
					Toast.LENGTH_SHORT).show();
		}
		else if (403 == result)
		{
			Toast.makeText(owner.context, owner.context.getString(R.string.password_wrong), Toast.LENGTH_SHORT)
					.show();
		}
		else if (result == -1)
		{
			Toast.makeText(owner.context, owner.context.getString(R.string.unable_to_connect_to_the_server),
					Toast.LENGTH_SHORT).show();
		}
	}
}
