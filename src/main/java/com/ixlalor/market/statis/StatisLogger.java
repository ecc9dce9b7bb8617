/*
 * Static entry points for the market's statistics. Most methods pair a StatisObjectFactory from
 * this package with a TransInformation and hand both to StatisDispatcher.dispatch. For CPD ad
 * items, reportDownload, reportCpdExposure and reportProductClick also call reportAdAction, which
 * sends its event straight to STManager with a map built from the TransInformation's advData. A
 * TransInformation from the previous screen is read back from an Intent or Bundle under the
 * extra.key.statis.intent key, and the newTransInformation helpers wrap it in a fresh one.
 */
package com.ixlalor.market.statis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.acs.st.STManager;
import com.oppo.upgrade.util.UpgradePrefs;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatisLogger {
    /**
     * Reads the parent TransInformation from the extra.key.statis.intent extra when present and
     * wraps it in a new TransInformation with this index and tab id provider; a null intent or a
     * missing extra gives a null parent.
     */
    public static TransInformation newTransInformation(int i, TabIdProvider tabIdProvider, Intent intent) {
        TransInformation transInformation = (intent == null || !intent.hasExtra("extra.key.statis.intent")) ? null : (TransInformation) intent.getParcelableExtra("extra.key.statis.intent");
        return new TransInformation(i, tabIdProvider, transInformation);
    }

    /**
     * Works like newTransInformation but reads the parent from a Bundle, for callers that hold
     * arguments rather than an Intent.
     */
    public static TransInformation newTransInformationFromBundle(int i, TabIdProvider tabIdProvider, Bundle bundle) {
        TransInformation transInformation = (bundle == null || !bundle.containsKey("extra.key.statis.intent")) ? null : (TransInformation) bundle.getParcelable("extra.key.statis.intent");
        return new TransInformation(i, tabIdProvider, transInformation);
    }

    /**
     * Passes -1 as the index; reportAdvClick, reportEventWithMap and reportTabLaunch also use -1
     * when they build a TransInformation directly.
     */
    public static TransInformation newDefaultTransInformation(TabIdProvider tabIdProvider, Intent intent) {
        return newTransInformation(-1, tabIdProvider, intent);
    }

    public static TransInformation newDefaultTransInformationFromBundle(TabIdProvider tabIdProvider, Bundle bundle) {
        return newTransInformationFromBundle(-1, tabIdProvider, bundle);
    }

    /**
     * Every value goes into the extras as a string, so a responseCode of 200 becomes "200". remark
     * is sent as the remark of the tech_ip_cache event.
     */
    public static void reportResponse(int statisType, int useLastIPStatus, boolean connectSucceed, int responseCode, String remark) {
        TransInformation transInformation = new TransInformation();
        transInformation.putExtra("statisType", statisType + "").putExtra("useLastIPStatus", useLastIPStatus + "").putExtra("connectSucceed", connectSucceed + "").putExtra("responseCode", responseCode + "");
        new StatisDispatcher(new IpCacheConfig(remark)).dispatch(OPPOMarketApplication.appContext, transInformation);
    }

    /**
     * Sends the download result record and then, for CPD items, a matching ad download action.
     * Going by DownloadResultConfig's constructor, i is the response code, str the action type,
     * str2 the cancel type, j the duration and str3 the tab id.
     */
    public static void reportDownload(int i, DownloadInfo downloadInfo, String str, String str2, long j, URL url, String str3) {
        StatisDispatcher statisDispatcher = new StatisDispatcher(new DownloadResultConfig(downloadInfo, str3, str, str2, j, url, i));
        statisDispatcher.dispatch(OPPOMarketApplication.appContext, null);
        // When no action type was given, the ad check falls back to the name in the download's
        // statis extras; the result record has already gone out without it.
        if (TextUtils.isEmpty(str)) {
            str = downloadInfo.getStatisExtValue("name");
        }
        // No ad action is sent when cpdPid is 0 or when no action name is known.
        if (downloadInfo.cpdPid != 0 && !TextUtils.isEmpty(str)) {
            // only download starts are reported to the ad statistics
            if (!(str.equals("download") || str.equals("detail_download"))) {
                return;
            }
            // createStatisObject runs a second time only to reach the TransInformation on the
            // built record; its ad fields are filled in there before reportAdAction reads them.
            TransInformation transInformation = statisDispatcher.statisFactory.createStatisObject().transInfo;
            transInformation.advData.categoryId = downloadInfo.categoryId + "";
            transInformation.advData.eventId = downloadInfo.cpdTransmission;
            reportAdAction(OPPOMarketApplication.appContext, downloadInfo.cpdPid + "", downloadInfo.cpdPositionPid + "", transInformation, 3);
        }
    }

    /**
     * A launch is reported as a successful upgrade result with no remark, so it also resets the
     * stored auto-upgrade value.
     */
    public static void reportLaunch(Context context) {
        reportUpgradeResult(context, true, null);
    }

    public static void reportDownloadEvent(Context context, DownloadInfo downloadInfo, String str, TransInformation transInformation) {
        new StatisDispatcher(new DownloadFromConfig(str, downloadInfo)).dispatch(context, transInformation);
    }

    /**
     * str becomes the module id and str2 the tab id, matching DownloadStatisBuilder's constructor
     * order; no TransInformation is passed.
     */
    public static void reportDownloadFrom(Context context, DownloadInfo downloadInfo, String str, String str2) {
        new StatisDispatcher(new DownloadStatisBuilder(downloadInfo, str2, str)).dispatch(context, null);
    }

    /**
     * reportCategoryClick, and through it reportAdEvent and reportEventWithInfo, all end here.
     */
    public static void reportConfig(Context context, StatisConfigurationBuilder statisConfigurationBuilder, TransInformation transInformation) {
        new StatisDispatcher(new ConfigWrapper(statisConfigurationBuilder)).dispatch(context, transInformation);
    }

    /**
     * Goes through the module-click path, with no module name.
     */
    public static void reportEvent(Context context, String tabId) {
        reportAdvClick(context, tabId, (String) null);
    }

    /**
     * The TransInformation gets a DefaultTabId, whose provider answers "0" for any index.
     */
    public static void reportDuration(Context context, String name, long value) {
        new StatisDispatcher(new LongValueStatisFactory(name, value)).dispatch(context, new TransInformation(new DefaultTabId()));
    }

    /**
     * Works like reportAdEvent with no opt object, and through reportCategoryClick the remark is
     * empty.
     */
    public static void reportEventWithInfo(Context context, String name, TransInformation transInformation) {
        reportAdEvent(context, name, null, transInformation);
    }

    /**
     * tabId becomes the tab id through StringTabId, and moduleName is sent as the opt object.
     */
    public static void reportAdvClick(Context context, String tabId, String moduleName) {
        new StatisDispatcher(new ModuleClickConfig(moduleName)).dispatch(context, new TransInformation(-1, new StringTabId(tabId)));
    }

    /**
     * Passes an empty string as remark, so setRemark is called with "" instead of being skipped.
     */
    public static void reportAdEvent(Context context, String name, String optObj, TransInformation transInformation) {
        reportCategoryClick(context, name, optObj, transInformation, "");
    }

    /**
     * Sends a CPD ad event straight to STManager rather than through StatisDispatcher. actionType
     * picks the dataType: 1 is expose, 2 is click and 3 is down. Any other value leaves dataType
     * out of the map. enterId is read from the global current page at call time.
     */
    public static void reportAdAction(Context context, String adId, String adPosId, TransInformation transInformation, int actionType) {
        Map hashMap = new HashMap();
        hashMap.put("channel", AppConfig.defaultPageSize + "");
        hashMap.put("appId", "2");
        hashMap.put("enterId", StatisPages.PageHolder.pageId);
        switch (actionType) {
            case 1:
                hashMap.put("dataType", "cpd-app-expose");
                break;
            case 2:
                hashMap.put("dataType", "cpd-app-click");
                break;
            case 3:
                hashMap.put("dataType", "cpd-app-down");
                break;
            default:
                break;
        }
        // HashMap accepts null values, so any of these fields that are null go into the map as
        // null.
        hashMap.put("tabId", transInformation.tabId);
        hashMap.put("moduleId", transInformation.advData.moduleId);
        hashMap.put("adId", adId);
        hashMap.put("adposId", adPosId);
        hashMap.put("categoryId", transInformation.advData.categoryId);
        hashMap.put("parModuleId", transInformation.advData.parModuleId);
        hashMap.put("parTabId", transInformation.advData.parTabId);
        hashMap.put("parPosId", transInformation.advData.parPosId);
        // The log lists each map entry as [key]:[value] on its own line in HashMap iteration
        // order, which need not match insertion order; for example adId 12 logs as [adId]:[12].
        String str3 = "---------\n";
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            str3 = str3 + "[" + ((String) entry.getKey()) + "]:[" + ((String) entry.getValue()) + "]\n";
        }
        // The event id is logged after the map entries and goes to STManager as the event
        // argument, not as a map entry.
        AppLog.logTimestamped("ACS_ST", str3 + "[unvar_tran]:" + transInformation.advData.eventId);
        STManager.getInstance().onEvent(context, transInformation.advData.eventId, hashMap);
    }

    public static void reportCategoryClick(Context context, String name, String optObj, TransInformation transInformation, String remark) {
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        statisConfigurationBuilder.setCategory(StatisticsHolder.eventChannel.category).setName(name).setRemark(remark);
        // The opt object is set only when optObj is non-empty by MarketUtils.isEmptyValue.
        if (!MarketUtils.isEmptyValue(optObj)) {
            statisConfigurationBuilder.setOptObj(optObj);
        }
        reportConfig(context, statisConfigurationBuilder, transInformation);
    }

    /**
     * The page and its map are set in StatisPages.PageHolder first and the launch record is
     * dispatched second; str2 becomes the tab id through ParamTabId.
     */
    public static void reportEventWithMap(Context context, String str, Map<String, String> map, String str2) {
        StatisPages.PageHolder.setPage(str, map);
        new StatisDispatcher(new LaunchConfig()).dispatch(context, new TransInformation(-1, new ParamTabId(str2)));
    }

    /**
     * Names the record client_upgrade or client_upgrade_fail in the launch channel's category and
     * attaches the stored auto-upgrade value through AutoUpgradeStatisFactory.
     */
    public static void reportUpgradeResult(Context context, boolean success, String remark) {
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        statisConfigurationBuilder.setCategory(StatisticsHolder.launchChannel.category);
        if (!TextUtils.isEmpty(remark)) {
            statisConfigurationBuilder.setRemark(remark);
        }
        if (success) {
            statisConfigurationBuilder.setName("client_upgrade");
        } else {
            statisConfigurationBuilder.setName("client_upgrade_fail");
        }
        // The stored value is read and then reset to "" before dispatch, so the next call reads
        // the reset value rather than the same one again.
        String autoUpgrade = UpgradePrefs.getAutoUpgrade(context);
        UpgradePrefs.setAutoUpgrade(context, "");
        new StatisDispatcher(new AutoUpgradeStatisFactory(statisConfigurationBuilder, autoUpgrade)).dispatch(context, null);
    }

    public static void reportCpdExposure(ExposureRecord exposureRecord) {
        ExposureManager.logExposureTiming(exposureRecord, 0L);
        TransInformation transInfo = exposureRecord.getTransInfo();
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        statisConfigurationBuilder.setCategory(StatisticsHolder.statisChannel.category);
        // The exposure type picks the event name: 2, 3, 6, 9, 10, 15 and 31 give adv_exposure,
        // 10003 gives card_exposure, and every other type, listed or not, gives app_exposure.
        switch (exposureRecord.type) {
            case 2:
            case 3:
            case 6:
            case 9:
            case 10:
            case 15:
            case 31:
                statisConfigurationBuilder.setName("adv_exposure");
                break;
            case 4:
            case 5:
            case 7:
            case 8:
            case 13:
            case 14:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
            case 32:
            case 10002:
                statisConfigurationBuilder.setName("app_exposure");
                break;
            case 10003:
                statisConfigurationBuilder.setName("card_exposure");
                break;
            default:
                statisConfigurationBuilder.setName("app_exposure");
                break;
        }
        statisConfigurationBuilder.setOptObj("" + exposureRecord.productId);
        if (AppConfig.sendStats && transInfo != null) {
            transInfo.setPosition(exposureRecord.index + "");
        } else if (transInfo != null) {
            transInfo.setPosition(exposureRecord.index + "");
        }
        new StatisDispatcher(new FromStatisFactory(statisConfigurationBuilder, exposureRecord)).dispatch(OPPOMarketApplication.appContext, transInfo);
        // A non-zero cpdId adds an expose ad action (type 1) after the normal record. cpdType
        // becomes the category id, and extra replaces the module id unless it is "-1"; for example
        // extra "-1" keeps whatever moduleId transInfo already had.
        if (exposureRecord.cpdId != 0) {
            transInfo.advData.categoryId = exposureRecord.cpdType + "";
            if (!exposureRecord.extra.equals("-1")) {
                transInfo.advData.moduleId = exposureRecord.extra;
            }
            transInfo.advData.eventId = exposureRecord.cpdName;
            reportAdAction(OPPOMarketApplication.appContext, exposureRecord.cpdId + "", exposureRecord.cpdPositionId + "", transInfo, 1);
        }
    }

    /**
     * DownloadStatusConfig uses str as the event name, not as a tab id.
     */
    public static void reportDownloadStatus(DownloadInfo downloadInfo, String str) {
        new StatisDispatcher(new DownloadStatusConfig(downloadInfo, str)).dispatch(OPPOMarketApplication.appContext, null);
    }

    /**
     * Calls reportDownload with a response code of -1, which DownloadResultConfig treats as no
     * code and leaves out.
     */
    public static void reportDownloadFailure(DownloadInfo downloadInfo, String str, String str2, long j, URL url, String str3) {
        reportDownload(-1, downloadInfo, str, str2, j, url, str3);
    }

    /**
     * str is set as the category id on transInformation before the view_detail record goes out,
     * and str2 becomes its custom_from. For a non-null product with a non-zero cpdId, the same
     * TransInformation then has its ad event id and category id overwritten, and a click action
     * (type 2) is sent.
     */
    public static void reportProductClick(ProductItem productItem, String str, String str2, String str3, TransInformation transInformation) {
        new StatisDispatcher(new ViewDetailConfig(productItem, str2)).dispatch(OPPOMarketApplication.appContext, transInformation.setCategoryId(str));
        if (productItem != null && productItem.cpdId != 0) {
            transInformation.advData.eventId = productItem.cpdName;
            transInformation.advData.categoryId = productItem.cpdType + "";
            reportAdAction(OPPOMarketApplication.appContext, productItem.cpdId + "", productItem.cpdPositionId + "", transInformation, 2);
        }
    }

    /**
     * Copies only the tab id of the parcelled TransInformation into the given one; a null intent
     * or a missing extra leaves it unchanged.
     */
    public static void copyTabId(TransInformation transInformation, Intent intent) {
        if (intent != null && intent.hasExtra("extra.key.statis.intent")) {
            transInformation.setTabId(((TransInformation) intent.getParcelableExtra("extra.key.statis.intent")).tabId);
        }
    }

    /**
     * The TransInformation is rebuilt from the intent with index -1 before the red bag click
     * record is dispatched.
     */
    public static void reportRedbag(TabIdProvider tabIdProvider, Intent intent, RedBagAwardInfo redBagAwardInfo) {
        TransInformation newDefaultTransInformation = newDefaultTransInformation(tabIdProvider, intent);
        new StatisDispatcher(new RedbagConfig(redBagAwardInfo)).dispatch(OPPOMarketApplication.appContext, newDefaultTransInformation);
    }

    public static void reportAdvClickInfo(String str, TransInformation transInformation) {
        new StatisDispatcher(new AdvClickConfig(str)).dispatch(OPPOMarketApplication.appContext, transInformation);
    }

    public static void reportUpgradeFail(Context context, String remark) {
        reportUpgradeResult(context, false, remark);
    }

    /**
     * Reports only when NetworkUtils.isAppInForeground returns false, and passes no page map.
     */
    public static void reportIfAllowed(Context context, String str, String str2) {
        if (!NetworkUtils.isAppInForeground(context)) {
            reportEventWithMap(context, str, null, str2);
        }
    }

    /**
     * NamedStatisFactory receives str2 first and str second; the tab id comes from a
     * DefaultTabIdProvider.
     */
    public static void reportTabLaunch(Context context, String str, String str2) {
        new StatisDispatcher(new NamedStatisFactory(str2, str)).dispatch(context, new TransInformation(-1, new DefaultTabIdProvider()));
    }

    public static void reportAppInfo(Context context, String value, String name) {
        // AppInfoConfig takes the name first, then the value.
        new StatisDispatcher(new AppInfoConfig(name, value)).dispatch(context, null);
    }
}
