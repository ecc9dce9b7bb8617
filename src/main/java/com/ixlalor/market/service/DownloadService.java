/*
 * Runs the download manager as a background service. Static helpers turn UI requests into intents
 * that carry a pid and a command code in extra.key.start, and onStartCommand passes each intent to
 * its own IntentHandlerThread, which creates or updates the stored DownloadInfo and queues a
 * DownloadThread. startDownloadThreads moves queued threads into runningThreadMap while fewer than
 * two run. Most DownloadListener callbacks from those threads go through dispatchEvent onto one
 * HandlerThread. Finished packages pass through a one-at-a-time install queue guarded by queueLock
 * and are installed by InstallRunnable under a timeout timer, while shared static id lists track
 * which pids the user touched and which wait for a network change.
 */
package com.ixlalor.market.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.PublicDialogActivity;
import com.ixlalor.market.activity.SizeLimitActivity;
import com.ixlalor.market.download.DownloadThread;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.DownloadListener;
import com.ixlalor.market.download.InstallObserver;
import com.ixlalor.market.download.LogFileWriter;
import com.ixlalor.market.download.LogQueue;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.gift.GiftDao;
import com.ixlalor.market.listener.ProgressListener;
import com.ixlalor.market.model.PidMapping;
import com.ixlalor.market.model.SearchResultExtItem;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.notification.NotificationActionDownloadFailed;
import com.ixlalor.market.notification.NotificationActionDownloadFailedNetwork;
import com.ixlalor.market.notification.NotificationActionDownloadFailedNoSpace;
import com.ixlalor.market.notification.NotificationActionDownloadFailedSdcardNoExist;
import com.ixlalor.market.notification.NotificationActionDownloadSuccess;
import com.ixlalor.market.notification.NotificationActionOpenFile;
import com.ixlalor.market.notification.NotificationActionOpenTheme;
import com.ixlalor.market.notification.NotificationReceiver;
import com.ixlalor.market.out.PreDownloadHandler;
import com.ixlalor.market.out.PreDownloadManager;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.MarketNotificationHelper;
import com.ixlalor.market.util.JsonMapUtils;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.RecordDao;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ReflectUtil;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.UserCenterHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Besides being a Service, this class is the DownloadListener handed to each DownloadThread it
 * creates, so state and progress callbacks from those threads come back here.
 */
@SuppressLint("NewApi")
public class DownloadService extends Service implements DownloadListener {
    /**
     * Two static status listeners. notifyStatusChange calls both, after any cache reload.
     * setPrimaryListener also turns statusCheckEnabled off.
     */
    private static StatusChangeListener primaryListener;
    private static StatusChangeListener secondaryListener;
    private static ProgressListener progressListener;
    /**
     * Upgrade-list entries keyed by pid, rebuilt by loadSourceInfo on create and on status code
     * 15. A pid's presence here makes isSpaceInsufficient consider the patch size and lets
     * startDownloadThreads send its context request.
     */
    private static HashMap<Long, AppDownloadItem> sourceInfoMap = new HashMap<>();
    /**
     * Stored downloads keyed by pid. loadTaskMap rebuilds it on create and on status code 14, and
     * getCachedTaskMap can rebuild it once lazily.
     */
    private static HashMap<Long, DownloadInfo> cachedTaskMap = new HashMap<>();
    /**
     * Pids the user paused or cancelled, recorded by markActiveId. markAutoResume skips any pid
     * listed here, and removeActiveId takes the pid out again on the next explicit start.
     */
    private static List<Long> activeIds = new ArrayList<>();
    /**
     * Pids waiting for the next onNetStateChange, which restarts each valid one and then clears
     * the list. It is copy-on-write, so other threads can add while it is being iterated.
     */
    private static List<Long> pendingNetIds = new CopyOnWriteArrayList<>();
    /**
     * Pids started automatically, either by onNetStateChange or as auto-updates. resumeAutoPaused
     * moves all of them back into pendingNetIds.
     */
    private static List<Long> autoStartedIds = new CopyOnWriteArrayList<>();
    /**
     * Pids that restart first on the next network change. markAutoResume keeps this list to at
     * most two entries.
     */
    private static List<Long> autoResumeIds = new CopyOnWriteArrayList<>();
    /**
     * Pids started as auto-updates during this service's life. isAutoDownload reads it, and
     * onCreate and onDestroy clear it.
     */
    static List<Long> automaticIds = new ArrayList<>();
    /**
     * Allows getCachedTaskMap one lazy reload. It turns false after that first reload.
     */
    private static boolean cacheLoaded = true;
    /**
     * Gate for installPatchTask. setStatusCheckEnabled sets it, and setPrimaryListener resets it.
     */
    private static boolean statusCheckEnabled = false;
    /**
     * Guards pendingTasks and installingIds together, so processQueue checks for a free install
     * slot and takes the next task as one step.
     */
    static Object queueLock = new Object();
    /**
     * Package names added by addPendingName without duplicates, and emptied by clearPendingNames.
     */
    public static List<String> queuedNames = new ArrayList<>();
    /**
     * Names of apps whose download failed, kept without duplicates. showFailNotice builds its
     * combined notice from this list until clearFailedNames empties it.
     */
    public static List<String> failedAppNames = new ArrayList<>();
    /**
     * Set at the start of onCreate and cleared at the end of onDestroy. getActiveIds and
     * getQueuedIds return empty lists while it is null.
     */
    public static DownloadService instance;
    /**
     * Package manager passed to the reflective install call in InstallRunnable.
     */
    private PackageManager packageManager = null;
    private Thread installThread;
    /**
     * Log queue built on downloadConfig. It is handed to every DownloadThread, fed by
     * writeInstallLog and stopped in onDestroy.
     */
    private LogQueue downloadQueue;
    private LogFileWriter downloadConfig;
    NotificationManager notificationManager;
    /**
     * User downloads waiting for a slot, in start order. It is a synchronized list because intent
     * threads add to it while startDownloadThreads removes from it.
     */
    private List<DownloadThread> downloadThreads;
    /**
     * Auto-update downloads waiting for a slot. They start only while hasSelfUpdate allows, and
     * the list is cleared otherwise.
     */
    private List<DownloadThread> autoUpdateThreads;
    /**
     * Finished downloads waiting to install, oldest first, guarded by queueLock.
     */
    private List<DownloadInfo> pendingTasks;
    /**
     * Tasks checked by cleanupExpiredTasks. Auto-download entries in it are restarted and the
     * others are listed to the user. onDestroy clears it.
     */
    HashMap<Long, DownloadInfo> pendingTaskMap = new HashMap<>();
    /**
     * Threads already started, keyed by pid. startDownloadThreads holds its lock while counting
     * and filling slots, and stopDownloadThread removes entries under the same lock.
     */
    private HashMap<Long, DownloadThread> runningThreadMap = new HashMap<>();
    /**
     * When true at onDestroy, the process is scheduled to quit. It is reset to false on create and
     * again after use.
     */
    public boolean destroyNoticeEnabled = false;
    /**
     * Pids whose install is under way. processQueue starts a new install only while this list is
     * empty, and InstallRunnable removes the pid on its early exits and error paths.
     */
    List<Long> installingIds;
    /**
     * Pids started as auto-updates. cleanupExpiredTasks uses it to tell auto-downloaded entries
     * apart from user ones.
     */
    private ArrayList<Long> autoDownloadIds;
    private HandlerThread handlerThread;
    /**
     * Handler on handlerThread that receives DownloadEvent messages. initWorkHandler creates it on
     * first use.
     */
    Handler workHandler;
    private Handler.Callback workCallback = new DownloadMessageCallback(this);
    /**
     * Timer for the current install's timeout. It is replaced for each install attempt and
     * cancelled by cancelTimeout.
     */
    Timer timeoutTimer;
    /**
     * Receives a DownloadInfo as msg.obj when an install does not go ahead, from
     * processQueueWithoutNetwork and from the install error paths.
     */
    Handler resultHandler = new InstallLaunchHandler(this);
    NoOpResultCallback statusListener = new DownloadResultCallback(this);
    /**
     * Handler for delayed service work, keyed by message what: 0 from quitIfNeeded, 1 and 2 after
     * installs and state changes, 3 with a missing-file task, and 4 with an app name after a
     * retry.
     */
    Handler delayedHandler = new DownloadServiceHandler(this);
    /**
     * Latest DownloadEvent held per pid. While a pid has an entry here, dispatchEvent overwrites
     * it instead of posting a new message.
     */
    HashMap<Long, DownloadEvent> callbackEventMap = new HashMap<>();

    /**
     * Empties queuedNames under the same lock that addPendingName takes.
     */
    public static void clearPendingNames() {
        if (queuedNames != null) {
            synchronized (queuedNames) {
                queuedNames.clear();
            }
        }
    }

    /**
     * Passes a status code to both static listeners. Codes 15 and 14 first rebuild sourceInfoMap
     * or cachedTaskMap on the caller's thread, so a listener that reads those maps in its callback
     * already sees the reload.
     */
    public static void notifyStatusChange(long pId, int what, String extra) {
        if (15 == what) {
            loadSourceInfo();
        } else if (14 == what) {
            loadTaskMap();
        }
        if (primaryListener != null) {
            primaryListener.onStatusChange(pId, what, extra);
        }
        if (secondaryListener != null) {
            secondaryListener.onStatusChange(pId, what, extra);
        }
    }

    private void restoreDownloads(Context context) {
        List<DownloadInfo> downloadList = MarketCacheStore.getDownloads(this, true);
        // When isWifiOnNormalRom holds, stored downloads restart at once in status 1. Otherwise each is
        // set to status 2 and registered to restart on the next network change.
        if (NetworkUtils.isWifiOnNormalRom(OPPOMarketApplication.appContext)) {
            for (DownloadInfo info : downloadList) {
                AppLog.log("Download", "restart name = " + info.name);
                // Tasks stored at status 2 or 8 get a DownloadThread built with its resume flag
                // set, and all other tasks start with it clear. The thread is built before the
                // status is overwritten with 1, because the choice reads the old value.
                DownloadThread config = (info.status != 2 && info.status != 8) ? new DownloadThread(getApplicationContext(), info, this, -1, false, false, this.downloadQueue, false) : new DownloadThread(getApplicationContext(), info, this, -1, false, true, this.downloadQueue, false);
                info.status = 1;
                MarketCacheStore.updateDownload(this, info);
                addDownloadThread(config);
                broadcastStart(info.pid);
            }
            return;
        }
        // In this branch markAutoResume with true puts each pid into pendingNetIds, and the first
        // two also into autoResumeIds, unless the pid is in activeIds.
        for (DownloadInfo info2 : downloadList) {
            AppLog.log("Download", "repause name = " + info2.name);
            info2.status = 2;
            MarketCacheStore.updateDownload(context, info2);
            markAutoResume(Long.valueOf(info2.pid), true);
        }
    }

    /**
     * Routes a start by pid. When isSpaceInsufficient reports the stored size as too large,
     * SizeLimitActivity opens for that pid instead of the download starting.
     */
    public static void startDownloadOrLimit(Context context, long pId) {
        if (isSpaceInsufficient(context, pId)) {
            SizeLimitActivity.startWithPid(context, pId);
        } else {
            startDownloadById(context, pId);
        }
    }

    /**
     * Starts a stored task by pid after the same size check, and also passes the search result
     * type and a new keyword. For an existing task the handler copies that keyword into the remark
     * under searchNewKeyword.
     */
    public static void startSearchDownload(Context context, long pId, int type, String newKeyword) {
        if (isSpaceInsufficient(context, pId)) {
            SizeLimitActivity.startWithPid(context, pId);
            return;
        }
        // Clears the pid from every tracking list first, so an earlier pause or network wait does
        // not linger after this explicit start.
        removeActiveId(Long.valueOf(pId));
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.start", 1);
        intent.putExtra("extra.key.pid", pId);
        intent.putExtra("extra.key.search_result_type", type);
        intent.putExtra("extra.key.download.new.keyword", newKeyword);
        context.startService(intent);
    }

