/*
 * Stand-in for the push platform SDK's entry class (com.baidu.frontia, names as the app calls
 * them): a(Context, apiKey) starts the SDK for the app, a() hands out its push API.
 */
package com.baidu.frontia;

import android.content.Context;

public final class a
{
    private static com.baidu.frontia.api.a pushApi;

    /** apiKey is the app's api_key meta-data; it may be null (no manifest), and is accepted. */
    public static void a(Context context, String apiKey)
    {
        pushApi = new com.baidu.frontia.api.a(context.getApplicationContext(), apiKey);
    }

    public static com.baidu.frontia.api.a a()
    {
        return pushApi;
    }
}
