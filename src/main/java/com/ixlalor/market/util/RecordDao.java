/*
 * Wraps ContentResolver queries, inserts, updates and deletes for the provider's download,
 * forced-package, publish-record and push-message URIs, and keeps a static map of download records
 * keyed by pid. Only reloadCache and insertDownload add entries to that map; the update and reset
 * methods change an entry only when its pid is already present, so a record that never passed
 * through those two stays uncached. Lookups by key read the map, except key -2, which goes to the
 * database instead. Query methods close their cursor in finally and return an empty collection or
 * null when no row is read.
 */
package com.ixlalor.market.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.forcepkg.ForcePkgTask;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.PublishRecord;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.push.PushMessage;
import com.ixlalor.market.service.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecordDao {

    /**
     * Read by getDownload, isCached, findCachedByPackage and the cache-writing steps. When false,
     * getDownload returns null for every key including -2, because its database branch sits inside
     * the same check.
     */
    public static boolean cacheEnabled = true;

    /**
     * Returns the live map itself, so callers such as replaceCacheByPackage change the shared
     * cache directly.
     */
    public static HashMap<Long, DownloadInfo> getCache() {
        return cache;
    }

    /**
     * Maps pid to a DownloadInfo object. getDownload returns these same objects, so changing a
     * returned entry changes the cache.
     */
    private static HashMap<Long, DownloadInfo> cache = new HashMap<Long, DownloadInfo>();

    /**
     * Delegates with updateTime false, so downloadTime is left as it is on this path.
     */
    public static int updateDownload(Context context, DownloadInfo di, String selection, String[] selectionArgs) {
        return updateDownloadRecord(context, di, selection, selectionArgs, false);
    }

    /**
     * Writes every column from di.toContentValues to the rows matched by selection and returns the
     * resolver's row count. The cache step runs before the database write.
     */
    public static int updateDownloadRecord(Context context, DownloadInfo di, String selection, String[] selectionArgs, boolean updateTime){
        if (updateTime) {
            // Only these four status codes stamp the current time, as a decimal string of
            // milliseconds. Any other status keeps the old downloadTime.
            if (di.status == 2
                    || di.status == 3
                    || di.status == 5
                    || di.status == 8) {
                di.downloadTime = String.valueOf(System.currentTimeMillis());
            }
        }
        // Replaces an entry only if it already exists, so an uncached pid is not added here. Pid
        // -2 never touches the cache.
        if(cacheEnabled && di.pid != -2){
            if (cache.containsKey(di.pid)){
                cache.put(di.pid, di);
            }
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.update(MarketProvider.DOWNLOAD_URI, di.toContentValues(), selection, selectionArgs);
    }

    /**
     * Writes all of the task's columns to the matching forced-package rows and returns the count
     * of updated rows.
     */
    public static int updateForcePackage(Context context, ForcePkgTask task, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.update(MarketProvider.FORCE_PKG_URI, task.toContentValues(), selection, selectionArgs);
    }

    /**
     * Writes only ignore_flag to the matching download rows. It then sends two status
     * notifications with pid 0, followed by a content change on the download-change URI, and
     * returns the update count. The cache is not touched by this method.
     */
    public static int updateIgnoreFlag(Context context, String selection, String[] selectionArgs, AppDownloadItem appItem) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("ignore_flag", appItem.ignoreFlag);
        int result = resolver.update(MarketProvider.DOWNLOAD_URI, values, selection, selectionArgs);
        DownloadService.notifyStatusChange(0L, 15, null);
        DownloadService.notifyStatusChange(0L, 14, null);
        resolver.notifyChange(MarketProvider.DOWNLOAD_CHANGE_URI, null);
        return result;
    }

    /**
     * For key -2 this reads from the database. Any other key is looked up only in the cache, so an
     * uncached pid returns null without a query.
     */
    public static DownloadInfo getDownload(Context context, String selection, String[] selectionArgs, long key) {
        if (cacheEnabled) {
            if (key == -2) {
                AppLog.logTimestamped("Recyle", "select from database");
                ContentResolver resolver = context.getContentResolver();
                DownloadInfo di = null;
                Cursor c = null;
                try {
                    c = resolver.query(MarketProvider.DOWNLOAD_URI, null, selection, selectionArgs, null);
                    if (c != null && c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            // di is overwritten on each row, so when several rows match, the last
                            // one is returned. When no row matches, the result is null.
                            do {
                                di = new DownloadInfo();
                                di.fillFromCursor(c);
                            } while (c.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    // The exception is logged, and whatever di held before the failure is still
                    // returned.
                    e.printStackTrace();
                } finally {
                    if (c != null)
                        c.close();
                }
                return di;
            } else {
                if (cache.containsKey(key)) {
                    return cache.get(key);
                }
            }
        }
        return null;
    }

    public static List<AppDownloadItem> queryAppList(Context context,String selection,String[] selectionArgs) {
        List<AppDownloadItem> list = new ArrayList<AppDownloadItem>();
        List<Long> appIds = new ArrayList<Long>();		//已加入的应用id，用于去重
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        // Takes every download column plus one usage column through the joined usage URI.
        // readFromCursor reads the item's fields from this projection.
        String[] projection = new String[]{"download .*","app_usage_record.app_recent_used_days_bits"};
        try {
            c = resolver.query(MarketProvider.DOWNLOAD_USAGE_URI, projection, selection, selectionArgs, null);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        AppDownloadItem item = new AppDownloadItem();
                        item.readFromCursor(c);
                        // The first row seen for a pid is kept. Each later row with the same
                        // pid triggers one cleanup call, so three rows for one app give one list
                        // entry and two calls.
                        if(!appIds.contains(item.pid)){
                            appIds.add(item.pid);
                            list.add(item);
                        }
                        // 按id 移除重复数据
                        else {
                            MarketDbUtils.removeDuplicateDownloads(context, item.pid);
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * Returns every matching row in cursor order, sorted by orderBy when it is given. On no match
     * or on an exception the list is empty, never null.
     */
    public static List<DownloadInfo> queryDownloads(Context context,String selection,String[] selectionArgs,String orderBy) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.DOWNLOAD_URI, null, selection, selectionArgs, orderBy);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        DownloadInfo item = new DownloadInfo();
                        item.fillFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * Rebuilds the cache from all download rows, whatever cacheEnabled is.
     */
    public static void reloadCache(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MarketProvider.DOWNLOAD_URI, null, null, null, null);
            if (cursor != null) {
                // Clearing waits until a non-null cursor exists, so a null cursor keeps the old
                // entries, while an empty table leaves the cache empty.
                cache.clear();
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            DownloadInfo di = new DownloadInfo();
                            di.fillFromCursor(cursor);
                            // If two rows share a pid, the later row replaces the earlier one.
                            cache.put(di.pid, di);
                        } while (cursor.moveToNext());
                    }
                }
            }
        }catch (NullPointerException e1){
            // Only a NullPointerException is caught here. Any other exception propagates after the
            // finally block closes the cursor.
            e1.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Does the same cache step as updateDownloadRecord without writing to the database. It
     * replaces an existing entry only and does nothing for null or an uncached pid.
     */
    public static void updateCache(Context context, DownloadInfo entry){
        if(cacheEnabled && entry!=null){
            if (cache.containsKey(entry.pid))
                cache.put(entry.pid, entry);
        }
    }

    /**
     * Inserts the task's values into the forced-package table. The returned row URI is not kept.
     */
    public static void insertForcePackage(Context context, ForcePkgTask newItem) {
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MarketProvider.FORCE_PKG_URI, newItem.toContentValues());
    }

    /**
     * Sets status 5 and current_size 0 on the matching rows and returns the update count.
     */
    public static int resetDownload(Context context, String selection, String[] selectionArgs, long key) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("status", 5);
        values.put("current_size", 0);
        int result = resolver.update(MarketProvider.DOWNLOAD_URI, values, selection, selectionArgs);
        if(cacheEnabled) {
            if (key != -2) {
                if (cache.containsKey(key)) {
                    // The cached object is changed in place, after the database update, so anyone
                    // holding that same object sees the reset.
                    cache.get(key).status = 5;
                    cache.get(key).currentSize = 0;

                }
            }
        }
        return result;
    }

    /**
     * Inserts the record's values into the publish-record table. The returned URI is discarded.
     */
    public static void insertAppRecord(Context context, PublishRecord newItem) {
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MarketProvider.PUBLISH_RECORD_URI, newItem.toContentValues());
    }

    /**
     * Reads only the cache, never the database, and returns the first entry whose packageName
     * equals the argument. If two entries share a package, HashMap iteration order decides which
     * one is returned.
     */
    public static DownloadInfo findCachedByPackage(Context context,
                                                   String selection, String[] selectionArgs, String packageName) {
        // A package name judged empty by isEmptyValue yields null before the cache is read.
        if(MarketUtils.isEmptyValue((Object) packageName))
            return null;
        if(cacheEnabled){
            if(cache==null)
                return null;
            try{
                Iterator<DownloadInfo> it = cache.values().iterator();
                if(it==null)
                    return null;
                while(it.hasNext()){
                    DownloadInfo entry = it.next();
                    if(entry!=null){
                        if(packageName.equals(entry.packageName)){
                            return entry;
                        }
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stores the message id in pid and the full JSON in remark. queryPushRecords rebuilds messages
     * from remark alone.
     */
    public static void insertPushRecord(Context context, PushMessage pushMessage) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pid", pushMessage.id);
        contentValues.put("remark", pushMessage.toJson());
        resolver.insert(MarketProvider.PUSH_MESSAGE_URI, contentValues);
    }

    /**
     * Finds the cached entry with this package name, removes it, and stores the record from
     * MarketCacheStore.getDownload under that record's own pid, which can differ from the removed
     * key. This runs whatever cacheEnabled is. If no entry matches, the cache is unchanged.
     */
    public static void replaceCacheByPackage(Context context, String packagename) {
        DownloadInfo oldRecord = MarketCacheStore.getDownload(context, packagename);
        for(Long key : RecordDao.getCache().keySet()) {
            DownloadInfo download = RecordDao.getCache().get(key);
            if(packagename.equals(download.packageName)){
                RecordDao.getCache().remove(download.pid);
                RecordDao.getCache().put(oldRecord.pid, oldRecord);
                // Leaves the loop right after the key set is changed, so iteration does not
                // continue over the modified map.
                break;
            }
        }
    }

    /**
     * Reports only whether the pid is in the map, not whether a database row exists. It returns
     * false whenever the cache is off.
     */
    public static boolean isCached(long key) {
        if (cacheEnabled) {
            return cache.containsKey(key);
        }
        return false;
    }

    /**
     * Reads the plain download URI with all columns, not the joined usage URI that queryAppList
     * uses. On no match or on an exception the map is empty.
     */
    public static HashMap<Long, AppDownloadItem> queryAppMap(Context context,String selection,String[] selectionArgs) {
        HashMap<Long, AppDownloadItem> map = new HashMap<Long,AppDownloadItem>();
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.DOWNLOAD_URI, null, selection, selectionArgs, null);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        AppDownloadItem item = new AppDownloadItem();
                        item.readFromCursor(c);
                        // Unlike queryAppList, a repeated pid here overwrites the earlier row,
                        // so the last row wins.
                        map.put(item.pid,item);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return map;
    }

    /**
     * The cache step runs before the insert and adds di only when its pid is new, so an existing
     * entry is kept even though the database still gets a new row. Since the same object is
     * stored, later changes to di also show in the cache.
     */
    public static void insertDownload(Context context, DownloadInfo di) {
        ContentResolver resolver = context.getContentResolver();
        if(cacheEnabled && di.pid != -2){
            if (!cache.containsKey(di.pid)){
                cache.put(di.pid, di);
            }
        }
        resolver.insert(MarketProvider.DOWNLOAD_URI, di.toContentValues());
    }

    /**
     * Deletes the matching rows, removes key from the cache, and then calls deleteUsageById with
     * key. That last call runs even when key is -2 or the cache is off.
     */
    public static int deleteDownload(Context context, String selection, String[] selectionArgs, long key) {
        ContentResolver resolver = context.getContentResolver();
        int result = resolver.delete(MarketProvider.DOWNLOAD_URI, selection, selectionArgs);
        if(cacheEnabled && key != -2){
            if (cache.containsKey(key)){
                cache.remove(key);
            }
        }
        MarketCacheStore.deleteUsageById(context, key);
        return result;
    }

    /**
     * Groups matching rows by type into lists that keep cursor order. Rows whose package name
     * starts with either of the two prefixes below are left out, while rows with a null package
     * name are kept.
     */
    public static HashMap<Integer,ArrayList<DownloadInfo>> queryDownloadsByGroup(Context context,String selection,String[] selectionArgs,String orderBy) {
        HashMap<Integer,ArrayList<DownloadInfo>> result = new HashMap<Integer,ArrayList<DownloadInfo>>();
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.DOWNLOAD_URI, null, selection, selectionArgs, orderBy);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        // com.oppo 与 com.nearme 开头的包不显示在下载表中
                        DownloadInfo item = new DownloadInfo();
                        item.fillFromCursor(c);
                        if(item.packageName!=null){
                            if(item.packageName.startsWith("com.oppo")
                                    || item.packageName.startsWith("com.nearme")){
                                // Inside a do-while, continue jumps to the moveToNext condition,
                                // so a skipped row still advances the cursor.
                                continue;
                            }
                        }

                        // The first row of each type creates that type's list.
                        if(!result.containsKey(item.type)){
                            ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
                            result.put(item.type,list);
                        }
                        result.get(item.type).add(item);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return result;
    }

    /**
     * Works like getDownload's database branch. It returns the last matching publish record, or
     * null when no row matches or the query fails before the first row.
     */
    public static PublishRecord queryAppRecord(Context context,String selection,String[] selectionArgs){
        PublishRecord entry = null;
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.PUBLISH_RECORD_URI, null, selection, selectionArgs, null);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        entry = new PublishRecord();
                        entry.readFromCursor(c);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return entry;
    }

    public static int deleteAppRecord(Context context, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        // Returns the number of publish-record rows removed by the selection.
        return resolver.delete(MarketProvider.PUBLISH_RECORD_URI, selection, selectionArgs);
    }

    /**
     * Clears only current_size and leaves status as it is. The cached entry is zeroed after the
     * database update.
     */
    public static int resetCurrentSize(Context context, String selection, String[] selectionArgs, long key) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("current_size", 0);
        int result = resolver.update(MarketProvider.DOWNLOAD_URI, values, selection, selectionArgs);
        if(cacheEnabled) {
            if (key != -2) {
                if (cache.containsKey(key)) {
                    cache.get(key).currentSize = 0;
                }
            }
        }
        return result;
    }

    /**
     * Follows the same steps as queryDownloads and returns the rows in cursor order, or an empty
     * list.
     */
    public static List<DownloadInfo> queryDownloadsOrdered(Context context,String selection,String[] selectionArgs,String orderBy) {
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.DOWNLOAD_URI, null, selection, selectionArgs, orderBy);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        DownloadInfo item = new DownloadInfo();
                        item.fillFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    public static int deleteForcePackage(Context context, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        // Returns the count of forced-package rows deleted.
        return resolver.delete(MarketProvider.FORCE_PKG_URI, selection, selectionArgs);
    }

    /**
     * Writes the same value as resetCurrentSize, but zeroes the cached entry before the update.
     * The cache therefore shows 0 even if the update matches no row or throws.
     */
    public static int resetCurrentSizeAndUpdate(Context context, String selection, String[] selectionArgs, long key) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("current_size", 0);
        if(cacheEnabled) {
            if (key != -2) {
                if (cache.containsKey(key)) {
                    cache.get(key).currentSize = 0;
                }
            }
        }
        return resolver.update(MarketProvider.DOWNLOAD_URI, values, selection, selectionArgs);
    }

    /**
     * Reads each matching forced-package row through readFromCursor, in orderBy order. On no match
     * or on an exception the list is empty.
     */
    public static List<ForcePkgTask> queryForcePackages(Context context,String selection,String[] selectionArgs,String orderBy) {
        List<ForcePkgTask> list = new ArrayList<ForcePkgTask>();
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.FORCE_PKG_URI, null, selection, selectionArgs, orderBy);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        ForcePkgTask item = new ForcePkgTask();
                        item.readFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    public static long unsupportedCount(Context context, String selection, String[] selectionArgs) {
        return 0;
    }

    public static int unsupportedUpdate(
            Context context,
            String selection,
            String[] selectionArgs,
            long waitingOperator) {
        return -100;
    }

    /**
     * If several tasks match, the last row read is returned. If none match, the result is null.
     */
    public static ForcePkgTask queryForcePackage(Context context, String selection, String[] selectionArgs) {
        ForcePkgTask entry = null;
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.FORCE_PKG_URI, null, selection, selectionArgs, null);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        entry = new ForcePkgTask();
                        entry.readFromCursor(c);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return entry;
    }

    /**
     * Each row becomes a PushMessage built only from its remark JSON. The pid column is not read
     * back.
     */
    public static List<PushMessage> queryPushRecords(Context context, String selection, String[] selectionArgs, String sorting) {
        List<PushMessage> pushMessages = new ArrayList<PushMessage>();
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            c = resolver.query(MarketProvider.PUSH_MESSAGE_URI, null, selection, selectionArgs, sorting);
            if (c != null && c.getCount()>0) {
                if (c.moveToFirst()) {
                    do {
                        // If there is no remark column, getColumnIndex gives -1 and getString
                        // throws. The catch then returns the messages built so far.
                        String remark = c.getString(c.getColumnIndex("remark"));
                        pushMessages.add(new PushMessage(remark));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        return pushMessages;
    }

    public static int deletePushRecord(Context context, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        // Returns the number of push-message rows deleted.
        return resolver.delete(MarketProvider.PUSH_MESSAGE_URI, selection, selectionArgs);
    }
}
