/*
 * Receives broadcasts for the push service and hands each one, with the application context, to an
 * AlarmActionTask on PriorityAsyncTask, which calls back into the static helpers here. When the
 * network comes back, the helpers pull messages and send pending reports. On a process check they
 * re-arm stored alarms, and for an alarm they run the work named by its opType. In several
 * branches a non-host process kills itself instead of doing the work.
 */
package com.nearme.mcs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.FileUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.PrefsStore;
import com.nearme.mcs.util.WakeLockUtil;

import java.util.Date;
import java.util.List;

public class AlarmEventReceiver extends BroadcastReceiver {
	 /**
	  * Shared with AlarmActionTask for its log lines.
	  */
	 static final String TAG = AlarmEventReceiver.class.getSimpleName();

	 //网络状态变化时的处理
	 static void checkoutNetWorkStatus(Context context, Intent intent) {
		 NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
		 // Only a connected network triggers work; the info comes from the networkInfo extra, so a
		 // missing extra counts as disconnected.
		 if (networkInfo != null && networkInfo.isConnected()) {
			 McsLog.noOpInit();
			 // An updated app starts background work before recording the new version, and on this
			 // pass it skips the host-only pulls and reports below.
			 if (McsUtils.isAppUpdated(context)) {
				 McsLog.noOpInit();
				 McsLog.noOpInit();
				 McsUtils.startBackgroundTask(context);
				 PrefsStore.setAppVersionCode(context, McsUtils.getAppVersionCode(context, McsUtils.getCurrentPackageName(context)));
			 } else if (McsUtils.isHostApp(context)) {
				 McsLog.noOpInit();
				 // Message pull, statistics report, app info report and log upload are checked
				 // independently; one connectivity change may request any combination of them.
				 if (shouldPullMessage()) {
					 McsLog.noOpInit();
					 McsUtils.requestSyncMessage(context, 1);
				 }
				 boolean hasUnreportedStatistics = false;
				 // Statistics are reported only when the store returns a non-empty list; null and
				 // empty both mean nothing to send.
				 List unreportedStatistics = McsDataStore.queryAllUnReportedStatistics(context);
				 if (unreportedStatistics != null && unreportedStatistics.size() > 0) {
					 McsLog.noOpInit();
					 hasUnreportedStatistics = true;
				 } else {
					 McsLog.noOpInit();
				 }
				 McsLog.noOpInit();
				 if (hasUnreportedStatistics) {
					 McsLog.noOpInit();
					 McsUtils.requestStatisticsReport(context, 2);
				 }
				 if (ConfigStore.isNeedReportAppInfo()) {
					 McsLog.noOpInit();
					 McsUtils.requestAppInfoReport(context);
				 }
				 if (ConfigStore.isNeedReportExpLog() || ConfigStore.isNeedReportDetailExpLog()) {
					 McsLog.noOpInit();
					 // The detail log upload also needs McsUtils.canUpload; the plain log flag
					 // uploads without that check.
					 if (ConfigStore.isNeedReportDetailExpLog()) {
						 McsLog.noOpInit();
						 if (McsUtils.canUpload(context)) {
							 McsLog.noOpInit();
							 McsUtils.requestUpload(context);
						 }
					 } else {
						 McsLog.noOpInit();
						 McsUtils.requestUpload(context);
					 }
				 }
			 } else {
				 // A connected non-host app only notifies the host and does no work itself.
				 McsUtils.notifyHostApp(context);
			 }
		 } else if (!McsUtils.isHostApp(context)) {
			 McsLog.noOpInit();
			 McsUtils.killProcess(android.os.Process.myPid());
		 }
	 }

	 //重新设置仍需保留的Alarm
	 static void checkLiveAlarm(Context context, String action) {
		 McsLog.noOpInit();
		 // Only the process check action re-arms alarms; any other action does nothing.
		 if ("com.nearme.mcs.process.check.action".equals(action)) {
			 List alarmList = McsDataStore.queryAndSortAlarmEvents(context);
			 if (alarmList.size() > 0) {
				 McsLog.noOpInit();
				 AlarmScheduler.getInstance();
				 AlarmScheduler.cancelAlarms(context, alarmList);
				 McsLog.noOpInit();
				 // The alarm list is read again after cancelAlarms rather than reusing the first
				 // list, and that second list is what setAlarms receives.
				 List needSetAlarmEntityList = McsDataStore.queryAndSortAlarmEvents(context);
				 McsLog.noOpInit();
				 McsLog.noOpInit();
				 try {
					 // A failure while setting alarms is caught, so the process check itself does
					 // not fail.
					 AlarmScheduler.getInstance().setAlarms(context, needSetAlarmEntityList);
				 } catch (Exception e) {
					 McsLog.noOpError();
				 }
			 } else {
				 McsLog.noOpInit();
				 // With no stored alarms, background work is started instead.
				 McsUtils.startBackgroundTask(context);
			 }
		 }
	 }

