/*
 * Backs the install-failure notification. onShow reports a show only while the static flag is
 * clear, and it always embeds this handler as the intent extra. onClick and onDelete report, clear
 * the flag and call DownloadService.clearPendingNames. A click also opens the download manager
 * first.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionInstallFailed extends NotificationActionImp {
	/**
	 * Shared by all instances, so repeated onShow calls report once until a click or dismissal
	 * resets it.
	 */
	private static boolean alreadyShown = false;
	/**
	 * Only calls DownloadService.clearPendingNames; the context is not used.
	 */
	private void restartDownloadService(Context context){
		DownloadService.clearPendingNames();
	}
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionInstallFailed(){}

	public NotificationActionInstallFailed(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_install_failed";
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
		restartDownloadService(context);
	}

	@Override
	public void onDelete(Context context, Intent intent) {
		super.onDelete(context, intent);
		alreadyShown = false;
		restartDownloadService(context);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionInstallFailedCreator();
}
