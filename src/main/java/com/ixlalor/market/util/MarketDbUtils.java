/*
 * Reads and writes the market app's local records through MarketProvider content URIs and the
 * RecordDao helper: pid mappings, app usage records, pid status rows and download rows. The
 * single-row lookups run a selection query, build a model from the first row, close the cursor in
 * a finally block and return null on no match or on a caught exception. syncUpgrades is the main
 * write path: it first clears remote_version_name on rows missing from the new upgrade list, then
 * inserts or updates a row for each listed item based on its current status. After that it asks
 * RecordDao to reload, sends broadcasts, refreshes the update badge and notifies DownloadService.
 * The class holds no state of its own; every method is static and works through the given Context.
 */
package com.ixlalor.market.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.model.PidMapping;
import com.ixlalor.market.model.DownloadProgress;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.service.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MarketDbUtils {

    /**
     * Returns the first PID_MAPPING_URI row whose pid matches, built as a PidMapping; any further
     * rows are ignored. A null cursor, an empty result or an exception from the query or the
     * constructor all give null, and exceptions are printed rather than rethrown.
     */
    public static PidMapping getDetailByPid(Context context, long pid) {
        PidMapping mapping = null;
        ContentResolver cr = context.getContentResolver();
        String[] args = new String[] { String.valueOf(pid) };
        Cursor cursor = null;
        try {
            cursor = cr.query(MarketProvider.PID_MAPPING_URI, null, "pid=? ", args, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    mapping = new PidMapping(cursor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs in finally so the cursor is closed even when building the model throws; a
            // failure while closing is printed and swallowed.
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mapping;
    }

    /**
     * Has no try block, so a failure in the resolver's delete reaches the caller, unlike the
     * lookups.
     */
    public static void deleteDetailByPid(Context context, long pid) {
        ContentResolver cr = context.getContentResolver();
        String[] args = new String[] { String.valueOf(pid) };
        cr.delete(MarketProvider.PID_MAPPING_URI, "pid=? ", args);
    }

    /**
     * A null record is ignored without touching the provider.
     */
    public static void insertUsageRecord(Context context, AppUsageRecord record){
        if (record == null )
            return;

        ContentValues tContentValues = record.toContentValues();
        ContentResolver cr = context.getContentResolver();
        cr.insert(MarketProvider.APP_USAGE_URI, tContentValues);
    }

    /**
     * Matches on record.packageName, so every usage row with that package name receives the same
     * values from toContentValues.
     */
    public static void updateUsageRecord(Context context, AppUsageRecord record){
        if (record == null )
            return;

        ContentValues tContentValues = record.toContentValues();
        ContentResolver cr = context.getContentResolver();

        String[] args = new String[] { record.packageName };

        cr.update(MarketProvider.APP_USAGE_URI, tContentValues,
                "package_name=? ", args);
    }

    /**
     * Same query-first-row-and-close pattern as getDetailByPid, keyed by package name instead of
     * pid.
     */
    public static AppUsageRecord getUsageRecord(Context context, String packageName) {
        AppUsageRecord record = null;
        ContentResolver cr = context.getContentResolver();
        String[] args = new String[] { packageName };
        Cursor cursor = null;
        try {
            cursor = cr.query(MarketProvider.APP_USAGE_URI, null, "package_name=? ", args, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    record = new AppUsageRecord(cursor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return record;
    }

    /**
     * Loads every usage row into a map keyed by packageName; when two rows share a package name,
     * the later row in cursor order overwrites the earlier one. If a row fails to parse, the rows
     * read before it stay in the returned map.
     */
    public static HashMap<String, AppUsageRecord> getUsageRecordsByPackage(Context context){
        HashMap<String, AppUsageRecord> mappings = new HashMap<String, AppUsageRecord>();
        ContentResolver cr = context.getContentResolver();
        // The query sits outside the try, so an exception thrown by the query itself reaches the
        // caller. A null cursor yields an empty map.
        Cursor cursor = cr.query(MarketProvider.APP_USAGE_URI, null, null, null, null);

        if (cursor != null) {
            try {
                mappings.clear();
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            AppUsageRecord mapping = new AppUsageRecord(cursor);
                            mappings.put(mapping.packageName, mapping);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return mappings;
    }

    public static DownloadInfo getDownloadByPid(Context context, long pid) {
        String[] args = new String[] { String.valueOf(pid) };
        // The pid is passed both as the selection argument and as RecordDao's last parameter.
        return RecordDao.getDownload(context, "pid=?", args, pid);
     }

    /**
     * With refresh true the row is read through RecordDao.getDownload, passing -2L where
     * getDownloadByPid passes the pid; otherwise RecordDao.findCachedByPackage is used. A null or
     * empty package name returns null without any lookup.
     */
    public static DownloadInfo getDownloadByPackage(Context context, String packageName,
            boolean refresh) {
        DownloadInfo info = null;
        if (!TextUtils.isEmpty(packageName)) {
            String[] args = new String[] { packageName };
            if (refresh) {
                info = RecordDao.getDownload(context, "package_name=?", args, -2L);
            } else {
                info = RecordDao.findCachedByPackage(context,
                        "package_name=?", args, packageName);
            }
        }
        return info;
    }

    /**
     * Selects rows that have a remote version and whose ignore_flag is '0' or null; rows with any
     * other flag value appear in neither this list nor the ignored list.
     */
    public static List<AppDownloadItem> getUpgradeList(Context context) {
        return RecordDao.queryAppList(context,
                "remote_version_name not null and ( ignore_flag = '0' or ignore_flag is null )", null);
    }

    /**
     * Selects rows with a remote version whose ignore_flag is exactly '1'.
     */
    public static List<AppDownloadItem> getIgnoredUpgrades(Context mContext) {
        return RecordDao.queryAppList(mContext,
                "remote_version_name not null and ignore_flag = '1'", null);
    }

    /**
     * Rows with status 3 or 5, newest download_time first, grouped by RecordDao into lists keyed
     * by an Integer.
     */
    public static HashMap<Integer, ArrayList<DownloadInfo>> getFinishedDownloadGroups(Context context) {
        return RecordDao.queryDownloadsByGroup(context, "status in(?,?)", new String[] {
                "3", "5" }, "download_time desc");
    }

    /**
     * Sets status to 0 on the PID_STATUS_URI row for this pid, also writing the pid column. This
     * is an update only; no insert is attempted.
     */
    public static void resetPidStatus(Context context, long pid) {
        ContentValues tContentValues = new ContentValues();
        tContentValues.put("pid", pid);
        tContentValues.put("status", 0);
        String[] args = new String[] { String.valueOf(pid) };
        ContentResolver cr = context.getContentResolver();
        cr.update(MarketProvider.PID_STATUS_URI, tContentValues, "pid=? ",
                args);
    }

    /**
     * Same lookup pattern as getDetailByPid, run against PID_STATUS_URI and built as a
     * DownloadProgress.
     */
    public static DownloadProgress getPendingInfoByPid(Context context, long pid) {
        DownloadProgress mapping = null;
        ContentResolver cr = context.getContentResolver();
        String[] args = new String[] { String.valueOf(pid) };
        Cursor cursor = null;
        try {
            cursor = cr.query(MarketProvider.PID_STATUS_URI, null, "pid=? ",
                    args, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    mapping = new DownloadProgress(cursor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mapping;
    }

    public static void syncUpgrades(Context mContext, List<AppDownloadItem> items) {
        // Must run before the loop, with the complete list, so that rows whose pid is absent from
        // items lose their remote version first.
        clearStaleUpgrades(mContext, items);
        ContentResolver resolver = mContext.getContentResolver();
        for (AppDownloadItem item : items) {
            DownloadProgress pr = MarketCacheStore.getDetailById(mContext, item.pid);
            // Items whose MarketCacheStore detail has status 1 are skipped entirely: no insert,
            // update or cache replacement.
            if (pr != null && 1 == pr.status) {
                continue;
            }
            DownloadInfo info = MarketCacheStore.getDownloadById(mContext, item.pid);
            if (info == null) {
                // If MarketCacheStore has no entry for the pid, the row is looked up by package
                // name through the refresh path.
                info = getDownloadByPackage(mContext, item.packageName, true);
            }
            ContentValues values = item.toContentValues(mContext, info);
            // When no existing row is found, putLocalVersionCode is called after the values were
            // built, and a new row is inserted with status forced to 5.
            if (info == null) {
                item.putLocalVersionCode(mContext);
                values.put("status", 5);
                resolver.insert(MarketProvider.DOWNLOAD_URI, values);
            } else {
                // Existing status 5: always overwritten with the new values, then RecordDao's
                // cached entry for the package is replaced.
                if (info.status == 5) {
                    resolver.update(MarketProvider.DOWNLOAD_URI, values, "package_name=?",
                            new String[] { item.packageName });
                    RecordDao.replaceCacheByPackage(mContext, item.packageName);
                } else if (info.status == 3) {
                    if (!item.remoteVersionName.equals(info.remoteVersionName)) {
                        values.put("status", 5);
                        resolver.update(MarketProvider.DOWNLOAD_URI, values,
                                "package_name=?",
                                new String[] { item.packageName });
                        RecordDao.replaceCacheByPackage(mContext,
                                item.packageName);
                    }
                } else if (info.status != 0) {
                    if (!item.remoteVersionName.equals(info.remoteVersionName)) {
                        values.put("status", 5);
                    }
                    resolver.update(MarketProvider.DOWNLOAD_URI, values, "package_name=?",
                            new String[] { item.packageName });
                    RecordDao.replaceCacheByPackage(mContext, item.packageName);
                }
            }
        }
        // Runs once after every item is handled: RecordDao reloads, both broadcasts go out, the
        // badge is refreshed, and DownloadService is told 15 then 14, each with pid 0.
        RecordDao.reloadCache(mContext);
        Intent update = new Intent("com.ixlalor.market.broadcast.change.upgrade");
        mContext.sendBroadcast(update);
        MarketUtils.refreshUpdateBadge(mContext);
        Intent listchange = new Intent("com.ixlalor.market.broadcast.listchange");
        mContext.sendBroadcast(listchange);

        DownloadService.notifyStatusChange(0l, 15, null);
        DownloadService.notifyStatusChange(0l, 14, null);
    }

    /**
     * Loads every row that has a remote version into a map keyed by pid and removes each pid
     * present in items. For example, stored pids 10, 11 and 12 with items 10 and 12 leave only 11,
     * whose remote_version_name is then set to null. Rows are updated by package name, and
     * RecordDao's cache entry is replaced for each.
     */
    private static void clearStaleUpgrades(Context mContext, List<AppDownloadItem> items) {
        HashMap<Long, AppDownloadItem> map = RecordDao.queryAppMap(mContext,
                "remote_version_name not null", null);
        for (AppDownloadItem item : items) {
            map.remove(item.pid);
        }
        ContentResolver resolver = mContext.getContentResolver();
        Iterator<AppDownloadItem> it = map.values().iterator();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("remote_version_name", (String) null);
        while (it.hasNext()) {
            AppDownloadItem item = it.next();
            resolver.update(MarketProvider.DOWNLOAD_URI, contentvalues, "package_name=?",
                    new String[] { item.packageName });
            RecordDao.replaceCacheByPackage(mContext, item.packageName);
        }
    }

    /**
     * Hands the ignore-flag change to RecordDao for this pid, then broadcasts the upgrade change
     * with the pid as an extra and refreshes the badge.
     */
    public static void removeUpgrade(Context mContext, AppDownloadItem mInfo) {
        RecordDao.updateIgnoreFlag(mContext, "pid=?",
                new String[] { String.valueOf(mInfo.pid) }, mInfo);
        Intent update = new Intent("com.ixlalor.market.broadcast.change.upgrade");
        update.putExtra("extra.key.pid", mInfo.pid);
        mContext.sendBroadcast(update);
        MarketUtils.refreshUpdateBadge(mContext);
    }

    public static AppDownloadItem getUpgradeByPid(Context mContext, long pid) {
        // The pid is written into the selection as a quoted literal instead of a selection
        // argument; only the first matching row is returned, or null when none match or the list
        // is null.
        List<AppDownloadItem> list = RecordDao.queryAppList(mContext,
                "remote_version_name not null and ( ignore_flag = '0' or ignore_flag is null ) and pid = '"
                        + pid + "'", null);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public static List<DownloadInfo> getPendingDownloads(Context context, boolean orderByStatus) {
        // Statuses 0, 1 and 7. Without orderByStatus a null sort order is passed, leaving the
        // order to the provider.
        return RecordDao.queryDownloads(context, "status=? or status=? or status=?",
                new String[] { "0", "1", "7" },
                orderByStatus
                ? "status asc"
                        : null);
    }

    public static List<DownloadInfo> getWaitingDownloads(Context context, boolean orderByStatus) {
        // Status 6 only.
        return RecordDao.queryDownloads(context, "status = ?",
                new String[] { "6" },
                orderByStatus ? "status asc" : null);
    }

    public static List<DownloadInfo> getReadyDownloads(Context context, boolean orderByStatus) {
        // Status 5 only.
        return RecordDao.queryDownloads(context, "status = ?",
                new String[] { "5" },
                orderByStatus ? "status asc" : null);
    }

    public static List<DownloadInfo> getPausedDownloads(Context context, boolean orderByStatus) {
        // Status 4 only.
        return RecordDao.queryDownloads(context, "status = ?",
                new String[] { "4" },
                orderByStatus ? "status asc" : null);
    }

    public static List<DownloadInfo> getUnfinishedDownloads(Context context) {
        // Seven status codes, sorted by status ascending and then by newest download_time.
        return RecordDao.queryDownloadsOrdered(context, "status in(?,?,?,?,?,?,?)", new String[] {
                "0", "1", "2", "6", "4", "7", "8" }, "status asc,download_time desc");
    }

    /**
     * Counts entries in RecordDao's cache whose status is 0, 1, 6 or 4; this set differs from the
     * one used by getPendingDownloads. The map is cloned and iterated as a copy. If an exception
     * is caught, the count reached so far is returned.
     */
    public static int countActiveTasks(Context context) {
        int active = 0;
        ArrayList<Integer> status = new ArrayList<Integer>();
        status.add(0);
        status.add(1);
        status.add(6);
        status.add(4);
        try {
            HashMap<Long, DownloadInfo> cache = (HashMap<Long, DownloadInfo>) RecordDao.getCache().clone();
            for (Long id : cache.keySet()) {
                DownloadInfo info = cache.get(id.longValue());
                if (info != null && status.contains(info.status))
                    active++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return active;
    }

    public static void insertDownloadInfo(Context context, DownloadInfo info) {
        RecordDao.insertDownload(context, info);
    }

    /**
     * Matches the row by info.pid.
     */
    public static void updateDownloadInfo(Context context, DownloadInfo info) {
        String[] args = new String[] { String.valueOf(info.pid) };
        RecordDao.updateDownload(context, info, "pid=?",
                args);
    }

    /**
     * After RecordDao resets the row, the upgrade-change broadcast carries the pid and the badge
     * is refreshed.
     */
    public static void clearDownloadByPid(Context context, long pid) {
        String[] args = new String[] { String.valueOf(pid) };
        RecordDao.resetDownload(context, "pid=?",
                args, pid);
        Intent update = new Intent("com.ixlalor.market.broadcast.change.upgrade");
        update.putExtra("extra.key.pid", pid);
        context.sendBroadcast(update);
        MarketUtils.refreshUpdateBadge(context);
    }

    /**
     * Goes through RecordDao.resetCurrentSizeAndUpdate and sends no broadcast or badge refresh,
     * unlike the clear and cancel methods.
     */
    public static void purgeDownloadByPid(Context context, long pid) {
        String[] args = new String[] { String.valueOf(pid) };
        RecordDao.resetCurrentSizeAndUpdate(context, "pid=?",
                args, pid);
    }

    /**
     * Goes through RecordDao.resetCurrentSize, then broadcasts the pid and refreshes the badge,
     * the same as clearDownloadByPid.
     */
    public static void cancelDownloadByPid(Context context, long pid) {
        String[] args = new String[] { String.valueOf(pid) };
        RecordDao.resetCurrentSize(context, "pid=?",
                args, pid);
        Intent update = new Intent("com.ixlalor.market.broadcast.change.upgrade");
        update.putExtra("extra.key.pid", pid);
        context.sendBroadcast(update);
        MarketUtils.refreshUpdateBadge(context);
    }

    /**
     * Deletes by pid through RecordDao without any broadcast.
     */
    public static void deleteDownloadByPid(Context context, long pid) {
        String[] args = new String[] { String.valueOf(pid) };
        RecordDao.deleteDownload(context, "pid=?", args,
                pid);
    }

    /**
     * Selects rows by package name; the pid is passed only as RecordDao's last parameter.
     */
    public static void clearDownloadByPackage(Context context, String packageName, long pid) {
        String[] args = new String[] { packageName };
        RecordDao.deleteDownload(context,
                "package_name=?", args, pid);
    }

    /**
     * Opens market.db directly and keeps only the lowest _id among rows with this pid. For
     * example, _id 4, 9 and 12 with pid 7 leave only row 4. Nothing here goes through
     * MarketProvider or RecordDao. Errors are printed, and the database is closed in finally.
     */
    public static void removeDuplicateDownloads(Context context, long pid) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(
                    context.getDatabasePath("market.db").getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            String sql = "delete from download  where _id not in ( select min (_id) from download  where pid = "
                    + pid + " ) and pid = " + pid;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Delegates to RecordDao.isCached; no database or provider query is made here.
     */
    public static boolean isPidRecorded(long pid) {
        return RecordDao.isCached(pid);
    }

}
