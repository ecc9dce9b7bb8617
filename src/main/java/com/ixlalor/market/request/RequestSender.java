package com.ixlalor.market.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.model.CollectionItem;
import com.ixlalor.market.util.MarketUtils;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagFetchRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;

import java.util.ArrayList;

/**
 * Static entry points that each forward a call to one RequestLauncher method, with the arguments
 * in the same order. A few of them fix an argument, or replace it with null depending on another
 * argument; those cases are noted where they happen. Several methods share a signature but reach
 * different RequestLauncher methods, so the method name, not the argument types, selects the
 * request.
 */
public class RequestSender {

    /**
     * 缓存
     */
    private static byte[] cachedBytes;
    /**
     * Holds whatever MarketUtils.getUserAgent returned on the first cacheImei call that produced a
     * non-empty value. getCachedImei returns null until then.
     */
    private static String cachedImei;
    private static String cachedToken;

    /**
     * Only the token and the byte cache are dropped. cachedImei survives a clear, so cacheImei
     * still does nothing afterwards and getCachedImei keeps returning the earlier value.
     */
    public static void clearCache() {
        cachedToken = null;
        cachedBytes = null;
    }

    /**
     * Fills the cache only while it is null or empty, and a stored non-empty value is never
     * refreshed. An empty result from getUserAgent leaves the cache empty, so the next call tries
     * again.
     */
    public static void cacheImei(Context context) {
        if(TextUtils.isEmpty(cachedImei)) {
            cachedImei = MarketUtils.getUserAgent(context);
        }
    }

    public static void sendOpenPhoneList(ResultCallback resultCallback) {
        RequestLauncher.requestOpenPhoneList(resultCallback);
    }

    public static void sendProductArticle(ResultCallback resultCallback, int requestCode) {
        RequestLauncher.requestProductArticle(resultCallback, requestCode);
    }

    public static void sendModuleAdList(ResultCallback resultCallback, int requestCode, int subCode) {
        RequestLauncher.requestModuleAdList(resultCallback, requestCode, subCode);
    }

    public static void sendSearch(ResultCallback resultCallback, int requestCode, int productId, int sleepTime, String imei, String version
            , String label, int mode, String tag, String page, String note, int level, String extra, long number, String uid) {
        RequestLauncher.requestSearch(resultCallback, requestCode, productId, sleepTime, imei, version, label, mode, tag, page, note, level, extra, number, uid);
    }

    public static void sendActivity(ResultCallback resultCallback, int pageNum, int mode, String accessToken, String token) {
        RequestLauncher.requestActivity(resultCallback, pageNum, mode, accessToken, token);
    }

    public static void sendProductDetail(ResultCallback resultCallback, int productId, long itemId, int num, int down, String imei, String imsi, int mode, int level, String label, int flag, int kind, String extra) {
        RequestLauncher.requestProductDetail(resultCallback, productId, itemId, num, down, imei, imsi, mode, level, label, flag, kind, extra);
    }

    public static void sendOuterAppDetail(ResultCallback resultCallback, int code, long itemId, String text, String label, int mode, int level, String tag, int flag, int kind, String extra) {
        RequestLauncher.requestOuterAppDetail(resultCallback, code, itemId, text, label, mode, level, tag, flag, kind, extra);
    }

    public static void sendCommentPraise(ResultCallback resultCallback, int num, long pageNum, String imei, String uid, String extra) {
        RequestLauncher.requestCommentPraise(resultCallback, num, pageNum, imei, uid, extra);
    }

    public static void sendExchangedUserMobile(ResultCallback resultCallback, int code, String text) {
        RequestLauncher.requestExchangedUserMobile(resultCallback, code, text);
    }

    public static void sendCategory(ResultCallback resultCallback, int code, String text, String label, String tag, String note, String title, String detail, String value, String extra) {
        RequestLauncher.requestCategory(resultCallback, code, text, label, tag, note, title, detail, value, extra);
    }

    /**
     * hdCheck is forwarded only when versionCode is 0. For any other versionCode, such as 5, the
     * launcher receives null in its place.
     */
    public static void sendSearchCompletion(ResultCallback resultCallback, int version, String imei, String productId, int versionCode, int limit, String source, String imsi, int pageId, int sleepTime, String uid, String adid, String hdCheck) {
        RequestLauncher.requestSearchCompletion(resultCallback, version, imei, productId, versionCode, limit, source, imsi, pageId, sleepTime, uid, adid, versionCode != 0 ? null : hdCheck);
    }

