/*
 * Periodic ping job for the protect service. In the host app it pings only when external storage
 * is mounted, the service has pings left and a network is connected. A successful ping requests a
 * message sync and lowers the stored ping count by one. Outside the host app it shuts down the
 * service's executor instead.
 */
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
        McsLog.noOpDebug();
        if (McsUtils.isHostApp(this.service)) {
            McsLog.noOpDebug();
            if (FileUtil.isExternalStorageMounted() && this.service.hasPingTimesLeft()
                    && McsUtils.isNetworkConnected(this.service)) {
                McsLog.noOpError();
                boolean pingSuccess = false;
                // A thrown exception is logged and saved with type 4, then handled like a failed
                // ping, so the stored count stays as it was.
                try {
                    McsLog.noOpDebug();
                    pingSuccess = ProtectService.ping();
                    McsLog.noOpDebug();
                    McsLog.noOpError();
                } catch (Exception e) {
                    McsLog.logErrorWithThrowable(ProtectService.TAG, "ping error:", e);
                    McsUtils.saveExceptionLog(this.service, 4, e);
                }
                if (pingSuccess) {
                    McsLog.noOpError();
                    McsUtils.requestSyncMessage(this.service, 1);
                    // count down the remaining pings, never below zero
                    int pingTime = PrefsStore.getPingTime(this.service) - 1;
                    PrefsStore.setPingTime(this.service, pingTime < 0 ? 0 : pingTime);
                } else {
                    McsLog.noOpError();
                }
            }
        } else {
            McsLog.noOpDebug();
            this.service.executor.shutdown();
        }
    }
}
