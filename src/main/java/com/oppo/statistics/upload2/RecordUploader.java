/*
 * Sends each kind of stored statistics data to the server and clears it locally only when the send
 * succeeds. Each batch method checks the network, reads records from StatisticsDao, uploads them,
 * and on success passes the number read to the matching clear call. HttpThread calls these methods
 * by type number on its looper thread.
 */
package com.oppo.statistics.upload2;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.model.AppLog;
import com.oppo.statistics.model.BaseEvent;
import com.oppo.statistics.model.DeviceInfo;
import com.oppo.statistics.model.ExceptionLog;
import com.oppo.statistics.model.LocationRecord;
import com.oppo.statistics.model.PageVisit;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.NetworkUtil;
import com.oppo.statistics.util.TimeUtil;
import com.oppo.statistics.payload.PayloadBuilder;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.storage.StatisticsDao;
import com.oppo.statistics.upload.Uploader;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecordUploader {

    /**
     * 敏感数据的上传，上传成功则清除已上传的记录.
     *
     * @param context
     */
    public void uploadSessionRecords(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Exception logs are built into one JSON payload; an empty payload sends nothing and
            // keeps the stored rows.
            LinkedList<ExceptionLog> sessions = StatisticsDao.getExceptions(context);
            if (sessions != null && !sessions.isEmpty()) {

                int count = sessions.size();
                String info = PayloadBuilder.buildExceptionJson(context, sessions);
                if (!TextUtils.isEmpty(info)) {
                    boolean result = Uploader.uploadException(context, info);
                    if (result) {
                        // count is the size read before the upload, not a fresh count at clearing
                        // time.
                        StatisticsDao.clearExceptions(context, count);
                    }
                }
            }
        }
    }

    public void uploadEventRecords(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // App logs go out as keyed-event JSON; on failure or an empty payload they stay for
            // the next call.
            LinkedList<AppLog> logList = StatisticsDao.getAppLogs(context);
            if (logList != null && !logList.isEmpty()) {

                int count = logList.size();
                String info = PayloadBuilder.buildKeyedEventJson(context, logList);

                if (!TextUtils.isEmpty(info)) {
                    boolean result = Uploader.uploadAppLog(context, info);
                    // 如果上传成功则清除缓存数据
                    if (result) {
                        StatisticsDao.clearAppLogs(context, count);
                    }
                }
            }
        }
    }

    public void uploadAppStartRecords(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Reads base events, formats them with the page-visit builder and sends them through
            // uploadBaseEvent.
            LinkedList<BaseEvent> logList = StatisticsDao.getBaseEvents(context);
            if (logList != null && !logList.isEmpty()) {
                int count = logList.size();
                String info = PayloadBuilder.buildPageVisitJson(context, logList);
                if (!TextUtils.isEmpty(info)) {
                    boolean result = Uploader.uploadBaseEvent(context, info);
                    if (result) {
                        StatisticsDao.clearBaseEvents(context, count);
                    }
                }
            }
        }
    }

    public void uploadErrorRecords(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Reads page visits, formats them with the custom-event builder and sends them through
            // uploadPageVisit.
            LinkedList<PageVisit> logList = StatisticsDao.getPageVisits(context);
            if (logList != null && !logList.isEmpty()) {
                int count = logList.size();
                String info = PayloadBuilder.buildCustomEventJson(context, logList);
                if (!TextUtils.isEmpty(info)) {
                    boolean result = Uploader.uploadPageVisit(context, info);
                    if (result) {
                        StatisticsDao.clearPageVisits(context, count);
                    }
                }
            }
        }
    }

    /**
     * 上传应用启动记录,上传成功则清除已上传的记录
     *
     * @throws Exception
     */
    public void uploadAppStart(Context context) throws Exception {

        Logger.debug("DCS", "====uploadAppStart====");
        if (NetworkUtil.isNetworkAvailable(context)) {// 网络可用
            // App starts are passed to Uploader as a list with no JSON built here; exceptions
            // propagate to HttpThread, which logs them.
            List appStarts = StatisticsDao.getAppStarts(context);
            if (appStarts != null && !appStarts.isEmpty()) {// 数据库中有未上传数据
                int infocount = appStarts.size();

                Logger.debug("DCS", "====uploadAppStart====infocount:" + infocount);
                boolean uploadResult = Uploader.uploadAppStart(context, appStarts);
                Logger.debug("DCS", "====uploadAppStart====uploadResult:" + uploadResult);
                if (uploadResult) {
                    StatisticsDao.clearAppStarts(context, infocount);
                }
            }
        }
    }

    /**
     * 统计记录的上传,上传成功则清除缓存
     *
     * @param context
     * @return void
     */
    public void uploadCustomRecords(Context context) throws Exception {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // User actions go to Uploader as a plain list, and are cleared by the count read here
            // only when it returns true.
            List list = StatisticsDao.getUserActions(context);
            if (list != null && !list.isEmpty()) {
                int count = list.size();
                if (Uploader.uploadUserAction(context, list)) {
                    StatisticsDao.clearUserActions(context, count);
                }
            }
        }
    }

    /**
     * 下载数据的上传
     *
     * @param context
     * @throws Exception
     */
    public void uploadCounterRecords(Context context) throws Exception {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Download actions follow the same read, send and clear-by-count steps as user
            // actions.
            List list = StatisticsDao.getDownloadActions(context);
            if (list != null && !list.isEmpty()) {
                int count = list.size();
                if (Uploader.uploadDownloadAction(context, list)) {
                    StatisticsDao.clearDownloadActions(context, count);
                }
            }
        }
    }


    /**
     * 服务端的配置信息更新
     *
     * @param context
     * @throws InterruptedException
     * @MethodsName saveSystemInfo
     */
    public void saveSystemInfo(Context context) throws InterruptedException {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The device info is posted, and the time is saved only on success, so a failed
            // attempt leaves the previous update time in place.
            if (Uploader.updateServerConfig(context, DeviceInfo.create(context))) {
                // 更新配置时间
                SettingsStore.setConfigUpdateTime(context, TimeUtil.currentTimeMillis());
            }
        }
    }

    /**
     * 逐条上传位置记录,遇到上传失败即停止.
     *
     * @param context
     * @return void
     */
    public void uploadLocationRecords(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            List<LocationRecord> logList = StatisticsDao.getSpecialAppStarts(context);
            if (logList != null && !logList.isEmpty()) {
                Iterator<LocationRecord> iterator = logList.iterator();
                // Records are sent one at a time and the loop stops at the first failed send.
                // After each success, clearSpecialAppStarts is called with no count.
                while (iterator.hasNext() && Uploader.uploadSpecialApp(context, iterator.next())) {
                    StatisticsDao.clearSpecialAppStarts(context);
                }
            }
        }
    }
}
