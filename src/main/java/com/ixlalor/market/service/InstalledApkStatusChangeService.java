/*
 * Checks one package, named in the incoming intent, for an available upgrade and records the
 * answer in the market's download table. onHandleIntent first stores the application context in
 * the context field. buildUpgradeRequest, findPackageInfo and updateUpgradeList all read that
 * field, so they only work after it is set. Control passes from handlePackageChange to
 * findPackageInfo and then to sendUpgradeCheck. sendUpgradeCheck serializes a CheckUpgradeRequest,
 * posts it and parses the reply into AppDownloadItems, then hands them to updateUpgradeList.
 * updateUpgradeList inserts or updates the provider row, refreshes RecordDao's cache and announces
 * the change.
 */
package com.ixlalor.market.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.request.CheckUpgradeRequest;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.request.http.AppHttpPost;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.RecordDao;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetConfig;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Checks whether an update is available for a package whose install status changed.
 */
public class InstalledApkStatusChangeService extends IntentService {
    /**
     * Assigned at the start of each onHandleIntent call and null before the first one.
     */
    private Context context;
    public InstalledApkStatusChangeService() {
        super("InstalledApkStatusChangeService");
    }

    private void sendUpgradeCheck(PackageInfo packageInfo) {
        if (!NetConfig.isBgAccessNetWork()) {
            return;
        }
        DefaultHttpClient httpClient = NetworkUtils.createHttpClient(10000, 10000);
        String url = AppConfig.checkUpgradeUrl;
        HttpResponse response = null;
        try {
            // A null packageInfo still yields a request, just one carrying no product item.
            byte[] requestBody = buildUpgradeRequest(packageInfo);
            HttpPost request = new AppHttpPost(url);
            request.addHeader("Content-Type", "application/octet-stream");
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(requestBody);
            request.setEntity(byteArrayEntity);

            response = httpClient.execute(request);
            if (response != null) {
                List<AppDownloadItem> items = null;
                // Only status 200 is parsed. Any other status leaves items null, and
                // updateUpgradeList then records nothing.
                if (response.getStatusLine().getStatusCode() == 200) {
                    try {
                        items = ResponseParser.parseUpgradeProducts(readResponseBytes(response.getEntity()));
                        // Items whose progress equals 2 are dropped before the list is recorded.
                        for (Iterator<AppDownloadItem> i = items.iterator(); i.hasNext(); ) {
                            AppDownloadItem upgradeItem = i.next();
                            if (upgradeItem.progress == 2) {
                                i.remove();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        items = null;
                    }

                }

                updateUpgradeList(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including failures, so the client's connection manager is
            // always shut down; errors from the shutdown itself are only printed.
            try {
                if (httpClient != null && httpClient.getConnectionManager() != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes no request when FeatureFlags reports the feature unavailable. If the auto-update
     * preference is also off, the process is then asked to quit after a delay through
     * MarketUtils.quitProcessDelayed.
     */
    public void handlePackageChange(String packageName) {
        if (!FeatureFlags.isFeatureAvailable(OPPOMarketApplication.appContext)) {
            boolean isWifiUpdateEnabled = AppPreferences.isWifiAutoUpdateEnabled(InstalledApkStatusChangeService.this);
            if (!isWifiUpdateEnabled) {
                MarketUtils.quitProcessDelayed(getApplicationContext(), "InstalledApkStatusChangeService: 不允许后台访问网络，并且已关闭自动更新功能");
            }
            return;
        }

        // An uninstalled or unknown package gives null here, and sendUpgradeCheck still sends a
        // request, with no product entry.
        PackageInfo apkItem = findPackageInfo(packageName);
        sendUpgradeCheck(apkItem);
    }

    /**
     * Fills device fields from preferences and helpers: the channel from NetworkUtils goes in the
     * imei field, plus OS version, screen size and mobile name. At most one product item is added,
     * built from packageInfo's name, version code and cached MD5. The result is the built
     * request's serialized bytes.
     */
    public byte[] buildUpgradeRequest(PackageInfo packageInfo) {
        HashMap<String, String> md5Map =  MarketCacheStore.getMd5Map(context);
        String screenSize = AppPreferences.getScreenSize(context);
        int os = AppPreferences.getOsVersion(context);
        String userId = UserCenterHelper.fetchUserId(context);
        String mobile = AppPreferences.getMobileName(context);

        CheckUpgradeRequest.Builder builder = new CheckUpgradeRequest.Builder();
        builder.compress(1);
        builder.imei(NetworkUtils.getAppChannel(context));
        builder.os(os);
        builder.screenSize(screenSize);
        // A userId matching AppConfig.integerPattern is parsed with Integer.parseInt and sent as a
        // numeric id; any other value is sent as a user token.
        if (AppConfig.integerPattern.matcher(userId).matches()) {
            builder.userId(Integer.parseInt(userId));
        } else {
            builder.userToken(userId);
        }

        builder.mobile(mobile);
        // A missing package, or one with a null versionName, adds no product, and productList
        // stays as the builder left it.
        if (packageInfo == null || packageInfo.versionName == null) {
        } else {
            PublishProductItem.Builder productBuilder = new PublishProductItem.Builder();
                /* Fill product item */
            productBuilder.packageName(packageInfo.packageName);
            productBuilder.apkVers(packageInfo.versionCode);

            // A package with no cached MD5 is sent with an empty string rather than no value, and
            // the log line below is skipped.
            String md5 = md5Map.get(packageInfo.packageName);
            if (TextUtils.isEmpty(md5)) {
                md5 = "";
            }
            productBuilder.checkMd5(md5);
            // The list is created on first use before the single product item is appended.
            if (builder.productList == null) {
                builder.productList = new ArrayList<PublishProductItem>();
            }
            builder.productList.add(productBuilder.build());

            if (!TextUtils.isEmpty(md5)) {
                AppLog.logTimestamped("market", "CHECK UPGRADE MD5:" + packageInfo.packageName + "===" + md5);
            }
        }
        return builder.build().toByteArray();
    }

    /**
     * Copies the entity's content stream into memory in 2048-byte chunks until read returns -1.
     * Any exception returns null instead of partial bytes.
     */
    byte[] readResponseBytes(HttpEntity entity) {
        try {
            int read = 0;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer1 = new byte[2048];
            InputStream stream = entity.getContent();
            while (true) {
                read = stream.read(buffer1);
                if (read == -1) {
                    break;
                }
                output.write(buffer1, 0, read);
            }
            return output.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans every installed package for an exact name match. A null or empty name, a
     * PackageManager failure, or no match each return null.
     */
    public PackageInfo findPackageInfo(String packageName) {
        if (packageName == null || packageName.equals("")) {
            return null;
        } else {
            List<PackageInfo> infos = null;
            try {
                infos = context.getPackageManager().getInstalledPackages(0);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            for (PackageInfo info : infos) {
                if (info.packageName.equals(packageName)) {
                    return info;
                }
            }

            return null;
        }
    }

    /**
     * Only the first item of a non-empty list is used. A null or empty list writes nothing, sends
     * no broadcast and updates no badge.
     */
    private void updateUpgradeList(List<AppDownloadItem> items) {
        try {
            if (items != null) {
                if (items.size() > 0) {
                    ContentResolver resolver = context.getContentResolver();
                    AppDownloadItem item = items.get(0);
                    DownloadInfo download = MarketCacheStore.getDownload(context, item.packageName);
                    ContentValues values = item.toContentValues(context, download);
                    // With no download record, the item first records its local version code, and
                    // then a row is inserted with status 5.
                    if (download == null) {
                        /* insert download information */
                        item.putLocalVersionCode(context);
                        values.put("status", 5);
                        resolver.insert(MarketProvider.downloadUri, values);
                    } else {
                        // A record in status 5 or 3 is updated with the new values and its
                        // RecordDao cache entry replaced. A record in any other status is changed
                        // only when remoteVersionName differs, and then it is forced to status 5.
                        // A matching version leaves it untouched.
                        if(download.status == 5 || download.status == 3) {
                            resolver.update(MarketProvider.downloadUri, values, "package_name=?", new String[]{item.packageName});
                            RecordDao.replaceCacheByPackage(context, item.packageName);
                        }
                        else if (download.status != 5 && !item.remoteVersionName.equals(download.remoteVersionName)) {
                            /* The recorded version differs from the offered one,
                             * so the record is updated.
                             */
                            values.put("status", 5);
                            resolver.update(MarketProvider.downloadUri, values, "package_name=?", new String[]{item.packageName});
                            RecordDao.replaceCacheByPackage(context, item.packageName);
                        }
                    }

                    // The cache reload, the broadcast, the status notice and the badge refresh run
                    // for any non-empty list, even when neither branch above wrote to the
                    // provider.
                    RecordDao.reloadCache(context);
                    /* Announce that the upgrade list changed */
                    Intent intent = new Intent("com.ixlalor.market.broadcast.change.upgrade");
                    context.sendBroadcast(intent);
                    DownloadService.notifyStatusChange(0L, 15, null);

                    MarketUtils.refreshUpdateBadge(OPPOMarketApplication.appContext.getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Set before any other step so every helper below has a context to read.
        context = OPPOMarketApplication.appContext.getApplicationContext();
        if(intent == null) {
            return;
        }
        // Only intents with initiator 0, or with no initiator extra, are handled; any other value
        // ends the call.
        int initiator = intent.getIntExtra("initiator", 0);
        if(initiator != 0) {
            return;
        }
        String packageName = intent.getStringExtra("packageName");
        if(packageName == null || packageName.equals("")) {
            return;
        }
        handlePackageChange(packageName);
        // Sent with pId -1 and code 14 after every handled package, whether or not a request was
        // actually made.
        DownloadService.notifyStatusChange(-1L, 14, null);
    }
}
