/*
 * Callback through which a finished push request hands itself back to its caller together with an
 * outcome code.
 */
package com.lorbemex.suv.push.core.rpc;

/**
 * Called on the main thread once a request has finished. response is the request object itself;
 * result is 0 when the server answered (the reply is parsed into response), -1 on a transport
 * failure (nothing parsed).
 */
public interface PushCallback
{
    public void onResponse(PushResponse response, int result);
}
