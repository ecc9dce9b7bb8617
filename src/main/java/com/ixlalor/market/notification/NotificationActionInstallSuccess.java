/*
 * Backs the install-complete notification. onShow reports a show once while the static flag is
 * clear, and it always puts this handler in the intent. A click or a dismissal each reports,
 * clears the flag and calls PackageReceiver.clearInstalledList. A click first opens the download
 * manager.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.receiver.PackageReceiver;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionInstallSuccess extends NotificationActionImp {
	/**
	 * Static, so it is shared across every instance and parcelled copy in the process, and it is
	 * not written to the parcel.
	 */
	private static boolean alreadyShown=false;
	
	private void handleInstallSuccess(Context context){
		PackageReceiver.clearInstalledList();
	}
	
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionInstallSuccess(){}

	public NotificationActionInstallSuccess(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_install_success";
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
		// This runs after the activity is started. If startActivity throws, the list is not
		// cleared and the receiver logs the exception.
		handleInstallSuccess(context);
	}

	@Override
	public void onDelete(Context context, Intent intent) {
		super.onDelete(context, intent);
		alreadyShown = false;
		handleInstallSuccess(context);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionInstallSuccessCreator();
}
