/*
 * Backs the download notification shown when no SD card is present. A show event is reported only
 * while the static flag is clear, and the handler itself is always put into the intent as the
 * extra the receiver reads back. Click and delete each report their event and clear the flag, so
 * the next display reports again. A click also opens the download manager.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionDownloadFailedSdcardNoExist extends NotificationActionImp {
	private static boolean alreadyShown = false;
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionDownloadFailedSdcardNoExist(){}

	/**
	 * writeToParcel writes nothing, so this constructor reads nothing and only the type survives
	 * the trip.
	 */
	public NotificationActionDownloadFailedSdcardNoExist(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_download_failed_no_sdcard";
	}
	@Override
	public void onShow(Context context, Intent intent) {
		if(!alreadyShown){
			super.onShow(context, intent);
			alreadyShown=true;
		}
		intent.putExtra("extra.key.intent.from.local.notification", this);
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		alreadyShown = false;
		openDownloadManager(context);
	}

	@Override
	public void onDelete(Context context, Intent intent) {
		super.onDelete(context, intent);
		alreadyShown = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionDownloadFailedSdcardNoExistCreator();
}
