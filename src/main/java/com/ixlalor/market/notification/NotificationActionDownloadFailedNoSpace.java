/*
 * Backs the download notification shown when storage runs out. onShow reports a show event only
 * while the static flag is clear, then always stores this handler in the intent so the receiver
 * can unparcel it. onClick and onDelete report and reset the flag, and only a click opens the
 * download manager.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionDownloadFailedNoSpace extends NotificationActionImp {
	private static boolean alreadyShown = false;
	private void openDownloadManager(Context context){
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionDownloadFailedNoSpace(){}

	public NotificationActionDownloadFailedNoSpace(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_download_failed_nospace";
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
		// This handler reports the 3/18001 event here, before opening the download manager,
		// because its openDownloadManager does not report it.
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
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

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionDownloadFailedNoSpaceCreator();
}
