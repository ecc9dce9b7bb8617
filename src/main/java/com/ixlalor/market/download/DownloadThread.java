package com.ixlalor.market.download;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * One download task: a thread that fetches the file (or its patch) of one DownloadInfo into
 * path/fileName, resuming from the bytes already on disk, and reports every step to the
 * DownloadListener (the DownloadService). After stopDownload only onSuccess is reported, telling
 * the service the transfer has stopped; the service has already set any other state.
 */
public class DownloadThread extends Thread {
    /**
     * Failure flags passed to onFinish: 1 no network, 2 transfer failure, 3 no space left.
     */
    static final int FLAG_NO_NETWORK = 1;
    static final int FLAG_TRANSFER_FAILED = 2;
    static final int FLAG_NO_SPACE = 3;
    /**
     * Codes passed to onError when the finished file is unusable.
     */
    static final int ERROR_MD5 = 1;
    static final int ERROR_HEADER_MD5 = 2;
    static final int ERROR_PATCH = 3;
    static final int ERROR_HTTP = 4;

    final Context context;
    final DownloadInfo info;
    final DownloadListener listener;
    final int versionCode;
    final boolean checkHeader;
    final boolean resumed;
    final LogQueue logQueue;
    boolean automatic;
    private volatile boolean stopped = false;
    private volatile HttpURLConnection connection;
    // RequestLauncher's tasks hold their callbacks weakly, so the task keeps the ones it hands over.
    private NoOpResultCallback urlCallback;
    // A report's answer may come after the task has ended, so its callback is kept by product until then.
    static final Map<Long, NoOpResultCallback> reportCallbacks = new ConcurrentHashMap<>();

    public DownloadThread(Context context, DownloadInfo info, DownloadListener listener, int versionCode,
            boolean checkHeader, boolean resumed, LogQueue logQueue, boolean automatic) {
        super("Download-" + info.pid);
        this.context = context;
        this.info = info;
        this.listener = listener;
        this.versionCode = versionCode;
        this.checkHeader = checkHeader;
        this.resumed = resumed;
        this.logQueue = logQueue;
        this.automatic = automatic;
    }

    public DownloadInfo getDownloadInfo() {
        return info;
    }

    public void markAutomatic() {
        automatic = true;
    }

    /**
     * Ends the transfer at the next read and reports it through onSuccess; the partial file stays
     * for a later resume.
     */
    public void stopDownload() {
        stopped = true;
        HttpURLConnection con = connection;
        if (con != null) {
            try {
                con.disconnect();
            } catch (Exception e) {
            }
        }
        interrupt();
    }

    private void log(String text) {
        AppLog.logTimestamped("DOWNLOAD", info.pid + " " + text);
        if (logQueue != null) {
            logQueue.enqueue("downloadTime:" + System.currentTimeMillis() + ",pId:" + info.pid + "," + text + "\n");
        }
    }

    @Override
    public void run() {
        new TaskStatusThread(context, info, resumed).start();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            listener.onFinish(info.pid, true, FLAG_NO_NETWORK);
            return;
        }
        // A task without a file URL asks the server for it first (request 37).
        if (TextUtils.isEmpty(info.url) && !fetchDownloadUrl()) {
            if (!stopped) {
                listener.onRetry(info.pid);
            }
            return;
        }
        boolean patch = PatchHelper.isPatchReady(info);
        reportDownload(patch);
        File dir = new File(info.path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = patch ? new File(info.path, info.pid + ".patch") : new File(info.path, info.fileName);
        if (!(patch && info.patchStatus == 2)) {
            if (!transfer(patch ? info.patchUrl : info.url, target)) {
                return;
            }
        }
        if (patch) {
            info.patchStatus = 2;
            info.patchFilePath = target.getAbsolutePath();
            info.patchFileModified = target.lastModified();
            if (!mergePatch()) {
                return;
            }
        }
        File file = new File(info.path, info.fileName);
        if (!TextUtils.isEmpty(info.md5)) {
            String md5 = MarketUtils.computeFileMd5(file);
            if (md5 != null && !md5.equalsIgnoreCase(info.md5)) {
                log("md5 mismatch");
                if (patch) {
                    // A merged file that is not the published one falls back to the full file.
                    info.patchUrl = "";
                    info.patchStatus = 0;
                }
                listener.onError(info.pid, ERROR_MD5);
                return;
            }
        }
        if (checkHeader && !TextUtils.isEmpty(info.headerMd5)) {
            // The header MD5 covers the first 8 KB of the file.
            String headerMd5 = MarketUtils.computePartialMd5(file);
            if (headerMd5 != null && !headerMd5.equalsIgnoreCase(info.headerMd5)) {
                log("header md5 mismatch");
                listener.onError(info.pid, ERROR_HEADER_MD5);
                return;
            }
            info.headerFlag = 1;
        }
        info.currentSize = file.length();
        log("finished size:" + info.currentSize);
        if (!stopped) {
            listener.onUpdate(info);
        }
    }

