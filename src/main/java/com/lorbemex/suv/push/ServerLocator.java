/*
 * Picks the push server base URL: it starts a HostResolver, waits 200 ms, and uses the resolved
 * address on port 9999 if it arrived in time, otherwise a fixed address on the same port.
 */
package com.lorbemex.suv.push;

import com.lorbemex.suv.push.core.rpc.LocatorBase;

import java.net.InetAddress;

public final class ServerLocator extends LocatorBase {

	InetAddress address = null;

	public ServerLocator() {

		new HostResolver(this).start();
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if(address != null){
			// InetAddress.toString gives "name/address", so the part after the slash is the
			// numeric address.
			setAddress("http://" + address.toString().split("/")[1] + ":9999");
		} else {
			setAddress("http://203.0.113.10:9999");
		}
		
	}
}
