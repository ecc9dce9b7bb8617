/*
 * Handles a notification whose click opens the download manager, and whose click or dismissal
 * clears PackageReceiver's auto-update list. Show reporting happens once per display through a
 * static flag, while the handler is always embedded in the intent. A click also raises the
 * application's ready flag and records stat 16299 before starting the activity.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.receiver.PackageReceiver;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.StatsReporter;

public class NotificationActionWifiAutoUpdate extends NotificationActionImp {
	/**
	 * Static, so every instance and unparcelled copy shares it. It is reset on click and on
	 * dismissal so that a later display reports again.
	 */
	private static boolean alreadyShown=false;
	private void clearAutoUpdateList(Context context){
		PackageReceiver.clearAutoUpdateList();
	}
	private void openDownloadManager(Context context){
		OPPOMarketApplication.ready = true;
		StatisLogger.reportIfAllowed(context, "3", "18001");
		StatsReporter.recordStatsAsync(context, 16299);
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionWifiAutoUpdate(){}

	public NotificationActionWifiAutoUpdate(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_wifi_auto_update";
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
		clearAutoUpdateList(context);
	}

	@Override
	public void onDelete(Context context, Intent intent) {
		super.onDelete(context, intent);
		alreadyShown = false;
		// A dismissal clears the list just as a click does, without opening anything.
		clearAutoUpdateList(context);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionWifiAutoUpdateCreator();
}
