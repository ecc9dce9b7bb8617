/*
 * Sends the market client's server requests and hands the results back through a ResultCallback.
 * Each static requestX method builds a task with a fixed integer code and the callback, then
 * executes it. The code picks the endpoint from one of two static URL tables.
 * BaseRequestTask.performRequest either posts the text from getRequestUrl to the legacy table's
 * URL, or posts the bytes from buildRequestBody to the binary table's URL, and returns a
 * GenericRecord holding the status and the parsed value. onResult then sorts that status into
 * success, failure or silent outcomes and reaches the caller through notifyFailure,
 * notifyResultObject or notifyPbBytes. The static fields networkType, proxyFallbackUsed,
 * usingProxy, proxyAllowed and failedRequestNames are shared by every task and carry routing and
 * reporting state from one request to the next.
 */
package com.ixlalor.market.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.model.CollectionItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.http.ConnectionHeaders;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.IpCache;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkProbe;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ServerUrl;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.TeaCipher;
import com.ixlalor.market.widget.AsyncTask;
import com.oppo.appstore.common.api.lottery.model.ExchangeAwardRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagFetchRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

public class RequestLauncher {
    /**
     * Becomes true the first time any task enters the IpCache alternate-URL branch, and nothing
     * shown sets it back. Once it is true, a network exception turns proxyAllowed off instead of
     * recording a value in networkType.
     */
    public static boolean proxyFallbackUsed = false;
    /**
     * Stays -1 until a task meets a network exception while the network is available and no
     * alternate-URL attempt has happened yet. It then holds 2, 3, 4 or 7 according to the
     * exception type. Any value other than -1 lets later tasks try IpCache.getUsableUrl, and the
     * value is also passed into every StatisLogger response report.
     */
    public static int networkType = -1;
    /**
     * Endpoints for tasks whose getRequestUrl returns non-empty text, keyed by the request code
     * given to the task constructor. The values are concatenated from ServerUrl.oldHost when the
     * class initialises, so a later change to that host is not reflected in them.
     */
    public static final HashMap<Integer, String> urlByCode = new HashMap<>();
    /**
     * Endpoints for tasks that send the binary body from buildRequestBody, keyed by the same
     * request codes and built from ServerUrl.host. A code that appears in only one table works
     * only with the branch that reads that table; any other lookup yields null and fails when the
     * URL is built.
     */
    public static final HashMap<Integer, String> pbUrlByCode;
    /**
     * Holds the resolvePath names of requests already reported as failed. onResult sends the
     * failure event only for a name not yet in this list, so each name is reported at most once
     * while the class stays loaded, even if several codes share that name.
     */
    public static final ArrayList<String> failedRequestNames = new ArrayList<>();
    private static final TeaCipher connectionHelper = new TeaCipher();

