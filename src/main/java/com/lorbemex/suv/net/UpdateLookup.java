/*
 * Declares three int status lookups: by code and text, by option, or by channel count and device
 * id.
 */
package com.lorbemex.suv.net;

public interface UpdateLookup {
    int findStatusWithCode(ConnectionHelper connectionHelper, int code, String text);

    int findStatusByOption(ConnectionHelper connectionHelper,String option);

    int findStatus(int channelCount, String deviceId);
}
