/*
 * Reads and writes upgrade state: the offered version's code, name, URL, file sizes and checksums,
 * download progress and status, and dialog and notice bookkeeping. Most values go through
 * KeyValueStore as strings, under keys that start with UpgradeUtils.getPrefix for the context. The
 * comment, download progress and last show dialog day keys carry no such prefix. The auto upgrade
 * flag, dialog count and last notice time live instead in a private SharedPreferences file that
 * getMainPrefs opens once and initPrefs caches in prefs. Getters turn an empty or missing value
 * into a fixed default per key, and numbers are stored as decimal strings.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.ixlalor.market.util.NetworkUtils;
import com.oppo.upgrade.util.settings.KeyValueStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UpgradePrefs {
    /**
     * Set lazily by initPrefs to the same instance as mainPrefs; every method that reads it checks
     * for null first.
     */
    public static SharedPreferences prefs;
    private static boolean debugMode = NetworkUtils.isSdCardMounted();
    /**
     * Opened on first use and then reused for the life of the process.
     */
    private static SharedPreferences mainPrefs = null;

    
    public static String getDownloadFileSize(Context mCon) {
    	// An absent or empty size returns "" rather than null.
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.file.size");
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }
    /**
     * Once removed, getDownloadFileSize returns "" again.
     */
    public static void removeDownloadFileSize(Context mCon) {
    	UpgradeUtils.logDebug("removeDownloadFileSize");
    	KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.file.size");
    }
    
    public static boolean isNextCheckDay(Context mCon){
    	String lastday = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon) + ".is.next.check.day");
    	
    	// A missing value, an empty one or the literal text "null" counts as never checked, so the
    	// check is due.
    	if(lastday == null || lastday.equals("") || lastday.equals("null")){
    		return true;
    	}else{
    		// Both days are compared as yyyyMMdd integers, whose numeric order matches calendar
    		// order across months and years. The check is due only on a later day, so a call on
    		// the same day saveNextCheckDay ran returns false.
    		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
    		int toDay = Integer.parseInt(s.format(Calendar.getInstance().getTime()));
    		int next = Integer.parseInt(lastday);
    		if(toDay > next){
    			return true;
    		}else{
    			return false;
    		}
    	}
    }
    
    public static void saveNextCheckDay(Context mCon){
    	SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
    	// Today itself is stored rather than a future day, so isNextCheckDay turns true from the
    	// following day on.
    	String lastday	= s.format(Calendar.getInstance().getTime());
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon) + ".is.next.check.day", lastday);
    }

    public static String getAutoUpgrade(Context mCon) {
        if(prefs == null){
            initPrefs(mCon);
        }
        // Returns "" when the flag was never set.
        return prefs.getString("is.auto.upgrade", "");
    }
    
    private static SharedPreferences getMainPrefs(Context context) {
        if(mainPrefs == null){
        	mainPrefs = createMainPrefs(context);
        }
        return mainPrefs;
    }
    
    private static SharedPreferences createMainPrefs(Context context) {
    	// The file name is the package name followed by "_main_prefs", opened in private mode.
    	return context.getSharedPreferences(context.getPackageName() + "_main_prefs", Context.MODE_PRIVATE);
    }

    /**
     * init shared perference
     * 
     * @param mCon
     */
    public static void initPrefs(Context mCon) {
    		if (prefs == null) {
    			prefs = getMainPrefs(mCon);
    		}
		}

    public static void setNewVersionCode(Context mCon, int value) {
    	UpgradeUtils.logDebug("setNewVersionCode");
    	// Numbers are stored as decimal strings, e.g. 120 becomes "120", and getNewVersionCode
    	// parses them back.
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.version.code", "" + value);
    }
    
    public static void setPatchFileSize(Context mCon, long value) {
    	UpgradeUtils.logDebug("setPatchFileSize");
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.patch.file.size", "" + value);
    }
    
    public static void setNewVersionName(Context mCon, String value) {
    	// Empty or null names are ignored, leaving any earlier value in place; setNewDownloadUrl
    	// and setNewUpgradeFileMd5 do the same.
    	if(!TextUtils.isEmpty(value)){
    		KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.version.name", value);
    	}
    }
    
    public static int getNewVersionCode(Context mCon) {
    	int defaultCode = 0;
        if (prefs == null) {
    		initPrefs(mCon);
		}
        try {
        	PackageInfo pi = mCon.getPackageManager().getPackageInfo(mCon.getPackageName(), 0);
        	// With no stored code the installed version code is returned, so the offered version
        	// then equals the current one; if the package cannot be found the default stays 0.
        	defaultCode = pi.versionCode;
        } catch (NameNotFoundException e) {
        }
        
        UpgradeUtils.logDebug("getNewVersionCode");
        String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.version.code");
        if (!TextUtils.isEmpty(value)) {
        	// A stored value that is not a number throws NumberFormatException to the caller,
        	// unlike the file size getters, which fall back to 0.
        	return Integer.parseInt(value);
        }
        return defaultCode;
    }
    
    public static void setNewUpgradeFlag(Context mCon, int value) {
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.flag", "" + value);
    }
    
    public static void setNewApkFileSize(Context mCon, long value) {
    	UpgradeUtils.logDebug("setNewApkFileSize");
    	KeyValueStore.set(mCon,UpgradeUtils.getPrefix(mCon) + ".new.upgrade.apk.file.size", "" + value);
    }
    
    public static void setNewDownloadUrl(Context mCon, String value) {
    	if(!TextUtils.isEmpty(value)){
    		KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.download.url", value);
    	}
    }
    
    /**
     * After removal getNewVersionCode falls back to the installed version code.
     */
    public static void removeNewVersionCode(Context mCon) {
    	UpgradeUtils.logDebug("removeNewVersionCode");
    	KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.version.code");
    }
    
    public static void setShowDialogTimes(Context mCon, int times) {
        if (prefs == null) {
            initPrefs(mCon);
        }
        Editor editor = prefs.edit();
        // Kept in the SharedPreferences file rather than KeyValueStore; commit writes
        // synchronously before returning.
        editor.putInt(UpgradeUtils.getPrefix(mCon)+ ".upgrade.show.dialog.times", times);
        editor.commit();
    }
    
    public static void setNewUpgradeComment(Context mCon, String value) {
		if (!TextUtils.isEmpty(value)) {
			// Unlike most keys this one has no prefix, and a null or empty comment is stored as ""
			// rather than skipped.
			KeyValueStore.set(mCon, ".new.upgrade.comment", value);
		} else {
			KeyValueStore.set(mCon, ".new.upgrade.comment", "");
		}
    }
    
    public static String getNewVersionName(Context mCon) {
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.version.name");
        // Empty names read as null, not "", unlike the comment getter.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }
    
    public static void setDownloadStatus(Context mCon, String value) {
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.status", value);
    }
    
    public static String getNewDownloadUrl(Context mCon) {
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.download.url");
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }
    
    public static void setDownloadSize(Context mCon, String value) {
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.size", value);
    }
    
    public static int getNewUpgradeFlag(Context mCon) {
    	int value = 0;
    	String valueStr = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.flag");
        if (!TextUtils.isEmpty(valueStr)) {
        	// A stored flag that is not a number throws NumberFormatException; a missing flag
        	// reads as 0.
        	value = Integer.parseInt(valueStr);
        }
        return value;
    }
    
    public static void setDownloadProgress(Context mCon, String value) {
    	// Unprefixed like the comment key, so one progress value is shared whatever getPrefix
    	// returns.
    	KeyValueStore.set(mCon, ".upgrade.download.progress", value);
    }
    
    public static String getNewUpgradeComment(Context mCon) {
    	String value = KeyValueStore.get(mCon, ".new.upgrade.comment");
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }
    
    public static void setLastNoticeTime(Context mCon, String value) {
        if (prefs == null) {
            initPrefs(mCon);
        }
        // The key spelling ".upgrade.last.noitce.time" must match the one in getLastNoticeTime
        // exactly, or stored times won't be found.
        prefs.edit().putString(UpgradeUtils.getPrefix(mCon)+ ".upgrade.last.noitce.time", value).commit();
    }
    
    public static String getDownloadStatus(Context mCon) {
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.status");
        if (TextUtils.isEmpty(value)) {
        	// "-1" is returned when no status was ever stored or it was removed.
        	value = "-1";
        }
        return value;
    }
    
    public static void setLastShowDialogDay(Context mCon, String value) {
    	KeyValueStore.set(mCon, ".upgrade.last.show.dialog.day", value);
    }
    
    public static void removeDownloadStatus(Context mCon) {
    	// After removal getDownloadStatus reports "-1".
    	KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.status");
    }
    
    public static void setUpgradeAppDir(Context mCon, String value) {
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.app.dir", value);
    }
    
    public static String getDownloadSize(Context mCon) {
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.size");
        if (TextUtils.isEmpty(value)) {
            // A missing download size reads as "0".
            value = "0";
        }
        return value;
    }
    
    public static void setNewUpgradeFileMd5(Context mCon, String value) {
    	if(!TextUtils.isEmpty(value)){
    		KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.filemd5", value);
    	}
    }
    
    public static String getDownloadProgress(Context mCon) {
    	String value = KeyValueStore.get(mCon, ".upgrade.download.progress");
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value;
    }
    
    public static void setPatchFileMd5(Context mCon, String value) {
    	UpgradeUtils.logDebug("setPatchFileMD5");
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.patch.filemd5", value);
    }
    
    public static void removeDownloadProgress(Context mCon) {
    	// After removal getDownloadProgress reads "0".
    	KeyValueStore.remove(mCon, ".upgrade.download.progress");
    }
    
    public static void setPatchFileUrl(Context mCon, String value) {
    	UpgradeUtils.logDebug("setPatchFileUrl");
    	KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.patch.file.url", value);
    }
    
    public static String getLastNoticeTime(Context mCon) {
        if (prefs == null) {
            initPrefs(mCon);
        }
        // Returns null when no time was stored.
        return prefs.getString(UpgradeUtils.getPrefix(mCon)+ ".upgrade.last.noitce.time", null);
    }
    
    
    public static void setDownloadFileSize(Context mCon, String value) {
        UpgradeUtils.logDebug("setDownloadFileSize");
        KeyValueStore.set(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.download.file.size", value);
    }

    public static String getLastShowDialogDay(Context mCon) {
    	String value = KeyValueStore.get(mCon, ".upgrade.last.show.dialog.day");
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }
  
    public static void setAutoUpgrade(Context mCon, String value) {
        if(prefs == null){
            initPrefs(mCon);
        }
        Editor edit = prefs.edit();
        edit.putString("is.auto.upgrade", value);
        edit.commit();
    }
    
    public static String getUpgradeAppDir(Context mCon) {
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".upgrade.app.dir");
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }
    public static int getShowDialogTimes(Context mCon) {
        if (prefs == null) {
            initPrefs(mCon);
        }
        // Defaults to 0 when no count has been saved.
        return prefs.getInt(UpgradeUtils.getPrefix(mCon) + ".upgrade.show.dialog.times", 0);
    }
    
    public static void removeNewUpgradeFileMd5(Context mCon) {
    	KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.filemd5");
    }
    
    public static String getNewUpgradeFileMd5(Context mCon) {
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.filemd5");
        // A missing checksum reads as "", not null.
        if (TextUtils.isEmpty(value)) {
        	value = "";
        }
        return value;
    }
    
    public static String getPatchFileMd5(Context mCon) {
    	String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.patch.filemd5");
        if (TextUtils.isEmpty(value)) {
        	value = "";
        }
        return value;
    }
    
	public static void removePatchFileMd5(Context mCon) {
		UpgradeUtils.logDebug("removePatchFileMD5");
		KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)
				+ ".new.upgrade.patch.filemd5");
	}
	
	public static String getPatchFileUrl(Context mCon) {
		String value = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)
				+ ".new.upgrade.patch.file.url");
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}
    
    public static void removePatchFileUrl(Context mCon) {
    	UpgradeUtils.logDebug("removePatchFileUrl");
    	KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.patch.file.url");
    }
    
    public static long getPatchFileSize(Context mCon) {
    	long value = 0;
    	String valueStr = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.patch.file.size");
        if (!TextUtils.isEmpty(valueStr)) {
        	try {
				// A malformed stored size prints the error and yields 0; e.g. "2048" gives 2048L
				// and "abc" gives 0.
				value = Long.parseLong(valueStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        }
        return value;
    }
    
    public static void removePatchFileSize(Context mCon) {
    	UpgradeUtils.logDebug("removePatchFileSize");
    	KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.patch.file.size");
    }
    
    public static long getApkFileSize(Context mCon) {
    	long value = 0;
    	String valueStr = KeyValueStore.get(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.apk.file.size");
        if (!TextUtils.isEmpty(valueStr)) {
        	try {
				// Same parsing as getPatchFileSize: a missing or malformed size yields 0.
				value = Long.parseLong(valueStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        }
        return value;
    }
    
    public static void removeNewApkFileSize(Context mCon) {
    	UpgradeUtils.logDebug("removeNewApkFileSize");
    	// Clears the stored size so getApkFileSize returns 0 again.
    	KeyValueStore.remove(mCon, UpgradeUtils.getPrefix(mCon)+ ".new.upgrade.apk.file.size");
    }
}