    static {
        // Codes 0 to 65 map to handlers under MobileAPI/. resolvePath cuts off oldHost plus the
        // ten characters of that prefix, so code 0 is reported under the name Login.ashx.
        urlByCode.put(0, ServerUrl.oldHost + "MobileAPI/Login.ashx");
        urlByCode.put(1, ServerUrl.oldHost + "MobileAPI/Register.ashx");
        urlByCode.put(2, ServerUrl.oldHost + "MobileAPI/GetRecommendProducts.ashx");
        urlByCode.put(3, ServerUrl.oldHost + "MobileAPI/GetCategory.ashx");
        urlByCode.put(4, ServerUrl.oldHost + "MobileAPI/GetProducts.ashx");
        urlByCode.put(5, ServerUrl.oldHost + "MobileAPI/GetComments.ashx");
        urlByCode.put(6, ServerUrl.oldHost + "MobileAPI/AddCommentAndRating.ashx");
        urlByCode.put(7, ServerUrl.oldHost + "MobileAPI/PurchaseProduct.ashx");
        urlByCode.put(8, ServerUrl.oldHost + "MobileAPI/GetDownloadUrl.ashx");
        urlByCode.put(9, ServerUrl.oldHost + "MobileAPI/Search.ashx");
        urlByCode.put(10, ServerUrl.oldHost + "MobileAPI/CheckUpgrade.ashx");
        urlByCode.put(11, ServerUrl.oldHost + "MobileAPI/GetProductDetail.ashx");
        urlByCode.put(12, ServerUrl.oldHost + "MobileAPI/GetPersonalInfo.ashx");
        urlByCode.put(13, ServerUrl.oldHost + "MobileAPI/GetMyRating.ashx");
        urlByCode.put(14, ServerUrl.oldHost + "MobileAPI/RetrievePassword.ashx");
        urlByCode.put(15, ServerUrl.oldHost + "MobileAPI/GetProductsByUserID.ashx");
        urlByCode.put(16, ServerUrl.oldHost + "MobileAPI/VerifyPassword.ashx");
        urlByCode.put(17, ServerUrl.oldHost + "MobileAPI/ModifyPersonalInfo.ashx");
        urlByCode.put(18, ServerUrl.oldHost + "MobileAPI/ValidPayPassword.ashx");
        urlByCode.put(19, ServerUrl.oldHost + "MobileAPI/ModifyPayAccount.ashx");
        urlByCode.put(20, ServerUrl.oldHost + "MobileAPI/SubscribeEmail.ashx");
        urlByCode.put(21, ServerUrl.oldHost + "MobileAPI/GetPurchaseLog.ashx");
        urlByCode.put(22, ServerUrl.oldHost + "MobileAPI/UploadUserActions.ashx");
        urlByCode.put(23, ServerUrl.oldHost + "MobileAPI/GetProductByExtendType.ashx");
        urlByCode.put(24, ServerUrl.oldHost + "MobileAPI/SendAdvice.ashx");
        urlByCode.put(25, ServerUrl.oldHost + "MobileAPI/SearchBestKeyWord.ashx");
        urlByCode.put(26, ServerUrl.oldHost + "MobileAPI/GetRecommendProductsByType.ashx");
        urlByCode.put(27, ServerUrl.oldHost + "MobileAPI/GetProductsByUserName.ashx");
        urlByCode.put(28, ServerUrl.oldHost + "MobileAPI/GetAllEvaluations.ashx");
        urlByCode.put(29, ServerUrl.oldHost + "MobileAPI/GetHotWeiBoList.ashx");
        urlByCode.put(30, ServerUrl.oldHost + "MobileAPI/VerifyWeiBoUserInfo.ashx");
        urlByCode.put(31, ServerUrl.oldHost + "MobileAPI/AddWeiBoArticle.ashx");
        urlByCode.put(32, ServerUrl.oldHost + "MobileAPI/GetUpgradeUrl.ashx");
        urlByCode.put(33, ServerUrl.oldHost + "MobileAPI/GetPurchaseStatus.ashx");
        // Same handler as code 7, so requests with either code share one reported name and one
        // entry in failedRequestNames.
        urlByCode.put(34, ServerUrl.oldHost + "MobileAPI/PurchaseProduct.ashx");
        urlByCode.put(35, ServerUrl.oldHost + "MobileAPI/ListTheme.ashx");
        urlByCode.put(36, ServerUrl.oldHost + "MobileAPI/GetThemeDetail.ashx");
        urlByCode.put(37, ServerUrl.oldHost + "MobileAPI/GetDownloadStatus.ashx");
        urlByCode.put(38, ServerUrl.oldHost + "MobileAPI/SendActiveEmail.ashx");
        urlByCode.put(39, ServerUrl.oldHost + "MobileAPI/GetTopicCategory.ashx");
        urlByCode.put(40, ServerUrl.oldHost + "MobileAPI/GetTopicProducts.ashx");
        urlByCode.put(41, ServerUrl.oldHost + "MobileAPI/UserLoginUpload");
        urlByCode.put(42, ServerUrl.oldHost + "MobileAPI/ListRingtone.ashx");
        urlByCode.put(43, ServerUrl.oldHost + "MobileAPI/ListPicture.ashx");
        urlByCode.put(44, ServerUrl.oldHost + "MobileAPI/GetRingToneDetail.ashx");
        urlByCode.put(45, ServerUrl.oldHost + "MobileAPI/GetPictureDetail.ashx");
        urlByCode.put(46, ServerUrl.oldHost + "MobileAPI/ValidateResource.ashx");
        urlByCode.put(47, ServerUrl.oldHost + "MobileAPI/AddPointAction.ashx");
        urlByCode.put(48, ServerUrl.oldHost + "MobileAPI/ListDownloadStatus.ashx");
        urlByCode.put(49, ServerUrl.oldHost + "MobileAPI/ListBaiduProducts.ashx");
        urlByCode.put(50, ServerUrl.oldHost + "MobileAPI/DownloadBaiduProduct.ashx");
        urlByCode.put(51, ServerUrl.oldHost + "MobileAPI/ListDailyRecommendProducts.ashx");
        urlByCode.put(52, ServerUrl.oldHost + "MobileAPI/ListRelativeProducts.ashx");
        urlByCode.put(53, ServerUrl.oldHost + "MobileAPI/ChangeCollectionStatus.ashx");
        urlByCode.put(54, ServerUrl.oldHost + "MobileAPI/ListLatelyPublishProducts.ashx");
        urlByCode.put(55, ServerUrl.oldHost + "MobileAPI/ListRankingProducts.ashx");
        urlByCode.put(56, ServerUrl.oldHost + "MobileAPI/ListCollectionProducts.ashx");
        urlByCode.put(57, ServerUrl.oldHost + "MobileAPI/GetProductDetailByPackageName.ashx");
        urlByCode.put(58, ServerUrl.oldHost + "MobileAPI/GetIstallationRequired.ashx");
        urlByCode.put(59, ServerUrl.oldHost + "MobileAPI/GetRequireLastUpgradeLime.ashx");
        urlByCode.put(60, ServerUrl.oldHost + "MobileAPI/GetHotApp.ashx");
        urlByCode.put(61, ServerUrl.oldHost + "MobileAPI/ListRising.ashx");
        urlByCode.put(62, ServerUrl.oldHost + "MobileAPI/IndividuationProp.ashx");
        urlByCode.put(63, ServerUrl.oldHost + "MobileAPI/GetA8Category.ashx");
        urlByCode.put(64, ServerUrl.oldHost + "MobileAPI/ListA8Ringtone.ashx");
        urlByCode.put(65, ServerUrl.oldHost + "MobileAPI/OuterGetPurchaseStatus.ashx");
        // Code 96 is the only legacy entry above 65. A task with a code from 66 to 95 that returns
        // text from getRequestUrl gets a null URL here and fails before connecting.
        urlByCode.put(96, ServerUrl.oldHost + "MobileAPI/GetRomUpdateFilter.ashx");

        // Lookup is by code alone, so insertion order does not matter. resolvePath cuts off host
        // plus eight characters, which matches the /client/ prefix: code 3 is reported as
        // get_category.pb.
        pbUrlByCode = new HashMap<>();
        pbUrlByCode.put(3, ServerUrl.host + "/client/get_category.pb");
        pbUrlByCode.put(39, ServerUrl.host + "/client/get_topic_category.pb");
        pbUrlByCode.put(40, ServerUrl.host + "/client/get_topic_products.pb");
        pbUrlByCode.put(6, ServerUrl.host + "/client/add_comment.pb");
        pbUrlByCode.put(5, ServerUrl.host + "/client/get_comments.pb");
        pbUrlByCode.put(53, ServerUrl.host + "/client/change_collect.pb");
        pbUrlByCode.put(47, ServerUrl.host + "/client/add_point.pb");
        pbUrlByCode.put(59, ServerUrl.host + "/client/get_install_remind.pb");
        pbUrlByCode.put(50, ServerUrl.host + "/client/baidu_down.pb");
        pbUrlByCode.put(58, ServerUrl.host + "/client/get_install_required.pb");
        pbUrlByCode.put(60, ServerUrl.host + "/client/get_hot_app.pb");
        pbUrlByCode.put(61, ServerUrl.host + "/client/get_rising.pb");
        pbUrlByCode.put(66, ServerUrl.host + "/client/random_rank.pb");
        pbUrlByCode.put(45, ServerUrl.host + "/client/get_picture_detail.pb");
        pbUrlByCode.put(67, ServerUrl.host + "/client/get_search_completion.pb");
        pbUrlByCode.put(11, ServerUrl.host + "/client/get_product_detail.pb");
        pbUrlByCode.put(35, ServerUrl.host + "/client/get_category_theme.pb");
        pbUrlByCode.put(15, ServerUrl.host + "/client/get_developer_product.pb");
        pbUrlByCode.put(4, ServerUrl.host + "/client/get_category_product.pb");
        pbUrlByCode.put(33, ServerUrl.host + "/client/get_purchase_status.pb");
        pbUrlByCode.put(2, ServerUrl.host + "/client/get_recommend_product.pb");
        pbUrlByCode.put(44, ServerUrl.host + "/client/get_music_detail.pb");
        pbUrlByCode.put(36, ServerUrl.host + "/client/get_theme_detail.pb");
        pbUrlByCode.put(49, ServerUrl.host + "/client/baidu_list.pb");
        pbUrlByCode.put(56, ServerUrl.host + "/client/collection_list.pb");
        pbUrlByCode.put(48, ServerUrl.host + "/client/get_download_info.pb");
        pbUrlByCode.put(43, ServerUrl.host + "/client/get_category_picture.pb");
        pbUrlByCode.put(52, ServerUrl.host + "/client/get_relative_products.pb");
        pbUrlByCode.put(42, ServerUrl.host + "/client/get_category_music.pb");
        pbUrlByCode.put(25, ServerUrl.host + "/client/get_search_best_key.pb");
        pbUrlByCode.put(9, ServerUrl.host + "/client/get_new_search.pb");
        pbUrlByCode.put(34, ServerUrl.host + "/client/purchase_product.pb");
        pbUrlByCode.put(68, ServerUrl.host + "/client/change_collect_list.pb");
        pbUrlByCode.put(24, ServerUrl.host + "/client/add_advice.pb");
        pbUrlByCode.put(62, ServerUrl.host + "/client/individuation_push.pb");
        pbUrlByCode.put(46, ServerUrl.host + "/client/validate_resource.pb");
        pbUrlByCode.put(63, ServerUrl.host + "/client/get_a8_category.pb");
        pbUrlByCode.put(64, ServerUrl.host + "/client/get_a8_list.pb");
        pbUrlByCode.put(23, ServerUrl.host + "/client/get_oppo_products.pb");
        pbUrlByCode.put(65, ServerUrl.host + "/client/get_outer_purchase_status.pb");
        // Codes 37 and 48 share this path. They are also the only two codes that performRequest
        // signs with the extra headers.
        pbUrlByCode.put(37, ServerUrl.host + "/client/get_download_info.pb");
        pbUrlByCode.put(69, ServerUrl.host + "/client/get_ap_category.pb");
        pbUrlByCode.put(70, ServerUrl.host + "/client/get_ap_list.pb");
        pbUrlByCode.put(71, ServerUrl.host + "/client/get_user_behavior.pb");
        pbUrlByCode.put(72, ServerUrl.host + "/client/get_category_newtheme.pb");
        pbUrlByCode.put(73, ServerUrl.host + "/client/get_outer_app_detail.pb");
        pbUrlByCode.put(74, ServerUrl.host + "/client/outer_reletive_products.pb");
        pbUrlByCode.put(75, ServerUrl.host + "/client/get_download_markt.pb");
        pbUrlByCode.put(76, ServerUrl.host + "/client/del_down_log.pb");
        pbUrlByCode.put(77, ServerUrl.host + "/client/user_achivement.pb");
        pbUrlByCode.put(78, ServerUrl.host + "/client/get_font_products.pb");
        pbUrlByCode.put(87, ServerUrl.host + "/client/get_subject_comments.pb");
        pbUrlByCode.put(88, ServerUrl.host + "/client/add_subject_comment.pb");
        pbUrlByCode.put(79, ServerUrl.host + "/client/get_cmcc_musics.pb");
        pbUrlByCode.put(80, ServerUrl.host + "/client/get_cmcc_prelisten.pb");
        pbUrlByCode.put(81, ServerUrl.host + "/client/get_cmcc_order.pb");
        pbUrlByCode.put(82, ServerUrl.host + "/client/get_cmcc_present.pb");
        pbUrlByCode.put(83, ServerUrl.host + "/client/get_cmcc_ring_query.pb");
        pbUrlByCode.put(84, ServerUrl.host + "/client/get_cmcc_ring_policy.pb");
        pbUrlByCode.put(85, ServerUrl.host + "/client/get_cmcc_ring_downlink.pb");
        pbUrlByCode.put(86, ServerUrl.host + "/client/get_cmcc_open_check.pb");
        pbUrlByCode.put(89, ServerUrl.host + "/client/get_user_info.pb");
        pbUrlByCode.put(90, ServerUrl.host + "/client/get_points.pb");
        pbUrlByCode.put(91, ServerUrl.host + "/client/get_downloadforprize.pb");
        pbUrlByCode.put(92, ServerUrl.host + "/client/get_activity.pb");
        pbUrlByCode.put(93, ServerUrl.host + "/client/get_user_product_prize.pb");
        pbUrlByCode.put(94, ServerUrl.host + "/client/get_prize_url.pb");
        pbUrlByCode.put(95, ServerUrl.host + "/client/del_down_log_by_batch.pb");
        pbUrlByCode.put(97, ServerUrl.host + "/client/get_sign_tips.pb");
        pbUrlByCode.put(98, ServerUrl.host + "/client/get_user_sign.pb");
        pbUrlByCode.put(99, ServerUrl.host + "/client/get_fstcate_recommends.pb");
        pbUrlByCode.put(100, ServerUrl.host + "/client/daily_task.pb");
        pbUrlByCode.put(101, ServerUrl.host + "/client/get_merchand_list.pb");
        pbUrlByCode.put(102, ServerUrl.host + "/client/exchange_merchand.pb");
        pbUrlByCode.put(103, ServerUrl.host + "/client/get_myexchange.pb");
        pbUrlByCode.put(104, ServerUrl.host + "/client/get_merchand_detail.pb");
        pbUrlByCode.put(105, ServerUrl.host + "/client/get_exchanged_user_mobile.pb");
        pbUrlByCode.put(106, ServerUrl.host + "/client/get_new_tips.pb");
        pbUrlByCode.put(107, ServerUrl.host + "/client/get_newyear_list.pb");
        pbUrlByCode.put(108, ServerUrl.host + "/client/get_newyear_award.pb");
        pbUrlByCode.put(109, ServerUrl.host + "/client/update_user_phone.pb");
        pbUrlByCode.put(111, ServerUrl.host + "/client/add_award_chance.pb");
        pbUrlByCode.put(110, ServerUrl.host + "/client/get_freeflow_list.pb");
        pbUrlByCode.put(112, ServerUrl.host + "/client/get_freeflow_my_awards.pb");
        pbUrlByCode.put(113, ServerUrl.host + "/client/get_freeflow_vckey.pb");
        pbUrlByCode.put(114, ServerUrl.host + "/client/get_phone_location.pb");
        pbUrlByCode.put(115, ServerUrl.host + "/client/get_new_categories.pb");
        pbUrlByCode.put(116, ServerUrl.host + "/client/get_thirdCat_product.pb");
        pbUrlByCode.put(117, ServerUrl.host + "/client/get_search_relative.pb");
        pbUrlByCode.put(119, ServerUrl.host + "/client/get_soaring_list.pb");
        pbUrlByCode.put(118, ServerUrl.host + "/client/get_cover_packs.pb");
        // Codes 120 and 121 reuse the paths of codes 107 and 108, so a failure under either code
        // of a pair counts under one name in failedRequestNames.
        pbUrlByCode.put(120, ServerUrl.host + "/client/get_newyear_list.pb");
        pbUrlByCode.put(121, ServerUrl.host + "/client/get_newyear_award.pb");
        pbUrlByCode.put(122, ServerUrl.host + "/client/get_user_awards.pb");
        pbUrlByCode.put(123, ServerUrl.host + "/client/add_user_report.pb");
        pbUrlByCode.put(124, ServerUrl.host + "/client/get_old_topic.pb");
        pbUrlByCode.put(126, ServerUrl.host + "/client/get_category_product_recommends.pb");
        pbUrlByCode.put(125, ServerUrl.host + "/client/get_modulead_list.pb");
        pbUrlByCode.put(127, ServerUrl.host + "/client/cpd_exposure_callback.pb");
        pbUrlByCode.put(128, ServerUrl.host + "/client/get_newest_list.pb");
        pbUrlByCode.put(129, ServerUrl.host + "/client/get_top_list.pb");
        pbUrlByCode.put(130, ServerUrl.host + "/client/get_product_article.pb");
        pbUrlByCode.put(131, ServerUrl.host + "/client/card_top_product_list.pb");
        pbUrlByCode.put(132, ServerUrl.host + "/client/add_product_comment_praise.pb");
        pbUrlByCode.put(133, ServerUrl.host + "/client/get_force_packs.pb");
        pbUrlByCode.put(134, ServerUrl.host + "/client/rank.pb");
        // The lottery paths have a nine-character prefix and a query string, so resolvePath's
        // eight-character cut keeps the leading slash and the query: code 135 is reported as
        // /get_redbag_center?token=lottery.
        pbUrlByCode.put(135, ServerUrl.host + "/lottery/get_redbag_center?token=lottery");
        pbUrlByCode.put(136, ServerUrl.host + "/lottery/list_user_award?token=lottery");
        pbUrlByCode.put(137, ServerUrl.host + "/lottery/exchange_award?token=lottery");
        pbUrlByCode.put(138, ServerUrl.host + "/lottery/fetch_redbag?token=lottery");
        pbUrlByCode.put(139, ServerUrl.host + "/lottery/get_redbag_center_detail?token=lottery");
        pbUrlByCode.put(140, ServerUrl.host + "/lottery/open_redbag?token=lottery");
        // These three paths have no .pb suffix. resolvePath still removes /client/, so code 141 is
        // reported as subject/list_openphone.
        pbUrlByCode.put(141, ServerUrl.host + "/client/subject/list_openphone");
        pbUrlByCode.put(142, ServerUrl.host + "/client/chosen/list");
        pbUrlByCode.put(143, ServerUrl.host + "/client/switcher/options");
    }