	 //Alarm的异步任务
	 static void handleAlarmEvent(Context context, Intent intent) {
		 if (McsUtils.isHostApp(context)) {
			 try {
				 // The wake lock is held while the request is issued and is released in finally,
				 // even if a step throws.
				 WakeLockUtil.acquireWakeLock(context);
				 McsLog.noOpInit();
				 // A missing opType gives -1, which falls to the default branch and does nothing.
				 int opType = intent.getIntExtra("opType", -1);
				 McsLog.noOpInit();
				 // reqCode defaults to Integer.MAX_VALUE when absent; only cases 3 and 4 read it.
				 int reqCode = intent.getIntExtra("reqCode", Integer.MAX_VALUE);
				 McsLog.noOpInit();
				 switch (opType) {
				 case 0:
					 McsLog.noOpInit();
					 McsUtils.requestFetchStrategy(context);
					 break;
				 case 1:
					 McsLog.noOpInit();
					 McsUtils.requestSyncMessage(context, 1);
					 break;
				 case 2:
					 McsLog.noOpInit();
					 // Case 2 uses the fixed code 2 for both the alarm deletion and the report,
					 // while case 6 uses 4; neither reads reqCode.
					 McsDataStore.setAlarmDeletedByReqCode(context, 2);
					 McsUtils.requestStatisticsReport(context, 2);
					 break;
				 case 3:
					 McsLog.noOpInit();
					 // Here reqCode is the message's local id; if the message is found its status
					 // is set to 2 by global id, and distribution is requested with reqCode either
					 // way.
					 MessageEntity messageEntity = McsDataStore
							 .queryMessageByLocalId(context, reqCode);
					 if (messageEntity != null) {
						 McsLog.noOpInit();
						 McsUtils.updateMessageStatus(context,
								 messageEntity.getGlobalId(), 2);
					 } else {
						 McsLog.noOpInit();
					 }
					 McsUtils.requestMessageDistribute(context, reqCode);
					 break;
				 //节假日的时间段
				 case 4:
					 McsLog.noOpInit();
					 // The holiday entry is marked alarmed, its alarm deleted, and a sync
					 // requested with reqCode where other callers pass 1; the marking result only
					 // affects logging.
					 if (McsDataStore.setHolidayAlarmedByReqCode(context, reqCode)) {
						 McsLog.noOpInit();
					 } else {
						 McsLog.noOpInit();
					 }
					 McsDataStore.setAlarmDeletedByReqCode(context, reqCode);
					 McsUtils.requestSyncMessage(context, reqCode);
					 break;
				 case 5:
					 McsLog.noOpInit();
					 McsUtils.requestActivate(context);
					 break;
				 case 6:
					 McsLog.noOpInit();
					 McsDataStore.setAlarmDeletedByReqCode(context, 4);
					 McsUtils.requestStatisticsReport(context, 4);
					 break;
				 default:
					 break;
				 }
			 } finally {
				 WakeLockUtil.releaseWakeLock();
			 }
		 } else {
			 McsLog.noOpInit();
			 McsUtils.killProcess(android.os.Process.myPid());
		 }
	 }

	 /**
	  * 根据上次拉取消息的时间判断是否需要拉取消息
	  */
	 static boolean shouldPullMessage() {
		 boolean flag = true;
		 String datetime = ConfigStore.getLastPullTime();
			if (EnvUtil.isEmpty(datetime)) {
				McsLog.noOpInit();
				return flag;
			}
			McsLog.noOpInit();
			try {
			 // A null parse result or an exception gives false, so a corrupt stored time stops
			 // pulls rather than forcing them.
			 Date datetimeDate = McsUtils.parseDate(datetime, "yyyy-MM-dd HH:mm:ss");
			 if (null != datetimeDate) {
				McsLog.noOpInit();
			 long curMilliseconds = System.currentTimeMillis();
			 McsLog.noOpInit();
			 //小于下次拉去的时间
			 if (curMilliseconds < datetimeDate.getTime()+ConfigStore.getNextHours()*60*60*1000){
				    if (curMilliseconds > datetimeDate.getTime() && curMilliseconds-datetimeDate.getTime() >= 60*60*1000 &&
						McsUtils.getCurrentDay() != datetimeDate.getDate()) {
						  McsLog.noOpInit();
						  McsLog.noOpInit();
					} else {
						  flag = false;
					}
			 }
			} else {
				flag = false;
			}
		 }catch (Exception e){
			 McsLog.logErrorWithThrowable(TAG,"date parse exp!",e);
			 flag = false;
		 }
			McsLog.noOpInit();
			return flag;
	 }
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Only non-null intents are handled, and only while external storage is mounted; all work
		// goes to AlarmActionTask with the application context, so the task does not hold the
		// receiver's context.
		McsLog.logWarn(TAG, "onReceive");
		McsUtils.init(context);
		if (intent != null && FileUtil.isExternalStorageMounted()) {
			PriorityAsyncTask.execute(new AlarmActionTask(this, context.
					getApplicationContext(), intent));
		}
	}
}
