/*
 * Stores analytics records in SQLite and hands them back in batches for upload, one table per
 * record kind: app starts, app logs, user actions, base events, page visits, exceptions, special
 * app starts and download actions. Each kind has an add method, a get method and a clear method.
 * Add inserts one row, except user actions and exceptions, which update a matching row in place.
 * Get reads the oldest rows by ascending _id, up to a fixed batch size. Clear calls
 * deleteOldestRows to remove the oldest N rows; because get and clear share that _id order,
 * passing the size of the list just read deletes exactly those rows. Errors from database calls
 * are caught and logged, so callers see them only as a missing write or a null or short list.
 */
package com.oppo.statistics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oppo.statistics.model.AppLog;
import com.oppo.statistics.model.AppStart;
import com.oppo.statistics.model.BaseEvent;
import com.oppo.statistics.model.DownloadAction;
import com.oppo.statistics.model.ExceptionLog;
import com.oppo.statistics.model.LocationRecord;
import com.oppo.statistics.model.PageVisit;
import com.oppo.statistics.model.UserAction;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.Md5Util;
import com.oppo.statistics.util.TimeUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Every method is static and opens its database through DatabaseHelper.getDatabase, so the class
 * holds no state; all coordination happens through the tables and their transactions.
 */
public class StatisticsDao {

	// ---------------1、AppStart
	public static void addAppStart(Context context, String ssoid, String time) throws Exception{
	    
        Logger.debug("DCS", "====DB-addAppStart====ssoid:" + ssoid + " time:" + time);
        
		Logger.info("NearMeStatistics_20151023_001", "addAppStart start.");
		
	    Logger.debug("NearMeStatistics_20151023_001", "ssiod,time is: \n"+ssoid+" "+time);
	    
		// Kept null until opened so the finally block ends a transaction only when a database was
		// obtained.
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("app_start_ssoid", ssoid);
			cv.put("app_start_time", time);
			// The caller's start time and this insert-time stamp are stored separately, so a row
			// keeps both when the event happened and when it was saved.
			cv.put("app_start_record_time",
					TimeUtil.getCurrentTime());
			// The insert only commits when setTransactionSuccessful runs before endTransaction in
			// the finally block; if insert throws, endTransaction rolls the transaction back.
			db.beginTransaction();
			db.insert("table_app_start", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			if (db != null) db.endTransaction();
			Logger.info("NearMeStatistics_20151023_001", "addAppStart finish.");
             
            Logger.debug("DCS", "====DB-addAppStart===finish====");
		}
	}