    /**
     * Every requestX method follows this pattern. It constructs the task with a fixed code, here
     * 141, which performRequest resolves against the tables, and with the callback. It then
     * executes the task. Results reach the caller only through the callback, never through a
     * return value.
     */
    static void requestOpenPhoneList(ResultCallback callback) {
        OpenPhoneListTask r = new OpenPhoneListTask(141, callback);
        r.execute(new Void[0]);
    }

    /**
     * Code 130 resolves to get_product_article.pb; the product id goes to ArticleRequest as given.
     */
    static void requestProductArticle(ResultCallback callback, int productId) {
        ArticleRequest rr = new ArticleRequest(130, callback, productId);
        rr.execute(new Void[0]);
    }

    /**
     * Code 125 resolves to get_modulead_list.pb; resType and categoryId are forwarded unchanged.
     */
    static void requestModuleAdList(ResultCallback callback, int resType, int categoryId) {
        ModuleAdListRequest r = new ModuleAdListRequest(125, callback, resType, categoryId);
        r.execute(new Void[0]);
    }

    /**
     * Code 9 exists in both tables, so the task's choice of getRequestUrl or buildRequestBody
     * decides the endpoint. The constructor takes the arguments in a different order from this
     * method's parameters (keyword and uid first), so an edit must match them by name, not by
     * position.
     */
    static void requestSearch(ResultCallback callback, int size, int startPosition, int platform, String osVersion, String screenSize, String mobileName, int platformFilter, String keyword, String uid, String themeVersion, int searchType, String imei, long timeStamp, String packageName) {
        SearchProductTask r = new SearchProductTask(9, callback, keyword, uid, size, startPosition, osVersion, platform, themeVersion, screenSize, mobileName, searchType, imei, packageName, timeStamp);
        r.execute(new Void[0]);
    }

    /**
     * Code 92 resolves to get_activity.pb. cacheFile fills the task's third constructor slot,
     * ahead of mobile, start and size.
     */
    static void requestActivity(ResultCallback callback, int size, int start, String mobile, String cacheFile) {
        ActivityListRequest r = new ActivityListRequest(92, callback, cacheFile, mobile, start, size);
        r.execute(new Void[0]);
    }

    static void requestProductDetail(ResultCallback callback, int focusSkill, long productId, int screenHeight, int viewFocus, String deviceId, String token, int sourceType, int sourceIndex, String drmKey, int cpdFocus, int internalType, String deviceType) {
        // Builds the combined string from deviceType. If MarketUtils.isEmptyValue accepts
        // deviceType, it is kept as it is. Otherwise a positive internalType is appended after a
        // plus sign, so deviceType x with internalType 3 becomes x+3, while internalType 0 leaves
        // x alone.
        String cpdFocus2;
        if (MarketUtils.isEmptyValue(deviceType)) {
            cpdFocus2 = deviceType;
        } else if (internalType > 0) {
            cpdFocus2 = deviceType + "+" + internalType;
        } else {
            cpdFocus2 = deviceType;
        }
        // Code 11; the combined string fills the third constructor slot, and deviceType itself is
        // not passed on as a separate argument.
        ProductDetailWithSourceRequest r = new ProductDetailWithSourceRequest(11, callback, cpdFocus2, productId, deviceId, cpdFocus, drmKey, token, internalType, sourceType, sourceIndex, screenHeight, viewFocus);
        r.execute(new Void[0]);
    }

    static void requestOuterAppDetail(ResultCallback callback, int screenHeight, long productId, String deviceId, String token, int viewFocus, int focusSkill, String deviceType, int internalType, int originInternalType, String drmKey) {
        String cpdFocus2;
        // Same rule as in requestProductDetail, but the combined string is built from drmKey and
        // originInternalType.
        if (MarketUtils.isEmptyValue(drmKey)) {
            cpdFocus2 = drmKey;
        } else if (originInternalType > 0) {
            cpdFocus2 = drmKey + "+" + originInternalType;
        } else {
            cpdFocus2 = drmKey;
        }
        // The incoming productId is run through MarketUtils.decodeId before it reaches the task,
        // so callers pass the id in the form that decodeId expects; code 73 resolves to
        // get_outer_app_detail.pb.
        long productId2 = MarketUtils.decodeId(productId);
        ProductDetailRequest r = new ProductDetailRequest(73, callback, cpdFocus2, productId2, deviceId, internalType, deviceType, token, originInternalType, viewFocus, focusSkill);
        r.execute(new Void[0]);
    }

    /**
     * Code 132 resolves to add_product_comment_praise.pb; the constructor takes commentId before
     * the user values and productId last.
     */
    public static void requestCommentPraise(ResultCallback callback, int commentId, long productId, String userIdOrToken, String imei, String mobileName) {
        CommentPraiseRequest r = new CommentPraiseRequest(132, callback, commentId, userIdOrToken, imei, mobileName, productId);
        r.execute(new Void[0]);
    }

    /**
     * Code 105 resolves to get_exchanged_user_mobile.pb.
     */
    static void requestExchangedUserMobile(ResultCallback callback, int exchangeId, String phoneNumber) {
        ExchangeRequest r = new ExchangeRequest(105, callback, exchangeId, phoneNumber);
        r.execute(new Void[0]);
    }

    static void requestSearchCompletion(ResultCallback callback, int size, String keyword, String uid, int startPosition, int platform, String screenSize, String mobileName, int orderBy, int categoryId, String themeVersion, String specialCategory, String url) {
        // Escapes the XML special characters before the keyword is sent. The ampersand is replaced
        // first, so the ampersands of the later entities are not escaped a second time: a&b<c
        // becomes a&amp;b&lt;c. keyword must not be null, because replaceAll is called on it
        // directly.
        keyword = keyword.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;");
        SpecialCategoryProductTask rr = new SpecialCategoryProductTask(67, callback, url, keyword, uid, size, startPosition, platform, themeVersion, screenSize, mobileName, orderBy, categoryId, specialCategory);
        rr.execute(new Void[0]);
    }

    static void requestCategory(ResultCallback callback, int resolution, String categoryCode, String startPosition, String version, String screenSize, String mobileName, String categoryFlag, String dataHash, String url) {
        // Code 3 is present in both tables, so the task's choice of getRequestUrl or
        // buildRequestBody decides which endpoint is used.
        BaseRequestTask t = new CategoryListTask(3, callback, url, categoryCode, startPosition, version, screenSize, mobileName, categoryFlag);
        // dataHash is sent as the data-hash request header. performRequest compares it with the
        // hash the server returns to decide whether the bytes go to clientGetPbBytes and whether
        // cacheHit is set.
        t.dataHash = dataHash;
        t.execute(new Void[0]);
    }

    /**
     * Code 111 resolves to add_award_chance.pb; masterId and subType are forwarded as given.
     */
    static void requestAddAwardChance(ResultCallback callback, long masterId, int subType) {
        DownloadStatusRequest rr = new DownloadStatusRequest(111, callback, masterId, subType);
        rr.execute(new Void[0]);
    }

    /**
     * Code 5 exists in both tables; relateId, paging values, uid and imei are forwarded in the
     * same order.
     */
    static void requestComments(ResultCallback callback, long relateId, int size, int startPosition, String uid, String imei) {
        ProductCommentsRequest t = new ProductCommentsRequest(5, callback, relateId, size, startPosition, uid, imei);
        t.execute(new Void[0]);
    }

    /**
     * Code 131 resolves to card_top_product_list.pb, and the arguments are handed on in the
     * constructor's own order.
     */
    static void requestCardTopProductList(ResultCallback callback, long categoryId, String uid, int platform, int pageSize, String screenSize, String mobileName, String version, String imei, String themeVersion, String tag) {
        CategoryProductRequest t = new CategoryProductRequest(131, callback, categoryId, uid, platform, themeVersion, screenSize, mobileName, version, imei);
        t.execute(new Void[0]);
    }

    /**
     * Code 6; rating, submitType and sendPoints are forwarded as given, and comment fills the
     * first slot after the callback.
     */
    public static void requestAddComment(ResultCallback callback, long productId, String uid, String imei, String version, float rating, String comment, String mobileName, int submitType, boolean sendPoints) {
        ProductCommentSubmitRequest t = new ProductCommentSubmitRequest(6, callback, comment, productId, version, uid, imei, rating, mobileName, submitType, sendPoints);
        t.execute(new Void[0]);
    }

    /**
     * Code 88 resolves to add_subject_comment.pb, which only the binary table holds.
     */
    public static void requestAddSubjectComment(ResultCallback callback, long productId, String uid, String imei, String version, String comment, String mobileName, int submitType) {
        CommentSubmitRequest t = new CommentSubmitRequest(88, callback, comment, productId, version, uid, imei, mobileName, submitType);
        t.execute(new Void[0]);
    }

    public static void requestTopicProducts(ResultCallback callback, Context context, int categoryId, String uid, int size, int startPosition, int focusSkill, int systemType, int arrowFocus, String mobileName, int osVersion, int themeVersion, String dataHash, String url) {
        // Code 40, with the same data-hash header and cache comparison as in requestCategory.
        BaseRequestTask t = new CategoryProductTask(40, callback, url, uid, size, startPosition, themeVersion, osVersion, systemType, mobileName, categoryId);
        t.dataHash = dataHash;
        t.execute(new Void[0]);
    }

