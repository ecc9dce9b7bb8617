/*
 * Static entry points for network requests: every send method, and requestProductDetail, passes
 * its arguments in order to one RequestLauncher method and returns nothing, so results come back
 * only through the callback. Some wrappers change an argument on the way. They either replace a
 * page-dependent string with null unless the start offset, or for ringtones the channel, is 0, or
 * add a fixed false, -1 or empty string. Several pairs reach the same launcher method under
 * different names. A static cache keeps a device string stored once by cacheImei and read by
 * getCachedImei, plus a token and a byte array that clearCache resets.
 */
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

public class RequestSender {

    /**
     * 缓存
     */
    private static byte[] cachedBytes;
    /**
     * Set from MarketUtils.getUserAgent by cacheImei and null until then. No method here clears
     * it.
     */
    private static String cachedImei;
    private static String cachedToken;

    /**
     * Only the token and byte caches are reset; cachedImei keeps its value across a clear.
     */
    public static void clearCache() {
        cachedToken = null;
        cachedBytes = null;
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so a value is fetched only while the cache is
     * null or empty. The first non-empty result stays and later contexts are ignored, while an
     * empty result lets the next call try again.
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

    public static void sendModuleAdList(ResultCallback resultCallback, int resType, int categoryId) {
        RequestLauncher.requestModuleAdList(resultCallback, resType, categoryId);
    }

    /**
     * Values go to requestSearch in the order received. sendSearchRequest below reaches the same
     * method with differently named values in these positions.
     */
    public static void sendSearch(ResultCallback resultCallback, int size, int startPosition, int platform, String osVersion, String screenSize
            , String mobileName, int mode, String keyword, String uid, String themeVersion, int searchType, String imei, long timeStamp, String packageName) {
        RequestLauncher.requestSearch(resultCallback, size, startPosition, platform, osVersion, screenSize, mobileName, mode, keyword, uid, themeVersion, searchType, imei, timeStamp, packageName);
    }

    public static void sendActivity(ResultCallback resultCallback, int size, int start, String mobile, String cacheFile) {
        RequestLauncher.requestActivity(resultCallback, size, start, mobile, cacheFile);
    }

    /**
     * Calls requestProductDetail. The method named requestProductDetail further down does not; it
     * calls requestOuterAppDetail.
     */
    public static void sendProductDetail(ResultCallback resultCallback, int productId, long itemId, int num, int down, String imei, String imsi, int mode, int level, String label, int flag, int kind, String extra) {
        RequestLauncher.requestProductDetail(resultCallback, productId, itemId, num, down, imei, imsi, mode, level, label, flag, kind, extra);
    }

    public static void sendOuterAppDetail(ResultCallback resultCallback, int code, long itemId, String text, String label, int mode, int level, String tag, int flag, int kind, String extra) {
        RequestLauncher.requestOuterAppDetail(resultCallback, code, itemId, text, label, mode, level, tag, flag, kind, extra);
    }

    public static void sendCommentPraise(ResultCallback resultCallback, int num, long pageNum, String userIdOrToken, String imei, String mobileName) {
        RequestLauncher.requestCommentPraise(resultCallback, num, pageNum, userIdOrToken, imei, mobileName);
    }

    public static void sendExchangedUserMobile(ResultCallback resultCallback, int code, String phoneNumber) {
        RequestLauncher.requestExchangedUserMobile(resultCallback, code, phoneNumber);
    }

    /**
     * sendNewCategories takes the same parameter types in the same order but calls
     * requestNewCategories. In both, the start position is a String.
     */
    public static void sendCategory(ResultCallback resultCallback, int code, String categoryCode, String startPosition, String version, String screenSize, String title, String categoryFlag, String dataHash, String url) {
        RequestLauncher.requestCategory(resultCallback, code, categoryCode, startPosition, version, screenSize, title, categoryFlag, dataHash, url);
    }

    /**
     * hdCheck is forwarded only when startPosition is 0. For any other startPosition, such as 5,
     * the launcher receives null in its place.
     */
    public static void sendSearchCompletion(ResultCallback resultCallback, int size, String keyword, String uid, int startPosition, int platform, String screenSize, String mobileName, int orderBy, int categoryId, String themeVersion, String specialCategory, String hdCheck) {
        RequestLauncher.requestSearchCompletion(resultCallback, size, keyword, uid, startPosition, platform, screenSize, mobileName, orderBy, categoryId, themeVersion, specialCategory, startPosition != 0 ? null : hdCheck);
    }

    /**
     * sendSubjectComments and sendCommentList share this parameter list but both call
     * requestSubjectComments, so this is the only method here that reaches requestComments.
     */
    public static void sendComments(ResultCallback resultCallback, long relateId, int size, int startPosition, String uid, String imei) {
        RequestLauncher.requestComments(resultCallback, relateId, size, startPosition, uid, imei);
    }

    public static void sendAddAwardChance(ResultCallback resultCallback, long masterId, int subType) {
        RequestLauncher.requestAddAwardChance(resultCallback, masterId, subType);
    }

    public static void sendCardTopProductList(ResultCallback resultCallback, long categoryId, String uid, int platform, int level, String screenSize, String mobileName, String version, String imei, String themeVersion, String extra) {
        RequestLauncher.requestCardTopProductList(resultCallback, categoryId, uid, platform, level, screenSize, mobileName, version, imei, themeVersion, extra);
    }

    public static void sendAddComment(ResultCallback resultCallback, long productId, String uid, String imei, String version, float rating, String comment, String extra, int submitType, boolean sendPoints) {
        RequestLauncher.requestAddComment(resultCallback, productId, uid, imei, version, rating, comment, extra, submitType, sendPoints);
    }

    public static void sendAddSubjectComment(ResultCallback resultCallback, long productId, String uid, String imei, String version, String comment, String extra, int submitType) {
        RequestLauncher.requestAddSubjectComment(resultCallback, productId, uid, imei, version, comment, extra, submitType);
    }

    public static void sendIndividuationPush(ResultCallback callback, int os, String mobileName, String imei, int themeVersion) {
        RequestLauncher.requestIndividuationPush(callback, os, mobileName, imei, themeVersion);
    }

    /**
     * The exposure list comes before the callback, the reverse of every other method in this
     * class, and is forwarded in that order.
     */
    public static void sendCpdExposureCallback(ArrayList<ExposureRecord> products, ResultCallback resultCallback) {
        RequestLauncher.requestCpdExposureCallback(products, resultCallback);
    }

    /**
     * Returns null until cacheImei has stored a value.
     */
    public static String getCachedImei () {
        return cachedImei;
    }

    public static void sendExchangeAward(ResultCallback callback, RedBagAwardInfo award, ExchangeAwardRequest request) {
        RequestLauncher.requestExchangeAward(callback, award, request);
    }

    /**
     * Takes a request object and calls requestRedbagCenterDetail. sendTextG reaches the
     * differently named requestRedbagCenter with a plain string.
     */
    public static void sendRedbagCenter(ResultCallback callback, RedbagCenterDetailRequest request) {
        RequestLauncher.requestRedbagCenterDetail(callback, request);
    }

    public static void sendRedbagFetch(ResultCallback callback, RedbagFetchRequest request) {
        RequestLauncher.requestRedbagFetch(callback, request);
    }

    /**
     * sendRedbagOpen takes the same RedbagLotteryRequest type but calls requestRedbagOpen instead.
     */
    public static void sendRedbagLottery(ResultCallback callback, RedbagLotteryRequest request) {
        RequestLauncher.requestRedbagLottery(callback, request);
    }

    public static void sendFontProducts(ResultCallback callback, String mobileName) {
        RequestLauncher.requestFontProducts(callback, mobileName);
    }

    /**
     * Paging comes as start then size here and in sendDownloadForPrize, but as size then start in
     * sendDownloadMarket and sendRank. Both values are ints, so swapping them still compiles.
     */
    public static void sendPoints(ResultCallback callback, String uid, int start, int size) {
        RequestLauncher.requestPoints(callback, uid, start, size);
    }

    public static void sendDownloadForPrize(ResultCallback callback, String uid, int start, int pageSize, int os, String imsi, String cacheFile) {
        RequestLauncher.requestDownloadForPrize(callback, uid, start, pageSize, os, imsi, cacheFile);
    }

    public static void sendDownloadMarket(ResultCallback callback, String uid, int size, int start, int platform, String screenSize, String mobileName, String themeVersion) {
        RequestLauncher.requestDownloadMarket(callback, uid, size, start, platform, screenSize, mobileName, themeVersion);
    }

    public static void sendCollectionProducts(ResultCallback callback, String uid, int size, int startPosition, int platform, String screenSize, String mobileName, String version, String themeVersion) {
        RequestLauncher.requestCollectionProducts(callback, uid, size, startPosition, platform, screenSize, mobileName, version, themeVersion);
    }

    public static void sendRank(ResultCallback callback, String userIdOrToken, int size, int start, int platform, String screenSize, String mobileName, String osVersion, String themeVersion, String url) {
        RequestLauncher.requestRank(callback, userIdOrToken, size, start, platform, screenSize, mobileName, osVersion, themeVersion, url);
    }

    public static void sendRelativeProducts(ResultCallback callback, String uid, int size, int startPosition, int platform, String screenSize, String mobileName, String version, long number, int resType, String themeVersion) {
        RequestLauncher.requestRelativeProducts(callback, uid, size, startPosition, platform, screenSize, mobileName, version, number, resType, themeVersion);
    }

    /**
     * Calls the same launcher method as the sendCategoryProduct overload below but puts an empty
     * string in the keyword slot. hdCheck reaches the launcher only when start is 0 and is null
     * otherwise.
     */
    public static void sendCategoryProduct(ResultCallback callback, String userIdOrToken, int size, int start, int platform, String screenSize, String mobileName, int orderBy, int categoryId, String themeVersion, String hdCheck) {
        RequestLauncher.requestCategoryProduct(callback, userIdOrToken, size, start, platform, screenSize, mobileName, orderBy, categoryId, themeVersion, "", start != 0 ? null : hdCheck);
    }

    /**
     * Same as the sendCategoryProduct overload above except that the caller's keyword is
     * forwarded. hdCheck again reaches the launcher only when start is 0.
     */
    public static void sendCategoryProduct(ResultCallback callback, String userIdOrToken, int size, int start, int platform, String screenSize, String mobileName, int orderBy, int categoryId, String themeVersion, String keyword, String hdCheck) {
        RequestLauncher.requestCategoryProduct(callback, userIdOrToken, size, start, platform, screenSize, mobileName, orderBy, categoryId, themeVersion, keyword, start != 0 ? null : hdCheck);
    }

    /**
     * The argument after themeVersion is always an empty string. hdCheck is forwarded only when
     * startPosition is 0; with startPosition 1 the launcher gets null.
     */
    public static void sendThirdCatProduct(ResultCallback callback, String userOrToken, int size, int startPosition, int os, String screenSize, String mobileName, int orderBy, int categoryId, int pageNo, String themeVersion, String hdCheck) {
        RequestLauncher.requestThirdCatProduct(callback, userOrToken, size, startPosition, os, screenSize, mobileName, orderBy, categoryId, pageNo, themeVersion, "", startPosition != 0 ? null : hdCheck);
    }

    public static void sendUserProductPrize(ResultCallback callback, String userId, long id) {
        RequestLauncher.requestUserProductPrize(callback, userId, id);
    }

    /**
     * uid comes before relateId here, and they are forwarded in that order.
     */
    public static void sendNewYearAward(ResultCallback callback, String uid, long relateId, String imei) {
        RequestLauncher.requestNewYearAward(callback, uid, relateId, imei);
    }

    public static void sendBaiduDownload(ResultCallback callback, String uid, long downloadId, String keyword, String packageName, String versionCode, String appName, int sourceCode, int position, String extra, int downloadType) {
        RequestLauncher.requestBaiduDownload(callback, uid, downloadId, keyword, packageName, versionCode, appName, sourceCode, position, extra, downloadType);
    }

    public static void sendChangeCollectionStatus(ResultCallback callback, String uid, long imei, int version) {
        RequestLauncher.requestChangeCollectionStatus(callback, uid, imei, version);
    }

    /**
     * hdCheck is forwarded only when startPosition is 0 and is null otherwise. channel2 is
     * passed through unchanged and plays no part in that choice.
     */
    public static void sendSearchRelative(ResultCallback callback, String userOrToken, long relateId, int size, int startPosition, int os, String channel2, int resType, String keyword, String hdCheck) {
        RequestLauncher.requestSearchRelative(callback, userOrToken, relateId, size, startPosition, os, channel2, resType, keyword, startPosition != 0 ? null : hdCheck);
    }

    /**
     * Always passes false as the last launcher argument; this method gives callers no way to set
     * it.
     */
    public static void sendUserInfo(ResultCallback callback, String uid, String mobileName) {
        RequestLauncher.requestUserInfo(callback, uid, mobileName, false);
    }

    /**
     * extra is forwarded only when start is 0 and is null otherwise.
     */
    public static void sendMyExchange(ResultCallback callback, String mobileName, String uid, int start, int size, String extra) {
        RequestLauncher.requestMyExchange(callback, mobileName, uid, start, size, start != 0 ? null : extra);
    }

    public static void sendForcePacks(ResultCallback callback, String imei, String version, int colorOsVersion, String mobileRomVersion, int osVersion) {
        RequestLauncher.requestForcePacks(callback, imei, version, colorOsVersion, mobileRomVersion, osVersion);
    }

    public static void sendMerchandList(ResultCallback callback, String uid, String cacheFile, String mobileName) {
        RequestLauncher.requestMerchandList(callback, uid, cacheFile, mobileName);
    }

    public static void sendUpdateUserPhone(ResultCallback callback, String userIdOrToken, String extraName, String phoneNumber, int id) {
        RequestLauncher.requestUpdateUserPhone(callback, userIdOrToken, extraName, phoneNumber, id);
    }

    public static void sendAddUserReport(ResultCallback callback, String net, String keyword, String userIdOrToken, long relateId, String imei, String mobile) {
        RequestLauncher.requestAddUserReport(callback, net, keyword, userIdOrToken, relateId, imei, mobile);
    }

    public static void sendChangeCollectionList(ResultCallback callback, ArrayList<CollectionItem> collection) {
        RequestLauncher.requestChangeCollectionList(callback, collection);
    }

    public static void sendDelDownLogByBatch(ResultCallback callback, ArrayList<Long> collection, String uid) {
        RequestLauncher.requestDelDownLogByBatch(callback, collection, uid);
    }

    /**
     * Appends a fixed -1 after positions, a value callers cannot set through this method.
     */
    public static void sendDownloadStatusList(ResultCallback callback, Context context, String productIds, String uid, String imei, int sourceCode, String positions) {
        RequestLauncher.requestDownloadStatusList(callback, context, productIds, uid, imei, sourceCode, positions, -1);
    }

    /**
     * The Context parameter is named start, and page depends on channel rather than on a start
     * offset. Channel 0 forwards page, while channel 3 sends null in its place.
     */
    public static void sendRingtoneList(ResultCallback callback, Context start, String imsi, int version, int channel, int tps, String imsi_hash, String id, int list_visible, int recommended_visible,
                                          String sid, String channelHd, String visableHd, String page) {
        RequestLauncher.requestRingtoneList(callback, start, imsi, version, channel, tps, imsi_hash, id, list_visible, recommended_visible, sid, channelHd, visableHd, channel != 0 ? null : page);
    }

    /**
     * visableHd is forwarded only when startPosition is 0 and is null otherwise. The boolean page is
     * passed unchanged.
     */
    public static void sendRecommendProducts(ResultCallback callback, Context start, String uid, int size, int startPosition, int orderBy, int platform, String screenSize, String mobileName, String version,
                                          String imei, String themeVersion, String visableHd, boolean page) {
        RequestLauncher.requestRecommendProducts(callback, start, uid, size, startPosition, orderBy, platform, screenSize, mobileName, version, imei, themeVersion, startPosition != 0 ? null : visableHd, page);
    }

    /**
     * channelHd is forwarded only when startPosition is 0 and is null otherwise.
     */
    public static void sendTopicProducts(ResultCallback callback, Context start, int categoryId, String uid, int size, int startPosition, int tps, int systemType, int curExpr, String mobileName,
                                       int osVersion, int themeVersion, String dataHash, String channelHd) {
        RequestLauncher.requestTopicProducts(callback, start, categoryId, uid, size, startPosition, tps, systemType, curExpr, mobileName, osVersion, themeVersion, dataHash, startPosition != 0 ? null : channelHd);
    }

    /**
     * Calls requestPurchaseStatus. The two sendContext methods below reach requestDownloadStatus
     * and requestOuterPurchaseStatus.
     */
    public static void sendContextId(ResultCallback callback, Context start, long id, String version, String channel) {
        RequestLauncher.requestPurchaseStatus(callback, start, id, version, channel);
    }

    /**
     * Shares its first five parameters with sendContextId but calls requestDownloadStatus and adds
     * six more values after channel.
     */
    public static void sendContextIdPayload(ResultCallback callback, Context start, long id, String version, String channel, int tps, String payload, int packageSize, int platformLevel,
                                            String key, int price) {
        RequestLauncher.requestDownloadStatus(callback, start, id, version, channel, tps, payload, packageSize, platformLevel, key, price);
    }

    public static void sendAddPoint(ResultCallback callback, Context start, long id, String uid, String action,long time) {
        RequestLauncher.requestAddPoint(callback, start, id, uid, action, time);
    }

    /**
     * price is a boxed Double forwarded as is, so a null price reaches requestOuterPurchaseStatus
     * as null, not 0.
     */
    public static void sendContextPrice(ResultCallback callback, Context start, long id, String package_name, String free_channel_uuid,Double price,
                                           String attach, String imsi, String versionName) {
        RequestLauncher.requestOuterPurchaseStatus(callback, start, id, package_name, free_channel_uuid, price, attach, imsi, versionName);
    }

    public static void sendRedbagOpen(ResultCallback callback, RedbagLotteryRequest request) {
        RequestLauncher.requestRedbagOpen(callback, request);
    }

    /**
     * Has the same parameters as sendComments, but this one calls requestSubjectComments rather
     * than requestComments.
     */
    public static void sendSubjectComments(ResultCallback callback, long relateId, int size, int start, String uid, String imei) {
        RequestLauncher.requestSubjectComments(callback, relateId, size, start, uid, imei);
    }

    public static void sendNewCategories(ResultCallback callback, int reqCode, String categoryCode, String start, String version, String screenSize, String mobileName, String categoryFlag, String dataHash, String url) {
        RequestLauncher.requestNewCategories(callback, reqCode, categoryCode, start, version, screenSize, mobileName, categoryFlag, dataHash, url);
    }

    /**
     * imei is an int, and size and start are Strings here; all of them go through in order with no
     * conversion.
     */
    public static void sendOuterRelativeProducts(ResultCallback callback, String imsi, int imei, int source, int version, String size, String start, String serialNum, long version_code, int subId, String extra) {
        RequestLauncher.requestOuterRelativeProducts(callback, imsi, imei, source, version,size, start, serialNum, version_code, subId, extra);
    }

    public static void sendMerchandDetail(ResultCallback callback, String userOrToken, int productId, int from,String url) {
        RequestLauncher.requestMerchandDetail(callback, userOrToken, productId, from,url);
    }

    /**
     * Has the same parameters as sendExchangeMerchand. This one calls requestNewYearList, while
     * sendExchangeMerchand calls requestExchangeMerchand.
     */
    public static void sendNewYearList(ResultCallback callback, String imei, int os, String mobile, String accessToken) {
        RequestLauncher.requestNewYearList(callback, imei, os, mobile, accessToken);
    }

    /**
     * channel is forwarded only when startPosition is 0 and is null otherwise.
     */
    public static void sendSearchBestKeyWord(ResultCallback callback, String userId, int size, int startPosition, String channel) {
        RequestLauncher.requestSearchBestKeyWord(callback, userId, size, startPosition, startPosition != 0 ? null : channel);
    }

    /**
     * No size is passed, only the start offset.
     */
    public static void sendExchangeMerchand(ResultCallback callback, String uid, int start, String mobileName, String imei) {
        RequestLauncher.requestExchangeMerchand(callback, uid, start, mobileName, imei);
    }

    /**
     * Forwards twelve values after the callback in this order. cpdId and cpdPositionId follow
     * packageName, sourceIndex comes after sourceCode and position, and accessToken is last, so
     * callers must match this order exactly.
     */
    public static void sendProductDetailByPackageName(ResultCallback callback, String packageName, int cpdId, int cpdPositionId, String uid, int platform, String screenSize, String mobileName, String imei, int sourceCode, int position, int sourceIndex, String accessToken) {
        RequestLauncher.requestProductDetailByPackageName(callback, packageName, cpdId, cpdPositionId, uid, platform, screenSize,mobileName,imei,sourceCode, position, sourceIndex, accessToken);
    }

    public static void sendInstallationRequired(ResultCallback callback, String uid, int platform, int id, String screenSize, String mobileName, String version, String imei, String themeVersion, String page) {
        RequestLauncher.requestInstallationRequired(callback, uid, platform, id,  screenSize, mobileName, version, imei, themeVersion, page);
    }

    /**
     * sendSignTips, sendUserSign, sendDailyTask, sendUserAwards and sendTextG all take only one
     * string and differ solely in which RequestLauncher method they call.
     */
    public static void sendSignTips(ResultCallback callback, String userId) {
        RequestLauncher.requestSignTips(callback, userId);
    }

    public static void sendUserSign(ResultCallback callback, String userId) {
        RequestLauncher.requestUserSign(callback, userId);
    }

    public static void sendDailyTask(ResultCallback callback, String mobileName) {
        RequestLauncher.requestDailyTask(callback, mobileName);
    }

    public static void sendUserAwards(ResultCallback callback, String uId) {
        RequestLauncher.requestUserAwards(callback, uId);
    }

    public static void sendTextG(ResultCallback callback, String order) {
        RequestLauncher.requestRedbagCenter(callback, order);
    }

    public static void sendPrizeUrl(ResultCallback callback, String userToken, String imei) {
        RequestLauncher.requestPrizeUrl(callback, userToken, imei);
    }

    /**
     * Despite its name, this calls requestOuterAppDetail, not requestProductDetail, with the same
     * arguments in the same order as sendOuterAppDetail.
     */
    public static void requestProductDetail(ResultCallback callback, int code, long itemId, String text, String label, int mode, int level, String tag, int flag, int kind, String extra) {
        RequestLauncher.requestOuterAppDetail(callback, code, itemId, text, label, mode, level, tag, flag, kind, extra);
    }

    /**
     * Makes the same requestAddComment call as sendAddComment. The value named mobileName here
     * lands in the position that sendAddComment fills with extra.
     */
    public static void sendAppraisal(ResultCallback callback, long productId, String uid, String imei, String version, float rating, String comment, String mobileName, int submitType, boolean sendPoints) {
        RequestLauncher.requestAddComment(callback, productId, uid, imei, version, rating, comment, mobileName, submitType, sendPoints);
    }

    /**
     * Makes exactly the call that sendActivity makes: requestActivity with the same arguments in
     * the same order.
     */
    public static void sendCodeTriple(ResultCallback callback, int size, int start, String mobile, String cacheFile) {
        RequestLauncher.requestActivity(callback, size, start, mobile, cacheFile);
    }

    public static void sendCommentList(ResultCallback callback, long relateId, int size, int start, String uid, String imei) {
        RequestLauncher.requestSubjectComments(callback, relateId, size, start, uid, imei);
    }

    /**
     * Makes the same requestAddSubjectComment call as sendAddSubjectComment, with mobileName in
     * the position that method fills with extra.
     */
    public static void sendCommentSubmit(ResultCallback callback, long productId, String uid, String imei, String version, String comment, String mobileName, int submitType) {
        RequestLauncher.requestAddSubjectComment(callback, productId, uid, imei, version, comment, mobileName, submitType);
    }

    /**
     * Positions follow sendSearch, not the names used here. page goes where sendSearch passes
     * startPosition, channel where it passes platform, version where it passes mobileName,
     * platform where it passes mode, and pid where it passes timeStamp. A caller who fills these
     * by name as if they were sendSearch's parameters sends different values.
     */
    public static void sendSearchRequest(ResultCallback callback, int size, int page, int channel, String osVersion, String screenSize, String version, int platform, String keyword, String uid, String themeVersion, int searchType, String imei, long pid, String packageName) {
        RequestLauncher.requestSearch(callback, size, page, channel, osVersion, screenSize, version, platform, keyword, uid, themeVersion, searchType, imei, pid, packageName);
    }

    /**
     * Reaches requestTopicProducts as sendTopicProducts does. topicId, offset, sortOrder, channel,
     * filterType, deviceId, versionCode and filter sit in the positions of categoryId,
     * startPosition, tps, systemType, curExpr, mobileName, osVersion and dataHash. Unlike
     * sendTopicProducts, path is forwarded for every offset: offset 20 still sends path, where
     * sendTopicProducts with startPosition 20 sends null.
     */
    public static void sendTopicRequest(ResultCallback callback, Context context, int topicId, String uid, int size, int offset, int sortOrder, int channel, int filterType, String deviceId, int versionCode, int themeVersion, String filter, String path) {
        RequestLauncher.requestTopicProducts(callback, context, topicId, uid, size, offset, sortOrder, channel, filterType, deviceId, versionCode, themeVersion, filter, path);
    }

}
