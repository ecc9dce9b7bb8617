/*
 * Worker that TaskDispatcher hands to PriorityAsyncTask. If the Task allows execution, it runs it
 * and passes the result, the request id and the handler to the task's onResponse; otherwise it
 * calls the handler's onFailure and reports the exit so TaskManager can move on.
 */
package com.nearme.mcs.task3;

import com.nearme.mcs.task.Task;
import com.nearme.mcs.util.McsLog;

/**
 * 任务真正执行类
 */
@SuppressWarnings({"unchecked"})
public class TaskRunnable implements Runnable {

    private static final String tag = TaskRunnable.class.getSimpleName();
    // Set by TaskDispatcher before execution; it stays 0 until then.
    public int requestId = 0;
    private Task task;
    private BaseTask baseTask;

    public TaskRunnable(Task task, BaseTask baseTask) {
        this.task = task;
        this.baseTask = baseTask;
    }

    @Override
    public void run() {
        TaskRunnable.class.getSimpleName();
        McsLog.noOpInit();
        // A null task only logs; neither onFailure nor the exit callback is called.
        if (task != null) {
            if (task.canExecute()) {
                McsLog.noOpInit();
                Object result = task.execute();

                // This path does not call the exit callback itself.
                task.onResponse(result, requestId, baseTask);
            } else {
                McsLog.noOpInit();
                // A refused task gets onFailure first, then the exit callback, which removes it
                // from the active map and starts the next task.
                baseTask.onFailure();
                if (baseTask.listener != null) {
                    this.baseTask.listener.onTaskExit(task);
                }
            }
        } else {
            McsLog.noOpInit();
        }
    }
}
