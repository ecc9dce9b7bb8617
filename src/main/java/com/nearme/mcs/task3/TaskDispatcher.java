/*
 * Process-wide singleton that numbers each submitted task and hands it, wrapped in a TaskRunnable,
 * to PriorityAsyncTask for background execution.
 */
package com.nearme.mcs.task3;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.task.Task;
import com.nearme.mcs.util.McsLog;

/**
 * 任务分发调度器类.
 */
public class TaskDispatcher {
    private static byte[] lock = new byte[0];
    private static TaskDispatcher instance;
    private int requestCounter = 0;

    private TaskDispatcher() {
    }

    /**
     * Creates the instance lazily, checking once outside and once inside the lock so that only the
     * first callers contend for it.
     */
    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the id just assigned. Ids start at 1 and go up by one per submit, so the third
     * submission gets 3. The id is set before execute so the runnable has it when it runs.
     */
    public final int submit(Task task, BaseTask baseTask) {
        TaskDispatcher.class.getSimpleName();
        McsLog.noOpInit();
        this.requestCounter += 1;
        TaskRunnable worker = new TaskRunnable(task, baseTask);
        worker.requestId = this.requestCounter;
        PriorityAsyncTask.execute(worker);
        return worker.requestId;
    }
}
