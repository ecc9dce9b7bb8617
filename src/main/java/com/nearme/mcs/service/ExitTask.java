/*
 * Ends the current process by passing its own pid to McsUtils.killProcess; run never reads the
 * stored service or context.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.os.Process;

import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

final class ExitTask implements Runnable {
    final ProtectService service;
    private Context context;

    public ExitTask(ProtectService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        McsLog.noOpDebug();
        McsUtils.killProcess(Process.myPid());
    }
}
