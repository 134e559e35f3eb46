/*
 * Looks up a string in the application's manifest meta-data through PackageManager, returning null
 * for a null context or key, a missing entry or an unknown package.
 */
package com.lorbemex.suv.push.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取应用的meta-data配置
 * 
 */
public final class MetaDataReader {

	/**
	 * 读取<meta-data > 配置的信息，返回null表示未拿到meta数据
	 */
	public static String getMetaData(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		ApplicationInfo info;
		try {
			// GET_META_DATA is required, since without it metaData is left null.
			info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info != null ? info.metaData : null;
			return bundle != null ? bundle.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

	}

}
