/*
 * Static helpers for a market client on Android, grouped around storage, scheduling, download
 * records and formatting. Storage helpers build paths under the external "Market" folder, and the
 * cache writers and readers, including the sign-in record, all share its "pageCache" subfolder.
 * Scheduling helpers cancel any pending broadcast for an action and set one new alarm at a
 * randomized time worked out with a lenient Calendar. Download predicates classify DownloadInfo
 * records by type, topCategoryId and fileType, and checkDownloadFileExists uses them to drop
 * records whose files are gone. The only shared mutable state is the set of static caches for
 * screen size, density and the last badge count; initMarketDirs must run migrateLegacyDir before
 * it creates folders.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.ServiceManager;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.IWindowManager;
import android.view.View;
import android.view.WindowManager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.manager.ObserverRegistry;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.DownloadProgress;
import com.ixlalor.market.model.AppIconInfo;
import com.ixlalor.market.model.FestivalImage;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ImageItem;
import com.ixlalor.market.model.ProductException;
import com.ixlalor.market.model.SignInfo;
import com.ixlalor.market.model.SignInfoParse;
import com.ixlalor.market.model.TimeSlot;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.theme2.ThemePaths;
import com.ixlalor.market.task.UsageSyncTask;
import com.oppo.statistics.session.HeaderProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class MarketUtils {

    /**
     * Deletes Market/pageCache/<fileName>, the path that writeCacheFile writes and
     * readPageCacheBytes reads; it returns false both when the file is absent and when the delete
     * fails.
     */
    public static boolean deletePageCache(Context context, String fileName) {
        File file = new File(
                getMarketDir(context).getPath() + File.separator
                        + "pageCache" + File.separator + fileName
        );
        if (file.exists())
            return file.delete();
        return false;
    }

    /**
     * Only builds the File for the hidden ".private" folder under the Market directory; nothing
     * here creates it, so callers must create it before writing into it.
     */
    public static File getPrivateDir(Context context) {
        return new File(MarketUtils.getMarketDir(context), ".private");
    }

    /**
     * Each call makes its own SimpleDateFormat in the default locale and time zone, so no
     * formatter instance is shared between callers.
     */
    public static String formatDate(long date, String format) {
        return new SimpleDateFormat(format).format(new Date(date));
    }

    public static String formatDay(long date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Copies each SignInfo field into the protobuf builder and stores the serialized bytes through
     * writeCacheFile under AppConfig.signInCache, returning its result. getTodaySignInfo later
     * matches date against today's yyyyMMdd text and uid against the current user, so a record
     * saved with another date form is never returned as today's.
     */
    public static boolean saveSignInfo(SignInfo signInfo) {
        SignInfoParse.SignInfo.Builder builder = SignInfoParse.SignInfo.newBuilder();
        builder.setNextCount(signInfo.nextCount);
        builder.setHasUninterruptedCount(signInfo.hasUninterruptedCount);
        builder.setHasSignedToday(signInfo.hasSignedToday);
        builder.setNowCount(signInfo.nowCount);
        builder.setDescInfo(signInfo.descInfo);
        builder.setStatus(signInfo.status);
        builder.setDescUrlForKedou(signInfo.descUrlForKedou);
        builder.setDate(signInfo.date);
        builder.setUid(signInfo.uid);
        byte[] bytes = builder.build().toByteArray();
        return MarketUtils.writeCacheFile(OPPOMarketApplication.appContext, bytes,
                AppConfig.signInCache);
    }

    /**
     * Returns null when the cache file is missing, when it has zero bytes, or when the bytes are
     * not a valid message; otherwise it returns a new SignInfo filled with the same fields that
     * saveSignInfo wrote.
     */
    public static SignInfo loadSignInfo() {
        byte[] bytes = readPageCacheBytes(OPPOMarketApplication.appContext, AppConfig.signInCache);
        if (bytes != null) {
            try {
                // A zero-length file falls through to null instead of producing a SignInfo made of
                // protobuf default values.
                if (bytes.length > 0) {
                    SignInfoParse.SignInfo parsed = SignInfoParse.SignInfo.parseFrom(bytes);
                    SignInfo signInfo = new SignInfo();
                    signInfo.nextCount = parsed.getNextCount();
                    signInfo.hasSignedToday = parsed.getHasSignedToday();
                    signInfo.hasUninterruptedCount = parsed.getHasUninterruptedCount();
                    signInfo.nowCount = parsed.getNowCount();
                    signInfo.descInfo = parsed.getDescInfo();
                    signInfo.status = parsed.getStatus();
                    signInfo.descUrlForKedou = parsed.getDescUrlForKedou();
                    signInfo.date = parsed.getDate();
                    signInfo.uid = parsed.getUid();
                    return signInfo;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Logs the caller tag first, then starts ProcessKillThread only when canQuitProcess finds
     * nothing keeping the process busy; otherwise the call does nothing more.
     */
    public static void quitProcessDelayed(Context context, String from) {
        AppLog.logTimestamped("market_quit", "from: " + from);
        if (canQuitProcess(context)) {
            new ProcessKillThread(context).start();
        }
    }

    /**
     * Requires more than 250 filesystem blocks free on external storage; with 4096-byte blocks
     * that means more than 1,024,000 bytes. If StatFs fails, both helpers return 0, and 0 > 0
     * gives false.
     */
    public static boolean hasEnoughFreeSpace() {
        return getAvailableExternalBytes() > getExternalBlockSize() * 250;
    }

    /**
     * getAvailableBlocks returns an int and blockSize is a long, so the product is computed in
     * long and large volumes do not overflow; any failure gives 0.
     */
    public static long getAvailableExternalBytes() {
        long available;
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            File file = new File(path);
            StatFs sf = new StatFs(file.getPath());
            long blockSize = sf.getBlockSize();
            available = sf.getAvailableBlocks() * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            available = 0L;
        }
        return available;
    }

    /**
     * Block size of the external storage filesystem, or 0 when StatFs throws.
     */
    public static int getExternalBlockSize() {
        String path = Environment.getExternalStorageDirectory().getPath();
        File file = new File(path);
        int blockSize;
        try {
            blockSize = new StatFs(file.getPath()).getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            blockSize = 0;
        }
        return blockSize;
    }

    /**
     * Looks only at the front task and compares its top activity's package with this app's;
     * isAppOnTop checks the base activity instead. Any exception gives false.
     */
    public static boolean isTopActivityOwnedByApp(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if ((!runningTaskInfos.isEmpty())
                    && runningTaskInfos.get(0).topActivity.getPackageName().equals(
                    context.getPackageName())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Two stages: PackageManager must first parse the archive at apkPath, and a null PackageInfo
     * gives false; then verifyApkEntries compares the CRCs of the META-INF manifest files.
     */
    public static boolean isArchiveValid(Context context, String apkPath) {
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            return verifyApkEntries(context, apkPath);
        } else {
            return false;
        }
    }

    /**
     * 获取某个application metadata的值
     */
    public static String getMetaData(Context context, String key) {
        // If metaData is null, the key is absent or the lookup throws, result stays null, and
        // String.valueOf turns it into the text "null" rather than a null reference; isEmptyValue
        // treats that text as empty.
        Object result = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            result = appInfo.metaData.get(key);
        } catch (Exception e) {
        }
        return String.valueOf(result);
    }

    /**
     * Replaces any pending wash broadcast with one exact alarm. At hour 1 the new time is today
     * between 02 and 04; at any other hour, including 0, it is tomorrow between 00 and 04, with a
     * minute from 0 to 59. Example: at 15:20, drawing hour 3 and minute 7 gives tomorrow at 03:07.
     */
    public static void scheduleForcePackageWash() {

        AlarmManager alarmManager = (AlarmManager) OPPOMarketApplication.appContext
                .getSystemService(Context.ALARM_SERVICE);
        Intent i2 = new Intent("com.ixlalor.market.broadcast.wash.pkg");
        PendingIntent pi2 = PendingIntent.getBroadcast(
                OPPOMarketApplication.appContext, 0, i2, 0);
        // A PendingIntent with the same action and request code 0 matches the one already
        // scheduled, so cancel removes the earlier alarm before the new one is set.
        alarmManager.cancel(pi2);

        Calendar now = Calendar.getInstance();
        int curhour = now.get(Calendar.HOUR_OF_DAY);
        int hour = randomInRange(0, 4);
        int mimute = randomInRange(0, 59);

        if (curhour > 0 && curhour <= 1) {
            hour = randomInRange(2, 4);
        } else {
            hour = randomInRange(0, 4);
            // Calendar is lenient by default, so adding one to DAY_OF_MONTH on the last day of a
            // month rolls over, e.g. 31 January becomes 1 February.
            now.set(Calendar.DAY_OF_MONTH,
                    now.get(Calendar.DAY_OF_MONTH) + 1);
        }

        // Seconds and milliseconds are kept from the current time; only the hour and minute are
        // replaced.
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, mimute);

        MarketUtils.setAlarmCompat(alarmManager, now.getTimeInMillis(), pi2);
        AppLog.logTimestamped("forcepkg", "下一次强制安装卸载时间："
                + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
                .format(new Date(now.getTimeInMillis())));

    }

    public static boolean isUpdatedSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public static boolean isSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * A system app that has received an update has FLAG_UPDATED_SYSTEM_APP set and so does not
     * count as a user app here.
     */
    public static boolean isUserApp(PackageInfo packageInfo) {
        return (!isSystemApp(packageInfo)) &&
                (!isUpdatedSystemApp(packageInfo));
    }

    /**
     * Scans up to 100 running tasks and returns true at the first one whose top and base
     * activities both belong to packageName; a task where the package is only on top of another
     * app's base does not count.
     */
    public static boolean isPackageTopAndBase(Context context,
                                              String packageName) {
        boolean result = false;
        ActivityManager am = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
        Iterator<ActivityManager.RunningTaskInfo> localIterator = runningTaskInfos
                .iterator();
        while (localIterator.hasNext()) {
            ActivityManager.RunningTaskInfo localRunningTaskInfo = localIterator.next();
            if ((localRunningTaskInfo.topActivity.getPackageName()
                    .equals(packageName))
                    && (localRunningTaskInfo.baseActivity
                    .getPackageName().equals(packageName))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Registering a null receiver returns the last sticky BATTERY_CHANGED intent without
     * registering anything. A missing status defaults to 1, which is neither charging nor full, so
     * the result is false.
     */
    public static boolean isDeviceCharging(Context paramContext) {
        Intent localIntent = paramContext.getApplicationContext()
                .registerReceiver(null,
                        new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int i = localIntent.getIntExtra("status", 1);
        if ((i != BatteryManager.BATTERY_STATUS_CHARGING)
                && (i != BatteryManager.BATTERY_STATUS_FULL)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Creates the directory and its parents only when absent, and logs the mkdirs result; a
     * failure is only logged, not thrown.
     */
    public static void ensureDirExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            AppLog.logInfo("mkdirs , " + path + "," + file.mkdirs());
        }
    }

    /**
     * True only for type 1 with topCategoryId 10; a null record gives false.
     */
    public static boolean isDownloadTypeTen(DownloadInfo paramDownloadInfo) {
        return (paramDownloadInfo != null)
                && (paramDownloadInfo.type == 1)
                && (paramDownloadInfo.topCategoryId == 10);
    }

    /**
     * Checks run in a fixed order and the first failure returns false with a log line: the screen
     * must be off, the wifi auto-update preference must be on unless paramBoolean forces it, the
     * upgrade status flag must be set, wifi must be connected, NetworkUtils.isSpecialRom must be
     * false, and the battery level must be at least 40. Some of these failures also record a stats
     * event through StatsReporter.
     */
    public static boolean checkAutoUpdateConditions(boolean paramBoolean) {
        if (!isScreenOff()) {
            AppLog.logTimestamped("market",
                    "AutomaticUpdateConditionsMeet midnight false");
            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16127);
            return false;
        }
        if ((!AppPreferences
                .isWifiAutoUpdateEnabled(OPPOMarketApplication.appContext))
                && (!paramBoolean)) {
            AppLog.logTimestamped("market",
                    "AutomaticUpdateConditionsMeet UpdateFlag false");
            return false;
        }
        if (!AppPreferences.isUpgradeStatus(OPPOMarketApplication.appContext)) {
            AppLog.logTimestamped("market",
                    "AutomaticUpdateConditionsMeet UpdateStatus false");
            return false;
        }
        if (!NetworkUtils
                .isWifiConnected(OPPOMarketApplication.appContext)) {
            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16126);
            AppLog.logTimestamped("market",
                    "AutomaticUpdateConditionsMeet wifi false");
            return false;
        }
        if (NetworkUtils
                .isSpecialRom(OPPOMarketApplication.appContext)) {
            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16392);
            AppLog.logTimestamped("market",
                    "AutomaticUpdateConditionsMeet network metered false");
            return false;
        }
        Intent localIntent = OPPOMarketApplication.appContext
                .registerReceiver(
                        null,
                        new IntentFilter(
                                "android.intent.action.BATTERY_CHANGED"));
        // The raw "level" extra is compared with 40 without dividing by the "scale" extra; a
        // missing level defaults to 0 and fails the check.
        int i = localIntent.getIntExtra("level", 0);
        if (i < 40) {
            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16128);
            AppLog.logTimestamped("market",
                    "AutomaticUpdateConditionsMeet battery false :" + i);
            return false;
        }
        return true;
    }

    /**
     * Queued auto-updates were dropped because the conditions were not met: one of the reminders
     * left for this version is used up.
     */
    public static void notifyAutoUpdateSkipped() {
        Context context = OPPOMarketApplication.appContext;
        int times = AppPreferences.getRemindedWarningTimesForAutoUpgrade(context);
        AppLog.logTimestamped("market", "auto update skipped, reminders left: " + times);
        // The stored count never goes below zero; at zero the skip is only logged.
        if (times > 0) {
            AppPreferences.setRemindedWarningTimesForAutoUpgrade(context, times - 1);
        }
    }

    /**
     * Returns false only when PowerManager says the screen is on. If the lookup or the call
     * throws, the screen is treated as off, which lets checkAutoUpdateConditions pass its first
     * test.
     */
    public static boolean isScreenOff() {
        try {
            PowerManager pm = (PowerManager) OPPOMarketApplication.appContext
                    .getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns true when the back press was handled here. With at most one registered observer and
     * isBackMainActivity false, it opens the main menu instead of leaving. With isBackMainActivity
     * true, the app's task on top and more than one observer, it sends the whole task to the
     * background. Otherwise it returns false so the caller can do the default back handling.
     */
    public static boolean handleBackPress(Activity activity, boolean isBackMainActivity) {
        if ((ObserverRegistry.getInstance().size() <= 1)
                && (!isBackMainActivity)) {
            startMainMenu(activity.getBaseContext());
            return true;
        } else if ((isBackMainActivity)
                && (isAppOnTop(activity.getBaseContext()))
                && (ObserverRegistry.getInstance().size() > 1)) {
            activity.moveTaskToBack(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * NEW_TASK is needed because callers pass a base context, which may not be an activity;
     * CLEAR_TOP reuses an existing main menu in the task and finishes the activities above it.
     */
    public static void startMainMenu(Context context) {
        Intent intent = new Intent(context, MainMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares the front task's base activity package with this app's package; a null or empty
     * task list gives false.
     */
    public static boolean isAppOnTop(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return runningTasks != null && !runningTasks.isEmpty()
                && context.getPackageName().equals(runningTasks.get(0).baseActivity.getPackageName());
    }

    /**
     * Follows getParent until it reaches an activity with no parent; an activity that is not
     * embedded returns itself.
     */
    public static Activity getRootActivity(Activity activity) {
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    /**
     * Renames paramString to paramString2 only when the destination does not exist and the source
     * does, and returns true only if the rename succeeded, so an existing destination is never
     * replaced.
     */
    public static boolean renameIfMissing(String paramString,
                                          String paramString2) {
        File localFile1 = new File(paramString2);
        File localFile2 = new File(paramString);

        if (!localFile1.exists() && localFile2.exists()) {
            boolean bool = localFile2.renameTo(localFile1);
            if (bool) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for type 1 with category 9 whatever the fileType, so it covers every record that
     * isDownloadingTask or isDownloadCompletedAndInstalled accepts.
     */
    public static boolean isDownloadWaiting(DownloadInfo paramDownloadInfo) {
        return (paramDownloadInfo != null)
                && (paramDownloadInfo.type == 1)
                && (paramDownloadInfo.topCategoryId == 9);
    }

    /**
     * Reads the default display's current metrics on every call; 720 is returned only when the
     * lookup throws.
     */
    public static int getScreenWidth(Context context) {
        int width = 720;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display d = ((WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            d.getMetrics(dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Same lookup as getScreenWidth for the height; 1280 is returned only when the lookup throws.
     */
    public static int getScreenHeight(Context context) {
        int height = 1280;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display d = ((WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            d.getMetrics(dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name; -1 when the resource is not found
     * (identifier 0) or reading it fails.
     */
    public static int getStatusBarHeight(Context context) {
        int identifier = context.getApplicationContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        int height = -1;
        if (identifier > 0) {
            try {
                height = context.getApplicationContext().getResources().getDimensionPixelSize(identifier);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    /**
     * True when the cached detail for id l has status 1; no cached detail gives false.
     */
    public static boolean isUnlockedItem(Context context, long l) {
        DownloadProgress downloadProgress = MarketCacheStore.getDetailById(context, l);
        if (downloadProgress != null && 1 == downloadProgress.status) {
            return true;
        }
        return false;
    }

    /**
     * Type 1, category 9 and any fileType except 2; isEntryVisible applies the same test to type-1
     * records.
     */
    public static boolean isDownloadingTask(DownloadInfo downloadInfo) {
        return (downloadInfo != null) && (downloadInfo.type == 1) && (downloadInfo.topCategoryId == 9)
                && (downloadInfo.fileType != 2);
    }

    /**
     * The fileType 2 case of a type-1, category-9 record; checkDownloadFileExists uses it to
     * choose localFilePath over path plus fileName.
     */
    public static boolean isDownloadCompletedAndInstalled(
            DownloadInfo paramDownloadInfo) {
        return (paramDownloadInfo != null) && (paramDownloadInfo.type == 1)
                && (paramDownloadInfo.topCategoryId == 9)
                && (paramDownloadInfo.fileType == 2);
    }

    /**
     * True for null as well as for a list with no elements.
     */
    public static boolean isEmptyList(List<?> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * updateTag is true when the stored automatic-update count that updateUpgradeBadge just wrote
     * is above zero. The upgrade status is written only while wifi auto-update is enabled, so with
     * it off the earlier status stays. The next auto-update alarm is scheduled only when there is
     * something to update and flag is set.
     */
    public static void updateNextCheckState(Context context, boolean flag) {
        boolean updateTag = (AppPreferences.getAutomaticUpdateAppNum(context) > 0) ? true : false;
        if (AppPreferences.isWifiAutoUpdateEnabled(context)) {
            AppPreferences.setUpgradeStatus(context, updateTag);
        }
        if (updateTag && flag)
            scheduleNextAutoUpdate();
    }

    /**
     * The order matters: observers of upgradeUri are notified, the upgrade list is loaded, its
     * size goes to the badge, items with automaticEnable 0 are counted and stored, and then
     * updateNextCheckState reads that stored count back. Example: 5 upgrades with 3 having
     * automaticEnable 0 gives badge 5, a stored count of 3, and updateTag true.
     */
    public static void updateUpgradeBadge(
            Context context, boolean isStartCheckState) {
        context.getContentResolver().notifyChange(MarketProvider.upgradeUri, null);
        List<AppDownloadItem> runningTasks = MarketCacheStore.getUpgradeList(context);
        int upgradeNum = runningTasks.size();
        updateBadgeCount(context, upgradeNum);
        int updateAppNum = 0;
        for (AppDownloadItem item : runningTasks) {
            if (0 == item.automaticEnable) {
                updateAppNum++;
            }
        }
        AppPreferences.setAutomaticUpdateAppNum(context, updateAppNum);
        updateNextCheckState(context, isStartCheckState);
    }

    /**
     * The broadcast's "number" is the count only when the desktop icon preference is on and 0
     * otherwise, while "upgradeNumber" always carries the real count. The badge content provider
     * is also called when NetworkUtils.getColorOsVersion returns 6.
     */
    public static void updateBadgeCount(Context context, int count) {
        boolean isExp = AppPreferences.isDesktopIconEnabled(context);
        Intent intent = new Intent("com.oppo.unsettledevent");
        intent.putExtra("pakeageName", "com.ixlalor.market");
        intent.putExtra("number", isExp ? count : 0);
        intent.putExtra("upgradeNumber", count);
        context.sendBroadcast(intent);
        if (NetworkUtils.getColorOsVersion() == 6) {
            updateAppBadge(context, isExp ? count : 0);
        }
    }

    /**
     * Reads "updateTimes" from the JSON preference as checks per day; it defaults to 4 when
     * missing, not positive, or when the JSON is bad. The interval in hours is 24 / updateTimes
     * with integer division, so 4 gives 6 hours and 5 gives 4 hours. The alarm then repeats at
     * that interval.
     */
    public static void scheduleUpgradeCheck(Context context, boolean paramBoolean) {
        AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.ixlalor.market.broadcast.check.upgrade");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        alarm.cancel(pendingIntent);

        long curtime = System.currentTimeMillis();
        int hour = 24;
        int min = 0;

        String autoUpdatePoly = AppPreferences
                .getAutoUpdatePoly(OPPOMarketApplication.appContext);
        try {
            if (!TextUtils.isEmpty(autoUpdatePoly)) {
                JSONObject jobj = new JSONObject(autoUpdatePoly);
                hour = jobj.optInt("updateTimes");
                if (hour <= 0) {
                    hour = 4;
                }
            } else {
                hour = 4;
            }
        } catch (Exception e) {
            hour = 4;
        }

        hour = 24 / hour;

        min = hour * 60;
        // When paramBoolean is set, the first-trigger window is at least 360 minutes (a 4-hour
        // interval's 240 is raised to 360), and the first alarm fires a random 20 to window
        // minutes from now. Without it, the first alarm is one full interval ahead.
        if (min < 360 && paramBoolean) {
            min = 360;
        }
        curtime = System.currentTimeMillis();
        if (paramBoolean) {
            curtime = System.currentTimeMillis();
            min = randomInRange(20, min);
            // This int arithmetic stays in range: updateTimes is at least 1, so min is at most
            // 1440 minutes, which is 86,400,000 ms.
            curtime += min * 60 * 1000;
        } else {
            curtime += hour * 3600000L;
        }

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, curtime, hour * 3600000L, pendingIntent);

        AppLog.logTimestamped("market",
                "检查更新时间 间隔小时数：" + hour);
        AppLog.logTimestamped(
                "market",
                "下一次检查更新时间："
                        + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
                        .format(new Date(curtime)));
    }

    /**
     * True on wifi per NetworkUtils.isWifiOnNormalRom or when the save-flow preference is off. It
     * is not the exact opposite of isSaveFlowModeActive, which also requires an available network.
     */
    public static boolean isNotFlowSaveMode(Context context) {
        return NetworkUtils.isWifiOnNormalRom(context)
                || (!AppPreferences.isSaveFlowEnabled(context));
    }

    /**
     * Stores the dash-join of the two values under the path-nodes extra, or whichever one is
     * non-empty; e.g. "home" and "detail" give "home-detail". When both are empty, paramString2 is
     * stored as it is.
     */
    public static Intent mergePathNodes(Intent paramIntent, String paramString1, String paramString2) {
        if (isEmptyValue(paramString1)) {
            return paramIntent.putExtra("extra.key.path_nodes", paramString2);
        }
        if (isEmptyValue(paramString2)) {
            return paramIntent.putExtra("extra.key.path_nodes", paramString1);
        }
        return paramIntent.putExtra("extra.key.path_nodes",
                joinWithDash(paramString1, paramString2));
    }

    /**
     * Creates pageCache if needed and writes the bytes in one call, replacing any existing file.
     * On any failure it deletes the partly written file and returns false.
     */
    public static boolean writeCacheFile(Context context, byte[] data, String fileName) {
        String hcacheDirStr = getMarketDir(context).getPath() + File.separator
                + "pageCache" + File.separator + fileName;
        String cacheDirStr = getMarketDir(context).getPath() + File.separator
                + "pageCache";
        File cacheDir = new File(cacheDirStr);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File cacheFile = new File(hcacheDirStr);
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            fos.write(data);
            fos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            cacheFile.delete();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Removes the store record for pid only for a record that isDownloadCompletedAndInstalled
     * accepts; it does nothing when the NetworkUtils desktop check is true.
     */
    public static void removeFinishedTask(Context context,
                                          DownloadInfo paramDownloadInfo) {
        if (NetworkUtils.isDesktopOppo(context)) {
            return;
        }
        if ((paramDownloadInfo == null)
                || (!isDownloadCompletedAndInstalled(paramDownloadInfo))) {
            return;
        }
        MarketCacheStore.removeDownload(context,
                paramDownloadInfo.pid);
    }

    /**
     * Returns false without navigating when the app was launched from outside and more than one
     * observer is registered; otherwise it opens the main menu and returns true.
     */
    public static boolean tryStartMainMenu(Activity paramActivity) {
        if (FeatureFlags.launchedExternally
                && (ObserverRegistry.getInstance().size() > 1)) {
            return false;
        }
        startMainMenu(paramActivity.getBaseContext());
        return true;
    }

    /**
     * pkgInfo stays null on any failure, so false means either the package is not installed or the
     * lookup failed.
     */
    public static boolean checkPackageInstalledOld(Context context,
                                                   String packageName) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e2) {
            AppLog.logTimestamped("market", "not install usercenter");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return pkgInfo != null;
    }

    /**
     * Cancels any pending automatic-upgrade broadcast, picks the day or night slot list from the
     * policy JSON, and for the slot containing the current hour sets one exact alarm at a random
     * time inside that slot's next window. When no slot contains the current hour, no alarm is set
     * and the earlier one stays cancelled.
     */
    public static void scheduleNextAutoUpdate() {
        AppLog.logTimestamped("market", "设置下一次自动更新时间：");
        Context context = OPPOMarketApplication.appContext;
        String poly = null;
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        Intent intent = new Intent(
                "com.ixlalor.market.broadcast.check.automatic_upgrade");

        PendingIntent sender = PendingIntent.getBroadcast(
                OPPOMarketApplication.appContext, 0, intent, 0);

        AlarmManager am = (AlarmManager) OPPOMarketApplication.appContext
                .getSystemService(Context.ALARM_SERVICE);

        am.cancel(sender);

        String autoUpdatePoly = AppPreferences
                .getAutoUpdatePoly(OPPOMarketApplication.appContext);
        // When the preference is empty, the bundled default policy asset is read whole;
        // available() on an asset stream reports its full length, so one read fills the buffer.
        if (TextUtils.isEmpty(autoUpdatePoly)) {
            InputStream is = null;
            try {
                is = context.getAssets().open(
                        "default_autoupdate_poly.txt");
                int len = is.available();
                byte[] buffer = new byte[len];
                is.read(buffer, 0, buffer.length);
                autoUpdatePoly = new String(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(autoUpdatePoly)) {

            AppLog.logTimestamped("market", "设置下一次自动更新时间： poly:" + autoUpdatePoly);
            try {
                // A non-zero wifi auto-update time selects the "autoUpdateDay" list and zero
                // selects "autoUpdateNight"; bad JSON leaves poly null, and the method then ends
                // without an alarm.
                boolean isbw = AppPreferences
                        .getWifiAutoUpdateTime(OPPOMarketApplication.appContext) != 0;
                if (isbw) {
                    JSONObject jobj = new JSONObject(autoUpdatePoly);
                    poly = jobj.optString("autoUpdateDay");
                } else {
                    JSONObject jobj = new JSONObject(autoUpdatePoly);
                    poly = jobj.optString("autoUpdateNight");
                }
            } catch (Exception e) {
            }
            AppLog.logTimestamped("market", "设置下一次自动更新时间： detailPoly:" + poly);
            if (!TextUtils.isEmpty(poly)) {
                boolean ishas = false;
                List<TimeSlot> list = TimeSlot.parseList(poly);
                // Each TimeSlot whose start <= hour < end changes the calendar; if several slots
                // match, each one applies its changes to the same calendar in turn.
                for (TimeSlot lr : list) {
                    if (hour >= lr.start && hour < lr.end) {// 当前在某个时间内
                        // A next window starting before the current slot ends is taken as
                        // tomorrow's, e.g. slot 22–24 with next window 1–5 moves the date forward
                        // one day.
                        if (lr.nextStart < lr.end) {
                            ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + 1);
                        }
                        ishas = true;
                        // Same-day window: the hour is drawn from nextStart to nextEnd - 1, e.g.
                        // next window 1–5 gives an hour from 1 to 4.
                        if (lr.nextStart < lr.nextEnd) {
                            int targetHour = randomInRange(lr.nextStart, lr.nextEnd - 1);
                            int mimute = randomInRange(00, 59);
                            ca.set(Calendar.HOUR_OF_DAY, targetHour);
                            ca.set(Calendar.MINUTE, mimute);
                        } else {
                            // Window crossing midnight: the offset runs from the hours left until
                            // nextStart up to that plus the window length minus one. Example: hour
                            // 10 and next window 22–2 give rh1 = 12 and rh2 = 2, so 12 to 15 hours
                            // are added, landing between 22:00 and 01:xx the next day.
                            int rh1 = lr.nextStart - hour;// 到开始时间的时间距
                            int rh2 = 24 - lr.nextStart;// 开始到24点的时间距
                            rh1 = rh1 + randomInRange(0, rh2 + lr.nextEnd - 1);
                            int mimute = randomInRange(00, 59);
                            // The hour is reset to the current hour before adding, so the added
                            // whole hours count from this hour, and the minute is then replaced by
                            // a random one.
                            ca.set(Calendar.HOUR_OF_DAY, hour);
                            ca.setTimeInMillis(ca.getTimeInMillis()
                                    + (rh1 * 3600 * 1000L));
                            ca.set(Calendar.MINUTE, mimute);
                        }
                    }
                }
                if (ishas) {

                    MarketUtils.setAlarmCompat(am,
                            ca.getTimeInMillis(), sender);
                    AppLog.logTimestamped("market",
                            "自动更新时间："
                                    + new SimpleDateFormat(
                                    "MM/dd/yyyy HH:mm:ss")
                                    .format(new Date(ca.getTimeInMillis())));
                } else {
                    AppLog.logTimestamped("market", "没有定义该时间段");
                }
            }
        }
    }

    public static String getDeviceModel() {

        return android.os.Build.MODEL;

    }

    /**
     * Calls saveSsoIdAndGetHeader twice with the current user ID, once for the log line and once
     * for the return value, so whatever it stores is done twice per call.
     */
    public static String getExtSystemId(Context context) {
        AppLog.logTimestamped("market", "Ext_System:" + HeaderProvider.saveSsoIdAndGetHeader(context,
                String.valueOf(UserCenterHelper.fetchUserId(context))));
        return HeaderProvider.saveSsoIdAndGetHeader(context,
                String.valueOf(UserCenterHelper.fetchUserId(context)));
    }

    /**
     * Available external space in KB, e.g. 10,000 free blocks of 4096 bytes give 40,000. Unlike
     * getAvailableExternalBytes, exceptions from StatFs reach the caller.
     */
    public static long getAvailableExternalKb() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = sf.getBlockSize();
        long avilable = sf.getAvailableBlocks();
        return avilable * blockSize / 1024;

    }

    /**
     * Type 0 is RTC_WAKEUP, measured in wall-clock time. From API 19 a plain set() may be deferred
     * and batched, so setExact keeps the chosen minute.
     */
    public static void setAlarmCompat(AlarmManager alarm, long triggerAtTime, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= 19) {
            alarm.setExact(0, triggerAtTime, operation);
        } else {
            alarm.set(0, triggerAtTime, operation);
        }
    }

    /**
     * Uses the application context, so it can be called without a Context in hand.
     */
    public static boolean isPackageInstalled(String s) {
        return checkPackageInstalledOld(OPPOMarketApplication.appContext, s);
    }

    /**
     * Requires payCategory 1 or 3, a pass from isDownloadAvailable, and either no download record
     * for productId or a record with a non-empty remoteVersionName.
     */
    public static boolean isDownloadable(Context context, IProductItem item) {
        DownloadInfo downloadProgress = MarketCacheStore.getDownloadById(context.getApplicationContext(), item.productId);
        return (1 == item.payCategory || 3 == item.payCategory) && (isDownloadAvailable(item))
                && (null == downloadProgress || !(TextUtils.isEmpty(downloadProgress.remoteVersionName)));
    }

    /**
     * Requires restrictType other than 1, a packageTag that DownloadActions.isDeviceModel does not
     * match, and extraType 0.
     */
    public static boolean isDownloadAvailable(IProductItem item) {
        return (item.restrictType != 1)
                && (!DownloadActions.isDeviceModel(item.packageTag))
                && (item.extraType == 0);

    }

    // Returns true when the view was clicked again within one second
    public static boolean isRepeatClick(View view) {
        if (null == view) {
            return false;
        }

        // The tag holds the time of the last accepted click, and a missing tag counts as 0, so the
        // first click always passes. Example: after a click accepted at t, a click at t+800 is a
        // repeat and leaves the tag as it is, so a click at t+1200 is accepted.
        Long t = (Long) view.getTag(R.id.tag_click);
        if (t == null) {
            t = Long.valueOf(0);
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - t > 1000) {
            view.setTag(R.id.tag_click, currentTimeMillis);
            return false;
        } else {
            return true;
        }
    }

    /**
     * regionMatches returns false for a negative start offset, so a str shorter than suffix gives
     * false.
     */
    private static boolean endsWithIgnoreCase(String str, String suffix) {
        int suffixLength = suffix.length();
        return str.regionMatches(true, str.length() - suffixLength,
                suffix, 0, suffixLength);
    }

    /**
     * Opens the APK as a zip and checks the CRC of each entry from getSignatureEntries, returning
     * false at the first mismatch. It returns true when all entries pass, including when there are
     * none. A failure to open the zip gives false, and the zip is closed in finally.
     */
    private static boolean verifyApkEntries(Context context, String apkPath) {
        boolean isOk = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            List<ZipEntry> entries = getSignatureEntries(zipFile);
            for (ZipEntry entry : entries) {
                boolean verifyStatus = verifyZipEntry(zipFile, entry);
                AppLog.logTimestamped("checkApk", entry.getName() + " : " + verifyStatus + " apkPath: " + apkPath);
                if (!verifyStatus) {
                    return isOk;
                }
            }
            isOk = true;
            return isOk;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isOk;
    }

    /**
     * Keeps entries whose name starts with "META-INF/", has more after that prefix, and ends in
     * .MF, .SF or .RSA in any case; names in subfolders of META-INF match too. The capacity of 8
     * is only the list's initial size.
     */
    private static List<ZipEntry> getSignatureEntries(ZipFile zf) {
        List<ZipEntry> verifyEntries = new ArrayList<ZipEntry>(8);
        Enumeration<? extends ZipEntry> i = zf.entries();
        while (i.hasMoreElements()) {
            ZipEntry ze = i.nextElement();
            String name = ze.getName();
            if ((name.startsWith("META-INF/")) && (name.length() > "META-INF/".length()) &&
                    (endsWithIgnoreCase(name, ".MF") || endsWithIgnoreCase(name, ".SF") || endsWithIgnoreCase(name, ".RSA"))) {
                verifyEntries.add(ze);
            }
        }
        return verifyEntries;
    }

    /**
     * Reads the entry into memory in 4 KB chunks while the count from available() stays positive.
     * It compares CRCs only when that count ends at exactly zero; any other ending or an exception
     * gives false.
     */
    private static boolean verifyZipEntry(ZipFile zip, ZipEntry entry) {
        boolean result = false;
        try {
            InputStream inputStream = new BufferedInputStream(zip.getInputStream(entry));
            byte[] buf = new byte[4096];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bo = new BufferedOutputStream(baos, 4096);

            int len = 0;
            int available = inputStream.available();
            while ((len = inputStream.read(buf, 0, 4096)) != -1 && available > 0) {
                bo.write(buf, 0, len);
                available -= len;
            }
            bo.flush();
            bo.close();
            if (available == 0) {
                result = checkCrc(baos.toByteArray(), entry.getCrc());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares the CRC32 of the bytes with the CRC stored in the zip entry. getCrc returns -1 when
     * unknown, which never equals a computed value, since those range from 0 to 2^32 - 1.
     */
    private static boolean checkCrc(byte dataresult[], long oldcrc) {

        boolean result = false;
        try {
            CRC32 crC32 = new CRC32();
            crC32.update(dataresult);
            result = oldcrc == crC32.getValue();
            AppLog.logTimestamped("checkApk", "old crc: " + Long.toHexString(oldcrc) + "new crc: " + Long.toHexString(crC32.getValue()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return result;
    }

    /**
     * Writes two lowercase hex characters per byte, high nibble first, e.g. {0x0f, 0xa0} gives
     * "0fa0". Masking with 0xf0 before the unsigned shift keeps negative bytes from
     * sign-extending.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder digestStringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            digestStringBuilder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            digestStringBuilder.append(HEX_DIGITS[bytes[i] & 0xf]);
        }

        return digestStringBuilder.toString();
    }

    /**
     * Indexed by nibble value 0–15 to give lowercase hex characters.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    /**
     * Gives the same lowercase form as bytesToHex, 32 characters for MD5. Bytes below 16 get a
     * leading "0" because toHexString drops it, e.g. 0x05 becomes "05". It returns "" only when
     * MD5 is unavailable.
     */
    public static String md5Hex(byte[] data) {
        String result = "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i] & 0xff;
                if (value < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(value));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    // MD5 of the first 8 KB of the file
    public static String computePartialMd5(File file) {
        String md5String = null;
        final int bufferLength = 8 * 1024;
        // A null file, a missing file, or one shorter than 8192 bytes returns null rather than a
        // hash of fewer bytes.
        if (file != null && file.exists() && file.length() >= bufferLength) {

            InputStream inputStream = null;

            try {
                byte[] bytes = new byte[bufferLength];
                inputStream = new FileInputStream(file);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                int totalReads = bufferLength;

                // A read may return fewer bytes than asked, so the loop keeps reading until
                // exactly 8192 bytes are digested or the stream ends.
                while (totalReads > 0) {
                    int bytesRead = inputStream.read(bytes, 0, totalReads);
                    if (bytesRead == -1) {
                        break;
                    }
                    digest.update(bytes, 0, bytesRead);
                    totalReads -= bytesRead;
                }

                md5String = bytesToHex(digest.digest());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return md5String;
    }

    /**
     * Streams the whole file in 128 KB reads and returns lowercase hex. A null or missing file, or
     * any error including running out of memory for the buffer, gives null. An existing empty file
     * gives the digest of zero bytes.
     */
    public static String computeFileMd5(File file) {
        String md5String = null;

        if (file != null) {
            if (file.exists()) {

                InputStream inputStream = null;

                try {
                    byte[] buffer = new byte[128 * 1024];
                    int length;
                    inputStream = new FileInputStream(file);
                    MessageDigest digest = MessageDigest.getInstance("MD5");

                    while ((length = inputStream.read(buffer)) > 0) {
                        digest.update(buffer, 0, length);
                    }
                    md5String = bytesToHex(digest.digest());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return md5String;
    }

    /**
     * Skips values isEmptyValue treats as empty, so the text "null" is not stored.
     */
    public static Intent putNode(Intent intent, String node) {
        if (!isEmptyValue(node)) {
            intent.putExtra("extra.key.node", node);
        }
        return intent;
    }

    /**
     * Follows the same rules as appendPathNode but writes into a Bundle. With no current intent,
     * the next node is stored alone; with an empty next node, the current path is copied;
     * otherwise the two are joined, e.g. "home-list" and "detail" give "home-list-detail".
     */
    public static Bundle putPathNodesToBundle(Bundle bundle, Intent currentIntent,
                                              String nextNodeValue) {
        if (currentIntent == null) {
            bundle.putString("extra.key.path_nodes", nextNodeValue);
            return bundle;
        }
        if (isEmptyValue(nextNodeValue)) {
            bundle.putString("extra.key.path_nodes",
                    currentIntent.getStringExtra("extra.key.path_nodes"));

            return bundle;
        }
        bundle.putString(
                "extra.key.path_nodes",
                joinWithDash(
                        currentIntent.getStringExtra("extra.key.path_nodes"),
                        nextNodeValue));
        return bundle;
    }

    public static String getStringById(final Context context, final int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Starts ForceExitThread right away, without the canQuitProcess checks that quitProcessDelayed
     * applies.
     */
    public static void quitProcessNow(Context context) {
        AppLog.logTimestamped("market_quit", "Immediately");
        new ForceExitThread(context).start();
    }

    /**
     * The process may quit only when FeatureFlags.appActive is false, MarketCacheStore counts no
     * downloads, and SimpleObjectRegistry is empty. The pid is logged so this decision can be
     * matched with later log lines.
     */
    public static boolean canQuitProcess(Context context) {
        boolean isUsingMarket = FeatureFlags.appActive;
        int count = MarketCacheStore.countDownloads(context);
        boolean isProcessing = (count > 0);
        boolean isImportantThreadRunning = SimpleObjectRegistry.getInstance().size() > 0;

        AppLog.logTimestamped("market_quit", "killProcess : "
                + "isUsingMarket: " + isUsingMarket
                + " isImportantThreadRunning: " + isImportantThreadRunning
                + " isProcessing: " + isProcessing
                + " pid: " + android.os.Process.myPid());

        return !(isUsingMarket || isImportantThreadRunning || isProcessing);
    }

    public static boolean isTypeTwo(int item) {
        return item == 2;
    }

    /**
     * True for null, for a toString of exactly "", or for a value that trims to "null". A
     * whitespace-only value such as "  " is not empty, while "null " is.
     */
    public static boolean isEmptyValue(Object obj) {
        if (obj == null)
            return true;
        return (obj.toString().equals("") || obj.toString().trim()
                .equals("null")) ? true : false;
    }

    /**
     * Matches a process named exactly like the package, so other processes of the app with a
     * ":suffix" name are ignored; only IMPORTANCE_FOREGROUND counts.
     */
    public static boolean isAppInForeground(Context cxt) {
        ActivityManager am = (ActivityManager) cxt.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = cxt.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when every bit of 0x100000 is set in the intent's flags; a null intent gives
     * false.
     */
    public static boolean hasMultiTaskFlag(Intent paramIntent) {
        return (paramIntent != null)
                && ((paramIntent.getFlags() & 0x100000) == 0x100000);
    }

    /**
     * Returns the cached record only when its saved date equals today as yyyyMMdd and its uid
     * equals the current user ID; otherwise it returns null, including when nothing is cached.
     */
    public static SignInfo getTodaySignInfo() {
        SignInfo signInfo = loadSignInfo();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDate = sdf.format(Calendar.getInstance().getTime());

        if (signInfo == null || signInfo.date == null
                || !signInfo.date.equals(currentDate)
                || signInfo.uid == null
                || !signInfo.uid.equals(UserCenterHelper.fetchUserId(OPPOMarketApplication.appContext))) {
            signInfo = null;
        }
        return signInfo;
    }

    /**
     * The version code as text, "0" when the lookup fails.
     */
    public static String getAppVersionCode(Context context) {
        return String.valueOf(getVersionCode(context, context.getPackageName()));
    }

    public static String getAppVersionName(final Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Both ends are inclusive and reversed bounds are swapped, so randomInRange(20, 360) and
     * randomInRange(360, 20) both give 20 to 360. Math.random() is below 1, so the product floors
     * to a value from 0 to max - min.
     */
    public static int randomInRange(int min, int max) {
        int distance = 0;
        if (min > max) {
            distance = min;
            min = max;
            max = distance;
        }

        return (int) (Math.random() * (max - min + 1)) + min;
    }

    /**
     * Trims, parses as long and casts to int, which keeps only the low 32 bits, so "ffffffff" in
     * radix 16 gives -1. Null or unparsable text gives defValue.
     */
    public static int parseIntOrDefault(int radix, String value,
                                        int defValue) {
        if (value != null) {
            try {
                return (int) Long.parseLong(value.trim(), radix);
            } catch (NumberFormatException e) {
            }
        }
        return defValue;
    }

    public static void refreshUpdateBadge(Context context) {
        // Passing true means a non-zero automatic-update count also schedules the next auto-update
        // alarm.
        updateUpgradeBadge(context, true);
    }

    public static void runBackgroundTask(Context context) {

        // Starts a new UsageSyncTask only while the task's static running flag is false.
        if (!UsageSyncTask.running) {
            new UsageSyncTask().execute();
        }
    }

    /**
     * The file name is the Base64 of the URL bytes plus the suffix from the URL's last dot (".jpg"
     * when there is no dot past index 0), placed in getTempDir. The same URL always maps to the
     * same file. The result is null when there is no URL, the SD card is not mounted, or the temp
     * dir is null.
     */
    public static File getImageCacheFile(Context context, ImageItem imageItem) {
        File file = null;
        if (imageItem != null && imageItem.url != null && NetworkUtils.isSdCardMounted()) {
            int dotIndex = imageItem.url.lastIndexOf(".");
            String suffix = dotIndex > 0 ? imageItem.url.substring(dotIndex) : ".jpg";
            String name = new String(Base64.encodeBase64(imageItem.url.getBytes()));
            File tempDir = getTempDir(context);
            file = tempDir == null ? null : new File(tempDir, name + suffix);
        }
        return file;
    }

    /**
     * The temp-dir file for an icon whose URL is carried in packageName, named the same way as
     * getImageCacheFile names it.
     */
    public static File getCoverFile(Context context, AppIconInfo info) {
        File file = null;
        if (info != null && info.packageName != null && NetworkUtils.isSdCardMounted()) {
            int dotIndex = info.packageName.lastIndexOf(".");
            String suffix = dotIndex > 0 ? info.packageName.substring(dotIndex) : ".jpg";
            String name = new String(Base64.encodeBase64(info.packageName.getBytes()));
            File tempDir = getTempDir(context);
            file = tempDir == null ? null : new File(tempDir, name + suffix);
        }
        return file;
    }

    /**
     * Scale factors are target size over actual size per axis, e.g. 200x100 scaled to 100x100
     * gives sx 0.5 and sy 1.0, with filtering on; a null bitmap gives null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int scaleWidth, int scaleHeight) {
        Bitmap resizedBitmap = null;
        if (bitmap != null) {
            int destWidth = bitmap.getWidth();
            int destHeight = bitmap.getHeight();
            float sx = ((float) scaleWidth / destWidth);
            float sy = ((float) scaleHeight / destHeight);
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy);
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    destWidth, destHeight, matrix, true);
        }
        return resizedBitmap;
    }

    /**
     * Only on special-ROM wifi or mobile data, and only when paramLong is above 5120, does the
     * result come from isOutOfRangeRemind; otherwise it is false. Example: 6000 on mobile data
     * returns the preference, and 4000 returns false.
     */
    public static boolean shouldDownloadLargeFile(Context context, long paramLong) {
        if ((NetworkUtils.isWifiOnSpecialRom(context))
                || (NetworkUtils.isMobileConnected())) {
            if (paramLong <= 5120L) {
                return false;
            }
        } else {
            return false;
        }
        return AppPreferences.isOutOfRangeRemind(context);
    }

    /**
     * Reads one serialized object from pageCache/<fileName><index>.class, the name writePageCache
     * uses. Any failure (missing file, corrupt data, changed class) deletes the file if present,
     * so it is not read again, and throws ProductException to the caller.
     */
    public static Object readPageCache(Context context, String fileName, int index) throws ProductException {
        String hcacheDirStr = getMarketDir(context).getPath() + File.separator
                + "pageCache" + File.separator + fileName + index + ".class";
        File cacheFile = new File(hcacheDirStr);

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(cacheFile));
            return ois.readObject();
        } catch (Exception e) {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            e.printStackTrace();
            throw new ProductException();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file in 2 KB chunks. It returns null when the file is missing (logged) or on
     * any read error; an empty file gives a zero-length array, which loadSignInfo treats as
     * nothing stored.
     */
    public static byte[] readPageCacheBytes(Context context, String fileName) {
        String hcacheDirStr = getMarketDir(context).getPath() + File.separator
                + "pageCache" + File.separator + fileName;
        FileInputStream fileInputStream = null;
        byte[] result = null;
        ByteArrayOutputStream bos = null;
        try {
            fileInputStream = new FileInputStream(hcacheDirStr);
            bos = new ByteArrayOutputStream();
            int len = 0;
            byte[] buf = new byte[2048];
            while ((len = fileInputStream.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            result = bos.toByteArray();

        } catch (FileNotFoundException e) {
            AppLog.logTimestamped("market", "缓存文件不存在");
        } catch (Exception e) {
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Returns 0 when the package is not found or the lookup fails, and logs the code on success.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
            AppLog.logTimestamped("market", "versionCode : " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns "" when the lookup fails; an installed package without a versionName gives null.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            AppLog.logTimestamped("market", "versionName : " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * True when the stored appraisal date is not today's yyyyMMdd or either date is empty, or when
     * the current and stored user IDs differ or either is empty; false only when both match.
     */
    public static boolean isDateChanged() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        String lastDate = AppPreferences
                .getAppraisalLastPointTime(OPPOMarketApplication.appContext);

        if (isEmptyValue(currentDate) ||
                isEmptyValue(lastDate) ||
                (!currentDate.equals(lastDate))) {
            return true;
        }

        String currentId = UserCenterHelper.fetchUserId(OPPOMarketApplication.appContext);
        String lastId = AppPreferences.getAppraisalLastPointUid(
                OPPOMarketApplication.appContext);

        if (isEmptyValue(currentId) ||
                isEmptyValue(lastId) ||
                (!currentId.equals(lastId))) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" for a null intent, but null when the intent lacks the extra.
     */
    public static String getPathNodes(Intent paramIntent) {
        return paramIntent == null ? ""
                : paramIntent.getStringExtra("extra.key.path_nodes");
    }

    /**
     * Active only when the save-flow preference is on, the device is not on wifi per
     * isWifiOnNormalRom, and a network is available.
     */
    public static boolean isSaveFlowModeActive(Context context) {
        if (AppPreferences.isSaveFlowEnabled(context)
                && (!NetworkUtils.isWifiOnNormalRom(context))
                && NetworkUtils.isNetworkAvailable(context
                .getApplicationContext())) {
            AppLog.logInfo("save flow mode");
            return true;
        }
        return false;
    }

    public static String getExtUserId(Context context) {
        // Calls saveSsoIdAndGetSessionHeader twice, once for the log line and once for the return
        // value, in the same way getExtSystemId does.
        AppLog.logTimestamped("market", "Ext_User:" + HeaderProvider.saveSsoIdAndGetSessionHeader(context,
                String.valueOf(UserCenterHelper.fetchUserId(context))));
        return HeaderProvider.saveSsoIdAndGetSessionHeader(context,
                String.valueOf(UserCenterHelper.fetchUserId(context)));
    }

    /**
     * Tomorrow at a random hour from 8 to 11 and a random minute; seconds are kept, and the
     * lenient Calendar rolls the day into the next month when needed.
     */
    public static long getNextDayMorningTime() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DAY_OF_MONTH,
                now.get(Calendar.DAY_OF_MONTH) + 1);

        int hour = randomInRange(8, 11);
        int mimute = randomInRange(00, 59);

        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, mimute);

        return now.getTimeInMillis();
    }

    /**
     * Counts above 99 are sent as 100. The provider call is skipped when the count equals the last
     * one sent; appBadgeCount starts at -1, so the first call always sends. The cache is updated
     * before the call, so a failed call is not retried for the same count, and NoSuchFieldError is
     * caught along with exceptions.
     */
    private static void updateAppBadge(Context context, int size) {
        if (size > 99)
            size = 100;
        if (appBadgeCount != size) {
            appBadgeCount = size;
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("app_badge_count", size);
                context.getApplicationContext().getContentResolver()
                        .call(Uri.parse("content://com.android.badge/badge"),
                                "setAppBadgeCount", null, bundle);
            } catch (Exception | NoSuchFieldError e) {
            }
        }
    }

    /**
     * 0 means not yet measured; the first measured size is then kept for the life of the process.
     */
    private static int screenWidthCache = 0;
    private static int screenHeightCache = 0;

    /**
     * Unlike getScreenWidth, later display size changes are not picked up, and exceptions reach
     * the caller.
     */
    public static int getCachedScreenWidth(Context context) {
        if (screenWidthCache == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenWidthCache = displayMetrics.widthPixels;
        }
        return screenWidthCache;
    }

    public static int getCachedScreenHeight(Context context) {
        if (screenHeightCache == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenHeightCache = displayMetrics.heightPixels;
        }
        return screenHeightCache;
    }

    /**
     * Builds "model/release/app name/version" with the model URL-encoded, so spaces become "+".
     * The version is "1.0.0" when the package has no versionName; if the lookup throws, appVersion
     * stays null and appears as "null".
     */
    public static String getUserAgent(Context context) {
        String appVersion = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;

            if (appVersion == null) {
                appVersion = "1.0.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final StringBuilder sb = new StringBuilder();
        sb.append(URLEncoder.encode(Build.MODEL))
                .append('/').append(Build.VERSION.RELEASE)
                .append('/').append(context.getString(R.string.useragent_app_name))
                .append('/').append(appVersion);

        return sb.toString();
    }

    public static boolean isEqualToTwo(String paramString) {
        return String.valueOf(2).equals(paramString);
    }

    /**
     * If Market is absent and the legacy KeKeMarket folder exists, the external root is created,
     * the legacy folder is renamed to Market, and the legacy tree is deleted when the rename
     * succeeds. If both folders exist, the legacy one is deleted without copying anything from it.
     */
    public static void migrateLegacyDir() {
        String legacyDirStr = AppConfig.externalStorageDir + File.separator + "KeKeMarket"
                + File.separator;
        String dirStr = AppConfig.externalStorageDir + File.separator + "Market"
                + File.separator;

        File dir = new File(dirStr);
        File legacyDir = new File(legacyDirStr);

        if (!dir.exists() && legacyDir.exists()) {
            String externalDir = Environment.getExternalStorageDirectory() + File.separator;
            MarketFileUtils.createDirectory(externalDir);

            File targetDir = MarketFileUtils.getExistingFile(externalDir);
            if (legacyDir != null && legacyDir.exists()
                    && targetDir != null
                    && renameIfMissing(legacyDirStr, targetDir.getAbsolutePath() + File.separator + "Market")) {

                MarketFileUtils.deleteRecursively(legacyDir);
            }
        } else if (legacyDir.exists()) {
            MarketFileUtils.deleteRecursively(legacyDir);
        }
    }

    /**
     * Migration must run first: renameIfMissing renames only while Market does not exist, so
     * creating Market beforehand would make migrateLegacyDir delete the legacy folder instead of
     * moving it.
     */
    public static void initMarketDirs() {
        MarketUtils.migrateLegacyDir();
        ensureDirExists(AppConfig.externalStorageDir + File.separator + "Market" + File.separator);
        ensureDirExists(AppConfig.externalStorageDir + File.separator + "Market" + File.separator + "temp");
        ensureDirExists(AppConfig.externalStorageDir + File.separator + "Market" + File.separator + "application");
        ensureDirExists(AppConfig.externalStorageDir + File.separator + "Market" + File.separator + "pageCache");
    }

    /**
     * Resolves the package's launcher activity; for one particular package name it retries with an
     * alternate package when nothing resolves. It then starts the first match in a new task with
     * RESET_TASK_IF_NEEDED. An empty result makes list.get(0) throw, which is caught, so nothing
     * starts.
     */
    public static void launchPackage(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if ("com.oppo.filemanager".equals(packageName) && list.size() == 0) {
                intent.setPackage("com.coloros.filemanager");
                list = context.getPackageManager().queryIntentActivities(intent, 0);
            }
            ResolveInfo info = list.get(0);
            intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The external storage root; getMarketDir, the Wallpapers folder and the backup folder are all
     * built from it.
     */
    public static File getExternalDir(Context context) {
        File file = null;
        try {
            file = Environment.getExternalStorageDirectory();
        } catch (Exception e) {
            file = Environment.getExternalStorageDirectory();
        }
        return file;
    }

    /**
     * Only the path text; nothing is created here, and listTempFiles lists it.
     */
    public static String getTempDirPath(Context context) {
        return getMarketDir(context).getPath()
                + File.separator + "temp";
    }

    /**
     * With the SD card mounted, it returns Market/temp, created if needed, with a ".nomedia" file
     * so the media scanner skips it; otherwise it returns the app's internal cache dir. It returns
     * null when anything throws.
     */
    public static File getTempDir(Context context) {
        File directory = null;
        try {
            if (NetworkUtils.isSdCardMounted()) {
                directory = new File(MarketUtils.getMarketDir(context), "temp");
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File nomedia = new File(directory, ".nomedia");

                if (!nomedia.exists()) {

                    try {
                        nomedia.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                directory = context.getCacheDir();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            directory = null;
        }
        return directory;
    }

    /**
     * The Market folder on external storage, the parent of pageCache, temp, application, .private
     * and .forceApp; it is not created here.
     */
    public static File getMarketDir(Context context) {
        return new File(MarketUtils.getExternalDir(context), "Market");
    }

    /**
     * Creates ".forceApp" under Market with a ".nomedia" file; unlike getTempDir, it does not
     * check whether the SD card is mounted.
     */
    public static File getForceAppDir(Context context) {
        File directory = null;
        directory = new File(MarketUtils.getMarketDir(context), ".forceApp");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File nomedia = new File(directory, ".nomedia");

        if (!nomedia.exists()) {

            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory;
    }

    /**
     * Type 0 maps to Market/application, 1 to the ThemePaths themes folder, 2 to Market/ringtone,
     * and 3 to Wallpapers at the external root rather than under Market; any other value falls
     * back to application. The folder is created if missing.
     */
    public static File getDirectoryForType(Context context, int type) {
        File file = null;

        switch (type) {
            case 0:
                file = new File(MarketUtils.getMarketDir(context), "application");
                break;
            case 1:
                file = new File(ThemePaths.getThemesDir());
                break;
            case 2:
                file = new File(MarketUtils.getMarketDir(context), "ringtone");
                break;
            case 3:
                file = new File(MarketUtils.getExternalDir(context), "Wallpapers");
                break;
            default:
                file = new File(MarketUtils.getMarketDir(context), "application");
                break;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * -1 in appBadgeCount means no badge count has been sent yet; -1 in density means it has not
     * been read.
     */
    private static int appBadgeCount = -1;
    private static float density = -1F;

    /**
     * Calls getInitialDisplayDensity on the window manager service through ReflectUtil, passing
     * defaultDensity as the single int argument. Any Throwable, including a missing method, gives
     * -1.
     */
    public static int getDisplayDensityReflect(Context context, int defaultDensity) {
        int result = -1;
        try {
            IWindowManager mWm = IWindowManager.Stub.asInterface(ServiceManager.checkService(Context.WINDOW_SERVICE));
            Class<?>[] paramsType = new Class<?>[1];
            paramsType[0] = int.class;
            Object[] params = new Object[1];
            params[0] = Integer.valueOf(defaultDensity);
            result = (Integer) ReflectUtil.invokeMethod(mWm, "getInitialDisplayDensity", paramsType, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads density once from the default display and returns the cached value on later calls.
     */
    public static float getDisplayDensity(final Context context) {
        if (-1F == density) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(displayMetrics);
            density = displayMetrics.density;
        }
        return density;
    }

    /**
     * Runs only above API level M. It puts the initial display density, fetched with argument 0,
     * into the resources configuration when that density is positive; errors are only printed.
     */
    public static void restoreDisplayDensity(Context context) {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                Configuration cfg = context.getResources().getConfiguration();
                int initialDp = getDisplayDensityReflect(context, 0);
                if (initialDp > 0) {
                    cfg.densityDpi = initialDp;
                    context.getResources().updateConfiguration(cfg, context.getResources().getDisplayMetrics());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Replaces any pending 30-day alarm (same action, request code 0) with one exact alarm
     * delayTime ms from now. The log line reads the clock again, so the logged time may differ by
     * a few milliseconds.
     */
    public static void scheduleThirtyDayReminder(Context context, long delayTime) {

        Intent intent = new Intent("com.ixlalor.market.ALARM.30day");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        setAlarmCompat(alarmManager, System.currentTimeMillis() + delayTime, pendingIntent);
        AppLog.logTimestamped("automatic", "30天提醒：" + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + delayTime)));
    }

    /**
     * Same pattern as the 30-day reminder, with its own action, so the two alarms never replace
     * each other.
     */
    public static void scheduleSevenDayReminder(Context context, long delayTime) {

        Intent intent = new Intent("com.ixlalor.market.ALARM.7day");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        setAlarmCompat(alarmManager, System.currentTimeMillis() + delayTime, pendingIntent);
        AppLog.logTimestamped("automatic", "7天提醒：" + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + delayTime)));
    }

    /**
     * Serializes obj to a "_tmp" file beside the target and renames it to
     * pageCache/<fileName><index>.class, the name readPageCache opens; pageCache is created if
     * missing. Errors are only printed, and no result is returned.
     */
    public static void writePageCache(Context context, String fileName, int index, Object obj) {
        String hcacheDirStr = getMarketDir(context).getPath() + File.separator
                + "pageCache" + File.separator + fileName + index + ".class";
        String cachepath = hcacheDirStr + "_tmp";
        String cacheDirStr = getMarketDir(context).getPath() + File.separator + "pageCache";
        File cacheDir = new File(cacheDirStr);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(cachepath));
            out.writeObject(obj);
            File cache = new File(cachepath);
            cache.renameTo(new File(hcacheDirStr));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Examples: 512 gives "512B", 2048 gives "2.00K", 204,800 gives "200.0K", 1,040,000 gives
     * "1016K", 5,242,880 gives "5.00M", and 2,147,483,648 gives "2.00G". All the threshold
     * products are int literals below Integer.MAX_VALUE.
     */
    public static String formatFileSize(long size) {
        String fileSizeString = null;
        if (size < 1024) {
            fileSizeString = String.valueOf(size) + "B";
        } else if (size < 1024 * 100) {
            DecimalFormat nf = new DecimalFormat("###0.00");
            fileSizeString = nf.format((float) size / 1024) + "K";
        } else if (size < 1024 * 1000) {
            DecimalFormat nf = new DecimalFormat("###0.0");
            fileSizeString = nf.format((float) size / 1024) + "K";
        } else if (size < 1024 * 1024) {
            DecimalFormat nf = new DecimalFormat("###0");
            fileSizeString = nf.format((float) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 100) {
            DecimalFormat nf = new DecimalFormat("###0.00");
            fileSizeString = nf.format((float) size / (1024 * 1024))
                    + "M";
        } else if (size < 1024 * 1024 * 1000) {
            DecimalFormat nf = new DecimalFormat("###0.0");
            fileSizeString = nf.format((float) size / (1024 * 1024))
                    + "M";
        } else if (size < 1024 * 1024 * 1024) {
            DecimalFormat nf = new DecimalFormat("###0");
            fileSizeString = nf.format((float) size / (1024 * 1024))
                    + "M";
        } else {
            DecimalFormat nf = new DecimalFormat("#######0.00");
            fileSizeString = nf.format((float) size / (1024 * 1024 * 1024))
                    + "G";
        }
        return fileSizeString;
    }

    /**
     * Same thresholds as formatFileSize except that 1 MB up to 100 MB shows no decimals (5,242,880
     * gives "5M") and gigabytes drop trailing zeros (2 GB gives "2G", 1.5 GB gives "1.5G").
     */
    public static String formatFileSizeShort(long size) {
        String fileSizeString = null;
        if (size < 1024) {
            fileSizeString = String.valueOf(size) + "B";
        } else if (size < 1024 * 100) {
            DecimalFormat nf = new DecimalFormat("###0.00");
            fileSizeString = nf.format((float) size / 1024) + "K";
        } else if (size < 1024 * 1000) {
            DecimalFormat nf = new DecimalFormat("###0.0");
            fileSizeString = nf.format((float) size / 1024) + "K";
        } else if (size < 1024 * 1024) {
            DecimalFormat nf = new DecimalFormat("###0");
            fileSizeString = nf.format((float) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 100) {
            DecimalFormat nf = new DecimalFormat("###0");
            fileSizeString = nf.format((float) size / (1024 * 1024))
                    + "M";
        } else if (size < 1024 * 1024 * 1000) {
            DecimalFormat nf = new DecimalFormat("###0.0");
            fileSizeString = nf.format((float) size / (1024 * 1024))
                    + "M";
        } else if (size < 1024 * 1024 * 1024) {
            DecimalFormat nf = new DecimalFormat("###0");
            fileSizeString = nf.format((float) size / (1024 * 1024))
                    + "M";
        } else {
            DecimalFormat nf = new DecimalFormat("#######0.##");
            fileSizeString = nf.format((float) size / (1024 * 1024 * 1024))
                    + "G";
        }
        return fileSizeString;
    }

    /**
     * Values below 10000 stay plain (9999 gives "9999"). Up to a million, one decimal of 万 is
     * shown: 123456 gives "12.3万". Up to a hundred million, the value is rounded to whole 万
     * (5,678,900 gives "568万"), and 99,995,000 rounds to 10000 and becomes "1亿". Larger values
     * show one decimal of 亿: 250,000,000 gives "2.5亿".
     */
    public static String formatCount(int count) {
        int decimal = 0;
        String unit = "";
        if (count >= 10000) {
            if (count < 1000000) {
                decimal = count % 10000 / 1000;
                count = count / 10000;
                unit = "万";
            } else if (count < 100000000) {
                count = Math.round(count / 10000.0F);
                if (count < 10000) {
                    unit = "万";
                } else {
                    count = 1;
                    unit = "亿";
                }
            } else {
                decimal = count % 100000000 / 10000000;
                count = count / 100000000;
                unit = "亿";
            }
        }
        return decimal == 0 ? count + unit : count + "." + decimal + unit;
    }

    /**
     * When parsing throws, the source text is returned unchanged.
     */
    public static CharSequence fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        CharSequence htmlContent = source;
        try {
            htmlContent = Html.fromHtml(source, imageGetter, tagHandler);
        } catch (Exception e) {

        }
        return htmlContent;
    }

    /**
     * Same fallback as fromHtml, also catching NoSuchFieldError.
     */
    public static CharSequence fromHtmlNoImage(String source) {
        CharSequence htmlContent = source;
        try {
            htmlContent = Html.fromHtml(source);
        } catch (NoSuchFieldError e) {

        } catch (Exception e) {

        }
        return htmlContent;
    }

    /**
     * Stores the bytes as pageCache/festivalImage; null data returns false without writing.
     */
    public static boolean setFestivalImageCache(Context context, byte[] data) {
        boolean result = false;
        if (data != null) {
            try {
                result = writeCacheFile(context, data, "festivalImage");
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logTimestamped("market", "set Festival Image Cache failed");
            }
        }
        return result;
    }

    /**
     * Parses the bytes stored by setFestivalImageCache through ResponseParser; any exception while
     * reading or parsing gives null.
     */
    public static FestivalImage getFestivalImageCache(Context context) {
        FestivalImage festivalImage = null;
        try {
            festivalImage = ResponseParser.parseFestivalImage(readPageCacheBytes(context, "festivalImage"));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logTimestamped("market", "get Festival Image Cache failed");
        }
        return festivalImage;
    }

    /**
     * Returns "" when there is no wifi manager or no connection info; otherwise whatever
     * getMacAddress reports.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = null;
        WifiInfo info = null;
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        info = wifi == null ? null : wifi.getConnectionInfo();
        return info != null ? info.getMacAddress() : "";
    }

    /**
     * nextInt() % 2 is -1, 0 or 1, and abs folds -1 into 1, so the result is 0 or 1.
     */
    public static int getRandomZeroOrOne() {
        Random random = new Random();
        return Math.abs(random.nextInt() % 2);
    }

    /**
     * Rebuilds the URL with user parameters first and the original query last. A numeric user ID
     * goes into uId with an empty uToken; any other ID sets uId=0 and puts the URL-encoded ID in
     * uToken. Example: "/p?a=1" with user "123" gives "/p?uId=123&uToken=&imei=<channel>&a=1".
     * Only the text between the first and second "?" is kept as the query.
     */
    public static String appendUserParams(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] urlAry = url.split("\\?");

            String userId = UserCenterHelper.fetchUserId(context);
            StringBuilder sb = new StringBuilder();
            sb.append(urlAry[0]);

            if (AppConfig.integerPattern.matcher(userId).matches()) {
                sb.append("?uId=").append(userId);
                sb.append("&uToken=");
            } else {
                sb.append("?uId=0");
                try {
                    sb.append("&uToken=").append(
                            URLEncoder.encode(userId, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append("&uToken=").append(userId);
                }
            }

            sb.append("&imei=").append(NetworkUtils.getAppChannel(context));

            if ((urlAry.length > 1) && (urlAry[1] != null)
                    && (urlAry[1].trim().length() > 0)) {
                sb.append("&" + urlAry[1]);
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * Replaces four characters with percent escapes, e.g. "a b[1]" becomes "a%20b%5B1%5D"; other
     * characters are left as they are.
     */
    public static String escapeUrl(String url) {
        return url.replace(" ", "%20").replace("[", "%5B").replace("]", "%5D").replace("|", "%7C");
    }

    /**
     * Resolves the host through DNS and blocks the calling thread; a null URL or an unknown host
     * gives null.
     */
    public static String getHostAddress(URL url) {
        if (url != null) {
            try {
                return InetAddress.getByName(url.getHost()).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Trims, then parses; null or unparsable text gives 0.
     */
    public static float parseFloatSafe(String value) {
        float floatValue = 0.0F;
        if (value != null) {
            try {
                floatValue = Float.parseFloat(value.trim());
            } catch (NumberFormatException nfe) {
            }
        }

        return floatValue;
    }

    /**
     * Decimal parse with default 0, through parseIntSafe.
     */
    public static int parseDecimalInt(String value) {
        return parseIntSafe(10, value);
    }

    public static int parseIntSafe(int radix, String value) {
        return parseIntOrDefault(radix, value, 0);
    }

    /**
     * With no current intent, only the next node is stored; with an empty next node, the current
     * path is copied as it is; otherwise the two are joined, e.g. "home-list" and "detail" give
     * "home-list-detail".
     */
    public static Intent appendPathNode(Intent intent, Intent currentIntent,
                                        String nextNodeValue) {
        if (currentIntent == null) {
            return intent.putExtra("extra.key.path_nodes", nextNodeValue);
        }
        if (isEmptyValue(nextNodeValue)) {
            return intent.putExtra("extra.key.path_nodes",
                    currentIntent.getStringExtra("extra.key.path_nodes"));

        }
        return intent.putExtra("extra.key.path_nodes",
                joinWithDash(currentIntent.getStringExtra("extra.key.path_nodes"),
                        nextNodeValue));

    }

    /**
     * Returns "a-b" for "a" and "b", or the one non-empty value; when both are empty it returns
     * s2.
     */
    public static String joinWithDash(String s1, String s2) {
        return isEmptyValue(s1) ? s2 : (isEmptyValue(s2) ? s1
                : s1 + "-" + s2);
    }

    /**
     * Appends the FeatureNames name for nodeId; an id with no name leaves pathNodes unchanged.
     */
    public static String appendNodeName(String pathNodes, int nodeId) {
        String nodeName = FeatureNames.getName(nodeId);
        return nodeName != null ? joinWithDash(pathNodes, nodeName) : pathNodes;
    }

    public static Intent setPathNodes(Intent intent,
                                      String pathStr) {
        // Overwrites any existing path-nodes extra rather than joining.
        return intent.putExtra("extra.key.path_nodes", pathStr);
    }

    /**
     * Each unit applies only when the value is strictly above it: 1536 gives "1.5K/S", 3,145,728
     * gives "3.0M/S", and exactly 1024 stays "1024.0B/S".
     */
    public static String formatSpeed(double avgNetSpeed) {
        String unit = "B/S";
        float gb = 1024 * 1024 * 1024;
        if (avgNetSpeed / gb > 1) {
            unit = "G/S";
            avgNetSpeed = avgNetSpeed / gb;
        } else {
            float mb = 1024 * 1024;
            if (avgNetSpeed / mb > 1) {
                unit = "M/S";
                avgNetSpeed = avgNetSpeed / mb;
            } else {
                float kb = 1024;
                if (avgNetSpeed / kb > 1) {
                    unit = "K/S";
                    avgNetSpeed = avgNetSpeed / kb;
                }
            }
        }
        DecimalFormat nf = new DecimalFormat("######0.0");
        return nf.format(avgNetSpeed) + unit;
    }

    public static double bytesToDouble(byte[] paramArrayOfByte) {
        // Little-endian: byte 0 is the lowest. Each widened byte is sign-extended, and the mask
        // after each OR clears those extension bits before the next byte, so this reverses
        // doubleToBytes exactly.
        return Double.longBitsToDouble(((((((paramArrayOfByte[0] & 0xffL
                | (long) paramArrayOfByte[1] << 8) & 0xffffL
                | (long) paramArrayOfByte[2] << 16) & 0xffffffL
                | (long) paramArrayOfByte[3] << 24) & 0xffffffffL
                | (long) paramArrayOfByte[4] << 32) & 0xffffffffffL
                | (long) paramArrayOfByte[5] << 40) & 0xffffffffffffL
                | (long) paramArrayOfByte[6] << 48) & 0xffffffffffffffL
                | (long) paramArrayOfByte[7] << 56);
    }

    public static byte[] doubleToBytes(double paramDouble) {
        // Stores the bits lowest byte first; each cast keeps the low 8 bits, and the shift moves
        // the next byte down, so the sign of the shift never reaches the stored bytes.
        byte[] arrayOfByte = new byte[8];
        long l = Double.doubleToLongBits(paramDouble);
        for (int i = 0; i < 8; i++) {
            arrayOfByte[i] = (byte) (int) l;
            l >>= 8;
        }
        return arrayOfByte;
    }

    public static double parseDoubleSafe(String value) {
        double dbValue = 0.0D;
        if (value != null) {
            try {
                dbValue = Double.parseDouble(value.trim());
            } catch (NumberFormatException nfe) {
            }
        }
        return dbValue;
    }

    public static long parseLongSafe(String value) {
        long longValue = 0L;
        if (value != null) {
            try {
                longValue = Long.parseLong(value.trim());
            } catch (NumberFormatException nfe) {
            }
        }

        return longValue;
    }

    /**
     * Creates the backup folder named by the string resource at the external root, and its "apk"
     * child, when missing.
     */
    public static File getBackupApkDir(Context context) {
        File backupDir = new File(getExternalDir(context), context.getString(
                R.string.download_dir_my_backup));

        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }

        File file = new File(backupDir, "apk");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String[] listBackupApks(Context context) {
        // Returns only the names that ApkFileFilter accepts, not full paths.
        return getBackupApkDir(context).list(new ApkFileFilter());
    }

    /**
     * Adds a fixed offset, e.g. 25 becomes 10,000,025; decodeId reverses it exactly.
     */
    public static long encodeId(long categoryId) {
        return APPLICATION_CATEGORY_UPPER_BOUND + categoryId;
    }

    public static long decodeId(long categoryId) {
        return categoryId - APPLICATION_CATEGORY_UPPER_BOUND;
    }

    /**
     * The offset shared by encodeId and decodeId.
     */
    private static final long APPLICATION_CATEGORY_UPPER_BOUND = 10000000L;

    /**
     * Same rules as appendPathNode, reading the current path from a Bundle instead of an Intent.
     */
    public static Intent appendPathNodeFromBundle(Intent intent,
                                                  Bundle bundle, String node) {
        if (bundle == null) {
            return intent.putExtra("extra.key.path_nodes", node);
        }
        if (isEmptyValue(node)) {
            return intent.putExtra("extra.key.path_nodes",
                    bundle.getString("extra.key.path_nodes"));
        }
        return intent.putExtra("extra.key.path_nodes",
                joinWithDash(bundle.getString("extra.key.path_nodes"),
                        node));
    }

    /**
     * Returns "" for a null intent, but null when the extra is absent.
     */
    public static String getNodeExtra(Intent intent) {
        return intent == null ? "" : intent.getStringExtra("extra.key.node");
    }

    /**
     * A null value gives an empty array. If UTF-8 were unsupported, the fallback uses
     * DataOutputStream.writeUTF, which writes modified UTF-8 after a two-byte length, and drops
     * those two bytes.
     */
    public static byte[] stringToUtf8Bytes(String value) {
        byte[] byteArray = null;

        if (value == null) {
            byteArray = new byte[0];
        } else {
            try {
                byteArray = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    dataOutputStream.writeUTF(value);
                    byte[] byteArray2 = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    dataOutputStream.close();
                    byteArray = new byte[byteArray2.length - 2];
                    System.arraycopy(byteArray2, 2, byteArray, 0, byteArray.length);
                } catch (IOException ex) {
                    byteArray = new byte[0];
                }
            }
        }

        return byteArray;
    }

    /**
     * Returns "" for null input or an unsupported charset; an offset or length outside the array
     * throws.
     */
    public static String bytesToUtf8String(byte[] from, int offset, int length) {
        String result = "";
        try {
            result = from == null ? "" : new String(from, offset, length, "UTF-8");

        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    public static String bytesToUtf8(byte[] from) {
        return from == null ? "" : bytesToUtf8String(from, 0, from.length);
    }

    /**
     * Returns the HMAC-SHA1 as 40 lowercase hex characters, or null when the Mac cannot be
     * obtained or initialized.
     */
    public static String hmacSha1Hex(byte[] value, byte[] key) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA1");
        String digestString = null;

        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
        } catch (Exception e) {
            return digestString;
        }
        digestString = bytesToHex(mac.doFinal(value));

        return digestString;
    }

    /**
     * Server environment 0 reads the release key, 1 and 2 read the test key, 3 reads the gamma
     * key, and any other value keeps the release key read first.
     */
    public static String getAppKeySecret(Context context) {
        String appKey = MarketUtils.getMetaData(context, "uc_AppKeySecret_release");
        switch (AppConfig.serverEnv) {
            case 0:
                appKey = MarketUtils.getMetaData(context, "uc_AppKeySecret_release");
                break;
            case 1:
                appKey = MarketUtils.getMetaData(context, "uc_AppKeySecret_test");
                break;
            case 2:
                appKey = MarketUtils.getMetaData(context, "uc_AppKeySecret_test");
                break;
            case 3:
                appKey = MarketUtils.getMetaData(context, "uc_AppKeySecret_gamma");
                break;
            default:
                break;
        }
        return appKey;
    }

    /**
     * Picks the next window from the current hour: 6–11 gives 12–17 today, 12–17 gives 18–23
     * today, 18–23 gives 6–11 tomorrow, and 0–5 gives 6–11 today. Example: at 14:xx the result is
     * today between 18 and 23.
     */
    public static long getNextRandomTime() {
        Calendar now = Calendar.getInstance();
        int curhour = now.get(Calendar.HOUR_OF_DAY);
        int hour = 7;

        int mimute = randomInRange(0, 59);
        if (curhour >= 6 && curhour < 12) {// 6-12 -12-17
            hour = randomInRange(12, 17);
        } else if (curhour >= 12 && curhour < 18) {// 12-18 18-23
            hour = randomInRange(18, 23);
        } else if (curhour >= 18 && curhour < 24) {// 18-24 6-11
            now.set(Calendar.DAY_OF_MONTH,
                    now.get(Calendar.DAY_OF_MONTH) + 1);
            hour = randomInRange(6, 11);
        } else {// 0-6 6-11
            hour = randomInRange(6, 11);
        }

        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, mimute);

        return now.getTimeInMillis();
    }

    /**
     * For a status-5 record that isEntryVisible rejects, it checks the file on disk. Finished
     * records use localFilePath and others use path plus fileName. If storage is mounted and
     * present but the file is gone, the record is dropped from the store (and from
     * DownloadService's cached task map for type 2) and false is returned. In every other case,
     * finished records are cleaned up through removeFinishedTask and true is returned.
     */
    public static boolean checkDownloadFileExists(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo != null
                && downloadInfo.status == 5
                && !isEntryVisible(downloadInfo)) {
            File entryFile = new File(downloadInfo.path + File.separator + downloadInfo.fileName);

            if (isDownloadCompletedAndInstalled(downloadInfo)) {
                entryFile = new File(downloadInfo.localFilePath);
            }

            if (entryFile != null
                    && NetworkUtils.isSdCardMounted()
                    && MarketUtils.getExternalDir(context)
                    .exists()) {
                if (!entryFile.exists()) {
                    if (downloadInfo.type == 2) {
                        DownloadService.getCachedTaskMap().remove(
                                Long.valueOf(downloadInfo.pid));
                    }
                    MarketCacheStore.removeDownload(context, downloadInfo.pid);
                    return false;
                }
            }
        }
        removeFinishedTask(context, downloadInfo);
        return true;

    }

    /**
     * Visible means type 0, or type 1 in category 9 with fileType other than 2.
     */
    public static boolean isEntryVisible(DownloadInfo downloadInfo) {
        return (downloadInfo != null) && ((downloadInfo.type == 0)
                || ((downloadInfo.type == 1)
                && (downloadInfo.topCategoryId == 9)
                && (downloadInfo.fileType != 2)));
    }

    /**
     * Returns an empty array when the path is empty, the folder is absent, or anything throws.
     */
    public static File[] listTempFiles(Context context) {
        try {
            String tempDir = getTempDirPath(context);
            if (TextUtils.isEmpty(tempDir)) {
                return new File[0];
            } else {
                File file = new File(tempDir);
                if (file.exists()) {
                    return file.listFiles();
                } else {
                    return new File[0];
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new File[0];
    }

    /**
     * Package of the front task's top activity, or null when no task is reported.
     */
    public static String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            return runningTaskInfos.get(0).topActivity.getPackageName();
        } else {
            return null;
        }
    }

}