    public static void requestPurchaseStatus(ResultCallback callback, Context context, long productId, String primaryKey, String password) {
        BaseRequestTask rt = new PurchaseStatusRequest2(33, callback, context, primaryKey, productId, password);
        // returnsObject makes onResult call deliverResult with the whole GenericRecord, so a null
        // parsed value is reported to the callback with that record attached. The outer class can
        // set this private field because the task is a nested class.
        rt.returnsObject = true;
        rt.execute(new Void[0]);
    }

    public static void requestDownloadStatus(ResultCallback callback, Context context, long productId, String password, String deviceToken, int responseCode, String token, int sourceType, int sourceIndex, String mobileName, int position) {
        String cpdFocus2;
        // Same combined-string rule as in requestProductDetail, built from mobileName and
        // sourceIndex: name n with sourceIndex 2 becomes n+2.
        if (MarketUtils.isEmptyValue(mobileName)) {
            cpdFocus2 = mobileName;
        } else if (sourceIndex > 0) {
            cpdFocus2 = mobileName + "+" + sourceIndex;
        } else {
            cpdFocus2 = mobileName;
        }
        // Code 37 is one of the two codes that performRequest signs when it takes the binary
        // branch.
        DownloadTaskRequest rt = new DownloadTaskRequest(37, callback, cpdFocus2, productId, deviceToken, password, sourceIndex, responseCode, sourceType, token, position);
        rt.execute(new Void[0]);
    }

    public static void requestAddPoint(ResultCallback callback, Context context, long productId, String uid, String action, long time) {
        // Code 47 exists in both tables; action and time are forwarded as given.
        AddPointTask rt = new AddPointTask(47, callback, productId, uid, action, time);
        rt.execute(new Void[0]);
    }

    public static void requestOuterPurchaseStatus(ResultCallback callback, Context context, long productId, String movementCheck2, String movementCheck, Double deviceToken, String password, String mobileName, String extra) {
        // Code 65, with returnsObject set so the full record reaches deliverResult.
        BaseRequestTask rt = new PurchaseStatusRequest(65, callback, context, movementCheck2, productId, movementCheck, deviceToken, password, mobileName, extra);
        rt.returnsObject = true;
        rt.execute(new Void[0]);
    }

    static void requestRecommendProducts(ResultCallback callback, Context context, String uid, int size, int startPosition, int orderBy, int platform, String screenSize, String mobileName, String version, String imei, String themeVersion, String url, boolean readCacheFirst) {
        BaseRequestTask rt = new RecommendProductsRequest(2, callback, url, uid, size, startPosition, platform, themeVersion, screenSize, mobileName, version, imei, orderBy);
        // With readCacheFirst false, performRequest skips the whole data-hash step after the
        // response. No bytes go to clientGetPbBytes, and cacheHit stays false.
        rt.cacheEnabled = readCacheFirst;
        rt.execute(new Void[0]);
    }

    static void requestRingtoneList(ResultCallback callback, Context context, String uid, int size, int start, int systemType, String screenSize, String mobileName, int categoryId, int orderBy, String themeVersion, String imsi, String extraKey, String sourcePath) {
        // Code 42 exists in both tables; sourcePath fills the third constructor slot.
        RingtoneListRequest rr = new RingtoneListRequest(42, callback, sourcePath, uid, size, start, systemType, themeVersion, screenSize, mobileName, orderBy, categoryId, imsi);
        rr.execute(new Void[0]);
    }

    public static void requestDownloadStatusList(ResultCallback callback, Context context, String productIds, String uid, String imei, int sourceCode, String positions, int sourceSubCode) {
        // Code 48 is signed on the binary branch like code 37. productIds and positions are
        // strings passed through as given.
        ProductDownloadRequest rr = new ProductDownloadRequest(48, callback, productIds, imei, uid, sourceSubCode, sourceCode, positions);
        rr.execute(new Void[0]);
    }

    public static void requestExchangeAward(ResultCallback callback, RedBagAwardInfo award, ExchangeAwardRequest request) {
        // Code 137 resolves to the exchange_award lottery path; both the award and the request
        // object go to the task.
        RedbagExchangeTask rr = new RedbagExchangeTask(137, callback, request, award);
        rr.execute(new Void[0]);
    }

    public static void requestRedbagCenterDetail(ResultCallback callback, RedbagCenterDetailRequest request) {
        // Code 139 resolves to the get_redbag_center_detail lottery path.
        RedbagCenterDetailTask rr = new RedbagCenterDetailTask(139, callback, request);
        rr.execute(new Void[0]);
    }

    public static void requestRedbagFetch(ResultCallback callback, RedbagFetchRequest request) {
        // Code 138 resolves to the fetch_redbag lottery path.
        RedbagFetchTask rr = new RedbagFetchTask(138, callback, request);
        rr.execute(new Void[0]);
    }

    public static void requestRedbagLottery(ResultCallback callback, RedbagLotteryRequest request) {
        // Code 136 resolves to the list_user_award lottery path.
        RedbagAwardListTask rr = new RedbagAwardListTask(136, callback, request);
        rr.execute(new Void[0]);
    }

    static void requestFontProducts(ResultCallback callback, String mobileName) {
        // Code 78 resolves to get_font_products.pb; mobileName is the only request value.
        MobileNameRequest r = new MobileNameRequest(78, callback, mobileName);
        r.execute(new Void[0]);
    }

    static void requestPoints(ResultCallback callback, String uid, int start, int pageSize) {
        // Code 90 resolves to get_points.pb; start and pageSize page through the results.
        UserPointsRequest r = new UserPointsRequest(90, callback, uid, start, pageSize);
        r.execute(new Void[0]);
    }

    static void requestDownloadForPrize(ResultCallback callback, String uid, int start, int pageSize, int os, String mobileName, String cacheFile) {
        // Code 91 resolves to get_downloadforprize.pb; cacheFile fills the third constructor slot.
        CategoryProductListByDeviceRequest r = new CategoryProductListByDeviceRequest(91, callback, cacheFile, uid, start, pageSize, os, mobileName);
        r.execute(new Void[0]);
    }

    static void requestThirdCatProduct(ResultCallback callback, String userOrToken, int size, int startPosition, int os, String screenSize, String mobileName, int orderBy, int categoryId, int pageNo, String themeVersion, String keyword, String url) {
        // Code 116 resolves to get_thirdCat_product.pb; url fills the third slot, and pageNo comes
        // last.
        ThirdCategoryProductRequest rr = new ThirdCategoryProductRequest(116, callback, url, userOrToken, size, startPosition, os, themeVersion, screenSize, mobileName, orderBy, categoryId, keyword, pageNo);
        rr.execute(new Void[0]);
    }

    static void requestCategoryProduct(ResultCallback callback, String userIdOrToken, int size, int start, int platform, String screenSize, String mobileName, int orderBy, int categoryId, String themeVersion, String keyword, String url) {
        // Code 4 exists in both tables; url fills the third constructor slot.
        CategoryProductPageRequest rr = new CategoryProductPageRequest(4, callback, url, userIdOrToken, size, start, platform, themeVersion, screenSize, mobileName, orderBy, categoryId, keyword);
        rr.execute(new Void[0]);
    }

    static void requestDownloadMarket(ResultCallback callback, String uid, int size, int start, int platform, String screenSize, String mobileName, String themeVersion) {
        // Code 75 resolves to get_download_markt.pb.
        ProductListRequest r = new ProductListRequest(75, callback, uid, size, start, platform, screenSize, mobileName, themeVersion);
        r.execute(new Void[0]);
    }

    static void requestRelativeProducts(ResultCallback callback, String uid, int size, int startPosition, int platform, String screenSize, String mobileName, String version, long productId, int resType, String themeVersion) {
        // Code 52; the constructor takes productId and resType before the paging values.
        RecommendProductTask rr = new RecommendProductTask(52, callback, uid, productId, resType, size, startPosition, platform, themeVersion, version, screenSize, mobileName);
        rr.execute(new Void[0]);
    }

    static void requestCollectionProducts(ResultCallback callback, String uid, int size, int startPosition, int platform, String screenSize, String mobileName, String version, String themeVersion) {
        // Code 56 exists in both tables.
        CollectionListTask rr = new CollectionListTask(56, callback, uid, size, startPosition, platform, themeVersion, version, screenSize, mobileName);
        rr.execute(new Void[0]);
    }

    static void requestRank(ResultCallback callback, String userIdOrToken, int size, int start, int platform, String screenSize, String mobileName, String osVersion, String themeVersion, String url) {
        // Code 134 resolves to rank.pb; themeVersion comes before osVersion in the constructor.
        RankListRequest r = new RankListRequest(134, callback, url, userIdOrToken, size, start, platform, themeVersion, osVersion, screenSize, mobileName);
        r.execute(new Void[0]);
    }

    static void requestSearchBestKeyWord(ResultCallback callback, String userId, int size, int startPosition, String cacheFile) {
        // Code 25; cacheFile fills the third slot, ahead of size, startPosition and userId.
        BestKeywordRequest rr = new BestKeywordRequest(25, callback, cacheFile, size, startPosition, userId);
        rr.execute(new Void[0]);
    }

    static void requestProductDetailByPackageName(ResultCallback callback, String packageName, int cpdId, int cpdPositionId, String uid, int platform, String screenSize, String mobileName, String imei, int sourceCode, int position, int sourceIndex, String accessToken) {
        // Code 57 has an entry only in urlByCode, so this task can reach a server only through the
        // text branch of performRequest. accessToken fills the third constructor slot.
        CpdRequest r = new CpdRequest(57, callback, accessToken, uid, packageName, platform, screenSize, mobileName, imei, sourceIndex, sourceCode, position, cpdId, cpdPositionId);
        r.execute(new Void[0]);
    }

    static void requestInstallationRequired(ResultCallback callback, String uid, int platform, int pageSize, String screenSize, String mobileName, String version, String imei, String themeVersion, String tag) {
        // Code 58 exists in both tables.
        InstallationRequiredRequest rr = new InstallationRequiredRequest(58, callback, uid, platform, themeVersion, screenSize, mobileName, version, imei);
        rr.execute(new Void[0]);
    }

    static void requestExchangeMerchand(ResultCallback callback, String uid, int goodsId, String mobileName, String imei) {
        // Code 102 resolves to exchange_merchand.pb.
        ExchangeMerchandRequest rr = new ExchangeMerchandRequest(102, callback, uid, goodsId, mobileName, imei);
        rr.execute(new Void[0]);
    }

    public static void requestUserProductPrize(ResultCallback callback, String userId, long productId) {
        // The mobile name is read from AppPreferences here instead of being taken from the caller.
        // returnsObject is set so that onResult delivers the full record.
        String mobileName = AppPreferences.getMobileName(OPPOMarketApplication.appContext);
        BaseRequestTask rt = new UserProductPrizeRequest(93, callback, userId, productId, mobileName);
        rt.returnsObject = true;
        rt.execute(new Void[0]);
    }

