package com.nearme.mcs.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.nearme.mcs.task3.TaskManager;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

/**
 * MCS后台服务。不带操作类型启动时（McsUtils.startBackgroundTask、restartService），除非另有SDK版本不低于本应用的宿主，本应用成为宿主，
 * 重新排入策略请求、消息拉取与消息分发；带"MCSServiceOpType"启动时（定时与联网事件）只排入对应的任务：
 * 0拉取策略，1拉取消息，2上报统计，3向应用分发消息（"reqCode"为消息的请求码），5上报应用信息，6上报异常日志。
 * 任务依次执行，全部结束后TaskManager保存定时并停止本服务。
 */
public class MCSService extends Service {
    static final String TAG = MCSService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        McsUtils.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int opType = intent == null ? -1 : intent.getIntExtra("MCSServiceOpType", -1);
        new StringBuilder("onStartCommand opType:").append(opType);
        McsLog.noOpInit();
        TaskManager taskManager = TaskManager.getInstance(this);
        if (opType == -1) {
            String packageName = McsUtils.getCurrentPackageName(this);
            // Another installed app whose SDK is the same or newer stays host and runs its own service.
            if (!McsUtils.isHostApp(this) && McsUtils.isMcsSupported(this, ConfigStore.getHostPkgName())
                    && ConfigStore.getHostSDKVersion() >= McsUtils.getMcsSdkVersion(this, packageName)) {
                McsUtils.restartService(this);
                stopSelf(startId);
                return START_NOT_STICKY;
            }
            ConfigStore.setHostPkgName(packageName);
            ConfigStore.setHostSDKVersionCode(McsUtils.getMcsSdkVersion(this, packageName));
            McsUtils.setAppInfoActivated(this, packageName, true);
            taskManager.reset();
        } else if (!McsUtils.isHostApp(this)) {
            McsLog.logError(TAG, "not host app, ignore opType:" + opType);
            stopSelf(startId);
            return START_NOT_STICKY;
        } else {
            int reqCode = intent.getIntExtra("reqCode", 0);
            switch (opType) {
            case 0:
                taskManager.startFetchStrategy();
                break;
            case 1:
                taskManager.startFetchMsg();
                break;
            case 2:
                taskManager.startEventTracker(reqCode);
                break;
            case 3:
                Bundle bundle = intent.getExtras();
                taskManager.startNormalRequest(bundle);
                break;
            case 5:
                taskManager.startAppInfoTracker();
                break;
            case 6:
                taskManager.startExpLogTracker();
                break;
            default:
                McsLog.logError(TAG, "unknown opType:" + opType);
                break;
            }
        }
        taskManager.runNextTask();
        return START_NOT_STICKY;
    }
}
