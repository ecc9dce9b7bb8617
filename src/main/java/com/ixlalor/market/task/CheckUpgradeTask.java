/*
 * Runs an update check in the background. It builds a protobuf request listing installed packages
 * and scanned theme entries, posts it with the Apache HTTP client, then parses and stores the
 * returned products. buildCheckRequest fills the upgradeList field as a side effect, and the
 * response handling (applyUpgradeInfo or notifyUpdatableApps) reads that field, so the request
 * must be built before the reply is handled, as requestUpgradeCheck does. Returned items are used
 * two ways: those passing isUpgradeItem go into a package-keyed map used to update local download
 * records, and those with progress 2 are dropped from the list that gets saved. Nothing runs
 * unless NetConfig.isBgAccessNetWork allows background network access.
 */
package com.ixlalor.market.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.request.CheckUpgradeRequest;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.theme2.CacheCleaner;
import com.ixlalor.market.theme2.InstalledAppInfo;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.request.http.AppHttpPost;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetConfig;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckUpgradeTask extends AsyncTask<Void, Void, Boolean> {
    Context context;

    /**
     * Theme entries from CacheCleaner.scanThemes, set inside buildCheckRequest; it stays null when
     * the installed-package list couldn't be read or the scan threw, and then both matching
     * methods do nothing.
     */
    private List<InstalledAppInfo> upgradeList = null;

    public CheckUpgradeTask(Context context) {
        this.context = context;
    }

    /**
     * A non-empty list is cached; a null or empty one, including a failed parse or a non-200
     * reply, only refreshes the update badge. Exceptions are printed and swallowed.
     */
    private void saveUpgradeList(List<AppDownloadItem> upgradeAppList) {
        try {
            if (upgradeAppList != null && upgradeAppList.size() > 0) {
                MarketCacheStore.saveCategories(context, upgradeAppList);
            } else {
                MarketUtils.refreshUpdateBadge(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each scanned theme entry that the server also returned as an upgrade item, looks up its
     * download record by package name and, if MarketUtils reports it completed and installed,
     * stores the record's pid under its package name.
     */
    private void notifyUpdatableApps(Map<String, AppDownloadItem> upgradeMap) {
        if (upgradeList != null) {
            for (InstalledAppInfo tmp : upgradeList) {
                AppDownloadItem value = upgradeMap.get(tmp.packageName);
                if (value != null) {
                    DownloadInfo downloadInfo = MarketCacheStore
                            .getDownload(OPPOMarketApplication.appContext, tmp.packageName);
                    if (MarketUtils.isDownloadCompletedAndInstalled(downloadInfo)) {
                        MarketCacheStore.saveKeyLongPair(context, downloadInfo.packageName,
                                downloadInfo.pid);
                    }
                }
            }
        }
    }

    /**
     * Only type 1 with topCategoryId 9 qualifies; e.g. type 1 with topCategoryId 8 stays out of
     * upgradeMap but can still be saved in the list.
     */
    private boolean isUpgradeItem(AppDownloadItem tmp) {
        return tmp.type == 1 && tmp.topCategoryId == 9;
    }

    /**
     * Runs synchronously on the calling thread. The task name stays registered while the request
     * is in flight and is unregistered in finally, so it is released even when the request or
     * parsing throws.
     */
    private void requestUpgradeCheck() {
        if (NetConfig.isBgAccessNetWork()) {
            SimpleObjectRegistry.getInstance().register("CheckUpgradeTask");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            AppLog.logTimestamped("check_update",
                    sdf.format(new Date(System.currentTimeMillis())));
            DefaultHttpClient httpClient = NetworkUtils.createHttpClient(10000, 10000);
            String url = AppConfig.checkUpgradeUrl;
            List<AppDownloadItem> list = null;
            try {
                // Building the request also scans themes into upgradeList, which the response
                // handling below relies on.
                byte[] reqData = buildCheckRequest();
                AppLog.logTimestamped("market", "check update Url: " + url);
                HttpUriRequest httpReq = new AppHttpPost(url);
                httpReq.addHeader("Content-Type", "application/octet-stream");
                ((HttpPost) httpReq).setEntity(new ByteArrayEntity(reqData));
                HttpResponse response = httpClient.execute(httpReq);
                if (response != null) {
                    int code = response.getStatusLine().getStatusCode();
                    AppLog.logTimestamped("market", "check update statusCode: " + code);
                    Map<String, AppDownloadItem> upgradeMap = new HashMap<>();
                    byte[] buffer = null;
                    // Any other status leaves list null, so saveUpgradeList only refreshes the
                    // badge.
                    if (code == HttpStatus.SC_OK) {
                        try {
                            buffer = readEntityBytes(response.getEntity());
                            list = ResponseParser.parseUpgradeProducts(buffer);
                            // An explicit Iterator lets items be removed while looping without a
                            // ConcurrentModificationException. The upgrade test runs before
                            // removal, so an item with progress 2 still lands in upgradeMap though
                            // it is dropped from the saved list.
                            Iterator iter = list.iterator();
                            while (iter.hasNext()) {
                                AppDownloadItem tmp = (AppDownloadItem) iter.next();
                                if (isUpgradeItem(tmp)) {
                                    upgradeMap.put(tmp.packageName, tmp);
                                }
                                if (tmp.progress == 2) {
                                    iter.remove();
                                }
                            }
                            // Exactly one matching method runs: when this NetworkUtils check is
                            // true, theme download records are rewritten; otherwise only the pid
                            // of completed installs is recorded.
                            if (NetworkUtils.isDesktopOppo(context)) {
                                applyUpgradeInfo(upgradeMap);
                            } else {
                                notifyUpdatableApps(upgradeMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or matching failure discards the whole list, so a partial
                            // result is never saved.
                            list = null;
                        }
                    }
                    // Runs for any non-null response, so the badge is refreshed even when the
                    // server rejects the request.
                    saveUpgradeList(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (httpClient != null && httpClient.getConnectionManager() != null) {
                        httpClient.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleObjectRegistry.getInstance().unregister("CheckUpgradeTask");
            }
        }
    }

    /**
     * For each scanned theme entry with a non-empty package name that the server returned as an
     * upgrade item, finds its download record first by the server item's pid, then by package
     * name, and overwrites it with the scan's file path, version code and size plus suffix
     * "theme", status 5 and fileType 2. Entries with no record under either key are left alone.
     */
    private void applyUpgradeInfo(Map<String, AppDownloadItem> upgradeMap) {
        if (upgradeList != null) {
            for (InstalledAppInfo tmp : upgradeList) {
                AppDownloadItem value = upgradeMap.get(tmp.packageName);
                if (value != null) {
                    if (!MarketUtils.isEmptyValue(tmp.packageName)) {
                        DownloadInfo downloadInfo = MarketCacheStore.getDownloadById(context,
                                value.pid);
                        if (downloadInfo == null) {
                            downloadInfo = MarketCacheStore.getDownload(OPPOMarketApplication.appContext,
                                    tmp.packageName);
                        }
                        if (downloadInfo != null) {
                            downloadInfo.localFilePath = tmp.filePath;
                            downloadInfo.localVersionCode = tmp.versionCode;
                            downloadInfo.suffix = "theme";
                            downloadInfo.size = tmp.fileSize;
                            downloadInfo.status = 5;
                            downloadInfo.fileType = 2;
                            MarketCacheStore.updateDownload(OPPOMarketApplication.appContext,
                                    downloadInfo);
                        }
                    }

                }
            }
        }
    }

    /**
     * Always returns true, so callers can't tell from the result whether the check succeeded.
     */
    public Boolean checkUpgradeInBackground(Void... params) {
        AppLog.logTimestamped("market", "CheckUpgradeTask: doInBackground");
        requestUpgradeCheck();
        return true;
    }

    /**
     * Product items come from each installed package with a non-null versionName, then each
     * scanned theme entry with a non-empty package name; each carries the trimmed name, version
     * code and cached MD5, or an empty string when none is cached. If getInstalledPackages throws,
     * the request carries no products and the theme scan is skipped, leaving upgradeList
     * unchanged.
     */
    public byte[] buildCheckRequest() {
        HashMap<String, String> details = MarketCacheStore.getMd5Map(context);
        List<PackageInfo> installedApp = null;
        try {
            installedApp = context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String screenSize = AppPreferences.getScreenSize(context);
        int os_version = AppPreferences.getOsVersion(context);
        String uid = UserCenterHelper.fetchUserId(context);
        String productName = AppPreferences.getMobileName(context);
        CheckUpgradeRequest.Builder builder = new CheckUpgradeRequest.Builder();
        builder.compress(1);
        String sPreUnion = NetworkUtils.getAppChannel(context);
        builder.imei(sPreUnion);
        builder.os(os_version);
        builder.screenSize(screenSize);
        builder.source(AppConfig.defaultPageSize);
        // A value matching AppConfig.integerPattern goes in the numeric userId field, anything
        // else in userToken. If the matched text is outside the int range, parseInt throws
        // NumberFormatException, which reaches requestUpgradeCheck's outer catch and ends the
        // check without saving.
        if (AppConfig.integerPattern.matcher(uid).matches()) {
            builder.userId(Integer.parseInt(uid));
        } else {
            builder.userToken(uid);
        }
        builder.mobile(productName);

        byte[] result = null;
        if (installedApp == null) {
            result = builder.build().toByteArray();
        } else {
            HashMap<String, AppUsageRecord> recordMap = MarketCacheStore
                    .getUsageRecordMap(OPPOMarketApplication.appContext);
            for (PackageInfo tmp : installedApp) {
                if (tmp != null && tmp.versionName != null) {
                    PublishProductItem.Builder pItemBuilder = new PublishProductItem.Builder();
                    pItemBuilder.packageName(tmp.packageName.trim());
                    pItemBuilder.apkVers(tmp.versionCode);
                    String md5 = details.get(tmp.packageName);
                    if (TextUtils.isEmpty(md5)) {
                        md5 = "";
                    }
                    // downNum is 1 only when a usage record has a non-zero lastOpenTime; no record
                    // or a zero time gives 0.
                    AppUsageRecord record = recordMap.get(tmp.packageName);
                    if (record != null && record.lastOpenTime != 0L) {
                        pItemBuilder.downNum(1L);
                    } else {
                        pItemBuilder.downNum(0L);
                    }
                    pItemBuilder.checkMd5(md5);

                    // productList starts null on a fresh builder and is created on the first add.
                    if (builder.productList != null) {
                        builder.productList.add(pItemBuilder.build());
                    } else {
                        builder.productList = new ArrayList<>();
                        builder.productList.add(pItemBuilder.build());
                    }
                    if (!TextUtils.isEmpty(md5)) {
                        AppLog.logTimestamped("market",
                                "CHECK UPGRADE MD5:" + tmp.packageName + ",version:"
                                        + tmp.versionCode + "===" +
                                        md5);
                    }
                }
            }
            // If the scan throws, upgradeList keeps its previous value and only installed packages
            // are sent.
            try {
                upgradeList = CacheCleaner.scanThemes(OPPOMarketApplication.appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (upgradeList != null) {
                for (InstalledAppInfo tmp : upgradeList) {
                    if (!MarketUtils.isEmptyValue(tmp.packageName)) {
                        PublishProductItem.Builder pItemBuilder = new PublishProductItem.Builder();
                        pItemBuilder.packageName(tmp.packageName.trim());
                        pItemBuilder.apkVers(tmp.versionCode);
                        String md5 = details.get(tmp.packageName);
                        if (TextUtils.isEmpty(md5)) {
                            md5 = "";
                        }
                        pItemBuilder.checkMd5(md5);
                        if (builder.productList != null) {
                            builder.productList.add(pItemBuilder.build());
                        } else {
                            builder.productList = new ArrayList<>();
                            builder.productList.add(pItemBuilder.build());
                        }
                    }

                }
            }
            result = builder.build().toByteArray();
        }
        return result;
    }

    /**
     * Copies the entity's content into a byte array in 2048-byte chunks; the first pass writes
     * nothing because len starts at 0, and the loop ends when read returns -1. Returns null if
     * reading throws.
     */
    byte[] readEntityBytes(HttpEntity entity) {
        int len = 0;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            InputStream in = entity.getContent();
            while ((len != -1)) {
                out.write(buf, 0, len);
                len = in.read(buf);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Boolean doInBackground(Void[] voids) {
        return checkUpgradeInBackground(voids);
    }
}
