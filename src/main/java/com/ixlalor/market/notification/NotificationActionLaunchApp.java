/*
 * Backs a notification that launches an installed app. The package name and start flag are
 * parcelled in that order so the receiver's copy can act on them. A click looks up the package's
 * launch intent and, if one exists, starts it in a new task with the start flag attached.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.MarketUtils;

public class NotificationActionLaunchApp extends NotificationActionImp {

	String packageName=null;
	/**
	 * A value of -1 means there is no flag, and onClick then leaves the extra off.
	 */
	int startFlag=-1;
	
	public NotificationActionLaunchApp(Parcel source){
		packageName = source.readString();
		startFlag = source.readInt();
	}

	public NotificationActionLaunchApp(String pName, int iTag) {
		packageName = pName;
		startFlag = iTag;
	}

	@Override
	public String getTypeName() {
		return "notification_launch_app";
	}
	
	@Override
	public void onShow(Context context, Intent intent) {
		super.onShow(context, intent);
		intent.putExtra("extra.key.intent.from.local.notification", this);
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		if(!MarketUtils.isEmptyValue(packageName)){
			Intent i2= context.getPackageManager().getLaunchIntentForPackage(packageName);
			if(i2!=null){
				if(startFlag!=-1)
					i2.putExtra("extra.key.start_flag", startFlag);
				i2.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				// The 3/18001 report is sent only when the launched package is this app itself,
				// compared ignoring case.
				if(packageName.equalsIgnoreCase(context.getPackageName())){
					StatisLogger.reportIfAllowed(context, "3", "18001"); 
				}
				context.startActivity(i2);
			}
		}	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeInt(startFlag);
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionLaunchAppCreator();
}