    public static void sendComments(ResultCallback resultCallback, long dId, int res, int mode, String loginId, String extra) {
        RequestLauncher.requestComments(resultCallback, dId, res, mode, loginId, extra);
    }

    public static void sendAddAwardChance(ResultCallback resultCallback, long id, int type) {
        RequestLauncher.requestAddAwardChance(resultCallback, id, type);
    }

    public static void sendCardTopProductList(ResultCallback resultCallback, long subjectId, String loginId, int mode, int level, String label, String imei, String tag, String note, String detail, String extra) {
        RequestLauncher.requestCardTopProductList(resultCallback, subjectId, loginId, mode, level, label, imei, tag, note, detail, extra);
    }

    public static void sendAddComment(ResultCallback resultCallback, long subjectId, String loginId, String label, String subject, float collectionId, String rate, String extra, int platform, boolean subjectType) {
        RequestLauncher.requestAddComment(resultCallback, subjectId, loginId, label, subject, collectionId, rate, extra, platform, subjectType);
    }

    public static void sendAddSubjectComment(ResultCallback resultCallback, long subjectId, String label, String subject, String collectionId, String rate, String extra, int forPrize) {
        RequestLauncher.requestAddSubjectComment(resultCallback, subjectId, label, subject, collectionId, rate, extra, forPrize);
    }

    /**
     * Unlike the other methods here, this one takes the callback as its second parameter.
     */
    public static void sendIndividuationPush(ResultCallback callback, int os, String mobileName, String imei, int themeVersion) {
        RequestLauncher.requestIndividuationPush(callback, os, mobileName, imei, themeVersion);
    }

    public static void sendCpdExposureCallback(ArrayList<ExposureRecord> records, ResultCallback resultCallback) {
        RequestLauncher.requestCpdExposureCallback(records, resultCallback);
    }

    public static String getCachedImei () {
        return cachedImei;
    }

    public static void sendExchangeAward(ResultCallback callback, RedBagAwardInfo userInfo, ExchangeAwardRequest payload) {
        RequestLauncher.requestExchangeAward(callback, userInfo, payload);
    }

    public static void sendRedbagCenter(ResultCallback callback, RedbagCenterDetailRequest payload) {
        RequestLauncher.requestRedbagCenterDetail(callback, payload);
    }

    public static void sendRedbagFetch(ResultCallback callback, RedbagFetchRequest payload) {
        RequestLauncher.requestRedbagFetch(callback, payload);
    }

    public static void sendRedbagLottery(ResultCallback callback, RedbagLotteryRequest payload) {
        RequestLauncher.requestRedbagLottery(callback, payload);
    }

    public static void sendFontProducts(ResultCallback callback, String order) {
        RequestLauncher.requestFontProducts(callback, order);
    }

    public static void sendPoints(ResultCallback callback, String order, int page, int size) {
        RequestLauncher.requestPoints(callback, order, page, size);
    }

    public static void sendDownloadForPrize(ResultCallback callback, String order, int page, int size, int imei, String imsi, String version) {
        RequestLauncher.requestDownloadForPrize(callback, order, page, size, imei, imsi, version);
    }

    public static void sendDownloadMarket(ResultCallback callback, String imsi, int imei, int source, int version, String size, String start, String serialNum) {
        RequestLauncher.requestDownloadMarket(callback, imsi, imei, source, version, size, start, serialNum);
    }

    public static void sendCollectionProducts(ResultCallback callback, String subject, int start, int size, int mode, String startRaw, String endRaw, String imsiRaw, String extra) {
        RequestLauncher.requestCollectionProducts(callback, subject, start, size, mode, startRaw, endRaw, imsiRaw, extra);
    }

    public static void sendRank(ResultCallback callback, String imsi, int imei, int source, int version, String size, String start, String serialNum, String tag, String extra) {
        RequestLauncher.requestRank(callback, imsi, imei, source, version, size, start, serialNum, tag, extra);
    }

    public static void sendRelativeProducts(ResultCallback callback, String text, int code, int mode, int level, String label, String tag, String note, long number, int flag, String extra) {
        RequestLauncher.requestRelativeProducts(callback, text, code, mode, level, label, tag, note, number, flag, extra);
    }

