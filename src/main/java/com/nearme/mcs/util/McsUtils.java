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
import android.util.Base64;
import android.util.Log;

import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.AlarmEventEntity;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.entity.StatisticsEntity;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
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
    private static final String ALARM_RECEIVER = "com.nearme.mcs.reciever.AlarmEventReceiver";

    private static Context appContext;

    /**
     * 检查宿主配置与服务时持有的锁
     */
    public static final Lock lock = new ReentrantLock();

    private McsUtils() {
    }

    private static void remember(Context context) {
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
        remember(context);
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
        remember(context);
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
        remember(context);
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
        remember(context);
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
    public static MessageEntity decryptMessage(MessageEntity entity) {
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
    public static String encrypt(String text) {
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
        remember(context);
        try {
            Intent intent = new Intent();
            intent.setClassName(context, ALARM_RECEIVER);
            intent.setData(Uri.parse("mcs://alarm/" + opType + "/" + reqCode));
            intent.putExtra("opType", opType);
            intent.putExtra("reqCode", reqCode);
            return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            reportThrowable(2, e);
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
     * 保存一条定时（设置时间、触发时间、结束时间）到数据库，并按触发时间设下定时
     */
    public static boolean saveAlarmEntity(Context context, int reqCode, long setTime, long deadline, long executeTime, int opType) {
        AlarmEventEntity entity = new AlarmEventEntity();
        entity.setReqCode(reqCode);
        entity.setSetTime(setTime);
        entity.setDeadline(deadline);
        entity.setExecuteTime(executeTime);
        entity.setOpType(opType);
        boolean saved = McsDataStore.insertAlarmEvent(context, entity);
        setAlarm(context, deadline, buildAlarmIntent(context, opType, reqCode));
        return saved;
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
            reportThrowable(3, e);
        }
        return false;
    }

    /**
     * 启动宿主应用中的MCS服务
     */
    public static void restartService(Context context) {
        remember(context);
        try {
            Intent intent = new Intent();
            intent.setClassName(ConfigStore.getHostPkgName(), MCS_SERVICE);
            context.startService(intent);
        } catch (Exception e) {
            reportThrowable(1, e);
        }
    }
}
