/*
 * Runs cache maintenance on one background HandlerThread owned by a lazily created singleton.
 * requestCacheSize adds up the lengths of the entries directly inside the temp directory and
 * reports a formatted size. deleteCache removes cache files in one of two modes: it either keeps
 * the last 1000 temp files in comparator order, or moves the whole temp directory aside and
 * empties it. Both methods post a Runnable to a new Handler on the worker's looper, so jobs run
 * one after another off the caller's thread and callbacks fire on the worker. Each delete job
 * clears the singleton and quits the thread when it ends, so the next getInstance builds a new
 * service and thread.
 */
package com.ixlalor.market.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixlalor.market.R;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.CacheFileUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 删除缓存服务
 *
 */
public class CacheFileDeleteService {
    /**
     * Shared instance, set back to null by resetInstance at the end of every delete job.
     */
    private static CacheFileDeleteService instance = null;
    HandlerThread workerThread = null;

    private CacheFileDeleteService() {
        AppLog.logTimestamped("market", "create CacheFileDeleteService");
        // The thread is started here so its looper exists before the first request posts work to
        // it.
        workerThread = new HandlerThread("delete cache file & calculate all file size",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();

    }

    /**
     * Returns the current instance, or creates one together with its worker thread if a delete job
     * has just cleared it.
     */
    public static CacheFileDeleteService getInstance() {
        if (instance == null) {
            instance = new CacheFileDeleteService();
        }
        return instance;
    }

    //当前CacheFileDeleteTask 执行完毕，重置instance，为下次删除做準备
    private void resetInstance() {
        instance = null;
        // quitSafely lets messages already queued run to completion and then stops the looper, so
        // a size request posted just before still runs.
        workerThread.quitSafely();
    }

    public void requestCacheSize(Context context, CacheSizeCallback callback) {
        // getLooper waits until the started thread has prepared its looper and returns null once
        // the thread has died; in that case the request is dropped and the callback never fires.
        if (workerThread.getLooper() != null) {
            Handler mWorkerHandler = new Handler(workerThread.getLooper());
            mWorkerHandler.post(new CacheSizeCalculator(context, callback));
        }

    }

    public void deleteCache(Context context, boolean useStagingDir, DeleteCallback callback) {
        if (workerThread.getLooper() != null) {
            Handler mWorkerHandler = new Handler(workerThread.getLooper());
            mWorkerHandler.post(new CacheDeleteTask(context, useStagingDir, callback));
        }
    }

    /**
     * 回调接口
     */
    public static interface CacheSizeCallback {
        public void onCacheSize(String cacheSize);
    }

    public static interface DeleteCallback {
        public void onDeleteFinished(boolean result);
    }

    class CacheSizeCalculator implements Runnable {

        private CacheSizeCallback callback = null;
        private Context context = null;

        public CacheSizeCalculator(Context context, CacheSizeCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            String cachePath = MarketUtils.getTempDirPath(context);
            File marketCacheFile = new File(cachePath);
            File[] cacheFiles = marketCacheFile.listFiles();
            long cacheSize = 0;
            String cacheSizeInUiStr = "0B";
            // listFiles returns null when the path is not a readable directory; the size stays 0
            // and the no-cache text is reported.
            if (cacheFiles == null) {
                cacheSizeInUiStr = context.getString(R.string.setting_cache_no_cache);
            } else {
                for (File file : cacheFiles) {
                    // Only direct children are counted, and a subdirectory contributes its own
                    // length rather than the size of its contents.
                    cacheSize = cacheSize + file.length();
                }
            }
            cacheSizeInUiStr = MarketUtils.formatFileSize(cacheSize);
            // A missing directory and a directory whose files total zero bytes both end here and
            // show the same no-cache text.
            if (cacheSizeInUiStr.equals("0B")) {
                cacheSizeInUiStr = context.getString(R.string.setting_cache_no_cache);
            }
            if (callback != null) {
                callback.onCacheSize(cacheSizeInUiStr);
            }
        }
    }

    class CacheDeleteTask implements Runnable {

        private boolean useStagingDir = false;
        private DeleteCallback callback = null;
        private Context context = null;
        /**
         * Number of files left in place after sorting: 1000 in normal mode and 0 in staging mode,
         * where everything moved aside is deleted.
         */
        private int keepCount = 1000;
        private File[] files;
        private long startTime;

        public CacheDeleteTask(Context context, boolean useStagingDir, DeleteCallback callback) {
            this.context = context;
            this.useStagingDir = useStagingDir;
            this.callback = callback;
            if (useStagingDir) {
                keepCount = 0;
            }
        }

        public void deleteFiles() {
            AppLog.logTimestamped("market", "delete cachefile run");
            String filePath = null;
            File renameFile = null;
            if (!useStagingDir) {
                files = MarketUtils.listTempFiles(context);
            } else {
                filePath = MarketUtils.getTempDirPath(context);
                // Staging mode renames the temp directory to a sibling with this suffix, recreates
                // an empty temp directory, and reports success before any file is removed.
                String renamePath = filePath + "_willingToDelete";
                MarketUtils.renameIfMissing(filePath, renamePath);
                MarketUtils.ensureDirExists(filePath);
                if (callback != null) {
                    // In staging mode this is the only time the callback fires; both later
                    // callback calls are guarded by !useStagingDir.
                    callback.onDeleteFinished(true);
                }
                renameFile = new File(renamePath);
                if (renameFile.exists()) {
                    files = renameFile.listFiles();
                } else {
                    files = new File[0];
                }
            }
            // Worked example: 1200 temp files with keepCount 1000 give -1000 + 1200 = 200, so
            // files[0] to files[199] are deleted. If the listing is null the count stays at -1000,
            // and the no-delete branch runs.
            int needToDeleteCount = -1 * keepCount;
            if (files != null) {
                // Asks for the legacy merge sort, which does not throw when comparisons disagree,
                // for example when modification times change during the sort. If sorting still
                // throws, the array is used in its current order.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                try {
                    Arrays.sort(files, new CacheFileUtils.CompratorFileByLastModified());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                needToDeleteCount += files.length;
            }
            // Nothing to delete: normal mode reports false, and staging mode tries to remove the
            // renamed directory, which File.delete only does when it is empty.
            if (needToDeleteCount <= 0) {
                AppLog.logTimestamped("market", "no need to delete file:" + needToDeleteCount);
                if (callback != null && !useStagingDir) {
                    callback.onDeleteFinished(false);
                }
                if (useStagingDir) {
                    if (renameFile != null) {
                        renameFile.delete();
                    }
                }
                resetInstance();
            } else {
                for (int i = 0; i < needToDeleteCount; i++) {
                    File file = files[i];
                    if (file.exists()) {
                        // File.delete removes files and empty directories only, so a subdirectory
                        // that still has contents stays in place.
                        file.delete();
                    }
                }
                if (useStagingDir) {
                    if (renameFile != null) {
                        renameFile.delete();
                    }
                }
                AppLog.logTimestamped("market", "deleted file count:" + needToDeleteCount);
                AppLog.logTimestamped("market", "take time:" + (System.currentTimeMillis() - startTime));

                if (callback != null && !useStagingDir) {
                    callback.onDeleteFinished(true);
                }
                // Every path through deleteFiles ends here, so each delete job retires the
                // singleton and its thread.
                resetInstance();
            }
        }

        @Override
        public void run() {
            try {
                // The task name stays registered for the whole run; the finally block unregisters
                // it even if the retry throws.
                SimpleObjectRegistry.getInstance().register("CacheFileDeleteTask");
                startTime = System.currentTimeMillis();
                if (!useStagingDir) {
                    // Normal mode also clears the temp cache store before deleting files; staging
                    // mode skips this step.
                    MarketCacheStore.clearTempCache(context);
                }
                deleteFiles();
            } catch (Exception e) {
                // If anything above throws, including clearTempCache or the first deleteFiles,
                // deleteFiles runs once more with a fresh start time. An exception from that retry
                // propagates after the finally.
                startTime = System.currentTimeMillis();
                deleteFiles();
            } finally {
                SimpleObjectRegistry.getInstance().unregister("CacheFileDeleteTask");
            }
        }
    }

}
