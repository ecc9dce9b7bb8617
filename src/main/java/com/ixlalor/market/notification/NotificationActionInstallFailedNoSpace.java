/*
 * Backs the notification for an install that failed for lack of space. Its static flag lets onShow
 * report a show event only once per display, while the handler is always stored in the intent for
 * the receiver to unparcel. A click or a dismissal reports and resets the flag, and a click also
 * opens the download manager.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionInstallFailedNoSpace extends NotificationActionImp {
	private static boolean alreadyShown=false;
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		// Needed for starting an activity from a non-activity context such as the receiver.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionInstallFailedNoSpace(){}

	/**
	 * writeToParcel writes nothing, so there is no state to restore here.
	 */
	public NotificationActionInstallFailedNoSpace(Parcel source){}

	@Override
	protected String getTypeName() {
		return "notification_install_failed_nospace";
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

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionInstallFailedNoSpaceCreator();
}
