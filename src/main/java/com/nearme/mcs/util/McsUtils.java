package com.nearme.mcs.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.util.Base64;
import android.util.Log;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.AlarmEventEntity;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.entity.StatisticsEntity;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * MCS工具方法：上下文、包信息、消息状态及异常日志的记录、本地数据的编码
 */
public final class McsUtils {

    public static final String TAG = "McsUtils";
    private static final String MCS_SERVICE = "com.nearme.mcs.service.MCSService";
    private static final String META_SDK_VERSION = "mcs_sdk_version";
    private static final String ACTIVATION_ACTION = "com.nearme.mcs.activationmaster.broadcast";
    /**
     * 发给MCS服务的操作类型（与定时的opType一致）：0拉取策略，1拉取消息，2上报统计，3向应用分发消息，5上报应用信息，6上报异常日志
     */
    private static final String SERVICE_OP_TYPE = "MCSServiceOpType";
    private static final String SERVICE_REQ_CODE = "reqCode";
    /**
     * 网络变化触发请求的限制：每分钟至多3次，每小时至多20次
     */
    private static final long NET_MIN_SPAN = 60000L;
    private static final int NET_MIN_MAX_TIMES = 3;
    private static final long NET_INTERVAL_SPAN = 3600000L;
    private static final int NET_INTERVAL_MAX_TIMES = 20;
    private static final String ALARM_RECEIVER = "com.nearme.mcs.reciever.AlarmEventReceiver";

    private static Context appContext;

    /**
     * 检查宿主配置与服务时持有的锁
     */
    public static final Lock lock = new ReentrantLock();

    private McsUtils() {
    }

    public static void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getCurrentPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * 当天日期，格式yyyyMMdd
     */
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * 启动本应用内的MCS后台服务
     */
    public static void startBackgroundTask(Context context) {
        init(context);
        try {
            Intent intent = new Intent();
            intent.setClassName(context, MCS_SERVICE);
            context.startService(intent);
        } catch (Exception e) {
            reportThrowable(1, e);
        }
    }

