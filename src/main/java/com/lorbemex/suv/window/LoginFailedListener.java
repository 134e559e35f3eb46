/*
 * Callback that receives the device and connection id of a failed login.
 */
package com.lorbemex.suv.window;

import com.lorbemex.suv.data.Device;

public interface LoginFailedListener {
   void onLoginFailed(Device device, int connectId);
}