    static void requestChangeCollectionStatus(ResultCallback callback, String uid, long productId, int status) {
        // Code 53; the constructor takes productId before uid, the reverse of this method's
        // parameters.
        ChangeCollectionStatusTask r = new ChangeCollectionStatusTask(53, callback, productId, uid, status);
        r.execute(new Void[0]);
    }

    static void requestSearchRelative(ResultCallback callback, String userOrToken, long relateId, int size, int startPosition, int os, String mobileName, int resType, String keyword, String url) {
        // Code 117 resolves to get_search_relative.pb; url fills the third slot.
        RelateProductListRequest rr = new RelateProductListRequest(117, callback, url, userOrToken, relateId, size, startPosition, os, mobileName, resType, keyword);
        rr.execute(new Void[0]);
    }

    static void requestNewYearAward(ResultCallback callback, String uid, long relateId, String imei) {
        // Code 121 resolves to the same path as code 108.
        NewYearAwardRequest r = new NewYearAwardRequest(121, callback, relateId, uid, imei);
        r.execute(new Void[0]);
    }

    static void requestBaiduDownload(ResultCallback callback, String uid, long downloadId, String keyword, String packageName, String versionCode, String appName, int sourceCode, int position, String url, int downloadType) {
        // Both the decoded id and the original downloadId are given to the task, so it holds each
        // form; code 50 exists in both tables.
        long raw = MarketUtils.decodeId(downloadId);
        OuterDownloadTask t = new OuterDownloadTask(50, callback, url, appName, keyword, uid, raw, packageName, versionCode, sourceCode, position, downloadId, downloadType);
        t.execute(new Void[0]);
    }

    static void requestPrizeUrl(ResultCallback callback, String userToken, String imei) {
        // Code 94 resolves to get_prize_url.pb.
        PrizeUrlRequest r = new PrizeUrlRequest(94, callback, userToken, imei);
        r.execute(new Void[0]);
    }

    static void requestMyExchange(ResultCallback callback, String mobileName, String uid, int start, int size, String cacheFile) {
        // Code 103; cacheFile fills the third constructor slot.
        MyExchangeRequest r = new MyExchangeRequest(103, callback, cacheFile, mobileName, uid, start, size);
        r.execute(new Void[0]);
    }

    static void requestForcePacks(ResultCallback callback, String imei, String mobileName, int colorOsVersion, String mobileRomVersion, int osVersion) {
        // Code 133 resolves to get_force_packs.pb, with the ROM and OS version values forwarded as
        // given.
        ForcePackageListRequest r = new ForcePackageListRequest(133, callback, imei, mobileName, colorOsVersion, mobileRomVersion, osVersion);
        r.execute(new Void[0]);
    }

    static void requestMerchandList(ResultCallback callback, String uid, String cacheFile, String mobileName) {
        // Code 101; cacheFile comes before uid in the constructor.
        MerchandListRequest r = new MerchandListRequest(101, callback, cacheFile, uid, mobileName);
        r.execute(new Void[0]);
    }

    static void requestUpdateUserPhone(ResultCallback callback, String userIdOrToken, String extraName, String phoneNumber, int id) {
        // Code 109; phoneNumber and id are passed before extraName, unlike this method's parameter
        // order.
        UpdateUserPhoneRequest r = new UpdateUserPhoneRequest(109, callback, userIdOrToken, phoneNumber, id, extraName);
        r.execute(new Void[0]);
    }

    public static void requestAddUserReport(ResultCallback callback, String net, String keyword, String userIdOrToken, long relateId, String imei, String mobile) {
        // Code 123 resolves to add_user_report.pb. The constructor takes the user and device
        // values first and net last.
        KeywordSearchRequest r = new KeywordSearchRequest(123, callback, userIdOrToken, imei, mobile, keyword, relateId, net);
        r.execute(new Void[0]);
    }

    static void requestUserInfo(ResultCallback callback, String uid, String mobileName, boolean readCacheFirst) {
        BaseRequestTask r = new UserMobileRequest(89, callback, uid, mobileName);
        // Same cacheEnabled switch as in requestRecommendProducts, for code 89.
        r.cacheEnabled = readCacheFirst;
        r.execute(new Void[0]);
    }

    static void requestChangeCollectionList(ResultCallback callback, ArrayList<CollectionItem> collection) {
        // Code 68 resolves to change_collect_list.pb; the list is passed without being copied
        // here.
        CollectionChangeRequest r = new CollectionChangeRequest(68, callback, collection);
        r.execute(new Void[0]);
    }

    public static void requestDelDownLogByBatch(ResultCallback callback, ArrayList<Long> collection, String uid) {
        // Code 95 resolves to del_down_log_by_batch.pb.
        DeleteDownloadHistoryRequest r = new DeleteDownloadHistoryRequest(95, callback, collection, uid);
        r.execute(new Void[0]);
    }

    static void requestIndividuationPush(ResultCallback callback, int os, String mobileName, String imei, int themeVersion) {
        // Code 62; the task is executed without being kept in a variable, since only the callback
        // receives its result.
        new IndividuationPushTask(62, callback, os, mobileName, imei, themeVersion).execute(new Void[0]);
    }

    static void requestCpdExposureCallback(ArrayList<ExposureRecord> products, ResultCallback callback) {
        // Code 127 resolves to cpd_exposure_callback.pb. Unlike the other methods, this one takes
        // the callback as its second parameter.
        ProductReportRequest r = new ProductReportRequest(127, callback, products);
        r.execute(new Void[0]);
    }

    /**
     * Gives the decimal text of a status code for the server-error messages in onResult; 503 gives
     * "503".
     */
    private static String intToText(int value) {
        return "" + value;
    }

    public static void requestSwitcherOptions(ResultCallback callback) {
        // Code 143 resolves to switcher/options under /client/.
        SwitcherRequest request = new SwitcherRequest(143, callback);
        request.execute(new Void[0]);
    }

    static void notifyFailure(ResultCallback callback, int requestCode, int statusCode, String errorMessage, GenericRecord record, boolean usingProxy) {
        // Defaults to -1 when no record is given, and this value is the status passed to the
        // statistics report.
        int type = -1;
        if (record != null) {
            type = record.type;
        }
        // A response report is sent only when IpCache's feature flag is on and this request went
        // through the alternate URL.
        if (IpCache.ipCacheEnabled && usingProxy) {
            StatisLogger.reportResponse(2, networkType, false, type, errorMessage);
        }
        if (callback != null) {
            // A null message is replaced by a fixed default text, so the callback always receives
            // a message.
            callback.clientDidFailWithError(requestCode, statusCode, errorMessage == null ? "未知错误" : errorMessage, record);
        }

    }

    static void notifySuccessResult(ResultCallback callback, int requestCode, String value, int destinationCode, boolean usingProxy) {
        // Reports status 200 under the same condition as notifyFailure; the callback receives the
        // result text and destinationCode.
        if (IpCache.ipCacheEnabled && usingProxy) {
            StatisLogger.reportResponse(2, networkType, false, 200, "");
        }
        if (callback != null) {
            callback.clientGetResult(requestCode, value, destinationCode);
        }
    }

    static void requestNewCategories(ResultCallback callback, int keyValue2Var, String categoryCode, String start, String version, String screenSize, String mobileName, String categoryFlag, String dataHash, String url) {
        // Code 115 resolves to get_new_categories.pb; dataHash drives the same header and cache
        // comparison as in requestCategory.
        BaseRequestTask rt = new CategoryRequest(115, callback, url, categoryCode, start, version, screenSize, mobileName, categoryFlag);
        rt.dataHash = dataHash;
        rt.execute(new Void[0]);
    }

    static void requestSubjectComments(ResultCallback callback, long relateId, int size, int start, String uid, String imei) {
        // Code 87 resolves to get_subject_comments.pb.
        SubjectCommentsRequest t = new SubjectCommentsRequest(87, callback, relateId, size, start, uid, imei);
        t.execute(new Void[0]);
    }

    public static void requestRedbagOpen(ResultCallback callback, RedbagLotteryRequest request) {
        // Code 140 resolves to the open_redbag lottery path.
        RedbagAwardTask rr = new RedbagAwardTask(140, callback, request);
        rr.execute(new Void[0]);
    }

    static void notifyResultObject(ResultCallback callback, Object record, int requestCode, boolean usingProxy) {
        // Same reporting condition as the other notify methods, but with true as the third
        // argument.
        if (IpCache.ipCacheEnabled && usingProxy) {
            StatisLogger.reportResponse(2, networkType, true, 200, "");
        }
        if (callback != null) {
            // The callback receives the object first, on the calling thread. After that, a new
            // thread runs SerializeCallback with the same callback, object and code, and one such
            // thread is started for every object delivered.
            callback.clientDidGetResultObject(record, requestCode);
            new Thread(new SerializeCallback(callback, record, requestCode)).start();
        }
    }

    public static void requestUserSign(ResultCallback callback, String userId) {
        // Code 98; like requestSignTips, it reads the mobile name from AppPreferences.
        String mobileName = AppPreferences.getMobileName(OPPOMarketApplication.appContext);
        UserSignRequest rr = new UserSignRequest(98, callback, userId, mobileName);
        rr.execute(new Void[0]);
    }

    static void requestOuterRelativeProducts(ResultCallback callback, String primaryKey, int versionCode, int page, int pageSize, String mobileName, String icccode, String token, long productId, int focusSkill, String extraKey) {
        // Code 74 resolves to outer_reletive_products.pb; extraKey and icccode fill the last two
        // slots.
        RandomProductRequest rr = new RandomProductRequest(74, callback, primaryKey, versionCode, page, pageSize, extraKey, icccode);
        rr.execute(new Void[0]);
    }

    static void requestMerchandDetail(ResultCallback callback, String userOrToken, int productId, int from, String url) {
        // Code 104; url fills the third slot, ahead of productId.
        MerchandDetailRequest r = new MerchandDetailRequest(104, callback, url, productId, userOrToken, from);
        r.execute(new Void[0]);
    }

    static void requestNewYearList(ResultCallback callback, String imei, int os, String mobile, String accessToken) {
        // Code 120 resolves to the same path as code 107.
        NewYearListRequest r = new NewYearListRequest(120, callback, accessToken, imei, os, mobile);
        r.execute(new Void[0]);
    }

