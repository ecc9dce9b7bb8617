/*
 * Handles upgrade-info replies for YeePayActivity. Message 10015 carries a YeePayModel whose file
 * name is downloaded on a new thread while progress dialog 10 shows. Message 10016 removes that
 * dialog and shows retry dialog 11 with msg.obj in the message.
 */
package com.nearme.wappay.activity;

import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.model.YeePayModel;
import com.nearme.wappay.thread.DownloadApk;
import com.nearme.wappay.util.Constants;
import com.nearme.wappay.util.GetResource;

class YeePayUpgradeHandler extends Handler{
	final YeePayActivity activity;

	YeePayUpgradeHandler(YeePayActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what){
	
			case 10015:
				activity.progress_msg = activity.getString(GetResource.getStringResource(YeePayActivity.instance, "nearmepay_dialog_download_wait"), "0");
				activity.showMyDialog(10);
				YeePayModel yeePayModel=(YeePayModel)msg.obj;
				String fn=yeePayModel.getFn();
				// A file name of plugin.apk, for example, gives the host followed by
				// /mobile-app-server/download/plugin.apk.
				String apkUrl=Constants.getHost() + "/mobile-app-server/download/" + fn;
				new Thread(new DownloadApk(activity.mContext, apkUrl, YeePayActivity.temp_yeepay_path, activity.mInstallHandler, activity.mProgressHandler)).start();
				break;
			case 10016:
				activity.removeMyDialog(10);
				activity.dialog_msg = activity.mContext.getString(GetResource.getStringResource(YeePayActivity.instance, "nearmepay_dialog_net_error_retry"), (String)msg.obj);
				activity.showMyDialog(11);
				break;
			default:
				break;
		}
	}

}
