/*
 * Stores gift claim records and gift accounts through the market content provider, and mirrors
 * single gift inserts and updates into a separate SQLite database opened with GiftSQLiteOpenHelper
 * (tables gift_download_open and gift_account). Read methods print and swallow exceptions, then
 * return null, an empty list or an empty map instead of throwing. Each write to the local database
 * opens a new helper and closes the database before returning. syncGifts copies that local copy
 * back into the provider tables when both are empty. updateGiftStatus marks a gift after a
 * negative download error code and can post a message to a main-thread handler.
 */
package com.ixlalor.market.gift;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.util.MarketCacheStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDao {

    /**
     * Built on the main looper, so the message that updateGiftStatus posts is handled on the main
     * thread whichever thread calls it.
     */
    static Handler handler = new GiftHandler(Looper.getMainLooper());

    /**
     * Looks up one gift by product id; with pid 42 the selection is "pid=42". Returns null when no
     * row matches, the cursor is null, or the query throws.
     */
    public static GiftInfo findGiftByPid(Context context, long pid) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            String where = "pid=" + pid;
            cursor = resolver.query(
                    MarketProvider.giftDownloadOpenUri,
                    null,
                    where,
                    null,
                    null
            );
            // If several rows share the pid, only the first one is turned into a GiftInfo.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return new GiftInfo(cursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including both returns and the exception path, so the cursor
            // never outlives the call.
            closeCursor(cursor);
        }
    }

    /**
     * A null or invalid record is ignored. The provider row with the same pid is updated, then the
     * same values go to the local copy. Neither update creates a missing row, so create-or-update
     * callers look the pid up first, as updateGiftStatus does.
     */
    public static void updateGift(Context context, GiftInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }

        final ContentResolver resolver = context.getContentResolver();
        String where = "pid=" + info.getPid();
        resolver.update(MarketProvider.giftDownloadOpenUri, info.toContentValues(), where, null);

        updateGiftInDb(context, info);
    }

    /**
     * Returns every provider gift row in cursor order. The result is empty, never null, when there
     * are no rows or the query fails.
     */
    public static List<GiftInfo> queryAllGifts(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final List<GiftInfo> giftList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    MarketProvider.giftDownloadOpenUri,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    giftList.add(new GiftInfo(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return giftList;
    }

    /**
     * Keys each gift by pid. If two rows share a pid, the later row replaces the earlier one in
     * the map.
     */
    public static Map<Long, GiftInfo> queryGiftMap(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final Map<Long, GiftInfo> giftMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    MarketProvider.giftDownloadOpenUri,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    GiftInfo info = new GiftInfo(cursor);
                    giftMap.put(info.getPid(), info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return giftMap;
    }

    /**
     * A null or invalid record is dropped before either write. Otherwise it is inserted into the
     * provider first and then into the local copy.
     */
    public static void insertGift(Context context, GiftInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }

        context.getContentResolver().insert(
                MarketProvider.giftDownloadOpenUri,
                info.toContentValues()
        );

        saveGiftToDb(context, info);
    }

    /**
     * Builds one ContentValues per element, in list order, and sends them in a single bulkInsert.
     * Unlike insertGift, nothing is written to the local database, so a restore from the local
     * copy through syncGifts does not duplicate rows there.
     */
    public static void bulkInsertGifts(Context context, List<GiftInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        ContentValues[] values = new ContentValues[infoList.size()];

        for (int i=0; i<infoList.size(); i++) {
            values[i] = infoList.get(i).toContentValues();
        }

        context.getContentResolver().bulkInsert(MarketProvider.giftDownloadOpenUri, values);
    }

    /**
     * An existing row for the pid is left unchanged, even if its package name differs. A new row
     * starts with status 0.
     */
    public static void insertGiftIfAbsent(Context context, long pid, String packageName) {
        GiftInfo updated = findGiftByPid(context, pid);
        if (updated == null) {
            GiftInfo info = new GiftInfo();
            info.setPid(pid);
            info.setPackageName(packageName);
            info.setStatus(0);
            insertGift(context, info);
        }
    }

    /**
     * Failures are printed and swallowed, so a provider insert that already succeeded in
     * insertGift stays in place even when this mirror insert fails.
     */
    private static void saveGiftToDb(Context context, GiftInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }

        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new GiftSQLiteOpenHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            db.insert(
                    "gift_download_open",
                    null,
                    info.toContentValues()
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Reads every local gift row. The result is empty on failure, and syncGifts is its only
     * caller.
     */
    private static List<GiftInfo> queryGiftsFromDb(Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new GiftSQLiteOpenHelper(context);
        List<GiftInfo> giftList = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query(
                    "gift_download_open",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    GiftInfo gift = new GiftInfo(cursor);
                    giftList.add(gift);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database that produced it.
            closeCursor(cursor);
            closeDatabase(db);
        }
        return giftList;
    }

    /**
     * Updates only the local row whose pid matches, using the same values that updateGift sent to
     * the provider.
     */
    private static void updateGiftInDb(Context context, GiftInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }

        String where = "pid=" + info.getPid();
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new GiftSQLiteOpenHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            db.update(
                    "gift_download_open",
                    info.toContentValues(),
                    where,
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Skips null or already closed cursors and swallows close errors, so a finally block never
     * replaces the method's return value with an exception.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when errorCode is zero or positive. For a negative code, it stores status 2 for
     * the product, using the package name of the cached download. For example, errorCode -1 with
     * msgError "14002" writes the record and then posts message what=0 with arg1=-1.
     */
    public static void updateGiftStatus(Context context, long productId, int errorCode, String msgError) {
        if (errorCode < 0) {
            final GiftInfo info = new GiftInfo();
            info.setPid(productId);
            DownloadInfo download = MarketCacheStore.getDownloadById(context, productId);
            // Returning here also skips the handler message below, even when msgError matches.
            if (download == null || download.packageName == null || download.packageName.isEmpty()) {
                return;
            }
            info.setPackageName(download.packageName);
            info.setStatus(2);
            // Chooses between insert and update, because updateGift alone changes only rows that
            // already exist.
            GiftInfo updated = findGiftByPid(context, info.getPid());
            if (updated == null) {
                insertGift(context, info);
            } else {
                updateGift(context, info);
            }
        }

        // Requires both a negative code and that exact error text. A record write above does not
        // by itself trigger the message.
        if (errorCode < 0 && "14002".equals(msgError)) {
            handler.sendMessage(handler.obtainMessage(0, errorCode, 0));
        }
    }

    /**
     * The account counterpart of bulkInsertGifts. All entries go to giftAccountUri in one
     * bulkInsert and are not mirrored locally.
     */
    public static void bulkInsertAccounts(Context context, List<GiftAccount> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        ContentValues[] values = new ContentValues[infoList.size()];

        for (int i=0; i<infoList.size(); i++) {
            values[i] = infoList.get(i).toContentValues();
        }

        context.getContentResolver().bulkInsert(MarketProvider.giftAccountUri, values);
    }

    /**
     * Returns every provider account row, or an empty list when there are none or the query fails.
     */
    public static List<GiftAccount> queryAccounts(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final List<GiftAccount> accountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    MarketProvider.giftAccountUri,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    accountList.add(new GiftAccount(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return accountList;
    }

    /**
     * Builds one IN selection from the product ids. Products with ids 7 and 9 give "pid in(7,9)".
     * An empty or null list returns an empty map before any query runs.
     */
    public static Map<Long, GiftInfo> queryGiftMapByProducts(Context context, List<ProductItem> productList) {
        final Map<Long, GiftInfo> giftMap = new HashMap<>();
        if (productList == null || productList.isEmpty()) {
            return giftMap;
        }

        final ContentResolver resolver = context.getContentResolver();
        StringBuilder whereSb = new StringBuilder();
        whereSb.append("pid in(");
        for (int i=0; i< productList.size(); i++) {
            // Only the last id is followed by the closing parenthesis. Every earlier id is
            // followed by a comma.
            if(i == productList.size()-1){
                whereSb.append(productList.get(i).productId + ")");
            } else {
                whereSb.append(productList.get(i).productId + ",");
            }
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    MarketProvider.giftDownloadOpenUri,
                    null,
                    whereSb.toString(),
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    GiftInfo info = new GiftInfo(cursor);
                    // Keyed by pid, so a product that has no gift row simply has no entry in the
                    // map.
                    giftMap.put(info.getPid(), info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return giftMap;
    }

    /**
     * Copies the local mirror back into the provider. Gifts are restored before accounts.
     */
    public static void syncGifts(Context context) {
        final List<GiftInfo> giftInfoList = queryAllGifts(context);
        final List<GiftAccount> accountList = queryAccounts(context);
        // Restore from the local database only when both provider tables are empty
        if ((giftInfoList == null || giftInfoList.isEmpty())
                && (accountList == null || accountList.isEmpty())) {
            // If the local tables are also empty, both bulk methods return at once and nothing is
            // written.
            bulkInsertGifts(context, queryGiftsFromDb(context));
            bulkInsertAccounts(context, queryAccountsFromDb(context));
        }
    }

    /**
     * Reads every local account row and returns an empty list on failure. The cursor is closed
     * inline here rather than through closeCursor.
     */
    private static List<GiftAccount> queryAccountsFromDb(Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new GiftSQLiteOpenHelper(context);
        List<GiftAccount> accountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query(
                    "gift_account",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    GiftAccount account = new GiftAccount(cursor);
                    accountList.add(account);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return accountList;
    }

    /**
     * Reads and writes the same three column names, pid, package_name and uid. Because of this, an
     * account row read from the local table can be bulk-inserted into the provider unchanged.
     */
    private static class GiftAccount {
        public long pid;
        public String packageName;
        public String uid;

        public GiftAccount(Cursor cursor) {
            this.pid = cursor.getLong(cursor.getColumnIndex("pid"));
            this.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
            this.uid = cursor.getString(cursor.getColumnIndex("uid"));
        }

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("pid", pid);
            values.put("package_name", packageName);
            values.put("uid", uid);
            return values;
        }
    }

}
