package com.ixlalor.market.gift;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.ixlalor.market.util.MarketUtils;

import java.io.File;

/**
 * Opens the private gift store market_gift.db at schema version 1. It holds copies of the
 * provider's gift_download_open and gift_account tables, with the same columns, so GiftDao.syncGifts
 * can restore them when the provider is empty.
 */
class GiftSQLiteOpenHelper extends SQLiteOpenHelper {

    GiftSQLiteOpenHelper(Context context) {
        super(context, getDatabasePath(context), null, 1);
    }

    /**
     * Uses the external private dir when storage is mounted, else the internal files dir, and
     * creates the directory if absent. A RuntimeException from the state query counts as not
     * mounted.
     */
    private static String getDatabasePath(Context context) {
        boolean bIsMounted = false;
        try {
            bIsMounted = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
        } catch (RuntimeException e) {
        }

        String dataDir;
        if (bIsMounted) {
            dataDir = MarketUtils.getPrivateDir(context) + "/database/";
        } else {
            dataDir = context.getFilesDir().getPath() + "/database/";
        }
        File f = new File(dataDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dataDir + "market_gift.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE gift_account (pid LONG ,package_name TEXT NOT NULL,uid TEXT NOT NULL,PRIMARY KEY(pid,uid));");
        db.execSQL("CREATE TABLE gift_download_open (pid LONG,package_name TEXT NOT NULL,status INTEGER DEFAULT 0,PRIMARY KEY(pid));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
