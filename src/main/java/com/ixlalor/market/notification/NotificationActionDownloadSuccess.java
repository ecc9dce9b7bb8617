/*
 * Backs the download-complete notification. Unlike the failure handlers it keeps no flag, so every
 * call to onShow reports a show event. NotificationReceiver builds both the click and the delete
 * intent through onShow, so building both for one notification reports two shows. A click reports
 * and opens the download manager, while a dismissal only reports through the inherited behaviour.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionDownloadSuccess extends NotificationActionImp {
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionDownloadSuccess(){}

	public NotificationActionDownloadSuccess(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_download_success";
	}
	@Override
	public void onShow(Context context, Intent intent) {
		super.onShow(context, intent);
		intent.putExtra("extra.key.intent.from.local.notification", this);
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		openDownloadManager(context);
	}

	/**
	 * Adds nothing beyond the base clear-event report.
	 */
	@Override
	public void onDelete(Context context, Intent intent) {
		super.onDelete(context, intent);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionDownloadSuccessCreator();
}
