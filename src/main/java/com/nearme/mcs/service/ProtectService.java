package com.nearme.mcs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.PrefsStore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 推送进程的守护服务。启动时（MonitorInitTask）核对启动者的签名，不符则退出进程（ExitTask）；
 * 带"init_process_monitor"时初始化本地进程监控，然后按策略的pingPeriod（分钟）定时检查宿主并补做未完成的初始化（CheckInitTask）、
 * 在当天剩余ping次数内ping推送服务器，有新消息时拉取（PingTask）。
 */
public class ProtectService extends Service {
    static final String TAG = ProtectService.class.getSimpleName();

    // 进程监控尚未初始化
    boolean pending = true;
    ScheduledExecutorService executor;
    private boolean scheduled = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        McsUtils.init(this);
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        McsLog.noOpInit();
        if (intent == null) {
            executor.execute(new CheckInitTask(this, this));
        } else {
            executor.execute(new MonitorInitTask(this, intent, this));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * 初始化本地进程监控
     */
    void init(int pid, String packageName, String deviceId) {
        ProcessMonitor.init(pid, packageName, deviceId);
    }

    // 启动者带来的签名与本应用的不符时退出进程
    void checkSignature(Intent intent, String signature) {
        if (!signature.equals(intent.getStringExtra("service_signature_key"))) {
            McsLog.logError(TAG, "signature not match, exit");
            executor.execute(new ExitTask(this, this));
        }
    }

    static boolean ping() {
        return ProcessMonitor.ping();
    }

    void onMonitorInitFinished() {
        pending = false;
    }

    // 只排一次定时的检查与ping
    void schedulePeriodicTasks() {
        if (scheduled) {
            return;
        }
        scheduled = true;
        long period = ConfigStore.getPingPeriod();
        executor.scheduleAtFixedRate(new CheckInitTask(this, this), period, period, TimeUnit.MINUTES);
        executor.scheduleAtFixedRate(new PingTask(this), period, period, TimeUnit.MINUTES);
    }

    boolean hasPingTimesLeft() {
        return PrefsStore.getPingTime(this) > 0;
    }
}
