/*
 * Opens and upgrades the SQLite database that holds messages, statistics, holidays, alarms, app
 * records, exception logs and display periods, stored as a file in a directory on external
 * storage. Callers share one static writable handle got through getInstance and released through
 * closeDatabase. Both methods are synchronized on the class, so the handle is never opened and
 * closed at the same time. A new file gets all seven tables and five unique indexes in onCreate,
 * while onUpgrade moves an older stored version forward step by step. Rebuilding the indexes
 * deletes duplicate rows that block them, and most schema steps catch and log their errors instead
 * of ending the open.
 */
package com.nearme.mcs.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.nearme.mcs.util.FileUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.PathConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String tag = DatabaseHelper.class.getSimpleName();
    /**
     * Schema version passed to the helper: a file that stores a lower number goes through
     * onUpgrade with that number as oldVersion, and a new file goes through onCreate.
     */
    private static final int db_version = 5;
	/**
	 * Database location inside the external-storage directory that getInstance checks for, or
	 * creates, before the helper opens the file.
	 */
	private static final String dbPath = PathConstants.DOT_MCS_DIR + File.separator+ "mcs.db";
    /**
     * Handle returned to every caller; it is null until the first successful open and again after
     * closeDatabase clears it.
     */
    private static SQLiteDatabase instance = null;

    private DatabaseHelper(Context context) {
    	super(context, dbPath, null, db_version);
    }

    /**
     * Returns the shared writable database. A new open is tried only when storage is mounted, the
     * directory exists or can be made, and no open handle is held. When storage is not ready, or
     * the open throws, the field is returned as it was, which can be null or a handle that is no
     * longer open.
     */
    public synchronized static SQLiteDatabase getInstance(Context context) {
    	boolean isSdCardReady = false;
    	if (FileUtil.isExternalStorageMounted()) {
    		File dir = new File(PathConstants.DOT_MCS_DIR);
    		// mkdirs runs only when the directory is missing, and a false result leaves the flag
    		// unset, so no open is tried.
    		if (dir.exists() || dir.mkdirs()) {
    			isSdCardReady = true;
    		}
    	} else {
    		McsLog.logWarn(tag,"sd card not ready!!!");
    	}
    	// A handle that exists but is no longer open is replaced, as is a null one, so a close
    	// made directly on a returned object leads to a fresh open here.
    	if (isSdCardReady && (instance == null || !instance.isOpen())) {
    		try {
    			// getWritableDatabase is where onCreate or onUpgrade runs, so all schema work
    			// happens inside this call while the class lock is held.
    			instance = new DatabaseHelper(context).getWritableDatabase();
    		}catch (SQLiteException e) {
    			McsLog.logErrorWithThrowable(tag,"getInstance SQLiteException", e);
    		}catch (Exception e) {
    			McsLog.logErrorWithThrowable(tag,"getInstance Exception", e);
    		}
    	}
    	return instance;
    }
    
    /**
     * A null or already closed handle is left alone. If close throws, the error is logged and the
     * field keeps its old value.
     */
    public synchronized static void closeDatabase() {
    	try {
			if (instance != null && instance.isOpen()) {
				instance.close();
				// Cleared only after a close that did not throw, so the next getInstance opens a
				// new handle.
				instance = null;
			}
		} catch (Exception e) {
			McsLog.logWarn(tag,"closeDB", e);
		}
    }

    /**
     * Builds the current schema in two transactions, tables first and then unique indexes, so an
     * index failure cannot roll back the tables. A statement error inside either one is logged,
     * setTransactionSuccessful is skipped, and endTransaction then rolls back every statement of
     * that transaction.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            if (db != null) {
            	db.beginTransaction();
            	try {
                	db.execSQL("create table\tmessage\t(id\tinteger primary key autoincrement,requestCode\ttext,globalId\ttext,rule\ttext,pkgName\ttext,title\ttext,content\ttext,pastTime\ttext,start\ttext,expired\ttext,startHour\tinteger,endHour\tinteger,forcedDelivery\tinteger,deleted\tinteger);");
                	db.execSQL("create table\tstatistics\t(id\tinteger primary key autoincrement,globalId\ttext,phase\tinteger,retryTimes\tinteger,deleted\tinteger);");
                	db.execSQL("create table\tholiday\t(id\tinteger primary key autoincrement,requestCode\tinteger,date\ttext,setTime\ttext,start\ttext,deleted\tinteger);");
                	db.execSQL("create table\talarm\t(id\tinteger primary key autoincrement,requestCode\tinteger,setTime\ttext,start\ttext,expired\ttext,type\tinteger,deleted\tinteger);");
                	db.execSQL("create table\tappInfo\t(id\tinteger primary key autoincrement,pkgName\ttext,appVersionCode\tinteger,appVersionName\ttext,sdkVersion\tinteger,hasActivated\tinteger,isHostApp\tinteger);");
                	db.execSQL("create table\texpLog\t(id\tinteger primary key autoincrement,expId\tinteger,expCount\tinteger,expDes\ttext,expBody\ttext);");
                	db.execSQL("create table\tdisplayPeriod\t(id\tinteger primary key autoincrement,globalId\ttext,startHour\tinteger,startMin\tinteger,endHour\tinteger,endMin\tinteger,deleted\tinteger);");
                	// Reached only when all seven create statements succeeded, so the
                	// endTransaction in finally commits them.
                	db.setTransactionSuccessful();
                	McsLog.logWarn(tag,"setTransactionSuccessful");
				} catch (Exception e) {
					McsLog.logVerbose();
				} finally {
					db.endTransaction();
				}
            }
        	if (db != null) {
				db.beginTransaction();
				try {
					// These are the same five indexes that createIndexes tries to build on
					// upgrade; expLog and displayPeriod get no index.
					db.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
					db.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
					db.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
					db.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
					db.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
					db.setTransactionSuccessful();
					McsLog.logWarn(tag,"setTransactionSuccessful");
				} catch (Exception e) {
					McsLog.logVerbose();
				} finally {
					db.endTransaction();
				}
			}
        } catch (Exception e) {
        	McsLog.logDebug();
        }
    }

	/**
	 * Creates the five unique indexes on a database that already holds data. When a create fails,
	 * it removes rows that could block the index and tries again. The globalId index is handled
	 * inline here, and the other four are passed to the ensure methods, which follow the same
	 * steps. A failure on one index does not stop the next one from being tried.
	 */
	private static void createIndexes(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
				McsLog.logDebug();
			} catch (Exception e) {
				// First recovery step: soft-deleted rows, those with deleted = 1, are purged
				// before the retry.
				McsLog.logVerbose();
				if (db != null) {
					try {
						db.execSQL("delete from\tmessage where deleted = 1 ");
						McsLog.logDebug();
					} catch (Exception e2) {
						McsLog.logVerbose();
					}
					try {
						db.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
						McsLog.logDebug();
					} catch (Exception e2) {
						// Drop rows with duplicate globalId so the unique index can be created
						Cursor cursor = db.query("message", null,
								null, null, null, null, null);
						// An empty table skips the scan, and the cursor is still closed below.
						// Rows are checked in the order the cursor returns them, since the query
						// gives no order.
						if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
							// memo records the first id seen for each globalId, and idList
							// collects every later id with the same value. For example, ids 3, 5
							// and 8 with globalIds a, b and a keep 3 and 5 and queue 8. HashMap
							// accepts a null key, so rows with a null globalId also count as
							// duplicates of the first such row.
							Map<String, Integer> memo = new HashMap<String, Integer>();
							List<Integer> idList = new ArrayList<Integer>();
							int myId;
							String globalId;
							do {
								myId = cursor.getInt(cursor.getColumnIndex("id"));
								globalId = cursor.getString(cursor.getColumnIndex("globalId"));
								if (memo.containsKey(globalId)) {
									idList.add(myId);
									McsLog.logDebug();
								} else {
									memo.put(globalId, myId);
								}
							} while (cursor.moveToNext());
							if (idList.size() > 0) {
								McsLog.logDebug();
								for (int i = 0; i < idList.size(); i++) {
									String ds = "id = ? ";
									// Each duplicate is removed by its primary key, one delete at
									// a time, with the id bound as a string.
									db.delete("message", ds, new String[] { String.valueOf(idList.get(i)) });
								}
							}
							try {
								// Last attempt: if it still fails, the table stays without the
								// index and the error is only logged.
								db.execSQL("create unique index \tglobalIdIndex\ton\tmessage\t( globalId )");
								McsLog.logDebug();
							} catch (Exception e3) {
								McsLog.logDebug();
							}
						}
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
			try {
				db.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
				McsLog.logDebug();
			} catch (Exception e) {
				McsLog.logVerbose();
				ensureAlarmIndex(db);
			}
			try {
				db.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
				McsLog.logDebug();
			} catch (Exception e) {
				McsLog.logVerbose();
				ensureHolidayIndex(db);
			}
			try {
				db.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
				McsLog.logDebug();
			} catch (Exception e) {
				McsLog.logVerbose();
				ensureAppInfoIndex(db);
			}
			try {
				db.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
				McsLog.logDebug();
			} catch (Exception e) {
				McsLog.logVerbose();
				ensureStatisticsIndex(db);
			}
		}
	}
    
    /**
     * Same recovery as the message index, applied to alarm.requestCode: purge soft-deleted rows
     * and retry, then delete later rows that share a requestCode and retry once more.
     */
    private static void ensureAlarmIndex(SQLiteDatabase db) {
    	if (db != null) {
    		try {
				db.execSQL("delete from\talarm where deleted = 1 ");
				McsLog.logDebug();
			} catch (Exception e) {
				McsLog.logVerbose();
			}
			try {
				db.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
				McsLog.logDebug();
			} catch (Exception e2) {
				// Reached only when the retry after the purge still fails; the whole table is then
				// scanned.
				Cursor cursor = db.query("alarm", null, null, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					Map<Integer, Integer> memo = new HashMap<Integer, Integer>();
					List<Integer> idList = new ArrayList<Integer>();
					int myId;
					int requestCode;
					do {
						myId = cursor.getInt(cursor.getColumnIndex("id"));
						requestCode = cursor.getInt(cursor.getColumnIndex("requestCode"));
						if (memo.containsKey(requestCode)) {
							idList.add(myId);
							McsLog.logDebug();
						} else {
							memo.put(requestCode, myId);
						}
					} while (cursor.moveToNext());
					if (idList.size() > 0) {
						McsLog.logDebug();
						for (int i = 0; i < idList.size(); i++) {
							String ds = "id = ? ";
							db.delete("alarm", ds, new String[] { String.valueOf(idList.get(i)) });
						}
					}
					try {
						db.execSQL("create unique index \trequestCodeIndex\ton\talarm\t( requestCode )");
						McsLog.logDebug();
					} catch (Exception e3) {
						McsLog.logDebug();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
    }
    
    /**
     * Holiday version of the same steps, where rows are duplicates when their date text matches.
     */
    private static void ensureHolidayIndex(SQLiteDatabase db) {
    	if (db != null) {
    		try {
    			db.execSQL("delete from\tholiday where deleted = 1 ");
				McsLog.logDebug();
			} catch (Exception e) {
				McsLog.logVerbose();
			}
			try {
				db.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
				McsLog.logDebug();
			} catch (Exception e2) {
				Cursor cursor = db.query("holiday", null, null,
						null, null, null, null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					Map<String, Integer> memo = new HashMap<String, Integer>();
					List<Integer> idList = new ArrayList<Integer>();
					int myId;
					String date;
					do {
						myId = cursor.getInt(cursor.getColumnIndex("id"));
						date = cursor.getString(cursor.getColumnIndex("date"));
						if (memo.containsKey(date)) {
							idList.add(myId);
							McsLog.logDebug();
						} else {
							memo.put(date, myId);
						}
					} while (cursor.moveToNext());
					if (idList.size() > 0) {
						McsLog.logDebug();
						for (int i = 0; i < idList.size(); i++) {
							String ds = "id = ? ";
							db.delete("holiday", ds, new String[] { String.valueOf(idList.get(i)) });
						}
					}
					try {
						db.execSQL("create unique index \tdateIndex\ton\tholiday\t( date )");
						McsLog.logDebug();
					} catch (Exception e3) {
						McsLog.logDebug();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
    }
    
    /**
     * appInfo has no deleted column, so there is no purge step here. The first failure leads
     * straight to removing later rows that share a pkgName, followed by one retry.
     */
    private static void ensureAppInfoIndex(SQLiteDatabase db) {
    	if (db != null) {
			try {
				db.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
				McsLog.logDebug();
			} catch (Exception e) {
				Cursor cursor = db.query("appInfo", null,
						null, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					Map<String, Integer> memo = new HashMap<String, Integer>();
					List<Integer> idList = new ArrayList<Integer>();
					int myId;
					String pkgName;
					do {
						myId = cursor.getInt(cursor.getColumnIndex("id"));
						pkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
						if (memo.containsKey(pkgName)) {
							idList.add(myId);
							McsLog.logDebug();
						} else {
							memo.put(pkgName, myId);
						}
					} while (cursor.moveToNext());
					if (idList.size() > 0) {
						McsLog.logDebug();
						for (int i = 0; i < idList.size(); i++) {
							String ds = "id = ? ";
							db.delete("appInfo", ds, new String[] { String.valueOf(idList.get(i)) });
						}
					}
					try {
						db.execSQL("create unique index \tpkgNameIndex\ton\tappInfo\t( pkgName )");
						McsLog.logDebug();
					} catch (Exception e3) {
						McsLog.logDebug();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
    }
    
    /**
     * Statistics version of the same steps, keyed on the pair of globalId and phase, so rows that
     * share only a phase or only a globalId are kept.
     */
    private static void ensureStatisticsIndex(SQLiteDatabase db) {
    	if (db != null) {
    		try {
    			db.execSQL("delete from\tstatistics where deleted = 1 ");
				McsLog.logDebug();
			} catch (Exception e) {
				McsLog.logVerbose();
			}
			try {
				db.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
				McsLog.logDebug();
			} catch (Exception e2) {
				Cursor cursor = db.query("statistics", null,
						null, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					Map<String, Integer> memo = new HashMap<String, Integer>();
					List<Integer> idList = new ArrayList<Integer>();
					int myId;
					int phase;
					String globalId;
					do {
						myId = cursor.getInt(cursor.getColumnIndex("id"));
						globalId = cursor.getString(cursor.getColumnIndex("globalId"));
						phase = cursor.getInt(cursor.getColumnIndex("phase"));
						// rows are duplicates when both globalId and phase match
						String key = globalId == null ? String.valueOf(phase) : phase + ":" + globalId;
						// Example: globalId "g7" with phase 2 gives key "2:g7"; any later row with
						// the same key is queued for deletion.
						if (memo.containsKey(key)) {
							idList.add(myId);
							McsLog.logDebug();
						} else {
							memo.put(key, myId);
						}
					} while (cursor.moveToNext());
					if (idList.size() > 0) {
						McsLog.logDebug();
						for (int i = 0; i < idList.size(); i++) {
							String ds = "id = ? ";
							db.delete("statistics", ds, new String[] { String.valueOf(idList.get(i)) });
						}
					}
					try {
						db.execSQL("create unique index \tstatisticsIndex\ton\tstatistics\t( globalId,phase )");
						McsLog.logDebug();
					} catch (Exception e3) {
						McsLog.logDebug();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
    }
    
    /**
     * Creates appInfo and expLog with the same columns onCreate uses. It has no catch of its own,
     * so an error reaches the caller, whose transaction is then rolled back.
     */
    private static void createAppInfoAndExpLogTables(SQLiteDatabase db) {
    	if (db != null) {
			McsLog.logDebug();
			db.execSQL("create table\tappInfo\t(id\tinteger primary key autoincrement,pkgName\ttext,appVersionCode\tinteger,appVersionName\ttext,sdkVersion\tinteger,hasActivated\tinteger,isHostApp\tinteger);");
			db.execSQL("create table\texpLog\t(id\tinteger primary key autoincrement,expId\tinteger,expCount\tinteger,expDes\ttext,expBody\ttext);");
		}
    }
    
    /**
     * Upgrades by stored version. Version 1 clears holidays and type 4 alarms, adds startHour and
     * endHour to message, and adds appInfo and expLog. Version 2 adds only those two tables. Any
     * version below 4 rebuilds the unique indexes, and any version below 5 adds displayPeriod and
     * forcedDelivery. The later checks are not exclusive, so version 1 passes through every later
     * step, while version 3 gets only the last two.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	McsLog.logDebug();
    	if (newVersion > oldVersion) {
    		McsLog.logDebug();
    		if (1 == oldVersion) {
    			McsLog.logDebug();
    			db.beginTransaction();
    			try {
					if (db != null) {
						McsLog.logDebug();
						// The holiday table is emptied outright and type 4 alarms are removed.
						// This shares one transaction with the column and table changes below, so
						// a single failure undoes the whole step.
						db.execSQL("delete from\tholiday");
						db.execSQL("delete from\talarm\twhere\ttype\t=\t4");
					}
					if (db != null) {
						McsLog.logDebug();
						db.execSQL("alter table \tmessage\tadd column\tstartHour\tinteger");
						db.execSQL("alter table \tmessage\tadd column\tendHour\tinteger");
					}
    				createAppInfoAndExpLogTables(db);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					McsLog.logVerbose();
				} finally {
					db.endTransaction();
				}
    		} else if (2 == oldVersion) {
    			McsLog.logDebug();
    			db.beginTransaction();
    			try {
    				createAppInfoAndExpLogTables(db);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					McsLog.logVerbose();
				} finally {
					db.endTransaction();
				}
    		}
    			
    		// Runs for versions 1, 2 and 3, and the index builds commit together with any
    		// duplicate deletions they made.
    		if (oldVersion < 4) {
    		    McsLog.logDebug();
    		    db.beginTransaction();
                try {
                    createIndexes(db);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    McsLog.logVerbose();
                } finally {
                    db.endTransaction();
                }
    		}
    		
    		// The new table and the new column use separate transactions, so an error adding
    		// forcedDelivery does not roll back displayPeriod.
    		if (oldVersion<5) {
    			McsLog.logDebug();
    			db.beginTransaction();
                try {
                    db.execSQL("create table\tdisplayPeriod\t(id\tinteger primary key autoincrement,globalId\ttext,startHour\tinteger,startMin\tinteger,endHour\tinteger,endMin\tinteger,deleted\tinteger);");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    McsLog.logVerbose();
                } finally {
                    db.endTransaction();
                }
                
                McsLog.logDebug();
                db.beginTransaction();
                try {
                    if (db != null) {
                        McsLog.logDebug();
                        db.execSQL("alter table \tmessage\tadd column\tforcedDelivery\tinteger");
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    McsLog.logVerbose();
                } finally {
                    db.endTransaction();
                }
    		}
    	}
    }

	/**
	 * Overriding replaces SQLiteOpenHelper's default, which throws on a downgrade. Here a file
	 * with a higher stored version is only logged, and the open goes on with the existing schema.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		McsLog.logDebug();
	}
}
