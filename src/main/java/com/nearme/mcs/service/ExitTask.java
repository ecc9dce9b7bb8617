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
        String str = ProtectService.TAG;
        McsLog.noOpDebug();
        Context context = this.context;
        McsUtils.killProcess(Process.myPid());
    }
}
