/*
 * Turns codes posted to a helper's handler into status reports on that helper's lookup, running on
 * the thread whose looper the handler was built on. Codes 101 to 109 and 205 report through
 * findStatusWithCode, with 104 reported as a timeout. Packets (300) go to the session. Every other
 * code sends a progress text, or null, to findStatusByOption.
 */
package com.lorbemex.suv.net;

import android.os.Handler;
import android.os.Message;

final class ConnectionHandler extends Handler {
	final ConnectionHelper helper;

	ConnectionHandler(ConnectionHelper conn) {
		super();
		helper = conn;
	}

	@Override
	public final void handleMessage(Message msg) {
		String text = null;
		// Messages are dropped while no lookup is set.
		if (helper.lookup == null)
			return;
		switch (msg.what) {
		case 20:
			text = "connecting...";
			break;
		case 101:
		case 102:
		case 103:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
			helper.lookup.findStatusWithCode(helper, 1, msg.what + "");
			return;
		case 104:
			text = "time out";
			helper.lookup.findStatusWithCode(helper, 2, text);
			return;
		case 201:
			text = "p2p dev req...";
			break;
		case 202:
			text = "p2p dev bind...";
			break;
		case 203:
			text = "direct login!...";
			break;
		case 204:
			text = "p2p login!...";
			break;
		case 205:
			helper.lookup.findStatusWithCode(helper, msg.arg1, (String) msg.obj);
			return;
		// After the session gets the bytes, the switch falls through to findStatusByOption with a
		// null text, as unmatched codes do.
		case 300:
			byte[] data = (byte[]) msg.obj;
			helper.session.handleData(data, data.length);
			break;
		}
		helper.lookup.findStatusByOption(helper, text);

	}
}
