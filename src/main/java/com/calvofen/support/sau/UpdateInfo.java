package com.calvofen.support.sau;

/**
 * One row of the SAU update table (see {@link UpdateInfoContract}): what the update dialog shows
 * and how the update may be taken. The int flags are 1 for yes.
 */
public class UpdateInfo {
    public String title;
    public String message;
    public String version;
    public int fileSize;
    public int updateType;
    public int cancelable;
    public int forceUpdate;
    public int autoDownload;
    public int silentInstall;
    public String description;
    public int serverCode;
    public String changelog;
    public String downloadUrl;
    public String md5;
    public String filePath;
}
