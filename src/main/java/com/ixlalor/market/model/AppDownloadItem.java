/*
 * Carries one downloadable or updatable app between the download database and the package manager.
 * toContentValues builds a database row from the fields and keeps it in contentValues,
 * putLocalVersionCode then adds the installed version code to that same row, and readFromCursor
 * fills the fields back from a row by column name. Column names written and read here must match
 * the table's schema.
 */
package com.ixlalor.market.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketUtils;

public class AppDownloadItem {
    public int resourceType;
    public String patchMd5;
    public int isNew;
    public int versionCode;
    public int appType;
    public int state;
    public String addUrl2;
    public int payFlag;
    public String description;
    public int isFit;
    public String adContent;
    public int from;
	public long pid;
	public long size;
	public String iconUrl;
	public int progress;
	public int type;
	public int encrypt;
	public String key;
	public String subUrl;
	public String downloadUrl;
	public String packageName;
	public String md5;
	public String appName;
	public int localVersionCode;
	public String remoteVersionName;
	
	public int status;
	public int ignoreFlag;
	public int ignoreVersion;
	
	public String comment;
	
	public String patchUrl;
	
	public long patchSize;
	public long publishTime;
	
	public String updateRate;
	public int automaticEnable;
	public int topCategoryId;

	public int sourceFrom;
	
	public int updateState;
	
	public String updateDisableReason;
	
	public int recentUsedDaysBits;
	
	public String headerMd5;
	
	public int categoryId;
	
	private ContentValues contentValues;
	
	public AppDownloadItem(){
		recentUsedDaysBits = 0;
	}
	
	/**
	 * Must run after toContentValues, because it writes into the row that method creates. It asks
	 * the package manager for the installed versionCode of packageName; if the lookup throws, for
	 * example when the package is not installed, it stores the localVersionCode field instead.
	 * Returns that same row object.
	 */
	public ContentValues putLocalVersionCode(Context context){
		try {
		    PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			contentValues.put("local_version_code", info.versionCode);
		} catch (Exception e) {
			contentValues.put("local_version_code", localVersionCode);;
		}
		return contentValues;
	}
	
	/**
	 * Builds a fresh row on every call, replacing any earlier one, and keeps it for
	 * putLocalVersionCode. info is the existing download record, if any, and it only affects
	 * get_url_state.
	 */
	public ContentValues toContentValues(Context context, DownloadInfo info){
		contentValues = new ContentValues();
		contentValues.put("pid", pid);
		// The stored value is size times 1024, so 300 becomes 307200; patchSize below is scaled
		// the same way.
		contentValues.put("size", size*1024);
		contentValues.put("name", appName);
		contentValues.put("icon_url", iconUrl);
		contentValues.put("package_name", packageName);
		contentValues.put("type", type);
		contentValues.put("encrypt", encrypt);
		contentValues.put("key", key);
		contentValues.put("sub_url", subUrl);
		contentValues.put("md5", md5);
		contentValues.put("suffix", "apk");
		// Type 1 gets an empty url, the type-1 directory and no file_name. Any other type gets a
		// file name made from pid plus .apk (pid 42 gives 42.apk), the download URL and the type-0
		// directory.
		if (type == 1) {
			contentValues.put("url", "");
		    contentValues.put("path", MarketUtils.getDirectoryForType(context, 1).toString());
		}else {
			contentValues.put("file_name", pid+".apk");
	    	contentValues.put("url", downloadUrl);	    	
    		contentValues.put("path", MarketUtils.getDirectoryForType(context, 0).toString());	    
	    }
		// uid -1, current_size 0 and header_flag 0 are fixed starting values for every row built
		// here.
		contentValues.put("uid", -1);
		// remoteVersionName is kept only when updateState is 0; any other state writes an explicit
		// null.
		if(updateState == 0){
			contentValues.put("remote_version_name", remoteVersionName);
		}else{
			contentValues.put("remote_version_name", (String)null);
		}
		contentValues.put("comment", comment);
		contentValues.put("patchUrl", patchUrl);
		contentValues.put("patchSize", patchSize*1024);
		contentValues.put("publishTime", publishTime);
		contentValues.put("updateRate", updateRate);
		contentValues.put("automaticEnable", automaticEnable);
		contentValues.put("topCatetoryId", topCategoryId);
		contentValues.put("current_size", 0);
		contentValues.put("source_from", sourceFrom);
		contentValues.put("update_atomatic_disable_reason", updateDisableReason);		
		contentValues.put("header_md5", headerMd5);
		contentValues.put("header_flag", 0);
		contentValues.put("categoryId", categoryId);
		
		// get_url_state becomes 1 when there is no existing record or its remote version name
		// differs from this one. Stored 1.2 against 1.3, or null against 1.3, sets it. Equal
		// names, or both null, leave the key out of the row entirely.
		if (info == null
				|| info.remoteVersionName == null && remoteVersionName != null
						|| info.remoteVersionName != null && !info.remoteVersionName.equals(remoteVersionName)) {
			contentValues.put("get_url_state", 1);
		}
		
		return contentValues;
	}
	
