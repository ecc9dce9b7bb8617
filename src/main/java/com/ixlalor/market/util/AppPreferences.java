/*
 * Persists the app's settings and small cached values as key/value pairs, mostly in one private
 * preferences file named after the package plus "_main_prefs". getCachedMainPrefs opens that file
 * on first use and keeps it in a static field. The public static prefs field is filled from it by
 * initPrefs or by direct assignment, and nearly every getter and setter makes sure it is set
 * before reading or committing one key. A few members reach the same file through getMainPrefs
 * without the cache, or use the default preferences file or MarketCacheStore instead.
 * migrateDefaultPrefs and the three init markers copy the default file into the main one until a
 * marker is set, and checkVersionUpgrade compares the installed version code with the stored one
 * to reset per-version flags.
 */
package com.ixlalor.market.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.ImageSizeCache;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.ImportantUpgradeAdItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class AppPreferences{
    /**
     * Shared handle that most methods read and write through. It stays null until initPrefs runs
     * or a method assigns getCachedMainPrefs to it, which is why nearly every method checks or
     * assigns it before use.
     */
    public static SharedPreferences prefs = null;

    /**
     * Only a prefix: setCacheIp and getCacheIp append the domain to it, so each domain gets its
     * own key.
     */
    private static final String PREF_CACHE_IP = "pref.cache.ip.";											//缓存的ip地址

    private static final String PREF_CACHE_IP_DOMAIN_LIST = "pref.cache.ip.domain.list";					//缓存的ip地址对应的要解析的域名列表
    /*
     * 移到DB中进行存储
     */
    private static final String PREF_DB_INIT = "pref_db_init";
    /*
     * 移到默认配置文件中进行存储
     */
    private static final String PREF_DEFAULT_INIT = "pref_default_init";
    /**
     * Marker kept inside the main file itself. Once markNewInitialized sets it,
     * migrateDefaultPrefs stops copying the default file.
     */
    private static final String PREF_NEW_INIT = "pref_new_init";
    /*
     * 字体标识
     */
	private static final String PREF_FONT_CID = "pref.font_cid";
    private static final String PREF_OS_VERSION="pref.os.version";
    /*
     *手机分辩率宽*高
     */
    private static final String PREF_SCREEN_SIZE="pref.screen.size";

    /**
     * 用于缓存所有偏好设置.
     */
    private static SharedPreferences mainPrefsCache = null;

    /**
     * Read by getVersionCode with a default of -1 and written by setVersionCode. It is a separate
     * key from the one checkVersionUpgrade compares against.
     */
    private static final String PREF_VERSION_CODE="pref.version_code";
    /*
     *是否已有新版本
     */
    private static final String PREF_UPGRADE_STATUS="pref.upgrade_status";

    /*
     * 缓存网络检测的结果
     */
    private static  final String PREF_NETCHECK_RESULT="pref.net.check.result";
    /*
     * 缓存系统域名解析结果
     */
    private static  final String PREF_NETCHECK_EXT_SYSTEM="pref.net.check.ext.system";
    /*
     * 缓存用户自定义域名解析结果
     */
    private static  final String PREF_NETCHECK_EXT_USER="pref.net.check.ext.user";


    private static final String PREF_UPGRADE_NUM="pref.upgrade.num";                    //升级列表数量
    /**
     * 新版本号
     */
    private static final String NEW_VERSION_CODE = "new.version.code";
    /*
    *版本升级是否已进行初始化相关
    */
    private static final String   PREF_INITSHOWABOUT="pref.initshowabout";
    /*
    *统计关于按钮是否已经展开
    */
    private static final String PREF_TAB4_ABOUT="pref.pageview.about";
    /*
    *统计备份恢复是否已经展开
    */
    private static final String  PREF_BRB_ABOUT="pref.backup.restore.about";
    /*
    *统计应用图片详情是否已经展开
    */
    private static final String  PREF_APD_ABOUT="pref.app.pictrue.detail.about";

    /*
    *统计应用详情是否已经展开
    */
    private static final String PREF_APP_DETAIL_ABOUT="pref.app.product.detail.about";

    /*
    * 统计忽略升级是否已经展开
    */
    private static final String PREF_IU_ABOUT="pref.ignore.upgrade.about";
    /*
    *统计首页精选是否已经展开
    */
    private static final String PREF_TAB1_ABOUT="pref.tab1.about";
    /*
    *统计应用程序是否已经展开
    */
    private static final String PREF_TAB_RANK_ABOUT="pref.tab.rank.about";

    /*
    *自动升级警告提示的提醒次数
    */
    private static final String PRE_WARNING_IGNORE="pref.reminded.show.warning.times.for.auto.upgrade";

    /**
     * Defaults to false when absent, unlike PREF_FIRST_GO_DESIGN_DETAIL and
     * PREF_FIRST_DOWNLOAD_IN_GIFT, whose getters default to true.
     */
    private static final String PREF_FIRST_USE_2G_NET = "pref.first.use.2g.net";
    private static final String PREF_FIRST_GO_DESIGN_DETAIL = "pref.first.go.design.detail";

    /*
     * 当前所在国家
     */
    private static final String PRE_LAST_COUNTRY = "pre.last.country";


    /* 第一次启动的时间 */
    private static final String PREF_FIRST_USE_TIME = "pref.first.use.time";

    /**
     * Read with a null default, so an unset list reaches callers as null rather than as an empty
     * string.
     */
    private static final String PRE_AUTO_UPDATE_POLY = "pref.auto.update.poly";
	
	/*
	 *皮肤标示
	 */
	private static final String PREF_THEME_OPEN_FLAG = "pref.theme_open_flag";

    /*
    *应用是否可移动开关
     */
    private static final String PRE_MOVE_APP_PERMISSION = "pref.move_app_permission";

    /*
    *下载管理的排序方式
     */
    private static final String PRE_MANAGER_DOWNLOAD_SORT_TYPE="pref.manager.download.sort.type";
    private static final String PREF_APP_USAGE_UPDATE_TIME = "pref.app.usage.update.time";
    private static final String PREF_SEARCH_HOT_INDEX = "pref.search_hot_index";

    /** 每次登录设置首页数据时间，不区别用户 */
    private static final String PREF_APPRAISAL_LAST_POINT_TIME = "pref.appraial_last_get_point_time";
    /** 非访客时，用户id，每次更新时会更新,可区分登录用户 */
    private static final String PREF_APPRAISAL_LAST_POINT_UID = "pref.appraial_last_get_point_uid";
	private static final String PREF_MARKET_WIFI_UPDATE_FLAG = "pref.market_wifi_update_flag";

	private static final String PREF_INSTALL_POSITION = "pref.install_position"; //应用安装位置

	private static final String PREF_USERINFO_NAME = "pref.userinfo_name";

	private static final String PREF_USERINFO_NICK = "pref.userinfo_nick";

	/**
	 * Holds an integer written as text. setUserInfoNbean stores "" + nbean, and getUserInfoNbean
	 * parses it back, falling back to 0.
	 */
	private static final String PREF_USERINFO_NBEAN = "pref.userinfo_nbean";

    private static final String PREF_FIRST_DOWNLOAD_IN_GIFT = "pref.first.download.in.gift";

    /**
     * One key shared by setRecommendAdPicHeightAfterScale and setTopicHeaderPicHeightAfterScale.
     * Each compares against a different fallback before writing: 229, or a dimension resource.
     */
    private static final String PREF_TOPIC_DETAIL_HEADER_PIC_HEIGHT_AFTER_SCALE = "pref.recommend.ad.pic.height.after.scale";

    private static final String NEW_PREF_START_MARKET_TIME = "pref.start.market.time";

    private static final String PREF_START_PHONE_TIME = "pref.start.phone.time";

    private static final String PREF_SAVE_FLOW_FLAG_CHANGE_TIME = "pref.save.flow.flag.change.time";
    /**
     * 最近一次通知的日期
     */
    private static final String PRE_NOTIFY_DATE = "pref.notify.date";

    /** 已展示打开手机的页面 */
    private static final String PRE_HAS_SHOW_OPEN_PHONE = "p.has.show.open.phone";

    /** 应用是否允许后台访问网络 */
    private static final String PREF_BACKGROUND_ACCESS_NETWORK = "pref.background.access.network.status";
    /** 后台访问网络状态修改的时间 */
    private static final String PREF_BACKGROUND_ACCESS_NETWORK_CHANGE_TIME = "pref.background.access.network.status.change.time";
    /** 是否使用权限对话框，默认为true */
    private static final String PREF_USE_PERMISSION_DIALOG = "pref.use.permission.dialog";
    /** 是否显示后台权限提示，默认为true */
    private static final String PREF_PERMISSION_BG_ACCESS_SHOW = "pref.permission.bg.access.network.isshow";

	/**
	 * Read with a null default, so callers get null until setLastMeteredWifiName has run.
	 */
	private static final String PREF_LAST_METERED_WIFI_NAME = "p.last.metered.wifi.name";

    /**
     * Reads through a local variable holding the cached handle, so the static prefs field is
     * neither checked nor changed here.
     */
    public static boolean isFirstUse2gNet(Context context) {
        SharedPreferences prefs = getCachedMainPrefs(context);
        return prefs.getBoolean(PREF_FIRST_USE_2G_NET, false);
    }

    /**
     * Fires a broadcast instead of touching preferences. It registers the name with
     * SimpleObjectRegistry first, then wraps the action in a PendingIntent with request code 0 and
     * no flags and sends it at once. Any exception, including a cancelled PendingIntent, is
     * printed and swallowed, so the caller gets no signal of failure.
     */
    public static void requestDailyRecommend(Context context) {
        try {
            SimpleObjectRegistry.getInstance().register("GetPushReceiver");
            Intent i = new Intent("com.ixlalor.market.broadcast.request.recommend.daily");
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
            pi.send();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置已展开了关于按钮的标志
     * @param context
     */
    public static void resetAboutFlags(Context context){
        if (prefs == null) {
            initPrefs(context);
        }

        // All seven expansion flags go into one editor and one commit, so they are written
        // together. checkVersionUpgrade calls this whenever it finds a higher version code.
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_APP_DETAIL_ABOUT, false);
        editor.putBoolean(PREF_BRB_ABOUT, false);
        editor.putBoolean(PREF_TAB4_ABOUT, false);
        editor.putBoolean(PREF_APD_ABOUT, false);
        editor.putBoolean(PREF_IU_ABOUT, false);
        editor.putBoolean(PREF_TAB1_ABOUT, false);
        editor.putBoolean(PREF_TAB_RANK_ABOUT, false);

        // commit writes synchronously and returns a success flag. Here, as in the other setters of
        // this class, that flag is ignored.
        editor.commit();
    }

    /**
     * 获取桌面图标展现开关的缓存状态。<br/>
     * NOTE: 若未设置，返回true
     * 
     * @param context
     * @return
     */
    public static boolean isDesktopIconEnabled(Context context) {
        // Reassigns the static field from the application context's cached handle. Once
        // mainPrefsCache exists, getCachedMainPrefs returns that same object, so the assignment
        // changes nothing after the first initialization.
        prefs = getCachedMainPrefs(context.getApplicationContext());
        return prefs.getBoolean("pref.desktopicon.status", true);
    }

	/**
	 * 获取应用是否可以后台访问网络。<br/>
	 *
	 * @param context 表示上下文
	 * @return 表示是否被允许
	 */
	public static boolean isBackgroundAccessAllowed(Context context) {
		// getMainPrefs opens the same named file without going through mainPrefsCache. The result
		// is true when the stored flag is set or when the permission dialog is turned off.
		// Example: flag unset and PREF_USE_PERMISSION_DIALOG false gives true; flag unset and
		// dialog used, its default, gives false.
		final SharedPreferences prefs = getMainPrefs(context.getApplicationContext());
		return prefs.getBoolean(PREF_BACKGROUND_ACCESS_NETWORK, false) || !isPermissionDialogUsed(context);
	}

	/**
	 * Returns 0 when no change has been recorded. updateBackgroundAccessChangeTime stores the
	 * current wall-clock milliseconds.
	 */
	public static long getBackgroundAccessChangeTime(Context context){
		prefs = getCachedMainPrefs(context.getApplicationContext());
		return prefs.getLong(PREF_BACKGROUND_ACCESS_NETWORK_CHANGE_TIME, 0);
	}

	public static void updateBackgroundAccessChangeTime(Context context){
		prefs = getCachedMainPrefs(context.getApplicationContext());
		Editor editor = prefs.edit();
		editor.putLong(PREF_BACKGROUND_ACCESS_NETWORK_CHANGE_TIME, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Defaults to true. Until this key is written as false, isBackgroundAccessAllowed depends only
	 * on its stored flag, and isPermissionBgAccessShown depends only on its own.
	 */
	public static boolean isPermissionDialogUsed(Context context) {
		prefs = getCachedMainPrefs(context.getApplicationContext());
		return prefs.getBoolean(PREF_USE_PERMISSION_DIALOG, true);
	}

	/**
	 * 版本是否升级
	 * @param context
	 * @return
	 */
	public static boolean checkVersionUpgrade(Context context)
	{
		// -1 marks an unknown version and is kept if the package lookup fails.
		int currentVersionCode = -1;

		try {
		    PackageManager manager = context.getPackageManager();
		    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		    // The versionCode is turned into text and back. Text equal to "-1" maps straight to
		    // -1; any other value goes through Integer.parseInt.
		    String version = info.versionCode + "";
			version = version.trim();
			currentVersionCode = version.equals("-1") ? -1: Integer.parseInt(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		prefs = getCachedMainPrefs(context.getApplicationContext());
		// -2 is returned only when the key is absent, that is, before setInitShowAbout has stored
		// any version code.
		int currentVersionCodePrefs = prefs.getInt(PREF_INITSHOWABOUT, -2);

		// restartPending is set on every call. It is true only when no version code has been
		// stored yet.
		if(currentVersionCodePrefs == -2){
			AppConfig.restartPending = true;
		}else{
			AppConfig.restartPending = false;
		}

		// Worked example: stored 120 and installed 121 gives true, while equal or lower gives
		// false. On a first start the stored value is -2, so any real version code counts as an
		// upgrade, and so does the failure value -1.
		boolean isUpgrade = currentVersionCode > currentVersionCodePrefs;
		if (isUpgrade){
			AppLog.logTimestamped("market", "初始化升级进入向导数据");
			
			// An upgrade restores the auto-upgrade reminder count to 3 and clears every expansion
			// flag before the new version is recorded.
			setRemindedWarningTimesForAutoUpgrade(context,3);
			resetAboutFlags(context);
			
			// The version is saved only when it was read successfully. After a failed lookup
			// nothing is stored, so the next call compares against the same old value and repeats
			// the reset.
			if(currentVersionCode != -1){
				setInitShowAbout(context, currentVersionCode);
				AppLog.logWithCallerValue("market", currentVersionCode);
			}
			

		}else{
			AppLog.logTimestamped("market", "无需初始化进入向导数据");
		}

		return isUpgrade;
	}

    /** 字体标识 */
    public static int getFontCid(Context context) {
        // Returns -1 when no font id has been stored. setFontCid also reassigns the static field
        // before writing.
        prefs = getCachedMainPrefs(context.getApplicationContext());
        return prefs.getInt(PREF_FONT_CID, -1);
    }
    
    /** 获取上一次首页积分时间*/
    public static String getAppraisalLastPointTime(Context context)
    {
        // The null check before initPrefs recurs in most methods below. initPrefs checks again
        // itself, so the double check only skips a method call.
        if(prefs==null)
        {
            initPrefs(context);
        }
        return prefs.getString(PREF_APPRAISAL_LAST_POINT_TIME, "");
    }
    public static String getAppraisalLastPointUid(Context context)
    {
        if(prefs==null)
        {
            initPrefs(context);
        }
        return prefs.getString(PREF_APPRAISAL_LAST_POINT_UID, "");
    }
    /**
     * 应用是否可移动
     * @param context
     * @return
     */
    public static boolean isMoveAppPermission(Context context) {
        // The switch defaults to on. setMoveAppPermission overwrites it.
        if(prefs==null)
        {
            initPrefs(context);
        }
        return prefs.getBoolean(PRE_MOVE_APP_PERMISSION, true);
    }
    /**
     * 获取下载管理排序方式
     * @param context
     * @return
     */
    public static int getDownloadSortType(Context context) {
        // Returns 0 when unset. setDownloadSortType only ever stores values from 0 to 2.
        if(prefs==null)
        {
            initPrefs(context);
        }
        return prefs.getInt(PRE_MANAGER_DOWNLOAD_SORT_TYPE, 0);
    }

    /**
     * This getter, the two ext getters and their setters use getCachedMainPrefs directly and
     * default to an empty string. The setters chain edit, put and commit in one expression.
     */
    public static String getNetCheckResult(Context context) {
        SharedPreferences prefs = getCachedMainPrefs(context);
        return prefs.getString(PREF_NETCHECK_RESULT, "");
    }

    public static void setNetCheckResult(Context context, String result) {
        getCachedMainPrefs(context).edit().putString(PREF_NETCHECK_RESULT, result).commit();
    }

    public static String getNetCheckExtSystem(Context context) {
        SharedPreferences prefs = getCachedMainPrefs(context);
        return prefs.getString(PREF_NETCHECK_EXT_SYSTEM, "");
    }

    public static void setNetCheckExtSystem(Context context, String result) {
        getCachedMainPrefs(context).edit().putString(PREF_NETCHECK_EXT_SYSTEM, result).commit();
    }

    public static String getNetCheckExtUser(Context context) {
        SharedPreferences prefs = getCachedMainPrefs(context);
        return prefs.getString(PREF_NETCHECK_EXT_USER, "");
    }
    public static void setNetCheckExtUser(Context context, String result) {
        getCachedMainPrefs(context).edit().putString(PREF_NETCHECK_EXT_USER, result).commit();
    }
    /**
     * 当前地区
     * @param context
     * @return
     */
    public static String getLastCountry(Context context) {
        if(prefs==null)
        {
            initPrefs(context);
        }
        // Returns an empty string until setLastCountry has stored a value.
        return prefs.getString(PRE_LAST_COUNTRY, "");
    }

    /**
     * 获取手动\自动更新的名单
     */
    public static String getAutoUpdatePoly(Context context) {
        if(prefs==null){
            initPrefs(context);
        }
        // Unlike most string getters here, the default is null, so callers must handle a missing
        // list.
        return prefs.getString(PRE_AUTO_UPDATE_POLY, null);
    }

    public static long getFirstUseTime(Context context) {
        if(prefs==null){
            initPrefs(context);
        }
        // -1 means no first-use time has been stored yet; setFirstUseTime writes it.
        return prefs.getLong(PREF_FIRST_USE_TIME, -1);
    }

    /**
     * 是否开启自动删除apk安装包开关
     * @param context
     * @return
     */
    public static boolean isAutoDeletePkg(Context context) {
        if(prefs==null){
            initPrefs(context);
        }
        // The same literal key is written by setAutoDeletePkg. The switch defaults to on.
        return prefs.getBoolean("pref.auto.delete.pkg.flag", true);
    }

	public static long getAutoDeletePkgChangeTime(Context context){
		if(prefs==null){
			initPrefs(context);
		}
		// Returns 0 until updateAutoDeletePkgChangeTime has stored the current wall-clock
		// milliseconds.
		return prefs.getLong("pref.auto.delete.pkg.flag.change.time", 0);
	}

	public static void updateAutoDeletePkgChangeTime(Context context){
		if(prefs==null){
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putLong("pref.auto.delete.pkg.flag.change.time", System.currentTimeMillis());
		editor.commit();
	}

    /**
     * 是否开启自动删除apk安装包的通知开关
     * @param context
     * @return
     */
    public static boolean isAutoDeletePkgNotify(Context context) {
        if(prefs==null){
            initPrefs(context);
        }
        // Like the package switch above, the notification switch defaults to on when never
        // written.
        return prefs.getBoolean("pref.auto.delete.pkg.notify.flag", true);
    }

    /**
     * 获取应用使用信息的更新时间
     * @param context
     * @return
     */
    public static long getAppUsageUpdateTime(Context context) {
        if(prefs==null){
            initPrefs(context);
        }
        // Returns 0 when never set; setAppUsageUpdateTime stores whatever time value the caller
        // passes.
        return prefs.getLong(PREF_APP_USAGE_UPDATE_TIME, 0);
    }

    /**
     * 是否开启主题开关
     * @param context
     * @return
     */
    public static boolean isThemeOpen(Context context) {
        if(prefs==null)
        {
            initPrefs(context);
        }
        return prefs.getBoolean(PREF_THEME_OPEN_FLAG, true);
    }
    
    public static int getAutomaticUpdateAppNum(Context context){
		if(prefs==null)
		{
			initPrefs(context);
		}
		// The literal key here is shared with setAutomaticUpdateAppNum; the count is 0 until it is
		// written.
		return prefs.getInt("pref.automatic_update_app_num", 0);
    }
    
	public static void setAutomaticUpdateAppNum(Context context, int num)
	{
		if(prefs==null)
		{
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putInt("pref.automatic_update_app_num", num);
		editor.commit();
	}
    
	/**
	 * The uid and time go into one commit so they stay paired. getFavoriteSyncTime returns the
	 * time only for a matching uid.
	 */
	public static void setFavoriteSync(Context context, int uid, long timestamp){
		if(prefs==null)
		{
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putInt("pref.favorite.sync.uid", uid);
		editor.putLong("pref.favorite.sync.time", timestamp);
		editor.commit();		
	}
	
	public static void setFirstUseTime(Context context, long firstUseTime){
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putLong(PREF_FIRST_USE_TIME, firstUseTime);
		// A failing commit is caught and ignored, so the caller is not told whether the time was
		// saved.
		try{
			editor.commit();
		}catch (Exception e) {
		}
		
	}

    /**
     * Serializes the ad as six '#'-separated fields, in the order id, title, imageUrl, deepLink,
     * param, forceUpgrade; getImportantUpgradeAd splits on the same layout. A null field becomes
     * the text "null" through string concatenation, and a '#' inside any field shifts every later
     * field when read back.
     */
    public static void setImportantUpgradeAd(Context context, ImportantUpgradeAdItem adItem) {
        if (prefs == null) {
            initPrefs(context);
        }

        // A null ad leaves the stored value unchanged rather than clearing it. initPrefs still
        // runs before this check.
        if (adItem == null) {
            return;
        }

        Editor editor = prefs.edit();
        StringBuilder sb = new StringBuilder();
        sb.append(adItem.id).append("#").append(adItem.title);
        sb.append("#" + adItem.imageUrl);
        sb.append("#" + adItem.deepLink);
        sb.append("#" + adItem.param);
        sb.append("#" + adItem.forceUpgrade);
        AppLog.logTimestamped("ImportantUpgradeAd", "setImportantUpgradeAd: " + sb.toString());
        editor.putString("p.important.upgrade.ad", sb.toString());
        editor.commit();
    }
	
	
	/**
	 * Only startTime is stored. The reminder time 30 days later is computed only for the log line.
	 */
	public static void setStartMarketTime(Context context,Long startTime){
		if (prefs == null) {
			initPrefs(context);
		}
		// 30L forces long arithmetic: 30*24*60*60*1000 is 2,592,000,000, which is above the int
		// maximum of 2,147,483,647. A null startTime throws on unboxing here, before anything is
		// written.
		long reminderTime = startTime + 30L * 24 * 60 * 60 * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(reminderTime);  
        String time = sdf.format(d);
		AppLog.logTimestamped("market", "下一次提醒时间:"+time);
		Editor editor = prefs.edit();
		editor.putLong(NEW_PREF_START_MARKET_TIME, startTime);
		try{
			// As in setFirstUseTime, a failing commit is swallowed.
			editor.commit();
		}catch (Exception e) {
		}
	}

	public static void setMobileName(Context context, String mobileName)
	{
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		// getMobileName reads this literal key back, with "DEFAULT" as the fallback.
		editor.putString("pref.mobile.name", mobileName);
		editor.commit();
	}
	
	/**
	 * Builds one key per domain by appending the domain to the prefix. For example, domain "api"
	 * gives the key "pref.cache.ip.api". A null domain becomes the suffix "null" through
	 * concatenation, and getCacheIp builds the key the same way.
	 */
	public static void setCacheIp(Context context, String domain, String ip)
	{
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putString(PREF_CACHE_IP + domain, ip);
		editor.commit();
	}

	public static void setPermissionBgAccessShown(Context context, boolean isShow) {
		// Writes through getMainPrefs, the same file the cached handle points to, without touching
		// the static field.
		final SharedPreferences prefs = getMainPrefs(context.getApplicationContext());
		final Editor editor = prefs.edit();
		editor.putBoolean(PREF_PERMISSION_BG_ACCESS_SHOW, isShow);
		editor.commit();
	}

	/**
	 * Writes one value of any type SharedPreferences supports, chosen by its runtime type. A null
	 * key, editor or value, or a type other than Integer, Boolean, Float, Long, String or Set, is
	 * skipped without error. The tests are independent, but a value matches at most one.
	 * migrateDefaultPrefs uses it to copy entries.
	 */
	private static void putPreferenceValue(Editor editor, String key, Object value) {
        if ((key != null) && (editor != null) && (value != null)) {
            if (value instanceof Integer) {
                editor.putInt(key, Integer.valueOf((Integer)value));
            }

            if (value instanceof Boolean) {
                editor.putBoolean(key, Boolean.valueOf((Boolean)value));
            }
            
            if (value instanceof Float) {
                editor.putFloat(key, Float.valueOf((Float)value));
            }

            if (value instanceof Long) {
                editor.putLong(key, Long.valueOf((Long)value));
            }

            if (value instanceof String) {
                editor.putString(key, (String)value);
            }

            // The raw Set cast is unchecked, so the elements are taken to be strings. That matches
            // the string sets SharedPreferences.getAll returns.
            if (value instanceof Set) {
                editor.putStringSet(key, (Set)value);
            }
        }

    }

    /**
     * Rebuilds the ad from the '#'-separated string, and any missing trailing field keeps its
     * default (0, an empty string or false). Example: "7#Sale#img#link#2#true" gives id 7, title
     * "Sale", param 2 and forceUpgrade true. A non-numeric id or param throws
     * NumberFormatException, which is not caught. With nothing stored, an item is still returned,
     * with id 0 and empty text.
     */
    public static ImportantUpgradeAdItem getImportantUpgradeAd(Context context) {
        if(prefs == null){
            initPrefs(context);
        }

        String ad = prefs.getString("p.important.upgrade.ad", "");
        // Logs the raw stored string before parsing, so a value that later fails to parse still
        // shows up in the log.
        AppLog.logTimestamped("ImportantUpgradeAd", "getImportantUpgradeAd: " + ad);
        long id = 0L;
        String title = "";
        String image_url = "";
        String deep_link = "";
        int param = 0;
        boolean force_upgrade = false;
        if (!TextUtils.isEmpty(ad)) {
            String[] list = ad.split("#");
            if (list.length > 0) {
                id = Long.parseLong(list[0]);
            }
            if (list.length > 1) {
                title = list[1];
            }
            if (list.length > 2) {
                image_url = list[2];
            }
            if (list.length > 3) {
                deep_link = list[3];
            }
            if (list.length > 4) {
                param = Integer.parseInt(list[4]);
            }
            if (list.length > 5) {
                force_upgrade = Boolean.parseBoolean(list[5]);
            }
        }

        ImportantUpgradeAdItem adItem = new ImportantUpgradeAdItem();
        adItem.id = id;
        adItem.title = title;
        adItem.imageUrl = image_url;
        adItem.deepLink = deep_link;
        adItem.param = param;
        adItem.forceUpgrade = force_upgrade;
        // These three fields are fixed for every item built here and are not read from storage.
        adItem.topicType = 3;
        adItem.subType = 0;
        adItem.eventBusinessType = 11;
        return adItem;
    }

	public static long getGatherAllApkTime(Context context){
		// Returns 0 until setGatherAllApkTime has stored a time.
		return getCachedMainPrefs(context).getLong("pref.gather.all.apk.time", 0);
	}

	public static String getCacheIpDomainList(Context context)
	{
		SharedPreferences prefs = getCachedMainPrefs(context);
		// The whole domain list is kept as one string. setCacheIpDomainList writes it unchanged,
		// with no parsing here.
		return prefs.getString(PREF_CACHE_IP_DOMAIN_LIST, "");
	}

	public static boolean isSystemStatusBarEnabled(Context context) {
		SharedPreferences prefs = getCachedMainPrefs(context);
		return prefs.getBoolean("pref.system.status.bar.enable", false);
	}

    private static SharedPreferences getMainPrefs(Context context) {
        // Opens the private file named after the package plus "_main_prefs". getCachedMainPrefs
        // calls this once; a few background-access methods call it directly on each access.
        return context.getSharedPreferences(context.getPackageName() + "_main_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isMarketWifiUpdate(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		// Defaults to false until setMarketWifiUpdate has written the flag.
		return prefs.getBoolean(PREF_MARKET_WIFI_UPDATE_FLAG, false);
	}

    public static long getLastFestivalImageDownloadTime(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getLong("pref.last_download_festival_image_time", 0);
    }

	public static int getInstallPosition(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		// Returns -1 when no install position has been stored.
		return prefs.getInt(PREF_INSTALL_POSITION, -1);
	}

	public static String getUserInfoName(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		return prefs.getString(PREF_USERINFO_NAME, "");
	}

	public static String getUserInfoNick(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		return prefs.getString(PREF_USERINFO_NICK, "");
	}

	/**
	 * The value is stored as a string. When missing it parses from the default "0", and any
	 * unparsable text is swallowed, leaving 0.
	 */
	public static int getUserInfoNbean(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		int result = 0;
		try {
			result = Integer.parseInt(prefs.getString(PREF_USERINFO_NBEAN, "0"));
		} catch (Exception e) {
		}
		return result;
	}

    public static boolean isFirstGoDesignDetail(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Defaults to true, so the first visit reports true until setFirstGoDesignDetail writes
        // false.
        return prefs.getBoolean(PREF_FIRST_GO_DESIGN_DETAIL, true);
    }

    public static int getVersionCode(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Returns -1 when setVersionCode has never run.
        return prefs.getInt(PREF_VERSION_CODE, -1);
    }

    public static int getSearchHotIndex(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getInt(PREF_SEARCH_HOT_INDEX, 0);
    }

    public static boolean isFirstDownloadInGift(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getBoolean(PREF_FIRST_DOWNLOAD_IN_GIFT, true);
    }

    public static int getRedBagRemindIndex(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // The remind index and the login index below both default to 3 when never written.
        return prefs.getInt("pref.red.bag.remind.index", 3);
    }

    public static int getRedBagLoginIndex(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getInt("pref.red.bag.login.index", 3);
    }

    public static boolean isRedBagEntranceFlag(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Defaults to false until setRedBagEntranceFlag stores a result.
        return prefs.getBoolean("pref.red.bag.entrance.flag", false);
    }

    public static int getRedBagUnopenNum(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Returns 0 when no unopened count has been stored.
        return prefs.getInt("pref.red.bag.unopen_num", 0);
    }

    public static Long getRedBagUnopenSuccessDate(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // The primitive from getLong is autoboxed into the Long return type; it is 0 when unset.
        return prefs.getLong("pref.red.bag.unopen.success.date", 0);
    }

    public static Long getRedBagUnopenFailDate(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getLong("pref.red.bag.unopen.fail.date", 0);
    }

	public static int getRecommendAdPicHeight(Context context){
		if (prefs == null) {
			initPrefs(context);
		}
		// 229 is the fallback when no height has been stored. getRecommendAdPicHeightDefault reads
		// the same key but falls back to the ad_layout_height dimension.
		return prefs.getInt(PREF_TOPIC_DETAIL_HEADER_PIC_HEIGHT_AFTER_SCALE, 229);
	}

    public static int getRecommendAdPicHeightDefault(Context context){
        if (prefs == null) {
            initPrefs(context);
        }
        // The fallback comes from the ad_layout_height dimension resolved through
        // ProductViewHelper, and applies only while the key is absent.
        return prefs.getInt(PREF_TOPIC_DETAIL_HEADER_PIC_HEIGHT_AFTER_SCALE, ProductViewHelper.getDimenPixelSize(context, R.dimen.ad_layout_height));
    }

    @SuppressWarnings("deprecation")
    public static void migrateDefaultPrefs(Context context) {
        // Copies every entry of the default preferences file into the main file, overwriting keys
        // with the same name, as long as PREF_NEW_INIT is not set. It never sets that marker
        // itself, so the copy repeats on each call until markNewInitialized runs.
        if(!isNewInitialized(context)) {
            final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences prefs = getCachedMainPrefs(context);
            final Editor editor = prefs.edit();

            final Map<String, ?> all = defaultPrefs.getAll();
            // The null check guards the loop, and a single commit then writes all copied keys
            // together.
            if (all != null) {
                for (String key : all.keySet()) {
                    putPreferenceValue(editor, key, all.get(key));
                }
                editor.commit();
            }
        }
    }

    public static boolean isDbInitialized(Context context) {
        // This marker lives in MarketCacheStore rather than in a preferences file, and only the
        // exact text "true" counts as initialized.
        return "true".equals(MarketCacheStore.getValueByKey(context, PREF_DB_INIT));
    }

    public static void markDbInitialized(Context context) {
        MarketCacheStore.saveKeyValue(context, PREF_DB_INIT, String.valueOf("true"));
    }

    @SuppressWarnings("deprecation")
    public static boolean isDefaultInitialized(Context context) {
        // Marker kept in the default preferences file, separate from the main file's PREF_NEW_INIT
        // marker. It defaults to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DEFAULT_INIT, false);
    }

    @SuppressWarnings("deprecation")
    public static void markDefaultInitialized(Context context) {
        final Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_DEFAULT_INIT, true);
        editor.commit();
    }

    public static boolean isNewInitialized(Context context) {
        // Read from the main file through the cache, so it can be true only after
        // markNewInitialized has committed there.
        return getCachedMainPrefs(context).getBoolean(PREF_NEW_INIT, false);
    }

    public static void markNewInitialized(Context context) {
        final Editor editor = getCachedMainPrefs(context).edit();
        editor.putBoolean(PREF_NEW_INIT, true);
        editor.commit();
    }

	public static String getLastMeteredWifiName(Context context){
		return getCachedMainPrefs(context).getString(PREF_LAST_METERED_WIFI_NAME, null);
	}
	
	/**
	 * Stores the mode that getWifiAutoUpdateTime returns (default 1) and isWifiAutoUpdateEnabled
	 * tests against 2. It does not record when the mode changed;
	 * updateWifiAutoUpdateTimeChangeTime does that separately.
	 */
	public static void setWifiAutoUpdateTime(Context context, int time)
	{
		if (prefs == null) {
			initPrefs(context);
		}

		Editor editor = prefs.edit();
		editor.putInt("pref.wifi.auto.update.time", time);
		editor.commit();
		
	}

	public static void setAppUsageUpdateTime(Context context, long time) {
        if (prefs == null) {
            initPrefs(context);
        }

        Editor editor = prefs.edit();
        editor.putLong(PREF_APP_USAGE_UPDATE_TIME, time);
        editor.commit();
    }

	public static void setStartPhoneTime(Context context, Long startTime) {
        if(prefs==null)
        {
            initPrefs(context);
        }
        // Int arithmetic is enough here: 7*24*60*60*1000 is 604,800,000, below the int maximum,
        // and is widened to long when added to startTime. The result only feeds the log; only
        // startTime is stored.
        long reminderTime = startTime + 7*24*60*60*1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(reminderTime);
        String time = sdf.format(d);
        AppLog.logTimestamped("market","下一次提醒时间:"+time);
        Editor editor = prefs.edit();
        editor.putLong(PREF_START_PHONE_TIME, startTime);
        editor.commit();
	}

	public static void setNotifyDate(Context context, String date) {
        if(prefs==null)
        {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        // getNotifyDate reads this string back and returns a fixed default text when it is unset.
        editor.putString(PRE_NOTIFY_DATE, date);
        editor.commit();
	}

	public static void setOutOfRangeRemind(Context context,
			boolean isOutOfRangeRemind) {
        if(prefs==null)
        {
            initPrefs(context);
        }        
        Editor editor = prefs.edit();
        // isOutOfRangeRemind reads this literal key, defaulting to true.
        editor.putBoolean("pref.out.of.range.remind",isOutOfRangeRemind);
        editor.commit();
	}

	public static boolean isPermissionBgAccessShown(Context context) {
		final SharedPreferences prefs = getMainPrefs(context.getApplicationContext());
		// True only when the stored flag (default true) and isPermissionDialogUsed are both true.
		// Keys that were never written give true, while setPermissionBgAccessShown(false) makes it
		// false whatever the dialog setting.
		return prefs.getBoolean(PREF_PERMISSION_BG_ACCESS_SHOW, true) && isPermissionDialogUsed(context);
	}

	public static void setNetStatus(Context context, int netStatus) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		// getNetStatus reads this key back, with -1 when nothing is stored.
		editor.putInt("pref.net_status", netStatus);
		editor.commit();
	}

    public static void setLastFestivalImageDownloadTime(Context context, long time) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putLong("pref.last_download_festival_image_time", time);
        editor.commit();
    }

    public static void setRedBagUnopenSuccessDate(Context context, Long date) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putLong("pref.red.bag.unopen.success.date", date);
        editor.commit();
    }

	public static void setScreenSize(Context context, String screenSize) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putString(PREF_SCREEN_SIZE, screenSize);
		editor.commit();
		
	}

	public static void setUpgradeStatus(Context context, boolean upgradeStatus) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putBoolean(PREF_UPGRADE_STATUS, upgradeStatus);
		editor.commit();
		
	}

	public static boolean isOutOfRangeRemind(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		// Defaults to true until setOutOfRangeRemind writes false.
		return prefs.getBoolean("pref.out.of.range.remind", true);
	}

	/**
	 * @return Wifi自动升级方式
	 * */
	public static int getWifiAutoUpdateTime(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		// Returns 1 when unset; isWifiAutoUpdateEnabled treats a stored 2 as disabled.
		return prefs.getInt("pref.wifi.auto.update.time", 1);
	}

	public static void setNewVersionCode(Context context, int versionCode) {
		if (prefs == null) {
			initPrefs(context);
		}
		
		Editor editor = prefs.edit();
		// getNewVersionCode reads this key back, with 0 when nothing is stored.
		editor.putInt(NEW_VERSION_CODE, versionCode);
		editor.commit();
		
	}

	public static void setGatherAllApkTime(Context context, long time){
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putLong("pref.gather.all.apk.time", time);
		editor.commit();
	}

    public static void setRedBagUnopenFailDate(Context context, Long date) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putLong("pref.red.bag.unopen.fail.date", date);
        editor.commit();
    }

    public static void setFestivalPortImageUrl(Context context, String value) {
        // Like the flag setter below, this chains edit, put and commit through the cached handle
        // without touching the static field.
        getCachedMainPrefs(context).edit().putString("pref.festival.portimage.url", value).commit();
	}

	public static void setFestivalDownloadFlag(Context context, boolean value) {
		getCachedMainPrefs(context).edit().putBoolean("pref.festival.download.flag", value).commit();
    }

    public static long getWifiAutoUpdateTimeChangeTime(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Returns 0 until updateWifiAutoUpdateTimeChangeTime has stored the current wall-clock
        // milliseconds.
        return prefs.getLong("pref.wifi.auto.update.time.change.time", 0);
    }

    public static void setOsVersion(Context context, int osVersion) {
        if (prefs == null) {
            initPrefs(context);
           }
        
        Editor editor = prefs.edit();
        editor.putInt(PREF_OS_VERSION, osVersion);
        editor.commit();
    }

    public static void setFirstUse2gNet(Context context, boolean isFirst) {
        getCachedMainPrefs(context).edit().putBoolean(PREF_FIRST_USE_2G_NET, isFirst).commit();
    }

    public static boolean isPrefKeyUnset(Context context, String key) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Counterpart of setFlagTrue: returns true when the boolean under the key is absent or
        // false. A key that holds a non-boolean value makes getBoolean throw ClassCastException.
        return !prefs.getBoolean(key, false);
    }

    public static void updateWifiAutoUpdateTimeChangeTime(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putLong("pref.wifi.auto.update.time.change.time", System.currentTimeMillis());
        editor.commit();
    }

    public static void setUpgradeNum(Context context, int upgradeNum) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putInt(PREF_UPGRADE_NUM, upgradeNum);
        editor.commit();
    }

    public static void setFlagTrue(Context context, String name){
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        // Writes true under any caller-chosen key, so isPrefKeyUnset returns false for that key
        // afterwards.
        editor.putBoolean(name, true);
        editor.commit();
    }

	/**
	 * 设置桌面图标状态的缓存。
	 * 
	 * @param context
	 * @param enable
	 */
	public static void setDesktopIconEnabled(Context context, boolean enable) {
		// Writes the same literal key that isDesktopIconEnabled reads with a default of true.
		prefs = getCachedMainPrefs(context.getApplicationContext());
		Editor editor = prefs.edit();
		editor.putBoolean("pref.desktopicon.status", enable);
		editor.commit();
	}

    /**
     * True while reminders are left of the count that checkVersionUpgrade() resets to 3.
     */
    public static boolean isAutoUpdateNoticeEnabled(Context context) {
        return getRemindedWarningTimesForAutoUpgrade(context) > 0;
    }

    public static int getRemindedWarningTimesForAutoUpgrade(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Returns 3 when unset, the same count checkVersionUpgrade restores after an upgrade.
        return prefs.getInt(PRE_WARNING_IGNORE, 3);
    }

    public static void setRemindedWarningTimesForAutoUpgrade(Context context, int times) {
        if (prefs == null) {
            initPrefs(context);
        }
        // No bounds are applied. Storing 0 or less makes isAutoUpdateNoticeEnabled return false.
        Editor editor = prefs.edit();
        editor.putInt(PRE_WARNING_IGNORE, times);
        editor.commit();
    }

	/**
	 * 设置是否可以后台访问网络
	 * 
	 * @param context
	 *          表示上下文
	 */
	public static void setBackgroundAccessAllowed(Context context, boolean allowed) {
		// The in-memory NetConfig flag is changed before the commit, so it is updated even if the
		// write fails.
		NetConfig.setBgAccessNetWork(allowed);
		final SharedPreferences prefs = getMainPrefs(context.getApplicationContext());
		final Editor editor = prefs.edit();
		editor.putBoolean(PREF_BACKGROUND_ACCESS_NETWORK, allowed);
		editor.commit();
	}

	public static boolean isWifiAutoUpdateEnabled(Context context) {
		// Both conditions must hold: NetworkUtils.canInstallPackages and a stored mode other than
		// 2. With nothing stored the mode is 1, so the result then depends only on the install
		// check.
		return NetworkUtils.canInstallPackages(context) && getWifiAutoUpdateTime(context) != 2;
	}
	
	public static long getFavoriteSyncTime(Context context, int uid){
		if (prefs == null) {
			initPrefs(context);
		}
		
		long timestamp = 0;
		// A uid of -1 returns the stored time whatever uid it was saved with. Any other uid gets
		// the time only when it equals the stored uid, and 0 otherwise. Example: with uid 5 and
		// time 1000 stored, uid 5 gives 1000, uid 6 gives 0 and uid -1 gives 1000.
		if(uid == -1){
			return prefs.getLong("pref.favorite.sync.time", 0);
		}else{
			int preUid = prefs.getInt("pref.favorite.sync.uid", -1);
			if(preUid == uid){
				timestamp = prefs.getLong("pref.favorite.sync.time", 0);
			}
			
			return timestamp;
		}
		
	}

    /** 设置每次登录后设置首页数据时的时间 */
    public static void setAppraisalLastPointTime(Context context, String time)
    {
        if(prefs==null)
        {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putString(PREF_APPRAISAL_LAST_POINT_TIME, time);
        editor.commit();
    }
    /** 设置最近一次获取积分的用户id */
    public static void setAppraisalLastPointUid(Context context, String uid)
    {
        if(prefs==null)
        {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putString(PREF_APPRAISAL_LAST_POINT_UID, uid);
        editor.commit();
    }

	public static void setInstallRequireShow(Context context, boolean isShow)
	{
		if(prefs==null)
		{
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("pref.use.install.require.show", isShow);
		editor.commit();
	}

    public static boolean isUpgradeStatus(Context context) {
        boolean result = false;
        // When NetworkUtils.canInstallPackages is false, the stored flag is not read and false is
        // returned, so initPrefs does not run on that path.
        if (NetworkUtils.canInstallPackages(context)) {
            if (prefs == null) {
                initPrefs(context);
            }
            result = prefs.getBoolean(PREF_UPGRADE_STATUS, false);
        }
        return result;
    }
    
    public static int getNetStatus(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		return prefs.getInt("pref.net_status", -1);
	}
    
	public static void setFontCid(Context context, int value) {
		// Reassigns the static field from the application context's cached handle before writing,
		// like getFontCid does before reading.
		prefs = getCachedMainPrefs(context.getApplicationContext());
		Editor editor = prefs.edit();
		editor.putInt(PREF_FONT_CID, value);
		editor.commit();
	}

	public static void setMoveAppPermission(Context context,
			boolean moveAppPermission) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putBoolean(PRE_MOVE_APP_PERMISSION, moveAppPermission);
		editor.commit();
	}

	public static Long getStartMarketTime(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		// Returns 0 when no start time has been stored.
		return prefs.getLong(NEW_PREF_START_MARKET_TIME, 0);
	}
	
    public static void setDownloadSortType(Context context, int type) {
        if (prefs == null) {
            initPrefs(context);
        }

        Editor editor = prefs.edit();
        // Clamps the type to the range 0 to 2: -5 is stored as 0 and 7 as 2, while 0, 1 and 2 pass
        // through unchanged.
        editor.putInt(PRE_MANAGER_DOWNLOAD_SORT_TYPE, type < 0 ? 0 : (type > 2 ? 2 : type));
        editor.commit();
    }

	public static Long getStartPhoneTime(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // Returns 0 when setStartPhoneTime has never stored a start time.
        return prefs.getLong(PREF_START_PHONE_TIME, 0);
	}
	
	public static void setInstallPosition(Context context, int position) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putInt(PREF_INSTALL_POSITION, position);
		editor.commit();
	}

    public static void setAutoDeletePkg(Context context, boolean isAuto) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putBoolean("pref.auto.delete.pkg.flag", isAuto);
        editor.commit();
	}

    public static String getNotifyDate(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        // When the key is unset, the fixed text "19000000" is returned rather than null.
        return prefs.getString(PRE_NOTIFY_DATE, "19000000");
	}
	
	public static void setUserInfoNbean(Context context, int nbean) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		// Converts the count to text, the form getUserInfoNbean expects to parse.
		editor.putString(PREF_USERINFO_NBEAN, "" + nbean);
		editor.commit();
	}

    public static void setAutoDeletePkgNotify(Context context, boolean isAuto) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putBoolean("pref.auto.delete.pkg.notify.flag", isAuto);
        editor.commit();
	}
	
	public static void setLastCountry(Context context, String country) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putString(PRE_LAST_COUNTRY, country);
        editor.commit();
	}

    public static void setThemeOpen(Context context, boolean isThemeOpen) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_THEME_OPEN_FLAG, isThemeOpen);
        editor.commit();
	}

	public static String getMobileName(Context context)
	{
		if (prefs == null) {
			initPrefs(context);
		}
		// Falls back to the text "DEFAULT" when no name has been stored.
		return prefs.getString("pref.mobile.name", "DEFAULT");
	}

	public static void setVersionCode(Context context, int versionCode) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putInt(PREF_VERSION_CODE, versionCode);
		editor.commit();
		
	}

	public static void setAutoUpdatePoly(Context context, String poly) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putString(PRE_AUTO_UPDATE_POLY, poly);
        editor.commit();
	}

	public static void setMarketWifiUpdate(Context context,
			boolean isMarketWifiUpdate) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_MARKET_WIFI_UPDATE_FLAG, isMarketWifiUpdate);
        editor.commit();
		
	}

	public static int getOsVersion(Context context) {
        if (prefs == null) {
            initPrefs(context);
	       }
		// Returns 4 when no OS version has been stored.
		return prefs.getInt(PREF_OS_VERSION, 4);
	}
	
	public static void setUserInfoName(Context context, String name) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putString(PREF_USERINFO_NAME, name);
		editor.commit();
	}

	public static void setFirstGoDesignDetail(Context context, boolean isFirst) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putBoolean(PREF_FIRST_GO_DESIGN_DETAIL, isFirst);
		editor.commit();
	}

    public static void setSearchHotIndex(Context context, int index) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putInt(PREF_SEARCH_HOT_INDEX, index);
        editor.commit();
	}
	
	public static String getScreenSize(Context context) {
		if (prefs == null) {
			initPrefs(context);
		}
		// Returns the text "HVGA" when no screen size has been stored.
		return prefs.getString(PREF_SCREEN_SIZE, "HVGA");
	}

	
	public static void setUserInfoNick(Context context, String nick) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putString(PREF_USERINFO_NICK, nick);
		editor.commit();
	}

    public static void setFirstDownloadInGift(Context context, boolean isFirst) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_FIRST_DOWNLOAD_IN_GIFT, isFirst);
        editor.commit();
	}

    public static void setRedBagRemindIndex(Context context, int index) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putInt("pref.red.bag.remind.index", index);
        editor.commit();
    }

    public static int getUpgradeNum(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getInt(PREF_UPGRADE_NUM, 0);
    }

    public static void setRedBagLoginIndex(Context context, int index) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putInt("pref.red.bag.login.index", index);
        editor.commit();
    }

	public static void setLastMeteredWifiName(Context context, String name) {
        SharedPreferences prefs = getCachedMainPrefs(context);
        Editor editor = prefs.edit();
        editor.putString(PREF_LAST_METERED_WIFI_NAME, name);
        editor.commit();
	}

    public static void setRedBagEntranceFlag(Context context, boolean isSuccess) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putBoolean("pref.red.bag.entrance.flag", isSuccess);
        editor.commit();
    }

	public static String getCacheIp(Context context, String domain) 
	{
		SharedPreferences prefs = getCachedMainPrefs(context);
		// Uses the same prefix-plus-domain key as setCacheIp, and returns an empty string for an
		// unknown domain.
		return prefs.getString(PREF_CACHE_IP + domain, "");
	}

	public static void initPrefs(Context context) {
            // Sets the static handle only while it is null. It never replaces a non-null prefs, so
            // a value assigned elsewhere stays in place.
            if (prefs == null) {
                prefs = getCachedMainPrefs(context);
            }
    }

    public static void setRedBagUnopenNum(Context context, int num) {
        if(prefs==null)
        {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putInt("pref.red.bag.unopen_num", num);
        editor.commit();
    }
    
    public static void setHasShownOpenPhone(Context context, boolean isShown) {
        if(prefs==null)
        {
            initPrefs(context);
        }
        
        Editor editor = prefs.edit();
        editor.putBoolean(PRE_HAS_SHOW_OPEN_PHONE, isShown);
        editor.commit();
    }


	public static SharedPreferences getCachedMainPrefs(Context context) {
        // Opens the main file on the first call and returns the same object afterwards; the
        // Context given on later calls is not used. There is no locking around this check.
        if (mainPrefsCache == null) {
            mainPrefsCache = getMainPrefs(context);
        }
        return mainPrefsCache;
    }

	public static void setRecommendAdPicHeightAfterScale(Context context,int height){
        if (prefs == null) {
            initPrefs(context);
        }


		// The stored height, or 229 when unset, is compared with the new one as a float. Example:
		// with nothing stored, height 229 writes nothing, while height 300 stores 300.
		float originHeight = getRecommendAdPicHeight(context);
		AppLog.logTimestamped(ImageSizeCache.TAG, "refresh setRecommendAdPicHeightAfterScale: "+height+" ; "+ (originHeight != height));
		if(originHeight != height){
			Editor editor = prefs.edit();
			editor.putInt(PREF_TOPIC_DETAIL_HEADER_PIC_HEIGHT_AFTER_SCALE, height);
			editor.commit();
		}

	}

	public static void setCacheIpDomainList(Context context, String domains)
	{
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putString(PREF_CACHE_IP_DOMAIN_LIST, domains);
		editor.commit();
	}

    public static void setChosenTabFirst(Context context, boolean isFirst)
    {
        if (prefs == null) {
            initPrefs(context);
        }

        Editor editor = prefs.edit();
        editor.putBoolean("pref.chosen.tab.first", isFirst);
        editor.commit();
    }

    public static int getNewVersionCode(Context context){
        if (prefs == null) {
			initPrefs(context);
		}
		return prefs.getInt(NEW_VERSION_CODE, 0);
    }

	public static void setTopicHeaderPicHeightAfterScale(Context context,int height){
		if (prefs == null) {
			initPrefs(context);
		}

		// Same key and same rule as setRecommendAdPicHeightAfterScale, but when the key is unset
		// the baseline is the ad_layout_height dimension rather than 229. A height equal to that
		// dimension is therefore not stored.
		float originHeight = getRecommendAdPicHeightDefault(context);
		AppLog.logTimestamped(ImageSizeCache.TAG, "refresh setTopicHeaderPicHeightAfterScale: "+height+" ; "+ (originHeight != height));
		if(originHeight != height){
			Editor editor = prefs.edit();
			editor.putInt(PREF_TOPIC_DETAIL_HEADER_PIC_HEIGHT_AFTER_SCALE, height);
			editor.commit();
		}

	}

    public static void setChosenTabDisplay(Context context, boolean isDisplay) {
        if (prefs == null) {
            initPrefs(context);
        }
        Editor editor = prefs.edit();
        editor.putBoolean("pref.chosen.tab.isDisplay", isDisplay);
        editor.commit();
    }

    private static void setInitShowAbout(Context context, int currentVersionCode) {

        // Called only from checkVersionUpgrade, and only with a version code that was read
        // successfully.
        prefs = getCachedMainPrefs(context.getApplicationContext());
        Editor editor = prefs.edit();
        editor.putInt(PREF_INITSHOWABOUT, currentVersionCode);
        editor.commit();
    }
	
	public static void setSystemStatusBarEnabled(Context context, boolean isEnable) {
		if (prefs == null) {
			initPrefs(context);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("pref.system.status.bar.enable", isEnable);
		editor.commit();
	}

    public static boolean isFestivalDownloadFlag(Context context) {
        return getCachedMainPrefs(context).getBoolean("pref.festival.download.flag", false);
    }

    public static String getFestivalPortImageUrl(Context context) {
        return getCachedMainPrefs(context).getString("pref.festival.portimage.url", null);
    }

    public static boolean isSaveFlowEnabled(Context context) {
		// Returns false for every Context without reading any stored value.
		return false;
	}

	public static void updateWashDailyLastDate(Context context) {
		SharedPreferences prefs = getCachedMainPrefs(context.getApplicationContext());
		Editor editor = prefs.edit();
		// Stores today's date as eight digits (year, month, day) in the default time zone, the
		// form isWashDailyDue parses as a number.
		editor.putString("pref.get.wash.daily.lastdate", new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
		editor.commit();
	}

	public static boolean isWashDailyDue(Context context) {
		SharedPreferences prefs = getCachedMainPrefs(context.getApplicationContext());
		String lastDate = prefs.getString("pref.get.wash.daily.lastdate", "");
		// Due when no date is stored: an empty string, or the literal text "null".
		if(lastDate == null || lastDate.equals("")|| lastDate.equals("null"))
			return true;
		String todayDate = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
		// Year, month and day run from the most to the least significant digits, so a later day
		// gives a larger eight-digit number, and a second call on the same day returns false. Text
		// that is not a number makes parseInt throw.
		if(Integer.parseInt(todayDate) > Integer.parseInt(lastDate)){
			return true;
		}
		return false;
	}
    
    public static long getSaveFlowFlagChangeTime(Context context) {
        prefs = getCachedMainPrefs(context.getApplicationContext());
        // Returns 0 until updateSaveFlowFlagChangeTime has stored the current wall-clock
        // milliseconds.
        return prefs.getLong(PREF_SAVE_FLOW_FLAG_CHANGE_TIME, 0);
    }

    public static void updateSaveFlowFlagChangeTime(Context context) {
    	prefs = getCachedMainPrefs(context.getApplicationContext());
        Editor editor = prefs.edit();
        editor.putLong(PREF_SAVE_FLOW_FLAG_CHANGE_TIME, System.currentTimeMillis());
        editor.commit();
    }
}
