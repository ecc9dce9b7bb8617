/*
 * Owns one process-wide SQLite connection for the statistics tables and defines their schema.
 * Callers reach the database only through getDatabase, which lazily builds a single helper on the
 * application context and reopens the writable connection if it was closed. The first open runs
 * onCreate to create eight tables. An open under a lower stored version runs onUpgrade, which
 * drops every known table and recreates the schema, so stored rows do not survive an upgrade.
 */
package com.oppo.statistics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which wipes
	 * and rebuilds all tables. Schema changes in createTables need a bump here to reach databases
	 * that already exist.
	 */
	private static final int DATABASE_VERSION = 8;

	private static DatabaseHelper sInstance = null;

	/**
	 * Zero-length array used only as the monitor that serializes access to sInstance and
	 * sDatabase.
	 */
	private static final byte[] sLock = new byte[0];

	private static SQLiteDatabase sDatabase;

	public static SQLiteDatabase getDatabase(Context context) {
		synchronized (sLock) {
			// Reopens when the shared connection was closed elsewhere, reusing the existing helper
			// rather than building a new one.
			if (sDatabase == null || !sDatabase.isOpen()) {
				if (sInstance == null) {
					// The application context is kept so the static helper does not hold on to an
					// activity or service passed in by the first caller.
					Context appContext = context.getApplicationContext();
					sInstance = new DatabaseHelper(appContext);
				}
				sDatabase = sInstance.getWritableDatabase();
			}
			return sDatabase;
		}
	}

	public DatabaseHelper(Context context) {
		super(context, "NearMeSTAT.db", null,
				DATABASE_VERSION);
	}

	private void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE table_action (_id INTEGER PRIMARY KEY AUTOINCREMENT ,action_id INTEGER ,action_amount INTEGER ,action_date Text ,action_record_time INTEGER);");
		db.execSQL("CREATE TABLE table_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT ,app_start_ssoid Text,app_start_time Text , app_start_record_time INTEGER);");
		db.execSQL("CREATE TABLE table_app_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,app_log_type Text,app_log_event_time INTEGER,app_log_body Text);");
		db.execSQL("CREATE TABLE table_page_visit (_id INTEGER PRIMARY KEY AUTOINCREMENT,page_visit_type Text,page_visit_event_time INTEGER,page_visit_body Text);");
		db.execSQL("CREATE TABLE table_exception (_id INTEGER PRIMARY KEY AUTOINCREMENT,exception_count INTEGER,exception_event_time INTEGER,exception_app_version Text,exception_md5 Text,exception_body Text);");
		db.execSQL("CREATE TABLE table_special_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT,special_app_start_appId INTEGER,special_app_start_ssoid Text,special_app_start_time Text,special_app_start_record_time INTEGER);");
		db.execSQL("CREATE TABLE table_download_action_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,download_action_network Text,download_action_appversion INTEGER,download_action_eventid INTEGER,download_action_eventtime INTEGER,download_action_downseqid Text,download_action_downstatus INTEGER,download_action_predownstatus INTEGER,download_action_downtype INTEGER,download_action_vipopen INTEGER,download_action_sourcename Text,download_action_sourceversion INTEGER,download_action_fileurl Text,download_action_filesize INTEGER,download_action_filename Text,download_action_filetype Text,download_action_downtime INTEGER,download_action_downsize INTEGER,download_action_duration INTEGER,download_action_reason INTEGER,download_action_isstart INTEGER);");
		db.execSQL("CREATE TABLE table_base_event (_id INTEGER PRIMARY KEY AUTOINCREMENT,base_event_type Text,base_event_event_time INTEGER,base_event_body Text);");
	}

	/**
	 * Drops the eight tables that createTables makes, plus six other names it never creates, so
	 * databases holding those are cleared too. The final onCreate call then rebuilds the current
	 * schema on the emptied database.
	 */
	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS app_start");
		db.execSQL("DROP TABLE IF EXISTS download");
		db.execSQL("DROP TABLE IF EXISTS special_click");
		db.execSQL("DROP TABLE IF EXISTS share");
		db.execSQL("DROP TABLE IF EXISTS actions");
		db.execSQL("DROP TABLE IF EXISTS act_location");
		db.execSQL("DROP TABLE IF EXISTS table_action");
		db.execSQL("DROP TABLE IF EXISTS table_app_start");
		db.execSQL("DROP TABLE IF EXISTS table_app_log");
		db.execSQL("DROP TABLE IF EXISTS table_page_visit");
		db.execSQL("DROP TABLE IF EXISTS table_exception");
		db.execSQL("DROP TABLE IF EXISTS table_special_app_start");
		db.execSQL("DROP TABLE IF EXISTS table_download_action_app");
		db.execSQL("DROP TABLE IF EXISTS table_base_event");

		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
	}

}
