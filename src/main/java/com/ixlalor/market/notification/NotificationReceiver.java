/*
 * Builds the click and delete intents for local notifications and dispatches them back to their
 * handlers. Each builder creates an intent with its action, limited to this package, and lets the
 * handler's onShow fill it, which for these handlers embeds the handler itself. onReceive
 * unparcels the handler and calls onClick or onDelete according to the action. It logs any runtime
 * exception instead of propagating it.
 */
package com.ixlalor.market.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver{
	
	public static Intent buildClickIntent(Context context,NotificationHandler nAction){
		Intent intent = new Intent("com.ixlalor.market.action.notification.click");
		intent.setPackage(context.getPackageName());
		nAction.onShow(context, intent);
		return intent;
	}
	
	public static Intent buildDeleteIntent(Context context,NotificationHandler nAction){
		Intent intent = new Intent("com.ixlalor.market.action.notification.delete");
		intent.setPackage(context.getPackageName());
		// The delete intent also goes through onShow, so handlers without a once-only flag report
		// a show for each intent built.
		nAction.onShow(context, intent);
		return intent;
	}

	private String logTag = "NotificationReceiver";	

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			if(intent!=null){
				NotificationHandler nAction = intent.getParcelableExtra("extra.key.intent.from.local.notification");
				Log.d(logTag, nAction.getClass().getName()+" : "+intent.getAction());					
				if(nAction!=null){
					if("com.ixlalor.market.action.notification.click".equals(intent.getAction())){
						nAction.onClick(context, intent);
					}else if("com.ixlalor.market.action.notification.delete".equals(intent.getAction())){
						nAction.onDelete(context, intent);
					}
				}
			}
		}catch(RuntimeException e){
			Log.e(logTag, "Failed to handle notification intent", e);
		}
	}
}