	/**
	 * Returns at most 500 of the oldest app-start rows, or null when the table is empty or the
	 * query fails before the first row is read.
	 */
	public static LinkedList<AppStart> getAppStarts(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList<AppStart> appStartList = null;
		try {
			db = DatabaseHelper.getDatabase(context);

			// The read runs inside a transaction like every other access here, so it does not
			// interleave with a write made through the same database handle.
			db.beginTransaction();

			cursor = db
					.query("table_app_start",
							null,
							null,
							null,
							null,
							null,
							"_id asc");
			// An empty table makes moveToFirst return false, so the result is null rather than an
			// empty list and callers must check for null.
			if (cursor != null && cursor.moveToFirst()) {
				appStartList = new LinkedList<AppStart>();
				int item = 0;
				// The do-while handles the first row before any test, then stops when rows run out
				// or the count reaches the cap; for example, after the 500th add, item is 500, the
				// test item < 500 fails, and row 501 is left for the next batch.
				do {
					AppStart appStart = AppStart.fromCursor(cursor);
					appStartList.add(appStart);
					item++;
				} while (cursor.moveToNext() && item < 500);
			} else {
				appStartList = null;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}

		// If fromCursor throws partway through, the catch logs it and the rows already added are
		// still returned as a shorter list.
		return appStartList;
	}

	/**
	 * removeAmount is expected to match the size of the list the caller got from getAppStarts, so
	 * the same oldest rows are the ones removed.
	 */
	public static void clearAppStarts(Context context, int removeAmount) {
	    Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of AppStart. start");
		deleteOldestRows(context, "table_app_start",
				removeAmount);
		Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of AppStart. end");
	}

	// ---------------2、AppLog
	public static void addAppLog(Context context, AppLog appLog) {
		Logger.info("NearMeStatistics_20151023_001", "addAppLog start.");
		// A null appLog or a null body throws here, before the try block, so that exception
		// reaches the caller instead of being logged.
		Logger.debug("NearMeStatistics_20151023_001", "type,body is: \n "+appLog.getType()+" "+appLog.getBody().toString());
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("app_log_type", appLog.getType());
			cv.put("app_log_event_time",
					appLog.getTime());
			// The body is stored as its toString form, which fromCursor later reads back from the
			// same column.
			cv.put("app_log_body", appLog.getBody()
					.toString());
			db.beginTransaction();
			db.insert("table_app_log", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			if (db != null) db.endTransaction();
			Logger.info("NearMeStatistics_20151023_001", "addAppLog finish.");
		}
	}

	/**
	 * Same pattern as getAppStarts, but batches are capped at 100 rows.
	 */
	public static LinkedList<AppLog> getAppLogs(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList<AppLog> appLogList = null;
		try {
			db = DatabaseHelper.getDatabase(context);

			db.beginTransaction();

			cursor = db.query("table_app_log", null, null, null, null,
					null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				appLogList = new LinkedList<AppLog>();
				int item = 0;
				do {
					AppLog appLog = AppLog.fromCursor(cursor);
					appLogList.add(appLog);
					item++;
				} while (cursor.moveToNext() && item < 100);
			} else {
				appLogList = null;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}

		return appLogList;
	}

	public static void clearAppLogs(Context context, int removeAmount) {
	    Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of AppLog. start");
		deleteOldestRows(context, "table_app_log", removeAmount);
		Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of AppLog. end");
	}

	// ---------------3、UserAciton
	public static void addUserAction(Context context, int actionId, String dateTime,
			int actionCount) {
		Logger.info("NearMeStatistics_20151023_001", "addUserAction start.");
		Logger.debug("NearMeStatistics_20151023_001", "actionId,dateTime,actionCount is: \n"+actionId+" "+dateTime+" "+actionCount);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			ContentValues cv = new ContentValues();
			db = DatabaseHelper.getDatabase(context);
			cv.put("action_id", actionId);
			cv.put("action_date", dateTime);
			cv.put("action_record_time",
					TimeUtil.getCurrentTime());
	
			// The pair (actionId, date) picks out one counter row, so each action gets at most one
			// row per date value.
			String args[] = new String[] { String.valueOf(actionId),
					String.valueOf(dateTime) };
			
			db.beginTransaction();
			// The lookup and the following update or insert share one transaction, so the
			// read-then-write of the counter happens as a single unit.
			cursor = db.query("table_action", null,
					"action_id = ? AND action_date = ? ", args, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Adds the new count to the stored one: a row holding 3 plus an actionCount of 2
				// is rewritten as 5. The update also refreshes action_record_time, because cv
				// already carries it.
				actionCount += cursor.getInt(cursor
						.getColumnIndex("action_amount"));
				cv.put("action_amount", actionCount);
				db.update("table_action", cv,
						"action_id = ? AND action_date = ? ", args);
			} else {
				cv.put("action_amount", actionCount);
				// The first call for an (actionId, date) pair inserts a row holding the given
				// count as it is.
				db.insert("table_action", null, cv);
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
			Logger.info("NearMeStatistics_20151023_001", "addUserAciton is finish.");
		}
	}

	/**
	 * Capped at 500 rows. A counter that is updated keeps its original _id, so it stays in its
	 * first-insert position in the order.
	 */
	public static LinkedList<UserAction> getUserActions(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList<UserAction> userActionList = null;
		try {
			db = DatabaseHelper.getDatabase(context);

			db.beginTransaction();
			cursor = db.query("table_action", null, null, null
					, null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				userActionList = new LinkedList<UserAction>();
				int item = 0;
				do {
					UserAction userAction = UserAction.fromCursor(cursor);
					userActionList.add(userAction);
					item++;
				} while (cursor.moveToNext() && item < 500);
			} else {
				userActionList = null;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}

		return userActionList;
	}

	/**
	 * Rows are deleted by _id order, so any counts added to a deleted counter after it was read
	 * are lost with it.
	 */
	public static void clearUserActions(Context context, int removeAmount) {
	    Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of UserAction. start");
		deleteOldestRows(context, "table_action", removeAmount);
		Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of UserAction. end");
	}

	// ---------------4、BaseEvent
	public static void addBaseEvent(Context context, BaseEvent baseEvent) {
		Logger.info("NearMeStatistics_20151023_001", "addBaseEvent start.");
		Logger.debug("NearMeStatistics_20151023_001", "type,body is: \n "+baseEvent.getType()+
				" "+baseEvent.getBody().toString());
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("base_event_type",
					baseEvent.getType());
			cv.put("base_event_event_time",
					baseEvent.getTime());
			// Stored as the body's string form, as with app logs.
			cv.put("base_event_body", baseEvent.getBody()
					.toString());
			db.beginTransaction();
			db.insert("table_base_event", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			if (db != null) db.endTransaction();
			Logger.info("NearMeStatistics_20151023_001", "addBaseEvent finish.");
		}
	}

	/**
	 * Batches of base events are capped at 100 rows.
	 */
	public static LinkedList<BaseEvent> getBaseEvents(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList<BaseEvent> baseEventList = null;
		try {
			db = DatabaseHelper.getDatabase(context);

			db.beginTransaction();
			cursor = db.query("table_base_event", null, null, null,
					null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				baseEventList = new LinkedList<BaseEvent>();
				int item = 0;
				do {
					BaseEvent baseEvent = BaseEvent.fromCursor(cursor);
					baseEventList.add(baseEvent);
					item++;
				} while (cursor.moveToNext() && item < 100);
			} else {
				baseEventList = null;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}

		return baseEventList;
	}

	/**
	 * Deletes the oldest removeAmount base events through the shared helper.
	 */
	public static void clearBaseEvents(Context context, int removeAmount) {
	    Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of BaseEvent. start");
		deleteOldestRows(context, "table_base_event",
				removeAmount);
		Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of BaseEvent. end");
	}

	// ---------------5、PageVisit
	public static void addPageVisit(Context context, PageVisit pageVisit) {
		Logger.info("NearMeStatistics_20151023_001", "addPageVisit start.");
		Logger.debug("NearMeStatistics_20151023_001", "type,body is: \n "+pageVisit.getType()+
				" "+pageVisit.getBody().toString());
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("page_visit_type",
					pageVisit.getType());
			cv.put("page_visit_event_time",
					pageVisit.getTime());
			cv.put("page_visit_body", pageVisit
					.getBody().toString());
			db.beginTransaction();
			db.insert("table_page_visit", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			if (db != null) db.endTransaction();
			Logger.info("NearMeStatistics_20151023_001", "addPageVisit finish.");
		}
	}

	/**
	 * Batches of page visits are capped at 100 rows.
	 */
	public static LinkedList<PageVisit> getPageVisits(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList<PageVisit> pageVisitList = null;
		try {
			db = DatabaseHelper.getDatabase(context);

			db.beginTransaction();
			cursor = db.query("table_page_visit", null, null, null,
					null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				pageVisitList = new LinkedList<PageVisit>();
				int item = 0;
				do {
					PageVisit pageVisit = PageVisit.fromCursor(cursor);
					pageVisitList.add(pageVisit);
					item++;
				} while (cursor.moveToNext() && item < 100);
			} else {
				pageVisitList = null;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}

		return pageVisitList;
	}

	public static void clearPageVisits(Context context, int removeAmount) {
	    Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of PageVisit. start");
		deleteOldestRows(context, "table_page_visit",
				removeAmount);
		Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of PageVisit. end");
	}
	
	// ---------------6、Exception
	public static void addException(Context context, ExceptionLog exceptionLog) {
		Cursor cursor = null;
		Logger.info("NearMeStatistics_20151023_001", "addException start.");
		Logger.debug("NearMeStatistics_20151023_001", "exception is: \n"+exceptionLog.getBody());
		String exceptionBody = exceptionLog.getBody();
		// The MD5 of the body, together with the app version, is the key for duplicates: the same
		// trace logged twice under one version becomes one row with count 2, while a different
		// version gets its own row.
		String md5 = Md5Util.md5(exceptionBody);
		// Eventually overwrites the stored time on a repeat, so the row holds the latest
		// occurrence.
		long eventTime = exceptionLog.getEventTime();
		String appVersion = exceptionLog.getAppVersion();
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("exception_body", exceptionBody);
			cv.put("exception_event_time", eventTime);
			cv.put("exception_md5", md5);
			cv.put("exception_app_version",
					appVersion);
			String selection = "exception_md5 =? AND exception_app_version =? ";
			String selectionArgs[] = { md5, appVersion };
			db.beginTransaction();
			cursor = db.query("table_exception", null,
					selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Reads the stored count and adds one, inside the same transaction as the update.
				int exceptionCount = cursor
						.getInt(cursor
								.getColumnIndex("exception_count"));
				exceptionCount++;
				cv.put("exception_count", exceptionCount);
				// Besides the count, the update rewrites the body, event time and other columns in
				// cv with the latest values.
				db.update("table_exception", cv,
						selection, selectionArgs);
			} else {
				// The first occurrence of a body and version pair starts at a count of 1.
				cv.put("exception_count", 1);
				db.insert("table_exception", null, cv);
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			Logger.info("NearMeStatistics_20151023_001", "addException finish.");
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}
	}

	/**
	 * Exceptions are read in batches of at most 5 rows, a much smaller cap than the other kinds.
	 */
	public static LinkedList<ExceptionLog> getExceptions(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList<ExceptionLog> exceptionList = null;
		try {

			db = DatabaseHelper.getDatabase(context);

			db.beginTransaction();
			cursor = db.query("table_exception", null, null, null,
					null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				exceptionList = new LinkedList<ExceptionLog>();
				int item = 0;
				do {
					ExceptionLog exceptionLog = ExceptionLog.fromCursor(cursor);
					exceptionList.add(exceptionLog);
					item++;
				} while (cursor.moveToNext() && item < 5);
			} else {
				exceptionList = null;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}

		return exceptionList;
	}

	public static void clearExceptions(Context context, int removeAmount) {
	    Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of Exception. start");
		deleteOldestRows(context, "table_exception",
				removeAmount);
		Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of Exception. end");
	}

	// -------------7、SpecialAppStart
	public static void addSpecialAppStart(Context context, LocationRecord locationRecord) {
		SQLiteDatabase db = null;
		// The ssoid, login time and app id are read from the location record before the try block,
		// so a null record throws to the caller.
		String ssoid = locationRecord.getSsoid();
		String time = locationRecord.getLoginTime();
		int appCode = locationRecord.getAppId();
		Logger.info("NearMeStatistics_20151023_001", "addSpecialAppStart start.");
		Logger.debug("NearMeStatistics_20151023_001", "ssiod,time,appCode is: \n"+ssoid+" "+time+" "+appCode);
		try {
			db = DatabaseHelper.getDatabase(context);
			ContentValues cv = new ContentValues();
			cv.put("special_app_start_ssoid", ssoid);
			cv.put("special_app_start_time", time);
			cv.put("special_app_start_record_time",
					TimeUtil.getCurrentTime());
			// Unlike addAppStart, this row also stores the app id.
			cv.put("special_app_start_appId", appCode);
			db.beginTransaction();
			db.insert("table_special_app_start", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			if (db != null) db.endTransaction();
			Logger.info("NearMeStatistics_20151023_001", "addSpecialAppStart finish.");
		}
	}

	/**
	 * Returns up to 500 oldest rows as LocationRecord objects, or null when the table is empty.
	 */
	public static List<LocationRecord> getSpecialAppStarts(Context context) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList<LocationRecord> specialAppStartList = null;
		try {
			db = DatabaseHelper.getDatabase(context);

			db.beginTransaction();
			cursor = db.query("table_special_app_start", null, null, null,
					null, null, "_id asc");
			if (cursor != null && cursor.moveToFirst()) {
				specialAppStartList = new LinkedList<LocationRecord>();
				int item = 0;
				do {
					LocationRecord specialAppStart = LocationRecord.fromCursor(cursor);
					specialAppStartList.add(specialAppStart);
					item++;
				} while (cursor.moveToNext() && item < 500);
			} else {
				specialAppStartList = null;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}

		return specialAppStartList;
	}

	/**
	 * Takes no count and passes a fixed 1, so each call deletes only the single oldest row,
	 * however many rows getSpecialAppStarts returned.
	 */
	public static void clearSpecialAppStarts(Context context) {
	    Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of SpecialAppStart. start");
		deleteOldestRows(context, "table_special_app_start",
				1);
		Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of SpecialAppStart. end");
	}
	
 // ---------------8、DownloadAciton
    public static void addDownloadAction(Context context,DownloadAction downloadAction) {
	    // Every field is copied out before the try block, so a null downloadAction throws to the
	    // caller rather than being logged.
	    String netWork = downloadAction.getNetwork();
	    int appVersion = downloadAction.getAppVersion();
	    int eventId = downloadAction.getEventId();
	    long eventTime = downloadAction.getEventTime();
	    String downSeqId = downloadAction.getDownSeqId();
	    int downStatus = downloadAction.getDownStatus();
	    int preDownStatus = downloadAction.getPreDownStatus();
	    int downType = downloadAction.getDownType();
	    int vipOpen = downloadAction.getVipOpen();
	    String sourceName = downloadAction.getSourceName();
	    int sourceVersion = downloadAction.getSourceVersion();
	    String fileUrl = downloadAction.getFileUrl();
	    long fileSize = downloadAction.getFileSize();
	    String fileType = downloadAction.getFileType();
	    long downTime = downloadAction.getDownTime();
	    long downSize = downloadAction.getDownSize();
	    long duration = downloadAction.getDuration();
	    int reason = downloadAction.getReason();
	    String fileName = downloadAction.getFileName();
	    int isStart = downloadAction.getIsStart();
		Logger.info("NearMeStatistics_20151023_001", "addSpecialAppStart start.");
		SQLiteDatabase db = null;
		try {

				db = DatabaseHelper.getDatabase(context);
				ContentValues cv = new ContentValues();
				cv.put("download_action_network", netWork);
				cv.put("download_action_appversion", appVersion);
				cv.put("download_action_eventid", eventId);
				cv.put("download_action_eventtime", eventTime);
				cv.put("download_action_downseqid", downSeqId);
				cv.put("download_action_downstatus", downStatus);
				cv.put("download_action_predownstatus", preDownStatus);
				cv.put("download_action_downtype", downType);
				cv.put("download_action_vipopen", vipOpen);
				cv.put("download_action_sourcename", sourceName);
				cv.put("download_action_sourceversion", sourceVersion);
				cv.put("download_action_fileurl", fileUrl);
				cv.put("download_action_filesize", fileSize);
				cv.put("download_action_filetype", fileType);
				cv.put("download_action_downtime", downTime);
				cv.put("download_action_downsize", downSize);
				cv.put("download_action_duration", duration);
				cv.put("download_action_reason", reason);
				cv.put("download_action_filename", fileName);
				cv.put("download_action_isstart", isStart);
				// The twenty column values are built first, and the single insert then commits or
				// rolls back as one transaction.
				db.beginTransaction();
				db.insert("table_download_action_app", null, cv);
				db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			if (db != null) db.endTransaction();
			Logger.info("NearMeStatistics_20151023_001", "addSpecialAppStart finish.");
		}
	
}
    /**
     * Batches of download actions are capped at 500 rows, read in _id order.
     */
    public static LinkedList<DownloadAction> getDownloadActions(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        LinkedList<DownloadAction> downloadAction = null;
        try {
            db = DatabaseHelper.getDatabase(context);

            db.beginTransaction();
            cursor = db.query("table_download_action_app", null, null, null,
                    null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                downloadAction = new LinkedList<DownloadAction>();
                int item = 0;
                do {
                    DownloadAction downloadActionTemp = DownloadAction.fromCursor(cursor);
                    downloadAction.add(downloadActionTemp);
                    item++;
                } while (cursor.moveToNext() && item < 500);
            } else {
                downloadAction = null;
            }

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.error("NearMeStatistics_20151023_001", ex);
        } finally {
            closeCursor(cursor);
            if (db != null) db.endTransaction();
        }

        return downloadAction;
    }
    /**
     * Removes the oldest removeAmount download-action rows through deleteOldestRows.
     */
    public static void clearDownloadActions(Context context, int removeAmount) {
        Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of DownloadAction. start");
        deleteOldestRows(context, "table_download_action_app", removeAmount);
        Logger.info("NearMeStatistics_20151023_001", "clear uploaded info of DownloadAction. end");
    }
	// ---------------8、Common
	public static void closeCursor(Cursor cursor) {
		// Accepts null or an already closed cursor and does nothing in those cases, so every
		// finally block can call it without checks.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	// Deletes the oldest rows: finds the _id of the removeAmount-th row and removes every row up to it.
	public static void deleteOldestRows(Context context, String tableName,
			int removeAmount) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			// Stays 0 when the table is empty, so the delete then matches only rows with _id <= 0.
			int primaryKeyValue = 0;
			// Only the _id column is fetched, since it alone decides the cut-off.
			String geById[] = new String[] { "_id" };
			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			cursor = db.query(tableName, geById, null, null, null, null,
					"_id asc");
			// Walks ascending ids and keeps the last one seen: with ids 7, 8, 9, 10 and
			// removeAmount 3, it stops after 9. With fewer rows than removeAmount, it ends on the
			// last row and the whole table is cleared. With removeAmount of 0 or less, the first
			// row is still read, so that row is deleted.
			if (cursor != null && cursor.moveToFirst()) {
				int item = 0;
				do {
					item++;
					primaryKeyValue = cursor
							.getInt(cursor
									.getColumnIndex("_id"));
				} while (cursor.moveToNext() && item < removeAmount);
			}

			// Using <= with the ascending scan removes the cut-off row and every older one, for
			// example ids 7 to 9 in the case above.
			String whereClause = "_id <= ? ";
			String whereArgs[] = new String[] { String.valueOf(primaryKeyValue) };
			// The delete runs in the same transaction as the scan, so the cut-off id it uses is
			// the one just read.
			db.delete(tableName, whereClause, whereArgs);

			db.setTransactionSuccessful();
		} catch (Exception ex) {
		    Logger.error("NearMeStatistics_20151023_001", ex);
		} finally {
			closeCursor(cursor);
			if (db != null) db.endTransaction();
		}
	}
}