	/**
	 * Fills fields from the cursor's current row by column name, using the names toContentValues
	 * writes, and resets progress to 0. Fields with no column here, such as versionCode, state and
	 * payFlag, keep their current values.
	 */
	public void readFromCursor(Cursor cursor){
		pid = cursor.getLong(cursor.getColumnIndex("pid"));
		size = cursor.getLong(cursor.getColumnIndex("size"));
		iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
		progress = 0;
		type = cursor.getInt(cursor.getColumnIndex("type"));
		encrypt = cursor.getInt(cursor.getColumnIndex("encrypt"));
		key = cursor.getString(cursor.getColumnIndex("key"));
		subUrl = cursor.getString(cursor.getColumnIndex("sub_url"));
		packageName = cursor.getString(cursor.getColumnIndex("package_name"));
		downloadUrl = cursor.getString(cursor.getColumnIndex("url"));
		
		appName = cursor.getString(cursor.getColumnIndex("name"));
		localVersionCode = cursor.getInt(cursor.getColumnIndex("local_version_code"));
		remoteVersionName = cursor.getString(cursor.getColumnIndex("remote_version_name"));
		
		status = cursor.getInt(cursor.getColumnIndex("status"));
		ignoreFlag = cursor.getInt(cursor.getColumnIndex("ignore_flag"));
		ignoreVersion = cursor.getInt(cursor.getColumnIndex("ignore_version"));
		
		comment = cursor.getString(cursor.getColumnIndex("comment"));

		patchUrl = cursor.getString(cursor.getColumnIndex("patchUrl"));
		patchSize = cursor.getLong(cursor.getColumnIndex("patchSize"));
		publishTime = cursor.getLong(cursor.getColumnIndex("publishTime"));
		updateRate = cursor.getString(cursor.getColumnIndex("updateRate"));
		automaticEnable = cursor.getInt(cursor.getColumnIndex("automaticEnable"));
		topCategoryId = cursor.getInt(cursor.getColumnIndex("topCatetoryId"));
		sourceFrom = cursor.getInt(cursor.getColumnIndex("source_from"));
		updateDisableReason = cursor.getString(cursor.getColumnIndex("update_atomatic_disable_reason"));
		
		try {
			// Only this column is looked up with getColumnIndexOrThrow, so a missing column is
			// caught here instead of turning into an invalid index.
			recentUsedDaysBits = cursor.getInt(cursor.getColumnIndexOrThrow("app_recent_used_days_bits"));
		} catch (IllegalArgumentException e) {
			// column may be missing; keep the current value
		}
		
		headerMd5 = cursor.getString(cursor.getColumnIndex("header_md5"));
		
		categoryId = cursor.getInt(cursor.getColumnIndex("categoryId"));
	}
}
