/*
 * Stand-in for the NearMe common library's task executor (com.nearme.common.task.PriorityAsyncTask),
 * which the push SDK (com.nearme.mcs) calls. Only the member the SDK calls: execute(Runnable), which
 * runs the task on a small background pool.
 */
package com.nearme.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PriorityAsyncTask {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private PriorityAsyncTask() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
