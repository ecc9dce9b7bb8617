/*
 * Uploads an exported log file to the server's log-upload endpoint and parses the server's JSON
 * reply. handleJsMessage logs the incoming message and starts a new thread running an
 * UploadLogRunnable, which gets this task, the message and its receive time. The package-private
 * helpers check for Wi-Fi, validate a log time window, post a file and write progress messages.
 * UploadResult turns the raw response bytes into status and info strings.
 */
package com.nearme.feedback.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.nearme.feedback.config.FeedbackUrls;
import com.nearme.feedback.net.MultipartUploader;
import com.nearme.feedback.util.HeaderUtils;
import com.nearme.feedback.util.SystemUtils;

public class FbUploadLogTask {

    private static String logTag = "feedback_upload";
    private Context context;

    public FbUploadLogTask(Context context) {
        this.context = context;
    }

    /**
     * True only when HeaderUtils reports "wifi", in any letter case; a null network type yields
     * false.
     */
    final boolean isWifiConnected() {
        String networkType = HeaderUtils.getNetworkType(context);
        return networkType != null && "wifi".equalsIgnoreCase(networkType);
    }

    /**
     * Requires both times to be positive and the start to be strictly before the end; start 1000
     * with end 1000 is rejected, and so is the 0 that LogUploadInfo.fromJson stores for a missing
     * time.
     */
    boolean isWithinLogRange(LogUploadInfo uploadInfo) {
        if (uploadInfo == null) {
            return false;
        } else {
            long startTime = uploadInfo.getLogStartTime();
            long endTime = uploadInfo.getLogEndTime();
            return startTime > 0 && endTime > 0 && startTime < endTime;
        }
    }

    /**
     * Returns null when the path is empty or the upload throws; otherwise it returns the
     * uploader's response bytes. The multipart form holds a "fid" field plus a "file" part
     * described by file name, content type and absolute path.
     */
    final byte[] uploadLogFile(String filePath, String fid) {
        byte[] respData = null;
        if (!SystemUtils.isEmpty(filePath)) {
            String url = FeedbackUrls.getUploadLogUrl();
            MultipartUploader uploader = new MultipartUploader(context, url);
            File file = new File(filePath);
            List<String[]> list = new ArrayList<String[]>();
            list.add(new String[]{"fid", fid});
            String[] strs = new String[]{"file", file.getName(), "multipart/form-data", file.getAbsolutePath()};
            uploader.addFormData(list, strs);
            try {
                respData = uploader.upload(HeaderUtils.getRequestHeaders(context));
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("uploadLogFile exception:" + e.getMessage());
            }
        }
        return respData;
    }

    /**
     * Goes both to logcat and to the feedback log queue, so upload progress also shows up in later
     * log exports.
     */
    final void logMessage(String log) {
        Log.i(logTag, log);
        LogWriter.writeLog(log);
    }

    public void handleJsMessage(final String message) {
        logMessage("receive json from js:" + message);
        final long timestamp = System.currentTimeMillis();
        // Each message gets its own thread, so the caller returns immediately instead of waiting
        // on the network upload.
        new Thread(new UploadLogRunnable(this, message, timestamp)).start();
    }

    static class UploadResult {

        private String status;
        private String info;

        /**
         * Returns null for null or empty input, for bytes that are not a JSON object, and for a
         * reply missing "status" or "info", because getString throws JSONException there.
         */
        public static UploadResult fromBytes(byte[] jsonData) {
            if (jsonData != null && jsonData.length > 0) {
                try {
                    String jsonString = new String(jsonData, "UTF-8");
                    JSONObject jo = new JSONObject(jsonString);
                    UploadResult result = new UploadResult();
                    result.status = jo.getString("status");
                    result.info = jo.getString("info");
                    return result;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        public String getStatus() {
            return this.status;
        }

        public String getInfo() {
            return this.info;
        }

        private UploadResult() {

        }
    }
}
