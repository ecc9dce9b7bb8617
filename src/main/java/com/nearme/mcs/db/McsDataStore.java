/*
 * Static data-access layer that maps seven SQLite tables (message, alarm, holiday, appInfo,
 * expLog, statistics, displayPeriod) to entity objects, using the database handle from
 * DatabaseHelper. Each public method checks its context and touches tables only while FileUtil
 * reports external storage mounted. Each SQLite call is wrapped in that table's read or write
 * lock. Most failures are logged and turned into a null or false result instead of an exception.
 * Message, alarm, holiday, statistics and display-period rows are first flagged with deleted = 1
 * and purged later by the delete-all methods, and display periods follow their message by
 * globalId.
 */
package com.nearme.mcs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nearme.mcs.entity.AlarmEventEntity;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.entity.DisplayPeriodEntity;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.FileUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class McsDataStore {

	private static final String LOG_TAG = McsDataStore.class.getSimpleName();
	// one read/write lock per table
	private static final ReentrantReadWriteLock messageLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock alarmLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock holidayLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock appInfoLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock expLogLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock statisticsLock = new ReentrantReadWriteLock();
	/**
	 * Lock order: insertMessage, setMessageDeletedByMsgId and deleteAllDeletedMessage take this
	 * lock while already holding messageLock's write lock, so code that needs both must take
	 * messageLock first; taking them in the reverse order could block forever against those
	 * methods.
	 */
	private static final ReentrantReadWriteLock displayPeriodLock = new ReentrantReadWriteLock();
	
	/**
	 * Only static methods are offered; the private constructor keeps the class from being
	 * instantiated.
	 */
	private McsDataStore() {
	}

	/**
	 * Builds the column values for an appInfo row, or returns null for a null entity. Both
	 * booleans are stored as 1 or 0. When needHasActivated is false the hasActivated column is
	 * left out entirely, so an update keeps whatever flag is already stored and an insert leaves
	 * that column unset.
	 */
	private static ContentValues appInfoToValues(AppInfoEntity appInfoEntity, boolean needHasActivated) {
		ContentValues values = null;
		if (appInfoEntity != null) {
			values = new ContentValues();
			values.put("pkgName", appInfoEntity.getPkgName());
			values.put("appVersionCode", appInfoEntity.getAppVersionCode());
			values.put("appVersionName", appInfoEntity.getAppVersionName());
			values.put("sdkVersion", appInfoEntity.getSdkVersion());
			if (needHasActivated) {
				if (appInfoEntity.hasActivated()) {
					values.put("hasActivated", 1);
				} else {
					values.put("hasActivated", 0);
				}	
			}
			if (appInfoEntity.isHostApp()) {
				values.put("isHostApp", 1);
			} else {
				values.put("isHostApp", 0);
			}
		}
		return values;
	}

	/**
	 * Builds values for an expLog row, or null for a null entity. expDes and expBody are put only
	 * when non-empty, so an update keeps the stored text for an empty field and an insert leaves
	 * that column unset.
	 */
	private static ContentValues expLogToValues(ExpLogEntity expLogEntity) {
		ContentValues values = null;
		
		if (expLogEntity != null) {
			values = new ContentValues();
			values.put("expId", expLogEntity.getExpId());
			values.put("expCount", expLogEntity.getExpCount());
			String expDes = expLogEntity.getExpDes();
			if (!EnvUtil.isEmpty(expDes)) {
				values.put("expDes", expDes);
			}
			
			String expBody = expLogEntity.getExpBody();
			if (!EnvUtil.isEmpty(expBody)) {
				values.put("expBody", expBody);
			}
			
		}
		return values;
	}

	/**
	 * Looks up a live (deleted = 0) message by its requestCode, then attaches its display periods,
	 * found through the message's globalId. Returns null for a null context, no match, unmounted
	 * storage or a query error. When no periods are found the entity's period list is simply not
	 * set.
	 */
	public static MessageEntity queryMessageByLocalId(Context context, int requestCode) {
		MessageEntity messageEntity = null;
		if (context != null) {
			String selection = "requestCode = ? and deleted = ?";
			String[] selectionArgs = new String[] { String.valueOf(requestCode), "0" };
			messageEntity = queryMessage(context, selection, selectionArgs);
			
			if (messageEntity != null) {
				// 设置显示时间段
				List<DisplayPeriodEntity> displayPeriodEntities = 
						queryDisplayPeriodByMsgId(context, messageEntity.getGlobalId());
				if (displayPeriodEntities != null) {
					new StringBuilder("displayPeriodEntities:").append(displayPeriodEntities);
					McsLog.debug();
					messageEntity.setDisplayPeriodEntities(displayPeriodEntities);
				}			
			} else {
				McsLog.error(" jdoe ", "queryMessageByLocalId messageEntity=null!!!");
			}
		}
		return messageEntity;
	}

	/**
	 * Works like queryMessageByLocalId but is keyed by globalId; an empty globalId returns null
	 * without querying, and a missing row is not logged.
	 */
	public static MessageEntity queryMessageByGlobalId(Context context, String globalId) {
		MessageEntity messageEntity = null;
		if ((context != null) && !EnvUtil.isEmpty(globalId)) {
			String selection = "globalId = ? and deleted = ?";
			String[] selectionArgs = new String[] { globalId, "0" };
			messageEntity = queryMessage(context, selection, selectionArgs);
			if (messageEntity != null) {
				List<DisplayPeriodEntity> displayPeriodEntities = 
				queryDisplayPeriodByMsgId(context, messageEntity.getGlobalId());
				if (displayPeriodEntities != null) {
					new StringBuilder("displayPeriodEntities:").append(displayPeriodEntities);
					McsLog.debug();
					messageEntity.setDisplayPeriodEntities(displayPeriodEntities);
				}
			}
		}
		return messageEntity;
	}

	/**
	 * Reads the first row matching the selection from message, or returns null. The read lock
	 * covers only the query call, and the cursor is read after it is released. rule, pkgName,
	 * title and content were stored through McsUtils.encode by messageToValues, so each non-empty
	 * one goes through McsUtils.decode here; null or empty values are kept as they are.
	 */
	private static MessageEntity queryMessage(Context context, String selection, String[] selectionArgs) {
		MessageEntity messageEntity = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = DatabaseHelper.getInstance(context);
			if (isStorageAvailable()) {
				try {
					messageLock.readLock().lock();
					cursor = database.query("message",
							null, selection,selectionArgs, null, null, null);
				} finally {
					messageLock.readLock().unlock();
				}
				if ((cursor != null) && (cursor.getCount() > 0)) {
					if (cursor.moveToFirst()) {
						messageEntity = new MessageEntity();
						messageEntity.setRequestCode(cursor.getInt(cursor.getColumnIndex("requestCode")));
						messageEntity.setGlobalId(cursor.getString(cursor.getColumnIndex("globalId")));
						String strRule = cursor.getString(cursor.getColumnIndex("rule"));
						if (!EnvUtil.isEmpty(strRule)) {
							strRule = McsUtils.decode(strRule);
						}
						McsLog.debug();
						messageEntity.setRule(strRule);
						
						String strPkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
						if (!EnvUtil.isEmpty(strPkgName)) {
							strPkgName = McsUtils.decode(strPkgName);
						}
						McsLog.debug();
						messageEntity.setPkgName(strPkgName);
						
						String strTitle = cursor.getString(cursor.getColumnIndex("title"));
						if (!EnvUtil.isEmpty(strTitle)) {
							strTitle = McsUtils.decode(strTitle);
						}
						McsLog.debug();
						messageEntity.setTitle(strTitle);
						
						String strContent = cursor.getString(cursor.getColumnIndex("content"));
						if (!EnvUtil.isEmpty(strContent)) {
							strContent = McsUtils.decode(strContent);
						}
						McsLog.debug();
						messageEntity.setContent(strContent);
						
						// The stored start and expired columns become the entity's start and
						// expire fields; messageToValues writes them back under the same column
						// names.
						messageEntity.setPastTime(cursor.getLong(cursor.getColumnIndex("pastTime")));
						messageEntity.setStart(cursor.getLong(cursor.getColumnIndex("start")));
						messageEntity.setExpire(cursor.getLong(cursor.getColumnIndex("expired")));
						messageEntity.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
						messageEntity.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
						messageEntity.setForcedDelivery(cursor.getInt(cursor.getColumnIndex("forcedDelivery")));
					}
				}
			}
		} catch (Exception e) {
			McsLog.error(LOG_TAG, "queryAmsg", e);
			// Any exception part-way through, for example from decode, discards the half-filled
			// entity so callers get null rather than a partial message.
			messageEntity = null;
		} finally {
			// The finally block closes the cursor on every path, including after an exception.
			closeCursor(cursor);
		}
		return messageEntity;
	}


	/**
	 * Returns the live alarm row matching both requestCode and type, or null. Unlike
	 * isAlarmEventExists, which matches requestCode alone and ignores the deleted flag, this
	 * lookup needs an exact type and deleted = 0.
	 */
	public static AlarmEventEntity queryAlarmEvent(Context context, int requestCode, int type) {
		AlarmEventEntity alarmEventEntity = null;
		Cursor cursor = null;
		if (context != null) {
			String selection = "requestCode = ? and type = ? and deleted = ? ";
			String[] selectionArgs = new String[] { String.valueOf(requestCode), String.valueOf(type), "0" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						alarmLock.readLock().lock();
						cursor = database.query("alarm",
								null, selection, selectionArgs, null, null, null);
					} finally {
						alarmLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							alarmEventEntity = cursorToAlarmEvent(cursor);
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryNotAlarmedEventByReqCodeAndOpType", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return alarmEventEntity;
	}

	/**
	 * Null-tolerant close that also skips cursors already closed, so finally blocks can call it
	 * whether or not the query ran.
	 */
	private static void closeCursor(Cursor cursor) {
		if ((cursor != null) && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Fills the caller's values with every message column except globalId; insertMessage adds
	 * globalId itself and updateMessage uses it only in the where clause, so the key is never
	 * rewritten. The four text columns go through McsUtils.encode when non-empty, matching the
	 * decode in queryMessage. deleted is always written as 0, so updating a message flagged
	 * deleted makes it live again.
	 */
	private static void messageToValues(MessageEntity messageEntity, ContentValues values) {
		values.put("requestCode", messageEntity.getRequestCode());

		String strRule = messageEntity.getRule();
		if (!EnvUtil.isEmpty(strRule)) {
			strRule = McsUtils.encode(strRule);
		}
		values.put("rule", strRule);
		
		String strPkgName = messageEntity.getPkgName();
		if (!EnvUtil.isEmpty(strPkgName)) {
			strPkgName = McsUtils.encode(strPkgName);
		}
		values.put("pkgName", strPkgName);
		
		String strTitle = messageEntity.getTitle();
		if (!EnvUtil.isEmpty(strTitle)) {
			strTitle = McsUtils.encode(strTitle);
		}
		values.put("title", strTitle);
		
		String strContent = messageEntity.getContent();
		if (!EnvUtil.isEmpty(strContent)) {
			strContent = McsUtils.encode(strContent);
		}
		values.put("content", strContent);
		
		values.put("pastTime", messageEntity.getPastTime());
		values.put("start", messageEntity.getStart());
		values.put("expired", messageEntity.getExpire());
		values.put("startHour", messageEntity.getStartHour());
		values.put("endHour", messageEntity.getEndHour());
		values.put("forcedDelivery", messageEntity.getForcedDelivery());
		values.put("deleted", 0);
	}



	/**
	 * Gate checked before each table access; when it returns false the callers skip SQLite and
	 * return their default null or false.
	 */
	private static boolean isStorageAvailable() {
		return FileUtil.isExternalStorageMounted();
	}

	/**
	 * Second phase of message removal: hard-deletes the rows already flagged by
	 * setMessageDeletedByMsgId, then purges display periods flagged the same way. Returns true
	 * whenever the delete runs without throwing, even if no row matched, because delete reports a
	 * row count rather than -1.
	 */
	public static boolean deleteAllDeletedMessage(Context context) {
		boolean ret = false;
		if (context != null) {
			String whereClause = "deleted = ? ";
			String[] whereArgs = new String[] { "1" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						messageLock.writeLock().lock();
						int deleteCount = database.delete("message", whereClause, whereArgs);
						if (-1 != deleteCount) {
							ret = true;
							// Runs while messageLock's write lock is still held, so the
							// display-period purge happens inside the same locked section as the
							// message purge.
							deleteInvalidDisplayPeriod(context);
						}		
					} finally {
						messageLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "deleteAllDeletedMessage", e);
			}
		}
		return ret;
	}
	
	/**
	 * Inserts one displayPeriod row for a message's globalId with deleted = 0; called only from
	 * insertMessage while messageLock's write lock is held. Returns true only when insert returns
	 * a row id rather than -1.
	 */
	private static boolean insertDisplayPeriod(Context context,
			DisplayPeriodEntity displayPeriodEntity) {
		boolean ret = false;
		ContentValues values = null;
		if ((context != null) && (displayPeriodEntity != null)) {
			if (displayPeriodEntity != null) {
				values = new ContentValues();
				values.put("globalId", 
						displayPeriodEntity.getGlobalId());
				values.put("startHour", 
						displayPeriodEntity.getStartHour());
				values.put("startMin", 
						displayPeriodEntity.getStartMin());
				values.put("endHour", 
						displayPeriodEntity.getEndHour());
				values.put("endMin", 
						displayPeriodEntity.getEndMin());
				values.put("deleted", 0);
			}
			new StringBuilder("insert display period: ").append(displayPeriodEntity);
			McsLog.debug();
			try {
				SQLiteDatabase database = DatabaseHelper
						.getInstance(context);
				// Returning here leaves nothing to release because no lock has been taken yet.
				if (!isStorageAvailable()) {
					return ret;
				}
				try {
					displayPeriodLock.writeLock().lock();
					ret = ((-1L != database.insert(
							"displayPeriod", null, values)) ? true
							: false);
				} finally {
					displayPeriodLock.writeLock().unlock();
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "insertDisplayPeriod", e);
			}
		}
		return ret;
	}
	
	/**
	 * Upsert keyed by date: if any row for that date exists, deleted or not, updateHoliday
	 * overwrites it and clears the flag; otherwise a new row is inserted. The start column is
	 * filled from setTime as well, and getLocalId goes into requestCode, which
	 * setHolidayAlarmedByReqCode later matches on.
	 */
	public static boolean insertHoliday(Context context, HolidayEntity holidayEntity) {
		boolean ret = false;
		if ((context != null) && (holidayEntity != null)) {
			if (!isHolidayExists(context, holidayEntity)) {
				ContentValues values = new ContentValues();
				values.put("requestCode", holidayEntity.getLocalId());
				values.put("date", holidayEntity.getDate());
				values.put("setTime", holidayEntity.getSetTime());
				values.put("start", holidayEntity.getSetTime());
				values.put("deleted", 0);

				try {
					SQLiteDatabase database = DatabaseHelper.getInstance(context);
					if (isStorageAvailable()) {
						try {
							holidayLock.writeLock().lock();
							long insertedRow = database.insert("holiday", null, values);
							if ((-1L != insertedRow)) {
								ret = true;
							}
						} finally {
							holidayLock.writeLock().unlock();
						}
					}
				} catch (Exception e) {
					McsLog.error(LOG_TAG, "insertHoliday", e);
				}
			} else {
				ret = updateHoliday(context, holidayEntity);
				McsLog.debug();
			}
		}
		return ret;
	}

	/**
	 * Inserts a message and then its display periods. A message whose globalId already exists,
	 * even one flagged deleted, is left untouched and reported as success. Display periods are
	 * inserted one by one after the message row; their failures are only logged and do not change
	 * the result, which reflects the message insert alone. Unmounted storage returns false.
	 */
	public static boolean insertMessage(Context context, MessageEntity messageEntity) {
		boolean ret = false;
		if ((context != null) && (messageEntity != null)) {
			if (!isMessageExists(context, messageEntity)) {
				ContentValues values = new ContentValues();
				// globalId must be added here because messageToValues leaves it out.
				values.put("globalId", messageEntity.getGlobalId());
				messageToValues(messageEntity, values);

				try {
					SQLiteDatabase database = DatabaseHelper.getInstance(context);
					// This return sits outside the locked block, so nothing is held when it exits.
					if (!isStorageAvailable()) {
						return ret;
					}
					try {
						messageLock.writeLock().lock();
						long insertedRow = database.insert("message", null, values);
						if ((-1L != insertedRow)) {
							ret = true;
							// Each insertDisplayPeriod call takes displayPeriodLock while this
							// write lock is held; see the lock order noted on displayPeriodLock.
							List<DisplayPeriodEntity> displayPeriodEntities = 
									messageEntity.getDisplayPeriodEntities();
							if ((displayPeriodEntities != null) && (displayPeriodEntities.size() > 0)) {
								for (DisplayPeriodEntity displayPeriodEntity : displayPeriodEntities) {
									if (insertDisplayPeriod(context, displayPeriodEntity)) {
										new StringBuilder("insert display period success:")
												.append(displayPeriodEntity);
										McsLog.debug();
									} else {
										new StringBuilder("insert display period fail:")
												.append(displayPeriodEntity);
										McsLog.debug();
									}
								}
							}
						}
					} finally {
						messageLock.writeLock().unlock();
					}
				} catch (Exception e) {
					McsLog.error(LOG_TAG, "insertMessage", e);
				}
			} else {
				McsLog.debug();
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Upsert keyed by requestCode alone: an existing row with that code, of any type and whether
	 * deleted or not, is overwritten through updateAlarmEvent, otherwise a new row is added. The
	 * entity's deadline is stored in start and its executeTime in expired, the same mapping
	 * cursorToAlarmEvent reads back. alarmEventEntity must not be null, because isAlarmEventExists
	 * reads its request code before any check.
	 */
	public static boolean insertAlarmEvent(Context context, AlarmEventEntity alarmEventEntity) {
		boolean ret = false;
		if (context != null) {
			if (!isAlarmEventExists(context, alarmEventEntity)) {
				ContentValues values = new ContentValues();
				values.put("requestCode", alarmEventEntity.getReqCode());
				values.put("setTime", alarmEventEntity.getSetTime());
				values.put("start", alarmEventEntity.getDeadline());
				values.put("expired", alarmEventEntity.getExecuteTime());
				values.put("type", alarmEventEntity.getOpType());
				values.put("deleted", 0);

				new StringBuilder("insert alarm: ").append(context.getPackageName());
				McsLog.debug();
				try {
					SQLiteDatabase database = DatabaseHelper.getInstance(context);
					if (isStorageAvailable()) {
						try {
							alarmLock.writeLock().lock();
							long insertedRow = database.insert("alarm", null, values);
							if ((-1L != insertedRow)) {
								ret = true;
							}	
						} finally {
							alarmLock.writeLock().unlock();
						}
					}
				} catch (Exception e) {
					McsLog.error(LOG_TAG, "insertAlarmEvent", e);
				}
			} else {
				ret = updateAlarmEvent(context, alarmEventEntity);
				McsLog.debug();
			}
		}
		return ret;
	}

	/**
	 * Upsert keyed by pkgName. A new row gets every column including hasActivated; an existing row
	 * is updated through updateAppInfo with the flag included, so whatever hasActivated the entity
	 * carries replaces the stored one.
	 */
	public static boolean insertAppInfo(Context context, AppInfoEntity appInfoEntity) {
		boolean ret = false;
		if ((context != null) && (appInfoEntity != null)) {
			if (!isAppInfoExists(context, appInfoEntity)) {
				ContentValues values = appInfoToValues(appInfoEntity, true);
				new StringBuilder("insert appInfo: ").append(appInfoEntity);
				McsLog.debug();
				try {
					SQLiteDatabase database = DatabaseHelper.getInstance(context);
					if (isStorageAvailable()) {
						try {
							appInfoLock.writeLock().lock();
							long insertedRow = database.insert("appInfo", null, values);
							if ((-1L != insertedRow)) {
								ret = true;
							}	
						} finally {
							appInfoLock.writeLock().unlock();
						}
					}
				} catch (Exception e) {
					McsLog.error(LOG_TAG, "insertAppInfo", e);
				}
			} else {
				ret = updateAppInfo(context, appInfoEntity, true);
				McsLog.debug();
			}
		}
		return ret;
	}

	/*
	 * needUpdateActivateFlag decides whether the hasActivated column is written as well.
	 */
	public static boolean updateAppInfo(Context context, AppInfoEntity appInfoEntity, boolean needUpdateActivateFlag) {
		// Matches rows by pkgName and rewrites them from appInfoToValues. Returns true whenever
		// the update runs without throwing, including when no row has that package name;
		// setAppInfoActivated, by contrast, needs a changed row.
		boolean ret = false;
		if ((context != null) && (appInfoEntity != null)) {
			String whereClause = "pkgName = ?";
			String[] whereArgs = new String[] { appInfoEntity.getPkgName() };
			ContentValues values = appInfoToValues(appInfoEntity, needUpdateActivateFlag);
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						appInfoLock.writeLock().lock();
						int updateCount = database.update("appInfo", values, whereClause,
								whereArgs);
						if (-1 != updateCount) {
							ret = true;
						}	
					} finally {
						appInfoLock.writeLock().unlock();
					}
					
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "updateAppInfo", e);
			}
		}
		return ret;
	}

	/**
	 * Appends a new expLog row without any existence check, so repeated calls with the same expId
	 * and expDes give duplicate rows; queryExpLog reads only the first of them and
	 * deleteExpLogById removes them all together.
	 */
	public static boolean insertExpLog(Context context, ExpLogEntity expLogEntity) {
		boolean ret = false;
		if (context != null) {
			ContentValues values = expLogToValues(expLogEntity);
			new StringBuilder("insert expLog: ").append(expLogEntity);
			McsLog.debug();
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						expLogLock.writeLock().lock();
						long insertedRow = database.insert("expLog", null, values);
						if ((-1L != insertedRow)) {
							ret = true;
						}	
					} finally {
						expLogLock.writeLock().unlock();
					}	
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "insertExpLog", e);
			}
		}
		return ret;
	}

	/**
	 * Adds a statistics row for a globalId and phase pair, storing msgId as globalId and status as
	 * phase, with deleted = 0. If a row with that pair already exists, even one already reported,
	 * nothing is written and true is returned. statisticsEntity must not be null, since
	 * isStatisticsEntityExists reads it before any check.
	 */
	public static boolean insertStatisticsEntity(Context context, StatisticsEntity statisticsEntity) {
		boolean ret = false;
		if (context != null) {
			if (!isStatisticsEntityExists(context, statisticsEntity)) {
				ContentValues values = new ContentValues();
				values.put("globalId", statisticsEntity.getMsgId());
				values.put("phase", statisticsEntity.getStatus());
				values.put("retryTimes", statisticsEntity.getRetryTimes());
				values.put("deleted", 0);
				try {
					SQLiteDatabase database = DatabaseHelper.getInstance(context);
					if (isStorageAvailable()) {
						try {
							statisticsLock.writeLock().lock();
							long insertedRow = database.insert("statistics", null, values);
							if ((-1L != insertedRow)) {
								ret = true;
							}
						} finally {
							statisticsLock.writeLock().unlock();
						}
						
					}
				} catch (Exception e) {
					McsLog.error(LOG_TAG, "insertStatisticsEntity", e);
				}
			} else {
				ret = true;
				McsLog.debug();
			}
		}
		return ret;
	}

	/**
	 * Marks the row for globalId and phase as reported by setting deleted = 1;
	 * queryAllUnReportedStatistics then skips it and deleteAllReportedStatisticsEntity purges it.
	 * Returns true only when at least one row changed.
	 */
	public static boolean setStatisticsEntityReported(Context context, String globalId, int phase) {
		boolean ret = false;
		if ((context != null) && !EnvUtil.isEmpty(globalId)) {
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			String whereClause = "globalId = ? and  phase = ? ";
			String[] whereArgs = new String[] { globalId, String.valueOf(phase) };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						statisticsLock.writeLock().lock();
						int updateCount = database.update("statistics", values, whereClause,
								whereArgs);
						if (updateCount != 0) {
							ret = true;
						}
					} finally {
						statisticsLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "setStatisticsEntityReported", e);
			}
		}
		return ret;
	}

	/**
	 * Writes the app info with hasActivated forced to 1, inserting when no row has the package
	 * name and updating otherwise. The values are built inline instead of through appInfoToValues
	 * so the flag is set whatever the entity's own hasActivated says. The update path returns true
	 * only when a row changed. appInfoEntity must not be null, since it is read before the try
	 * block.
	 */
	public static boolean setAppInfoActivated(Context context, AppInfoEntity appInfoEntity) {
		boolean ret = false;
		if (context != null) {
			ContentValues values = new ContentValues();
			values.put("pkgName", appInfoEntity.getPkgName());
			values.put("appVersionCode", appInfoEntity.getAppVersionCode());
			values.put("appVersionName", appInfoEntity.getAppVersionName());
			values.put("sdkVersion", appInfoEntity.getSdkVersion());
			
			if (appInfoEntity.isHostApp()) {
				values.put("isHostApp", 1);
			} else {
				values.put("isHostApp", 0);
			}
			values.put("hasActivated", 1);
			SQLiteDatabase database = DatabaseHelper.getInstance(context);
			try {
				if (!isAppInfoExists(context, appInfoEntity)) {
					new StringBuilder("insert appInfo: ").append(appInfoEntity);
					McsLog.debug();
					if (isStorageAvailable()) {
						try {
							appInfoLock.writeLock().lock();
							long insertedRow = database.insert("appInfo",
									null, values);
							if ((-1L != insertedRow)) {
								ret = true;
							}
						} finally {
							appInfoLock.writeLock().unlock();
						}	
					}
				} else {
					String whereClause = "pkgName = ? ";
					String[] whereArgs = new String[] { appInfoEntity.getPkgName() };
					if (isStorageAvailable()) {
						try {
							appInfoLock.writeLock().lock();
							int updateCount = database.update("appInfo", values, whereClause,whereArgs);
							if (updateCount != 0) {
								ret = true;
							}
						} finally {
							appInfoLock.writeLock().unlock();
						}	
					}
				}	
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "setAppInfoActivated", e);
			}
		}
		return ret;
	}

	/**
	 * Rewrites the rows matching expId and expDes. expDes serves as the key and, through
	 * expLogToValues, as a written value; an empty expDes on the entity leaves the stored text
	 * alone. Returns true whenever the update runs, whether a row matched or not.
	 */
	public static boolean updateExpLog(Context context, ExpLogEntity expLogEntity) {
		boolean ret = false;
		if ((context != null) && (expLogEntity != null)) {
			String[] whereArgs = new String[] { String.valueOf(expLogEntity.getExpId()), expLogEntity.getExpDes() };
			ContentValues values = expLogToValues(expLogEntity);
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						expLogLock.writeLock().lock();
						int updateCount = database.update("expLog", values, 
								"expId = ? and expDes = ? ", whereArgs);
						if (-1 != updateCount) {
							ret = true;
						}
					} finally {
						expLogLock.writeLock().unlock();
					}	
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "updateExpLog", e);
			}
		}
		return ret;
	}

	/**
	 * Reports whether any statistics row has the entity's msgId and status as globalId and phase,
	 * ignoring the deleted flag. A query error yields false, so insertStatisticsEntity then goes
	 * on to its insert.
	 */
	private static boolean isStatisticsEntityExists(Context context, StatisticsEntity statisticsEntity) {
		boolean isExists = false;
		Cursor cursor = null;
		String selection = "globalId = ? and  phase = ? ";
		String[] selectionArgs = new String[] { statisticsEntity.getMsgId(),
				String.valueOf(statisticsEntity.getStatus()) };
		try {
			SQLiteDatabase database = DatabaseHelper.getInstance(context);
			if (isStorageAvailable()) {
				try {
					statisticsLock.readLock().lock();
					cursor = database.query("statistics", null,
							selection, selectionArgs, null, null, null);
				} finally {
					statisticsLock.readLock().unlock();
				}

				if ((cursor != null) && cursor.getCount() > 0) {
					isExists = true;
				}
			}
		} catch (Exception e) {
			McsLog.error(LOG_TAG, "isStatisticsEntityExists", e);
		} finally {
			closeCursor(cursor);
		}
		return isExists;
	}

	/**
	 * First phase of message removal: flags every row with the globalId as deleted and, only if at
	 * least one row changed, flags that message's display periods too; deleteAllDeletedMessage
	 * purges both later. Returns false when no row matched.
	 */
	public static boolean setMessageDeletedByMsgId(Context context, String globalId) {
		boolean ret = false;
		if ((context != null) && !EnvUtil.isEmpty(globalId)) {
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			String whereClause = "globalId = ? ";
			String[] whereArgs = new String[] { globalId };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						messageLock.writeLock().lock();
						int updateCount = database.update("message", values, whereClause,
								whereArgs);
						if (updateCount != 0) {
							ret = true;
							setDisplayPeriodDeleted(context,globalId);
						}
					} finally {
						messageLock.writeLock().unlock();
					}	
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "setMessageDeletedByMsgId", e);
			}
		}
		return ret;
	}

	/**
	 * Returns the first live (deleted = 0) holiday row for the date, or null; an empty date
	 * returns null without querying. The row's requestCode is read back into localId, mirroring
	 * insertHoliday.
	 */
	public static HolidayEntity queryHolidayByDate(Context context, String date) {
		HolidayEntity holidayEntity = null;
		Cursor cursor = null;
		if ((context != null) && !EnvUtil.isEmpty(date)) {
			String selection = "date = ? and deleted = ? ";
			String[] selectionArgs = new String[] { date, "0" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						holidayLock.readLock().lock();
						cursor = database.query("holiday", null,
								selection, selectionArgs, null, null, null);
					} finally {
						holidayLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							holidayEntity = new HolidayEntity();
							holidayEntity.setLocalId(cursor.getInt(cursor.getColumnIndex(
									"requestCode")));
							holidayEntity.setDate(cursor.getString(cursor.getColumnIndex("date")));
							holidayEntity.setSetTime(cursor.getLong(cursor.getColumnIndex("setTime")));
							holidayEntity.setSetTime(cursor.getLong(cursor.getColumnIndex("start")));
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryNotAlarmedHolidayByDate", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return holidayEntity;
	}

	/**
	 * Maps the current cursor row to an AppInfoEntity. Each stored flag reads as true only when it
	 * equals exactly 1; any other value reads as false.
	 */
	private static AppInfoEntity cursorToAppInfo(Cursor cursor) {
		AppInfoEntity appInfoEntity = null;
		if (cursor != null) {
			appInfoEntity = new AppInfoEntity();
			appInfoEntity.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
			appInfoEntity.setAppVersionCode(cursor.getInt(cursor.getColumnIndex("appVersionCode")));
			appInfoEntity.setAppVersionName(cursor.getString(cursor.getColumnIndex("appVersionName")));
			appInfoEntity.setSdkVersion(cursor.getInt(cursor.getColumnIndex("sdkVersion")));
			int hasActivated = cursor.getInt(cursor.getColumnIndex("hasActivated"));
			int isHostApp = cursor.getInt(cursor.getColumnIndex("isHostApp"));
			if (1 == hasActivated) {
				appInfoEntity.setHasActivated(true);
			} else {
				appInfoEntity.setHasActivated(false);
			}
			if (1 == isHostApp) {
				appInfoEntity.setHostApp(true);
			} else {
				appInfoEntity.setHostApp(false);
			}
		}
		return appInfoEntity;
	}

	/**
	 * Returns the first row whose expId and expDes match. An empty expDes
	 * returns null without querying.
	 */
	public static ExpLogEntity queryExpLog(Context context, int expId, String expDes) {
		// Only the first matching row is returned even when insertExpLog has stored several with
		// the same pair; the others are not reported.
		ExpLogEntity expLogEntity = null;
		Cursor cursor = null;
		if ((context != null) && !EnvUtil.isEmpty(expDes)) {
			new StringBuilder().append(LOG_TAG).append(" selection: ").append("expId = ? and expDes = ? ");
			McsLog.debug();
			String[] selectionArgs = new String[] { String.valueOf(expId), expDes };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						expLogLock.readLock().lock();
						cursor = database.query("expLog",
								null, "expId = ? and expDes = ? ", selectionArgs, null,
								null, null);
					} finally {
						expLogLock.readLock().unlock();
					}
					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							expLogEntity = cursorToExpLog(cursor);
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryAllExpLog", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return expLogEntity;
	}

	/**
	 * Returns every statistics row not yet reported (deleted = 0) in the order SQLite gives, or
	 * null when there are none, storage is unmounted or the query fails; callers get null rather
	 * than an empty list.
	 */
	public static List queryAllUnReportedStatistics(Context context) {
		List<StatisticsEntity> statisticsEntityList = null;
		Cursor cursor = null;
		if (context != null) {
			String selection = "deleted = ? ";
			String[] selectionArgs = new String[] { "0" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						statisticsLock.readLock().lock();
						cursor = database.query("statistics", null,
								selection, selectionArgs, null, null, null);
					} finally {
						statisticsLock.readLock().unlock();
					}
					if ((cursor != null) && cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							statisticsEntityList = new ArrayList();
							do {
								StatisticsEntity statisticsEntity = new StatisticsEntity();
								statisticsEntity.setMsgId(cursor.getString(cursor.getColumnIndex(
										"globalId")));
								statisticsEntity.setRetryTimes(cursor.getInt(cursor.getColumnIndex(
										"retryTimes")));
								statisticsEntity.setStatus(cursor.getInt(cursor.getColumnIndex("phase")));
								statisticsEntityList.add(statisticsEntity);
							} while (cursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryAllUnReportedStatisticsEntity", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return statisticsEntityList;
	}

	/**
	 * Flags every alarm row with the request code as deleted, whatever its type;
	 * removeExpiredAlarms later purges them except for codes 0 to 4. Returns true only when a row
	 * changed.
	 */
	public static boolean setAlarmDeletedByReqCode(Context context, int requestCode) {
		boolean ret = false;
		if (context != null) {
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			String whereClause = "requestCode = ? ";
			String[] whereArgs = new String[] { String.valueOf(requestCode) };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						alarmLock.writeLock().lock();
						int updateCount = database.update("alarm", values, whereClause,
								whereArgs);
						if (updateCount != 0) {
							ret = true;
						}
					} finally {
						alarmLock.writeLock().unlock();
					}	
				}
			} catch (Exception e) {
				new StringBuilder().append(LOG_TAG).append(" exception:").append(e.toString());
				McsLog.debug();
			}
		}
		return ret;
	}

	/**
	 * True when any holiday row has the entity's date, deleted or not, which sends insertHoliday
	 * to its update path.
	 */
	private static boolean isHolidayExists(Context context, HolidayEntity holidayEntity) {
		boolean isExists = false;
		Cursor cursor = null;
		if ((context != null) && (holidayEntity != null)) {
			String selection = "date = ? ";
			String[] selectionArgs = new String[] { holidayEntity.getDate() };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						holidayLock.readLock().lock();
						cursor = database.query("holiday", null,
								selection, selectionArgs, null, null, null);
					} finally {
						holidayLock.readLock().unlock();
					}

					if ((cursor != null) && cursor.getCount() > 0) {
						isExists = true;
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "isHolidayExists", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return isExists;
	}

	/**
	 * True when any message row has the globalId, deleted or not; only the id column is fetched
	 * since just the row count matters. messageEntity must not be null.
	 */
	private static boolean isMessageExists(Context context, MessageEntity messageEntity) {
		boolean isExists = false;
		Cursor cursor = null;
		String selection = "globalId = ? ";
		String[] selectionArgs = new String[] { messageEntity.getGlobalId() };
		try {
			SQLiteDatabase database = DatabaseHelper.getInstance(context);
			if (isStorageAvailable()) {
				try {
					messageLock.readLock().lock();
					cursor = database.query("message",
							new String[] { "id" }, selection, selectionArgs, null,
							null, null);
				} finally {
					messageLock.readLock().unlock();
				}

				if ((cursor != null) && (cursor.getCount() > 0)) {
					isExists = true;
				}
			}
		} catch (Exception e) {
			McsLog.error(LOG_TAG, "isMessageExists", e);
		} finally {
			closeCursor(cursor);
		}
		return isExists;
	}

	/**
	 * True when any alarm row has the request code, regardless of type or deleted flag;
	 * insertAlarmEvent uses it to choose between inserting and calling updateAlarmEvent.
	 */
	private static boolean isAlarmEventExists(Context context, AlarmEventEntity alarmEventEntity) {
		boolean isExists = false;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		new StringBuilder().append(LOG_TAG).append(" selection: ").append("requestCode = ? ");
		McsLog.debug();
		String[] selectionArgs = new String[] { String.valueOf(alarmEventEntity.getReqCode()) };
		try {
			database = DatabaseHelper.getInstance(context);
			if (isStorageAvailable()) {
				try {
					alarmLock.readLock().lock();
					cursor = database.query("alarm", null,
							"requestCode = ? ", selectionArgs, null,
							null, null);
				} finally {
					alarmLock.readLock().unlock();
				}

				if ((cursor != null) && (cursor.getCount() > 0)) {
					isExists = true;
				}
			}
		} catch (Exception e) {
			McsLog.error(LOG_TAG, "isAlarmEventExists", e);
		} finally {
			closeCursor(cursor);
		}

		new StringBuilder().append(LOG_TAG).append(" isAlarmEventExists: ").append(isExists);
		McsLog.debug();
		return isExists;
	}

	/**
	 * True when a row exists for the entity's pkgName; false for a null context or entity,
	 * unmounted storage or a query error.
	 */
	private static boolean isAppInfoExists(Context context, AppInfoEntity appInfoEntity) {
		boolean isExists = false;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		if ((context != null) && (appInfoEntity != null)) {
			new StringBuilder().append(LOG_TAG).append(" selection: ").append("pkgName = ? ");
			McsLog.debug();
			String[] selectionArgs = new String[] { appInfoEntity.getPkgName() };
			try {
				database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						appInfoLock.readLock().lock();
						cursor = database.query("appInfo", null,
								"pkgName = ? ", selectionArgs, null,
								null, null);
					} finally {
						appInfoLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						isExists = true;
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "isAppInfoExists", e);
			} finally {
				closeCursor(cursor);
			}
			new StringBuilder().append(LOG_TAG).append(" isAppInfoExists: ").append(isExists);
			McsLog.debug();
		}
		return isExists;
	}

	/**
	 * Maps the current row to an ExpLogEntity, turning a null or empty expDes or expBody into the
	 * empty string so callers never see null text.
	 */
	private static ExpLogEntity cursorToExpLog(Cursor cursor) {
		ExpLogEntity expLogEntity = null;
		if (cursor != null) {
			expLogEntity = new ExpLogEntity();
			expLogEntity.setExpId(cursor.getInt(cursor.getColumnIndex("expId")));
			expLogEntity.setExpCount(cursor.getInt(cursor.getColumnIndex("expCount")));
			
			String expDes = cursor.getString(cursor.getColumnIndex("expDes"));
			if (!EnvUtil.isEmpty(expDes)) {
				expLogEntity.setExpDes(expDes);
			} else {
				expLogEntity.setExpDes("");
			}
			
			String expBody = cursor.getString(cursor.getColumnIndex("expBody"));
			if (!EnvUtil.isEmpty(expBody)) {
				expLogEntity.setExpBody(expBody);
			} else {
				expLogEntity.setExpBody("");
			}
			
		}
		return expLogEntity;
	}

	/**
	 * Purges holiday rows flagged by setHolidayAlarmedByReqCode (deleted = 1). Returns true
	 * whenever the delete runs, even if none matched.
	 */
	public static boolean deleteAllAlarmedHoliday(Context context) {
		boolean ret = false;
		if (context != null) {
			String whereClause = "deleted = ? ";
			String[] whereArgs = new String[] { "1" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						holidayLock.writeLock().lock();
						int deleteCount = database.delete("holiday", whereClause, whereArgs);
						if (-1 != deleteCount) {
							ret = true;
						}	
					} finally {
						holidayLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "deleteAllAlarmedHoliday", e);
			}
		}
		return ret;
	}

	/**
	 * Removes the appInfo row for the package and returns true only when at least one row was
	 * removed. An empty pkgName returns false without touching the table.
	 */
	public static boolean deleteAppInfoByPkgName(Context context, String pkgName) {
		boolean ret = false;
		if ((context != null) && !EnvUtil.isEmpty(pkgName)) {
			String whereClause = "pkgName = ? ";
			String[] whereArgs = new String[] { pkgName };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						appInfoLock.writeLock().lock();
						int deleteCount = database.delete("appInfo", whereClause,
								whereArgs);
						if (deleteCount != 0) {
							ret = true;
						}	
					} finally {
						appInfoLock.writeLock().unlock();
					}
					
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "deleteAppInfoByPkgName", e);
			}
		}
		return ret;
	}

	/**
	 * Returns the first appInfo row for the package, or null when none exists, the name is empty,
	 * storage is unmounted or the query fails.
	 */
	public static AppInfoEntity queryAppInfoByPkgName(Context context, String pkgName) {
		AppInfoEntity appInfoEntity = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		if ((context != null) && !EnvUtil.isEmpty(pkgName)) {
			new StringBuilder().append(LOG_TAG).append(" selection: ").append("pkgName = ? ");
			McsLog.debug();
			String[] selectionArgs = new String[] { pkgName };
			try {
				database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						appInfoLock.readLock().lock();
						cursor = database.query("appInfo", null, 
								"pkgName = ? ", selectionArgs, null,
								null, null);
					} finally {
						appInfoLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							appInfoEntity = cursorToAppInfo(cursor);
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryAllAppInfo", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return appInfoEntity;
	}

	/**
	 * Purges alarm rows flagged deleted except those whose requestCode is 0, 1, 2, 3 or 4, which
	 * stay in the table even when flagged. Returns true whenever the delete runs.
	 */
	public static boolean removeExpiredAlarms(Context context) {
		boolean ret = false;
		if (context != null) {
			String whereClause = "deleted = ? and requestCode not in(0,1,2,3,4)";
			String[] whereArgs = new String[] { "1" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						alarmLock.writeLock().lock();
						int deleteCount = database.delete("alarm", whereClause, whereArgs);
						if (-1 != deleteCount) {
							ret = true;
						}	
					} finally {
						alarmLock.writeLock().unlock();
					}
					
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "removeExpiredAlarms", e);
			}
		}
		return ret;
	}

	/**
	 * Loads every live alarm ordered by start ascending, flags expired message alarms and their
	 * messages as deleted, and returns the alarms to schedule next. The returned list is never
	 * null, though it may be empty.
	 */
	public static List queryAndSortAlarmEvents(Context context) {

		List<AlarmEventEntity> list = null;
		Cursor cursor = null;
		if (context != null) {
			String selection = "deleted = ?  ";
			String[] selectionArgs = new String[] { "0" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						alarmLock.readLock().lock();
						cursor = database.query("alarm", null,
								selection, selectionArgs,
								null,
								null,
								"start  asc");
					}finally {
						alarmLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							list = new ArrayList<AlarmEventEntity>();	
							do {
								AlarmEventEntity entity = cursorToAlarmEvent(cursor);
								list.add(entity);
							} while (cursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryNotAlarmedEvent", e);
			} finally {
				closeCursor(cursor);
			}
		}
		
		/*
		 * Returns the alarms that are already due (moved to now + 3000 ms) and those starting
		 * within 3000 ms of the earliest one; expired alarms are dropped.
		 */
		List resultList = new ArrayList();
		List<AlarmEventEntity> expiredList = new ArrayList<AlarmEventEntity>();
		if ((list != null) && !list.isEmpty()) {
			// Example: now = 10000 and the rows by start are D (start 5000, expired 9000), A
			// (8000, 20000), B (11000, 30000), C (14000, 30000). firstAlarmTime = max(5000, 10000)
			// = 10000. D is expired since 10000 > 9000. A is overdue, so its deadline becomes
			// 13000 and it is returned. B starts 1000 after firstAlarmTime and is returned; C
			// starts 4000 after and is left for a later pass.
			long now = System.currentTimeMillis();
			// Clamping to now makes the 3000 ms window for future alarms start no earlier than the
			// current time, even when the earliest stored start is already past.
			long firstAlarmTime = Math.max(list.get(0).getDeadline(),now);
			
			//第一次判断到底合不合法
			for (AlarmEventEntity alarmEventEntity :list) {
				if (now > alarmEventEntity.getExecuteTime()) {
					expiredList.add(alarmEventEntity);
				} else {
					if (alarmEventEntity.getDeadline() <= now) {
						long fixTime = 3000;
						long changeTime = now + fixTime;
						// The new deadline is set only on the returned object; the stored start
						// value is not changed here.
						alarmEventEntity.setDeadline(changeTime);
						resultList.add(alarmEventEntity);
					} else if((alarmEventEntity.getDeadline() - firstAlarmTime) <= 3000){
						resultList.add(alarmEventEntity);
					}
				}
					
			}
			
			//先把expire的message做删除处理
			if (expiredList.size() > 0) {
				for (AlarmEventEntity alarmEventEntity : expiredList) {
					// Expired alarms of any type other than 3 are only kept out of the result;
					// their rows are left as they are.
					if (alarmEventEntity != null) {
						// type 3 is the alarm of a message
						if (3 == alarmEventEntity.getOpType()) {
							// 杀死alarm
							new StringBuilder("expire message alarm:").append(alarmEventEntity);
							McsLog.debug();
							// The alarm's requestCode is reused as the message's local id, so
							// queryMessageByLocalId finds the live message with the same
							// requestCode; both records end up flagged deleted for the purge
							// methods to remove later.
							McsDataStore.setAlarmDeletedByReqCode(context, alarmEventEntity.getReqCode());
							MessageEntity msg = McsDataStore.queryMessageByLocalId(context, alarmEventEntity.getReqCode());
							// 删除消息
							if (msg != null) {
								new StringBuilder("expire message:").append(msg);
								McsLog.debug();
								McsUtils.updateMessageStatus(context,msg.getGlobalId(),8);
								McsDataStore.setMessageDeletedByMsgId(context, msg.getGlobalId());
							}
						}
					}
					
				}
			}
			// This happens when every live alarm is either expired or starts more than 3000 ms
			// after firstAlarmTime.
			if (resultList.isEmpty()) {
				// nothing due: keep the earliest remaining alarm
				McsLog.debug();
				if (expiredList.size() > 0) {
					McsLog.debug();
					// Removing the expired entries first makes list.get(0) the earliest alarm that
					// has not expired, even when expired ones sorted ahead of it.
					list.removeAll(expiredList);
				}
				
				if ((list != null) && (list.size() > 0)){
					new StringBuilder("add one alarm:").append(list.get(0));
					McsLog.debug();
					resultList.add(list.get(0));
				}
			}
		}

		return resultList;
	}

	/**
	 * Reverses the column mapping used by insertAlarmEvent: start becomes the deadline and expired
	 * the executeTime. The cursor must already be on a row.
	 */
	private static AlarmEventEntity cursorToAlarmEvent(Cursor cursor) {
		AlarmEventEntity alarmEventEntity = new AlarmEventEntity();
		alarmEventEntity.setReqCode(cursor.getInt(
				cursor.getColumnIndex("requestCode")));
		alarmEventEntity.setSetTime(cursor.getLong(cursor.getColumnIndex("setTime")));
		alarmEventEntity.setDeadline(cursor.getLong(cursor.getColumnIndex("start")));
		alarmEventEntity.setExecuteTime(cursor.getLong(cursor.getColumnIndex("expired")));
		alarmEventEntity.setOpType(cursor.getInt(cursor.getColumnIndex("type")));
		return alarmEventEntity;
	}

	/**
	 * Purges statistics rows already marked reported by setStatisticsEntityReported. Returns true
	 * whenever the delete runs.
	 */
	public static boolean deleteAllReportedStatisticsEntity(Context context) {
		boolean ret = false;
		if (context != null) {
			String whereClause = "deleted = ? ";
			String[] whereArgs = new String[] { "1" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						statisticsLock.writeLock().lock();
						int deleteCount = database.delete("statistics", whereClause,
								whereArgs);
						if (-1 != deleteCount) {
							ret = true;
						}	
					} finally {
						statisticsLock.writeLock().unlock();
					}
					
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "deleteAllReportedStatisticsEntity", e);
			}
		}
		return ret;
	}

	/**
	 * Flags every holiday row with the request code as deleted, so queryHolidayByDate stops
	 * returning it and deleteAllAlarmedHoliday can purge it. Returns true only when a row changed.
	 */
	public static boolean setHolidayAlarmedByReqCode(Context context, int requestCode) {
		boolean ret = false;
		if (context != null) {
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			String whereClause = "requestCode = ? ";
			String[] whereArgs = new String[] { String.valueOf(requestCode) };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						holidayLock.writeLock().lock();
						int updateCount = database.update("holiday", values, whereClause,
								whereArgs);
						if (updateCount != 0) {
							ret = true;
						}	
					} finally {
						holidayLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "setHolidayAlarmedByReqCode", e);
			}
		}
		return ret;
	}

	/**
	 * Removes every row matching expId and expDes. An empty expDes does nothing and returns false.
	 */
	public static boolean deleteExpLogById(Context context, int expId, String expDes) {
		boolean ret = false;
		if ((context != null) && !EnvUtil.isEmpty(expDes)) {
			new StringBuilder().append(LOG_TAG).append(" selection: ").append("expId = ? and expDes = ? ");
			McsLog.debug();
			String[] whereArgs = new String[] { String.valueOf(expId), expDes };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						expLogLock.writeLock().lock();
						int deleteCount = database.delete("expLog", 
								"expId = ? and expDes = ? ", whereArgs);
						// A delete that runs without throwing counts as success even when no row
						// matched.
						if (-1 != deleteCount) {
							ret = true;
						}	
					} finally {
						expLogLock.writeLock().unlock();
					}	
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "setExpLogCountZeroById", e);
			}
		}
		return ret;
	}

	/**
	 * Rewrites the holiday rows for the date and clears deleted; called from insertHoliday only
	 * after isHolidayExists found the date, which also means holidayEntity is already known to be
	 * non-null. Returns true whenever the update runs.
	 */
	private static boolean updateHoliday(Context context, HolidayEntity holidayEntity) {
		boolean ret = false;
		String whereClause = "date = ? ";
		String[] whereArgs = new String[] { holidayEntity.getDate() };
		ContentValues values = new ContentValues();
		values.put("requestCode", holidayEntity.getLocalId());
		values.put("date", holidayEntity.getDate());
		values.put("setTime", holidayEntity.getSetTime());
		values.put("start", holidayEntity.getSetTime());
		values.put("deleted", 0);
		try {
			SQLiteDatabase database = DatabaseHelper.getInstance(context);
			if (isStorageAvailable()) {
				try {
					holidayLock.writeLock().lock();
					int updateCount = database.update("holiday", values, whereClause,
							whereArgs);
					if (-1 != updateCount) {
						ret = true;
					}
				} finally {
					holidayLock.writeLock().unlock();
				}	
			}
		} catch (Exception e) {
			McsLog.error(LOG_TAG, "updateHoliday", e);
		}
		return ret;
	}

	/**
	 * Rewrites every column except globalId for the rows with the entity's globalId; since
	 * messageToValues writes deleted = 0, a flagged message becomes live again. Display periods
	 * are not touched. Returns true whenever the update runs, even with no match.
	 */
	public static boolean updateMessage(Context context, MessageEntity messageEntity) {
		boolean ret = false;
		if ((context != null) && (messageEntity != null)) {
			String[] whereArgs = new String[] { messageEntity.getGlobalId() };
			ContentValues values = new ContentValues();
			messageToValues(messageEntity, values);
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						messageLock.writeLock().lock();
						int updateCount = database.update("message", values, 
								"globalId = ? ",whereArgs);
						if (-1 != updateCount) {
							ret = true;
						}	
					} finally {
						messageLock.writeLock().unlock();
					}	
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "updateMessage", e);
			}
		}
		return ret;
	}

	/**
	 * Overwrites setTime, start, expired and type for every row with the request code and clears
	 * deleted; requestCode itself is the key and is not rewritten.
	 */
	private static boolean updateAlarmEvent(Context context, AlarmEventEntity alarmEventEntity) {
		boolean ret = false;
		if ((context != null) && (alarmEventEntity != null)) {
			String[] whereArgs = new String[] { String.valueOf(alarmEventEntity.getReqCode()) };
			ContentValues values = new ContentValues();
			values.put("setTime", alarmEventEntity.getSetTime());
			values.put("start", alarmEventEntity.getDeadline());
			values.put("expired", alarmEventEntity.getExecuteTime());
			values.put("type", alarmEventEntity.getOpType());
			values.put("deleted", 0);

			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						alarmLock.writeLock().lock();
						int updateCount = database.update(
								"alarm", values,
								"requestCode = ?", whereArgs);
						if (-1 != updateCount) {
							ret = true;
						}
					} finally {
						alarmLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "updateAlarmEvent", e);
			}
		}
		return ret;
	}

	/**
	 * Sets expCount to 0 for the matching rows, which drops them from queryAllValidExpLog
	 * (expCount > 0) while queryAllExpLog and queryExpLog still return them. Returns true whenever
	 * the update runs.
	 */
	public static boolean setExpLogCountZeroByIdAndDesc(Context context, int expId, String expDes) {
		boolean ret = false;
		if ((context != null) && !EnvUtil.isEmpty(expDes)) {
			ContentValues values = new ContentValues();
			values.put("expCount", 0);
			new StringBuilder().append(LOG_TAG).append(" selection: ").append("expId = ? and expDes = ? ");
			McsLog.debug();
			String[] whereArgs = new String[] { String.valueOf(expId), expDes };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						expLogLock.writeLock().lock();
						int updateCount = database.update("expLog", values, 
								"expId = ? and expDes = ? ", whereArgs);
						if (-1 != updateCount) {
							ret = true;
						}	
					} finally {
						expLogLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "setExpLogCountZeroById", e);
			}
		}
		return ret;
	}
	
	/**
	 * Flags every display period of the globalId as deleted; called from setMessageDeletedByMsgId
	 * while messageLock's write lock is held. Returns true only when a row changed.
	 */
	private static boolean setDisplayPeriodDeleted(Context context, String globalId) {
		boolean ret = false;
		if (context != null && (!EnvUtil.isEmpty(globalId))) {
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			String whereClause = "globalId = ? ";
			String[] whereArgs = new String[] { globalId };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						displayPeriodLock.writeLock().lock();
						int updateCount = database.update("displayPeriod", values,
								whereClause,
								whereArgs);
						if (updateCount != 0) {
							ret = true;
						}
					} finally {
						displayPeriodLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "setDisplayPeriodDeleted", e);
			}
		}
		return ret;
	}
	
	/**
	 * Returns every appInfo row in the order SQLite gives, or null when the table is empty,
	 * storage is unmounted or the query fails.
	 */
	public static List queryAllAppInfo(Context context) {
		List<AppInfoEntity> list = null;
		Cursor cursor = null;
		if ((context != null)) {
			String selection = null;
			String[] whereArgs = null;
			String orderBy = null;
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						appInfoLock.readLock().lock();
						cursor = database.query("appInfo",
								null, selection, whereArgs, null, null, orderBy);
					} finally {
						appInfoLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							list = new ArrayList<AppInfoEntity>();
							do {
								AppInfoEntity appInfoEntity = cursorToAppInfo(cursor);
								if (appInfoEntity != null) {
									list.add(appInfoEntity);
								}
							} while (cursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryAllAppInfo", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return list;
	}
	
	/**
	 * Returns the display periods whose globalId matches, ordered by startHour ascending, or null
	 * when none match. It runs after queryMessage has released messageLock, so only
	 * displayPeriodLock is held here.
	 */
	private static List queryDisplayPeriodByMsgId(
			Context context, String globalId) {
		List<DisplayPeriodEntity> list = null;
		Cursor cursor = null;
		if (context != null) {
			String selection = "globalId = ? ";
			String[] whereArgs = new String[] { globalId };
			String orderBy = "startHour  asc";
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						displayPeriodLock.readLock().lock();
						cursor = database.query(
								"displayPeriod", null,
								selection, whereArgs, null, null, orderBy);
					} finally {
						displayPeriodLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							list = new ArrayList<DisplayPeriodEntity>();
							do {
								DisplayPeriodEntity entity = cursorToDisplayPeriod(cursor);
								if (entity != null) {
									list.add(entity);
								}
							} while (cursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryDisplayPeriodByMsgId", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return list;
	}
	
	/**
	 * Maps the current cursor row to a DisplayPeriodEntity; for a non-null cursor the result is
	 * never null, so the null checks in the callers never skip a row.
	 */
	private static DisplayPeriodEntity cursorToDisplayPeriod(Cursor cursor) {
		DisplayPeriodEntity displayPeriod = null;
		if (cursor != null) {
			displayPeriod = new DisplayPeriodEntity();
			displayPeriod.setGlobalId(cursor.getString(cursor
					.getColumnIndex("globalId")));
			displayPeriod.setStartHour(cursor.getInt(cursor
					.getColumnIndex("startHour")));
			displayPeriod.setStartMin(cursor.getInt(cursor
					.getColumnIndex("startMin")));
			displayPeriod.setEndHour(cursor.getInt(cursor
					.getColumnIndex("endHour")));
			displayPeriod.setEndMin(cursor.getInt(cursor
					.getColumnIndex("endMin")));
		}
		return displayPeriod;
	}
	
	/**
	 * Returns the appInfo row with the largest sdkVersion, or null when the table is empty; rows
	 * tied on sdkVersion come back in an order SQLite does not fix, so any of them may be
	 * returned.
	 */
	public static AppInfoEntity queryLatestAppInfo(Context context) {
		AppInfoEntity appInfoEntity = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		if ((context != null)) {
			String selection = null;
			String[] whereArgs = null;
			String orderBy = "sdkVersion  desc";
			
			try {
				database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						appInfoLock.readLock().lock();
						cursor = database.query("appInfo",
								null, selection, whereArgs, null, null, orderBy);
					} finally {
						appInfoLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							appInfoEntity = cursorToAppInfo(cursor);
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryAllAppInfo", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return appInfoEntity;
	}

	/**
	 * Returns every expLog row, including those whose expCount was reset to 0, or null when there
	 * are none.
	 */
	public static List queryAllExpLog(Context context) {
		List<ExpLogEntity> expLogEntities = null;
		Cursor cursor = null;
		if (context != null) {
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						expLogLock.readLock().lock();
						cursor = database.query("expLog",
								null, null, null, null, null, null);
					} finally {
						expLogLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							expLogEntities = new ArrayList<ExpLogEntity>();
							do {
								ExpLogEntity expLogEntity = cursorToExpLog(cursor);
								if (expLogEntity != null) {
									expLogEntities.add(expLogEntity);
								}
							} while (cursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryAllExpLog", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return expLogEntities;
	}

	/**
	 * Works like queryAllExpLog but keeps only rows with expCount above 0, so entries reset by
	 * setExpLogCountZeroByIdAndDesc are left out.
	 */
	public static List queryAllValidExpLog(Context context) {
		List<ExpLogEntity> expLogEntities = null;
		Cursor cursor = null;
		if (context != null) {
			String selection = "expCount > ?";
			new StringBuilder().append(LOG_TAG).append(" selection: ").append(selection);
			McsLog.debug();
			String[] selectionArgs = new String[] { "0" };
			try {
				SQLiteDatabase database = DatabaseHelper.getInstance(context);
				if (isStorageAvailable()) {
					try {
						expLogLock.readLock().lock();
						cursor = database.query("expLog",
								null, selection, selectionArgs, null, null, null);
					} finally {
						expLogLock.readLock().unlock();
					}

					if ((cursor != null) && (cursor.getCount() > 0)) {
						if (cursor.moveToFirst()) {
							expLogEntities = new ArrayList<ExpLogEntity>();
							do {
								ExpLogEntity expLogEntity = cursorToExpLog(cursor);
								if (expLogEntity != null) {
									expLogEntities.add(expLogEntity);
								}
							} while (cursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "queryAllValidExpLog", e);
			} finally {
				closeCursor(cursor);
			}
		}
		return expLogEntities;
	}
	
	/**
	 * Purges display periods flagged by setDisplayPeriodDeleted; it runs from
	 * deleteAllDeletedMessage while messageLock's write lock is held. Returns true only when at
	 * least one row was removed, and that caller does not use the result.
	 */
	private static boolean deleteInvalidDisplayPeriod(Context context) {
		boolean ret = false;
		if (context != null) {
			String whereClause = "deleted = ? ";
			String[] whereArgs = new String[] { "1" };
			try {
				SQLiteDatabase database = DatabaseHelper
						.getInstance(context);
				if (isStorageAvailable()) {
					try {
						displayPeriodLock.writeLock().lock();
						int deleteCount = database.delete(
								"displayPeriod", whereClause,
								whereArgs);
						if (deleteCount != 0) {
							ret = true;
						}
					} finally {
						displayPeriodLock.writeLock().unlock();
					}
				}
			} catch (Exception e) {
				McsLog.error(LOG_TAG, "deleteInvalidDisplayPeriod", e);
			}
		}
		return ret;
	}
}