    /**
     * 集成了MCS的应用在清单meta-data中声明的SDK版本，未声明或未安装时为0
     */
    public static int getMcsSdkVersion(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(META_SDK_VERSION, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 记录消息状态（如5已读、6未读、8过期），由上报任务发给服务器
     */
    public static void updateMessageStatus(Context context, String globalId, int status) {
        init(context);
        StatisticsEntity entity = new StatisticsEntity();
        entity.setMsgId(globalId);
        entity.setStatus(status);
        entity.setRetryTimes(0);
        McsDataStore.insertStatisticsEntity(context, entity);
    }

    /**
     * 记录一条异常日志（编号、描述、堆栈），同一编号的日志由数据库累计
     */
    public static void reportThrowable(int expId, Throwable e) {
        Log.w(TAG, "exception " + expId, e);
        Context context = appContext;
        if (context == null || e == null) {
            return;
        }
        ExpLogEntity entity = new ExpLogEntity();
        entity.setExpId(expId);
        entity.setExpCount(1);
        entity.setExpDes(e.toString());
        entity.setExpBody(Log.getStackTraceString(e));
        McsDataStore.insertExpLog(context, entity);
    }

    /**
     * 记录一条异常日志（编号、描述、内容），不带异常对象时使用
     */
    public static void storeExpLog(Context context, int expId, String expDes, String expBody) {
        init(context);
        if (context == null) {
            return;
        }
        ExpLogEntity entity = new ExpLogEntity();
        entity.setExpId(expId);
        entity.setExpCount(1);
        entity.setExpDes(expDes);
        entity.setExpBody(expBody);
        McsDataStore.insertExpLog(context, entity);
    }

    /**
     * 记录一条带异常对象的异常日志（编号、描述、堆栈）
     */
    public static void saveExceptionLog(Context context, int expId, Throwable e) {
        init(context);
        reportThrowable(expId, e);
    }

    /**
     * 线程的描述：名称与编号，写在崩溃日志里
     */
    public static String describeThread(Thread thread) {
        return " thread:" + thread.getName() + "(" + thread.getId() + ")";
    }

    /**
     * 广播中的消息标题与内容以encode编码发送，这里还原
     */
    public static MessageEntity decodeMessage(MessageEntity entity) {
        if (entity == null) {
            return null;
        }
        if (!EnvUtil.isEmpty(entity.getTitle())) {
            entity.setTitle(decode(entity.getTitle()));
        }
        if (!EnvUtil.isEmpty(entity.getContent())) {
            entity.setContent(decode(entity.getContent()));
        }
        return entity;
    }

    /**
     * 当前联网方式：WIFI，移动网络时为其子类型名（如LTE），未联网时为空串
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && !EnvUtil.isEmpty(info.getSubtypeName())) {
                return info.getSubtypeName();
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 开关名的摘要（MD5），开关文件以它为键
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * 数据库中的文本以Base64保存
     */
    public static String encode(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return text;
        }
    }

    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 日志中的时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * 按设备错开的延时：在0到spanHours小时之间，由客户端标识（无则包名）的散列决定，spanHours为0时不错开
     */
    public static long computeDelayTime(Context context, int spanHours) {
        if (spanHours <= 0) {
            return 0L;
        }
        String key = ConfigStore.getClientId();
        if (EnvUtil.isEmpty(key)) {
            key = getCurrentPackageName(context);
        }
        long span = spanHours * 3600000L;
        return (key.hashCode() & 0x7fffffffL) % span;
    }

    /**
     * 发给AlarmEventReceiver的定时广播，带opType与reqCode；两者共同区分不同的定时，失败时为null
     */
    public static PendingIntent buildAlarmIntent(Context context, int opType, int reqCode) {
        if (context == null) {
            return null;
        }
        init(context);
        try {
            Intent intent = new Intent();
            intent.setClassName(context, ALARM_RECEIVER);
            intent.setData(Uri.parse("mcs://alarm/" + opType + "/" + reqCode));
            intent.putExtra("opType", opType);
            intent.putExtra("reqCode", reqCode);
            return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            McsLog.logWarn(TAG, "buildAlarmIntent", e);
            return null;
        }
    }

    /**
     * 在triggerAtMillis（绝对时间）唤醒设备发出pendingIntent
     */
    public static void setAlarm(Context context, long triggerAtMillis, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    public static void cancelPendingAlarm(Context context, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 保存一条定时（设置时间、触发时间、结束时间）到数据库；定时由setAlarms按库中记录设下
     */
    public static boolean saveAlarmEntity(Context context, int reqCode, long setTime, long deadline, long executeTime, int opType) {
        AlarmEventEntity entity = new AlarmEventEntity();
        entity.setReqCode(reqCode);
        entity.setSetTime(setTime);
        entity.setDeadline(deadline);
        entity.setExecuteTime(executeTime);
        entity.setOpType(opType);
        return McsDataStore.insertAlarmEvent(context, entity);
    }

    /**
     * 本应用是否为配置中记录的宿主应用（由它运行MCS服务）
     */
    public static boolean isHostApp(Context context) {
        String hostPkgName = ConfigStore.getHostPkgName();
        return !EnvUtil.isEmpty(hostPkgName) && hostPkgName.equals(getCurrentPackageName(context));
    }

    /**
     * 该应用已安装并在清单中声明了MCS的SDK版本
     */
    public static boolean isMcsSupported(Context context, String packageName) {
        return !EnvUtil.isEmpty(packageName) && getMcsSdkVersion(context, packageName) > 0;
    }

    /**
     * 记录应用的激活状态，应用信息不存在时以当前安装的版本新建
     */
    public static boolean setAppInfoActivated(Context context, String packageName, boolean activated) {
        AppInfoEntity entity = McsDataStore.queryAppInfoByPkgName(context, packageName);
        if (entity == null) {
            entity = new AppInfoEntity();
            entity.setPkgName(packageName);
            entity.setSdkVersion(getMcsSdkVersion(context, packageName));
            try {
                android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                entity.setAppVersionCode(info.versionCode);
                entity.setAppVersionName(info.versionName);
            } catch (Exception e) {
                entity.setAppVersionCode(0);
                entity.setAppVersionName("");
            }
            entity.setHostApp(isHostApp(context));
        }
        entity.setHasActivated(activated);
        return McsDataStore.insertAppInfo(context, entity);
    }

    /**
     * 宿主应用的MCS服务是否在运行
     */
    public static boolean isServiceRunning(Context context) {
        String hostPkgName = ConfigStore.getHostPkgName();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : (List<ActivityManager.RunningServiceInfo>) services) {
                    if (info.service != null && MCS_SERVICE.equals(info.service.getClassName())
                            && info.service.getPackageName().equals(hostPkgName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            McsLog.logWarn(TAG, "isServiceRunning", e);
        }
        return false;
    }

    /**
     * 启动宿主应用中的MCS服务
     */
    public static void restartService(Context context) {
        init(context);
        try {
            Intent intent = new Intent();
            intent.setClassName(ConfigStore.getHostPkgName(), MCS_SERVICE);
            context.startService(intent);
        } catch (Exception e) {
            reportThrowable(1, e);
        }
    }

    /**
     * 应用版本号，未安装时为0
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 本应用的版本与上次记录的不同（升级或首次运行）
     */
    public static boolean isAppUpdated(Context context) {
        return PrefsStore.getAppVersionCode(context) != getAppVersionCode(context, getCurrentPackageName(context));
    }

    /**
     * 开机后在后台重新检查宿主配置与服务
     */
    public static void refreshHostState(Context context) {
        init(context);
        PriorityAsyncTask.execute(new ConfigCheckTask(context));
    }

    public static void killProcess(int pid) {
        Process.killProcess(pid);
    }

    /**
     * 网络变化触发的请求是否放行：每分钟与每小时的次数各有上限，超过的时段内不再请求
     */
    public static boolean allowRequest(Context context) {
        long now = System.currentTimeMillis();
        long intervalStart = PrefsStore.getNetIntervalStartTime(context);
        if (now < intervalStart || now - intervalStart >= NET_INTERVAL_SPAN) {
            PrefsStore.resetNetInterval(context, now);
            intervalStart = now;
        }
        long minStart = PrefsStore.getNetMinStartTime(context);
        if (now < minStart || now - minStart >= NET_MIN_SPAN) {
            PrefsStore.setNetMinStartTime(context, now);
        }
        int intervalTimes = PrefsStore.getNetIntervalTimes(context);
        int minTimes = PrefsStore.getNetMinTimes(context);
        if (intervalTimes >= NET_INTERVAL_MAX_TIMES || minTimes >= NET_MIN_MAX_TIMES) {
            return false;
        }
        PrefsStore.setNetIntervalTimes(context, intervalTimes + 1);
        PrefsStore.setNetMinTimes(context, minTimes + 1);
        return true;
    }

    /**
     * 通过Wi-Fi联网时才上报详细异常日志
     */
    public static boolean canUpload(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 非宿主应用联网时，通知宿主应用启动其MCS服务
     */
    public static void notifyHostApp(Context context) {
        String hostPkgName = ConfigStore.getHostPkgName();
        if (EnvUtil.isEmpty(hostPkgName)) {
            return;
        }
        Intent intent = new Intent(ACTIVATION_ACTION);
        intent.setPackage(hostPkgName);
        context.sendBroadcast(intent);
    }

    private static void startServiceOp(Context context, int opType, int reqCode) {
        init(context);
        try {
            Intent intent = new Intent();
            intent.setClassName(context, MCS_SERVICE);
            intent.putExtra(SERVICE_OP_TYPE, opType);
            intent.putExtra(SERVICE_REQ_CODE, reqCode);
            context.startService(intent);
        } catch (Exception e) {
            reportThrowable(1, e);
        }
    }

    public static void requestFetchStrategy(Context context) {
        startServiceOp(context, 0, 0);
    }

    public static void requestSyncMessage(Context context, int reqCode) {
        startServiceOp(context, 1, reqCode);
    }

    public static void requestStatisticsReport(Context context, int reqCode) {
        startServiceOp(context, 2, reqCode);
    }

    public static void requestMessageDistribute(Context context, int reqCode) {
        startServiceOp(context, 3, reqCode);
    }

    public static void requestActivate(Context context) {
        startServiceOp(context, 5, 5);
    }

    public static void requestAppInfoReport(Context context) {
        startServiceOp(context, 5, 5);
    }

    public static void requestUpload(Context context) {
        startServiceOp(context, 6, 6);
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当月的第几天，与Date.getDate()比较
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 消息与节假日的请求码（也是其定时的reqCode），由消息id或日期散列得到，避开0到9这些固定的请求码
     */
    public static int buildRequestCode(String key) {
        int code = key == null ? 0 : key.hashCode() & 0x7fffffff;
        return code < 10 ? code + 10 : code;
    }
}