    public static void requestSignTips(ResultCallback callback, String userId) {
        // Code 97 resolves to get_sign_tips.pb.
        String mobileName = AppPreferences.getMobileName(OPPOMarketApplication.appContext);
        SignTipsRequest r = new SignTipsRequest(97, callback, userId, mobileName);
        r.execute(new Void[0]);
    }

    static void requestDailyTask(ResultCallback callback, String mobileName) {
        // Code 100 resolves to daily_task.pb.
        DailyTaskRequest rt = new DailyTaskRequest(100, callback, mobileName);
        rt.execute(new Void[0]);
    }

    static void requestUserAwards(ResultCallback callback, String uId) {
        // Code 122 resolves to get_user_awards.pb.
        UserAwardsRequest r = new UserAwardsRequest(122, callback, uId);
        r.execute(new Void[0]);
    }

    public static void requestRedbagCenter(ResultCallback callback, String primaryKey) {
        // Code 135 resolves to the get_redbag_center lottery path.
        RedbagCenterTask rt = new RedbagCenterTask(135, callback, primaryKey);
        rt.execute(new Void[0]);
    }

    /**
     * Subclasses choose the wire format. Returning text from getRequestUrl selects the text POST;
     * otherwise buildRequestBody supplies the binary body. They then parse responseText or
     * responseBytes in parseResponse. The AsyncTask hooks send the work to performRequest and hand
     * its record to onResult. Each instance keeps the state of one run, and connection, cacheHit
     * and the timings are never cleared.
     */
    public static class BaseRequestTask extends AsyncTask {
        /**
         * Shared by all tasks. performRequest resets it to false at the start and sets it to true
         * only when the alternate URL is used, so tasks running at the same time overwrite each
         * other's value.
         */
        public static boolean usingProxy = false;
        /**
         * Per-task copy of the same decision. onResult reads this copy instead of the static flag,
         * because another task may have changed the static flag after this request was sent.
         */
        private boolean requestUsedProxy = false;
        /**
         * Shared switch. Once a failure after an alternate-URL attempt clears it, every later task
         * connects directly and only calls IpCache.resolveHostAsync; nothing shown sets it back to
         * true.
         */
        public static boolean proxyAllowed = true;
        /**
         * Filled only on the text branch, and only after a successful connect, for parseResponse
         * to read.
         */
        protected String responseText = null;
        /**
         * Filled only on the binary branch; the same array goes to parseResponse and, depending on
         * the hash check, to clientGetPbBytes.
         */
        protected byte[] responseBytes = null;
        /**
         * Hash of the data the caller already holds; null means the caller holds nothing to
         * compare against.
         */
        protected String dataHash = null;
        /**
         * Collects name, time, statusCode and, on errors, a remark. The map is sent with the
         * failure event only when requestFailed is set and the name has not been reported before.
         */
        Map<String, String> reportParams = new HashMap<>();
        /**
         * Set for failure statuses, connection errors and null parse results; it decides only
         * whether the failure event is sent.
         */
        public boolean requestFailed = false;
        int requestCode;
        /**
         * Held weakly, so the task does not keep the callback reachable. If the callback has been
         * collected, nothing is delivered, because every notify path checks for null.
         */
        WeakReference<ResultCallback> callbackRef;
        HttpURLConnection connection;
        private long startTime;
        private long endTime;
        private URL requestUrl;
        private URL proxyUrl;
        /**
         * Set when the server's hash shows the cached data still holds. onResult then counts the
         * run as delivered even if parsing returned null.
         */
        private boolean cacheHit = false;
        /**
         * When true, deliverResult receives the whole GenericRecord; otherwise deliverResultSimple
         * passes null in its place.
         */
        private boolean returnsObject = false;
        /**
         * Sent as the SourcePath header on both branches whenever MarketUtils.isEmptyValue rejects
         * it.
         */
        private String sourcePath; // Source path
        /**
         * Enables the data-hash comparison after a binary response; callers turn it off through
         * readCacheFirst.
         */
        protected boolean cacheEnabled = true;


        BaseRequestTask(int requestCode, ResultCallback callback) {
            this(requestCode, callback, "");
        }

        BaseRequestTask(int requestCode, ResultCallback callback, String sourcePath) {
            this.requestCode = requestCode;
            this.callbackRef = new WeakReference<>(callback);
            this.sourcePath = sourcePath; // 保存 source path
        }

        /**
         * Derives the short name used in failure reports by cutting the host and a fixed prefix
         * off the table URL. The branch mirrors performRequest: a task that sends text is named
         * from urlByCode, and one that sends bytes is named from pbUrlByCode. If the chosen table
         * has no entry for the code, it returns an empty string, so all such tasks share one name.
         */
        private String resolvePath(int requestCode) {
            if (!TextUtils.isEmpty(getRequestUrl())) {
                if (!TextUtils.isEmpty(RequestLauncher.urlByCode.get(requestCode)))
                    return RequestLauncher.urlByCode.get(requestCode).substring(ServerUrl.oldHost.length() + 10);
            } else {
                if (!TextUtils.isEmpty(pbUrlByCode.get(requestCode)))
                    return pbUrlByCode.get(requestCode).substring(ServerUrl.host.length() + 8);
            }
            return "";
        }