    /**
     * Calls the same launcher method as the sendCategoryProduct overload below but puts an empty
     * string in the size slot. hdCheck reaches the launcher only when position is 0 and is null
     * otherwise.
     */
    public static void sendCategoryProduct(ResultCallback callback, String serialNum, int code, int position, int level, String imsi, String start, int version, int platform, String channel, String hdCheck) {
        RequestLauncher.requestCategoryProduct(callback, serialNum, code, position, level, imsi, start, version, platform, channel, "", position != 0 ? null : hdCheck);
    }

    /**
     * Same as the sendCategoryProduct overload above except that the caller's size is forwarded.
     * hdCheck again reaches the launcher only when position is 0.
     */
    public static void sendCategoryProduct(ResultCallback callback, String serialNum, int code, int position, int level, String imsi, String start, int version, int platform, String channel, String size, String hdCheck) {
        RequestLauncher.requestCategoryProduct(callback, serialNum, code, position, level, imsi, start, version, platform, channel, size, position != 0 ? null : hdCheck);
    }

    /**
     * The argument after imsi_hash is always an empty string. hdCheck is forwarded only when mode
     * is 0; with mode 1 the launcher gets null.
     */
    public static void sendThirdCatProduct(ResultCallback callback, String serialNum, int start, int mode, int size, String imsi, String start2, int version, int platform, int channel, String imsi_hash, String hdCheck) {
        RequestLauncher.requestThirdCatProduct(callback, serialNum, start, mode, size, imsi, start2, version, platform, channel, imsi_hash, "", mode != 0 ? null : hdCheck);
    }

    public static void sendUserProductPrize(ResultCallback callback, String serialNum, long id) {
        RequestLauncher.requestUserProductPrize(callback, serialNum, id);
    }

    public static void sendNewYearAward(ResultCallback callback, String serialNum, long id, String phone) {
        RequestLauncher.requestNewYearAward(callback, serialNum, id, phone);
    }

    public static void sendBaiduDownload(ResultCallback callback, String serialNum, long id, String phone, String label, String tag, String note, int mode, int version, String extra, int channel) {
        RequestLauncher.requestBaiduDownload(callback, serialNum, id, phone, label, tag, note, mode, version, extra, channel);
    }

    public static void sendChangeCollectionStatus(ResultCallback callback, String order, long imei, int version) {
        RequestLauncher.requestChangeCollectionStatus(callback, order, imei, version);
    }

    /**
     * hdCheck is forwarded only when the int channel is 0 and is null otherwise. channel2 is
     * passed through unchanged and plays no part in that choice.
     */
    public static void sendSearchRelative(ResultCallback callback, String serialNum, long id, int source, int channel, int version, String channel2, int id2, String size, String hdCheck) {
        RequestLauncher.requestSearchRelative(callback, serialNum, id, source, channel, version, channel2, id2, size, channel != 0 ? null : hdCheck);
    }

    /**
     * The launcher's last argument is always false here.
     */
    public static void sendUserInfo(ResultCallback callback, String text, String label) {
        RequestLauncher.requestUserInfo(callback, text, label, false);
    }

    /**
     * extra is forwarded only when mode is 0 and is null otherwise.
     */
    public static void sendMyExchange(ResultCallback callback, String text, String label, int mode, int level, String extra) {
        RequestLauncher.requestMyExchange(callback, text, label, mode, level, mode != 0 ? null : extra);
    }

    public static void sendForcePacks(ResultCallback callback, String start, String version, int end, String id, int channel) {
        RequestLauncher.requestForcePacks(callback, start, version, end, id, channel);
    }

    public static void sendMerchandList(ResultCallback callback, String data_channel, String label, String extra) {
        RequestLauncher.requestMerchandList(callback, data_channel, label, extra);
    }

    public static void sendUpdateUserPhone(ResultCallback callback, String data_channel, String pName, String label, int mode) {
        RequestLauncher.requestUpdateUserPhone(callback, data_channel, pName, label, mode);
    }

    public static void sendAddUserReport(ResultCallback callback, String data_channel, String pName, String label, long number, String note, String extra) {
        RequestLauncher.requestAddUserReport(callback, data_channel, pName, label, number, note, extra);
    }

    public static void sendChangeCollectionList(ResultCallback callback, ArrayList<CollectionItem> items) {
        RequestLauncher.requestChangeCollectionList(callback, items);
    }

    public static void sendDelDownLogByBatch(ResultCallback callback, ArrayList<Long> ids, String text) {
        RequestLauncher.requestDelDownLogByBatch(callback, ids, text);
    }

