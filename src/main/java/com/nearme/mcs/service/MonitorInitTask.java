/*
 * Runs when the protect service handles its start intent. It passes the intent and the MD5 hex of
 * the package name to checkSignature, may initialize the process monitor, and always ends by
 * asking the service to schedule its periodic tasks.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.nearme.mcs.util.DeviceUtils;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

final class MonitorInitTask implements Runnable {
    final ProtectService service;
    private Intent intent;
    private Context context;

    public MonitorInitTask(ProtectService service, Intent intent, Context context) {
        this.service = service;
        this.intent = intent;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        McsLog.noOpDebug();
        String buildSignature = McsUtils.md5Hex(this.context.getPackageName());
        this.service.checkSignature(this.intent, buildSignature);
        new StringBuilder("protect service pid:").append(Process.myPid());
        McsLog.noOpDebug();
        // Init runs only when the intent carries init_process_monitor set to true and the
        // DeviceUtils version check returns false; a missing extra counts as false.
        if (this.intent.hasExtra("init_process_monitor") && this.intent.getBooleanExtra("init_process_monitor", false) && !DeviceUtils.isColorOSThree()) {
            try {
                McsLog.noOpDebug();
                this.service.init(Process.myPid(), this.service.getPackageName(), DeviceUtils.getDeviceId(this.context));
                McsLog.noOpDebug();
            } catch (Exception e) {
                McsUtils.saveExceptionLog(this.context, 3, e);
            } finally {
                this.service.onMonitorInitFinished();
            }
        }
        // Reached whether or not init ran or threw, since the catch swallows init errors.
        this.service.schedulePeriodicTasks();
    }
}
