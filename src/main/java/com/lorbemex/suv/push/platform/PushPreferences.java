/*
 * Stores the bound push user id under key puid in the private push_data_sp preferences, using one
 * editor kept from construction.
 */
package com.lorbemex.suv.push.platform;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushPreferences {
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PushPreferences(Context context) {
		super();
		this.context = context;
		this.prefs = context.getSharedPreferences("push_data_sp",
				Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public final void saveUserId(String platUid) {
		editor.putString("puid", platUid);
		// commit writes synchronously, before saveUserId returns.
		editor.commit();
	}
}
