package com.nearme.mcs.task;

import android.content.Context;

/**
 * 任务工厂
 */
public final class TaskFactory {
    private static TaskFactory instance;
    private static Context context;

    private TaskFactory() {
    }

    public static synchronized TaskFactory getInstance(Context ctx) {
        if (instance == null) {
            instance = new TaskFactory();
        }
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        return instance;
    }

    public static Task create(TaskType type) {
        Task task = new Task(type);
        task.context = context;
        return task;
    }
}