    /**
     * The launcher's last argument is always -1, and callers of this method cannot choose it.
     */
    public static void sendDownloadStatusList(ResultCallback callback, Context context, String start, String version, String channel, int position, String tps) {
        RequestLauncher.requestDownloadStatusList(callback, context, start, version, channel, position, tps, -1);
    }

    /**
     * page is forwarded only when channel is 0 and is null otherwise.
     */
    public static void sendRingtoneList(ResultCallback callback, Context start, String imsi, int version, int channel, int tps, String imsi_hash, String id, int list_visible, int recommended_visible,
                                          String sid, String channelHd, String visableHd, String page) {
        RequestLauncher.requestRingtoneList(callback, start, imsi, version, channel, tps, imsi_hash, id, list_visible, recommended_visible, sid, channelHd, visableHd, channel != 0 ? null : page);
    }

    /**
     * visableHd is forwarded only when channel is 0 and is null otherwise. The boolean page is
     * passed unchanged.
     */
    public static void sendRecommendProducts(ResultCallback callback, Context start, String imsi, int version, int channel, int tps, int expr, String imsi_hash, String id, String max_expr,
                                          String sid, String channelHd, String visableHd, boolean page) {
        RequestLauncher.requestRecommendProducts(callback, start, imsi, version, channel, tps, expr, imsi_hash, id, max_expr, sid, channelHd, channel != 0 ? null : visableHd, page);
    }

    /**
     * channelHd is forwarded only when channel is 0 and is null otherwise.
     */
    public static void sendTopicProducts(ResultCallback callback, Context start, int packageSize, String imsi, int version, int channel, int tps, int platformLevel, int curExpr, String imsi_hash,
                                       int max_expr, int leftType, String sid, String channelHd) {
        RequestLauncher.requestTopicProducts(callback, start, packageSize, imsi, version, channel, tps, platformLevel, curExpr, imsi_hash, max_expr, leftType, sid, channel != 0 ? null : channelHd);
    }

    public static void sendContextId(ResultCallback callback, Context start, long id, String version, String channel) {
        RequestLauncher.requestPurchaseStatus(callback, start, id, version, channel);
    }

    public static void sendContextIdPayload(ResultCallback callback, Context start, long id, String version, String channel, int tps, String payload, int packageSize, int platformLevel,
                                            String key, int price) {
        RequestLauncher.requestDownloadStatus(callback, start, id, version, channel, tps, payload, packageSize, platformLevel, key, price);
    }

    public static void sendContextIdLong(ResultCallback callback, Context start, long id, String version, String channel,long price) {
        RequestLauncher.requestAddPoint(callback, start, id, version, channel, price);
    }

    public static void sendContextPrice(ResultCallback callback, Context start, long id, String package_name, String free_channel_uuid,Double price,
                                           String attach, String imsi, String versionName) {
        RequestLauncher.requestOuterPurchaseStatus(callback, start, id, package_name, free_channel_uuid, price, attach, imsi, versionName);
    }

    /**
     * Takes the same RedbagLotteryRequest as sendRedbagLottery but calls requestRedbagOpen instead
     * of requestRedbagLottery.
     */
    public static void sendRedbagOpen(ResultCallback callback, RedbagLotteryRequest payload) {
        RequestLauncher.requestRedbagOpen(callback, payload);
    }

    /**
     * Has the same parameters as sendComments, but this one calls requestSubjectComments rather
     * than requestComments.
     */
    public static void sendSubjectComments(ResultCallback callback, long dId, int res, int mode, String loginId, String extra) {
        RequestLauncher.requestSubjectComments(callback, dId, res, mode, loginId, extra);
    }

    public static void sendNewCategories(ResultCallback callback, int reqCode, String category, String cContent, String cName, String cVersion, String cChannel, String start, String platform, String partners) {
        RequestLauncher.requestNewCategories(callback, reqCode, category, cContent, cName, cVersion, cChannel, start, platform, partners);
    }

    public static void sendOuterRelativeProducts(ResultCallback callback, String imsi, int imei, int source, int version, String size, String start, String serialNum, long version_code, int subId, String extra) {
        RequestLauncher.requestOuterRelativeProducts(callback, imsi, imei, source, version,size, start, serialNum, version_code, subId, extra);
    }

    public static void sendMerchandDetail(ResultCallback callback, String order, int page, int size,String platformHd) {
        RequestLauncher.requestMerchandDetail(callback, order, page, size,platformHd);
    }

