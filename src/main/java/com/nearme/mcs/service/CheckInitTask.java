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
        String str = ProtectService.TAG;
        McsLog.noOpDebug();
        if (McsUtils.isHostApp(this.context)) {
            String str2 = ProtectService.TAG;
            McsLog.noOpDebug();
            Intent intent = new Intent("com.nearme.mcs.process.check.action");
            intent.putExtra("service_signature_key", McsUtils.md5Hex(this.context.getPackageName()));
            intent.setPackage(McsUtils.getCurrentPackageName(this.context));
            if (Build.VERSION.SDK_INT >= 12) {
                intent.setFlags(32);
            }
            this.context.sendBroadcast(intent);
            String str3 = ProtectService.TAG;
            McsLog.noOpError();
            String str4 = ProtectService.TAG;
            new StringBuilder("mNeedInit:").append(this.service.pending);
            McsLog.noOpError();
            if (this.service.pending) {
                try {
                    String str5 = ProtectService.TAG;
                    McsLog.noOpDebug();
                    this.service.init(Process.myPid(), this.context.getPackageName(), DeviceUtils.getDeviceId(this.context));
                    String str6 = ProtectService.TAG;
                    McsLog.noOpDebug();
                } catch (Exception e) {
                    McsUtils.saveExceptionLog(this.context, 3, e);
                } finally {
                    this.service.onMonitorInitFinished();
                }
            }
        } else {
            String str7 = ProtectService.TAG;
            McsLog.noOpDebug();
            Context context = this.context;
            McsUtils.killProcess(Process.myPid());
        }
    }
}
