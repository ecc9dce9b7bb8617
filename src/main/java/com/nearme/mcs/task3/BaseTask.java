/*
 * Abstract handler paired with each queued Task. It keeps the context and the exit callback that
 * TaskRunnable calls after onFailure, so TaskManager can start the next task.
 */
package com.nearme.mcs.task3;

import android.content.Context;

public abstract class BaseTask {
    public static int runningCount = 0;
    public Context context;
    public TaskExitCallback listener;

    public BaseTask(Context context, TaskExitCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void execute(Object obj, int requestId);

    public abstract void onFailure();

    public abstract void prepare();
}
