/*
 * Stand-in for the push platform SDK's receiver base class (com.baidu.frontia.api, names as the
 * app calls them). onReceive hands each SDK broadcast to the matching a(...) method. The action
 * and extra names are the stand-in's own: the app's manifest declares them in its receivers'
 * intent-filters, and a host (a test or the start) sends ACTION_MESSAGE with EXTRA_MESSAGE and
 * EXTRA_CUSTOM_CONTENT to deliver a pushed message.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver
{
    public static final String ACTION_BIND = "com.baidu.frontia.action.BIND";
    public static final String ACTION_UNBIND = "com.baidu.frontia.action.UNBIND";
    public static final String ACTION_MESSAGE = "com.baidu.frontia.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.frontia.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (ACTION_BIND.equals(action))
        {
            a(context, intent.getStringExtra(EXTRA_USER_ID));
        }
        else if (ACTION_MESSAGE.equals(action))
        {
            a(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
        else if (ACTION_NOTIFICATION_CLICKED.equals(action))
        {
            a(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
        else if (ACTION_UNBIND.equals(action))
        {
            a(intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_REQUEST_ID));
        }
    }

    /** A notification was clicked. */
    public abstract void a(Context context, String title, String description, String customContent);

    /** A pushed message arrived. */
    public abstract void a(Context context, String message, String customContent);

    /** The bind result: the app's user id on the platform. */
    public abstract void a(Context context, String userId);

    /** The unbind result. */
    public abstract void a(int errCode, String requestId);
}
