/*
 * Resolves a fixed host name on a background thread and stores the result in the locator's address
 * field, which stays null if resolution fails.
 */
package com.lorbemex.suv.push;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolver extends Thread {

	final ServerLocator locator;
	
	HostResolver(ServerLocator owner){
		
		this.locator = owner;
	}
	
	@Override
	public final void run() {

		try {

			locator.address = InetAddress.getByName("server.example");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

	}
}