    /**
     * Has the same parameters as sendExchangeMerchand. This one calls requestNewYearList, while
     * sendExchangeMerchand calls requestExchangeMerchand.
     */
    public static void sendNewYearList(ResultCallback callback, String result, int start, String label, String phone) {
        RequestLauncher.requestNewYearList(callback, result, start, label, phone);
    }

    /**
     * channel is forwarded only when source is 0 and is null otherwise.
     */
    public static void sendSearchBestKeyWord(ResultCallback callback, String imsi_hash, int imei, int source, String channel) {
        RequestLauncher.requestSearchBestKeyWord(callback, imsi_hash, imei, source, source != 0 ? null : channel);
    }

    public static void sendExchangeMerchand(ResultCallback callback, String result, int start, String label, String phone) {
        RequestLauncher.requestExchangeMerchand(callback, result, start, label, phone);
    }

    public static void sendProductDetailByPackageName(ResultCallback callback, String pName, int dType, int mode, String label, int level, String ver, String version, String imsi, int start, int end, int expr, String page) {
        RequestLauncher.requestProductDetailByPackageName(callback, pName, dType, mode, label, level, ver,version,imsi,start, end, expr, page);
    }

    public static void sendInstallationRequired(ResultCallback callback, String serialNum, int dType, int id, String version, String channel, String platform, String curPage, String imsi, String page) {
        RequestLauncher.requestInstallationRequired(callback, serialNum, dType, id,  version, channel, platform, curPage, imsi, page);
    }

    /**
     * sendSignTips, sendUserSign, sendDailyTask, sendUserAwards and sendTextG all take only an
     * order string and differ solely in which RequestLauncher method they call.
     */
    public static void sendSignTips(ResultCallback callback, String order) {
        RequestLauncher.requestSignTips(callback, order);
    }

    public static void sendUserSign(ResultCallback callback, String order) {
        RequestLauncher.requestUserSign(callback, order);
    }

    public static void sendDailyTask(ResultCallback callback, String order) {
        RequestLauncher.requestDailyTask(callback, order);
    }

    public static void sendUserAwards(ResultCallback callback, String order) {
        RequestLauncher.requestUserAwards(callback, order);
    }

    public static void sendTextG(ResultCallback callback, String order) {
        RequestLauncher.requestRedbagCenter(callback, order);
    }

    public static void sendPrizeUrl(ResultCallback callback, String uuid, String id) {
        RequestLauncher.requestPrizeUrl(callback, uuid, id);
    }

    public static void requestProductDetail(ResultCallback callback, int code, long itemId, String text, String label, int mode, int level, String tag, int flag, int kind, String extra) {
        RequestLauncher.requestOuterAppDetail(callback, code, itemId, text, label, mode, level, tag, flag, kind, extra);
    }

    public static void sendAppraisal(ResultCallback callback, long productId, String uid, String imei, String version, float rating, String content, String mobileName, int submitType, boolean isWeb) {
        RequestLauncher.requestAddComment(callback, productId, uid, imei, version, rating, content, mobileName, submitType, isWeb);
    }

    public static void sendCodeTriple(ResultCallback callback, int page, int size, String mobileName, String category) {
        RequestLauncher.requestActivity(callback, page, size, mobileName, category);
    }

    public static void sendCommentList(ResultCallback callback, long subjectId, int size, int page, String uid, String extra) {
        RequestLauncher.requestSubjectComments(callback, subjectId, size, page, uid, extra);
    }

    public static void sendCommentSubmit(ResultCallback callback, long subjectId, String uid, String imei, String version, String content, String mobileName, int submitType) {
        RequestLauncher.requestAddSubjectComment(callback, subjectId, uid, imei, version, content, mobileName, submitType);
    }

    public static void sendSearchRequest(ResultCallback callback, int size, int page, int channel, String osVersion, String screenSize, String version, int platform, String keyword, String uid, String themeVersion, int searchType, String imei, long pid, String packageName) {
        RequestLauncher.requestSearch(callback, size, page, channel, osVersion, screenSize, version, platform, keyword, uid, themeVersion, searchType, imei, pid, packageName);
    }

    public static void sendTopicRequest(ResultCallback callback, Context context, int topicId, String uid, int size, int offset, int sortOrder, int channel, int filterType, String deviceId, int versionCode, int themeVersion, String filter, String path) {
        RequestLauncher.requestTopicProducts(callback, context, topicId, uid, size, offset, sortOrder, channel, filterType, deviceId, versionCode, themeVersion, filter, path);
    }

}
