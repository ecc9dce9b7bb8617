/*
 * Reports installed packages to the server in the background: an empty first argument sends the
 * whole list of installed package names, otherwise a single package is sent as added or removed.
 * Requests are serialized with protostuff's runtime schema and posted over HttpURLConnection, and
 * a gzip-encoded reply is unpacked and read as an InstallResponse. The task registers a name built
 * from its two arguments in SimpleObjectRegistry and unregisters that same name when done, whether
 * or not a request was sent. Only a confirmed full-list report stores a timestamp in preferences.
 */
package com.ixlalor.market.task;

import io.protostuff.runtime.RuntimeSchema;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetConfig;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.widget.AsyncTask;
import com.oppo.appstore.common.api.gather.model.AllInstallRequest;
import com.oppo.appstore.common.api.gather.model.InstallResponse;
import com.oppo.appstore.common.api.gather.model.PatchInstallRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class GatherInstallApkTask extends AsyncTask<String, Void, Boolean> {
    Context context;

    public GatherInstallApkTask(Context context) {
        this.context = context;
    }

    /**
     * Pass an empty or null packageName for a full report, or a name plus a status where "ADD"
     * means installed and any other value means removed.
     */
    public static void startGather(Context context, String packageName, String status) {
        GatherInstallApkTask task = new GatherInstallApkTask(context);
        task.execute(packageName, status);
    }

    /**
     * Only AppConfig.allInstalledUrl builds the full list; any other url sends the single-package
     * change. When the builder returns null, nothing is sent but the registry entry is still
     * released in finally.
     */
    private void gatherAndSend(String url, String packageName, String status) {
        HttpURLConnection conn = null;
        try {
            byte[] postData;
            if (url.equals(AppConfig.allInstalledUrl)) {
                postData = buildAllInstallRequest();
            } else {
                postData = buildPatchInstallRequest(packageName, status);
            }
            if (postData != null) {
                conn = NetworkUtils.openConnection(context, url);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestProperty("dataType", "protobuf");
                // getOutputStream already opens the connection, so the later connect call is
                // ignored by HttpURLConnection.
                conn.getOutputStream().write(postData);
                conn.connect();
                int responseCode = conn.getResponseCode();
                AppLog.logTimestamped(GatherInstallApkTask.class.getSimpleName(),
                        "ResponseCode = " +
                                responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    // The request advertises gzip, and the stream is unwrapped only when
                    // Content-Encoding says gzip.
                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                        in = new GZIPInputStream(in);
                    }
                    byte[] byteResult = readStream(in);
                    if (byteResult.length > 0) {
                        InstallResponse response = new InstallResponse();
                        ProtobufIOUtil.mergeFrom(byteResult,
                                response, RuntimeSchema.getSchema(InstallResponse.class));
                        AppLog.logTimestamped(GatherInstallApkTask.class.getSimpleName(),
                                "GatherApk Result = " + response.isResult());
                        // The gather time is recorded only when the server confirms a full-list
                        // report; single-package reports never touch it.
                        if (response.isResult() && url.equals(AppConfig.allInstalledUrl)) {
                            AppPreferences.setGatherAllApkTime(context, System.currentTimeMillis());
                        }
                    } else {
                        AppLog.logTimestamped(GatherInstallApkTask.class.getSimpleName(),
                                "byteResult.length <= 0");
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.getInputStream().close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            // The key must match the one built in gatherInBackground; e.g. packageName "a.b" with
            // status "ADD" gives "GatherInstallApka.bADD".
            SimpleObjectRegistry.getInstance().unregister(
                    "GatherInstallApkTask" + packageName + status);
        }
    }

    /**
     * A non-empty first argument selects the patch url, an empty or null one the full-list url.
     * Expects at least two arguments. When background network access is off, the registration is
     * undone right here because gatherAndSend, whose finally would release it, never runs.
     */
    public Boolean gatherInBackground(String... params) {
        SimpleObjectRegistry.getInstance().register("GatherInstallApkTask" + params[0] + params[1]);
        String url;
        if (!TextUtils.isEmpty(params[0])) {
            url = AppConfig.patchInstalledUrl;
        } else {
            url = AppConfig.allInstalledUrl;
        }
        if (NetConfig.isBgAccessNetWork()) {
            gatherAndSend(url, params[0], params[1]);
        } else {
            SimpleObjectRegistry.getInstance().unregister("GatherInstallApkTask" + params[0] + params[1]);
        }
        return true;
    }

    /**
     * Collects trimmed names of installed packages with a non-null versionName. Returns null when
     * the package list can't be read or nothing qualifies, which makes gatherAndSend skip the
     * request.
     */
    public byte[] buildAllInstallRequest() {
        byte[] data = null;
        byte[] result = null;
        List<PackageInfo> installedApp = null;
        try {
            installedApp = context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (installedApp == null) {
            result = null;
        } else {
            List<String> dataList = new ArrayList<>();
            for (PackageInfo tmp : installedApp) {
                if (tmp != null && tmp.versionName != null) {
                    String packageName = tmp.packageName;
                    dataList.add(packageName.trim());
                }
            }
            if (dataList.size() <= 0) {
                result = null;
            } else {
                AllInstallRequest allInstallRequest = new AllInstallRequest();
                String sPreUnion = NetworkUtils.getAppChannel(context);
                allInstallRequest.setImei(sPreUnion);
                allInstallRequest.setInstalledList(dataList);
                Schema schema = RuntimeSchema.getSchema(AllInstallRequest.class);
                // Initial buffer size is twice the byte length of the request's toString text,
                // with a floor of 1024; e.g. a 300-byte string gives 600, raised to 1024.
                LinkedBuffer buffer = LinkedBuffer.allocate(
                        Math.max(allInstallRequest.toString().getBytes().length << 1, 1024));
                AppLog.logTimestamped(GatherInstallApkTask.class.getSimpleName(),
                        "allInstallRequest = " + allInstallRequest.toString());
                data = ProtobufIOUtil.toByteArray(allInstallRequest, schema, buffer);
                result = data;
            }
        }
        return result;
    }

    /**
     * Reads the stream to its end in 2048-byte chunks; the first write copies nothing because len
     * starts at 0. Returns null if a read throws.
     */
    byte[] readStream(InputStream in) {
        int len = 0;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            while ((len != -1)) {
                out.write(buf, 0, len);
                len = in.read(buf);
            }
            return out.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Status "ADD" puts the package in the install list; any other value puts it in the uninstall
     * list. The buffer is sized the same way as for the full request.
     */
    public byte[] buildPatchInstallRequest(String packageName, String status) {
        PatchInstallRequest patchInstallRequest = new PatchInstallRequest();
        String sPreUnion = NetworkUtils.getAppChannel(context);
        patchInstallRequest.setImei(sPreUnion);
        List<String> packageList = new ArrayList<>();
        packageList.add(packageName);

        if (status.equals("ADD")) {
            patchInstallRequest.setInstallList(packageList);
        } else {
            patchInstallRequest.setUninstallList(packageList);
        }
        Schema schema = RuntimeSchema.getSchema(PatchInstallRequest.class);
        LinkedBuffer buffer = LinkedBuffer
                .allocate(Math.max(patchInstallRequest.toString().getBytes().length << 1, 1024));
        AppLog.logTimestamped(GatherInstallApkTask.class.getSimpleName(),
                "patchInstallRequest = " + patchInstallRequest.toString());
        return ProtobufIOUtil.toByteArray(patchInstallRequest, schema, buffer);
    }

    @Override
    public Boolean doInBackground(String[] params) {
        return gatherInBackground(params);
    }
}
