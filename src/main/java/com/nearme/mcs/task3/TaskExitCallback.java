package com.nearme.mcs.task3;

import com.nearme.mcs.task.Task;

/**
 * Told when a task has finished, so the TaskManager queue can move on.
 */
public interface TaskExitCallback {
    void onTaskExit(Task task);
}
