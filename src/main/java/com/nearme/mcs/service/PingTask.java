package com.nearme.mcs.service;

import com.nearme.mcs.util.FileUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.PrefsStore;

final class PingTask implements Runnable {
    final ProtectService service;

    PingTask(ProtectService service) {
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = ProtectService.TAG;
        McsLog.noOpDebug();
        if (McsUtils.isHostApp(this.service)) {
            String str2 = ProtectService.TAG;
            McsLog.noOpDebug();
            if (FileUtil.isExternalStorageMounted() && this.service.hasPingTimesLeft()
                    && McsUtils.isNetworkConnected(this.service)) {
                String str4 = ProtectService.TAG;
                McsLog.noOpError();
                boolean pingSuccess = false;
                try {
                    String str5 = ProtectService.TAG;
                    McsLog.noOpDebug();
                    pingSuccess = ProtectService.ping();
                    String str6 = ProtectService.TAG;
                    McsLog.noOpDebug();
                    String str7 = ProtectService.TAG;
                    McsLog.noOpError();
                } catch (Exception e) {
                    String str8 = ProtectService.TAG;
                    McsLog.logErrorWithThrowable(str8, "ping error:", e);
                    McsUtils.saveExceptionLog(this.service, 4, e);
                }
                if (pingSuccess) {
                    String str9 = ProtectService.TAG;
                    McsLog.noOpError();
                    McsUtils.requestSyncMessage(this.service, 1);
                    // count down the remaining pings, never below zero
                    int pingTime = PrefsStore.getPingTime(this.service) - 1;
                    PrefsStore.setPingTime(this.service, pingTime < 0 ? 0 : pingTime);
                } else {
                    String str10 = ProtectService.TAG;
                    McsLog.noOpError();
                }
            }
        } else {
            String str3 = ProtectService.TAG;
            McsLog.noOpDebug();
            this.service.executor.shutdown();
        }
    }
}
