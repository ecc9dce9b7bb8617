/*
 * Backs the generic download-failure notification. Building its click or delete intent calls
 * onShow, which reports a show event once and embeds this handler in the intent. The receiver then
 * calls onClick or onDelete on the unparcelled copy. Both of those reset the shared flag and call
 * DownloadService.clearFailedNames, and a click also opens the download manager.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionDownloadFailed extends NotificationActionImp {
	/**
	 * Static, so every instance and unparcelled copy shares it. Building the click and delete
	 * intents for one notification reports a single show until a click or dismissal resets the
	 * flag.
	 */
	private static boolean alreadyShown = false;
	
	private void stopDownloadService(Context context){
		DownloadService.clearFailedNames();
	}
	
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionDownloadFailed(){}

	public NotificationActionDownloadFailed(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_download_failed";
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
		stopDownloadService(context);
	}

	@Override
	public void onDelete(Context context, Intent intent) {
		super.onDelete(context, intent);
		alreadyShown = false;
		stopDownloadService(context);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionDownloadFailedCreator();
}
