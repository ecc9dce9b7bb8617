/*
 * Backs the network-failure download notification, with the same once-per-display show reporting
 * as the other failure handlers. onShow reports only while the static flag is clear, but it always
 * embeds this handler as the intent extra. onClick and onDelete report their event and clear the
 * flag, and a click also opens the download manager. Unlike the generic failure handler, neither
 * path touches the download service.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionDownloadFailedNetwork extends NotificationActionImp {
	private static boolean alreadyShown=false;
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		// This flag is required because the activity is started from a receiver context rather
		// than from an activity.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionDownloadFailedNetwork(){}

	public NotificationActionDownloadFailedNetwork(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_download_failed_network";
	}
	@Override
	public void onShow(Context context, Intent intent) {
		if(!alreadyShown){
			super.onShow(context, intent);
			alreadyShown=true;		}
		intent.putExtra("extra.key.intent.from.local.notification", this);
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		alreadyShown=false;
		openDownloadManager(context);
	}

	@Override
	public void onDelete(Context context, Intent intent) {
		super.onDelete(context, intent);
		alreadyShown=false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionDownloadFailedNetworkCreator();
}
