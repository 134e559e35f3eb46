/*
 * Looks up the push host name on its own thread and stores the result in the owner's volatile
 * field; a failed lookup leaves the field unchanged.
 */
package com.lorbemex.suv.storage;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolverThread extends Thread {
    final PushSettings owner;

    HostResolverThread(PushSettings settings) {
        this.owner = settings;
    }

    @Override
    public final void run() {
        try {
            this.owner.resolvedAddress = InetAddress.getByName("notify.host.example");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
