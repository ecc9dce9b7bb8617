package com.oppo.statistics;

import android.content.Context;
import android.util.Log;

import com.oppo.statistics.event.DailyReportChecker;
import com.oppo.statistics.event.EventTracker;
import com.oppo.statistics.event.KeyValueTracker;
import com.oppo.statistics.event.PageTracker;
import com.oppo.statistics.event.RecordSaver;
import com.oppo.statistics.event2.EmptyEvent;
import com.oppo.statistics.event2.MapEvent;
import com.oppo.statistics.event2.MapEventBase;
import com.oppo.statistics.event2.StatEvent;
import com.oppo.statistics.model.ExceptionLog;
import com.oppo.statistics.model.UserAction;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.upload.queue.RecordThread;
import com.oppo.statistics.util.AppIdUtil;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.TimeUtil;

import java.util.Map;

/**
 * 统计SDK对外接口。各方法的调用时机（见宿主的StatsReporter）：
 * init在Activity的onPause、pause在onResume时调用，记录页面访问；
 * recordPage传入登录用户的id，resume在未登录时调用；stop、end在应用启动时调用。
 */
public class EventReporter {

    private static final String TAG = "NearMeStatistics_20151023_001";

    private static final PageTracker pageTracker = new PageTracker();

    private static boolean exceptionHandlerInstalled = false;

    /**
     * 打开或关闭统计日志
     */
    public static void setEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    /**
     * Activity暂停：结束当前页面的访问计时
     */
    public static void init(Context context) {
        pageTracker.onPause(context);
    }

    /**
     * Activity恢复：开始页面访问计时，新会话时记录一次应用启动
     */
    public static void pause(Context context) {
        pageTracker.onResume(context);
    }

    /**
     * 未登录：清除记录中的用户标识
     */
    public static void resume(Context context) {
        SettingsStore.resetSsoid(context);
    }

    /**
     * 已登录：以后的记录带上该用户的标识
     */
    public static void recordPage(Context context, String ssoid) {
        setSsoid(context, ssoid);
    }

    public static void setSsoid(Context context, String ssoid) {
        SettingsStore.setSsoid(context, ssoid);
    }

    /**
     * 应用启动时：记录此后未捕获的异常，再交给原来的处理器
     */
    public static synchronized void stop(Context context) {
        if (exceptionHandlerInstalled) {
            return;
        }
        exceptionHandlerInstalled = true;
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    ExceptionLog log = new ExceptionLog();
                    log.setEventTime(TimeUtil.currentTimeMillis());
                    log.setBody(Log.getStackTraceString(ex));
                    log.setCount(1);
                    log.setAppVersion(AppIdUtil.getAppVersion(appContext));
                    RecordSaver.saveRecord(appContext, log);
                } catch (Exception e) {
                    Logger.exception(TAG, e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * 应用启动时：超过一天未更新配置则安排上传系统信息和更新配置
     */
    public static void end(Context context) {
        DailyReportChecker.checkDailyReport(context);
    }

    /**
     * 记录一次用户行为（按行为id、日期累计次数）
     */
    public static void recordAction(Context context, int actionId) {
        if (actionId <= 0) {
            throw new IllegalArgumentException("action id must be positive: " + actionId);
        }
        String date = TimeUtil.currentTimeString().substring(0, 10);
        RecordThread.submitRecord(context, new UserAction(actionId, date, 1));
    }

    public static void recordEvent(Context context, String eventId, String tag, int count, long duration) {
        EventTracker.recordEvent(context, eventId, tag, count, duration);
    }

    public static void recordMapEvent(Context context, String eventId, Map<String, String> map, long duration) {
        KeyValueTracker.recordKeyValue(context, eventId, map, duration);
    }

    /**
     * 按事件类型记录
     */
    public static void report(Context context, StatEvent event) {
        if (event instanceof MapEvent) {
            EventTracker.recordEvent(context, (MapEvent) event);
        } else if (event instanceof MapEventBase) {
            EventTracker.recordTimedEvent(context, (MapEventBase) event);
        } else if (event instanceof EmptyEvent) {
            EventTracker.recordMapEvent(context, (EmptyEvent) event);
        } else {
            EventTracker.recordEvent(context, event.getName(), event.getCategory(), event.getCount(),
                    event.getTime());
        }
    }
}
