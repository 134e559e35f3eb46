/*
 * Stand-in for the push platform SDK's push API (com.baidu.frontia.api, names as the app calls
 * them). b() starts push work: it binds the app and hands the app's receivers its user id in the
 * SDK's bind broadcast. a() stops push work and reports the unbind the same way. The user id is
 * made once per app install and kept in the SDK's own preferences, as the platform keeps one id
 * per installed app.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class a
{
    private final Context context;
    private final String apiKey;
    private int requestCount;

    public a(Context context, String apiKey)
    {
        this.context = context;
        this.apiKey = apiKey;
    }

    /** Start: bind and broadcast the user id. */
    public void b()
    {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_BIND);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, userId());
        send(intent);
    }

    /** Stop: unbind and broadcast the result (error code 0) with this request's id. */
    public void a()
    {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_UNBIND);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(++requestCount));
        send(intent);
    }

    private String userId()
    {
        SharedPreferences prefs = context.getSharedPreferences("frontia_push_stub", Context.MODE_PRIVATE);
        String key = "user_id_" + apiKey;
        String id = prefs.getString(key, null);
        if (id == null)
        {
            id = String.valueOf(Math.abs(new SecureRandom().nextLong() % 1000000000000000000L));
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

    private void send(Intent intent)
    {
        // Only this app's receivers get the SDK's broadcasts.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
