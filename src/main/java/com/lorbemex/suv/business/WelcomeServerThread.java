/*
 * Background thread that, when run, only constructs an ExitHelper for the welcome activity, so
 * that work happens off the calling thread.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.data.ExitHelper;

final class WelcomeServerThread extends Thread {
    final WelcomeActivity welcomeActivity;

    WelcomeServerThread(WelcomeActivity activity) {
        super();
        welcomeActivity = activity;
    }

    @Override
    public final void run() {
        new ExitHelper(welcomeActivity);
    }
}
