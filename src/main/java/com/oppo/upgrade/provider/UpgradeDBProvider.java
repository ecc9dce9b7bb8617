/*
 * Exposes one SQLite database through the ContentProvider interface. Each operation builds an
 * UpgradeUriInfo from its URI and arguments, and that object picks the table, selection and
 * selection arguments used against the database. The helper is created in onCreate and opens the
 * database lazily on the first read or write. Writes that change rows notify observers of the URI
 * unless it carries a notify parameter set to something other than "true". Query cursors watch the
 * request URI for those notifications.
 */
package com.oppo.upgrade.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.upgrade.util.settings.UpgradeUriInfo;

public class UpgradeDBProvider extends ContentProvider {
	private SQLiteOpenHelper dbHelper;

	/**
	 * Schema version 1 holds a single upgradesetting table of text key and value rows with an
	 * autoincrement _id.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public static final String DB_NAME = "Upgrade.db";
		public static final int DB_VERSION = 1;

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE upgradesetting (_id INTEGER PRIMARY KEY AUTOINCREMENT "
					+ ",key TEXT "
					+ ",value TEXT"
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}

	/**
	 * Notification is on by default: a URI without the notify parameter, or with notify=true,
	 * triggers notifyChange, while notify=false or any other value suppresses it.
	 */
	private void notifyUriChanged(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		UpgradeUriInfo info = new UpgradeUriInfo(uri);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All inserts run in one transaction; returning 0 from inside the loop skips
		// setTransactionSuccessful, so endTransaction in finally rolls back every row already
		// inserted in this batch and no notification is sent.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (db.insert(info.table, null, value) < 0) {
					return 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyUriChanged(uri);
		// On success the count is the whole array length, since every insert had to succeed to get
		// here.
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UpgradeUriInfo info = new UpgradeUriInfo(uri, selection, selectionArgs);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(info.table, info.selection,
				info.selectionArgs);
		// Observers are notified only when at least one row was removed.
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		UpgradeUriInfo info = new UpgradeUriInfo(uri, null, null);
		// The selection argument is null here, so any selection must come from the URI itself;
		// without one the URI names the whole table and gets the directory type.
		if (TextUtils.isEmpty(info.selection)) {
			return ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + info.table;
		} else {
			return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + info.table;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		UpgradeUriInfo info = new UpgradeUriInfo(uri);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert(info.table, null, values);
		Uri urld = null;
		// SQLiteDatabase.insert returns -1 on failure, so null is returned and nothing is
		// notified; on success the row id is appended, e.g. id 5 gives the request URI followed by
		// /5, and observers are notified on that row URI.
		if (id > 0) {
			urld = ContentUris.withAppendedId(uri, id);
			notifyUriChanged(urld);
		}
		return urld;
	}

	@Override
	public boolean onCreate() {
		this.dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UpgradeUriInfo info = new UpgradeUriInfo(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(info.table);
		Cursor c = qb.query(dbHelper.getReadableDatabase(), projection,
				info.selection, info.selectionArgs, null, null, sortOrder);
		// Registers the cursor on the request URI so notifyChange calls for writes to the same URI
		// reach it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		UpgradeUriInfo info = new UpgradeUriInfo(uri, selection, selectionArgs);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(info.table, values, info.selection,
				info.selectionArgs);
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}
}
