/*
 * Grid tap callbacks: clear runs on each full-screen toggle, and show receives a clicked window's
 * device.
 */
package com.lorbemex.suv.window;

import com.lorbemex.suv.data.Device;

public interface WindowUpdateListener {
   void clear();

   void show(Device device);
}
