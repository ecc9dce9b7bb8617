/*
 * Backs the self-upgrade notification. upgradeFlag selects the dialog: 2 opens ForceUpgradeDialog
 * and any other value opens UpgradeDialog. upgradeMode gates the show report, and both ints are
 * parcelled in that order. A click reports, then starts the chosen dialog in a new task with
 * upgradeFlag passed along.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.statis.StatisLogger;
import com.oppo.upgrade.activity.ForceUpgradeDialog;
import com.oppo.upgrade.activity.UpgradeDialog;
import com.oppo.upgrade.task.ApkDownloadTask;

public class NotificationActionUpgrade extends NotificationActionImp {
	
	int upgradeFlag=-100;
	private int upgradeMode=0;
	
	public NotificationActionUpgrade(int mode, int flag){
		upgradeFlag=flag;
		upgradeMode=mode;
	}

	public NotificationActionUpgrade(int mode, @SuppressWarnings("rawtypes") Class cls){
		// Passing ForceUpgradeDialog.class yields flag 2 and any other class yields 0, so onClick
		// opens the matching dialog.
		if(cls==ForceUpgradeDialog.class)
			upgradeFlag=2;
		else
			upgradeFlag=0;
		upgradeMode=mode;
	}	
	
	public NotificationActionUpgrade(Parcel source){
		upgradeFlag=source.readInt();
		upgradeMode=source.readInt();
	}

	@Override
	public String getTypeName() {
		return "notification_check_upgrade";
	}
	
	@Override
	public void onShow(Context context, Intent intent) {
		// Reports unless the mode is 1 and ApkDownloadTask.notificationShown is set. Mode 0 always
		// reports, and mode 1 reports only before that flag is raised.
		if(upgradeMode!=1 || (upgradeMode==1 && !ApkDownloadTask.notificationShown))
			super.onShow(context, intent);
		intent.putExtra("extra.key.intent.from.local.notification", this);
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		Intent i2 = new Intent(context, upgradeFlag == 2 ? ForceUpgradeDialog.class : UpgradeDialog.class);
		i2.putExtra("upgradeFlag", upgradeFlag);
		i2.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		if(i2!=null){
			StatisLogger.reportIfAllowed(context, "3", "18001"); 
			context.startActivity(i2);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(upgradeFlag);
		dest.writeInt(upgradeMode);
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionUpgradeCreator();
}
