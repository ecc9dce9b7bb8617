package com.oppo.upgrade.callback;

/**
 * The product entry of an upgrade check reply: the new version and where to fetch it, as a whole
 * package or as a patch.
 */
public class UpgradeDetail {
	public int versionCode;
	public String versionName;
	public String downloadUrl;
	public String upgradeComment;
	public int upgradeFlag;
	public long fileSize;
	public int patchSize;
	public String patchUrl;
	public String patchMd5;
	public String fileMd5;
}
