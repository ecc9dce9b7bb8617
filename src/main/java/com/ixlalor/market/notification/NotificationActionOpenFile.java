/*
 * Backs a notification that opens a local file. The path is parcelled as a single string. On
 * click, the extension taken from the file's URI is lowercased and looked up in the platform MIME
 * map. A view intent with that type is started only if the extension is known.
 */
package com.ixlalor.market.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.io.File;

public class NotificationActionOpenFile extends NotificationActionImp {
	String filePath = null;

	public NotificationActionOpenFile(Parcel source) {
		filePath=source.readString();
	}

	public NotificationActionOpenFile(String path){
		filePath = path;
	}

	@Override
	public String getTypeName() {
		return "notification_open_file";
	}
	
	@Override
	public void onShow(Context context, Intent intent) {
		super.onShow(context, intent);
		intent.putExtra("extra.key.intent.from.local.notification", this);
	}

	@Override
	public void onClick(Context context, Intent intent) {
		super.onClick(context, intent);
		MimeTypeMap mtm = MimeTypeMap.getSingleton();
		Uri uri = Uri.fromFile(new File(filePath));
		// A path with no extension gives an empty string, which hasExtension rejects, so nothing
		// is started.
		String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

		if(mtm.hasExtension(fileExtension.toLowerCase())){
			Intent i = new Intent();
			i.setAction(android.content.Intent.ACTION_VIEW);
			i.setDataAndType(uri, MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(fileExtension.toLowerCase()));
			// A new task is needed because the context here belongs to the receiver.
			i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			context.startActivity(i);
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
	}

	public static final Parcelable.Creator<NotificationHandler> CREATOR = new NotificationActionOpenFileCreator();
}
