/*
 * Constructing it submits a subscription cancel to the push server on a SyncThread, and
 * SyncResultListener shows the result as a toast.
 */
package com.lorbemex.suv.data;

import android.content.Context;

import com.lorbemex.suv.storage.PushSettings;
import com.lorbemex.suv.push.ServerLocator;
import com.lorbemex.suv.push.SubCancelRequest;

public final class ExitHelper {
	
	ServerLocator pushClient;			//连接类
	PushSettings settings;			    //推送设置
	SubCancelRequest pushService;		//取消绑定数据链包
	
	public ExitHelper(Context context)
	{
 		settings = new PushSettings(context);
 		
		// settings is set before the thread starts, because SyncThread reads it.
		pushService = new SubCancelRequest(new SyncResultListener(this, context));

		//开始同步
		new SyncThread(this).start();
	}
}
