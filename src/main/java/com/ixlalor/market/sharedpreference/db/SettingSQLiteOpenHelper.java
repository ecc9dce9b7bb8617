/*
 * Opens a version-1 SQLite database file named market_sp.db that holds one setting table, in which
 * each text key is unique and maps to a text value. The file sits in a database folder under a
 * private app directory when external storage is mounted, and under the internal files directory
 * otherwise.
 */
package com.ixlalor.market.sharedpreference.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.ixlalor.market.util.MarketUtils;

import java.io.File;

public class SettingSQLiteOpenHelper extends SQLiteOpenHelper {

    public SettingSQLiteOpenHelper(Context context) {
        super(context, getDatabasePath(context), null, 1);
    }

    private static String getDatabasePath(Context context) {
        boolean bIsMounted = false;
        try {
            // A RuntimeException while reading the storage state leaves bIsMounted false, so the
            // internal files directory is used.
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
        // The folder is created before its path is returned, so the database file can be opened
        // there on first use.
        File f = new File(dataDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dataDir + "market_sp.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setting (key TEXT NOT NULL,"
                + "value TEXT NOT NULL" + ",PRIMARY KEY(key)" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
