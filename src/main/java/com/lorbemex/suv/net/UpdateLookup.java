package com.lorbemex.suv.net;

public interface UpdateLookup {
    int findStatusWithCode(ConnectionHelper connectionHelper, int mode, String ssid);

    int findStatusByOption(ConnectionHelper connectionHelper,String option);

    int findStatus(int mode, String ssid);
}
