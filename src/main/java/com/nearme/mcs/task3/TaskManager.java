/*
 * Serial task queue for the MCS service. Each start method builds a Task through TaskFactory,
 * pairs it with a matching handler that carries the shared exit callback, and puts the pair into
 * the pending map without running anything. runNextTask moves the oldest pending pair to the
 * active map and submits it to TaskDispatcher, starting at most one task per call. When a task
 * exits, TaskExitHandler removes it and calls runNextTask again, so queued tasks follow one
 * another. Once both maps are empty, an ExitTask is queued, which resets alarms and stops the
 * service.
 */
package com.nearme.mcs.task3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.service.MCSService;
import com.nearme.mcs.task.Task;
import com.nearme.mcs.task.TaskFactory;
import com.nearme.mcs.task.TaskType;
import com.nearme.mcs.task2.StatisticsReportTask;
import com.nearme.mcs.task2.RecessionStrategyTask;
import com.nearme.mcs.task2.AppInfoReportTask;
import com.nearme.mcs.task2.PullMessageTask;
import com.nearme.mcs.task2.MessageDistributeTask;
import com.nearme.mcs.task2.ExpLogReportTask;
import com.nearme.mcs.util.McsLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 任务管理者,含有两个有序map,一个是待执行任务map,一个是正在执行任务map,其中mPendingTasks的key值为task,value值为对应该task的处理器
 */
@SuppressWarnings({"unchecked"})
public class TaskManager {
    private static TaskManager INSTANCE = null;
    private static final byte[] lock = new byte[0];
    static final String tag = TaskManager.class.getSimpleName();
    // Holds tasks that were submitted but have not yet exited. It is static and package-visible so
    // TaskExitHandler can reach it, and ExitTask reaches mContext the same way.
    static LinkedHashMap mActiveTasks = new LinkedHashMap();
    static Context mContext;
    // Keeps insertion order, so runNextTask takes tasks in the order the start methods added them.
    // Putting a key equal to one already queued replaces its handler but keeps its place.
    private static LinkedHashMap mPendingTasks = new LinkedHashMap();
    private TaskExitCallback exitListener;

    // Stores the application context rather than the caller's. It clears both static maps because
    // they belong to the class, not to an instance.
    private TaskManager(Context context) {
        this.exitListener = new TaskExitHandler(this);
        mContext = context.getApplicationContext();
        mPendingTasks.clear();
        mActiveTasks.clear();
    }

    // Once the instance exists, the context passed on later calls is ignored.
    public static TaskManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (lock) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskManager(context);
                }
            }
        }
        return INSTANCE;
    }

    // Logs which map still holds work and stops MCSService only when both are empty. It locks this
    // manager, the same lock that runNextTask and TaskExitHandler use.
    final synchronized void stopServiceIfIdle() {
        McsLog.noOpInit();
        if (!mPendingTasks.isEmpty()) {
            McsLog.logError(" mcsdev ", "mPendingTasks is not empty!! size:" + mPendingTasks.size());
        }
        if (!mActiveTasks.isEmpty()) {
            McsLog.logError(" mcsdev ", "mActiveTasks is not empty!!size:" + mActiveTasks.size());
        }
        if (mPendingTasks.isEmpty() && mActiveTasks.isEmpty()) {
            McsLog.noOpInit();
            mContext.stopService(new Intent(mContext, MCSService.class));
        }
    }

    public final void startFetchStrategy() {
        TaskFactory.getInstance(mContext);
        Task task = TaskFactory.create(TaskType.FETCH_STRATEGY);
        // The Integer given to setParams depends on the task type: 0 here, 1 for fetching
        // messages, 5 and 6 for the two trackers, and the caller's reqCode for the others.
        task.setParams(mContext, Integer.valueOf(0));
        Object handler = new RecessionStrategyTask(mContext, this.exitListener);
        mPendingTasks.put(task, handler);
    }

    public final void startEventTracker(int reqCode) {
        TaskFactory.getInstance(mContext);
        Task task = TaskFactory.create(TaskType.EVENT_TRACKER);
        task.setParams(mContext, Integer.valueOf(reqCode));
        Object handler = new StatisticsReportTask(mContext, this.exitListener);
        mPendingTasks.put(task, handler);
    }

    // bundle must be non-null. Its reqCode int, or 0 if absent, becomes the task's second
    // parameter, and the whole bundle is passed on as well.
    public final void startNormalRequest(Bundle bundle) {
        TaskFactory.getInstance(mContext);
        Task task = TaskFactory.create(TaskType.NORMAL);
        task.setParams(mContext, Integer.valueOf(bundle.getInt("reqCode")), bundle);
        Object handler = new MessageDistributeTask(mContext, this.exitListener);
        mPendingTasks.put(task, handler);
    }

    public final void startFetchMsg() {
        TaskFactory.getInstance(mContext);
        Task task = TaskFactory.create(TaskType.FETCH_MSG);
        task.setParams(mContext, Integer.valueOf(1));
        Object handler = new PullMessageTask(mContext, this.exitListener);
        mPendingTasks.put(task, handler);
    }

    public final void startAppInfoTracker() {
        McsLog.noOpInit();
        TaskFactory.getInstance(mContext);
        Task task = TaskFactory.create(TaskType.APP_INFO_TRACKER);
        task.setParams(mContext, Integer.valueOf(5));
        Object handler = new AppInfoReportTask(mContext, this.exitListener);
        mPendingTasks.put(task, handler);
    }

    public final void startExpLogTracker() {
        McsLog.noOpInit();
        TaskFactory.getInstance(mContext);
        Task task = TaskFactory.create(TaskType.EXP_LOG_TRACKER);
        task.setParams(mContext, Integer.valueOf(6));
        Object handler = new ExpLogReportTask(mContext, this.exitListener);
        mPendingTasks.put(task, handler);
    }

    // Drops every queued and running entry, then queues, in order, the strategy fetch, the message
    // fetch and a normal request whose bundle carries op type 3 and reqCode 3. Nothing runs until
    // runNextTask is called.
    public final void reset() {
        mPendingTasks.clear();
        mActiveTasks.clear();
        startFetchStrategy();
        startFetchMsg();
        Bundle bundle = new Bundle();
        bundle.putInt("MCSServiceOpType", 3);
        bundle.putInt("reqCode", 3);
        startNormalRequest(bundle);
    }

    public final synchronized void runNextTask() {
        // When both maps are empty, all work is done, so the exit routine is queued instead of a
        // task.
        boolean flag = (mPendingTasks.isEmpty()) && (mActiveTasks.isEmpty());
        if (flag) {
            McsLog.noOpInit();
            PriorityAsyncTask.execute(new ExitTask(this));
        } else {
            Iterator iterator = mPendingTasks.entrySet().iterator();
            // only one pending task is started per call; the next one follows when a task exits
            if (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Task task = (Task) entry.getKey();
                BaseTask handler = (BaseTask) entry.getValue();
                new StringBuilder("execute request:").append(task);
                McsLog.noOpInit();
                // Placed in the active map before submit, so that when the task exits
                // TaskExitHandler finds it there to remove.
                mActiveTasks.put(task, handler);
                mPendingTasks.remove(task);
                TaskDispatcher.getInstance().submit(task, handler);
            }
        }
    }
}
