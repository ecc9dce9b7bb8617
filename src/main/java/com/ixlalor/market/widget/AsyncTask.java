package com.ixlalor.market.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The market's own background task: doInBackground runs on a pool thread, onPreExecute,
 * onProgressUpdate, onPostExecute and onCancelled run on the main thread. Each task runs once.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Lifecycle of a task: PENDING until execute, RUNNING until its result was delivered.
     */
    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MarketAsyncTask #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final Executor EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), THREAD_FACTORY);

    private static InternalHandler handler;

    private final FutureTask<Result> future;
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private Params[] params;

    public AsyncTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            public Result call() throws Exception {
                taskInvoked.set(true);
                Result result = doInBackground(params);
                return postResult(result);
            }
        }) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private static Handler getHandler() {
        synchronized (AsyncTask.class) {
            if (handler == null) {
                handler = new InternalHandler();
            }
            return handler;
        }
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        getHandler().obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Result>(this, result)).sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Must be called on the main thread. A task that is running or finished can't be started again.
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        if (status != Status.PENDING) {
            if (status == Status.RUNNING) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            }
            throw new IllegalStateException("Cannot execute task: the task has already been executed "
                    + "(a task can be executed only once)");
        }
        status = Status.RUNNING;
        onPreExecute();
        this.params = params;
        EXECUTOR.execute(future);
        return this;
    }

    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    private static class TaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        @SuppressWarnings("unchecked")
        TaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
