/*
 * Backs a notification that previews a theme file. The theme path is parcelled as a single string.
 * On click, if the path is not empty, a custom theme-preview action is sent with the path as an
 * extra and started in a new task.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.util.MarketUtils;

public class NotificationActionOpenTheme extends NotificationActionImp {
	String themePath = null;

	public NotificationActionOpenTheme(Parcel source){
		themePath = source.readString();
	}

	public NotificationActionOpenTheme(String path) {
		themePath = path;
	}

	@Override
	public String getTypeName() {
		return "notification_open_theme";
	}
	
	@Override
	public void onShow(Context context, Intent intent) {
		super.onShow(context, intent);
		intent.putExtra("extra.key.intent.from.local.notification", this);
		
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		if(!MarketUtils.isEmptyValue(themePath)){
			Intent ii = new Intent("android.intent.action.OPPO_PREVIEW_THEME");
			ii.addCategory(Intent.CATEGORY_DEFAULT);
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ii.putExtra("oppo_preview_theme_path", themePath);
			// setFlags replaces the flags added earlier, leaving only FLAG_ACTIVITY_NEW_TASK,
			// which a start from a receiver context requires.
			ii.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			context.startActivity(ii);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(themePath);
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionOpenThemeCreator();
}