    /**
     * Outer products report the download through their own request once per task; the flag
     * set by the callbacks keeps a resumed task from reporting again.
     */
    private void reportDownload(boolean patch) {
        if ("2".equals(info.sourceFrom) && !"1".equals(info.getRemarkString("has_get_download_info", "0"))) {
            NoOpResultCallback reportCallback = patch ? new PatchDownloadReportCallback(this)
                    : resumed ? new ResumedDownloadReportCallback(this) : new NewDownloadReportCallback(this);
            reportCallbacks.put(info.pid, reportCallback);
            new DownloadReportThread(context, info, reportCallback).start();
        }
    }

    /**
     * Asks the server for the task's file URL and waits up to 30 seconds for the answer.
     */
    private boolean fetchDownloadUrl() {
        listener.onResume(info.pid);
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] got = new boolean[1];
        RequestSender.sendContextIdPayload(urlCallback = new NoOpResultCallback() {
            @Override
            public void clientDidGetResultObject(Object result, int requestCode) {
                if (result instanceof DownloadStatusInfo && !TextUtils.isEmpty(((DownloadStatusInfo) result).fileUrl)) {
                    DownloadStatusInfo status = (DownloadStatusInfo) result;
                    synchronized (info) {
                        info.url = status.fileUrl;
                        if (!TextUtils.isEmpty(status.subUrl)) {
                            info.subUrl = status.subUrl;
                        }
                        info.newUrlFlag++;
                        info.putRemarkValue("has_get_download_info", "1");
                        MarketCacheStore.updateDownload(context, info);
                    }
                    got[0] = true;
                }
                latch.countDown();
            }

            @Override
            public void clientDidFailWithError(int errorReason, int errorCode, String errorMsg,
                    com.ixlalor.market.model.GenericRecord requestInfoRecord) {
                latch.countDown();
            }
        }, context, info.pid, UserCenterHelper.getUserAccount(context, null), NetworkUtils.getAppChannel(context),
                info.getSourceCode(), info.getKeyWord(), info.getPosition(), info.getSourceIndex(), info.nodePath,
                info.categoryId);
        try {
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
        if (got[0]) {
            listener.onDelete(info.pid);
        }
        return got[0] && !stopped;
    }

    /**
     * Fetches url into target, continuing after the bytes already there when the task resumes.
     * Returns true when the whole file is on disk; every other outcome is reported here.
     */
    private boolean transfer(String url, File target) {
        long offset = 0;
        if (resumed && target.exists()) {
            offset = target.length();
        } else if (target.exists()) {
            target.delete();
        }
        DownloadFile out = null;
        InputStream in = null;
        try {
            HttpURLConnection con = NetworkUtils.openConnectionWithMd5(context, url, checkHeader, false);
            connection = con;
            if (offset > 0) {
                con.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = con.getResponseCode();
            if (code == 200) {
                // The server sent the whole file, so any partial file is started over.
                if (offset > 0) {
                    target.delete();
                }
                offset = 0;
            } else if (code != 206) {
                log("http " + code);
                if (!stopped) {
                    listener.onError(info.pid, ERROR_HTTP);
                }
                return false;
            }
            long length = con.getContentLength();
            if (length > 0) {
                info.setSize(offset + length);
            }
            info.currentSize = offset;
            info.status = 0;
            MarketCacheStore.updateDownload(context, info);
            listener.onCancel(info.pid);
            out = new DownloadFile(target.getAbsolutePath(), offset);
            in = con.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            long lastTime = System.currentTimeMillis();
            long lastSize = info.currentSize;
            while (!stopped && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                info.currentSize += count;
                long now = System.currentTimeMillis();
                if (now - lastTime >= 1000) {
                    info.speedText = ((info.currentSize - lastSize) * 1000 / (now - lastTime) / 1024) + "K/S";
                    lastTime = now;
                    lastSize = info.currentSize;
                    listener.onProgress(info.pid, info.currentSize);
                    listener.onPause(info.pid);
                    listener.onInstall(info.pid);
                }
            }
            if (stopped) {
                listener.onSuccess(info.pid);
                return false;
            }
            listener.onProgress(info.pid, info.currentSize);
            return true;
        } catch (IOException e) {
            if (stopped) {
                listener.onSuccess(info.pid);
                return false;
            }
            log("transfer failed: " + e);
            int flag;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                flag = FLAG_NO_NETWORK;
            } else if (target.getParentFile() != null && target.getParentFile().getUsableSpace() < info.getEffectiveSize() - info.currentSize) {
                flag = FLAG_NO_SPACE;
            } else {
                flag = FLAG_TRANSFER_FAILED;
            }
            listener.onFinish(info.pid, true, flag);
            return false;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            HttpURLConnection con = connection;
            connection = null;
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Merges the downloaded patch with the installed APK, once more if the first merge fails.
     */
    private boolean mergePatch() {
        listener.onWait(info.pid);
        Object[] result = runPatch(new FutureTask<Object[]>(new PatchOneTask(this)));
        if (result == null || result[1] == null) {
            // The first merge threw or produced nothing, so the second merge is tried.
            result = runPatch(new FutureTask<Object[]>(new PatchTwoTask(this)));
        }
        if (result == null || result[1] == null) {
            log("patch failed");
            // A failed merge falls back to the full file on the service's retry.
            info.patchUrl = "";
            info.patchStatus = 0;
            listener.onError(info.pid, ERROR_PATCH);
            return false;
        }
        return !stopped;
    }

    private Object[] runPatch(FutureTask<Object[]> task) {
        try {
            task.run();
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
