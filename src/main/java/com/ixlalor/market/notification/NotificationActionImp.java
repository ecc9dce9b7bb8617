/*
 * Supplies the shared reporting for the notification handlers. Each of the three callbacks sends
 * an ad event whose name marks show, click or clear. The event is labelled with the subclass's
 * getTypeName and carries a tab-id provider, specific to that event, wrapped around this handler
 * and the intent.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.statis.StatisLogger;

public abstract class NotificationActionImp implements Parcelable,NotificationHandler {
	
	/**
	 * This is the label sent with each event; each subclass returns a fixed string.
	 */
	protected abstract String getTypeName();
	
	@Override
	public void onShow(Context context, Intent intent) {
		StatisLogger.reportAdEvent(context,
				"show_notification_local",getTypeName() ,
				StatisLogger.newDefaultTransInformation(new NotificationTabIdProvider(this), intent));
	}

	@Override
	public void onClick(Context context, Intent intent) {
		StatisLogger.reportAdEvent(context, "click_notification_local",getTypeName() , 
				StatisLogger.newDefaultTransInformation(new NotificationClickTabIdProvider(this), intent));
	}

	@Override
	public void onDelete(Context context, Intent intent) {
		StatisLogger.reportAdEvent(context, "clear_notification_local",getTypeName() ,
				StatisLogger.newDefaultTransInformation(new NotificationClearTabIdProvider(this), intent));
	}

}