        /**
         * Runs one HTTP exchange and returns a GenericRecord, or null if setup failed before
         * connecting. The status goes in type, parseResponse's output in value, and 1 in flag when
         * the server marks the token. Network exceptions are turned into record types and into
         * changes to the shared routing flags instead of being thrown.
         */
        public GenericRecord performRequest(Void... params) {
            GenericRecord resultValue = null;
            // Taken before any setup, so the time that onResult reports covers connecting,
            // transfer, parsing and the wait until onResult runs.
            this.startTime = System.currentTimeMillis();
            try {
                AppLog.logTimestamped("market", "Prepare Connect:" + System.currentTimeMillis());
                // Non-empty text selects the legacy branch, and that text itself becomes the
                // request body.
                String urlToken = getRequestUrl();
                if (!TextUtils.isEmpty(urlToken)) {
                    AppLog.logTimestamped("market", "Url: " + RequestLauncher.urlByCode.get(this.requestCode));
                    AppLog.logTimestamped("market", "send: " + urlToken);
                    // If urlByCode has no entry for this code, building the URL throws. The outer
                    // catch then returns null, and onResult reports status -2 and a connection
                    // error.
                    this.requestUrl = new URL(RequestLauncher.urlByCode.get(this.requestCode));
                    // Clears the shared flag and this run's alternate URL, so a direct connection
                    // is assumed until the branch below decides otherwise.
                    usingProxy = false;
                    this.proxyUrl = null;
                    // Until a network exception has set networkType, or after proxyAllowed has
                    // been cleared, the table URL is used directly, and the host is only passed to
                    // IpCache.resolveHostAsync.
                    if ((-1 == RequestLauncher.networkType) || !proxyAllowed) {
                        IpCache.resolveHostAsync(this.requestUrl);
                    } else {
                        // Records that the alternate route has been tried, which changes how later
                        // network exceptions are handled.
                        if (!RequestLauncher.proxyFallbackUsed) {
                            RequestLauncher.proxyFallbackUsed = true;
                        }
                        // A null from IpCache leaves connection unset, so the direct open below
                        // takes over.
                        this.proxyUrl = IpCache.getUsableUrl(this.requestUrl);
                        if (this.proxyUrl != null) {
                            this.connection = NetworkUtils.openConnection(OPPOMarketApplication.appContext, this.proxyUrl.toString());
                            // The connection goes to the alternate URL but carries the table URL's
                            // host in the Host header.
                            this.connection.setRequestProperty("host", this.requestUrl.getHost());
                            ConnectionHeaders.applyHeaders(this.connection);
                            // On cmwap-type networks the original host is also sent in
                            // X-Online-Host.
                            if (NetworkUtils.isCmwapNetwork(OPPOMarketApplication.appContext)) {
                                this.connection.setRequestProperty("X-Online-Host", this.requestUrl.getHost());
                            }
                            // Marks both the shared flag and the per-task flag. These later decide
                            // whether statistics reports are sent and whether IpCache.checkIpAsync
                            // runs after a success.
                            if (-1 != RequestLauncher.networkType) {
                                usingProxy = true;
                                this.requestUsedProxy = true;
                            }
                        }
                    }
                    // Covers both the direct route and an alternate route that returned no URL.
                    if (this.connection == null) {
                        this.connection = NetworkUtils.openConnection(OPPOMarketApplication.appContext, RequestLauncher.urlByCode.get(this.requestCode));
                    }

                    // Legacy requests post XML-typed UTF-8 text and accept gzip; readText inflates
                    // only when the response header says gzip.
                    this.connection.setDoOutput(true);
                    this.connection.setRequestMethod("POST");
                    this.connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    this.connection.setRequestProperty("Accept-Encoding", "gzip");

                    int sdkVersion = Build.VERSION.SDK_INT;
                    // Devices at API level 15 or above ask for webp images; older ones send an
                    // empty ImgType header.
                    if (sdkVersion >= 15) {
                        this.connection.setRequestProperty("ImgType", "webp");
                        AppLog.logTimestamped("market", "sdk version:" + sdkVersion + " use webp:" + "webp");
                    } else {
                        this.connection.setRequestProperty("ImgType", "");
                        AppLog.logTimestamped("market", "sdk version:" + sdkVersion + " use webp:" + "");
                    }

                    AppLog.logTimestamped("market", "VersionCode:" +
                            MarketUtils.getAppVersionCode(OPPOMarketApplication.appContext));
                    // The header is added only when the task was built with a non-empty source
                    // path.
                    if (!MarketUtils.isEmptyValue(sourcePath)) {
                        this.connection.setRequestProperty("SourcePath", sourcePath);
                        AppLog.logTimestamped("market", "SourcePath: " + sourcePath);
                    }

                    // For HttpURLConnection, getOutputStream opens the connection and sends the
                    // headers, so every header must be set before this line.
                    OutputStream os = this.connection.getOutputStream();
                    // The text is encoded as UTF-8 to match the charset declared in Content-Type.
                    byte[] sendBytes = MarketUtils.stringToUtf8Bytes(urlToken);
                    os.write(sendBytes);
                } else {
                    AppLog.logTimestamped("market", "PbUrl: " + RequestLauncher.pbUrlByCode.get(this.requestCode));
                    AppLog.logRequest("PbUrl: " + RequestLauncher.pbUrlByCode.get(this.requestCode));
                    // The body is built before the URL is resolved; a null body means nothing is
                    // written at all.
                    byte[] urlTokenPb = buildRequestBody();
                    // Log the request description for protobuf
                    AppLog.logTimestamped("market", describeRequest());
                    AppLog.logRequest(describeRequest());
                    // A code missing from pbUrlByCode fails here in the same way as on the legacy
                    // branch.
                    this.requestUrl = new URL(RequestLauncher.pbUrlByCode.get(this.requestCode));
                    usingProxy = false;
                    this.proxyUrl = null;
                    if ((-1 == RequestLauncher.networkType) || !proxyAllowed) {
                        IpCache.resolveHostAsync(this.requestUrl);
                    } else {
                        if (!RequestLauncher.proxyFallbackUsed) {
                            RequestLauncher.proxyFallbackUsed = true;
                        }
                        this.proxyUrl = IpCache.getUsableUrl(this.requestUrl);
                        if (this.proxyUrl != null) {
                            this.connection = NetworkUtils.openConnection(OPPOMarketApplication.appContext, this.proxyUrl.toString());
                            this.connection.setRequestProperty("host", this.requestUrl.getHost());
                            ConnectionHeaders.applyHeaders(this.connection);
                            if (NetworkUtils.isCmwapNetwork(OPPOMarketApplication.appContext)) {
                                this.connection.setRequestProperty("X-Online-Host", this.requestUrl.getHost());
                            }
                            if (-1 != RequestLauncher.networkType) {
                                usingProxy = true;
                                this.requestUsedProxy = true;
                            }
                        }
                    }
                    if (this.connection == null) {
                        this.connection = NetworkUtils.openConnection(OPPOMarketApplication.appContext, RequestLauncher.pbUrlByCode.get(this.requestCode));
                    }

                    // Only the binary branch asks for Keep-Alive and sends the Screen header read
                    // from preferences.
                    this.connection.setRequestProperty("Connection", "Keep-Alive");
                    this.connection.setDoOutput(true);
                    this.connection.setRequestMethod("POST");
                    this.connection.setRequestProperty("Content-Type", "application/octet-stream");
                    this.connection.setRequestProperty("Accept-Encoding", "gzip");
                    String screenSize = AppPreferences.getScreenSize(OPPOMarketApplication.appContext);
                    this.connection.setRequestProperty("Screen", screenSize);
                    if (!MarketUtils.isEmptyValue(sourcePath)) {
                        this.connection.setRequestProperty("SourcePath", sourcePath);
                        AppLog.logTimestamped("market", "SourcePath: " + sourcePath);
                    }

                    // Same API 15 webp rule as the legacy branch, but logged through
                    // AppLog.logList.
                    int SDK2INT = Build.VERSION.SDK_INT;
                    if (SDK2INT >= 15) {
                        this.connection.setRequestProperty("ImgType", "webp");
                        AppLog.logList("sdk version:" + SDK2INT + " use webp:" + "webp");
                    } else {
                        this.connection.setRequestProperty("ImgType", "");
                        AppLog.logList("sdk version:" + SDK2INT + " use webp:" + "");
                    }
                    // Sent only when the caller supplied a hash; the server may answer with its
                    // own data-hash header.
                    if (dataHash != null) {
                        this.connection.setRequestProperty("data-hash", dataHash);
                        AppLog.logTimestamped("market", "请求old hashCode" + dataHash);
                    }
                    // Only codes 48 and 37 are signed. The body bytes are passed to
                    // MarketUtils.hmacSha1Hex with the constant key, and the result is sent in a
                    // request header and logged.
                    if (this.requestCode == 48 || this.requestCode == 37) {
                        this.connection.setRequestProperty("keke-appstore-from", "appstore");
                        final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";
                        String signature = MarketUtils.hmacSha1Hex(urlTokenPb, SIGNATURE_KEY.getBytes());
                        connection.setRequestProperty("keke-appstore-signature", signature);
                        AppLog.logTimestamped("market", "keke-appstore-signature:" + signature);
                    }
                    // Defaults to protobuf; a subclass can change this header by overriding
                    // getDataType.
                    this.connection.setRequestProperty("dataType", getDataType());
                    OutputStream os = null;
                    // A null body skips getOutputStream, so connect() below opens the connection
                    // itself.
                    if (urlTokenPb != null) {
                        os = this.connection.getOutputStream();
                        os.write(urlTokenPb);
                    }
                }
                AppLog.logTimestamped("market", "Start Connect:" + System.currentTimeMillis());
                // Created before connecting so that every inner catch can fill in its type. Inner
                // exceptions therefore still return this record; only the outer catch returns
                // null.
                resultValue = new GenericRecord();
                try {
                    this.connection.connect();
                    AppLog.logTimestamped("market", "Read Connect" + System.currentTimeMillis());
                    // A missing Content-Encoding header gives false, so the body is read as plain
                    // bytes.
                    boolean gzipEncoded = "gzip".equalsIgnoreCase(this.connection.getHeaderField("Content-Encoding"));
                    if (TextUtils.isEmpty(urlToken)) {
                        this.responseBytes = readBytes(this.connection.getInputStream(), gzipEncoded);
                        String returnHashCode = this.connection.getHeaderField("data-hash");
                        // With caching on there are three cases. A server hash equal to ours means
                        // the cached data still holds, so cacheHit is set and the bytes are not
                        // passed on. A different server hash passes the bytes and the new hash to
                        // clientGetPbBytes. With no server hash, see the branches below.
                        if (cacheEnabled) {
                            if (!TextUtils.isEmpty(returnHashCode)) {//服务端返回了hashcode
                                if (dataHash != null && dataHash.equals(returnHashCode)) {
                                    AppLog.logTimestamped("market", "is same cache data");
                                    this.cacheHit = true;
                                } else {
                                    AppLog.logTimestamped("market", "返回New hashCode:" + returnHashCode);
                                    notifyPbBytes(this.responseBytes, returnHashCode);
                                }
                            } else if (!(this.dataHash == null)) {
                                if ((this.dataHash != null) && this.dataHash.equals("TEMECACHE_HASHCODE")) {
                                    this.notifyPbBytes(this.responseBytes, "TEMECACHE_HASHCODE");
                                    this.cacheHit = true;
                                }
                            } else {
                                // No server hash and no stored hash: the bytes are passed on with
                                // a null hash.
                                this.notifyPbBytes(this.responseBytes, this.dataHash);
                            }
                        }
                    } else {
                        this.responseText = readText(this.connection.getInputStream(), gzipEncoded);
                    }
                    // The status is read after the body, because the input stream throws for error
                    // responses before this line is reached.
                    resultValue.type = this.connection.getResponseCode();
                    // parseResponse receives null and works from responseText or responseBytes.
                    // Anything it throws falls into the generic Exception catch below.
                    resultValue.value = parseResponse((HttpResponse) null);
                    // Check token status header
                    if ("1".equalsIgnoreCase(this.connection.getHeaderField("Token-Status"))) {
                        resultValue.flag = 1;
                    }
                } catch (SocketTimeoutException ex) {
                    // A captive portal sets type to Integer.MAX_VALUE, which onResult turns into
                    // the net_login message. Otherwise, with a working network, the first failure
                    // before any alternate attempt stores 2 in networkType and so enables the
                    // alternate route for later tasks. Later failures switch the alternate route
                    // off.
                    boolean captivePortal = NetworkProbe.isCaptivePortal();
                    if (captivePortal) {
                        resultValue.type = Integer.MAX_VALUE;
                    }
                    if (!captivePortal && NetworkUtils.isNetworkAvailable(OPPOMarketApplication.appContext)) {
                        if ((-1 == RequestLauncher.networkType) && !RequestLauncher.proxyFallbackUsed) {
                            RequestLauncher.networkType = 2;
                        } else {
                            proxyAllowed = false;
                        }
                    }
                    reportParams.put("remark", ex.toString());
                    ex.printStackTrace();
                } catch (SocketException ex) {
                    // Same handling as the timeout case, but the first such failure stores 3.
                    // SocketTimeoutException is not a SocketException, so the two catches never
                    // overlap.
                    boolean captivePortal = NetworkProbe.isCaptivePortal();
                    if (captivePortal) {
                        resultValue.type = Integer.MAX_VALUE;
                    }
                    if (!captivePortal && NetworkUtils.isNetworkAvailable(OPPOMarketApplication.appContext)) {
                        if ((-1 == RequestLauncher.networkType) && !RequestLauncher.proxyFallbackUsed) {
                            RequestLauncher.networkType = 3;
                        } else {
                            proxyAllowed = false;
                        }
                    }
                    reportParams.put("remark", ex.toString());
                    ex.printStackTrace();
                } catch (ConnectTimeoutException ex) {
                    // Same handling again, with 4 as the stored value.
                    boolean captivePortal = NetworkProbe.isCaptivePortal();
                    if (captivePortal) {
                        resultValue.type = Integer.MAX_VALUE;
                    }
                    if (!captivePortal && NetworkUtils.isNetworkAvailable(OPPOMarketApplication.appContext)) {
                        if ((-1 == RequestLauncher.networkType) && !RequestLauncher.proxyFallbackUsed) {
                            RequestLauncher.networkType = 4;
                        } else {
                            proxyAllowed = false;
                        }
                    }
                    reportParams.put("remark", ex.toString());
                    ex.printStackTrace();
                } catch (FileNotFoundException ex) {
                    // HttpURLConnection.getInputStream throws this for error statuses such as 404.
                    // The real status is read back, so onResult treats it as a server error at 300
                    // or above. A captive portal is not mapped to MAX_VALUE in this case, and the
                    // first failure stores 7.
                    resultValue.type = this.connection.getResponseCode();
                    reportParams.put("remark", ex.toString());
                    boolean captivePortal = NetworkProbe.isCaptivePortal();
                    if (!captivePortal && NetworkUtils.isNetworkAvailable(OPPOMarketApplication.appContext)) {
                        if ((-1 == RequestLauncher.networkType) && !RequestLauncher.proxyFallbackUsed) {
                            RequestLauncher.networkType = 7;
                        } else {
                            proxyAllowed = false;
                        }
                    }
                } catch (Exception ex) {
                    // Any other failure, including a parse exception, leaves networkType alone.
                    // The alternate route is switched off only if it has already been tried and no
                    // captive portal was found.
                    boolean captivePortal = NetworkProbe.isCaptivePortal();
                    if (captivePortal) {
                        resultValue.type = Integer.MAX_VALUE;
                    } else if (RequestLauncher.proxyFallbackUsed) {
                        proxyAllowed = false;
                    }
                    reportParams.put("remark", ex.toString());
                    ex.printStackTrace();
                } catch (OutOfMemoryError ex) {
                    // Errors only add a remark; the record keeps whatever type it already had.
                    reportParams.put("remark", ex.toString());
                    ex.printStackTrace();
                } catch (NoSuchMethodError ex) {
                    reportParams.put("remark", ex.toString());
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                // Setup failures such as a bad URL or a failed body write discard the record, so
                // onResult takes the null path.
                reportParams.put("remark", ex.toString());
                ex.printStackTrace();
                resultValue = null;
            } finally {
                // Closes the response stream and disconnects whatever the outcome. For an error
                // response getInputStream can throw again, and that exception is only printed.
                try {
                    if (connection != null) {
                        try {
                            connection.getInputStream().close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        connection.disconnect();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return resultValue;
        }

        /**
         * The default yields null, which deliverResult reports as a failure unless a cache hit
         * overrides the result.
         */
        protected Object parseResponse(HttpResponse response) throws Exception {
            return null;
        }

        /**
         * Logged twice on the binary branch only; the default adds an empty line to the logs.
         */
        protected String describeRequest() {
            return "";
        }

        /**
         * Decodes the whole response as UTF-8 after optional gunzip; read failures surface as
         * RuntimeException.
         */
        String readText(InputStream is, boolean isGzip) {
            if (isGzip) {
                return MarketUtils.bytesToUtf8(readGzipBytes(is));
            }
            return MarketUtils.bytesToUtf8(readPlainBytes(is));
        }

        /**
         * Hook called after each failure notification. Anything it throws is swallowed by the
         * surrounding catch blocks.
         */
        protected void onError(int statusCode, String errorMessage) throws Exception {

        }

        /**
         * Classifies the record returned by performRequest. A captive portal, a status of 300 or
         * above, a connection error or a parse failure each notify the callback. Statuses 401,
         * 900, 204 and 207 only mark the run failed, and 401 also clears RequestSender's cache.
         * Any other status delivers the parsed value. Finally, the first failure for each name is
         * sent as a statistics event.
         */
        public void onResult(GenericRecord result) {
            ResultCallback callback = callbackRef.get();
            // Uses the per-task flag instead of the static one, which a later task may already
            // have reset.
            boolean usingProxy = this.requestUsedProxy;
            this.endTime = System.currentTimeMillis();
            long interval = endTime - startTime;
            String name = resolvePath(requestCode);
            reportParams.put("name", name);
            reportParams.put("time", "" + interval);
            // A null record is reported with status -2, which is separate from the -1 used for an
            // empty record type.
            if (result != null) {
                reportParams.put("statusCode", "" + result.type);
            } else {
                reportParams.put("statusCode", "-2");
            }
            GenericRecord record = result;
            // A null record or a type of -1 means there is no usable response and leads to the
            // connection-error branch at the end.
            if ((record != null) && (record.type != -1)) {
                // Integer.MAX_VALUE is set only by the captive-portal checks in performRequest.
                if (record.type == Integer.MAX_VALUE) {
                    try {
                        notifyFailure(callback, requestCode, record.type, OPPOMarketApplication.appContext.getString(R.string.net_login), record, usingProxy);
                        onError(-1, OPPOMarketApplication.appContext.getString(R.string.net_login));
                    } catch (Exception e) {
                    }
                } else {
                    int statusCode = record.type;
                    AppLog.logTimestamped("market", "statusCode: " + statusCode);
                    AppLog.logTimestamped("market", "responseBody: " + this.responseText);
                    // These statuses mark the run as failed for the one-time report even when no
                    // callback follows. 401, 900, 204 and 207 produce no callback at all here.
                    if (statusCode == 401 || statusCode == 900 || statusCode >= 300 || statusCode == 207 || statusCode == 204) {
                        this.requestFailed = true;
                    }

                    // 401 clears RequestSender's cache and sends no callback.
                    if (statusCode == 401) {
                        RequestSender.clearCache();
                    } else if (statusCode != 900) {
                        // Any other status of 300 or above sends the server-error text with the
                        // code appended, for example the message ending in 503.
                        if (statusCode >= 300) {
                            try {
                                notifyFailure(callback, requestCode, statusCode, OPPOMarketApplication.appContext.getString(R.string.error_server) + RequestLauncher.intToText(statusCode), record, usingProxy);
                                onError(statusCode, OPPOMarketApplication.appContext.getString(R.string.error_server) + RequestLauncher.intToText(statusCode));
                            } catch (Exception e) {
                            }
                        } else if (statusCode != 207 && statusCode != 204) {
                            // The remaining statuses below 300, other than 204 and 207, reach the
                            // delivery path.
                            try {
                                boolean deliverResult;
                                try {
                                    // Only direct requests ask IpCache to check the address.
                                    if (!usingProxy) {
                                        IpCache.checkIpAsync(this.requestUrl);
                                    }
                                    // Both paths end in deliverResult; returnsObject only decides
                                    // whether the record travels with a null value.
                                    if (returnsObject) {
                                        deliverResult = deliverResult(callback, record.value, record, usingProxy);
                                    } else {
                                        deliverResult = deliverResultSimple(callback, record.value, usingProxy);
                                    }
                                } catch (Exception ex) {
                                    reportParams.put("remark", ex.toString());
                                    ex.printStackTrace();
                                    // An exception during delivery has already notified the
                                    // callback once, so the result is forced to true. This stops a
                                    // second remark, parse null, from replacing the exception
                                    // text.
                                    deliverResult = true;
                                    try {
                                        notifyFailure(callback, requestCode, -1, ex.getLocalizedMessage(), record, usingProxy);
                                        onError(-1, ex.getLocalizedMessage());
                                    } catch (Exception ignored) {
                                    }
                                }
                                // A cache hit counts as delivered for the report even if parsing
                                // returned null. In that case the callback has still been notified
                                // of failure by deliverResult.
                                if (cacheHit) {
                                    deliverResult = true;
                                }
                                AppLog.logTimestamped("market", "name/resultFlag:" + name + "/" + deliverResult);
                                // A null parsed value without a cache hit is recorded as a failure
                                // with the parse null remark.
                                if (!deliverResult) {
                                    reportParams.put("remark", "parse null");
                                    this.requestFailed = true;
                                }
                            } catch (Exception ex) {
                                reportParams.put("remark", ex.toString());
                                ex.printStackTrace();
                                try {
                                    notifyFailure(callback, requestCode, -1, ex.getLocalizedMessage(), record, usingProxy);
                                    onError(-1, ex.getLocalizedMessage());
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached for a null record or a record whose type is -1.
                this.requestFailed = true;
                try {
                    notifyFailure(callback, requestCode, -1, OPPOMarketApplication.appContext.getString(R.string.error_connection), record, usingProxy);
                    onError(-1, OPPOMarketApplication.appContext.getString(R.string.error_connection));
                } catch (Exception e) {
                }
            }

            // The check is made by name, so codes that share a path, such as 37 and 48, report
            // only once between them; reportParams goes out under the event id shown.
            if (!failedRequestNames.contains(name) && this.requestFailed) {
                failedRequestNames.add(name);
                StatsReporter.recordEventMap("19022", reportParams);
            }
        }

        /**
         * Passes the raw response bytes and the server's hash to the callback before parsing
         * happens; nothing is sent if the callback is gone.
         */
        public void notifyPbBytes(byte[] bytes, String returnHashCode) {
            ResultCallback callback = callbackRef.get();
            if (callback != null) {
                callback.clientGetPbBytes(bytes, returnHashCode, this.requestCode);
            }
        }

        /**
         * Turns a null parsed value into a failure notification with a null message, which
         * notifyFailure replaces with its default text. A non-null value goes to
         * notifyResultObject. The return value tells onResult whether anything was delivered.
         */
        protected boolean deliverResult(ResultCallback callback, Object resultValue, GenericRecord record, boolean usingProxy) throws Exception {
            boolean resultFlag;
            if (resultValue == null) {
                notifyFailure(callback, this.requestCode, -1, null, record, usingProxy);
                resultFlag = false;
            } else {
                notifyResultObject(callback, resultValue, this.requestCode, usingProxy);
                resultFlag = true;
            }
            return resultFlag;
        }

        /**
         * Same as deliverResult, but with no record passed to notifyFailure.
         */
        protected boolean deliverResultSimple(ResultCallback callback, Object result, boolean usingProxy) throws Exception {
            return deliverResult(callback, result, null, usingProxy);
        }

        /**
         * Inflates the whole gzip stream into memory. The loop's first pass writes zero bytes
         * before the first read, and a read of -1 ends it. Any exception is wrapped in a
         * RuntimeException, which performRequest's generic catch handles. Closing the gzip stream
         * also closes the connection's stream.
         */
        byte[] readGzipBytes(InputStream objBufferedInputStream) {
            GZIPInputStream is = null;
            byte[] responseData = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];
                int len = 0;
                is = new GZIPInputStream(objBufferedInputStream);
                while (len != -1) {
                    baos.write(buf, 0, len);
                    len = is.read(buf);
                }
                AppLog.logTimestamped("market", "GZipContentLength=:" + baos.toByteArray().length);
                responseData = baos.toByteArray();
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return responseData;
        }


        /**
         * The default null means the binary branch posts no body.
         */
        protected byte[] buildRequestBody() {
            return null;
        }

        /**
         * Reads the stream to its end in 2048-byte chunks, using the same zero-length first pass
         * as readGzipBytes. It leaves the stream open; performRequest's finally block closes it.
         */
        byte[] readPlainBytes(InputStream is) {
            byte[] responseBody = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];

                int len = 0;
                while (len != -1) {
                    baos.write(buf, 0, len);
                    len = is.read(buf);
                }
                AppLog.logTimestamped("market", "ContentLength=:" + baos.toByteArray().length);
                responseBody = baos.toByteArray();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return responseBody;
        }

        /**
         * Chooses gzip or plain reading from the Content-Encoding check made in performRequest.
         */
        byte[] readBytes(InputStream is, boolean isGzip) {
            if (isGzip) {
                return readGzipBytes(is);
            }
            return readPlainBytes(is);
        }

        /**
         * Text returned here is posted as the request body, and the URL comes from urlByCode. null
         * or empty, as judged by TextUtils.isEmpty, selects the binary branch. Both performRequest
         * and resolvePath call it, so its answer must not change between those calls.
         */
        protected String getRequestUrl() {
            return null;
        }

        /**
         * Sent as the dataType header on the binary branch only.
         */
        protected String getDataType() {
            return "protobuf";
        }

        /**
         * The background step simply runs performRequest and returns its record, or null.
         */
        @Override
        public Object doInBackground(Object[] paramVar) {
            return performRequest((Void[]) paramVar);
        }

        @Override
        public void onPreExecute() {
        }

        /**
         * Passes performRequest's record, or null, to onResult, which performs all the callback
         * delivery.
         */
        @Override
        public void onPostExecute(Object result) {
            onResult((GenericRecord) result);
        }
    }
}
