/*
 * Runs on the service's worker thread to decide whether this process should keep going. In the
 * host app it broadcasts a process-check intent carrying the MD5 hex of its package name, then, if
 * the service still has init pending, calls init with the current pid, package name and device id.
 * In any other app it kills its own process. onMonitorInitFinished runs after init whether init
 * succeeds or throws.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.nearme.mcs.util.DeviceUtils;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

final class CheckInitTask implements Runnable {
    final ProtectService service;
    private Context context;

    public CheckInitTask(ProtectService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        McsLog.noOpDebug();
        if (McsUtils.isHostApp(this.context)) {
            McsLog.noOpDebug();
            Intent intent = new Intent("com.nearme.mcs.process.check.action");
            intent.putExtra("service_signature_key", McsUtils.md5Hex(this.context.getPackageName()));
            intent.setPackage(McsUtils.getCurrentPackageName(this.context));
            // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12, so it is set only there; it
            // lets the broadcast reach packages in the stopped state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            this.context.sendBroadcast(intent);
            McsLog.noOpError();
            new StringBuilder("mNeedInit:").append(this.service.pending);
            McsLog.noOpError();
            if (this.service.pending) {
                try {
                    McsLog.noOpDebug();
                    this.service.init(Process.myPid(), this.context.getPackageName(), DeviceUtils.getDeviceId(this.context));
                    McsLog.noOpDebug();
                } catch (Exception e) {
                    // A failed init is saved with type 3 and does not stop onMonitorInitFinished
                    // below.
                    McsUtils.saveExceptionLog(this.context, 3, e);
                } finally {
                    this.service.onMonitorInitFinished();
                }
            }
        } else {
            McsLog.noOpDebug();
            McsUtils.killProcess(Process.myPid());
        }
    }
}
