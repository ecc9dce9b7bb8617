/*
 * Static helpers that read and write the market app's local data through its content provider and
 * two helper classes, with no instance state. Page caching has two halves: saveCache writes the
 * bytes to a file named after the activity and page, then replaces a PAGE_CACHE row that holds
 * that name and a hash; getCacheHash and getCacheContent read the row back, and three other
 * methods delete rows. The key/value, package MD5, CMCC-id/pid and collection tables are read and
 * written directly with ContentResolver, using either delete-then-insert or bulkInsert. Download,
 * usage, upgrade, force-package, push and exposure calls go straight to MarketDbUtils or
 * RecordDao.
 */
package com.ixlalor.market.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.forcepkg.ForcePkgTask;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.model.CollectionItem;
import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.model.DownloadProgress;
import com.ixlalor.market.model.PidMapping;
import com.ixlalor.market.model.PublishRecord;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.push.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCacheStore {
    /**
     * Formats to hour resolution: four-digit year, then month, day and hour, each two digits,
     * giving ten characters with no separators.
     */
    public static SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");

    public static int countDownloads(Context context) {
        return MarketDbUtils.countActiveTasks(context);
    }

    /**
     * Looks up one exposure by the same four-column match that saveExposures uses (pid, source,
     * position and source id) and returns the count that RecordDao.unsupportedCount reports for
     * it, or 0 when that count is 0.
     */
    public static long countExposure(Context context, ExposureRecord record) {
        String[] selectionArgs;
        String selection = new StringBuilder().append("pid").append("=? AND ").append("cpd_exposure_from").append("=? AND ").append("cpd_exposure_position").append("=? AND ").append("cpd_exposure_fromid").append("=?").toString();
        // Each field goes through String.valueOf, so it is compared as text against the stored
        // columns.
        selectionArgs = new String[]{String.valueOf(record.productId), String.valueOf(record.type), String.valueOf(record.index), String.valueOf(record.extra)};
        Long count = RecordDao.unsupportedCount(context, selection, selectionArgs);
        if (count != 0) {
            return count - 0;
        }
        return 0;
    }

    /**
     * Same as getDownloadWithFlag with onlyActive set to true.
     */
    public static DownloadInfo getDownload(Context context, String pkg) {
        return getDownloadWithFlag(context, pkg, true);
    }
    public static DownloadInfo getDownloadWithFlag(Context context, String pkg, boolean onlyActive) {
        return MarketDbUtils.getDownloadByPackage(context, pkg, onlyActive);
    }

    /**
     * Returns the hashcd stored for one activity and page, or null when there is no row or the
     * query throws. Callers can compare it with a fresh hash to decide whether the cached page is
     * still current.
     */
    public static String getCacheHash(Context context, String activityName, int pageIndex) {
        Cursor cursor = null;
        String hash = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // The page is passed as text, so pageIndex 3 is matched as "3".
            cursor = cr.query(MarketProvider.PAGE_CACHE_URI, null, "activityName=? AND page=?",
                    new String[]{activityName, "" + pageIndex}, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    hash = cursor.getString(cursor.getColumnIndex("hashcd"));
                }
            }
        } catch (Exception e) {
            AppLog.logTimestamped("market", "读数据库缓存hash失败");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hash;
    }

    /**
     * Writes the content file first and touches the database only if that write succeeds. A failed
     * file write therefore leaves any earlier row, and the file it names, as they were.
     */
    public static void saveCache(Context context, String activityName, int pageIndex,
                                 String hash, byte[] content, boolean temporary) {
        if (MarketUtils.writeCacheFile(context, content, activityName + pageIndex)) {
            try {
                ContentResolver cr = context.getContentResolver();
                // The old row for this activity and page is deleted before the insert, so at most
                // one row per pair is created here.
                cr.delete(MarketProvider.PAGE_CACHE_URI, "activityName=? AND page=?", new String[]{activityName, "" + pageIndex});
                ContentValues cv = new ContentValues();
                cv.put("activityName", activityName);
                // The content column stores the file name and not the bytes. For activity "Home"
                // and page 2 it stores "Home2", the same name passed to writeCacheFile above.
                cv.put("content", activityName + pageIndex);
                cv.put("page", pageIndex);
                cv.put("hashcd", hash);
                // isTemp is put only for temporary entries. Otherwise the column is left out of
                // the insert, so its value comes from the table itself.
                if (temporary) {
                    cv.put("isTemp", 1);
                }
                cr.insert(MarketProvider.PAGE_CACHE_URI, cv);
            } catch (SQLiteException e) {
                AppLog.logTimestamped("market", "缓存记录写数据库失败");
            }
        } else {
            AppLog.logTimestamped("market", "缓存写入文件失败");
        }
    }

    /**
     * Keeps one row per key by deleting any existing row before the insert. A null value is stored
     * as given.
     */
    public static void saveKeyValue(Context context, String key, String value) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(MarketProvider.KEY_VALUE_URI, "key=?", new String[]{key});
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        cr.insert(MarketProvider.KEY_VALUE_URI, cv);
    }

    /**
     * Returns the value for the key, or null when nothing matches. If several rows match, the loop
     * keeps the last row's value. An exception from the query itself gives "", while one raised
     * while reading rows is only printed and leaves the value found so far.
     */
    public static String getValueByKey(Context context, String key) {
        String value = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(MarketProvider.KEY_VALUE_URI, null, "key=?",
                    new String[]{key}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                value = cursor.getString(cursor.getColumnIndex("value"));
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Reads the row whose id is appended to KEY_VALUE_URI and returns its key. The result is null
     * when the cursor is null, empty or fails while being read, and "" when the query itself
     * throws.
     */
    public static String getKeyById(Context context, long id) {
        String key;
        try {
            Cursor cursor = context.getContentResolver()
                    .query(ContentUris.withAppendedId(MarketProvider.KEY_VALUE_URI, id), null, null, null, null);
            if (cursor != null) {
                try {
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed on this path too.
                    return cursor.getCount() > 0 && cursor.moveToFirst()
                            ? cursor.getString(cursor.getColumnIndex("key")) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            key = null;
        } catch (Exception e) {
            key = "";
        }
        return key;
    }

    /**
     * Deletes the cache row for one activity and page but not the file it names. The result is
     * true whenever the provider returns anything but -1, including 0 when no row matched.
     */
    public static boolean removeCacheEntry(Context context, String activityName, int pageIndex) {
        try {
            ContentResolver cr = context.getContentResolver();
            int deleteResult = cr.delete(MarketProvider.PAGE_CACHE_URI, "activityName=? AND page=?", new String[]{activityName, "" + pageIndex});
            if (deleteResult != -1) {
                AppLog.logTimestamped("market", "缓存数据库记录删除成功");
                return true;
            }
        } catch (Exception e) {
            // A failed delete logs the same message as a failed hash read.
            AppLog.logTimestamped("market", "读数据库缓存hash失败");
        }
        return false;
    }

    /**
     * Deletes every PAGE_CACHE row whose isTemp equals 0 and leaves rows marked 1, which
     * clearTempCache handles. As in removeCacheEntry, a delete count of 0 still returns true.
     */
    public static boolean clearPermanentCache(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            int deleteResult = cr.delete(MarketProvider.PAGE_CACHE_URI, "isTemp=?", new String[]{String.valueOf(0)});
            if (deleteResult != -1) {
                AppLog.logTimestamped("market", "缓存数据库： 全部永久缓存记录删除成功");
                return true;
            }
        } catch (Exception e) {
            AppLog.logTimestamped("market", "读数据库缓存hash失败");
        }
        return false;
    }

    /**
     * Counts the temporary rows whose content MarketUtils.isArchiveValid accepts, then deletes all
     * rows with isTemp 1. The count is only logged.
     */
    public static void clearTempCache(Context context) {
        try {
            int deleteContentCount = 0;
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(MarketProvider.PAGE_CACHE_URI, null, "isTemp=?",
                    new String[]{"1"}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        // The cursor starts before the first row, so calling moveToNext first also
                        // visits row one.
                        while (cursor.moveToNext()) {
                            String content = cursor.getString(cursor.getColumnIndex("content"));
                            if (MarketUtils.isArchiveValid(context, content)) {
                                deleteContentCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            // Runs even when the query returned a null cursor, so temporary rows are removed
            // whether or not they could be counted.
            cr.delete(MarketProvider.PAGE_CACHE_URI, "isTemp=?", new String[]{"1"});
            AppLog.logTimestamped("market", "删除缓存文件数:" + deleteContentCount);
        } catch (Exception e) {
            AppLog.logTimestamped("market", "删除缓存文件失败");
        }
    }

    /**
     * Two steps: the PAGE_CACHE row gives the file name saved by saveCache, and
     * MarketUtils.readPageCacheBytes loads that name. The result is null when there is no row, the
     * stored name is null, or either step throws.
     */
    public static byte[] getCacheContent(Context context, String activityName, int pageIndex) {
        Cursor cursor = null;
        byte[] result = null;
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(MarketProvider.PAGE_CACHE_URI, null, "activityName=? AND page=?",
                    new String[]{activityName, "" + pageIndex}, null);
            if (cursor != null) {
                String content = null;
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        content = cursor.getString(cursor.getColumnIndex("content"));
                    }
                }
                if (content != null) {
                    result = MarketUtils.readPageCacheBytes(context, content);
                }
            }
        } catch (Exception e) {
            AppLog.logTimestamped("market", "初始化读缓存失败");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns at once on a null or empty list. Otherwise it makes one RecordDao.unsupportedUpdate
     * call per record, matched on the same four columns as countExposure and passing that record's
     * exposeTime.
     */
    public static void saveExposures(Context context, ArrayList<ExposureRecord> exposureInfos) {
        if (exposureInfos == null || exposureInfos.size() == 0) {
            return;
        }
        // The selection is built once and reused; only the arguments change for each record.
        String selection = new StringBuilder().append("pid").append("=? AND ").append("cpd_exposure_from").append("=? AND ").append("cpd_exposure_position").append("=? AND ").append("cpd_exposure_fromid").append("=?").toString();
        String[] selectionArgs;
        int size = exposureInfos.size();
        for (int i = 0; i < size; i++) {
            ExposureRecord record = exposureInfos.get(i);
            selectionArgs = new String[]{String.valueOf(record.productId), String.valueOf(record.type), String.valueOf(record.index), String.valueOf(record.extra)};
            RecordDao.unsupportedUpdate(context, selection, selectionArgs, record.exposeTime);
        }
    }

    public static List<ExposureRecord> getExposureList(Context context) {
        return null;
    }

    /**
     * Deletes, through RecordDao.deletePushRecord, every row whose pid column equals the given
     * value. savePushRecord calls it before inserting so that only one record per id remains.
     */
    public static void deleteExposureByPid(Context context, int pid) {
        RecordDao.deletePushRecord(context, "pid=?", new String[]{String.valueOf(pid)});
    }

    /**
     * Maps an ordered pair of values from 0 to 2 to one or two stat ids sent with
     * StatsReporter.recordStatsAsync. For example, pid 1 with type 0 sends 15310 and then 15313,
     * while pid 1 with type 2 sends only 15313. Equal values, such as 2 and 2, and any value
     * outside 0 to 2 send nothing.
     */
    public static void reportExposure(Context context, int pid, int type) {
        switch (pid) {
            case 0:
                switch (type) {
                    case 1:
                        StatsReporter.recordStatsAsync(context, 15311);
                        StatsReporter.recordStatsAsync(context, 15312);
                        return;
                    case 2:
                        StatsReporter.recordStatsAsync(context, 15311);
                        return;
                    default:
                        return;
                }
            case 1:
                switch (type) {
                    case 0:
                        StatsReporter.recordStatsAsync(context, 15310);
                        StatsReporter.recordStatsAsync(context, 15313);
                        return;
                    case 2:
                        StatsReporter.recordStatsAsync(context, 15313);
                        return;
                    default:
                        return;
                }
            case 2:
                switch (type) {
                    case 0:
                        StatsReporter.recordStatsAsync(context, 15310);
                        return;
                    case 1:
                        StatsReporter.recordStatsAsync(context, 15312);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Bulk-inserts one row per map entry without deleting first, so a cmccid or pid already in the
     * table can end up in several rows. The lookups below then keep the last matching row. An
     * empty map produces an empty bulkInsert.
     */
    public static void saveCmccIdMap(Context context, HashMap<String, Long> cmccIdPidMap) {
        ContentResolver cr = context.getContentResolver();
        ContentValues[] values = new ContentValues[cmccIdPidMap.size()];
        int i = 0;
        for (Map.Entry<String, Long> entry : cmccIdPidMap.entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put("cmccid", entry.getKey());
            cv.put("pid", entry.getValue());
            values[i] = cv;
            i++;
        }
        cr.bulkInsert(MarketProvider.CMCC_ID_URI, values);
    }

    /**
     * Returns every pid in the PRODUCT_ID table in cursor order, or an empty list when the cursor
     * is null, empty or fails part way; any pids read before a failure are kept.
     */
    public static ArrayList<Long> getAllPids(Context context) {
        Cursor cursor = context.getContentResolver().query(MarketProvider.PRODUCT_ID_URI, null, null, null, null);
        ArrayList<Long> pidList = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            pidList.add(cursor.getLong(cursor.getColumnIndex("pid")));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return pidList;
    }

    /**
     * Keys must match the collection table's column names exactly as written here. Price is stored
     * as bytes from MarketUtils.doubleToBytes, and loadCollectionItems turns them back with
     * bytesToDouble.
     */
    public static void saveCollectionItem(Context context, CollectionProductItem collectionItem) {
        ContentValues cv = new ContentValues();
        cv.put("pid", collectionItem.productId);
        cv.put("productType", collectionItem.productType);
        cv.put("name", collectionItem.name);
        cv.put("price", MarketUtils.doubleToBytes(collectionItem.price));
        cv.put("payCategroy", collectionItem.payCategory);
        cv.put("appSize", collectionItem.fileSize);
        cv.put("iconUrl", collectionItem.iconUrl);
        cv.put("iconMD5", collectionItem.iconMd5);
        cv.put("shortDescription", collectionItem.shortDescription);
        cv.put("rating", collectionItem.rating);
        cv.put("packageName", collectionItem.packageName);
        cv.put("versionCode", collectionItem.versionCode);
        cv.put("authorName", collectionItem.authorName);
        cv.put("point", collectionItem.point);
        cv.put("type", collectionItem.type);
        cv.put("resourceUrl", collectionItem.resourceUrl);
        cv.put("isFit", collectionItem.isFit);
        cv.put("categoryLabel", collectionItem.categoryLabel);
        cv.put("adaptInfo", collectionItem.adaptInfo);
        cv.put("exceptionList", collectionItem.exceptionList);
        cv.put("versionName", collectionItem.versionName);
        cv.put("topCatetoryId", collectionItem.topCategoryId);
        ContentResolver cr = context.getContentResolver();
        // The existence check on pid decides between insert and update, so saving the same product
        // twice rewrites its row instead of adding a second one.
        Cursor cursor = cr.query(MarketProvider.COLLECTION_URI, null, "pid = " + collectionItem.productId, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            cr.insert(MarketProvider.COLLECTION_URI, cv);
        } else {
            cr.update(MarketProvider.COLLECTION_URI, cv, "pid = " + collectionItem.productId, null);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the provider's count of deleted rows, which is 0 when the pid was not collected.
     */
    public static int deleteCollectionItem(Context context, long pid) {
        return context.getContentResolver().delete(MarketProvider.COLLECTION_URI, "pid = " + pid, null);
    }

    /**
     * Builds one CollectionItem per collection row, each with the given username, the pid from
     * column 1 and 0 as its third argument. Column 1 is the same position loadCollectionItems
     * reads as productId.
     */
    public static ArrayList<CollectionItem> loadRecords(Context context, String username) {
        Cursor cursor = context.getContentResolver().query(MarketProvider.COLLECTION_URI, null, null, null, null);
        ArrayList<CollectionItem> uploadRecords = new ArrayList<>();
        // With no rows, moveToFirst leaves the cursor after the last row, so the loop does not run
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Long pid = Long.valueOf(cursor.getLong(1));
            uploadRecords.add(new CollectionItem(username, pid.longValue(), 0));
            cursor.moveToNext();
        }
        cursor.close();
        return uploadRecords;
    }

    /**
     * Reads columns by position, from 1 to 22 with column 0 skipped, so the table's column order
     * must match the field order written by saveCollectionItem. Adding or reordering a column
     * shifts every field after it.
     */
    public static ArrayList<CollectionProductItem> loadCollectionItems(Context context, String username) {
        Cursor cursor = context.getContentResolver().query(MarketProvider.COLLECTION_URI, null, null, null, null);
        ArrayList<CollectionProductItem> collectionItems = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CollectionProductItem item = new CollectionProductItem();
            item.productId = cursor.getLong(1);
            item.productType = cursor.getInt(2);
            item.name = cursor.getString(3);
            // The price column is the blob written by MarketUtils.doubleToBytes; bytesToDouble
            // reverses it.
            item.price = MarketUtils.bytesToDouble(cursor.getBlob(4));
            item.payCategory = cursor.getInt(5);
            item.fileSize = cursor.getLong(6);
            item.iconUrl = cursor.getString(7);
            item.iconMd5 = cursor.getString(8);
            item.shortDescription = cursor.getString(9);
            item.rating = cursor.getInt(10);
            item.packageName = cursor.getString(11);
            item.versionCode = cursor.getInt(12);
            item.authorName = cursor.getString(13);
            item.point = cursor.getInt(14);
            item.type = cursor.getInt(15);
            item.resourceUrl = cursor.getString(16);
            item.isFit = cursor.getInt(17);
            item.categoryLabel = cursor.getString(18);
            item.adaptInfo = cursor.getString(19);
            item.exceptionList = cursor.getString(20);
            item.versionName = cursor.getString(21);
            item.topCategoryId = cursor.getInt(22);
            collectionItems.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return collectionItems;
    }

    public static boolean isPidValid(long pid) {
        return MarketDbUtils.isPidRecorded(pid);
    }

    /**
     * Keeps one MD5 row per package by deleting the package's existing row before inserting the
     * new one.
     */
    public static void saveMd5(Context context, String pkg, String md5) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(MarketProvider.PACKAGE_MD5_URI, "package_name=?", new String[]{pkg});
        ContentValues cv = new ContentValues();
        cv.put("package_name", pkg);
        cv.put("md5", md5);
        cr.insert(MarketProvider.PACKAGE_MD5_URI, cv);
    }

    /**
     * Builds a package-to-MD5 map from every row. If a package has several rows, put keeps the
     * last one the cursor returns. A null or failing cursor yields an empty or partial map.
     */
    public static HashMap<String, String> getMd5Map(Context context) {
        HashMap<String, String> md5Map = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(MarketProvider.PACKAGE_MD5_URI, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            md5Map.put(cursor.getString(cursor.getColumnIndex("package_name")),
                                    cursor.getString(cursor.getColumnIndex("md5")));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return md5Map;
    }

    /**
     * Bulk-inserts one row per entry without removing existing rows, so a package already stored
     * gains a second row. Calling clearMd5Table first gives a table that holds exactly this map.
     */
    public static void saveMd5Map(Context context, HashMap<String, String> md5Map) {
        ContentResolver cr = context.getContentResolver();
        ContentValues[] values = new ContentValues[md5Map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : md5Map.entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put("package_name", entry.getKey());
            cv.put("md5", entry.getValue());
            values[i] = cv;
            i++;
        }
        cr.bulkInsert(MarketProvider.PACKAGE_MD5_URI, values);
    }

    public static void deleteMd5ByPackage(Context context, String pkg) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(MarketProvider.PACKAGE_MD5_URI, "package_name=?", new String[]{pkg});
    }

    public static void clearMd5Table(Context context) {
        context.getContentResolver().delete(MarketProvider.PACKAGE_MD5_URI, null, null);
    }

    public static PublishRecord getPublishRecordByName(Context context, String pkg) {
        return RecordDao.queryAppRecord(context, "name=?", new String[]{pkg});
    }

    /**
     * Replaces, not merges: all records with this name are deleted through RecordDao, then the
     * given one is inserted.
     */
    public static void saveByName(Context context, PublishRecord appUpdateInfo) {
        RecordDao.deleteAppRecord(context, "name=?", new String[]{appUpdateInfo.name});
        RecordDao.insertAppRecord(context, appUpdateInfo);
    }

    public static void removeForcePkgByPid(Context context, long pid) {
        MarketDbUtils.resetPidStatus(context, pid);
    }

    public static void saveDownload(Context context, DownloadInfo downloadInfo) {
        MarketDbUtils.insertDownloadInfo(context, downloadInfo);
    }

    public static void saveUsageRecord(Context context, AppUsageRecord usageRecord) {
        MarketDbUtils.insertUsageRecord(context, usageRecord);
    }

    public static void removeUsageRecord(Context context, AppUsageRecord usageRecord) {
        MarketDbUtils.updateUsageRecord(context, usageRecord);
    }

    /**
     * Status 5 first calls removeForcePkgByPid for the download's pid, and only then writes the
     * download itself.
     */
    public static void updateDownload(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.status == 5) {
            removeForcePkgByPid(context, downloadInfo.pid);
        }
        MarketDbUtils.updateDownloadInfo(context, downloadInfo);
    }

    public static void saveCategory(Context context, AppDownloadItem category) {
        MarketDbUtils.removeUpgrade(context, category);
    }

    /**
     * Deleting by push.id before the insert leaves a single push record for that id.
     */
    public static void savePushRecord(Context context, PushMessage push) {
        deleteExposureByPid(context, push.id);
        RecordDao.insertPushRecord(context, push);
    }

    public static void saveCategories(Context context, List<AppDownloadItem> catopryList) {
        MarketDbUtils.syncUpgrades(context, catopryList);
    }

    public static DownloadInfo getDownloadById(Context context, long pid) {
        return MarketDbUtils.getDownloadByPid(context, pid);
    }

    public static PidMapping getPidMappingById(Context context, long pid) {
        return MarketDbUtils.getDetailByPid(context, pid);
    }

    public static AppDownloadItem getCategory(Context context, long pid) {
        return MarketDbUtils.getUpgradeByPid(context, pid);
    }

    /**
     * Returns the cmccid from the last row the cursor yields for this pid, or "" when the cursor
     * is null or no row matches.
     */
    public static String getCmccIdByPid(Context context, long pid) {
        String str = "";
        Cursor cursor = context.getContentResolver().query(MarketProvider.CMCC_ID_URI, null, "pid=?", new String[]{"" + pid}, null);
        if (cursor == null) {
            return str;
        }
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    str = cursor.getString(cursor.getColumnIndex("cmccid"));
                    // Each further row overwrites the value, so with duplicates from saveCmccIdMap
                    // the last row wins.
                    while (cursor.moveToNext()) {
                        str = cursor.getString(cursor.getColumnIndex("cmccid"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return str;
    }

    /**
     * The reverse lookup of getCmccIdByPid. It returns the pid from the last matching row, or 0
     * when the cursor is null or nothing matches. Concatenating with "" turns a null cmccId into
     * the text "null".
     */
    public static long getPidByCmccId(Context context, String cmccId) {
        long pid = 0;
        Cursor cursor = context.getContentResolver().query(MarketProvider.CMCC_ID_URI, null, "cmccid=?", new String[]{"" + cmccId}, null);
        if (cursor == null) {
            return pid;
        }
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    pid = cursor.getLong(cursor.getColumnIndex("pid"));
                    while (cursor.moveToNext()) {
                        pid = cursor.getLong(cursor.getColumnIndex("pid"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return pid;
    }

    public static void deleteRecordById(Context context, long pid) {
        MarketDbUtils.purgeDownloadByPid(context, pid);
    }
    public static void saveKeyLongPair(Context context, String pkg, long pid) {
        MarketDbUtils.clearDownloadByPackage(context, pkg, pid);
    }

    public static DownloadProgress getDetailById(Context context, long pid) {
        return MarketDbUtils.getPendingInfoByPid(context, pid);
    }

    public static List<DownloadInfo> getAllDownloads(Context context) {
        return MarketDbUtils.getUnfinishedDownloads(context);
    }

    public static List<ForcePkgTask> getAllForcePkgs(Context context) {
        return RecordDao.queryForcePackages(context, null, null, null);
    }

    /**
     * String.valueOf turns a null pkg into "null", which is then matched as a package name.
     * updateForcePkg and deleteForcePkgByName build their selection argument the same way.
     */
    public static ForcePkgTask getForcePkg(Context context, String pkg) {
        return RecordDao.queryForcePackage(context, "package_name=?", new String[]{String.valueOf(pkg)});
    }

    public static HashMap<String, AppUsageRecord> getUsageRecordMap(Context context) {
        return MarketDbUtils.getUsageRecordsByPackage(context);
    }

    public static List<DownloadInfo> getDownloads(Context context, boolean installed) {
        return MarketDbUtils.getPendingDownloads(context, installed);
    }

    public static List<DownloadInfo> getDownloadsFiltered(Context context, boolean installed) {
        return MarketDbUtils.getReadyDownloads(context, installed);
    }
    public static List<DownloadInfo> getDownloadsByFlag(Context context, boolean isInstalled) {
        return MarketDbUtils.getPausedDownloads(context, isInstalled);
    }

    public static List<DownloadInfo> getDownloadsByState(Context context, boolean isInstalled) {
        return MarketDbUtils.getWaitingDownloads(context, isInstalled);
    }

    public static HashMap<Integer, ArrayList<DownloadInfo>> getDownloadsGrouped(Context context) {
        return MarketDbUtils.getFinishedDownloadGroups(context);
    }

    public static AppUsageRecord getUsageRecord(Context context, String pkg) {
        return MarketDbUtils.getUsageRecord(context, pkg);
    }

    public static List<PushMessage> getPushRecords(Context context) {
        return RecordDao.queryPushRecords(context, null, null, null);
    }

    public static void deleteDownloadRecord(Context context, long pid) {
        MarketDbUtils.cancelDownloadByPid(context, pid);
    }

    public static List<AppDownloadItem> getUpgradeList(Context context) {
        return MarketDbUtils.getUpgradeList(context);
    }

    public static List<AppDownloadItem> getIgnoredUpgrades(Context context) {
        return MarketDbUtils.getIgnoredUpgrades(context);
    }

    public static void deleteForcePkgByName(Context context, String pkg) {
        RecordDao.deleteForcePackage(context, "package_name=?", new String[]{String.valueOf(pkg)});
    }

    public static void saveForcePkg(Context context, ForcePkgTask pkg) {
        RecordDao.insertForcePackage(context, pkg);
    }

    public static void updateForcePkg(Context context, ForcePkgTask pkg) {
        RecordDao.updateForcePackage(context, pkg, "package_name=?", new String[]{String.valueOf(pkg.packageName)});
    }

    public static void deleteUsageById(Context context, long pid) {
        MarketDbUtils.deleteDetailByPid(context, pid);
    }

    /**
     * Two steps for one pid: MarketDbUtils.clearDownloadByPid, then deleteUsageById, which removes
     * the pid's detail rows through MarketDbUtils.deleteDetailByPid.
     */
    public static void removeDownload(Context context, long pid) {
        MarketDbUtils.clearDownloadByPid(context, pid);
        deleteUsageById(context, pid);
    }

    // The string argument is not used.
    public static void deleteDownloadByPid(Context context, long pid, String extra) {
        MarketDbUtils.deleteDownloadByPid(context, pid);
    }
}
