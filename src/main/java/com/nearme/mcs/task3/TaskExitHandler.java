/*
 * Exit callback given to every handler TaskManager creates. Under the manager's lock, it drops the
 * finished task from the active map and calls runNextTask, which starts the next pending task or
 * queues ExitTask.
 */
package com.nearme.mcs.task3;

import com.nearme.mcs.task.Task;
import com.nearme.mcs.util.McsLog;

final class TaskExitHandler implements TaskExitCallback {
    final TaskManager manager;

    TaskExitHandler(TaskManager manager) {
        this.manager = manager;
    }

    public final void onTaskExit(Task task) {
        new StringBuilder("exitTask request:").append(task);
        McsLog.noOpInit();
        synchronized (this.manager) {
            if (TaskManager.mActiveTasks != null) {
                TaskManager.mActiveTasks.remove(task);
            }

            this.manager.runNextTask();
        }
    }
}
