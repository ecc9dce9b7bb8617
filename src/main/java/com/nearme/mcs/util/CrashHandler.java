/*
 * Process-wide uncaught exception handler kept as a lazily created singleton. init stores the
 * application context and installs this handler, keeping the handler that was there before, so
 * each crash is first recorded by CrashReportTask and then passed on.
 */
package com.nearme.mcs.util;

import android.content.Context;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance;
    private static final byte[] LOCK = new byte[0];
    Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public final void init(Context context) {
        McsLog.noOpDebug();
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Not keeping itself as the previous handler means a second init call cannot make
        // uncaughtException call itself in a loop.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        // runs before the previous handler, which ends the process
        try {
            new CrashReportTask(this, thread, th).run();
        } finally {
            // With no earlier handler, the exception stops here once it has been recorded.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, th);
            }
        }
    }
}
