/*
 * Runs one bind to the push service with a five-second limit. The constructor passes the
 * manifest's api_key to a.a and keeps the object that a.a() returns. register then listens for the
 * on_bindresult broadcast, starts PushTimeoutTimer and calls b on that object. BindResultReceiver
 * reports a user id on success, or ManagerHandler reports null on timeout; either one then calls
 * unregister.
 */
package com.lorbemex.suv.push.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import com.Relicam.ujet.suv.R;
import com.baidu.frontia.a;

public final class PushManager {
    PushTimeoutTimer timeoutTimer;
    static String TAG = "PushService";
    /** The manifest's signature permission that guards the on_bindresult broadcast both ways. */
    static final String BIND_RESULT_PERMISSION = "com.Relicam.ujet.suv.permission.BIND_RESULT";
    private com.baidu.frontia.api.a pushApi;
    UserIdCallback callback;
    PushPreferences preferences;
    private BroadcastReceiver receiver;
    private Handler handler;
    private Context context;

    public PushManager(Context context, UserIdCallback callback) {
        super();
        // The no-argument Handler binds to the looper of the thread that builds the manager, so
        // timeout messages run there.
        this.handler = new ManagerHandler(this);
        this.context = context;
        this.preferences = new PushPreferences(this.context);
        this.callback = callback;
        a.a(this.context, MetaDataReader.getMetaData(context, "api_key"));
        this.pushApi = a.a();
        this.timeoutTimer = new PushTimeoutTimer(this.handler);
    }

    public final void register() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("on_bindresult");
        this.receiver = new BindResultReceiver(this);
        // Each call replaces the receiver, and unregister only removes the latest one.
        this.context.registerReceiver(this.receiver, intentfilter, BIND_RESULT_PERMISSION, null);
        this.timeoutTimer.start();
        this.pushApi.b();
    }

    public final void unregister() {
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException illegalargumentexception) {
            // Both finishing paths may call unregister, so a receiver that is not registered is
            // tolerated; other argument errors are rethrown.
            if (!illegalargumentexception.getMessage().contains("Receiver not registered")) {
                throw illegalargumentexception;
            }
        }
    }

    public final void close() {
        Toast.makeText(this.context, R.string.push_set_colse, Toast.LENGTH_SHORT).show();
        this.pushApi.a();
    }
}
