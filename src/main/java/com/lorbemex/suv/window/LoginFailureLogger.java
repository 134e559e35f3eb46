/*
 * Passes window channel events on to the manager's host: each event is logged, and a nonzero
 * reason is forwarded as a login failure when a host is set.
 */
package com.lorbemex.suv.window;

import android.util.Log;

final class LoginFailureLogger implements WindowEventListener {
   final ConnectWindowManager manager;

   LoginFailureLogger(ConnectWindowManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onChannelEvent(DisplayWindow window, int failureReason) {
      Log.e("ManagerView", "onloginfailed" + window.connectId + " " + window.currentDevice);
      if (manager.host != null && failureReason != 0) {
         manager.host.onLoginFailed(window.currentDevice, window.connectId);
      }
   }
}
