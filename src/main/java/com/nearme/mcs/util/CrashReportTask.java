/*
 * Records one uncaught exception for CrashHandler: it logs it with a description of the crashed
 * thread and stores it through saveExceptionLog with type 2.
 */
package com.nearme.mcs.util;

import android.util.Log;

final class CrashReportTask implements Runnable {
    final CrashHandler owner;
    private Thread thread;
    private Throwable throwable;

    public CrashReportTask(CrashHandler owner, Thread thread, Throwable throwable) {
        this.owner = owner;
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String pkgName = McsUtils.getCurrentPackageName(this.owner.context);
        String threadInfo = "";
        // The thread description stays empty when no thread was passed.
        if (this.thread != null) {
            threadInfo = McsUtils.describeThread(this.thread);
        }
        if (this.throwable != null) {
            Log.e(CrashHandler.TAG, "mcs crash:" + threadInfo, this.throwable);
            McsUtils.saveExceptionLog(this.owner.context, 2, this.throwable);
        } else {
            Log.e(CrashHandler.TAG, "pkgName: " + pkgName + " crashed but throwable is null." + threadInfo);
            McsUtils.storeExpLog(this.owner.context, 2, "crashed but throwable is null.", "\tjava.lang.RuntimeException:crashed but throwable is null.");
        }
    }
}