    /**
     * Short form for a fresh start: appSize 1, sourceId -1, price 0, an empty keyword, source and
     * versionName, and top category 0. The handler multiplies appSize by 1024, so the stored size
     * starts at 1024 bytes.
     */
    public static void startDownloadSimple(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, int type, int encrypt, String encryptKey, String subUrl, int sourceCode, int position, String nodePath, String headerMd5, int categoryId, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, "", type, encrypt, encryptKey, subUrl, 1L, sourceCode, -1, position, 0.0d, "", "", 0, nodePath, headerMd5, categoryId, statisConfiguration);
    }

    /**
     * The overloads from here to the full form fill in defaults and all end in the overload that
     * builds the intent. The defaults are an empty versionName, installStatus 0, sourceIndex -1
     * unless one is given and searchResultType 0 unless one is given, and most overloads pass
     * isAutoUpdate false.
     */
    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, double price, String keyWord, String sourceFrom, int topCategoryId, String nodePath, String headerMd5, int categoryId, int sourceIndex, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, "", type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, price, keyWord, sourceFrom, false, topCategoryId, nodePath, headerMd5, categoryId, 0, sourceIndex, statisConfiguration);
    }

    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, double price, String keyWord, String sourceFrom, int topCategoryId, String nodePath, String headerMd5, int categoryId, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, "", type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, price, keyWord, sourceFrom, false, topCategoryId, nodePath, headerMd5, categoryId, 0, -1, statisConfiguration);
    }

    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, double price, String keyWord, String sourceFrom, int topCategoryId, String nodePath, String headerMd5, int categoryId, StatisConfiguration statisConfiguration, int searchResultType) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, "", type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, price, keyWord, sourceFrom, false, topCategoryId, nodePath, headerMd5, categoryId, 0, -1, statisConfiguration, searchResultType);
    }

    /**
     * Clears the tracking lists, then delegates with price 0 and an empty keyword and sourceFrom.
     * The full form clears the lists once more.
     */
    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, int topCategoryId, String nodePath, String headerMd5, int categoryId, int sourceIndex, StatisConfiguration statisConfiguration) {
        removeActiveId(Long.valueOf(pId));
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, 0.0d, "", "", topCategoryId, nodePath, headerMd5, categoryId, sourceIndex, statisConfiguration);
    }

    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, int topCategoryId, String nodePath, String headerMd5, int categoryId, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, topCategoryId, nodePath, headerMd5, categoryId, -1, statisConfiguration);
    }

    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, String versionName, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, double price, String keyWord, String sourceFrom, int topCategoryId, String nodePath, String headerMd5, int categoryId, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, versionName, type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, price, keyWord, sourceFrom, false, topCategoryId, nodePath, headerMd5, categoryId, 0, statisConfiguration);
    }

    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, String versionName, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, double price, String keyWord, String sourceFrom, boolean isAutoUpdate, int topCategoryId, String nodePath, String headerMd5, int categoryId, int installStatus, int sourceIndex, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, versionName, type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, price, keyWord, sourceFrom, isAutoUpdate, topCategoryId, nodePath, headerMd5, categoryId, installStatus, sourceIndex, statisConfiguration, 0);
    }

    /**
     * Builds the start intent, command 1, with every field the handler needs to create a new
     * DownloadInfo. Before that, while the application reports ready, it records first-use
     * statistics once per flag bit.
     */
    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, String versionName, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, double price, String keyWord, String sourceFrom, boolean isAutoUpdate, int topCategoryId, String nodePath, String headerMd5, int categoryId, int installStatus, int sourceIdx, StatisConfiguration statisConfiguration, int searchResultType) {
        removeActiveId(Long.valueOf(pId));
        // Each block checks one bit. getMaskedFlags(n) equals n only once that bit is set, so
        // addFlags runs just before the stat is recorded and the bit is not counted again while it
        // stays set. For example, sourceCode 1252 with bit 2 clear sets bit 2 and records 16302,
        // and a later 1251 records nothing.
        if (OPPOMarketApplication.ready) {
            if (1 != FeatureFlags.getMaskedFlags(1)) {
                FeatureFlags.addFlags(1);
                StatsReporter.recordStatsAsync(context, 16301);
            }
            if (2 != FeatureFlags.getMaskedFlags(2)) {
                if (sourceCode == 1251) {
                    FeatureFlags.addFlags(2);
                    StatsReporter.recordStatsAsync(context, 16302);
                } else if (sourceCode == 1252) {
                    FeatureFlags.addFlags(2);
                    StatsReporter.recordStatsAsync(context, 16302);
                }
            }
            if (4 != FeatureFlags.getMaskedFlags(4)) {
                if (sourceCode == 1199) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                } else if (sourceCode == 1124) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                } else if (sourceCode == 1198) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                } else if (sourceCode == 1121) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                } else if (sourceCode == 1171) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                } else if (sourceCode == 1170) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                } else if (sourceCode == 1045) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                } else if (sourceCode == 1042) {
                    FeatureFlags.addFlags(4);
                    StatsReporter.recordStatsAsync(context, 16303);
                }
            }
            if (8 != FeatureFlags.getMaskedFlags(8)) {
                if (sourceCode == 1201) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                } else if (sourceCode == 1125) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                } else if (sourceCode == 1200) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                } else if (sourceCode == 1122) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                } else if (sourceCode == 1173) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                } else if (sourceCode == 1172) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                } else if (sourceCode == 1046) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                } else if (sourceCode == 1043) {
                    FeatureFlags.addFlags(8);
                    StatsReporter.recordStatsAsync(context, 16304);
                }
            }
            if (16 != FeatureFlags.getMaskedFlags(16)) {
                if (sourceCode == 1149) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1155) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1181) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1189) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1099) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1148) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1154) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1180) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1188) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                } else if (sourceCode == 1098) {
                    FeatureFlags.addFlags(16);
                    StatsReporter.recordStatsAsync(context, 16305);
                }
            }
        }
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.pid", pId);
        intent.putExtra("extra.key.start", 1);
        intent.putExtra("extra.key.file.url", fileUrl);
        intent.putExtra("extra.key.file.md5", fileMd5);
        intent.putExtra("extra.key.name", name);
        intent.putExtra("extra.key.short.des", shortDes);
        intent.putExtra("extra.key.icon.url", iconUrl);
        intent.putExtra("extra.key.icon.md5", iconMd5);
        intent.putExtra("extra.key.automatic.update.flag", isAutoUpdate);
        // Type 0 always gives apk. For any other type, sourceFrom 5 gives jpg, 6 gives mp3, and
        // anything else, including an empty sourceFrom, takes the extension from the URL. For a
        // nonzero type, sourceFrom must be non-null and either empty or an integer string, because
        // it goes through Integer.parseInt.
        String suffix = type == 0 ? "apk" : (sourceFrom.equals("") || Integer.parseInt(sourceFrom) != 5) ? "6".equals(sourceFrom) ? "mp3" : DownloadActions.getFileExtension(fileUrl) : "jpg";
        intent.putExtra("extra.key.suffix", suffix);
        // The intent's file name is the pid plus the suffix, such as 12345.apk for pid 12345 and
        // type 0. For types 1 to 3 the handler builds its own name instead.
        intent.putExtra("extra.key.filename", pId + "." + suffix);
        AppLog.log("market", "0:" + suffix);
        intent.putExtra("extra.key.packagename", packageName);
        intent.putExtra("extra.key.version.code", versionCode);
        intent.putExtra("extra.key.download.type", type);
        intent.putExtra("extra.key.download.encrypt", encrypt);
        intent.putExtra("extra.key.encrypt.key", encryptKey);
        intent.putExtra("extra.key.file.sub.url", subUrl);
        // Tracking values travel as strings inside one JSON remark, and putOptString stores each
        // under its key. keyWord is stored twice, as keyWord and as searchNewKeyword.
        JSONObject remarkObject = new JSONObject();
        DownloadInfo.putOptString(remarkObject, "sourceCode", String.valueOf(sourceCode));
        DownloadInfo.putOptString(remarkObject, "sourceId", String.valueOf(sourceId));
        DownloadInfo.putOptString(remarkObject, "position", String.valueOf(position));
        DownloadInfo.putOptString(remarkObject, "price", String.valueOf(price));
        DownloadInfo.putOptString(remarkObject, "keyWord", keyWord);
        // historyFlag is always 1 for new starts. Cancelling a task with a recordKey resets it
        // to 0.
        DownloadInfo.putOptString(remarkObject, "historyFlag", String.valueOf(1));
        DownloadInfo.putOptString(remarkObject, "sourceIndex", String.valueOf(sourceIdx));
        DownloadInfo.putOptString(remarkObject, "searchNewKeyword", keyWord);
        intent.putExtra("extra.key.download.remark", remarkObject.toString());
        intent.putExtra("extra.key.app.size", appSize);
        intent.putExtra("extra.key.topcategoryid", topCategoryId);
        intent.putExtra("extra.key.source.from", sourceFrom);
        intent.putExtra("extra.key.path_nodes", nodePath);
        intent.putExtra("extra.key.version.name", versionName);
        intent.putExtra("extra.key.header.md5", headerMd5);
        intent.putExtra("extra.key.category.id", categoryId);
        intent.putExtra("extra.key.product.item.status", installStatus);
        intent.putExtra("extra.key.cpd.unvarnished.transmission", cpdTransmission);
        intent.putExtra("extra.key.cpd.pid", cpdPid);
        intent.putExtra("extra.key.cpd.position.pid", cpdPositionPid);
        intent.putExtra("extra.key.down_from", downFrom);
        intent.putExtra("extra.key.statis.config.intent", statisConfiguration);
        intent.putExtra("extra.key.search_result_type", searchResultType);
        context.startService(intent);
    }

    public static void startDownload(Context context, long pId, String cpdTransmission, int cpdPid, int cpdPositionPid, int downFrom, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, String versionName, int type, int encrypt, String encryptKey, String subUrl, long appSize, int sourceCode, int sourceId, int position, double price, String keyWord, String sourceFrom, boolean isAutoUpdate, int topCategoryId, String nodePath, String headerMd5, int categoryId, int installStatus, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, cpdTransmission, cpdPid, cpdPositionPid, downFrom, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, versionName, type, encrypt, encryptKey, subUrl, appSize, sourceCode, sourceId, position, price, keyWord, sourceFrom, isAutoUpdate, topCategoryId, nodePath, headerMd5, categoryId, installStatus, -1, statisConfiguration);
    }

    public static void startDownload(Context context, long pId, String fileUrl, String fileMd5, String name, String shortDes, String iconUrl, String iconMd5, String packageName, int versionCode, int type, int encrypt, String encryptKey, String subUrl, int topCategoryId, String nodePath, String headerMd5, StatisConfiguration statisConfiguration) {
        startDownload(context, pId, "", 0, 0, -1, fileUrl, fileMd5, name, shortDes, iconUrl, iconMd5, packageName, versionCode, "", type, encrypt, encryptKey, subUrl, 1L, 1086, -1, -1, 0.0d, "", "", true, topCategoryId, nodePath, headerMd5, -1, 0, statisConfiguration);
    }

    /**
     * Queues a task for install. The status becomes 4 when packages can be installed and 3
     * otherwise, the row is saved, the task is appended to pendingTasks, and processQueue tries to
     * start an install at once.
     */
    private void enqueueTask(Context context, DownloadInfo info) {
        if (NetworkUtils.canInstallPackages(context)) {
            info.status = 4;
        } else {
            info.status = 3;
        }
        MarketCacheStore.updateDownload(getApplicationContext(), info);
        synchronized (queueLock) {
            this.pendingTasks.add(info);
        }
        processQueue();
    }

    /**
     * Restarts a stored task through the normal start intent, rebuilding the remark tracking
     * values and the statistics configuration from the task. When the remark is empty, the remark
     * fields default to 0 and an empty keyword.
     */
    public static void startTaskDownload(Context context, DownloadInfo info, boolean isAutoUpdate) {
        int sourceCode = 0;
        int sourceId = 0;
        int position = 0;
        double price = 0.0d;
        String keyWord = "";
        if (!MarketUtils.isEmptyValue(info.remark)) {
            sourceCode = info.getSourceCode();
            sourceId = info.getSourceId();
            position = info.getPosition();
            price = info.getPrice();
            keyWord = info.getKeyWord();
        }
        Map map = null;
        // The extra JSON fields are optional. A parse failure leaves the map null instead of
        // stopping the restart.
        try {
            map = JsonMapUtils.jsonToMap(info.getStatisExtValue("key_json_extrafield"));
        } catch (Throwable th) {
        }
        Map map2 = null;
        try {
            map2 = JsonMapUtils.jsonToMap(info.getStatisExtValue("launch_params"));
        } catch (Throwable th) {
        }
        TransInformation transInformation = new TransInformation().setTabId(info.getStatisExtValue("tab_id")).setActiveId(info.getStatisExtValue("active_id")).setAdvId(info.getStatisExtValue("adv_id")).setAdvPosition(info.getStatisExtValue("adv_positon")).setAdvType(info.getStatisExtValue("adv_type")).setPosition("" + position).setPushId(info.getStatisExtValue("push_id")).setTopicId(info.getStatisExtValue("topic_id")).setCategoryId(info.getStatisExtValue("category_id")).setRankId(info.getStatisExtValue("rank_id")).putExtras(map).putExtras(map2);
        // Passes the task's localVersionCode as versionCode and its stored size as appSize. The
        // call reaches the overload that supplies sourceIndex -1 and searchResultType 0.
        startDownload(context, info.pid, "", 0, 0, -1, info.url, info.md5, info.name, info.shortDes, info.iconUrl, info.iconMd5, info.packageName, info.localVersionCode, info.remoteVersionName, info.type, info.encrypt, info.key, info.subUrl, info.size, sourceCode, sourceId, position, price, keyWord, info.sourceFrom, isAutoUpdate, info.topCategoryId, info.nodePath, info.headerMd5, info.categoryId, info.installStatus, new StatisConfiguration.StatisConfigurationBuilder().setCategory(info.getStatisExtValue("category")).setName(info.getStatisExtValue("name")).setOptObj("" + info.pid).setTransInfo(transInformation).build());
    }

    /**
     * Sends command 5, which pauses every queued and running download. With flag true each paused
     * pid is also registered to restart on the next network change. pid 0 instead of -1 gets past
     * the handler's pid check, and command 5 is accepted even without a stored task.
     */
    public static void sendStartFlag(Context context, boolean flag) {
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.start", 5);
        intent.putExtra("extra.key.start_flag", flag);
        intent.putExtra("extra.key.pid", 0L);
        context.startService(intent);
    }

    /**
     * Appends a user download to the wait list and tries to fill free slots at once. An exception
     * while adding is ignored, and the slot fill still runs.
     */
    private void addDownloadThread(DownloadThread config) {
        try {
            this.downloadThreads.add(config);
        } catch (Exception e) {
        }
        startDownloadThreads();
    }

    public static void setPrimaryListener(StatusChangeListener listener) {
        primaryListener = listener;
        statusCheckEnabled = false;
    }

    /**
     * Moves DownloadThread callbacks onto the work handler thread. The check and the send both
     * happen under the callbackEventMap lock, so only one thread can create workHandler lazily.
     */
    private void dispatchEvent(DownloadEvent event) {
        synchronized (this.callbackEventMap) {
            boolean gotPending = this.callbackEventMap.containsKey(Long.valueOf(event.pId));
            AppLog.log("TAG_OnDownload", "onDownloadEvent: pid = " + event.pId + ", mCallbackMessageObjectMap.containsKey(obj.pId) ? " + gotPending);
            // An entry for this pid means an event is already held. The newer event replaces it,
            // so the map keeps only the latest event per pid and no extra message is posted.
            if (gotPending) {
                this.callbackEventMap.put(Long.valueOf(event.pId), event);
            } else {
                initWorkHandler();
                Message message = this.workHandler.obtainMessage(event.what, event);
                AppLog.log("TAG_OnDownload", "onDownloadEvent, sendMessage: pid = " + event.pId + ", what = " + event.what);
                this.workHandler.sendMessage(message);
            }
        }
    }

    /**
     * Records a user pause or cancel. The pid joins activeIds and leaves all three automatic
     * lists, so neither onNetStateChange nor resumeAutoPaused acts on it through those lists.
     */
    public static void markActiveId(Long pid) {
        synchronized (activeIds) {
            if (!activeIds.contains(pid)) {
                activeIds.add(pid);
            }
            if (autoStartedIds.contains(pid)) {
                autoStartedIds.remove(pid);
            }
            if (pendingNetIds.contains(pid)) {
                pendingNetIds.remove(pid);
            }
            if (autoResumeIds.contains(pid)) {
                autoResumeIds.remove(pid);
            }
        }
    }

    /**
     * Queues a pid for the next network change unless the user has marked it active. With
     * addAsAutoStart it also joins autoResumeIds while that list holds fewer than two entries, so
     * a third pid goes only to pendingNetIds. The pid leaves autoStartedIds even when it is
     * active.
     */
    public static void markAutoResume(Long pid, boolean addAsAutoStart) {
        synchronized (activeIds) {
            if (!activeIds.contains(pid)) {
                if (addAsAutoStart && autoResumeIds.size() < 2 && !autoResumeIds.contains(pid)) {
                    autoResumeIds.add(pid);
                }
                if (!pendingNetIds.contains(pid)) {
                    pendingNetIds.add(pid);
                }
            }
            if (autoStartedIds.contains(pid)) {
                autoStartedIds.remove(pid);
            }
        }
    }

    /**
     * Adds a package name only if it is not already listed, under the list's own lock.
     */
    public static void addPendingName(String packageName) {
        synchronized (queuedNames) {
            if (!queuedNames.contains(packageName)) {
                queuedNames.add(packageName);
            }
        }
    }

    public static void setStatusCheckEnabled(boolean enabled) {
        statusCheckEnabled = enabled;
    }

    /**
     * Stops a pid's thread wherever it is and returns true only if the thread was running. A
     * running thread is removed from runningThreadMap under its lock and stopped. Otherwise both
     * wait lists are scanned, and each match is stopped and removed while the method returns
     * false. With keepoldTask false a freed slot is refilled at once; callers that stop many tasks
     * pass true so no replacement starts mid-loop.
     */
    private boolean stopDownloadThread(long pid, boolean keepoldTask) {
        boolean stopped = false;
        DownloadThread oldThread;
        synchronized (this.runningThreadMap) {
            oldThread = (DownloadThread) this.runningThreadMap.remove(Long.valueOf(pid));
        }
        if (oldThread != null) {
            oldThread.stopDownload();
            stopped = true;
        } else {
            try {
                Iterator iterator = this.downloadThreads.iterator();
                while (iterator.hasNext()) {
                    DownloadThread config = (DownloadThread) iterator.next();
                    if (config.getDownloadInfo().pid == pid) {
                        AppLog.log("netChange", "stopDownloadThread stop");
                        config.stopDownload();
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                // If a scan throws, it runs once more, and a second failure is ignored.
                try {
                    Iterator iterator2 = this.downloadThreads.iterator();
                    while (iterator2.hasNext()) {
                        DownloadThread config2 = (DownloadThread) iterator2.next();
                        if (config2.getDownloadInfo().pid == pid) {
                            config2.stopDownload();
                            AppLog.log("netChange", "stopDownloadThread stop");
                            iterator2.remove();
                        }
                    }
                } catch (Exception e2) {
                }
            }
            try {
                Iterator iterator3 = this.autoUpdateThreads.iterator();
                while (iterator3.hasNext()) {
                    DownloadThread setting = (DownloadThread) iterator3.next();
                    if (setting.getDownloadInfo().pid == pid) {
                        setting.stopDownload();
                        AppLog.log("netChange", "stopDownloadThread stop");
                        iterator3.remove();
                    }
                }
            } catch (Exception e3) {
                try {
                    Iterator iterator4 = this.autoUpdateThreads.iterator();
                    while (iterator4.hasNext()) {
                        DownloadThread config3 = (DownloadThread) iterator4.next();
                        if (config3.getDownloadInfo().pid == pid) {
                            config3.stopDownload();
                            iterator4.remove();
                        }
                    }
                } catch (Exception e4) {
                }
            }
        }
        if (!keepoldTask) {
            startDownloadThreads();
        }
        return stopped;
    }

    /**
     * Empties failedAppNames under its own lock, so the next failure notice names a single app
     * again.
     */
    public static void clearFailedNames() {
        if (failedAppNames != null) {
            synchronized (failedAppNames) {
                failedAppNames.clear();
            }
        }
    }

    /**
     * Sets status 2 on every task this store query returns and removes each task's notification,
     * whose id is the pid cast to int.
     */
    private void pauseAllTasks(Context context) {
        List<DownloadInfo> taskList = MarketCacheStore.getDownloadsByState(this, true);
        int listSize = taskList.size();
        for (int index = 0; index < listSize; index++) {
            DownloadInfo taskInfo = (DownloadInfo) taskList.get(index);
            this.notificationManager.cancel((int) taskInfo.pid);
            taskInfo.status = 2;
            MarketCacheStore.updateDownload(context, taskInfo);
        }
    }

    /**
     * Only the pid travels with the intent. For a stored task the handler keeps the stored fields
     * and just restarts it.
     */
    public static void startDownloadById(Context context, long pId) {
        removeActiveId(Long.valueOf(pId));
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.start", 1);
        intent.putExtra("extra.key.pid", pId);
        context.startService(intent);
    }

    /**
     * Queues an auto-update download. startDownloadThreads decides whether auto-updates may run at
     * all.
     */
    private void addAutoUpdateThread(DownloadThread config) {
        this.autoUpdateThreads.add(config);
        startDownloadThreads();
    }

    public static void setSecondaryListener(StatusChangeListener listener) {
        secondaryListener = listener;
    }

    /**
     * Clears a pid from activeIds and from all three automatic lists. It runs before each explicit
     * start so that an old pause or network state does not carry over.
     */
    public static void removeActiveId(Long pid) {
        synchronized (activeIds) {
            if (activeIds.contains(pid)) {
                activeIds.remove(pid);
            }
            if (pendingNetIds.contains(pid)) {
                pendingNetIds.remove(pid);
            }
            if (autoStartedIds.contains(pid)) {
                autoStartedIds.remove(pid);
            }
            if (autoResumeIds.contains(pid)) {
                autoResumeIds.remove(pid);
            }
        }
    }

    /**
     * Skips names already listed and names that PreDownloadHandler.isPending accepts.
     */
    public static void addFailedName(String packageName) {
        synchronized (failedAppNames) {
            if (!(failedAppNames.contains(packageName) || PreDownloadHandler.isPending(packageName))) {
                failedAppNames.add(packageName);
            }
        }
    }

    /**
     * Collects pids that are running, waiting for a download slot or waiting to install. It
     * returns an empty list while no service instance exists, and on an exception it returns
     * whatever it has collected so far.
     */
    public static List<Long> getActiveIds() {
        DownloadInfo info;
        List<Long> ids = new ArrayList<>();
        try {
            if (instance != null) {
                Iterator it;
                synchronized (instance.runningThreadMap) {
                    it = instance.runningThreadMap.keySet().iterator();
                    while (it.hasNext()) {
                        Long id = (Long) it.next();
                        ids.add(Long.valueOf(id.longValue()));
                    }
                }
                it = instance.downloadThreads.iterator();
                while (it.hasNext()) {
                    ids.add(Long.valueOf(((DownloadThread) it.next()).getDownloadInfo().pid));
                }
                synchronized (queueLock) {
                    it = instance.pendingTasks.iterator();
                    while (it.hasNext()) {
                        info = (DownloadInfo) it.next();
                        ids.add(Long.valueOf(info.pid));
                    }
                }
            }
            return ids;
        } catch (Exception e) {
            return ids;
        }
    }

    private void notifyEvent(long pId, int what) {
        notifyStatusChange(pId, what, null);
    }

    /**
     * For the tasks this flag query returns, the package named com.ixlalor.market gets status 5
     * and every other package gets status 2.
     */
    private void pauseCompletedTasks(Context context) {
        List<DownloadInfo> taskList = MarketCacheStore.getDownloadsByFlag(this, true);
        int listSize = taskList.size();
        for (int i = 0; i < listSize; i++) {
            DownloadInfo taskInfo = (DownloadInfo) taskList.get(i);
            if ("com.ixlalor.market".equals(taskInfo.packageName)) {
                taskInfo.status = 5;
            } else {
                taskInfo.status = 2;
            }
            MarketCacheStore.updateDownload(context, taskInfo);
        }
    }

    /**
     * Like startDownloadById, but flagged as an auto-update. The handler queues the task in
     * autoUpdateThreads and does not save a new row for it.
     */
    public static void startAutoUpdate(Context context, long pId) {
        removeActiveId(Long.valueOf(pId));
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.start", 1);
        intent.putExtra("extra.key.pid", pId);
        intent.putExtra("extra.key.automatic.update.flag", true);
        context.startService(intent);
    }

    /**
     * Lists the install queue: the first pid in installingIds, then every pid in pendingTasks, all
     * read under queueLock.
     */
    public static List<Long> getQueuedIds() {
        DownloadInfo info;
        List<Long> ids = new ArrayList<>();
        try {
            if (instance != null) {
                Iterator it;
                synchronized (queueLock) {
                    if (instance.installingIds.size() > 0) {
                        ids.add((Long) instance.installingIds.get(0));
                    }
                    it = instance.pendingTasks.iterator();
                    while (it.hasNext()) {
                        info = (DownloadInfo) it.next();
                        ids.add(Long.valueOf(info.pid));
                    }
                }
            }
            return ids;
        } catch (Exception e) {
            return ids;
        }
    }

    /**
     * Marks the pid active before sending command 2, which takes a user pause off the automatic
     * restart lists.
     */
    public static void pauseDownload(Context context, long pId) {
        markActiveId(Long.valueOf(pId));
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.pid", pId);
        intent.putExtra("extra.key.start", 2);
        context.startService(intent);
    }

    public static HashMap<Long, AppDownloadItem> getSourceInfoMap() {
        return sourceInfoMap;
    }

    /**
     * Marks the pid active, then sends command 3. That command stops the thread, deletes its
     * files, and removes or rolls back the stored row.
     */
    public static void cancelDownload(Context context, long pId) {
        markActiveId(Long.valueOf(pId));
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.pid", pId);
        intent.putExtra("extra.key.start", 3);
        context.startService(intent);
    }

    /**
     * Returns the shared map itself. When it is empty and no lazy load has happened yet, it is
     * rebuilt once; after that an empty map is returned as it is until something else reloads it.
     */
    public static HashMap<Long, DownloadInfo> getCachedTaskMap() {
        if ((cachedTaskMap == null || cachedTaskMap.size() <= 0) && cacheLoaded) {
            cacheLoaded = false;
            loadTaskMap();
        }
        return cachedTaskMap;
    }

    /**
     * Sends command 4, which queues the stored task for install again, through the application
     * context.
     */
    public static void retryDownload(Context context, long pId) {
        Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(context.getPackageName());
        intent.putExtra("extra.key.pid", pId);
        intent.putExtra("extra.key.start", 4);
        context.getApplicationContext().startService(intent);
    }

    /**
     * Checks the size in kilobytes before a start. An unknown pid returns false, so the start goes
     * ahead. For a pid in sourceInfoMap with a ready patch the patch size counts instead: a size
     * of 10,485,760 bytes with a ready patch of 2,097,152 checks 2048 instead of 10240.
     */
    private static boolean isSpaceInsufficient(Context context, long pId) {
        DownloadInfo info = MarketCacheStore.getDownloadById(context, pId);
        if (info == null) {
            return false;
        }
        long size = info.size / 1024;
        if (info != null && getSourceInfoMap().containsKey(Long.valueOf(info.pid))) {
            size = PatchHelper.isPatchReady(info) ? info.patchSize / 1024 : info.size / 1024;
        }
        return MarketUtils.shouldDownloadLargeFile(context, size);
    }

    /**
     * Restarts everything waiting for a network change. Pids in autoResumeIds that are still
     * pending go first, then every other pending pid. Each one with a valid store entry is sent
     * command 1 and recorded in autoStartedIds. Example: autoResumeIds [7] and pendingNetIds [7,
     * 9] start 7 in the first loop and 9 in the second, leaving both lists empty and
     * autoStartedIds holding 7 and 9.
     */
    public static void onNetStateChange() {
        // With nothing waiting, the process is asked to quit after a delay, and the loops below
        // then have nothing to do.
        if (autoResumeIds.size() <= 0 && pendingNetIds.size() <= 0 && autoStartedIds.size() <= 0) {
            MarketUtils.quitProcessDelayed(OPPOMarketApplication.appContext, "DownloadService: onNetStateChange 无需要下载的任务");
        }
        for (Long pDownSize : autoResumeIds) {
            long pid = pDownSize.longValue();
            if (pendingNetIds.contains(Long.valueOf(pid))) {
                AppLog.log("netChange", "onNetStateChange auto start");
                if (MarketCacheStore.isPidValid(pid)) {
                    Intent intent = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(OPPOMarketApplication.appContext.getPackageName());
                    intent.putExtra("extra.key.start", 1);
                    intent.putExtra("extra.key.pid", pid);
                    OPPOMarketApplication.appContext.startService(intent);
                    autoStartedIds.add(Long.valueOf(pid));
                }
                // The pid leaves pendingNetIds even when isPidValid fails, so an invalid entry is
                // dropped instead of being kept for a later change.
                pendingNetIds.remove(Long.valueOf(pid));
            }
        }
        autoResumeIds.clear();
        for (Long pDownSize2 : pendingNetIds) {
            long pid = pDownSize2.longValue();
            if (MarketCacheStore.isPidValid(pid)) {
                AppLog.log("onNetStateChange", "onNetStateChange pause all");
                Intent intentPause = new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(OPPOMarketApplication.appContext.getPackageName());
                intentPause.putExtra("extra.key.start", 1);
                intentPause.putExtra("extra.key.pid", pid);
                OPPOMarketApplication.appContext.startService(intentPause);
                autoStartedIds.add(Long.valueOf(pid));
            }
        }
        pendingNetIds.clear();
    }

    /**
     * Moves every automatically started pid back into pendingNetIds, so the next onNetStateChange
     * restarts it, and then empties autoStartedIds.
     */
    public static void resumeAutoPaused() {
        synchronized (activeIds) {
            for (Long pId : autoStartedIds) {
                long pid = pId.longValue();
                AppLog.log("netChange", "onNetStateChange automatic paused");
                pendingNetIds.add(Long.valueOf(pid));
            }
            autoStartedIds.clear();
        }
    }

    /**
     * Replaces the static reference with the map that DownloadActions.mapAppsById builds from the
     * stored upgrade list.
     */
    private static void loadSourceInfo() {
        sourceInfoMap = DownloadActions.mapAppsById(MarketCacheStore.getUpgradeList(OPPOMarketApplication.appContext.getApplicationContext()));
    }

    /**
     * Replaces the static reference with a map built from the filtered download query.
     */
    private static void loadTaskMap() {
        cachedTaskMap = DownloadActions.mapDownloadsById(MarketCacheStore.getDownloadsFiltered(OPPOMarketApplication.appContext.getApplicationContext(), false));
    }

    /**
     * Cancels the install timeout timer, purges its queue and drops the reference, so the next
     * install attempt starts with a fresh Timer.
     */
    final void cancelTimeout() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer.purge();
            this.timeoutTimer = null;
        }
    }

    /**
     * Starts at most one install at a time. Only when no install thread is alive, installingIds is
     * empty and a task is waiting does it take the oldest task, record it as installing and start
     * an InstallRunnable on its file. A task that the store lookups cannot find is dropped from
     * the queue.
     */
    final void processQueue() {
        if (NetworkUtils.canInstallPackages(getApplicationContext())) {
            synchronized (queueLock) {
                if ((this.installThread == null || !this.installThread.isAlive()) && this.installingIds.size() < 1 && this.pendingTasks.size() > 0) {
                    DownloadInfo pendingTask = (DownloadInfo) this.pendingTasks.remove(0);
                    // The task is reloaded from the store, by pid or else by package name, so the
                    // install uses the current row. The queued object only supplies those two
                    // keys.
                    DownloadInfo taskById = MarketCacheStore.getDownloadById(getApplicationContext(), pendingTask.pid);
                    if (taskById == null) {
                        taskById = MarketCacheStore.getDownload(getApplicationContext(), pendingTask.packageName);
                    }
                    if (taskById != null) {
                        this.installingIds.add(Long.valueOf(taskById.pid));
                        showInstallingNotice(taskById);
                        broadcastInstallStart(taskById.pid);
                        this.installThread = new Thread(new InstallRunnable(taskById.path + File.separator + taskById.fileName, taskById.pid, taskById));
                        this.installThread.start();
                    }
                }
            }
            // Runs whether or not an install started, so an idle service can schedule its own
            // quit.
            quitIfNeeded();
        } else {
            // Without install permission, the queue drains one task per call through
            // processQueueWithoutNetwork instead.
            processQueueWithoutNetwork();
        }
    }

    /**
     * Takes the oldest pending install, reloads it the way processQueue does, reports code 7 to
     * the listeners, and hands the task to resultHandler instead of installing it.
     */
    private void processQueueWithoutNetwork() {
        synchronized (queueLock) {
            if (this.pendingTasks == null) {
            } else if (this.pendingTasks.size() > 0) {
                DownloadInfo pendingTask = (DownloadInfo) this.pendingTasks.remove(0);
                DownloadInfo nextTask = MarketCacheStore.getDownloadById(getApplicationContext(), pendingTask.pid);
                if (nextTask == null) {
                    nextTask = MarketCacheStore.getDownload(getApplicationContext(), pendingTask.packageName);
                }
                if (nextTask != null) {
                    notifyEvent(nextTask.pid, 7);
                    Message msg = Message.obtain();
                    msg.obj = nextTask;
                    if (this.resultHandler != null) {
                        this.resultHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Fills up to two download slots. It counts running entries with status 0 or 1, starts waiting
     * user downloads in order until the count reaches two, and only then considers auto-updates.
     * Example: one thread at status 1 and three waiting gives one start and leaves two waiting. A
     * running thread whose status is anything else, such as 6 from onWait, does not hold a slot.
     */
    private synchronized void startDownloadThreads() {
        try {
            if (!(this.runningThreadMap == null || this.downloadThreads == null)) {
                int downloadingSize = 0;
                synchronized (this.runningThreadMap) {
                    Collection<DownloadThread> myCollection = this.runningThreadMap.values();
                    if (myCollection != null) {
                        for (DownloadThread config2 : myCollection) {
                            if (config2 != null) {
                                AppLog.logWithCallerValue("market", config2.getDownloadInfo().status);
                            }
                            if (!(config2 == null || config2.getDownloadInfo() == null || (config2.getDownloadInfo().status != 0 && config2.getDownloadInfo().status != 1))) {
                                downloadingSize++;
                            }
                        }
                    }
                    while (downloadingSize < 2 && this.downloadThreads.size() > 0) {
                        DownloadThread config2 = (DownloadThread) this.downloadThreads.remove(0);
                        if (!(config2 == null || config2.getDownloadInfo() == null)) {
                            DownloadInfo info = config2.getDownloadInfo();
                            this.runningThreadMap.put(Long.valueOf(info.pid), config2);
                            // A context request is sent for an upgrade that has downloaded nothing
                            // yet. Three cases skip it: sourceCode 1086, 1018 or 1030; a
                            // sourceFrom that isEqualToTwo accepts; and a currentSize above 0,
                            // which means a resume.
                            if (!MarketUtils.isEqualToTwo(info.sourceFrom) && info.getSourceCode() != 1086 && info.getSourceCode() != 1018 && info.getSourceCode() != 1030 && getSourceInfoMap().containsKey(Long.valueOf(info.pid)) && info.currentSize <= 0) {
                                RequestSender.sendContextIdPayload(null, getApplicationContext(), info.pid, UserCenterHelper.getUserAccount(getApplicationContext(), null), NetworkUtils.getAppChannel(getApplicationContext()), 1142, info.getKeyWord(), info.getPosition(), -1, MarketUtils.joinWithDash(info.nodePath, "LXGX"), info.categoryId);
                                AppLog.log("market_listview", "upgrade: " + info.getPosition());
                            }
                            AppLog.log("netChange", "startDownloadThreadIfNeed:start normal");
                            config2.start();
                            downloadingSize++;
                        }
                    }
                    // hasSelfUpdate decides whether auto-updates may run now. When it refuses, all
                    // waiting auto-updates are dropped, with a notice if that preference is on.
                    if (hasSelfUpdate()) {
                        AppLog.log("market", "downloadingSize:" + downloadingSize + "       automaticUpdateList.size " + this.autoUpdateThreads.size());
                        // Auto-updates start only while the value from getAvailableExternalKb,
                        // divided by 1024, is above 300, and they share the same two-task limit.
                        // With two user downloads running, none start.
                        while (MarketUtils.getAvailableExternalKb() / 1024 > 300 && downloadingSize < 2 && this.autoUpdateThreads.size() > 0) {
                            DownloadThread config = (DownloadThread) this.autoUpdateThreads.remove(0);
                            if (!(config == null || config.getDownloadInfo() == null)) {
                                DownloadInfo updateInfo = config.getDownloadInfo();
                                // The stored row is read again, and a pid without a row is dropped
                                // from the queue without starting.
                                DownloadInfo dInfo = MarketCacheStore.getDownloadById(this, updateInfo.pid);
                                if (dInfo != null) {
                                    // When the stored row has status 5 and a sourceFrom that
                                    // isEqualToTwo rejects, a context request tagged 1086 is sent
                                    // first.
                                    if (dInfo.status == 5 && !MarketUtils.isEqualToTwo(dInfo.sourceFrom)) {
                                        RequestSender.sendContextIdPayload(null, getApplicationContext(), updateInfo.pid, UserCenterHelper.getUserAccount(getApplicationContext(), null), NetworkUtils.getAppChannel(getApplicationContext()), 1086, updateInfo.key, -1, -1, "ZDGX", updateInfo.categoryId);
                                    }
                                    this.runningThreadMap.put(Long.valueOf(updateInfo.pid), config);
                                    // An auto-update is recorded in automaticIds, autoDownloadIds
                                    // and autoStartedIds, and the thread is marked automatic
                                    // before it starts.
                                    if (!automaticIds.contains(Long.valueOf(updateInfo.pid))) {
                                        automaticIds.add(Long.valueOf(updateInfo.pid));
                                    }
                                    if (!this.autoDownloadIds.contains(Long.valueOf(updateInfo.pid))) {
                                        this.autoDownloadIds.add(Long.valueOf(updateInfo.pid));
                                    }
                                    config.markAutomatic();
                                    config.start();
                                    AppLog.log("netChange", "startDownloadThreadIfNeed:start automatic");
                                    autoStartedIds.add(Long.valueOf(updateInfo.pid));
                                    downloadingSize++;
                                }
                            }
                        }
                    } else {
                        if (this.autoUpdateThreads != null && this.autoUpdateThreads.size() > 0 && AppPreferences.isAutoUpdateNoticeEnabled(getApplicationContext())) {
                            MarketUtils.notifyAutoUpdateSkipped();
                        }
                        if (this.autoUpdateThreads != null) {
                            this.autoUpdateThreads.clear();
                        }
                    }
                    // Still inside the lock: after filling slots, the service may schedule its own
                    // quit.
                    quitIfNeeded();
                }
            }
        } catch (Exception e) {
            // Any exception while filling slots is printed and ignored. Threads not yet removed
            // stay in their lists for the next call.
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no auto-update is waiting. Otherwise it checks whether any waiting update
     * is for this app's own package and lets MarketUtils.checkAutoUpdateConditions decide with
     * that flag.
     */
    private boolean hasSelfUpdate() {
        if (this.autoUpdateThreads != null && this.autoUpdateThreads.size() > 0) {
            boolean selfUpdate = false;
            for (DownloadThread config : this.autoUpdateThreads) {
                selfUpdate = config.getDownloadInfo() != null && getPackageName().equals(config.getDownloadInfo().packageName) ? true : selfUpdate;
            }
            if (MarketUtils.checkAutoUpdateConditions(selfUpdate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When MarketUtils.canQuitProcess allows it, posts message 0 to delayedHandler ten seconds
     * later. The check is made now, not when the message runs.
     */
    private void quitIfNeeded() {
        if (MarketUtils.canQuitProcess(getApplicationContext())) {
            AppLog.log("market_quit", "DownloadService: 10秒后准备退出商店");
            this.delayedHandler.sendEmptyMessageDelayed(0, 10000L);
        }
    }

    /**
     * Creates the work thread and its handler on first use. Every DownloadEvent is then handled by
     * DownloadMessageCallback on that one thread, in the order it was sent.
     */
    private void initWorkHandler() {
        if (this.workHandler == null) {
            this.handlerThread = new HandlerThread("DownloadHandlerThread");
            this.handlerThread.start();
            this.workHandler = new Handler(this.handlerThread.getLooper(), this.workCallback);
        }
    }

    /**
     * Stops the work thread's looper, so messages still queued there are not delivered.
     */
    private void quitWorkHandler() {
        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }
    }

    /**
     * True only for positive pids recorded in automaticIds during this service's life.
     */
    public static boolean isAutoDownload(long pid) {
        return pid > 0 && automaticIds.contains(Long.valueOf(pid));
    }

    /**
     * Stops a pid and then refills free slots at once.
     */
    private boolean stopThread(long pid) {
        return stopDownloadThread(pid, false);
    }

    /**
     * These listener callbacks only wrap an event for the work thread, using what codes 7 for
     * cancel, 6 for error, 12 for progress, 5 for finish, 8 for update, 9 for pause, 11 for
     * install and 10 for success.
     */
    @Override
    public void onCancel(long pId) {
        dispatchEvent(new DownloadEvent(pId, 7));
    }

    @Override
    public void onError(long pId, int code) {
        // The int overload of DownloadEvent is chosen here, so the error code is stored as flag
        // and success is false.
        dispatchEvent(new DownloadEvent(pId, 6, code));
    }

    @Override
    public void onProgress(long pId, long downSize) {
        // downSize is a long, so the long overload is chosen and flag stays 0.
        dispatchEvent(new DownloadEvent(pId, 12, downSize));
    }

    @Override
    public void onFinish(long pId, boolean success, int flag) {
        dispatchEvent(new DownloadEvent(pId, 5, success, flag));
    }

    @Override
    public void onUpdate(DownloadInfo info) {
        // Carries the thread's own DownloadInfo object, so the work thread sees that object and
        // not a fresh read from the store.
        dispatchEvent(new DownloadEvent(info.pid, 8, info));
    }

    /**
     * Appends one line per install result to downloadQueue, such as
     * installTime:<time>,operaName:fail,pId:42,failReson:,from:0,type:0-nopatch for a non-patch
     * task with empty content and an empty sourceFrom. The time uses the pattern MM/dd/yyyy
     * HH:mm:ss in the default locale. A failure while building the line is printed and ignored.
     */
    public void writeInstallLog(DownloadInfo info, String succ, String content) {
        try {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("installTime:" + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            logBuffer.append(",operaName:" + succ);
            logBuffer.append(",pId:" + info.pid);
            if (TextUtils.isEmpty(content)) {
                logBuffer.append(",failReson:");
            } else {
                logBuffer.append(",failReson:" + content);
            }
            if (TextUtils.isEmpty(info.sourceFrom)) {
                logBuffer.append(",from:0");
            } else {
                logBuffer.append(",from:" + info.sourceFrom);
            }
            if (PatchHelper.isPatchReady(info)) {
                logBuffer.append(",type:1-patch");
            } else {
                logBuffer.append(",type:0-nopatch");
            }
            // The trailing newline keeps each entry on its own line in the log.
            this.downloadQueue.enqueue(logBuffer.toString() + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(long pId) {
        dispatchEvent(new DownloadEvent(pId, 9));
    }

    /**
     * Handles a failed download by retrying or by giving up with a failure notice. A running task
     * is stopped first, and otherwise the stored row is used.
     */
    public void handleDownloadFailure(long pId, int failType) {
        boolean totryError = false;
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        DownloadInfo info;
        if (config != null) {
            info = config.getDownloadInfo();
            stopThread(pId);
            // A running task's partial files are deleted, because the retry starts from zero.
            DownloadActions.deleteTaskFiles(getApplicationContext(), info.pid);
        } else {
            info = MarketCacheStore.getDownloadById(getApplicationContext(), pId);
        }
        // A ready patch that has not failed yet gets one extra attempt, whatever its retryCount.
        if (isPatchPending(info)) {
            totryError = true;
        }
        // Gives up when the task is unknown or its single retry is used. Trace for a non-patch
        // task: the first failure raises retryCount from 0 to 1 and restarts, and the second
        // failure finds retryCount 1 and ends here. A patch task first raises errorCount to 1,
        // then uses its retryCount, and fails for good on the third failure.
        if (info == null || (info.retryCount >= 1 && !totryError)) {
            if (info != null) {
                info.currentSize = 0;
                info.status = 8;
                info.speedText = "0K/S";
                MarketCacheStore.updateDownload(getApplicationContext(), info);
            }
            showFailNotice(info);
            broadcastFailed(pId);
            startDownloadThreads();
            this.delayedHandler.sendEmptyMessageDelayed(2, 100);
            return;
        }
        if (totryError) {
            info.errorCount++;
        } else if (info.retryCount < 1) {
            info.retryCount++;
        }
        info.currentSize = 0;
        info.status = 8;
        MarketCacheStore.updateDownload(getApplicationContext(), info);
        // The restart goes through the same size check as a user start. Message 4 then passes the
        // app name to delayedHandler.
        startDownloadOrLimit(getApplicationContext(), info.pid);
        Message message = this.delayedHandler.obtainMessage();
        message.what = 4;
        message.obj = info.name;
        this.delayedHandler.sendMessage(message);
    }

    /**
     * Forwards progress to the static progressListener when one is set.
     */
    public void setDownloadProgress(long pid, long progress) {
        if (progressListener != null) {
            progressListener.onProgress(pid, progress);
        }
    }

    /**
     * Stops a task after an interruption and shows one notice. Flag 4 pauses with status 2; flag 3
     * pauses with status 2 and failFlag 1; any other flag sets status 8 and failFlag 1. The checks
     * run in order: missing SD card, too little space, network up with a flag other than 1
     * (failure notice), otherwise no network. The freed slot is refilled at the end.
     */
    public void handlePauseStatus(long pId, boolean addAsAutoStart, int flag) {
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        DownloadInfo info;
        if (config != null) {
            info = config.getDownloadInfo();
            stopThread(pId);
        } else {
            info = MarketCacheStore.getDownloadById(instance, pId);
        }
        if (info != null) {
            if (flag == 4) {
                info.status = 2;
            } else if (flag == 3) {
                info.status = 2;
                info.putRemarkObject("failFlag", Integer.valueOf(1));
            } else {
                info.status = 8;
                info.putRemarkObject("failFlag", Integer.valueOf(1));
            }
            info.speedText = "0K/S";
            MarketCacheStore.updateDownload(getApplicationContext(), info);
            AppLog.log("market", getAvailableSpace() + ":" + info.getEffectiveSize());
            if (!NetworkUtils.isSdCardMounted()) {
                showSdcardMissingNotice(info);
            } else if (info.getEffectiveSize() != Long.MAX_VALUE && getAvailableSpace() < info.getEffectiveSize()) {
                showNoSpaceNotice(info);
            } else if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && flag != 1) {
                // A partly downloaded file, with 0 < currentSize < size, may be queued to resume
                // on the next network change. An empty or complete file only gets the notice.
                if (info.currentSize > 0 && info.currentSize < info.size) {
                    showFailNotice(info);
                    if (addAsAutoStart) {
                        markAutoResume(Long.valueOf(pId), true);
                    }
                } else {
                    showFailNotice(info);
                }
            } else {
                showNoNetworkNotice(info);
                // With no network, command 5 with true pauses every other download and registers
                // each for the next network change. This pid joins them when addAsAutoStart is
                // set.
                sendStartFlag(OPPOMarketApplication.appContext, true);
                if (addAsAutoStart) {
                    markAutoResume(Long.valueOf(pId), true);
                }
            }
            broadcastFailed(pId);
        }
        startDownloadThreads();
        this.delayedHandler.sendEmptyMessageDelayed(2, 100);
    }

    /**
     * Posts the finished notice for a task under its pid, replacing the progress notice at that
     * id. In the foreground a DownloadCompleteHandler on the main looper takes over instead.
     * Nothing is posted while PreDownloadHandler.isPending holds for the package.
     */
    public void showInstallSuccessNotice(DownloadInfo info) {
        PendingIntent pendingIntent;
        PendingIntent noPendingIntent = null;
        // Types 2 and 3 open the file and type 1 opens the theme, and both get a delete intent.
        // Any other type gets only a click intent. Each task's notification is posted under its
        // pid, so the file intents take the pid as request code and keep their own file.
        if (info.type == 3 || info.type == 2) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) info.pid, NotificationReceiver.buildClickIntent(getApplicationContext(), new NotificationActionOpenFile(info.path + File.separator + info.fileName)), PendingIntent.FLAG_UPDATE_CURRENT);
            noPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) info.pid, NotificationReceiver.buildDeleteIntent(getApplicationContext(), new NotificationActionOpenFile(info.path + File.separator + info.fileName)), PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (info.type == 1) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) info.pid, NotificationReceiver.buildClickIntent(getApplicationContext(), new NotificationActionOpenTheme(info.path + File.separator + info.fileName)), PendingIntent.FLAG_UPDATE_CURRENT);
            noPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) info.pid, NotificationReceiver.buildDeleteIntent(getApplicationContext(), new NotificationActionOpenTheme(info.path + File.separator + info.fileName)), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Types other than 1 to 3 use request code 0 for the click intent and get no delete
            // intent.
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, NotificationReceiver.buildClickIntent(getApplicationContext(), new NotificationActionDownloadSuccess()), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = MarketNotificationHelper.createDefaultNotification(this, getString(R.string.notify_install_success, new Object[]{info.name}), getString(R.string.notify_download_success, new Object[]{info.name}), getString(R.string.notify_download_success, new Object[]{info.name}), pendingIntent, noPendingIntent);
        this.notificationManager.cancel((int) info.pid);
        if (NetworkUtils.isAppInForeground(getApplicationContext())) {
            new DownloadCompleteHandler(this, getApplicationContext().getMainLooper(), info).sendEmptyMessage(0);
        } else {
            try {
                if (!PreDownloadHandler.isPending(info.packageName)) {
                    this.notificationManager.notify((int) info.pid, notification);
                }
            } catch (Exception e) {
            }
        }
        MarketNotificationHelper.showDownloadNotification(this, false);
    }

    /**
     * Marks the running task status 6, saves it and broadcasts packing. startDownloadThreads
     * counts only statuses 0 and 1, so this frees a slot, and the call below can start the next
     * waiting download.
     */
    @Override
    public void onWait(long pId) {
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        if (config != null) {
            DownloadInfo info = config.getDownloadInfo();
            info.status = 6;
            MarketCacheStore.updateDownload(getApplicationContext(), info);
            broadcastPacking(pId);
        }
        startDownloadThreads();
    }

    /**
     * In the foreground only a toast handler runs, and the name is not added to failedAppNames. In
     * the background the name is recorded, and only tasks that are not auto-downloads get the
     * combined failure notice.
     */
    public void showFailNotice(DownloadInfo info) {
        if (NetworkUtils.isAppInForeground(getApplicationContext())) {
            new DownloadFailToastHandler(this, getApplicationContext().getMainLooper(), info).sendEmptyMessage(0);
        } else if (info != null) {
            addFailedName(info.name);
            if (!isAutoDownload(info.pid)) {
                String failContent;
                String title;
                String ticketContent;
                // With at most one name in failedAppNames, the notice names the single app. Otherwise it
                // gives the count and lists up to three names. Four failures A, B, C, D read
                // "A、B、C等", and exactly three read "A、B、C".
                if (failedAppNames == null || failedAppNames.size() <= 1) {
                    failContent = getString(R.string.notify_download_fail, new Object[]{info.name});
                    ticketContent = getString(R.string.notify_download_fail, new Object[]{info.name});
                    title = getString(R.string.notify_download_fail, new Object[]{info.name});
                } else {
                    failContent = getString(R.string.notification_download_fail_title, new Object[]{Integer.valueOf(failedAppNames.size())});
                    title = getString(R.string.notification_download_fail_title, new Object[]{Integer.valueOf(failedAppNames.size())});
                    StringBuilder namesBuilder = new StringBuilder();
                    int index = 0;
                    for (String name : failedAppNames) {
                        if (index > 0 && index < 3) {
                            namesBuilder.append("、");
                        }
                        if (index == 3) {
                            namesBuilder.append("等");
                            break;
                        }
                        namesBuilder.append(name);
                        index++;
                    }
                    ticketContent = namesBuilder.toString();
                }
                // One fixed id, -1116, is used for every failure notice, so a new failure replaces
                // the previous one. The click and delete intents share that request code and
                // differ only by their intent.
                Notification notification = MarketNotificationHelper.createDefaultNotification(this, failContent, ticketContent, title, PendingIntent.getBroadcast(getApplicationContext(), -1116, NotificationReceiver.buildClickIntent(getApplicationContext(), new NotificationActionDownloadFailed()), PendingIntent.FLAG_UPDATE_CURRENT), PendingIntent.getBroadcast(getApplicationContext(), -1116, NotificationReceiver.buildDeleteIntent(getApplicationContext(), new NotificationActionDownloadFailed()), PendingIntent.FLAG_UPDATE_CURRENT));
                // The task's own progress notice at its pid is removed before the shared notice is
                // posted.
                this.notificationManager.cancel((int) info.pid);
                try {
                    this.notificationManager.notify(-1116, notification);
                } catch (Exception e) {
                }
            }
        }
        MarketNotificationHelper.showDownloadNotification(this, false);
    }

    /**
     * Sets status 7 on the running task and broadcasts start. A start request for a task at status
     * 7 returns early in the intent handler, and status 7 does not count toward the two download
     * slots.
     */
    @Override
    public void onResume(long pId) {
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        if (config != null) {
            DownloadInfo info = config.getDownloadInfo();
            info.status = 7;
            MarketCacheStore.updateDownload(getApplicationContext(), info);
            broadcastStatusStart(pId);
        }
    }

    /**
     * Updates the shared download notification with the installing text for this app.
     */
    public void showInstallingNotice(DownloadInfo info) {
        MarketNotificationHelper.updateDownloadNotification(getApplicationContext(), getString(R.string.notify_download_installing, new Object[]{info.name}), true);
    }

    /**
     * Stops the running task and marks it status 8. Without network, markAutoResume with false
     * queues it only in pendingNetIds, not in autoResumeIds.
     */
    @Override
    public void onRetry(long pId) {
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        if (config != null) {
            DownloadInfo info = config.getDownloadInfo();
            stopThread(pId);
            info.status = 8;
            MarketCacheStore.updateDownload(getApplicationContext(), info);
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                markAutoResume(Long.valueOf(pId), false);
                showNoNetworkNotice(info);
            } else {
                showFailNotice(info);
            }
            broadcastFailed(pId);
        }
        startDownloadThreads();
    }

    /**
     * Every no-space notice uses the fixed id -1115. In the foreground a dialog appears instead.
     * In the background the notice is skipped for a package that PreDownloadHandler.isPending
     * accepts.
     */
    public void showNoSpaceNotice(DownloadInfo info) {
        Notification notification = MarketNotificationHelper.createDefaultNotification(this, getString(R.string.notify_no_enough_space), getString(R.string.notify_download_pause_content), getString(R.string.notify_download_pause_ticket), PendingIntent.getBroadcast(getApplicationContext(), -1115, NotificationReceiver.buildClickIntent(getApplicationContext(), new NotificationActionDownloadFailedNoSpace()), PendingIntent.FLAG_UPDATE_CURRENT), PendingIntent.getBroadcast(getApplicationContext(), -1115, NotificationReceiver.buildDeleteIntent(getApplicationContext(), new NotificationActionDownloadFailedNoSpace()), PendingIntent.FLAG_UPDATE_CURRENT));
        this.notificationManager.cancel((int) info.pid);
        if (NetworkUtils.isAppInForeground(getApplicationContext())) {
            PublicDialogActivity.showDownloadNoSpaceDialog(getApplicationContext(), (DialogInterface.OnClickListener) null);
        } else {
            try {
                if (!PreDownloadHandler.isPending(info.packageName)) {
                    this.notificationManager.notify(-1115, notification);
                }
            } catch (Exception e) {
            }
        }
        MarketNotificationHelper.showDownloadNotification(getApplicationContext(), false);
    }

    /**
     * Saves the running task as it stands and reports code 10 through broadcastStatusSuccess. The
     * thread stays in runningThreadMap.
     */
    @Override
    public void onDelete(long pId) {
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        if (config != null) {
            DownloadInfo info = config.getDownloadInfo();
            MarketCacheStore.updateDownload(getApplicationContext(), info);
            broadcastStatusSuccess(pId);
        }
    }

    /**
     * The text switches to the WLAN message when mobile data is connected. The previous -1117
     * notice is always removed, but a new one is posted only in the background.
     */
    public void showNoNetworkNotice(DownloadInfo info) {
        String failContent = getString(R.string.notify_no_network);
        if (NetworkUtils.isMobileConnected()) {
            failContent = getString(R.string.notify_no_wlan);
        }
        Notification notification = MarketNotificationHelper.createDefaultNotification(this, failContent, getString(R.string.notify_download_pause_content), getString(R.string.notify_download_pause_ticket), PendingIntent.getBroadcast(getApplicationContext(), -1117, NotificationReceiver.buildClickIntent(getApplicationContext(), new NotificationActionDownloadFailedNetwork()), PendingIntent.FLAG_UPDATE_CURRENT), PendingIntent.getBroadcast(getApplicationContext(), -1117, NotificationReceiver.buildDeleteIntent(getApplicationContext(), new NotificationActionDownloadFailedNetwork()), PendingIntent.FLAG_UPDATE_CURRENT));
        this.notificationManager.cancel(-1117);
        if (!NetworkUtils.isAppInForeground(getApplicationContext())) {
            try {
                if (!PreDownloadHandler.isPending(info.packageName)) {
                    this.notificationManager.notify(-1117, notification);
                }
            } catch (Exception e) {
            }
        }
        MarketNotificationHelper.showDownloadNotification(getApplicationContext(), false);
    }

    /**
     * Returns free bytes on the external download directory minus four blocks. The subtraction
     * uses 4L, so the product is computed as a long: 1,000,000 available blocks of 4096 bytes give
     * 4,095,983,616, which is beyond int range. It returns 0 when StatFs cannot be created, and a
     * negative value when fewer than four blocks are free.
     */
    public long getAvailableSpace() {
        File f = MarketUtils.getExternalDir(getApplicationContext());
        long result = 0;
        StatFs stat;
        try {
            stat = new StatFs(f.getAbsolutePath());
        } catch (Exception e) {
            return result;
        }
        long blockSize = stat.getBlockSize();
        // four blocks are kept in reserve
        result = (stat.getAvailableBlocks() - 4L) * blockSize;
        return result;
    }

    @Override
    public void onInstall(long pId) {
        dispatchEvent(new DownloadEvent(pId, 11));
    }

    /**
     * Uses the fixed id -1118 for the missing-card notice. In the foreground a toast handler runs
     * instead. In the background the notice is skipped for a package that
     * PreDownloadHandler.isPending accepts.
     */
    public void showSdcardMissingNotice(DownloadInfo info) {
        Notification notification = MarketNotificationHelper.createDefaultNotification(this, getString(R.string.notify_download_fail, new Object[]{info.name}), getString(R.string.notify_sdcard_no_exist), getString(R.string.notify_download_fail, new Object[]{info.name}) + ",", PendingIntent.getBroadcast(getApplicationContext(), -1118, NotificationReceiver.buildClickIntent(getApplicationContext(), new NotificationActionDownloadFailedSdcardNoExist()), PendingIntent.FLAG_UPDATE_CURRENT), PendingIntent.getBroadcast(getApplicationContext(), -1118, NotificationReceiver.buildDeleteIntent(getApplicationContext(), new NotificationActionDownloadFailedSdcardNoExist()), PendingIntent.FLAG_UPDATE_CURRENT));
        this.notificationManager.cancel(-1118);
        if (NetworkUtils.isAppInForeground(getApplicationContext())) {
            new SdcardMissingToastHandler(this, getApplicationContext().getMainLooper(), info).sendEmptyMessage(0);
        } else {
            try {
                if (!PreDownloadHandler.isPending(info.packageName)) {
                    this.notificationManager.notify(-1118, notification);
                }
            } catch (Exception e) {
            }
        }
        MarketNotificationHelper.showDownloadNotification(getApplicationContext(), false);
    }

    /**
     * Shows the download notification with the flag set to true.
     */
    public void notifyNotificationState() {
        MarketNotificationHelper.showDownloadNotification(this, true);
    }

    @Override
    public void onSuccess(long pId) {
        dispatchEvent(new DownloadEvent(pId, 10));
    }

    /**
     * True for a ready patch that has not failed yet. handleDownloadFailure raises errorCount on
     * the first patch failure, so after that this no longer holds.
     */
    boolean isPatchPending(DownloadInfo info) {
        return PatchHelper.isPatchReady(info) && info.errorCount == 0;
    }

    /**
     * Runs only when nothing is downloading, waiting or installing. It iterates a copy of
     * pendingTaskMap, so entries can be removed from the map during the loop.
     */
    void cleanupExpiredTasks() {
        if (getActiveIds().size() <= 0 && getQueuedIds().size() <= 0) {
            ArrayList<DownloadInfo> toasts = new ArrayList<>();
            HashMap<Long, DownloadInfo> pendingList = new HashMap<>();
            pendingList.putAll(this.pendingTaskMap);
            for (DownloadInfo info : pendingList.values()) {
                // Auto-downloaded entries are restarted with sourceCode 1202. Their URL is cleared
                // unless MarketUtils.isEqualToTwo(sourceFrom) holds. All other entries are
                // collected and shown once in a list dialog, after which the map is cleared.
                if (this.autoDownloadIds.contains(Long.valueOf(info.pid))) {
                    this.autoDownloadIds.remove(Long.valueOf(info.pid));
                    this.pendingTaskMap.remove(Long.valueOf(info.pid));
                    info.currentSize = 0;
                    if (!MarketUtils.isEqualToTwo(info.sourceFrom)) {
                        info.url = "";
                    }
                    info.putRemarkObject("sourceCode", Integer.valueOf(1202));
                    MarketCacheStore.updateDownload(getApplicationContext(), info);
                    // The task restarts as an auto-update through the normal start intent, with
                    // the new sourceCode already saved in its remark.
                    startTaskDownload(getApplicationContext(), info, true);
                } else {
                    toasts.add(info);
                }
            }
            pendingList.clear();
            // The map is cleared only when some entry went into the dialog list. Auto entries were
            // already removed one by one.
            if (toasts.size() > 0) {
                this.pendingTaskMap.clear();
                PublicDialogActivity.showDownloadInfoList(getApplicationContext(), toasts);
            }
        }
    }

    /**
     * Each broadcast helper sends an intent with its action and the pid, then reports a listener
     * code: 1 cancel, 2 failed, 3 packing, 4 start, 5 update, 6 stop, 7 success, 8 status start,
     * 10 status success, 11 install start, 14 list change. These codes are separate from the
     * DownloadEvent what codes.
     */
    public void broadcastCancel(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.download.cancel");
        intent.putExtra("extra.key.pid", pId);
        String.valueOf(pId);
        sendBroadcast(intent);
        notifyEvent(pId, 1);
    }

    /**
     * Handles a completed download. Entries that MarketUtils.isEntryVisible accepts go toward
     * install: status 3 plus a pre-download notification when the package is in
     * PreDownloadHandler.pendingPackages, otherwise the install queue. Any other entry ends at
     * status 5, and for types 1 to 3 its file is media-scanned and passed to
     * DownloadActions.getRingtoneUri.
     */
    public void finishDownload(DownloadInfo info) {
        removeActiveId(Long.valueOf(info.pid));
        GiftDao.insertGiftIfAbsent(getApplicationContext(), info.pid, info.packageName);
        // downloadTime is stored as epoch milliseconds in text form.
        info.downloadTime = String.valueOf(System.currentTimeMillis());
        AppLog.log("market", info.path + File.separator + info.fileName);
        AppLog.log("market", "type=" + info.type + ":encrype=" + info.encrypt);
        if (MarketUtils.isEntryVisible(info)) {
            if (PreDownloadHandler.pendingPackages.containsKey(info.packageName)) {
                info.status = 3;
                PreDownloadManager.notifyPreDownload(info.packageName);
            } else {
                enqueueTask(getApplicationContext(), info);
            }
        } else {
            if (info.type == 2 || info.type == 3 || info.type == 1) {
                Uri uri = Uri.parse("file://" + DownloadActions.getFile(info.path, info.fileName).getAbsolutePath());
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                try {
                    DownloadActions.getRingtoneUri(this, DownloadActions.getFile(info.path, info.fileName), info);
                } catch (Throwable th) {
                }
            }
            info.status = 5;
        }
        // Stopping the thread frees its slot and starts the next waiting download before the
        // status chosen above is saved.
        stopThread(info.pid);
        MarketCacheStore.updateDownload(getApplicationContext(), info);
        // Non-package types get the finished notice and a list-change report, which reloads
        // cachedTaskMap through code 14.
        if (info.type != 0) {
            showInstallSuccessNotice(info);
            broadcastListChange(info.pid);
        }
        // A download also gets the finished notice when packages cannot be installed now or the
        // package is held for pre-download.
        if (!NetworkUtils.canInstallPackages(getApplicationContext()) || PreDownloadHandler.pendingPackages.containsKey(info.packageName)) {
            showInstallSuccessNotice(info);
        }
        // A stored pid mapping earns its master id an award chance and is then deleted.
        PidMapping mapping = MarketCacheStore.getPidMappingById(this, info.pid);
        if (mapping != null) {
            RequestSender.sendAddAwardChance(this.statusListener, mapping.masterId, 3);
            MarketCacheStore.deleteUsageById(this, info.pid);
        }
        broadcastSuccess(info.pid);
        startDownloadThreads();
    }

    public void broadcastFailed(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.download.failed");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 2);
    }

    public void broadcastPacking(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.packing");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 3);
    }

    public void broadcastStart(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.download.start");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 4);
    }

    public void broadcastUpdate(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.download.update");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 5);
    }

    public void notifyCustomStatus(long pId) {
        notifyEvent(pId, 16);
    }

    public void broadcastInstallStart(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.install.start");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 11);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Sets instance first so the static helpers can see the service. It then reloads both static
     * maps, builds the log queue and the thread and id lists, and restores and pauses stored
     * tasks. The lists must exist before restoreDownloads, which passes downloadQueue to new
     * threads and appends to downloadThreads.
     */
    @Override
    public void onCreate() {
        instance = this;
        AppLog.log("market", "DownloadService onCreate()");
        new Thread(new ServiceRunnable(this)).start();
        loadTaskMap();
        loadSourceInfo();
        this.destroyNoticeEnabled = false;
        this.downloadConfig = new LogFileWriter();
        this.downloadQueue = new LogQueue(this.downloadConfig);
        this.autoUpdateThreads = new ArrayList<>();
        // Clearing automaticIds here keeps auto-update marks from an earlier service instance from
        // carrying over.
        automaticIds.clear();
        // downloadThreads is a synchronized list and pendingTasks and installingIds are
        // copy-on-write, because intent threads, download callbacks and install threads all touch
        // them.
        this.downloadThreads = Collections.synchronizedList(new ArrayList<DownloadThread>());
        this.pendingTasks = new CopyOnWriteArrayList<>();
        this.installingIds = new CopyOnWriteArrayList<>();
        this.autoDownloadIds = new ArrayList<>();
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.packageManager = getPackageManager();
        restoreDownloads(getBaseContext());
        pauseAllTasks(getBaseContext());
        pauseCompletedTasks(getBaseContext());
        try {
            MarketNotificationHelper.showDownloadNotification(getApplicationContext(), false);
            notifyEvent(-2L, 0);
        } catch (Exception e) {
        }
        super.onCreate();
    }

    /**
     * Empties every static and instance id list and stops the log queue. It then stops each
     * waiting and running thread, turning status 0 or 1 into 2 before saving, so the task shows as
     * paused next time. instance is cleared last, after the work thread is quit.
     */
    @Override
    public void onDestroy() {
        autoStartedIds.clear();
        pendingNetIds.clear();
        activeIds.clear();
        autoResumeIds.clear();
        this.autoDownloadIds.clear();
        this.pendingTaskMap.clear();
        this.downloadQueue.stop();
        // The threads are copied first, because stopThread removes them from the lists being
        // walked.
        List<DownloadThread> tempList = new ArrayList<>();
        try {
            tempList.addAll(this.downloadThreads);
            tempList.addAll(this.runningThreadMap.values());
            tempList.addAll(this.autoUpdateThreads);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (DownloadThread config : tempList) {
            DownloadInfo info = config.getDownloadInfo();
            stopThread(info.pid);
            if (info.status == 0 || info.status == 1) {
                info.status = 2;
            }
            MarketCacheStore.updateDownload(this, info);
        }
        tempList.clear();
        automaticIds.clear();
        AppLog.log("Download", "service stop");
        if (this.destroyNoticeEnabled) {
            this.destroyNoticeEnabled = false;
            MarketUtils.quitProcessDelayed(getApplicationContext(), "DownloadService: onDestroy");
        }
        quitWorkHandler();
        instance = null;
        super.onDestroy();
    }

    /**
     * Gives each intent to a new IntentHandlerThread so store access and thread setup stay off the
     * main thread. An OutOfMemoryError while creating that thread drops this one command. The
     * return value is the default from Service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            new IntentHandlerThread(this, intent, this).start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void broadcastStop(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.download.stop");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 6);
    }

    public void broadcastSuccess(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.download.success");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 7);
    }

    public void broadcastStatusStart(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.getstatus.start");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 8);
    }

    public void broadcastStatusSuccess(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.getstatus.success");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyStatusChange(pId, 10, null);
    }

    public void broadcastListChange(long pId) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.listchange");
        intent.putExtra("extra.key.pid", pId);
        sendBroadcast(intent);
        notifyEvent(pId, 14);
    }

    /**
     * Acts only on a running task: it saves the task, broadcasts start and refreshes the download
     * notification.
     */
    public void resumeTask(long pId) {
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        if (config != null) {
            DownloadInfo info = config.getDownloadInfo();
            MarketCacheStore.updateDownload(getApplicationContext(), info);
            broadcastStart(pId);
            notifyNotificationState();
        }
    }

    /**
     * For a running task still at status 0, saves it and broadcasts an update.
     */
    public void startPendingTask(long pId) {
        DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
        if (config != null) {
            DownloadInfo info = config.getDownloadInfo();
            if (info.status == 0) {
                MarketCacheStore.updateDownload(getApplicationContext(), info);
                broadcastUpdate(info.pid);
            }
        }
    }

    /**
     * Reads the stored row, not the thread. Statuses 0, 1 and 2 become 2 with a stop broadcast,
     * and other statuses are left alone. A quit check follows either way.
     */
    public void pauseTask(long pId) {
        DownloadInfo info = MarketCacheStore.getDownloadById(getApplicationContext(), pId);
        if (info != null && (info.status == 0 || info.status == 1 || info.status == 2)) {
            info.status = 2;
            MarketCacheStore.updateDownload(getApplicationContext(), info);
            MarketNotificationHelper.showDownloadNotification(this, false);
            broadcastStop(pId);
        }
        quitIfNeeded();
    }

    /**
     * Does nothing unless statusCheckEnabled is on. Then a running task at status 0 is written
     * through RecordDao.updateCache, and code 16 is reported.
     */
    public void installPatchTask(long pId) {
        if (statusCheckEnabled) {
            DownloadThread config = (DownloadThread) this.runningThreadMap.get(Long.valueOf(pId));
            if (config != null) {
                DownloadInfo info = config.getDownloadInfo();
                if (info.status == 0) {
                    RecordDao.updateCache(getApplicationContext(), info);
                    notifyCustomStatus(info.pid);
                }
            }
        }
    }

    /**
     * One callback from a DownloadThread on its way to the work thread: the pid and what code plus
     * whichever payload the callback has. Fields it does not set keep their defaults, so a
     * progress event has flag 0 and success false.
     */
    class DownloadEvent {
        protected long pId;
        protected int what;
        long downSize;
        DownloadInfo info;
        boolean success;
        int flag;

        /**
         * Without a payload, flag becomes -1 and success false, through the int constructor.
         */
        public DownloadEvent(long pId, int what) {
            this(pId, what, -1);
        }

        /**
         * The overload is chosen by the static type of the argument. new DownloadEvent(5, 6, 3)
         * with an int third argument lands here and stores flag 3, while a long such as 3L goes to
         * the downSize constructor.
         */
        public DownloadEvent(long pId, int what, int flag) {
            this(pId, what, false, flag);
        }

        public DownloadEvent(long pId, int what, long downSize) {
            this.pId = pId;
            this.what = what;
            this.downSize = downSize;
        }

        public DownloadEvent(long pId, int what, DownloadInfo info) {
            this.pId = pId;
            this.what = what;
            this.info = info;
        }

        public DownloadEvent(long pId, int what, boolean success, int flag) {
            this.pId = pId;
            this.what = what;
            this.success = success;
            this.flag = flag;
        }
    }

    /**
     * Decodes one start intent on its own thread. The extras are read with defaults, then the code
     * in extra.key.start picks the action: 1 start or resume, 2 pause, 3 cancel, 4 queue for
     * install, 5 pause all. A slot fill runs after the switch unless a branch returned early.
     */
    class IntentHandlerThread extends Thread {
        Context context;
        Intent intent;
        DownloadListener listener;

        IntentHandlerThread(Context context, Intent intent, DownloadListener listener) {
            this.context = context;
            this.intent = intent;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (intent != null) {
                boolean isAutoUpdate = intent.getBooleanExtra("extra.key.automatic.update.flag", false);
                long pId = intent.getLongExtra("extra.key.pid", -1L);
                int start = intent.getIntExtra("extra.key.start", -1);
                boolean startFlag = intent.getBooleanExtra("extra.key.start_flag", false);
                String fileUrl = intent.getStringExtra("extra.key.file.url");
                String fileMd5 = intent.getStringExtra("extra.key.file.md5");
                String name = intent.getStringExtra("extra.key.name");
                String shortDes = intent.getStringExtra("extra.key.short.des");
                String iconUrl = intent.getStringExtra("extra.key.icon.url");
                String iconMd5 = intent.getStringExtra("extra.key.icon.md5");
                String suffix = intent.getStringExtra("extra.key.suffix");
                String packageName = intent.getStringExtra("extra.key.packagename");
                int versionCode = intent.getIntExtra("extra.key.version.code", -1);
                int type = intent.getIntExtra("extra.key.download.type", 0);
                // An intent without this extra is treated as encrypt 1.
                int encrypt = intent.getIntExtra("extra.key.download.encrypt", 1);
                String encryptKey = intent.getStringExtra("extra.key.encrypt.key");
                String subUrl = intent.getStringExtra("extra.key.file.sub.url");
                String remark = intent.getStringExtra("extra.key.download.remark");
                String sourceFrom = intent.getStringExtra("extra.key.source.from");
                int topCategoryId = intent.getIntExtra("extra.key.topcategoryid", 0);
                String pathNodes = intent.getStringExtra("extra.key.path_nodes");
                String headerMd5 = intent.getStringExtra("extra.key.header.md5");
                String cpdTransmission = intent.getStringExtra("extra.key.cpd.unvarnished.transmission");
                int cpdPid = intent.getIntExtra("extra.key.cpd.pid", 0);
                int cpdPositionPid = intent.getIntExtra("extra.key.cpd.position.pid", 0);
                int downFrom = intent.getIntExtra("extra.key.down_from", 0);
                String nodePath = MarketUtils.isEmptyValue(pathNodes) ? "" : pathNodes;
                String versionName = intent.getStringExtra("extra.key.version.name");
                int categoryId = intent.getIntExtra("extra.key.category.id", -1);
                int installStatus = intent.getIntExtra("extra.key.product.item.status", 0);
                StatisConfiguration statisConfiguration = (StatisConfiguration) intent.getParcelableExtra("extra.key.statis.config.intent");
                int searchResultType = intent.getIntExtra("extra.key.search_result_type", SearchResultExtItem.TYPE_DEFAULT);
                AppLog.log("market", "write type=" + type);
                // appSize defaults to 1 when absent, so a new task without a size records 1024
                // bytes.
                long appSize = intent.getLongExtra("extra.key.app.size", 1L);
                String newKeyword = intent.getStringExtra("extra.key.download.new.keyword");
                // pid -1 means the extra is missing. Nothing runs except the final slot fill.
                if (pId != -1L) {
                    DownloadInfo info = MarketCacheStore.getDownloadById(context, pId);
                    // For a pid with no stored row, any command other than start or pause-all only
                    // clears leftovers for that pid and returns, without filling slots.
                    if (start != 1 && start != 5 && info == null) {
                        MarketCacheStore.deleteDownloadByPid(DownloadService.this.getApplicationContext(), pId, null);
                        return;
                    }
                    boolean resumed = false;
                    // Only one command runs per intent. Codes outside 1 to 5 fall through to the
                    // slot fill.
                    switch (start) {
                        case 1: {
                            boolean hasUrl;
                            // A new task: every field comes from the intent.
                            if (info == null) {
                                info = new DownloadInfo();
                                info.pid = pId;
                                hasUrl = !TextUtils.isEmpty(fileUrl);
                                info.url = fileUrl;
                                info.md5 = fileMd5;
                                // The directory depends on the download type, and fileName is
                                // joined to it later with File.separator.
                                info.path = MarketUtils.getDirectoryForType(DownloadService.this.getApplicationContext(), type).toString();
                                info.name = name;
                                info.shortDes = shortDes;
                                info.iconUrl = iconUrl;
                                info.iconMd5 = iconMd5;
                                // Type 1 files get .nm appended to the suffix, so a suffix zip
                                // becomes zip.nm.
                                if (type == 1) {
                                    info.suffix = suffix + ".nm";
                                } else {
                                    info.suffix = suffix;
                                }
                                // Types 3, 2 and 1 take the file name from DownloadActions keys.
                                // Any other type uses the pid, so pid 12345 with suffix apk gives
                                // 12345.apk.
                                if (type == 3) {
                                    info.fileName = DownloadActions.getTaskKey(info) + "." + info.suffix;
                                } else if (type == 2) {
                                    info.fileName = DownloadActions.getTaskIdentity(info) + "." + info.suffix;
                                } else if (type == 1) {
                                    info.fileName = DownloadActions.getTaskId(info) + "." + info.suffix;
                                } else {
                                    info.fileName = pId + "." + info.suffix;
                                }
                                AppLog.log("market", "1:" + info.suffix);
                                info.getUrlState = -1;
                                info.packageName = packageName;
                                info.localVersionCode = versionCode;
                                info.type = type;
                                info.fileType = type;
                                info.topCategoryId = topCategoryId;
                                info.encrypt = encrypt;
                                info.key = encryptKey;
                                info.subUrl = subUrl;
                                info.remark = remark;
                                // appSize arrives in units of 1024 bytes, so 2048 becomes
                                // 2,097,152.
                                info.size = 1024L * appSize;
                                // A null or empty sourceFrom is stored as 0, and for such a task
                                // the header check below falls back to hasUrl.
                                if (sourceFrom != null) {
                                    info.sourceFrom = sourceFrom.equals("") ? "0" : sourceFrom;
                                } else {
                                    info.sourceFrom = "0";
                                }
                                info.newUrlFlag = 1;
                                // Any file already at the target path is deleted so the download
                                // starts from zero.
                                new File(info.path + File.separator + info.fileName).delete();
                                info.status = 1;
                                info.headerMd5 = headerMd5;
                                info.categoryId = categoryId;
                                info.installStatus = installStatus;
                                info.cpdTransmission = cpdTransmission;
                                info.cpdPid = cpdPid;
                                info.cpdPositionPid = cpdPositionPid;
                                info.downFrom = downFrom;
                                info.loadStatisConfig(statisConfiguration);
                                info.searchResultType = searchResultType;
                                // Auto-update tasks are not saved here.
                                if (!isAutoUpdate) {
                                    MarketCacheStore.saveDownload(context, info);
                                }
                                // Stopping any thread for this pid first keeps an older thread
                                // from running beside the new one.
                                DownloadService.this.stopThread(pId);
                            } else {
                                // Status 0, 1 or 7 returns at once, without a slot fill, so a
                                // repeated start does not create a second thread.
                                if (info.status == 0 || info.status == 1 || info.status == 7) {
                                    return;
                                }
                                info.cpdTransmission = cpdTransmission;
                                info.cpdPid = cpdPid;
                                info.cpdPositionPid = cpdPositionPid;
                                info.downFrom = downFrom;
                                info.searchResultType = searchResultType;
                                info.putRemarkObject("searchNewKeyword", newKeyword);
                                // Statuses 2 and 8 resume the existing file. A task with a remote
                                // version takes the new statistics configuration, except that a
                                // resumed task takes it only for an auto-update.
                                if (info.status != 2 && info.status != 8) {
                                    if (DownloadInfo.hasRemoteVersion(info)) {
                                        info.loadStatisConfig(statisConfiguration);
                                    }
                                } else {
                                    resumed = true;
                                    if (isAutoUpdate && DownloadInfo.hasRemoteVersion(info)) {
                                        info.loadStatisConfig(statisConfiguration);
                                    }
                                }
                                // A user start saves status 1 right away. An auto-update keeps its
                                // stored status and only stops any old thread.
                                if (!isAutoUpdate) {
                                    DownloadService.this.stopThread(pId);
                                    info.status = 1;
                                    MarketCacheStore.updateDownload(context, info);
                                } else {
                                    DownloadService.this.stopThread(pId);
                                }
                                // The incoming remark replaces the stored one in three cases: the
                                // stored remark is empty, its sourceCode is not positive, or the
                                // incoming sourceCode is positive and different. Example: stored
                                // 1042 and incoming 1202 replace it, while stored 1042 and
                                // incoming 1042 keep it.
                                if (MarketUtils.isEmptyValue(info.remark) || info.getSourceCode() <= 0
                                        || DownloadInfo.parseSourceCode(remark) > 0
                                        && info.getSourceCode() != DownloadInfo.parseSourceCode(remark)) {
                                    info.remark = remark;
                                    MarketCacheStore.updateDownload(context, info);
                                }
                                // hasUrl is false for existing tasks, so only the condition below
                                // can turn the header check on.
                                hasUrl = false;
                            }
                            info.nodePath = nodePath;
                            info.remoteVersionName = versionName;
                            if (!isAutoUpdate) {
                                // The header check runs for a task that has a URL, a sourceFrom
                                // other than 0 and nothing downloaded yet, or for a new task with
                                // a URL.
                                boolean checkHeader = !TextUtils.isEmpty(info.url) && !"0".equalsIgnoreCase(info.sourceFrom) && info.currentSize == 0L
                                        ? true : hasUrl;
                                DownloadThread config = new DownloadThread(DownloadService.this.getApplicationContext(),
                                        info, listener, versionCode, checkHeader, resumed, DownloadService.this.downloadQueue, false);
                                DownloadService.this.addDownloadThread(config);
                                DownloadService.this.broadcastStart(pId);
                            } else {
                                // Auto-updates never run the header check, carry the automatic
                                // flag, and wait in autoUpdateThreads.
                                DownloadThread config = new DownloadThread(DownloadService.this.getApplicationContext(),
                                        info, listener, versionCode, false, resumed, DownloadService.this.downloadQueue, true);
                                DownloadService.this.addAutoUpdateThread(config);
                            }
                            // Refreshes the download notification after any start, user or
                            // automatic.
                            MarketNotificationHelper.showDownloadNotification(DownloadService.this.getApplicationContext(), true);
                            break;
                        }
                        case 2:
                            // Pause is reported only if a running thread was stopped. A thread
                            // that was still waiting is removed silently.
                            if (DownloadService.this.stopThread(pId)) {
                                StatsReporter.reportDownloadDefault(info, "pause", "", 0L, null);
                                DownloadService.this.delayedHandler.sendEmptyMessageDelayed(2, 100L);
                            }
                            break;
                        case 3: {
                            // The cancel is reported by status: 0 or 1 as downing_cancel, 2 or 8
                            // as pause_cancel or fail_cancel depending on failFlag, and any other
                            // status with no report.
                            if (info.status != 1 && info.status != 0) {
                                if (info.status == 2 || info.status == 8) {
                                    if (info.getFailFlag() == 0) {
                                        StatisLogger.reportDownloadFailure(info, "cancel_download", "pause_cancel", 0L, null, null);
                                        StatsReporter.reportDownloadDefault(info, "pause_cancel", "", 0L, null);
                                    } else {
                                        StatisLogger.reportDownloadFailure(info, "cancel_download", "fail_cancel", 0L, null, null);
                                        StatsReporter.reportDownloadDefault(info, "fail_cancel", "", 0L, null);
                                    }
                                }
                            } else {
                                StatisLogger.reportDownloadFailure(info, "cancel_download", "downing_cancel", 0L, null, null);
                                StatsReporter.reportDownloadDefault(info, "downing_cancel", "", 0L, null);
                            }
                            // The thread is stopped and its notification removed before the files
                            // are deleted.
                            DownloadService.this.stopThread(pId);
                            DownloadService.this.notificationManager.cancel((int) pId);
                            DownloadActions.deleteTaskFiles(DownloadService.this.getApplicationContext(), pId);
                            // A task with a recordKey is rolled back to that state and has its
                            // fail and history flags cleared. Without one, the row is deleted
                            // outright.
                            if (TextUtils.isEmpty(info.recordKey)) {
                                MarketCacheStore.deleteDownloadByPid(DownloadService.this.getApplicationContext(), pId, null);
                            } else {
                                MarketCacheStore.deleteDownloadByPid(DownloadService.this.getApplicationContext(), pId, info.recordKey);
                                DownloadInfo restored = MarketCacheStore.getDownloadById(context, pId);
                                if (restored != null) {
                                    restored.putRemarkObject("failFlag", Integer.valueOf(0));
                                    restored.putRemarkObject("historyFlag", Integer.valueOf(0));
                                    MarketCacheStore.updateDownload(DownloadService.this.getApplicationContext(), restored);
                                }
                            }
                            // This list-change broadcast carries no pid.
                            Intent listChange = new Intent("com.ixlalor.market.broadcast.listchange");
                            DownloadService.this.sendBroadcast(listChange);
                            DownloadService.this.broadcastCancel(pId);
                            DownloadService.this.delayedHandler.sendEmptyMessageDelayed(2, 100L);
                            break;
                        }
                        case 4:
                            // Puts the stored task back into the install queue and saves it again
                            // after enqueueTask has set its status.
                            DownloadService.this.enqueueTask(DownloadService.this.getApplicationContext(), info);
                            MarketCacheStore.updateDownload(DownloadService.this.getApplicationContext(), info);
                            break;
                        // Snapshots the waiting and running threads under their own locks, then
                        // stops each with keepoldTask true so no replacement starts during the
                        // loop. The final slot fill runs after the switch.
                        case 5: {
                            ArrayList<DownloadThread> list = new ArrayList<>();
                            synchronized (DownloadService.this.downloadThreads) {
                                try {
                                    list.addAll(DownloadService.this.downloadThreads);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            synchronized (DownloadService.this.runningThreadMap) {
                                try {
                                    list.addAll(DownloadService.this.runningThreadMap.values());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            int paused = 0;
                            for (DownloadThread config : list) {
                                DownloadInfo taskInfo = config.getDownloadInfo();
                                if (taskInfo != null) {
                                    if (DownloadService.this.stopDownloadThread(taskInfo.pid, true)) {
                                        StatsReporter.reportDownloadDefault(taskInfo, "pause", "", 0L, null);
                                        paused = 1;
                                    }
                                    // With startFlag, every stopped task is queued for the next
                                    // network change. The second argument decides whether it may
                                    // also enter autoResumeIds.
                                    if (startFlag) {
                                        if (DownloadService.this.runningThreadMap.containsKey(taskInfo.pid)) {
                                            DownloadService.markAutoResume(Long.valueOf(taskInfo.pid), true);
                                        } else {
                                            DownloadService.markAutoResume(Long.valueOf(taskInfo.pid), false);
                                        }
                                    }
                                    // Running statuses become 2 so the stored row shows a pause.
                                    // Other statuses are saved unchanged.
                                    if (taskInfo.status == 0 || taskInfo.status == 1) {
                                        taskInfo.status = 2;
                                    }
                                    MarketCacheStore.updateDownload(context, taskInfo);
                                }
                            }
                            list.clear();
                            // Message 2 is sent once, and only if at least one running thread was
                            // stopped.
                            if (paused != 0) {
                                DownloadService.this.delayedHandler.sendEmptyMessageDelayed(2, 100L);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            DownloadService.this.startDownloadThreads();
            super.run();
        }
    }

    /**
     * Receives the install result and posts it to delayedHandler as an InstallFinishRunnable, so
     * the result is handled there and not on the calling thread. It carries the retry stage and
     * whether the file existed for that runnable.
     */
    class PackageInstallObserver extends InstallObserver {
        final DownloadService service = DownloadService.this;
        int attempt = 0;
        long pId;
        DownloadInfo task;
        boolean fileExists;

        public PackageInstallObserver(long pId, DownloadInfo info, int retryStage, boolean fileExists) {
            this.pId = pId;
            this.task = info;
            this.attempt = retryStage;
            this.fileExists = fileExists;
        }

        @Override
        public void onPackageInstalled(String packageName, int returnCode) {
            AppLog.log("downloadservice", "on Package Installed," + packageName + " / " + returnCode);
            DownloadService.this.delayedHandler.post(new InstallFinishRunnable(this, returnCode, packageName));
        }
    }

    /**
     * Installs one package file on installThread. The retry stage picks the install location.
     * lastError holds the previous result, Integer.MAX_VALUE on the first attempt, and stages 1
     * and 2 compare it with -4.
     */
    class InstallRunnable implements Runnable {
        int retryStage = 0;
        String filePath;
        long pId;
        DownloadInfo info;
        int lastError;

        public InstallRunnable(String filePath, long pId, DownloadInfo info) {
            this(filePath, pId, info, 0, Integer.MAX_VALUE);
        }

        public InstallRunnable(String filePath, long pId, DownloadInfo info, int retryStage, int lastError) {
            this.filePath = filePath;
            this.pId = pId;
            this.info = info;
            this.retryStage = retryStage;
            this.lastError = lastError;
        }

        /**
         * Uses the stored preference unless it is -1 or 0. In that case it reads the system
         * default install location, with the key name fetched by reflection: through
         * Settings.System and then Settings.Secure before API 17, and through Settings.Global from
         * API 17 on. A missing value, -100, becomes 0. Example: a preference of 2 returns 2
         * without reading any setting.
         */
        private int readInstallLocation() {
            int location = AppPreferences.getInstallPosition(DownloadService.this);
            if (location == -1 || location == 0) {
                if (Build.VERSION.SDK_INT < 17) {
                    String key = (String) ReflectUtil.getStaticFieldValue(ReflectUtil.loadClass("android.provider.Settings$Secure"), "DEFAULT_INSTALL_LOCATION");
                    location = Settings.System.getInt(DownloadService.this.getContentResolver(), key, -100);
                    if (-100 == location) {
                        location = Settings.Secure.getInt(DownloadService.this.getContentResolver(), key, -100);
                    }
                } else {
                    String key = (String) ReflectUtil.getStaticFieldValue(ReflectUtil.loadClass("android.provider.Settings$Global"), "DEFAULT_INSTALL_LOCATION");
                    location = Settings.Global.getInt(DownloadService.this.getApplicationContext().getContentResolver(), key,
                            -100);
                }
            }
            return -100 == location ? 0 : location;
        }

        /**
         * Brings up the home screen from a non-activity context.
         */
        public void goHome(Context context) {
            Intent intent = new Intent("android.intent.action.MAIN");
            // FLAG_ACTIVITY_NEW_TASK is required here because the activity is started from the
            // application context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            context.startActivity(intent);
        }

        /**
         * True when the archive is this app at the installed versionCode. The check runs only for
         * tasks that are null, have no package name, or name this app. Any exception, such as a
         * package lookup failure, counts as not the same.
         */
        boolean isSameMarketVersion(DownloadInfo taskInfo, String archivePath) {
            boolean same = false;
            try {
                if (taskInfo == null || TextUtils.isEmpty(taskInfo.packageName) || taskInfo.packageName.equals(DownloadService.this.getPackageName())) {
                    PackageInfo packageArchiveInfo = DownloadService.this.getPackageManager()
                            .getPackageArchiveInfo(archivePath, 0);
                    if (packageArchiveInfo != null
                            && packageArchiveInfo.packageName.equals(DownloadService.this.getPackageName())
                            && packageArchiveInfo.versionCode == DownloadService.this.getPackageManager()
                            .getPackageInfo(DownloadService.this.getPackageName(), 0).versionCode) {
                        same = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return same;
        }

        @Override
        public void run() {
            AppLog.log("downloadservice", "Install thread run");
            File file = new File(filePath);
            // A missing file first marks installStatus 4 and posts messages 3 and 2 to
            // delayedHandler, then returns. If installStatus is already 4, the install goes on
            // with retry stage 2 and installStatus reset to 0.
            if (file != null && !file.exists() || file == null) {
                AppLog.log("downloadservice", "packageFile is null or not exist:" + filePath);
                synchronized (DownloadService.queueLock) {
                    try {
                        DownloadService.this.installingIds.remove(Long.valueOf(info.pid));
                    } catch (Exception e) {
                    }
                }
                if (info.installStatus != 4) {
                    info.installStatus = 4;
                    Message message = DownloadService.this.delayedHandler.obtainMessage(3);
                    message.obj = info;
                    DownloadService.this.delayedHandler.sendMessageDelayed(message, 100L);
                    Message message1 = DownloadService.this.delayedHandler.obtainMessage(2);
                    message1.obj = info;
                    DownloadService.this.delayedHandler.sendMessageDelayed(message1, 300L);
                    DownloadService.this.notifyEvent(info.pid, 0);
                    return;
                }
                retryStage = 2;
                info.installStatus = 0;
                MarketCacheStore.updateDownload(DownloadService.this.getApplicationContext(), info);
            }
            // Installing the same build of this app is skipped: the task ends at status 5, its
            // recordKey is cleared and the file is deleted.
            if (isSameMarketVersion(info, filePath)) {
                AppLog.log("downloadservice", "install market self");
                info.status = 5;
                info.recordKey = null;
                MarketCacheStore.updateDownload(DownloadService.this.getApplicationContext(), info);
                new File(filePath).delete();
                synchronized (DownloadService.queueLock) {
                    try {
                        DownloadService.this.installingIds.remove(Long.valueOf(info.pid));
                    } catch (Exception e) {
                    }
                }
                DownloadService.this.delayedHandler.sendEmptyMessage(1);
            } else {
                try {
                    // On stage 0, preference 2 maps to 8, 1 maps to 16 and other values are kept.
                    // Stage 1 uses 8 after error -4 and 16 otherwise, and stage 2 does the
                    // reverse.
                    int location = readInstallLocation();
                    // 8 installs to external storage, 16 to internal storage
                    switch (retryStage) {
                        case 0:
                            AppLog.log("downloadservice", "first install,in default location");
                            if (location == 2) {
                                location = 8;
                                break;
                            }
                            if (location == 1) {
                                location = 16;
                            }
                            break;
                        case 1:
                            AppLog.log("downloadservice", "first retry install,in system space");
                            if (lastError == -4) {
                                location = 8;
                                break;
                            }
                            location = 16;
                            break;
                        case 2:
                            AppLog.log("downloadservice", "second retry install,in user space");
                            if (lastError == -4) {
                                location = 16;
                                break;
                            }
                            location = 8;
                            break;
                        default:
                            break;
                    }
                    // Location 8 falls back to 16 when NetworkUtils.isAppMovable is false. The
                    // final install flags are this value OR 2: preference 1 on stage 0 gives 16
                    // and then 18, while preference 0 gives just 2.
                    int installFlag = location == 8 && !NetworkUtils.isAppMovable(OPPOMarketApplication.appContext) ? 16 : location;
                    String packageName = OPPOMarketApplication.appContext.getPackageName();
                    // When this app installs itself, the preference records whether it was an
                    // auto-download. If this app is on top, the home screen is shown first.
                    if (packageName.equals(info.packageName)) {
                        if (DownloadService.isAutoDownload(pId)) {
                            AppPreferences.setMarketWifiUpdate(OPPOMarketApplication.appContext, true);
                        } else {
                            AppPreferences.setMarketWifiUpdate(OPPOMarketApplication.appContext, false);
                        }
                        if (packageName.equals(MarketUtils.getTopPackageName(OPPOMarketApplication.appContext))) {
                            goHome(OPPOMarketApplication.appContext);
                        }
                    }
                    // Any earlier timer is cancelled, then a new non-daemon Timer fires
                    // InstallTimeoutTask after 900,000 ms, fifteen minutes, unless cancelTimeout
                    // runs first.
                    try {
                        DownloadService.this.cancelTimeout();
                        DownloadService.this.timeoutTimer = new Timer(false);
                        InstallTimeoutTask timeoutTask = new InstallTimeoutTask(info, filePath, retryStage);
                        DownloadService.this.timeoutTimer.schedule(timeoutTask, 900000L);
                    } catch (Exception e) {
                    }
                    // Install statistics are reported only on stage 0, so retries are not counted
                    // again. Updates of this app itself are not reported.
                    if (retryStage == 0) {
                        if (DownloadService.isAutoDownload(info.pid)) {
                            if (!packageName.equals(info.packageName)) {
                                StatisLogger.reportDownloadFrom(DownloadService.this.getApplicationContext(), info,
                                        "auto_upgrade_install", (String) null);
                            }
                        } else if (DownloadInfo.hasRemoteVersion(info)) {
                            if (!packageName.equals(info.packageName)) {
                                StatisLogger.reportDownloadFrom(DownloadService.this.getApplicationContext(), info,
                                        "upgrade_install", (String) null);
                            }
                        } else {
                            StatisLogger.reportDownloadFrom(DownloadService.this.getApplicationContext(), info,
                                    "install", (String) null);
                        }
                    }
                    PackageInstallObserver observer = new PackageInstallObserver(pId, info, retryStage, file.exists());
                    // An archive that fails isArchiveValid is never passed to the installer. The
                    // observer receives -10000 and a null package name directly, so the result
                    // follows the same path as an install failure.
                    if (MarketUtils.isArchiveValid(DownloadService.this.getApplicationContext(), filePath)) {
                        PackageManagerReflect.installPackage(DownloadService.this.packageManager, Uri.fromFile(new File(filePath)), observer, installFlag | 2, null);
                    } else {
                        observer.onPackageInstalled(null, -10000);
                    }
                } catch (SecurityException e) {
                    // SecurityException, NoSuchMethodError and other exceptions are handled the
                    // same way: cancel the timeout, free the install slot, mark status 3, clear
                    // the notification, pass the task to resultHandler, report a manual install
                    // and post messages 1 and 2. NoSuchMethodError needs its own clause because it
                    // is an Error, not an Exception.
                    e.printStackTrace();
                    DownloadService.this.cancelTimeout();
                    synchronized (DownloadService.queueLock) {
                        try {
                            DownloadService.this.installingIds.remove(Long.valueOf(info.pid));
                        } catch (Exception e2) {
                        }
                    }
                    info.status = 3;
                    MarketCacheStore.updateDownload(DownloadService.this.getApplicationContext(), info);
                    DownloadService.this.notificationManager.cancel((int) info.pid);
                    Message message = Message.obtain();
                    message.obj = info;
                    DownloadService.this.resultHandler.sendMessage(message);
                    StatsReporter.reportManualInstall(info.pid, e.getMessage());
                    DownloadService.this.notifyEvent(info.pid, 0);
                    DownloadService.this.delayedHandler.sendEmptyMessageDelayed(1, 100L);
                    DownloadService.this.delayedHandler.sendEmptyMessageDelayed(2, 100L);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                    DownloadService.this.cancelTimeout();
                    synchronized (DownloadService.queueLock) {
                        try {
                            DownloadService.this.installingIds.remove(Long.valueOf(info.pid));
                        } catch (Exception e2) {
                        }
                    }
                    info.status = 3;
                    MarketCacheStore.updateDownload(DownloadService.this.getApplicationContext(), info);
                    DownloadService.this.notificationManager.cancel((int) info.pid);
                    Message message = Message.obtain();
                    message.obj = info;
                    DownloadService.this.resultHandler.sendMessage(message);
                    StatsReporter.reportManualInstall(info.pid, e.getMessage());
                    DownloadService.this.notifyEvent(info.pid, 0);
                    DownloadService.this.delayedHandler.sendEmptyMessageDelayed(1, 100L);
                    DownloadService.this.delayedHandler.sendEmptyMessageDelayed(2, 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                    DownloadService.this.cancelTimeout();
                    synchronized (DownloadService.queueLock) {
                        try {
                            DownloadService.this.installingIds.remove(Long.valueOf(info.pid));
                        } catch (Exception e2) {
                        }
                    }
                    info.status = 3;
                    MarketCacheStore.updateDownload(DownloadService.this.getApplicationContext(), info);
                    DownloadService.this.notificationManager.cancel((int) info.pid);
                    Message message = Message.obtain();
                    message.obj = info;
                    DownloadService.this.resultHandler.sendMessage(message);
                    StatsReporter.reportManualInstall(info.pid, e.getMessage());
                    DownloadService.this.notifyEvent(info.pid, 0);
                    DownloadService.this.delayedHandler.sendEmptyMessageDelayed(1, 100L);
                    DownloadService.this.delayedHandler.sendEmptyMessageDelayed(2, 100L);
                }
            }
        }
    }

    /**
     * Runs on the Timer's thread when an install takes too long. It only sends message 0 to a
     * RetryDownloadHandler on the main looper, which is built with this task and so can read its
     * info, path and stage.
     */
    class InstallTimeoutTask extends TimerTask {
        Handler handler = new RetryDownloadHandler(this, Looper.getMainLooper());
        final DownloadService service = DownloadService.this;
        DownloadInfo task;
        String path;
        int retryStage;

        public InstallTimeoutTask(DownloadInfo info, String filePath, int retryStage) {
            this.task = info;
            this.path = filePath;
            this.retryStage = retryStage;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }
}
