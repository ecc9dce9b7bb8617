package com.ixlalor.market.forcepkg;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One package the server forces: with a fileUrl, packageName at versionCode is fetched and
 * installed; without one, packageName is uninstalled. adType is the force type reported with the
 * result. Stored as a row of the wash_pkg table; path, fileName, size, currentSize and
 * installTime track the fetched file.
 */
public class ForcePkgTask {
    public long id;
    public String packageName;
    public int versionCode;
    public String fileUrl;
    public String fileMd5;
    public int adType;
    public int state;
    public String adName;
    public int adId;
    public String path;
    public String fileName;
    public long size;
    public long currentSize;
    public long installTime;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("pid", id);
        values.put("package_name", packageName);
        values.put("remote_version_code", versionCode);
        values.put("url", fileUrl);
        values.put("md5", fileMd5);
        values.put("type", adType);
        values.put("status", state);
        values.put("openAction", adName);
        values.put("openType", adId);
        values.put("path", path);
        values.put("file_name", fileName);
        values.put("size", size);
        values.put("current_size", currentSize);
        values.put("app_install_time", installTime);
        return values;
    }

    /**
     * Column names must stay in step with toContentValues.
     */
    public void readFromCursor(Cursor c) {
        id = c.getLong(c.getColumnIndex("pid"));
        packageName = c.getString(c.getColumnIndex("package_name"));
        versionCode = c.getInt(c.getColumnIndex("remote_version_code"));
        fileUrl = c.getString(c.getColumnIndex("url"));
        fileMd5 = c.getString(c.getColumnIndex("md5"));
        adType = c.getInt(c.getColumnIndex("type"));
        state = c.getInt(c.getColumnIndex("status"));
        adName = c.getString(c.getColumnIndex("openAction"));
        adId = c.getInt(c.getColumnIndex("openType"));
        path = c.getString(c.getColumnIndex("path"));
        fileName = c.getString(c.getColumnIndex("file_name"));
        size = c.getLong(c.getColumnIndex("size"));
        currentSize = c.getLong(c.getColumnIndex("current_size"));
        installTime = c.getLong(c.getColumnIndex("app_install_time"));
    }
}
