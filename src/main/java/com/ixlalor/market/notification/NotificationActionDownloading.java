/*
 * Backs the in-progress download notification. The showNotification flag decides whether onShow
 * reports a show event. The flag is carried through the parcel as 1 or 0, so the copy the receiver
 * rebuilds keeps it. A click reports and opens the download manager, and a dismissal falls back to
 * the base clear report.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.statis.StatisLogger;

public class NotificationActionDownloading extends NotificationActionImp {
	private boolean showNotification=true;
	private void openDownloadManager(Context context){
		StatisLogger.reportIfAllowed(context, "3", "18001"); 
		Intent intent = new Intent(context, ManagerDownloadActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity(intent);
	}

	public NotificationActionDownloading(Parcel source){
		// Any value other than 1 reads as false. The read order matches writeToParcel, which
		// writes this single int.
		showNotification=source.readInt()==1?true:false;
	}

	public NotificationActionDownloading(boolean b){
		showNotification=b;
	}	
	
	@Override
	protected String getTypeName() {
		return "notification_downloading";
	}
	
	@Override
	public void onShow(Context context, Intent intent) {
			if(showNotification)
				super.onShow(context, intent);
		intent.putExtra("extra.key.intent.from.local.notification", this);
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		openDownloadManager(context);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(showNotification?1:0);
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionDownloadingCreator();
}
