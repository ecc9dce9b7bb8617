/*
 * Converts the app store server's protobuf replies into the client's model objects for search,
 * home, topic, category, detail, comment, points, exchange, gift and download screens. Each public
 * method decodes a byte array with Wire into one reply type, copies fields through NullSafeValues
 * so missing values become 0 or an empty string, and joins relative paths to the reply's fsUrl or
 * appUrl. Product entries mostly share one pipeline: base fields first, then applyCpdInfo,
 * applyMasterId, applyRedbagInfo and applyFitInfo, and last fillDisplayFields, which reads the
 * fields set before it. Several methods check the download task cache and installed packages to
 * drop, move or mark apps the user already has. Finished product lists are passed to
 * DownloadActions helpers, either one list at a time or all together through the nested helper.
 */
package com.ixlalor.market.request;

import android.content.res.Resources;
import android.text.TextUtils;

import com.nearme.market.common.protobuf.CategoryItem;
import com.nearme.market.common.protobuf.CategoryList;
import com.nearme.market.common.protobuf.CommentItem;
import com.nearme.market.common.protobuf.CommentList;
import com.nearme.market.common.protobuf.ImgInfo;
import com.nearme.market.common.protobuf.PublishProductItem;
import com.nearme.market.common.protobuf.PublishProductList;
import com.nearme.market.common.protobuf.SearchExtInfo;
import com.nearme.market.common.protobuf.response.AchievementResponse;
import com.nearme.market.common.protobuf.response.ActionResponse;
import com.nearme.market.common.protobuf.response.ActionResponseList;
import com.nearme.market.common.protobuf.response.ActivityItem;
import com.nearme.market.common.protobuf.response.ActivityResponse;
import com.nearme.market.common.protobuf.response.AdvertisementItem;
import com.nearme.market.common.protobuf.response.AdvertisementList;
import com.nearme.market.common.protobuf.response.CommentResponse;
import com.nearme.market.common.protobuf.response.DailyTaskResponse;
import com.nearme.market.common.protobuf.response.DailyTaskResponseList;
import com.nearme.market.common.protobuf.response.DownloadResponseItem;
import com.nearme.market.common.protobuf.response.DownloadResponseList;
import com.nearme.market.common.protobuf.response.DownloadStatusResponse;
import com.nearme.market.common.protobuf.response.FestivalImageResponse;
import com.nearme.market.common.protobuf.response.HomeRecommend;
import com.nearme.market.common.protobuf.response.InstallRequired;
import com.nearme.market.common.protobuf.response.InstallRequiredCategory;
import com.nearme.market.common.protobuf.response.InstallRequiredRemind;
import com.nearme.market.common.protobuf.response.MerchandItem;
import com.nearme.market.common.protobuf.response.MerchandList;
import com.nearme.market.common.protobuf.response.ProductDetailResponse;
import com.nearme.market.common.protobuf.response.PurchaseStatusResponse;
import com.nearme.market.common.protobuf.response.SearchBestKeywordList;
import com.nearme.market.common.protobuf.response.UserPoints;
import com.nearme.market.common.protobuf.response.UserPointsResponse;
import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.bestdesign.DesignDetailItem;
import com.ixlalor.market.bestdesign.DesignInfo;
import com.ixlalor.market.cpd.exposure.ExposureCallbackHandler;
import com.ixlalor.market.cpd.exposure.ExposureConfig;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.forcepkg.ForcePkgTask;
import com.ixlalor.market.forcepkg.ForcePkgTaskList;
import com.ixlalor.market.gift.GiftProductItem;
import com.ixlalor.market.model.ActionResponseInfo;
import com.ixlalor.market.model.LotteryPrizeResultList;
import com.ixlalor.market.model.ActivityItemInfo;
import com.ixlalor.market.model.ActivityList;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.AppDetailSummary;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.AppInfoRecord;
import com.ixlalor.market.model.CategoryEntry;
import com.ixlalor.market.model.CollectionList;
import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.model.CommentEntry;
import com.ixlalor.market.model.CommentPage;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.model.DownloadTaskInfo;
import com.ixlalor.market.model.ExchangeItem;
import com.ixlalor.market.model.FestivalImage;
import com.ixlalor.market.model.UserProfile;
import com.ixlalor.market.model.HomePageData;
import com.ixlalor.market.model.HtmlCertificateInfo;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ItemTypeInfo;
import com.ixlalor.market.model.LotteryPrize;
import com.ixlalor.market.model.LotteryPrizeResult;
import com.ixlalor.market.model.LotteryResultList;
import com.ixlalor.market.model.NameCountPair;
import com.ixlalor.market.model.NameValuePair;
import com.ixlalor.market.model.NamedTimeSpan;
import com.ixlalor.market.model.OrderResult;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductCatalogBundle;
import com.ixlalor.market.model.ProductCatalogRecord;
import com.ixlalor.market.model.ProductCertificateInfo;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductGroup;
import com.ixlalor.market.model.InstallRequiredGroup;
import com.ixlalor.market.model.ProductGroupList;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductTagList;
import com.ixlalor.market.model.ResultStatus;
import com.ixlalor.market.model.ProductPage;
import com.ixlalor.market.model.SearchResultExtItem;
import com.ixlalor.market.model.SignInfo;
import com.ixlalor.market.model.SubjectGroup;
import com.ixlalor.market.model.TemplateProductCatalog;
import com.ixlalor.market.model.UserAction;
import com.ixlalor.market.model.UserActionList;
import com.ixlalor.market.model.UserPointsInfo;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.HtmlTextUtils;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.titleview.ViewKeys;
import com.oppo.appstore.common.api.subject.model.OpenPhoneInfo;
import com.squareup.wire.Wire;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns Wire-decoded protobuf replies into the app's model objects. The class holds no fields, but
 * several methods change shared state as they parse: UserProfile, the app-wide cached ids, the
 * sign-in cache, the search tag page cache, preferences and the exposure settings. If Wire cannot
 * decode the byte array, the parse method throws.
 */
public class ResponseParser {
    
    /**
     * Builds the search landing page: at most four recommended products, keyword chips, ads and
     * tag entries. Products that are neither downloading nor installed are taken first; apps
     * already downloading or installed are held back and used only to fill the list up to four.
     * For example, with six recommends where the first two are installed, items three to six fill
     * the four slots and the two installed ones are unused; with only three fresh items, the first
     * held-back one becomes the fourth.
     */
    public static ProductPage parseSearchResult(byte[] data) throws Exception {
        SearchBestKeywordList result = new Wire(
                SearchBestKeywordList.class).parseFrom(data,
                SearchBestKeywordList.class);
        
        ProductPage sp = new ProductPage();
        // 1.搜索推荐
        sp.pageNum = NullSafeValues.toIntOrZero(result.end);
        sp.totalCount = NullSafeValues.toIntOrZero(result.total);
        sp.title = NullSafeValues.toStringOrEmpty(result.searchWord);
        PublishProductList list = result.searchRecommends;
        // May be null; the membership test below allows for that, so a missing task map only means
        // no item is held back for being in download.
        HashMap<Long, DownloadInfo> mTaskList = DownloadService.getCachedTaskMap();
        String appUrl = NullSafeValues.toStringOrEmpty(list.appUrl);
        // A null product list gives zero iterations, so products stays empty and control goes
        // straight to the fill-up step.
        int resultCount = list.publishProduct == null ? 0 : list.publishProduct.size();
        List<PublishProductItem> deprecateItems = new ArrayList<PublishProductItem>();
        // Walks the reply in server order; the loop can end early once four products are kept.
        for (int i = 0; i < resultCount; i++) {
            PublishProductItem item = list.publishProduct.get(i);
            // 已在下载或已安装的应用留作补位
            if ((mTaskList != null && mTaskList.containsKey(NullSafeValues
                    .toLongOrZero(item.id)))
                    || InstalledPackages.containsPackage(NullSafeValues
                            .toStringOrEmpty(item.packageName))) {
                // Held-back items keep their server order, so the fill-up pass later takes them in
                // the same order.
                deprecateItems.add(item);
                continue;
            }
            // Each fresh item gets the full field set, with image, label and preview paths joined
            // to the list's fsUrl and the download path to appUrl.
            ProductItem pageItem = new ProductItem();
            pageItem.productId = NullSafeValues.toLongOrZero(item.id);
            pageItem.appType = NullSafeValues.toIntOrZero(item.appType);
            // 名称
            pageItem.name = NullSafeValues.toStringOrEmpty(item.appName);
            // 售价
            pageItem.price = NullSafeValues.toDoubleOrZero(item.price);
            pageItem.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
            pageItem.point = NullSafeValues.toIntOrZero(item.point);
            // Icon
            if (NullSafeValues.toStringOrEmpty(item.iconUrl) == null
                    || NullSafeValues.toStringOrEmpty(item.iconUrl).trim()
                            .equals("")) {
                // A blank or whitespace-only icon path gives an empty URL rather than the bare
                // fsUrl.
                pageItem.iconUrl = "";
            } else {
                pageItem.iconUrl = NullSafeValues.toStringOrEmpty(list.fsUrl)
                        + NullSafeValues.toStringOrEmpty(item.iconUrl);
            }
            // 单行描述
            pageItem.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
            // 平均评分
            pageItem.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
            // 作者
            pageItem.author = NullSafeValues.toStringOrEmpty(item.author);
            pageItem.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryName);
            // 文件大小
            pageItem.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
            // 机型描述
            pageItem.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
            // 除去机型描述
            pageItem.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

            // 应用标签
            if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                pageItem.labelUrl = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.labelUrl);
            }
            if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.pic1))) {
                pageItem.pic1Url = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.pic1);
            }
            // 下载url
            if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
                // fileUrl stays at its default when the item has no file path, instead of becoming
                // the bare appUrl.
                pageItem.fileUrl = appUrl + NullSafeValues.toStringOrEmpty(item.fileUrl);
            }
            
            pageItem.detailText = NullSafeValues.toStringOrEmpty(item.description);
            // previewUrl is joined unconditionally, so an item without filePath gets the bare
            // fsUrl.
            pageItem.previewUrl = NullSafeValues.toStringOrEmpty(list.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.filePath);
            pageItem.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
            // 应用截图url
            pageItem.pic1 = NullSafeValues.toStringOrEmpty(item.pic1);
            // 包名
            pageItem.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
            // 下载是否有鉴权
            pageItem.authentication = NullSafeValues.toLongOrZero(item.authentication);
            pageItem.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
            pageItem.categoryId = NullSafeValues.toIntOrZero(item.categoryId);

            // The apply helpers run before fillDisplayFields; applyRedbagInfo reads productId and
            // packageName, both already set above.
            applyCpdInfo(pageItem, item);
            applyMasterId(pageItem, item);
            applyRedbagInfo(pageItem, item);
            applyFitInfo(pageItem, item);
            // fillDisplayFields comes last because it reads fileSize, avgGrade, appType and
            // categoryLabel set above.
            fillDisplayFields(pageItem);
            sp.products.add(pageItem);
            // Stops at four products, so any later fresh items in the reply are dropped.
            if (sp.products.size() >= 4) {
                break;
            }
        }
        
        // Fill-up pass: runs only when fewer than four fresh items were found, and takes held-back
        // items in order until four are reached or they run out.
        if (sp.products.size() < 4) {
            int count = deprecateItems.size();
            for (int i = 0; i < count; i++) {
                // This pass reads from the held-back list, not the reply, so only items skipped in
                // the first pass can appear here.
                PublishProductItem item = deprecateItems.get(i);
                ProductItem pageItem = new ProductItem();
                pageItem.productId = NullSafeValues.toLongOrZero(item.id);
                pageItem.appType = NullSafeValues.toIntOrZero(item.appType);
                // 名称
                pageItem.name = NullSafeValues.toStringOrEmpty(item.appName);
                // 售价
                pageItem.price = NullSafeValues.toDoubleOrZero(item.price);
                pageItem.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                pageItem.point = NullSafeValues.toIntOrZero(item.point);
                // Icon
                if (NullSafeValues.toStringOrEmpty(item.iconUrl) == null
                        || NullSafeValues.toStringOrEmpty(item.iconUrl).trim()
                                .equals("")) {
                    pageItem.iconUrl = "";
                } else {
                    pageItem.iconUrl = NullSafeValues.toStringOrEmpty(list.fsUrl)
                            + NullSafeValues.toStringOrEmpty(item.iconUrl);
                }
                // 单行描述
                pageItem.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                // 平均评分
                pageItem.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                // 作者
                pageItem.author = NullSafeValues.toStringOrEmpty(item.author);
                pageItem.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryName);
                // 文件大小
                pageItem.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
                // 机型描述
                pageItem.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                pageItem.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                // 应用标签
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    pageItem.labelUrl = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.pic1))) {
                    pageItem.pic1Url = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.pic1);
                }
                // 下载url
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
                    pageItem.fileUrl = appUrl + NullSafeValues.toStringOrEmpty(item.fileUrl);
                }
                
                pageItem.detailText = NullSafeValues.toStringOrEmpty(item.description);
                pageItem.previewUrl = NullSafeValues.toStringOrEmpty(list.fsUrl)
                        + NullSafeValues.toStringOrEmpty(item.filePath);
                pageItem.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
                pageItem.pic1 = NullSafeValues.toStringOrEmpty(item.pic1);
                pageItem.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
                pageItem.authentication = NullSafeValues.toLongOrZero(item.authentication);
                pageItem.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                pageItem.categoryId = NullSafeValues.toIntOrZero(item.categoryId);

                // This pass sets the same fields as the first one except that applyCpdInfo is not
                // called, so held-back items keep their default cpd values.
                applyMasterId(pageItem, item);
                applyRedbagInfo(pageItem, item);
                applyFitInfo(pageItem, item);
                fillDisplayFields(pageItem);
                sp.products.add(pageItem);
                // Same cap of four as the first pass, counted over both passes together.
                if (sp.products.size() >= 4) {
                    break;
                }
            }
        }
        
        // 2. 推荐词
        List<String> keywords = result.keyword;
        // Keywords shorter than two or longer than six characters are skipped, so "ab" is kept
        // while "a" or a seven-character word is not; kept words are stored in productIds.
        if (keywords != null) {
            for (int i = 0; i < keywords.size(); i++) {
                String keyitem = keywords.get(i);
                if (TextUtils.isEmpty(keyitem) || keyitem.length() > 6 || keyitem.length() < 2) {     //为空或者超出范围
                    continue;
                }
                sp.productIds.add(keyitem);
            }

        }
        
        // 3.广告
        List<AdvertisementItem> resultList = result.advertisement;
        // Each search ad gets the fixed position code 10, and index carries the reply's
        // music_pic_switch value.
        int count = result.advertisement == null ? 0 : result.advertisement.size();
        for (int i = 0; i < count; i++) {
            AdItem adInfo = new AdItem();
            adInfo.actionType = NullSafeValues
                    .toIntOrZero(resultList.get(i).type);
            adInfo.name = NullSafeValues.toStringOrEmpty(resultList.get(i).name);
            adInfo.target = NullSafeValues.toStringOrEmpty(resultList.get(i).extension);
            adInfo.imageUrl = NullSafeValues.toStringOrEmpty(resultList.get(i).url);
            adInfo.subType = NullSafeValues.toIntOrZero(resultList.get(i).resType);
            adInfo.id = NullSafeValues.toLongOrZero(resultList.get(i).id);
            adInfo.position = 10;
            adInfo.index = NullSafeValues.toIntOrZero(resultList.get(i).music_pic_switch);
            sp.ads.add(adInfo);
        }
        
        // 4.标签
        List<AdvertisementItem> keywordList = result.keywordList;
        // count is reused for the tag list; each tag becomes a typed entry appended to sp.tags.
        count = (result.keywordList == null ? 0 : result.keywordList.size());
        for (int i = 0; i < count; i++) {
            ProductTagList.TagEntry item = new ProductTagList.TagEntry();
            item.type = NullSafeValues.toIntOrZero(keywordList.get(i).type);
            item.name = NullSafeValues.toStringOrEmpty(keywordList.get(i).name);
            sp.tags.tags.add(item);
        }
        // The tag list is written to the search page cache only when the reply had tags, so a
        // reply without tags leaves the cached tags untouched.
        if (count > 0) {
            MarketUtils.writePageCache(OPPOMarketApplication.appContext,
                    ViewKeys.searchViewKey, 0, sp.tags);
        }
        // The finished product list is passed to DownloadActions.fillProductSources once all four
        // parts are built.
        DownloadActions.fillProductSources(sp.products);
        discard(result);
        return sp;
    }

    /**
     * Copies the three status fields of a single download status reply; missing fields become zero
     * or empty.
     */
    public static DownloadStatusInfo parseDownloadStatus(byte[] data) throws Exception {
        DownloadStatusResponse statusResponse = new Wire(
                DownloadStatusResponse.class).parseFrom(data,
                DownloadStatusResponse.class);
        DownloadStatusInfo info = new DownloadStatusInfo();
        info.productId = NullSafeValues.toLongOrZero(statusResponse.productId);
        info.status = NullSafeValues.toIntOrZero(statusResponse.status);
        info.remark = NullSafeValues.toStringOrEmpty(statusResponse.remark);
        discard(statusResponse);
        return info;
    }
    
    /**
     * Writes the achievement fields straight into the UserProfile singleton and returns that
     * same shared instance. Every holder of UserProfile sees the new values at once.
     */
    public static UserProfile parseAchievement(byte[] data) throws Exception {
        AchievementResponse r = new Wire(
                AchievementResponse.class)
                .parseFrom(data, AchievementResponse.class);
        UserProfile settings = UserProfile.getInstance();
        settings.currentTime = NullSafeValues.toLongOrZero(r.currentTime);
        settings.downloadCount = NullSafeValues.toIntOrZero(r.downloadCnt);
        settings.firstAppName = NullSafeValues.toStringOrEmpty(r.firstAppName);
        settings.firstDownloadTime = NullSafeValues.toLongOrZero(r.firstDownloadTime);
        settings.nbeans = NullSafeValues.toIntOrZero(r.ranking);
        settings.startDays = NullSafeValues.toIntOrZero(r.startDays);
        settings.tokenStatus = NullSafeValues.toIntOrZero(r.tokenStatus);
        settings.nickname = NullSafeValues.toStringOrEmpty(r.userNick);
        settings.userAvatar = NullSafeValues.toStringOrEmpty(r.userAvatar);
        discard(r);
        return settings;
    }
    
    /**
     * Stores two things from a product list and returns nothing: its categoryId as the font
     * category id in preferences, and the ids of all listed products in the app-wide cachedIds
     * collection.
     */
    public static void cacheCollectedProductIds(byte[] data) throws Exception {
        PublishProductList list = new Wire(
                PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        
        // A missing categoryId is stored as -1, while a present one goes through toIntOrZero, so
        // an absent id stays distinct from a real 0.
        int categoryid = list.categoryId == null ? -1 : NullSafeValues
                .toIntOrZero(list.categoryId);
        AppPreferences.setFontCid(OPPOMarketApplication.appContext.getApplicationContext(), categoryid);

        // cachedIds is emptied before refilling, so it ends up holding only this reply's ids; a
        // reply with no products leaves it empty.
        OPPOMarketApplication.cachedIds.clear();
        if (list.publishProduct != null) {
            for (int i = 0; i < list.publishProduct.size(); i++) {
                PublishProductItem b = list.publishProduct.get(i);
                // A product with a null id is added as 0.
                OPPOMarketApplication.cachedIds.add(NullSafeValues.toLongOrZero(b.id));
            }
        }
        discard(list);
    }

    /**
     * Parses a topic list with a banner into a TemplateProductCatalog, then converts each product
     * with the common field set. List-level values land in differently named slots: desc in
     * keyword, fsUrl plus pic in filter, the bare fsUrl in sort and shutDownComment in source.
     */
    public static TemplateProductCatalog parseProductListWithBanner(byte[] data)
            throws Exception {
        PublishProductList list = new Wire(
                PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        TemplateProductCatalog pl = new TemplateProductCatalog();
        
        pl.index = NullSafeValues.toIntOrZero(list.end);
        pl.total = NullSafeValues.toIntOrZero(list.total);

        pl.keyword = NullSafeValues.toStringOrEmpty(list.desc);
        // 图片
        pl.filter = NullSafeValues.toStringOrEmpty(list.fsUrl)
                + NullSafeValues.toStringOrEmpty(list.pic);
        // 图片服务器url
        pl.sort = NullSafeValues.toStringOrEmpty(list.fsUrl);
        pl.source = NullSafeValues.toStringOrEmpty(list.shutDownComment);

        // 应用列表
        if (list.publishProduct != null) {
            for (int i = 0; i < list.publishProduct.size(); i++) {
                PublishProductItem item = list.publishProduct.get(i);
                ProductItem ps = new ProductItem();
                ps.productId = NullSafeValues.toLongOrZero(item.id);
                ps.appType = NullSafeValues.toIntOrZero(item.appType);

                ps.name = NullSafeValues.toStringOrEmpty(item.appName);
                
                ps.price = NullSafeValues.toDoubleOrZero(item.price);
                ps.payCategory = NullSafeValues.toIntOrZero(item.payFlag);

                ps.point = NullSafeValues.toIntOrZero(item.point);
                // A blank icon path gives an empty iconUrl instead of the bare fsUrl.
                if (NullSafeValues.toStringOrEmpty(item.iconUrl) == null
                        || NullSafeValues.toStringOrEmpty(item.iconUrl).trim()
                                .equals("")) {
                    ps.iconUrl = "";
                } else {
                    ps.iconUrl = NullSafeValues.toStringOrEmpty(list.fsUrl)
                            + NullSafeValues.toStringOrEmpty(item.iconUrl);
                }
                ps.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                ps.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                
                ps.author = NullSafeValues.toStringOrEmpty(item.author);
                ps.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryName);

                ps.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
                ps.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                ps.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    ps.labelUrl = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }
                ps.detailText = NullSafeValues.toStringOrEmpty(item.description);
                // previewUrl is fsUrl plus filePath even when filePath is empty.
                ps.previewUrl = NullSafeValues.toStringOrEmpty(list.fsUrl)
                        + NullSafeValues.toStringOrEmpty(item.filePath);
                
                // Unlike parseSearchResult, the download path here is kept as sent, with no appUrl
                // prefix.
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
                    ps.fileUrl = NullSafeValues.toStringOrEmpty(item.fileUrl);
                }

               
                ps.authentication = NullSafeValues.toLongOrZero(item.authentication);
                //包名
                ps.packageName=NullSafeValues.toStringOrEmpty(item.packageName);
                ps.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ps.categoryId = NullSafeValues.toIntOrZero(item.categoryId);

                // downSpan is set for every item in this list, whatever its appType.
                ps.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);
                // The apply helpers must run before fillDisplayFields, which is the last step for
                // each item.
                applyCpdInfo(ps, item);

                applyMasterId(ps, item);
                applyRedbagInfo(ps, item);
                applyFitInfo(ps, item);
                fillDisplayFields(ps);
                pl.productList.add(ps);
            }
        }
        // Hands productList, addProductList and backupProductList to the nested DownloadActions
        // helper once every item exists.
        sortProductLists(pl);

        discard(list);
        return pl;
    }
    
    /**
     * Copies paging totals and one NamedTimeSpan per points entry, in reply order; a null entry
     * list gives an empty records list.
     */
    public static UserPointsInfo parseUserPoints(byte[] data) throws Exception {
        UserPointsResponse userPoints = new Wire(UserPointsResponse.class).parseFrom(data, UserPointsResponse.class);
        UserPointsInfo result = new UserPointsInfo();
        
        result.total = NullSafeValues.toIntOrZero(userPoints.total);
        result.end = NullSafeValues.toIntOrZero(userPoints.end);
        result.start = NullSafeValues.toIntOrZero(userPoints.start);
        result.totalPoints = NullSafeValues.toLongOrZero(userPoints.totalPoints);
        if (userPoints.userPoints != null) {
            for (int i = 0; i < userPoints.userPoints.size(); i++) {
                UserPoints entry = userPoints.userPoints.get(i);
                NamedTimeSpan record = new NamedTimeSpan();
                record.description = NullSafeValues.toStringOrEmpty(entry.shortDesc);
                record.points = NullSafeValues.toLongOrZero(entry.points);
                record.createTime = NullSafeValues.toLongOrZero(entry.createTime);
                result.records.add(record);
            }
        }
        discard(userPoints);
        return result;
    }
    
    /**
     * Builds one ActivityItemInfo per activity, in reply order, with page and total taken from end
     * and total.
     */
    public static ActivityList parseActivityList(byte[] data) throws Exception {
        ActivityResponse r = new Wire(ActivityResponse.class).parseFrom(data, ActivityResponse.class);
        ActivityList list = new ActivityList();
        list.page = NullSafeValues.toIntOrZero(r.end);
        list.total = NullSafeValues.toIntOrZero(r.total);
        // fsUrl is read once and joined to each activity's page and picture path.
        String fsurl = NullSafeValues.toStringOrEmpty(r.fsUrl);
        if (r.activity != null) {
            for (int i = 0; i < r.activity.size(); i++) {
                ActivityItem item = r.activity.get(i);
                ActivityItemInfo ai = new ActivityItemInfo();
                ai.startTime = NullSafeValues.toLongOrZero(item.startTime);
                // Both the page and the picture URL are prefixed with the reply's fsUrl, even when the
                // item's own path is empty.
                ai.url = fsurl + NullSafeValues.toStringOrEmpty(item.htmlUrl);
                ai.id = NullSafeValues.toLongOrZero(item.id);
                ai.iconUrl = fsurl + NullSafeValues.toStringOrEmpty(item.picUrl);
                ai.title = NullSafeValues.toStringOrEmpty(item.shortDesc);
                // leftDays takes endTime narrowed from long to int, so values beyond the int range
                // wrap around.
                ai.leftDays = (int)NullSafeValues.toLongOrZero(item.endTime);
                list.activities.add(ai);
            }
        }
        discard(r);
        return list;
    }

    /**
     * Null or empty data gives an empty ActivityItemInfo, never null. Unlike parseActivityList,
     * the page URL is used as sent, with no fsUrl prefix.
     */
    public static ActivityItemInfo parseActivityItem(byte[] data) throws Exception {
        ActivityItemInfo info = new  ActivityItemInfo();
        if (data == null || data.length == 0) {
            return info;
        }

        ActivityItem r = new Wire(ActivityItem.class).parseFrom(data, ActivityItem.class);
        info.startTime = NullSafeValues.toLongOrZero(r.startTime);
        info.url = NullSafeValues.toStringOrEmpty(r.htmlUrl);
        info.id = NullSafeValues.toLongOrZero(r.id);
        info.title = NullSafeValues.toStringOrEmpty(r.shortDesc);
        return info;
    }

    /**
     * Reads sign-in data out of an AchievementResponse, storing its fields under other names:
     * ranking becomes nextCount, downloadCnt the uninterrupted count, startDays the signed-today
     * flag, currentTime the current count and userAvatar the description. Null or empty input
     * returns null, not an empty SignInfo.
     */
    public static SignInfo parseSignInfo(byte[] resType) throws Exception {
        SignInfo sinfo = new SignInfo();

        if (resType == null || resType.length == 0) {
            sinfo = null;
            return sinfo;
        }

        AchievementResponse r = new Wire(AchievementResponse.class).parseFrom(resType, AchievementResponse.class);
        sinfo.nextCount = NullSafeValues.toIntOrZero(r.ranking);
        sinfo.hasUninterruptedCount = NullSafeValues.toIntOrZero(r.downloadCnt);
        sinfo.hasSignedToday = NullSafeValues.toIntOrZero(r.startDays);
        // currentTime is a long in the reply and is narrowed to int here.
        sinfo.nowCount = (int) NullSafeValues.toLongOrZero(r.currentTime);
        sinfo.descInfo = NullSafeValues.toStringOrEmpty(r.userAvatar);
        sinfo.status = NullSafeValues.toIntOrZero(r.tokenStatus);
        sinfo.descUrlForKedou = NullSafeValues.toStringOrEmpty(r.firstAppName);

        // The date stamp is today's local date as eight digits, year then month then day; it and
        // the user id are stored on the SignInfo before the cache write below.
        String pattern = "yyyyMMdd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        sinfo.date = simpleDateFormat.format(Calendar.getInstance().getTime());

        sinfo.uid = UserCenterHelper.fetchUserId(OPPOMarketApplication.appContext);

        //save sign in info to cache
        if (sinfo.isStatusOk()) {
            MarketUtils.saveSignInfo(sinfo);
        }
        return sinfo;
    }
    
    /**
     * Builds the exchange shop page: the user's nickname and points at group level and one
     * ExchangeItem per merchandise entry. Null or empty input returns null instead of an empty
     * group.
     */
    public static SubjectGroup parseMerchandList(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return null;
        }
        
        MerchandList list = new Wire(MerchandList.class).parseFrom(data, MerchandList.class);
        SubjectGroup group = new SubjectGroup();
        group.categoryName = NullSafeValues.toStringOrEmpty(list.nickName);

        // 用来存放用户当前的积分总数
        group.categoryId = (int) NullSafeValues.toLongOrZero(list.points);
        if (list.merchand != null) {
            for (int i = 0; i < list.merchand.size(); i++) {
                MerchandItem item = list.merchand.get(i);
                ExchangeItem prize = new ExchangeItem();

                prize.id = NullSafeValues.toIntOrZero(item.id);
                prize.name = NullSafeValues.toStringOrEmpty(item.name);
                // The icon is fsUrl plus the item's iconUrl, joined even when that path is empty.
                prize.iconUrl = NullSafeValues.toStringOrEmpty(list.fsUrl)
                        + NullSafeValues.toStringOrEmpty(item.iconUrl);
                // price is a long in the reply and is narrowed to int here.
                prize.price = (int) NullSafeValues.toLongOrZero(item.price);
                prize.exchangeTime = NullSafeValues.toStringOrEmpty(item.exchangeTime);
                prize.activityTime = NullSafeValues.toStringOrEmpty(item.activityTime);
                prize.type = NullSafeValues.toIntOrZero(item.type);

                prize.totalCount = NullSafeValues.toIntOrZero(item.totalCount);
                prize.exchangeCount = NullSafeValues.toIntOrZero(item.exchangeCount);
                // lotteryFlag is taken from the item's spanCount.
                prize.lotteryFlag = NullSafeValues.toIntOrZero(item.spanCount);
                prize.finalType = NullSafeValues.toIntOrZero(item.finalType);
                prize.exchangeType = NullSafeValues.toIntOrZero(item.exchangeType);
                // limit depends on exchangeType: 1 uses totalCount, 2 dayLimit, 3 weekLimit, and
                // any other type leaves limit at its default. For example, exchangeType 2 with
                // dayLimit 3 gives limit 3.
                switch (prize.exchangeType) {
                    case 1:
                        prize.limit = NullSafeValues.toIntOrZero(item.totalCount);
                        break;
                    case 2:
                        prize.limit = NullSafeValues.toIntOrZero(item.dayLimit);
                        break;
                    case 3:
                        prize.limit = NullSafeValues.toIntOrZero(item.weekLimit);
                        break;
                    default:
                        break;
                }
                group.subItems.add(prize);

            }
        }

        return group;
    }

    /**
     * Copies the tips text and one UserAction per daily task, in reply order; a null task list
     * gives an empty actions list.
     */
    public static UserActionList parseDailyTasks(byte[] data) throws Exception {
        DailyTaskResponseList r = new Wire(
                DailyTaskResponseList.class).parseFrom(data,
                DailyTaskResponseList.class);
        UserActionList result = new UserActionList();
        result.tips = NullSafeValues.toStringOrEmpty(r.tips);
        if (r.dailyTaskResponse != null) {
            for (int i = 0; i < r.dailyTaskResponse.size(); i++) {
                UserAction ua = new UserAction();
                DailyTaskResponse response = r.dailyTaskResponse.get(i);
                ua.id = NullSafeValues.toLongOrZero(response.id);
                ua.title = NullSafeValues.toStringOrEmpty(response.name);
                ua.message = NullSafeValues.toStringOrEmpty(response.shortDesc);
                ua.worth = NullSafeValues.toIntOrZero(response.worth);
                ua.type = NullSafeValues.toStringOrEmpty(response.type);
                result.actions.add(ua);
            }
        }
        return result;
    }
    
    /**
     * Fills a DownloadTaskInfo and its embedded productItem from a single merchandise reply;
     * several reply fields land in product fields of other names, such as weekLimit in
     * topCategoryId, pic in name, activityStartDate in fileSize and price in productId. Null or
     * empty input returns null.
     */
    public static DownloadTaskInfo parseMerchandAdItem(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return null;
        }
        
        MerchandItem item = new Wire(MerchandItem.class ).parseFrom(data, MerchandItem.class);
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.type = NullSafeValues.toIntOrZero(item.type);
        info.finalType = NullSafeValues.toIntOrZero(item.finalType);
        info.activityEndDate = (int) NullSafeValues.toLongOrZero(item.activityEndDate);
        info.productItem.topCategoryId = NullSafeValues.toIntOrZero(item.weekLimit);
        String s = NullSafeValues.toStringOrEmpty(item.activityTime);
        // activityTime is parsed as a decimal number into price; non-numeric text makes
        // Double.parseDouble throw NumberFormatException out of this method, while an empty value
        // leaves price unchanged.
        if (!TextUtils.isEmpty(s)) {
            info.productItem.price = Double.parseDouble(s);
        }
        info.productItem.name = NullSafeValues.toStringOrEmpty(item.pic);
        info.productItem.fileSize = NullSafeValues.toLongOrZero(item.activityStartDate);
        info.productItem.productId = NullSafeValues.toLongOrZero(item.price);
        info.cardPassword = NullSafeValues.toStringOrEmpty(item.virtualCardPWD);

        return info;
    }
    
    /**
     * Returns only finalType, stored in count; name stays at its default. Null or empty input
     * returns null.
     */
    public static NameCountPair parseMerchandType(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return null;
        }

        MerchandItem item = new Wire(MerchandItem.class).parseFrom(data, MerchandItem.class);
        NameCountPair p = new NameCountPair();
        p.count = NullSafeValues.toIntOrZero(item.finalType);
        return p;
    }

    //获取换量活动中已兑换列表
    public static LotteryResultList parseExchangeList(byte[] data) throws Exception {
        // Unlike the shop list parser, input is decoded without a null or empty check first.
        MerchandList r = new Wire(MerchandList.class).parseFrom(data, MerchandList.class);
        LotteryResultList result = new LotteryResultList();
        // page and total come from end and total; a null merchandise list gives an empty prize
        // list.
        result.page = NullSafeValues.toIntOrZero(r.end);
        result.total = NullSafeValues.toIntOrZero(r.total);
        
        String fsurl = NullSafeValues.toStringOrEmpty(r.fsUrl);
        if (r.merchand != null) {
            for (int i = 0; i < r.merchand.size(); i++) {
                MerchandItem item = r.merchand.get(i);
                LotteryPrize item1 = new LotteryPrize();
                item1.exchangeDate = NullSafeValues.toStringOrEmpty(item.exchangeTime);
                // The list loads the icon from name and shows brand as the item's name.
                item1.name = fsurl + NullSafeValues.toStringOrEmpty(item.iconUrl);
                item1.brand = NullSafeValues.toStringOrEmpty(item.name);
                // count holds the exchange id, and code holds price as a decimal string, so a
                // price of 500 gives "500" and a missing one "0".
                item1.count = NullSafeValues.toIntOrZero(item.exchangeId);
                item1.code = String.valueOf(NullSafeValues.toLongOrZero(item.price));

                result.prizes.add(item1);

            }
        }
        return result;
    }

    /**
     * Builds the detail of one exchange item, including the related product's id, name and top
     * category, and derives limit from exchangeType.
     */
    public static ExchangeItem parseMerchandDetail(byte[] data) throws Exception {

        MerchandItem r = new Wire(MerchandItem.class).parseFrom(data, MerchandItem.class);
        ExchangeItem pe = new ExchangeItem();
        pe.activityTime = NullSafeValues.toStringOrEmpty(r.activityTime);

        pe.name = NullSafeValues.toStringOrEmpty(r.name);
        pe.exchangeTime = NullSafeValues.toStringOrEmpty(r.exchangeTime);
        // The picture URL is this item's own fsUrl followed by pic, not iconUrl.
        pe.iconUrl = NullSafeValues.toStringOrEmpty(r.fsUrl)
                + NullSafeValues.toStringOrEmpty(r.pic);
        pe.price = (int) NullSafeValues.toLongOrZero(r.price);
        pe.exchangeType = NullSafeValues.toIntOrZero(r.exchangeType);

        pe.description = NullSafeValues.toStringOrEmpty(r.description);
        
        pe.finalType = NullSafeValues.toIntOrZero(r.finalType);
        pe.cardPassword = NullSafeValues.toStringOrEmpty(r.virtualCardPWD);
        
        pe.exchangeDesc = NullSafeValues.toStringOrEmpty(r.exchangeDesc);
        pe.id = NullSafeValues.toIntOrZero(r.id);
        pe.type = NullSafeValues.toIntOrZero(r.type);
        
        // relatedProduct is written in place on the object ExchangeItem already holds.
        pe.relatedProduct.productId = NullSafeValues.toLongOrZero(r.relatedId);
        pe.relatedProduct.name = NullSafeValues.toStringOrEmpty(r.relatedName);
        pe.relatedProduct.topCategoryId = NullSafeValues.toIntOrZero(r.relatedCatId);
       
        // Same exchangeType rule as parseMerchandList: 1 totalCount, 2 dayLimit, 3 weekLimit,
        // otherwise limit keeps its default.
        switch (pe.exchangeType) {
            case 1:
                pe.limit = NullSafeValues.toIntOrZero(r.totalCount);
                break;
            case 2:
                pe.limit = NullSafeValues.toIntOrZero(r.dayLimit);
                break;
            case 3:
                pe.limit = NullSafeValues.toIntOrZero(r.weekLimit);
                break;
            default:
                break;
        }
        
        return pe;
    }
    
    /**
     * Delegates to parseHomeProducts, so no nested DownloadActions pass is made here, unlike
     * parseProductPageTimed.
     */
    public static ProductCatalog parseProductPage(byte[] data) throws Exception {
        return parseHomeProducts(data);
    }

    //首页下发的type转化成项目运营类型
    public static ItemTypeInfo parseItemType(byte[] data) throws Exception {
        ActivityItem r = new Wire(ActivityItem.class).parseFrom(data, ActivityItem.class);
        ItemTypeInfo item = new ItemTypeInfo();

        // Only the type is copied, widened to long; every other field of the activity item is
        // ignored.
        item.type = NullSafeValues.toLongOrZero(r.type);
        discard(item);
        return item;
    }

    /**
     * Builds the list of won awards with both the plain and the encrypted card password of each
     * entry.
     */
    public static LotteryPrizeResultList parseUserAwards(byte[] data) throws Exception {
        MerchandList r = new Wire(MerchandList.class).parseFrom(data, MerchandList.class);

        LotteryPrizeResultList group = new LotteryPrizeResultList();
        // count is the number of entries in the reply, 0 when the list is null, and matches
        // items.size() after the loop.
        group.count = r.merchand == null ? 0 : r.merchand.size();

        if (r.merchand != null) {
            for (int i = 0; i < r.merchand.size(); i++) {
                MerchandItem item = r.merchand.get(i);

                LotteryPrizeResult ci = new LotteryPrizeResult();

                ci.exchangeId = NullSafeValues.toIntOrZero(item.exchangeId);
                ci.type = NullSafeValues.toIntOrZero(item.type);
               
                // 卡密
                ci.cardPassword = NullSafeValues.toStringOrEmpty(item.virtualCardPWD);
                // 加密过的卡密
                ci.encryptedCardPassword = NullSafeValues.toStringOrEmpty(item.virtualCardEnPWD);
                // id is read as a long here, while exchangeId is an int.
                ci.id = NullSafeValues.toLongOrZero(item.id);
                ci.exchangeTime = NullSafeValues.toStringOrEmpty(item.exchangeTime);

                ci.description = NullSafeValues.toStringOrEmpty(item.description);
                ci.name = NullSafeValues.toStringOrEmpty(item.name);

                group.items.add(ci);
            }

        }
        discard(r);
        return group;
    }

    /**
     * Turns each listed product into a ForcePkgTask with its md5, package, version code, full file
     * URL and ad fields; a null product list gives an empty task list.
     */
    public static ForcePkgTaskList parseForcePackages(byte[] data) throws Exception {
        PublishProductList bs = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        ForcePkgTaskList taskList = new ForcePkgTaskList();

        if (bs.publishProduct != null) {
            for (int i = 0; i < bs.publishProduct.size(); i++) {
                PublishProductItem b = bs.publishProduct.get(i);

                ForcePkgTask ti = new ForcePkgTask();

                ti.fileMd5 = NullSafeValues.toStringOrEmpty(b.fileMd5);
                ti.packageName = NullSafeValues.toStringOrEmpty(b.packageName);
                ti.versionCode = NullSafeValues.toIntOrZero(b.apkVers);
                // The file URL is fsUrl plus filePath, so an empty fsUrl leaves just the path.
                ti.fileUrl = NullSafeValues.toStringOrEmpty(bs.fsUrl)
                        + NullSafeValues.toStringOrEmpty(b.filePath);

                ti.id = NullSafeValues.toLongOrZero(b.id);
                ti.adType = NullSafeValues.toIntOrZero(b.adType);
                ti.state = NullSafeValues.toIntOrZero(b.state);

                ti.adName = NullSafeValues.toStringOrEmpty(b.adName);
                // adId is narrowed from long to int.
                ti.adId = (int) NullSafeValues.toLongOrZero(b.adId);
                taskList.tasks.add(ti);
            }

        }

        discard(bs);
        return taskList;
    }
    
    /**
     * Copies a merchandise reply into an AppInfoRecord; reply fields land in record fields of
     * other names, for example finalType in width, type in height, description in url,
     * virtualCardPWD in path and relatedId in size.
     */
    public static AppInfoRecord parseMerchandInfo(byte[] data) throws Exception {

        MerchandItem item = new Wire(MerchandItem.class).parseFrom(data, MerchandItem.class);

        AppInfoRecord ai = new AppInfoRecord();
        ai.width = NullSafeValues.toIntOrZero(item.finalType);
        ai.title = NullSafeValues.toStringOrEmpty(item.name);
        ai.url = NullSafeValues.toStringOrEmpty(item.description);
        ai.id = NullSafeValues.toIntOrZero(item.id);
        ai.height = NullSafeValues.toIntOrZero(item.type);
        ai.path = NullSafeValues.toStringOrEmpty(item.virtualCardPWD);
        ai.size = NullSafeValues.toLongOrZero(item.relatedId);
        discard(item);
        return ai;
    }

    /**
     * Parses a release list: main products get the common fields through toProductItem, then
     * detailText is set to the release time as a decimal string and markType to adType. Extra
     * products in addProduct get only the common fields.
     */
    public static ProductCatalog parseReleasedProducts(byte[] data) throws Exception {

        PublishProductList ps = new Wire(
                PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        ProductCatalog pl = new ProductCatalog();
        
        pl.index = NullSafeValues.toIntOrZero(ps.end);
        pl.total = NullSafeValues.toIntOrZero(ps.total);
        
        pl.keyword = NullSafeValues.toStringOrEmpty(ps.desc);
        // 图片
        pl.filter = NullSafeValues.toStringOrEmpty(ps.fsUrl)
                + NullSafeValues.toStringOrEmpty(ps.pic);
        // 图片服务器url
        pl.sort = NullSafeValues.toStringOrEmpty(ps.fsUrl);
        
        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
               
                // toProductItem runs the full shared pipeline, including fillDisplayFields, before
                // the release fields are set.
                ProductItem ai = toProductItem(item, ps);
                // A missing releaseTime becomes "0".
                ai.detailText = "" + NullSafeValues.toLongOrZero(item.releaseTime);
                ai.markType = NullSafeValues.toIntOrZero(item.adType);
                pl.productList.add(ai);

            }
        }

        // addProduct items get only the shared fields, with no release time or markType.
        if (ps.addProduct != null) {
            for (PublishProductItem item : ps.addProduct) {

                ProductItem ai = toProductItem(item, ps);
                pl.addProductList.add(ai);
            }
        }
        discard(ps);

        return pl;
    }

    /**
     * Returns finalType of a single merchandise reply, or 0 when it is missing.
     */
    public static int parseFinalType(byte[] data) throws Exception {

        MerchandItem item=new Wire(MerchandItem.class).parseFrom(data, MerchandItem.class);

        int type = NullSafeValues.toIntOrZero(item.finalType);

        return type;
    }

    
    /**
     * Splits a product list into the work itself, from the first entry, and its sections, from
     * each later entry. A null list gives a detail with no product fields and no sections.
     */
    public static DesignDetailItem parseDesignDetail(byte[] data) throws Exception {

        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        DesignDetailItem detail = new DesignDetailItem();

        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
                // 第一项是作品本身，其余为分段介绍
                if (i == 0) {
                    // The first entry fills the detail object itself through the shared product
                    // pipeline.
                    applyListProductFields(detail, item, ps);
                    // publishTime is taken from the first entry's adaptInfo.
                    detail.publishTime = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                    continue;
                }
                DesignInfo info = new DesignInfo();
                info.id = NullSafeValues.toIntOrZero(item.appType);
                // Sections with appType 5 take name from shortDesc and url from description; any
                // other appType takes name from updateDesc and url from shortDesc.
                if (info.id == 5) {
                    info.name = NullSafeValues.toStringOrEmpty(item.shortDesc);
                    info.url = NullSafeValues.toStringOrEmpty(item.description);
                } else {
                    info.name = NullSafeValues.toStringOrEmpty(item.updateDesc);
                    info.url = NullSafeValues.toStringOrEmpty(item.shortDesc);
                }

                // Both section images are joined to fsUrl, and the pic2 URL is stored in
                // description.
                info.iconUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.pic1);
                info.description = NullSafeValues.toStringOrEmpty(ps.fsUrl)
                        + NullSafeValues.toStringOrEmpty(item.pic2);
                // Sections keep reply order, starting from the second entry.
                detail.sections.add(info);

            }
        }
        discard(ps);
        return detail;
    }
    
    /**
     * Parses the list like parseHomeProducts, then removes each product that is downloading or
     * installed. The first removed one is remembered and appended again only when exactly three
     * products remain. For example, five products where the second and fifth are installed leave
     * three, and the second is appended, giving four; if only one was removed, four remain and
     * nothing is added.
     */
    public static ProductCatalogRecord parseFilteredProducts(byte[] data) throws Exception {
        
        ProductCatalog pl = parseHomeProducts(data);
        // The task map may be null; then only the installed-package check can remove items.
        HashMap<Long, DownloadInfo> mTaskList = DownloadService.getCachedTaskMap();
        if (pl.productList.size() > 0) {
            boolean first = true;
            ProductItem pp = null;
            Iterator<ProductItem> it = pl.productList.iterator();
            // 移除已下载或已安装的应用，只保留第一个作为补位
            while (it.hasNext()) {
                ProductItem p = it.next();
                if ((mTaskList != null && mTaskList
                        .containsKey(NullSafeValues
                                .toLongOrZero(Long.valueOf(p.productId))))
                        || InstalledPackages.containsPackage(NullSafeValues
                                .toStringOrEmpty(p.packageName))) {
                    // Each match after the first is dropped for good.
                    if (!first) {
                        it.remove();
                        continue;
                    }
                    // The first match is remembered in pp and removed like the rest, so it can
                    // only come back at the end of the list.
                    first = false;
                    pp = p;
                    it.remove();
                }
            }
            // The size test is exact, so with two or fewer left the remembered product is not
            // restored.
            if (pl.productList.size() == 3 && pp != null) {
                pl.productList.add(pp);
            }
        }
        // The filtered catalog is wrapped in a new ProductCatalogRecord.
        ProductCatalogRecord pr = new ProductCatalogRecord();
        pr.catalog = pl;
        return pr;
    }

    //品牌专区。
    // 第一层，分类列表：主类别名，addProductList中显示；子类名，categoryId对应的显示
    //第二层，应用程序列表。
    public static ProductCatalogBundle parseCategoryProducts(byte[] data) throws Exception {

        PublishProductList bs = new Wire(
                PublishProductList.class).parseFrom(data,
                PublishProductList.class);

        ProductCatalogBundle aa = new ProductCatalogBundle();

        // Catalog paging and banner fields follow the other list parsers: end and total, fsUrl
        // plus pic in filter, fsUrl in sort and desc in keyword.
        aa.catalog.index = NullSafeValues.toIntOrZero(bs.end);
        aa.catalog.total = NullSafeValues.toIntOrZero(bs.total);
        aa.catalog.filter = NullSafeValues.toStringOrEmpty(bs.fsUrl)
                + NullSafeValues.toStringOrEmpty(bs.pic);
        aa.catalog.sort = NullSafeValues.toStringOrEmpty(bs.fsUrl);
        aa.catalog.keyword = NullSafeValues.toStringOrEmpty(bs.desc);

        // 应用列表
        int count = bs.publishProduct == null ? 0 : bs.publishProduct.size();
        for (int i = 0; i < count; i++) {
            PublishProductItem item = bs.publishProduct.get(i);

            // Each product gets the shared pipeline, ending with fillDisplayFields.
            ProductItem ps = toProductItem(item, bs);
           
            aa.catalog.productList.add(ps);
        }

        // 项目展示列表
        if (bs.addProduct != null) {
            for (PublishProductItem item : bs.addProduct) {
                // Entries keep reply order and are not turned into products.
                ProductCatalogBundle.BundleEntry be = new ProductCatalogBundle.BundleEntry();
                be.key = NullSafeValues.toStringOrEmpty(item.adContent);
                be.value = NullSafeValues.toStringOrEmpty(item.appName);
                aa.entries.add(be);

            }
        }
        DownloadActions.fillProductSources(aa.catalog.productList);
        discard(bs);

        return aa;
    }

    /**
     * Creates a new ProductItem and runs the shared applyProductFields pipeline on it, which ends
     * with fillDisplayFields.
     */
    private static ProductItem toProductItem(PublishProductItem item, PublishProductList bs) {
        ProductItem ai = new ProductItem();
        applyProductFields(ai, item, bs);

        return ai;
    }

    /**
     * Fills extInfo from fields already set on the item, so it must run after id, fileSize,
     * avgGrade, appType and categoryLabel. An existing extInfo is reused and overwritten; a
     * new one is made only when it is null.
     */
    static ProductItem fillDisplayFields(ProductItem ai) {
        if (ai.extInfo == null) {
            ai.extInfo = IProductItem.newAdInfo();
        }

        // fileSize is multiplied by 1024 before formatting, so a stored 2048 is formatted from
        // 2097152; the 1024L literal keeps the product a long.
        ai.extInfo.sizeText = MarketUtils.formatFileSize(ai.fileSize * 1024L);
        // The cached download is looked up by productId, so productId must be set before this
        // method runs.
        DownloadInfo info = MarketCacheStore.getDownloadById(OPPOMarketApplication.appContext, ai.productId);
        // Patch size text is filled only when a cached download exists, its patch is ready and the
        // source map holds its pid; otherwise it is reset to empty so an older value does not
        // remain on a reused extInfo.
        if (info != null && PatchHelper.isPatchReady(info) && DownloadService.getSourceInfoMap().containsKey(Long.valueOf(info.pid))) {
            ai.extInfo.patchSizeText = MarketUtils.formatFileSize(info.patchSize);
        } else {
            ai.extInfo.patchSizeText = "";
        }

        // 平均评分
        if (ai.avgGrade == 0) {
            // With avgGrade 0, the app-wide value for this product is used, or 4.0 when that value
            // is also 0.
            if (OPPOMarketApplication.getValue(ai.productId) == 0) {
                ai.extInfo.rating = 4.0F;
            } else {
                ai.extInfo.rating = OPPOMarketApplication.getValue(ai.productId);
            }
        } else {
            // Non-zero grades are stored as tenths, so an avgGrade of 45 becomes a rating of 4.5;
            // the float cast keeps the fraction.
            ai.extInfo.rating = (float) ai.avgGrade / 10;
        }
        // appType 2 gets the ringtone label; other items get categoryLabel formatted into
        // product_type, or an empty string when the label is empty.
        if (ai.appType == 2) {
            ai.extInfo.typeText = OPPOMarketApplication.appContext.getString(R.string.res_name_ringtone);
        } else if (!TextUtils.isEmpty(ai.categoryLabel)) {
            ai.extInfo.typeText = OPPOMarketApplication.appContext.getString(R.string.product_type, ai.categoryLabel);
        } else {
            ai.extInfo.typeText = "";
        }
        return ai;
    }

    /**
     * Builds a ProductItem from the getter-based PublishProductItem of the other model package, as
     * parseOpenPhoneInfo does. Unlike applyProductFields, icon, label, picture, file and preview
     * paths are copied as sent with no fsUrl or appUrl prefix, and no masterId or redbag step
     * runs. fillDisplayFields runs last.
     */
    private static ProductItem toProductItemFromOppo(
            com.oppo.appstore.common.api.common.model.PublishProductItem item) {
        ProductItem ai = new ProductItem();
        ai.productId = NullSafeValues.toLongOrZero(item.getId());
        ai.appType = NullSafeValues.toIntOrZero(item.getAppType());
        // 名称
        ai.name = NullSafeValues.toStringOrEmpty(item.getAppName());
        // 售价
        ai.price = NullSafeValues.toDoubleOrZero(item.getPrice());
        ai.payCategory = NullSafeValues.toIntOrZero(item.getPayFlag());
        ai.point = NullSafeValues.toIntOrZero(item.getPoint());
        // 图标地址
        ai.iconUrl = NullSafeValues.toStringOrEmpty(item.getIconUrl());
        // 单行描述
        ai.shortDesc = NullSafeValues.toStringOrEmpty(item.getShortDesc());
        // 平均评分
        ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.getAvgGrade());
        // 作者
        ai.author = NullSafeValues.toStringOrEmpty(item.getAuthor());

        ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.getCategoryName());
        // 文件大小
        ai.setSize(NullSafeValues.toLongOrZero(item.getFileSize()));
        // 机型描述
        ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.getAdaptInfo());
        // 除去机型描述
        ai.exceptList = NullSafeValues.toStringOrEmpty(item.getExceptList());

        // 应用标签
        ai.labelUrl = NullSafeValues.toStringOrEmpty(item.getLabelUrl());
        ai.pic1Url = NullSafeValues.toStringOrEmpty(item.getPic1());
        // 下载url
        ai.fileUrl = NullSafeValues.toStringOrEmpty(item.getFileUrl());
        // 应用描述
        ai.setDescription(NullSafeValues.toStringOrEmpty(item.getDescription()));
        ai.previewUrl = NullSafeValues.toStringOrEmpty(item.getFilePath());
        ai.topCategoryId = NullSafeValues.toIntOrZero(item.getTopCategoryId());
        // 应用截图url
        ai.pic1 = NullSafeValues.toStringOrEmpty(item.getPic1());
        // 包名
        ai.packageName = NullSafeValues.toStringOrEmpty(item.getPackageName());
        //下载是否有鉴权
        ai.authentication = NullSafeValues.toLongOrZero(item.getAuthentication());
        ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.getHeaderMd5());
        ai.downSpan=NullSafeValues.toStringOrEmpty(item.getDownSpan());
        //试装状态
        ai.state = NullSafeValues.toIntOrZero(item.getState());
        //机型描述
        ai.adaptDesc=NullSafeValues.toStringOrEmpty(item.getAdaptInfo());
        //订阅广告数据
        ai.adItem = new AdItem();
        // A fresh adItem is built from the item's ad fields; its icon is taken as sent.
        ai.adItem.name = NullSafeValues.toStringOrEmpty(item.getAdName());
        ai.adItem.actionType = NullSafeValues.toIntOrZero(item.getAdType());
        ai.adItem.target = NullSafeValues.toStringOrEmpty(item.getAdExtension());
        ai.adItem.imageUrl = NullSafeValues.toStringOrEmpty(item.getAdContent());
        ai.adItem.iconUrl = NullSafeValues.toStringOrEmpty(item.getAdIconUrl());
        ai.adItem.id = NullSafeValues.toLongOrZero(item.getAdId());
        ai.adItem.subType = NullSafeValues.toIntOrZero(item.getAdResType());

        ai.categoryId = NullSafeValues.toIntOrZero(item.getCategoryId());

        // fitType and both fit texts come straight from the item here; the alterType rule of
        // applyFitInfo does not apply.
        ai.fitType = NullSafeValues.toIntOrZero(item.getFitType());
        ai.fitErrorDetail = NullSafeValues.toStringOrEmpty(item.getFitErrorDetailDescription());
        ai.fitErrorDialog = NullSafeValues.toStringOrEmpty(item.getFitErrorDialogDescription());

        applyCpdInfoFromOppo(ai, item);

        fillDisplayFields(ai);
        return ai;
    }

    /** Parse product page with a product specified at first position. */
    public static ProductCatalog parseProductPageWithTop(byte[] data, long topProductId)
            throws Exception {
        ProductCatalog pl = null;
        PublishProductList bs = new Wire(
                PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        pl = new ProductCatalog();

        // Paging and keyword come from end, total and desc; appUrl, fsUrl and searchTip are read
        // once for all items.
        pl.index = NullSafeValues.toIntOrZero(bs.end);
        pl.total = NullSafeValues.toIntOrZero(bs.total);
        pl.keyword = NullSafeValues.toStringOrEmpty(bs.desc);

        String appurl = NullSafeValues.toStringOrEmpty(bs.appUrl);
        String fsurl = NullSafeValues.toStringOrEmpty(bs.fsUrl);
        pl.searchTip = NullSafeValues.toStringOrEmpty(bs.searchTip);

        if (bs != null && bs.publishProduct != null) {
            for (int j = 0; j < bs.publishProduct.size(); j++) {
                PublishProductItem item = bs.publishProduct.get(j);

                ProductItem ai = new ProductItem();

                ai.categoryName = NullSafeValues.toStringOrEmpty(item.categoryName);
                // 应用名称
                ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                // 价格
                ai.price = NullSafeValues.toDoubleOrZero(item.price);
                // payCategory is at least 1 here: a payFlag of 0, negative or missing becomes 1.
                if (NullSafeValues.toIntOrZero(item.payFlag) > 0) {
                    ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                } else {
                    ai.payCategory = 1;
                }
                // 文件大小
                ai.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
                // The id and icon depend on from: 0 keeps the raw id and joins the icon to fsUrl;
                // a value accepted by isTypeTwo stores the id through encodeId and keeps the icon
                // as sent; any other value leaves productId and iconUrl at their defaults.
                if (NullSafeValues.toIntOrZero(item.from) == 0) {
                    // ID
                    ai.productId = NullSafeValues.toLongOrZero(item.id);
                    // Icon
                    ai.iconUrl = fsurl + NullSafeValues.toStringOrEmpty(item.iconUrl);
                } else if (MarketUtils
                        .isTypeTwo(NullSafeValues.toIntOrZero(item.from))) {
                    // ID
                    ai.productId = MarketUtils.encodeId(NullSafeValues
                            .toLongOrZero(item.id));
                    // Icon
                    ai.iconUrl = NullSafeValues.toStringOrEmpty(item.iconUrl);
                }
                // 单行描述
                ai.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                // 平均评分
                ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                // 作者
                ai.author = NullSafeValues.toStringOrEmpty(item.author);
                ai.point = NullSafeValues.toIntOrZero(item.point);

                ai.appType = NullSafeValues.toIntOrZero(item.appType);
                // categoryLabel comes from the item's categoryLabel field here, not categoryName.
                ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryLabel);

                // 除去机型描述
                ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                // 应用标签
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    ai.labelUrl = fsurl + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }

                // 包名
                ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);

                // 应用版本名称
                ai.versionName = NullSafeValues.toStringOrEmpty(item.apkVersName);

                // filePath is stored as sent, without a prefix.
                ai.filePath = NullSafeValues.toStringOrEmpty(item.filePath);

                ai.from = NullSafeValues.toIntOrZero(item.from);
                ai.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
                // 包名
                ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
                // 下载url
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
                    // Download URLs get the appUrl prefix only when the item has a path.
                    ai.fileUrl = appurl + NullSafeValues.toStringOrEmpty(item.fileUrl);
                }
                //下载是否有鉴权
                ai.authentication = NullSafeValues.toLongOrZero(item.authentication);
                ai.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);
                //机型描述
                ai.adaptDesc=NullSafeValues.toStringOrEmpty(item.adaptInfo);
                ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);

                // The helpers run after productId and packageName are set, since applyRedbagInfo
                // reads both.
                applyCpdInfo(ai, item);
                applyMasterId(ai, item);
                applyRedbagInfo(ai, item);
                applyFitInfo(ai, item);
                // fillDisplayFields runs before the screenshot and extension fields, none of which
                // it reads.
                fillDisplayFields(ai);
                // 三张截图都有且未安装时才展示截图
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.pic1))
                		&& !TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.pic2))
                		&& !TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.pic3))) {
    	            if (MarketUtils.isPackageInstalled(ai.packageName)) {
    	            	ai.showSearchPics = 0;
    	            }
    	            else {
    	            	ai.showSearchPics = 1;
    	            	// The three search screenshot URLs are fsUrl plus each picture path.
    	            	ai.searchPic1Url = fsurl + NullSafeValues.toStringOrEmpty(item.pic1);
    	            	ai.searchPic2Url = fsurl + NullSafeValues.toStringOrEmpty(item.pic2);
    	            	ai.searchPic3Url = fsurl + NullSafeValues.toStringOrEmpty(item.pic3);
    	            }
                }
                else {
                	// Missing any one of the three pictures hides all screenshots.
                	ai.showSearchPics = 0;
                }
                // searchResultExt is reset to null when the reply has no extension info, so no earlier
                // value is kept.
                SearchExtInfo searchExtInfo = item.searchExtInfo;
                if (searchExtInfo != null) {
    	            // A fresh SearchResultExtItem is made for each product, and each image keeps
    	            // its small and big URLs as sent, with no fsUrl prefix.
    	            ai.searchResultExt = new SearchResultExtItem();
    	            ai.searchResultExt.type = NullSafeValues.toIntOrZero(searchExtInfo.type);
    	            ai.searchResultExt.images.clear();
    	            for (ImgInfo imgInfo : searchExtInfo.imgInfos) {
    	            	SearchResultExtItem.ImgInfoExt item2 = new SearchResultExtItem.ImgInfoExt(
    	            			NullSafeValues.toStringOrEmpty(imgInfo.miniUrl),
    	            			NullSafeValues.toStringOrEmpty(imgInfo.bigUrl)
            			);
    	            	ai.searchResultExt.images.add(item2);
    	            }
                }
                else {
                	ai.searchResultExt = null;
                }
                // A match on topProductId is inserted at the front, so if the same id appears
                // twice the later one ends up first; passing -1 turns the move off.
                if (topProductId != -1 && topProductId == ai.productId) {
                    pl.productList.add(0, ai);
                } else {
                    pl.productList.add(ai);
                }
            }
        }
        
        // 项目展示列表
        if (bs.addProduct != null) {
            // addProduct entries get a separate field set, with paths chosen by appType and no
            // from-based id encoding.
            for (int j = 0; j < bs.addProduct.size(); j++) {
                PublishProductItem item = bs.addProduct.get(j);

                ProductItem ai = new ProductItem();
                // ID
                ai.productId = NullSafeValues.toLongOrZero(item.id);
                ai.categoryName = NullSafeValues.toStringOrEmpty(item.categoryName);
                // 应用名称
                ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                // 价格
                ai.price = NullSafeValues.toDoubleOrZero(item.price);
                // payCategory is copied as sent here, without the at-least-1 rule used for the
                // main products.
                ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                // 文件大小
                ai.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
                // Icon
                ai.iconUrl = fsurl + NullSafeValues.toStringOrEmpty(item.iconUrl);
                // 单行描述
                ai.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                // 平均评分
                ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                // 作者
                ai.author = NullSafeValues.toStringOrEmpty(item.author);
                ai.point = NullSafeValues.toIntOrZero(item.point);
                ai.appType = NullSafeValues.toIntOrZero(item.appType);

                // pl.sort is set to fsurl on each addProduct iteration, so it is only set when
                // that list has entries.
                pl.sort = fsurl;
                // 按应用类型设置预览
                if (ai.appType == 3) {
                    // appType 3 gets a preview URL, 1 two picture URLs, 2 a downSpan and full file
                    // path; other types get none of these.
                    ai.previewUrl = fsurl
                            + NullSafeValues.toStringOrEmpty(item.filePath);
                } else if (ai.appType == 1) {
                    ai.pic1Url = fsurl + NullSafeValues.toStringOrEmpty(item.pic1);
                    ai.pic2Url = fsurl + NullSafeValues.toStringOrEmpty(item.pic2);
                    // 铃声
                } else if (ai.appType == 2) {
                    ai.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);
                    ai.filePath = fsurl + NullSafeValues.toStringOrEmpty(item.filePath);
                }

                ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryLabel);

                // 机型描述
                ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                // 下载url
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
                    ai.fileUrl = appurl + NullSafeValues.toStringOrEmpty(item.fileUrl);
                }
                // 应用标签
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    ai.labelUrl = fsurl + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }
                //下载是否有鉴权
                ai.authentication = NullSafeValues.toLongOrZero(item.authentication);
                ai.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);

                ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                // Same helper order as the main list: the apply helpers first and
                // fillDisplayFields last.
                applyCpdInfo(ai, item);
                applyMasterId(ai, item);
                applyRedbagInfo(ai, item);
                applyFitInfo(ai, item);
                fillDisplayFields(ai);

                pl.addProductList.add(ai);

            }
        }

        // The nested DownloadActions pass runs after both lists are complete.
        sortProductLists(pl);
        discard(bs);

        return pl;
    }

    /**
     * Copies the charge and open flags and one CategoryEntry per category, each with an
     * fsUrl-joined icon and name/id pairs for its subcategories.
     */
    public static AppDetailSummary parseCategories(byte[] data) throws Exception {

        CategoryList cl = new Wire(CategoryList.class).parseFrom(data, CategoryList.class);
        AppDetailSummary summary = new AppDetailSummary();
        summary.id = NullSafeValues.toIntOrZero(cl.id);
        summary.themeCharge = NullSafeValues.toIntOrZero(cl.themeCharge);
        summary.picCharge = NullSafeValues.toIntOrZero(cl.picCharge);
        summary.musicCharge = NullSafeValues.toIntOrZero(cl.musicCharge);
        summary.a8Open = NullSafeValues.toIntOrZero(cl.a8Open);
        summary.androidPicOpen = NullSafeValues.toIntOrZero(cl.androidPicOpen);

        if (cl.category != null) {
            for (int i = 0; i < cl.category.size(); i++) {
                CategoryItem cm = cl.category.get(i);
                CategoryEntry catetoryItem = new CategoryEntry();
                catetoryItem.id = NullSafeValues.toIntOrZero(cm.id);
                
                catetoryItem.name = NullSafeValues.toStringOrEmpty(cm.name);
                // Category icons are joined to the list fsUrl even when the path is empty.
                catetoryItem.iconUrl = NullSafeValues.toStringOrEmpty(cl.fsUrl)
                        + NullSafeValues.toStringOrEmpty(cm.iconUrl);
                catetoryItem.desc = NullSafeValues.toStringOrEmpty(cm.desc);
                catetoryItem.isNew = NullSafeValues.toIntOrZero(cm.isNew);
                catetoryItem.hasCharge = NullSafeValues.toIntOrZero(cm.hasCharge);
                
                catetoryItem.code = NullSafeValues.toStringOrEmpty(cm.code);
                // fontColor gets an "ff" prefix with any '#' removed, so "#33AA00" becomes
                // "ff33AA00", an eight-digit colour with full alpha. A null colour leaves
                // nameColor unset.
                if (cm.fontColor != null) {
                    catetoryItem.nameColor = "ff"
                            + NullSafeValues.toStringOrEmpty(cm.fontColor)
                                    .replace("#", "");
                }
                // subCategories is a new list for each entry, empty when the reply has none, so
                // readers get a list and not null.
                catetoryItem.subCategories = new ArrayList<>();
                if (cm.subCategories != null) {
                    // Each subcategory becomes a pair of its name and id, in reply order.
                    for (CategoryItem aa : cm.subCategories)
                        catetoryItem.subCategories.add(new NameValuePair(
                                NullSafeValues.toStringOrEmpty(aa.name),
                                NullSafeValues.toIntOrZero(aa.id)));
                }
                summary.categoryList.add(catetoryItem);
            }
        }

        discard(cl);
        return summary;
    }
    
    /**
     * Converts an ad list for a caller-chosen slot: position 1 maps to position code 9, 2 to 8,
     * and any other value to 0. For example parseAdList(2, data) marks each ad with position 8.
     */
    public static ArrayList<AdItem> parseAdList(int position, byte[] arg) throws Exception {

        AdvertisementList adItems = new Wire(AdvertisementList.class).parseFrom(arg, AdvertisementList.class);

        ArrayList<AdItem> adList = new ArrayList<>();
        if (adItems.advertisement != null) {
            for (int i = 0; i < adItems.advertisement.size(); i++) {
                AdvertisementItem adItem = adItems.advertisement.get(i);
                AdItem ad = new AdItem();
                ad.actionType = NullSafeValues.toIntOrZero(adItem.type);
                ad.name = NullSafeValues.toStringOrEmpty(adItem.name);
                // Icon URLs are joined to fsUrl, but imageUrl is kept as sent.
                ad.iconUrl = NullSafeValues.toStringOrEmpty(adItems.fsUrl)
                        + NullSafeValues.toStringOrEmpty(adItem.iconUrl);
                ad.target = NullSafeValues.toStringOrEmpty(adItem.extension);
                ad.imageUrl = NullSafeValues.toStringOrEmpty(adItem.url);
                ad.subType = NullSafeValues.toIntOrZero(adItem.resType);
                ad.id = NullSafeValues.toLongOrZero(adItem.id);
                switch (position) {
                case 1:
                    ad.position = 9;
                    break;
                case 2:
                    ad.position = 8;
                    break;
                default:
                    ad.position = 0;
                }
                adList.add(ad);
            }

        }
        discard(adItems);

        return adList;
    }
    
    /**
     * Groups products by each result entry's desc, keeping apps that are neither downloading nor
     * installed. If an entry's product list is null, the map built so far is returned and later
     * entries are not read. A null input or null result list gives an empty map.
     */
    public static Map<String, ArrayList<ProductItem>> parseOpenPhoneInfo(OpenPhoneInfo openPhoneInfo) throws Exception {

        Map<String, ArrayList<ProductItem>> ret = new HashMap<String, ArrayList<ProductItem>>();

        if ((openPhoneInfo == null) || (openPhoneInfo.getResult() == null)) {
            return ret;
        }

        for (com.oppo.appstore.common.api.common.model.PublishProductList entry : openPhoneInfo.getResult()) {
            List<com.oppo.appstore.common.api.common.model.PublishProductItem> publishProductItems = entry.getPublishProduct();
            if (publishProductItems == null) {
                return ret;
            }
            ArrayList<ProductItem> productItems = new ArrayList<>();

            for (int i = 0; i < publishProductItems.size(); i++) {
                // && binds tighter than ||, so an item is kept when it is fresh, or when fewer
                // than two are kept and it is among the last two. For example, with five items all
                // installed, items four and five are kept; with only the first of five fresh,
                // items one and four are kept.
                com.oppo.appstore.common.api.common.model.PublishProductItem item = publishProductItems.get(i);
                // 未下载未安装的应用，或末尾补足两个
                if (productItems.size() < 2 && publishProductItems.size() - i <= 2
                        || !DownloadService.getCachedTaskMap().containsKey(item.getId())
                        && !InstalledPackages.containsPackage(item.getPackageName())) {
                    // Kept items are converted through toProductItemFromOppo, which ends with
                    // fillDisplayFields.
                    ProductItem pageItem = toProductItemFromOppo(item);
                    productItems.add(pageItem);
                }
            }
            // desc is the map key, so a later entry with the same desc replaces the earlier list.
            ret.put(entry.getDesc(), productItems);
        }

        return ret;
    }

    /**
     * A positive alterType overrides the reply's fit fields: 1 gives fitType 4 and any larger
     * value 5, with the two texts taken from detailCopywrite and alterCopywrite. Zero, negative or
     * missing alterType copies fitType and the two fit descriptions as sent.
     */
    private static void applyFitInfo(ProductItem ai, PublishProductItem item) {
        int alterType = NullSafeValues.toIntOrZero(item.alterType);
        if (alterType > 0) {
            if (alterType == 1) {
                ai.fitType = 4;
            }
            else {
                ai.fitType = 5;
            }
            ai.fitErrorDetail = NullSafeValues.toStringOrEmpty(item.detailCopywrite);
            ai.fitErrorDialog = NullSafeValues.toStringOrEmpty(item.alterCopywrite);
        }
        else {
            ai.fitType = NullSafeValues.toIntOrZero(item.fitType);
            ai.fitErrorDetail = NullSafeValues.toStringOrEmpty(item.fitErrorDetailDescription);
            ai.fitErrorDialog = NullSafeValues.toStringOrEmpty(item.fitErrorDialogDescription);
        }
    }

    /**
     * Thin wrapper over applyProductFields, used for the first entry of a design detail.
     */
    private static void applyListProductFields(ProductItem detail, PublishProductItem item,
            PublishProductList ps) {
        applyProductFields(detail, item, ps);
    }

    /**
     * Getter-based counterpart of applyCpdInfo for the other PublishProductItem model; positionId
     * is stored as cpdPositionId.
     */
    private static void applyCpdInfoFromOppo(ProductItem ai, com.oppo.appstore.common.api.common.model.PublishProductItem item) {
        ai.cpdId = NullSafeValues.toIntOrZero(item.getCpdId());
        ai.cpdJson = NullSafeValues.toStringOrEmpty(item.getCpdJson());
        ai.cpdPositionId = NullSafeValues.toIntOrZero(item.getPositionId());
    }

    /**
     * Collects the catalog's productList, addProductList and backupProductList, in that order, and
     * passes them together to DownloadActions.fillProductSourcesNested; a null catalog does
     * nothing.
     */
    private static void sortProductLists(ProductCatalog catalog) {
        if (catalog == null) {
            return;
        }

        List<List<ProductItem>> productLists = new ArrayList<>();
        productLists.add(catalog.productList);
        productLists.add(catalog.addProductList);
        productLists.add(catalog.backupProductList);
        DownloadActions.fillProductSourcesNested(productLists);
    }

    /**
     * Same as sortProductLists for the home page's products, recommends and hotProducts lists, in
     * that order; a null page does nothing.
     */
    private static void sortHomeProductLists(HomePageData home) {
        if (home == null) {
            return;
        }

        List<List<ProductItem>> productLists = new ArrayList<>();
        productLists.add(home.products);
        productLists.add(home.recommends);
        productLists.add(home.hotProducts);
        DownloadActions.fillProductSourcesNested(productLists);
    }

    /**
     * Passes only the non-empty product lists of the install-required groups; null groups and null
     * or empty lists are skipped, and a null result or group list does nothing.
     */
    private static void sortInstallRequiredLists(ProductGroupList out) {
        if (out == null || out.groups == null) {
            return;
        }

        List<List<ProductItem>> productLists = new ArrayList<>();
        for (InstallRequiredGroup group : out.groups) {
            if (group == null || group.productList == null || group.productList.isEmpty()) {
                continue;
            }
            productLists.add(group.productList);
        }
        DownloadActions.fillProductSourcesNested(productLists);
    }

    /**
     * Has an empty body; the parse methods call it with the decoded reply and it returns without
     * effect.
     */
    static void discard(Object obj) {
    }
    
    /**
     * Maps a comment reply into ResultStatus: ratio is the average grade, count the grade count,
     * code the comment count, message the nickname and level the points. Null or empty input
     * returns null.
     */
    public static ResultStatus parseCommentResponse(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return null;
        }

        ResultStatus result = new ResultStatus();
        CommentResponse r = new Wire(CommentResponse.class)
                .parseFrom(data, CommentResponse.class);
        // avgGrade is narrowed from double to float.
        result.ratio = (float) NullSafeValues.toDoubleOrZero(r.avgGrade);
        result.count = NullSafeValues.toIntOrZero(r.gradeNum);
        result.code = NullSafeValues.toIntOrZero(r.commentNum);
        result.message = NullSafeValues.toStringOrEmpty(r.userNickName);
        result.level = NullSafeValues.toIntOrZero(r.points);

        discard(r);

        return result;
    }

    /**
     * Copies the three cpd fields; positionId is stored as cpdPositionId.
     */
    private static void applyCpdInfo(ProductItem ai, PublishProductItem item) {
        ai.cpdId = NullSafeValues.toIntOrZero(item.cpdId);
        ai.cpdJson = NullSafeValues.toStringOrEmpty(item.cpdJson);
        ai.cpdPositionId = NullSafeValues.toIntOrZero(item.positionId);
    }

    /**
     * Common field fill for product list entries: copies base fields, joins label, picture,
     * preview and ad-icon paths to list.fsUrl and the download path to list.appUrl, builds a fresh
     * adItem, runs the apply helpers and ends with fillDisplayFields.
     */
    private static void applyProductFields(ProductItem ai, PublishProductItem item, PublishProductList list) {
        ai.productId = NullSafeValues.toLongOrZero(item.id);
        ai.appType = NullSafeValues.toIntOrZero(item.appType);
        ai.name = NullSafeValues.toStringOrEmpty(item.appName);
        ai.price = NullSafeValues.toDoubleOrZero(item.price);
        ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
        ai.point = NullSafeValues.toIntOrZero(item.point);
        // A null list skips the fsUrl prefix for the icon, which is then copied as sent.
        if (list == null) {
            ai.iconUrl = NullSafeValues.toStringOrEmpty(item.iconUrl);
        } else {
            // A blank icon path gives an empty iconUrl rather than the bare fsUrl.
            if (NullSafeValues.toStringOrEmpty(item.iconUrl) == null
                    || NullSafeValues.toStringOrEmpty(item.iconUrl).trim().equals("")) {
                ai.iconUrl = "";
            } else {
                ai.iconUrl = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.iconUrl);
            }
        }
        ai.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
        ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
        ai.author = NullSafeValues.toStringOrEmpty(item.author);
        ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryName);
        ai.setSize(NullSafeValues.toLongOrZero(item.fileSize));
        ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
        ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);
        if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
            ai.labelUrl = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.labelUrl);
        }
        if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.pic1))) {
            ai.pic1Url = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.pic1);
        }
        if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
            // The download URL is set only when the item has a file path, so it never becomes the
            // bare appUrl.
            ai.fileUrl = NullSafeValues.toStringOrEmpty(list.appUrl) + NullSafeValues.toStringOrEmpty(item.fileUrl); // 下载url
        }
        ai.setDescription(NullSafeValues.toStringOrEmpty(item.description));
        // previewUrl is joined unconditionally, so an empty filePath gives the bare fsUrl.
        ai.previewUrl = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.filePath);
        ai.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
        ai.pic1 = NullSafeValues.toStringOrEmpty(item.pic1); // 应用截图url
        ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
        ai.authentication = NullSafeValues.toLongOrZero(item.authentication); // 下载是否有鉴权
        ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
        ai.downSpan = NullSafeValues.toStringOrEmpty(item.downSpan);
        // downNum is narrowed from long to int.
        ai.downloadCount = (int) NullSafeValues.toLongOrZero(item.downNum);
        ai.state = NullSafeValues.toIntOrZero(item.state); // 试装状态
        ai.adaptDesc = NullSafeValues.toStringOrEmpty(item.adaptInfo); //机型描述

        // Each call replaces adItem with a new object, so no ad data from an earlier fill remains.
        ai.adItem = new AdItem(); //订阅广告数据
        ai.adItem.name = NullSafeValues.toStringOrEmpty(item.adName);
        ai.adItem.actionType = NullSafeValues.toIntOrZero(item.adType);
        ai.adItem.target = NullSafeValues.toStringOrEmpty(item.adExtension);
        ai.adItem.imageUrl = NullSafeValues.toStringOrEmpty(item.adContent);
        // Only the ad icon gets the fsUrl prefix; the ad image keeps adContent as sent.
        ai.adItem.iconUrl = NullSafeValues.toStringOrEmpty(list.fsUrl) + NullSafeValues.toStringOrEmpty(item.adIconUrl);
        ai.adItem.id = NullSafeValues.toLongOrZero(item.adId);
        ai.adItem.subType = NullSafeValues.toIntOrZero(item.adResType);

        ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);

        // applyRedbagInfo reads productId and packageName, both set above, and fillDisplayFields
        // must stay last because it reads fileSize, avgGrade, appType and categoryLabel.
        applyCpdInfo(ai, item);
        applyMasterId(ai, item);
        applyRedbagInfo(ai, item);
        applyFitInfo(ai, item);

        fillDisplayFields(ai);
    }

    /**
     * Same mapping as parseCommentResponse except that points is not copied, so level keeps its
     * default. Null or empty input returns null.
     */
    public static ResultStatus parseCommentSummary(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return null;
        }

        ResultStatus result = new ResultStatus();
        CommentResponse r = new Wire(CommentResponse.class)
                .parseFrom(data, CommentResponse.class);
        result.ratio = (float) NullSafeValues.toDoubleOrZero(r.avgGrade);
        result.count = NullSafeValues.toIntOrZero(r.gradeNum);
        result.code = NullSafeValues.toIntOrZero(r.commentNum);
        result.message = NullSafeValues.toStringOrEmpty(r.userNickName);

        discard(r);

        return result;
    }

    /**
     * Sets redbagId only for apps that are neither in the download task map nor installed;
     * otherwise redbagId is left as it was. A null task map counts as not downloading, and the
     * method must run after productId and packageName are set.
     */
    private static void applyRedbagInfo(ProductItem ai, PublishProductItem item) {
        HashMap<Long, DownloadInfo> taskMap = DownloadService.getCachedTaskMap();
        if ((taskMap == null || !taskMap.containsKey(ai.productId)) && !InstalledPackages.containsPackage(ai.packageName)) {
            ai.redbagId = NullSafeValues.toIntOrZero(item.redbagId);
        }
    }

    /**
     * Builds a comment page: paging, the user's own comment, the star distribution, the average
     * rating, the regular comments and the top comments, each comment converted with the same
     * field mapping.
     */
    public static CommentPage parseCommentList(byte[] data) throws Exception {
        CommentPage result = new CommentPage();

        CommentList r = new Wire(CommentList.class).parseFrom(data, CommentList.class);
        result.page = NullSafeValues.toIntOrZero(r.end);
        result.total = NullSafeValues.toIntOrZero(r.total);

        if (r.userComment != null) {
            // The user's own comment text is stored in cursor and its grade, with the fraction
            // dropped, in userGrade.
            result.cursor = NullSafeValues.toStringOrEmpty(r.userComment.word);
            result.userGrade = (int) NullSafeValues.toDoubleOrZero(r.userComment.userGrade);

        }
        // startsRate is a comma list: the first five values are parsed into commentIds, and an
        // optional sixth is the average.
        String[] rate = NullSafeValues.toStringOrEmpty(r.startsRate).trim().split(",");
        for (int i = 0; i < rate.length && i < 5; i++) {
            // At most five values are read, even when the list is longer.
            result.commentIds.add(MarketUtils.parseDecimalInt(rate[i]));
        }
        // 第6项为平均分，没有则按各星级占比计算
        if (rate.length > 5) {
            // A sixth value is taken as the average directly.
            result.averageRating = MarketUtils.parseFloatSafe(rate[5]);
        }
        else {
            // Without a sixth value, the average is the weighted sum of the shares read, weights 5
            // down to 1, over 100; for "60,20,10,5,5" that is 3.0 + 0.8 + 0.3 + 0.1 + 0.05 = 4.25.
            for (int i = 0; i < result.commentIds.size(); i++) {
                result.averageRating += result.commentIds.get(i) * (5 - i) / 100f;
            }
        }

        // reviewCount is the grade count, separate from the number of comments parsed below.
        result.reviewCount = NullSafeValues.toIntOrZero(r.gradeNum);
        if (r.comment != null) {
            for (int i = 0; i < r.comment.size(); i++) {
                CommentItem item = r.comment.get(i);
                CommentEntry item2 = new CommentEntry();
                // Ids are narrowed from long to int, and ratings from double to int by dropping
                // the fraction, so a grade of 4.7 gives 4.
                item2.commentId = (int) NullSafeValues.toLongOrZero(item.id);
                item2.authorId = (int) NullSafeValues.toLongOrZero(item.userId);
                item2.author = NullSafeValues.toStringOrEmpty(item.userNickName);
                item2.rating = (int) NullSafeValues.toDoubleOrZero(item.userGrade);
                item2.date = NullSafeValues.toLongOrZero(item.createTime);
                item2.appVersion = NullSafeValues.toStringOrEmpty(item.version);
                item2.content = NullSafeValues.toStringOrEmpty(item.word);
                item2.reply = NullSafeValues.toStringOrEmpty(item.reply);
                
                item2.orderIndex = NullSafeValues.toIntOrZero(item.orderIndex);
                // channelId takes the item's isMobile value.
                item2.channelId = NullSafeValues.toIntOrZero(item.isMobile);
                item2.mobileName = NullSafeValues.toStringOrEmpty(item.mobileName );
                
                // Any non-zero isPraise marks the comment as liked.
                item2.liked = NullSafeValues.toIntOrZero(item.isPraise) != 0;
                item2.likeCount = NullSafeValues.toIntOrZero(item.Count);
                
                result.commentList.add(item2);
            }
        }
        // Top comments use the same field mapping but go to hotComments.
        if (r.topComment != null) {
            for (int i = 0; i < r.topComment.size(); i++) {
                CommentItem item = r.topComment.get(i);
                CommentEntry item2 = new CommentEntry();
                item2.commentId = (int) NullSafeValues.toLongOrZero(item.id);
                item2.authorId = (int) NullSafeValues.toLongOrZero(item.userId);
                item2.author = NullSafeValues.toStringOrEmpty(item.userNickName);
                item2.rating = (int) NullSafeValues.toDoubleOrZero(item.userGrade);
                item2.date = NullSafeValues.toLongOrZero(item.createTime);
                item2.appVersion = NullSafeValues.toStringOrEmpty(item.version);
                item2.content = NullSafeValues.toStringOrEmpty(item.word);
                item2.reply = NullSafeValues.toStringOrEmpty(item.reply);
                
                item2.orderIndex = NullSafeValues.toIntOrZero(item.orderIndex);
                item2.channelId = NullSafeValues.toIntOrZero(item.isMobile);
                item2.mobileName = NullSafeValues.toStringOrEmpty(item.mobileName );
                
                item2.liked = NullSafeValues.toIntOrZero(item.isPraise) != 0;
                item2.likeCount = NullSafeValues.toIntOrZero(item.Count);
                
                result.hotComments.add(item2);
            }
        }

        // The whole page is logged through its toString before returning.
        AppLog.logResponse(result.toString() );
        discard(r);
        return result;
    }

    private static void applyMasterId(ProductItem ai, PublishProductItem item) {
        ai.masterId = NullSafeValues.toLongOrZero(item.masterId);
    }

    /**
     * Returns the action result code in count and the remark in name.
     */
    public static NameCountPair parseActionResponse(byte[] data) throws Exception {
        NameCountPair p = new NameCountPair();
        ActionResponse ar = new Wire(ActionResponse.class).parseFrom(data, ActionResponse.class);
        p.count = NullSafeValues.toIntOrZero(ar.result);
        p.name = NullSafeValues.toStringOrEmpty(ar.remark);
        discard(ar);
        return p;
    }

    /**
     * Reads the upgrade list. The list's desc carries a JSON policy that is saved to preferences
     * and may switch exposure reporting and its callback interval. Each product becomes an
     * AppDownloadItem with version, package, URL, md5, patch and release data.
     */
    public static List<AppDownloadItem> parseUpgradeProducts(byte[] data) throws Exception {
        List<AppDownloadItem> infos = new ArrayList<>();
        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        
        String policy = NullSafeValues.toStringOrEmpty(ps.desc);
        if (!TextUtils.isEmpty(policy)) {
            // The raw policy is stored before parsing, so if it is not valid JSON the JSONObject
            // constructor throws JSONException after the preference write, and no products are
            // returned.
            AppPreferences.setAutoUpdatePoly(OPPOMarketApplication.appContext, policy);
            JSONObject jsonObject = new JSONObject(policy);

            // Only keys present in the policy change ExposureConfig; absent keys keep the current
            // settings. getInt throws JSONException when a present key is not a number.
            if (jsonObject.has("isNeedStatisticsExposure")) {
                ExposureConfig.exposureEnabled = jsonObject.getInt("isNeedStatisticsExposure");
            }

            if (jsonObject.has("exposureCallBackFrequency")) {
                ExposureConfig.callbackIntervalMs = jsonObject.getInt("exposureCallBackFrequency");
                // The callback handler is resumed only when a new interval arrives.
                ExposureCallbackHandler.getInstance().resume();
            }
        }
        
        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
                AppDownloadItem ad = new AppDownloadItem();
                
                // Ids from a source accepted by isTypeTwo go through encodeId, as in
                // parseProductPageWithTop and parseProductDetail.
                if (MarketUtils.isTypeTwo(NullSafeValues.toIntOrZero(item.from))) {
                    ad.pid = MarketUtils.encodeId(NullSafeValues.toLongOrZero(item.id));
                } else {
                    ad.pid = NullSafeValues.toLongOrZero(item.id);
                }
                ad.isNew = NullSafeValues.toIntOrZero(item.isNew);
                ad.versionCode = NullSafeValues.toIntOrZero(item.apkVers);
                ad.remoteVersionName = NullSafeValues.toStringOrEmpty(item.apkVersName);
                ad.appName = NullSafeValues.toStringOrEmpty(item.appName);
                ad.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
                ad.appType = NullSafeValues.toIntOrZero(item.appType);
                ad.state = NullSafeValues.toIntOrZero(item.state);
                ad.key = NullSafeValues.toStringOrEmpty(item.encryptKey);
                ad.addUrl2 = NullSafeValues.toStringOrEmpty(item.addUrl2);
                ad.downloadUrl = NullSafeValues.toStringOrEmpty(item.fileUrl);
                // Icons are joined to fsUrl, while downloadUrl and patchUrl are kept as sent.
                ad.iconUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.iconUrl);
                ad.size = NullSafeValues.toLongOrZero(item.fileSize);
                ad.payFlag = NullSafeValues.toIntOrZero(item.payFlag);
                ad.md5 = NullSafeValues.toStringOrEmpty(item.addMd51);
                
                ad.comment = NullSafeValues.toStringOrEmpty(item.updateDesc);
                // The update note is first turned into plain text, and any "<br />" still in the
                // result is then replaced by a newline.
                ad.comment = HtmlTextUtils.toPlainText(ad.comment).replaceAll("<br />", "\n");
                
                ad.patchUrl = NullSafeValues.toStringOrEmpty(item.patchUrl);
                ad.patchSize = NullSafeValues.toLongOrZero(item.patchSize);
                ad.publishTime = NullSafeValues.toLongOrZero(item.releaseTime);
                ad.description = NullSafeValues.toStringOrEmpty(item.description); 
                ad.isFit = NullSafeValues.toIntOrZero(item.isFit);
                ad.adContent = NullSafeValues.toStringOrEmpty(item.adContent);
                ad.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
                if (!TextUtils.isEmpty(ad.patchUrl)) {
                    AppLog.logTimestamped("market", "CHECK UPGRADE MD5 RESPONSE:" + ad.packageName + "===" + ad.patchUrl + "===" + ad.patchSize);
                }
                
                ad.from = NullSafeValues.toIntOrZero(item.from);
                ad.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ad.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                infos.add(ad);
            }
        }

        discard(ps);
        return infos;
    }

    /**
     * Like parseActionResponse but copies only the result code; name stays at its default.
     */
    public static NameCountPair parseActionResult(byte[] data) throws Exception {

        ActionResponse r = new Wire(ActionResponse.class).parseFrom(data, ActionResponse.class);
        NameCountPair p = new NameCountPair();
        p.count = NullSafeValues.toIntOrZero(r.result);
        
        discard(r);
        return p;
    }

    /**
     * Returns the install-required update time, or 0 when the reply has none.
     */
    public static long parseUpdateTime(byte[] result) throws Exception {
        InstallRequiredRemind r = new Wire(InstallRequiredRemind.class).parseFrom(result,
                InstallRequiredRemind.class);
        discard(r);
        return NullSafeValues.toLongOrZero(r.updateTime);
    }

    /**
     * Parses a topic list that carries a template: the list's categoryId, paging, desc, banner
     * picture, fsUrl, comment switch and template type go into the catalog, and main and extra
     * products get their own field sets.
     */
    public static TemplateProductCatalog parseProductListWithTemplate(byte[] data) throws Exception {

        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        TemplateProductCatalog pl = new TemplateProductCatalog();
        pl.categoryId = NullSafeValues.toIntOrZero(ps.categoryId);
        pl.index = NullSafeValues.toIntOrZero(ps.end);
        pl.total = NullSafeValues.toIntOrZero(ps.total);
        pl.keyword = NullSafeValues.toStringOrEmpty(ps.desc);
        // 图片
        pl.filter = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(ps.pic);
        // 图片服务器url
        pl.sort = NullSafeValues.toStringOrEmpty(ps.fsUrl);
        // A topic with comments shut shows them closed (version 1); template is the topic's layout type.
        pl.version = NullSafeValues.toIntOrZero(ps.shutDownComment);
        pl.offset = NullSafeValues.toIntOrZero(ps.template);
        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
                ProductItem ai = new ProductItem();
                ai.productId = NullSafeValues.toLongOrZero(item.id);
                ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                // Icons here are joined to fsUrl even when the path is empty.
                ai.iconUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.iconUrl);
                // 分类名称
                ai.categoryName = NullSafeValues.toStringOrEmpty(item.categoryName);

                ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                // Main products set size through setSize, while addProduct entries below assign
                // fileSize directly.
                ai.setSize(NullSafeValues.toLongOrZero(item.fileSize));

                ai.fileMd5 = NullSafeValues.toStringOrEmpty(item.fileMd5);

                // shortDesc and detailText both come from description.
                ai.shortDesc = NullSafeValues.toStringOrEmpty(item.description);
                ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                ai.author = NullSafeValues.toStringOrEmpty(item.author);
                ai.point = NullSafeValues.toIntOrZero(item.point);
                ai.appType = NullSafeValues.toIntOrZero(item.appType);
                ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryName);
                // 机型描述
                ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                ai.detailText = NullSafeValues.toStringOrEmpty(item.description);
                ai.price = NullSafeValues.toDoubleOrZero(item.price);
                ai.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);
                // Only ringtones (appType 2) get a full file path, built from pl.sort, which holds
                // fsUrl.
                if (ai.appType == 2) {
                    ai.filePath = pl.sort + NullSafeValues.toStringOrEmpty(item.filePath);
                }
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    ai.labelUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }
                ai.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
                ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
                ai.authentication = NullSafeValues.toLongOrZero(item.authentication);
                ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                
                applyCpdInfo(ai, item);
                applyMasterId(ai, item);
                applyRedbagInfo(ai, item);
                applyFitInfo(ai, item);
                // adId is copied only for main products.
                ai.adId = NullSafeValues.toLongOrZero(item.adId);
                
                fillDisplayFields(ai);
                pl.productList.add(ai);
            }
        }

        if (ps.addProduct != null) {
            for (int i = 0; i < ps.addProduct.size(); i++) {
                PublishProductItem item = ps.addProduct.get(i);
                ProductItem ai = new ProductItem();
                ai.productId = NullSafeValues.toLongOrZero(item.id);
                ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                ai.iconUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.iconUrl);
                // 分类名称
                ai.categoryName = NullSafeValues.toStringOrEmpty(item.categoryName);

                ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                // Extra products assign fileSize directly rather than through setSize.
                ai.fileSize = NullSafeValues.toLongOrZero(item.fileSize);

                ai.fileMd5 = NullSafeValues.toStringOrEmpty(item.fileMd5);

                ai.shortDesc = NullSafeValues.toStringOrEmpty(item.description);
                ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                ai.author = NullSafeValues.toStringOrEmpty(item.author);
                ai.point = NullSafeValues.toIntOrZero(item.point);
                ai.appType = NullSafeValues.toIntOrZero(item.appType);
                ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryName);
                // 机型描述
                ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                ai.detailText = NullSafeValues.toStringOrEmpty(item.description);
                ai.price = NullSafeValues.toDoubleOrZero(item.price);
                // For addProduct entries, downSpan is also set only for ringtones, unlike the main
                // list where each item gets it.
                if (ai.appType == 2) {
                    ai.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);
                    ai.filePath = pl.sort + NullSafeValues.toStringOrEmpty(item.filePath);
                }
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    ai.labelUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }
                ai.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
                ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
                ai.authentication = NullSafeValues.toLongOrZero(item.authentication);
                ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                applyCpdInfo(ai, item);
                applyMasterId(ai, item);
                applyRedbagInfo(ai, item);
                applyFitInfo(ai, item);

                fillDisplayFields(ai);
                pl.addProductList.add(ai);
            }
        }
        // The nested pass covers all three catalog lists once both loops are done.
        sortProductLists(pl);
        discard(ps);
        return pl;

    }

    /**
     * Parses a plain product page with no banner or extra lists; shortDesc and detailText both
     * come from description, and the product list is passed to fillProductSources.
     */
    public static ProductCatalog parseProductPageSimple(byte[] data) throws Exception {

        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);

        ProductCatalog pl = new ProductCatalog();
        pl.index = NullSafeValues.toIntOrZero(ps.end);
        pl.total = NullSafeValues.toIntOrZero(ps.total);
        pl.keyword = NullSafeValues.toStringOrEmpty(ps.desc);
        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
                ProductItem ai = new ProductItem();
                ai.productId = NullSafeValues.toLongOrZero(item.id);
                ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                ai.iconUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.iconUrl);
                // 分类名称
                ai.categoryName = NullSafeValues.toStringOrEmpty(item.categoryName);

                ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                ai.fileSize = NullSafeValues.toLongOrZero(item.fileSize);

                ai.fileMd5 = NullSafeValues.toStringOrEmpty(item.fileMd5);

                ai.shortDesc = NullSafeValues.toStringOrEmpty(item.description);
                ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                ai.author = NullSafeValues.toStringOrEmpty(item.author);
                ai.point = NullSafeValues.toIntOrZero(item.point);
                ai.appType = NullSafeValues.toIntOrZero(item.appType);
                // categoryLabel comes from the item's categoryLabel field here.
                ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryLabel);
                // 机型描述
                ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                ai.detailText = NullSafeValues.toStringOrEmpty(item.description);
                
                ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);
                ai.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);
                
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    ai.labelUrl = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }
                ai.price = NullSafeValues.toDoubleOrZero(item.price);

                ai.authentication = NullSafeValues.toLongOrZero(item.authentication);
                ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                applyCpdInfo(ai, item);
                applyMasterId(ai, item);
                applyRedbagInfo(ai, item);
                applyFitInfo(ai, item);

                fillDisplayFields(ai);
                pl.productList.add(ai);
            }
        }
        
        DownloadActions.fillProductSources(pl.productList);

        discard(ps);
        return pl;
    }

    /**
     * Builds install-required groups, one ProductGroup per category. Null or empty input returns
     * null rather than an empty list, and a reply with no categories returns an empty list.
     */
    public static ArrayList<ProductGroup> parseInstallRequiredCategories(byte[] data) throws Exception {

        ArrayList<ProductGroup> groups = null;

        ProductGroup group = null;
        if (data != null && data.length > 0) {
            InstallRequired groupCategories = new Wire(
                    InstallRequired.class).parseFrom(data,
                    InstallRequired.class);

            groups = new ArrayList<>();
            if (groupCategories.category != null) {
                for (int i = 0; i < groupCategories.category.size(); i++) {
                    InstallRequiredCategory category = groupCategories.category
                            .get(i);
                    group = new ProductGroup();

                    group.id = NullSafeValues.toIntOrZero(category.categoryId);
                    group.name = NullSafeValues.toStringOrEmpty(category.categoryName);

                    if (category.products != null) {
                        for (int j = 0; j < category.products.size(); j++) {
                            PublishProductItem item = category.products.get(j);

                            ProductItem ai = new ProductItem();
                            ai.productId = NullSafeValues.toLongOrZero(item.id);
                            ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                            ai.price = NullSafeValues.toDoubleOrZero(item.price);
                            ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);

                            ai.iconUrl = NullSafeValues.toStringOrEmpty(groupCategories.fsUrl)
                                    + NullSafeValues.toStringOrEmpty(item.iconUrl);
                            ai.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                            // detailText repeats shortDesc for these items.
                            ai.detailText = NullSafeValues.toStringOrEmpty(item.shortDesc);
                            // 平均评分
                            ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                            ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryLabel);
                            ai.fileSize = NullSafeValues.toLongOrZero(item.fileSize);

                            ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                            ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                            // markType holds the isNew flag.
                            ai.markType = NullSafeValues.toIntOrZero(item.isNew);
                            ai.appType = NullSafeValues.toIntOrZero(item.appType);
                            ai.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
                            ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);

                            ai.authentication = NullSafeValues.toLongOrZero(item.authentication);
                            ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                            ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                            // extInfo is created here and fillDisplayFields then fills this same
                            // object instead of making another.
                            ai.extInfo = ProductItem.newAdInfo();
                            ai.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);
                            applyCpdInfo(ai, item);
                            applyMasterId(ai, item);
                            applyRedbagInfo(ai, item);
                            applyFitInfo(ai, item);
                            fillDisplayFields(ai);
                            group.products.add(ai);

                        }

                    }
                    // Each group's products are passed to fillProductSources separately, once that
                    // group is complete.
                    DownloadActions.fillProductSources(group.products);
                    groups.add(group);
                }
            }
            discard(groupCategories);
        }

        return groups;
    }

    // 优级推荐。
    public static ProductGroupList parseInstallRequiredPage(byte[] data) throws Exception {
        ProductGroupList out = null;
        if (data != null && data.length > 0) {
            InstallRequired ag = new Wire(InstallRequired.class).parseFrom(data,
                    InstallRequired.class);

            out = new ProductGroupList();
            // infoUrl is fsUrl plus info, joined even when info is empty.
            out.infoUrl = NullSafeValues.toStringOrEmpty(ag.fsUrl)
                    + NullSafeValues.toStringOrEmpty(ag.info);
            out.num = NullSafeValues.toIntOrZero(ag.num);

            if (ag.category != null) {
                for (int i = 0; i < ag.category.size(); i++) {
                    InstallRequiredCategory aci = ag.category.get(i);
                    InstallRequiredGroup pg = new InstallRequiredGroup();

                    pg.id = NullSafeValues.toIntOrZero(aci.categoryId);
                    pg.name = NullSafeValues.toStringOrEmpty(aci.categoryName);
                    pg.desc = NullSafeValues.toStringOrEmpty(aci.shortDesc);
                    // count is the category's num from the reply, separate from the number of
                    // products parsed.
                    pg.count = NullSafeValues.toIntOrZero(aci.num);

                    if (aci.products != null) {
                        for (int j = 0; j < aci.products.size(); j++) {
                            PublishProductItem pi = aci.products.get(j);

                            ProductItem ai = new ProductItem();
                            ai.productId = NullSafeValues.toLongOrZero(pi.id);
                            ai.name = NullSafeValues.toStringOrEmpty(pi.appName);
                            ai.price = NullSafeValues.toDoubleOrZero(pi.price);
                            ai.payCategory = NullSafeValues.toIntOrZero(pi.payFlag);

                            ai.iconUrl = NullSafeValues.toStringOrEmpty(ag.fsUrl)
                                    + NullSafeValues.toStringOrEmpty(pi.iconUrl);
                            ai.shortDesc = NullSafeValues.toStringOrEmpty(pi.shortDesc);
                            ai.detailText = NullSafeValues.toStringOrEmpty(pi.shortDesc);
                            // 平均评分
                            ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(pi.avgGrade);
                            ai.categoryLabel = NullSafeValues.toStringOrEmpty(pi.categoryLabel);
                            ai.fileSize = NullSafeValues.toLongOrZero(pi.fileSize);

                            ai.adaptInfo = NullSafeValues.toStringOrEmpty(pi.adaptInfo);
                            ai.exceptList = NullSafeValues.toStringOrEmpty(pi.exceptList);

                            ai.markType = NullSafeValues.toIntOrZero(pi.isNew);
                            ai.appType = NullSafeValues.toIntOrZero(pi.appType);
                            ai.topCategoryId = NullSafeValues.toIntOrZero(pi.topCategoryId);
                            ai.packageName = NullSafeValues.toStringOrEmpty(pi.packageName);

                            ai.authentication = NullSafeValues.toLongOrZero(pi.authentication);
                            ai.headerMd5 = NullSafeValues.toStringOrEmpty(pi.headerMd5);
                            ai.categoryId = NullSafeValues.toIntOrZero(pi.categoryId);
                            ai.extInfo = ProductItem.newAdInfo();
                            ai.downSpan=NullSafeValues.toStringOrEmpty(pi.downSpan);
                            // downNum is narrowed from long to int.
                            ai.downloadCount = (int) NullSafeValues.toLongOrZero(pi.downNum);
                            // Here applyCpdInfo runs after the other helpers; none of them reads
                            // cpd fields, so the result is the same as in the other parsers.
                            applyMasterId(ai, pi);
                            applyRedbagInfo(ai, pi);
                            applyFitInfo(ai, pi);
                            applyCpdInfo(ai, pi);
                            fillDisplayFields(ai);
                            pg.productList.add(ai);

                        }

                    }
                    out.groups.add(pg);
                }
            }

            sortInstallRequiredLists(out);
            discard(ag);
        }

        return out;
    }

    /**
     * Builds a festival image with its ad data; the ad position code is 4.
     */
    public static FestivalImage parseFestivalImage( byte[] data) throws Exception {
        FestivalImageResponse result = new Wire(FestivalImageResponse.class).parseFrom(data,
                FestivalImageResponse.class);

        FestivalImage fi = new FestivalImage();
        // id is rendered as a decimal string; a missing id gives "0".
        fi.id = "" + NullSafeValues.toLongOrZero(result.id);
        fi.landscapeUrl = NullSafeValues.toStringOrEmpty(result.landUrl);
        fi.portraitUrl = NullSafeValues.toStringOrEmpty(result.landUrl);

        // Times are stored as decimal strings only when non-zero, so a missing start or end time
        // leaves the field at its default.
        if (NullSafeValues.toLongOrZero(result.startTime) != 0) {
            fi.startTime = "" + NullSafeValues.toLongOrZero(result.startTime);
        }
        if (NullSafeValues.toLongOrZero(result.endTime) != 0) {
            fi.endTime = "" + NullSafeValues.toLongOrZero(result.endTime);
        }

        fi.adItem = new AdItem();
        fi.adItem.actionType = NullSafeValues.toIntOrZero(result.type);
        fi.adItem.target = NullSafeValues.toStringOrEmpty(result.content);
        fi.adItem.imageUrl = NullSafeValues.toStringOrEmpty(result.content);
        
        fi.adItem.subType = NullSafeValues.toIntOrZero(result.resType);
        fi.adItem.index = NullSafeValues.toIntOrZero(result.musicPicSwitch);
        
        fi.adItem.position = 4;
        fi.adItem.name = NullSafeValues.toStringOrEmpty(result.name);
        fi.adItem.id = NullSafeValues.toLongOrZero(result.id);
        // Any non-zero isSkip or isAd becomes true.
        fi.skippable = NullSafeValues.toIntOrZero(result.isSkip) != 0;
        fi.isAd = NullSafeValues.toIntOrZero(result.isAd) != 0;

        discard(result);
        return fi;

    }
    
    /**
     * Parses a product page into three lists, all through toProductItem: publishProduct into
     * productList, addProduct into addProductList and optionProduct into backupProductList. No
     * DownloadActions pass runs here.
     */
    public static ProductCatalog parseHomeProducts(byte[] data) throws Exception {

        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);

        ProductCatalog pl = new ProductCatalog();
        pl.index = NullSafeValues.toIntOrZero(ps.end);
        pl.total = NullSafeValues.toIntOrZero(ps.total);
        pl.keyword = NullSafeValues.toStringOrEmpty(ps.desc);
        // 图片
        pl.filter = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(ps.pic);
        // 图片服务器url
        pl.sort = NullSafeValues.toStringOrEmpty(ps.fsUrl);

        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
                ProductItem ai = toProductItem(item, ps);
                pl.productList.add(ai);
            }
        }
        if (ps.addProduct != null) {
            for (PublishProductItem item : ps.addProduct) {
                ProductItem ai = toProductItem(item, ps);
                pl.addProductList.add(ai);
            }
        }
        List<PublishProductItem> optionalProducts = ps.optionProduct;
        // isEmptyList guards the optional products, so a null or empty list leaves
        // backupProductList untouched.
        if (!MarketUtils.isEmptyList(optionalProducts)) {
            for (PublishProductItem item : optionalProducts) {
                ProductItem ai = toProductItem(item, ps);
                pl.backupProductList.add(ai);
            }
        }
        discard(ps);
        return pl;
    }

    /**
     * Same three-list parse as parseHomeProducts, followed by the nested DownloadActions pass over
     * all three lists.
     */
    public static ProductCatalog parseProductPageTimed(byte[] data) throws Exception {
        System.currentTimeMillis();
        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(data, PublishProductList.class);
        ProductCatalog pl = new ProductCatalog();

        pl.index = NullSafeValues.toIntOrZero(ps.end);
        pl.total = NullSafeValues.toIntOrZero(ps.total);
        pl.keyword = NullSafeValues.toStringOrEmpty(ps.desc);
        pl.filter = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(ps.pic);

        pl.sort = NullSafeValues.toStringOrEmpty(ps.fsUrl);

        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
                ProductItem ai = toProductItem(item, ps);
                pl.productList.add(ai);
            }
        }
        if (ps.addProduct != null) {
            for (PublishProductItem item : ps.addProduct) {
                ProductItem ai = toProductItem(item, ps);
                pl.addProductList.add(ai);
            }
        }
        List<PublishProductItem> optionalProducts = ps.optionProduct;
        if (!MarketUtils.isEmptyList(optionalProducts)) {
            for (PublishProductItem item : optionalProducts) {
                ProductItem ai = toProductItem(item, ps);
                pl.backupProductList.add(ai);
            }
        }

        System.currentTimeMillis();
        // The nested pass runs only after all three lists are filled.
        sortProductLists(pl);
        discard(ps);

        return pl;
    }

    /**
     * Parses gift products: main entries become GiftProductItem with the common fields plus gift
     * times, received count and texts; addProduct and optionProduct entries use toProductItem.
     */
    public static ProductCatalog parseGiftProducts(byte[] bytes) throws Exception {
        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(bytes,
                PublishProductList.class);
        ProductCatalog pl = new ProductCatalog();

        pl.index = NullSafeValues.toIntOrZero(ps.end);
        pl.total = NullSafeValues.toIntOrZero(ps.total);
        pl.keyword = NullSafeValues.toStringOrEmpty(ps.desc);
        pl.filter = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(ps.pic);

        pl.sort = NullSafeValues.toStringOrEmpty(ps.fsUrl);

        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                
                PublishProductItem item = ps.publishProduct.get(i);
                GiftProductItem ai = new GiftProductItem();
                // GiftProductItem is filled through applyProductFields, so it gets the full shared
                // set before the gift fields.
                applyProductFields(ai, item, ps);
                ai.beginTime = NullSafeValues.toLongOrZero(item.begin_time);
                ai.endTime = NullSafeValues.toLongOrZero(item.end_time);
                // The received count is read from adId.
                ai.receivedCount = NullSafeValues.toLongOrZero(item.adId);
                ai.giftContent = NullSafeValues.toStringOrEmpty(item.description);
                //<br>转换成换行
                if (NullSafeValues.toStringOrEmpty(item.hdAdScreenshot) != null) {
                    ai.noteText = NullSafeValues.toStringOrEmpty(item.hdAdScreenshot).replaceAll("<br>", "\n");
                }
                ai.giftDescription = NullSafeValues.toStringOrEmpty(item.description);

                // beginTime and endTime are formatted as milliseconds since the epoch in
                // year-month-day form; DateFormat.format accepts the boxed long as a Number. A new
                // formatter is made for each item.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Resources res = OPPOMarketApplication.appContext.getResources();
                // Both texts come from app resources, with the two dates and the received count
                // filled into their placeholders.
                ai.timeText = res.getString(R.string.gift_time, sdf.format(ai.beginTime), sdf.format(ai.endTime));
                ai.receivedCountText = res.getString(R.string.gift_received_count, ai.receivedCount);
                pl.productList.add(ai);
            }
        }
        if (ps.addProduct != null) {
            for (PublishProductItem item : ps.addProduct) {
                ProductItem ai = toProductItem(item, ps);
                pl.addProductList.add(ai);
            }
        }
        List<PublishProductItem> optionalProducts = ps.optionProduct;
        if (!MarketUtils.isEmptyList(optionalProducts)) {
            for (PublishProductItem item : optionalProducts) {
                ProductItem ai = toProductItem(item, ps);
                pl.backupProductList.add(ai);
            }
        }
        // The nested pass covers all three lists once they are built.
        sortProductLists(pl);
        return pl;
    }

    /**
     * Parses products through toProductItem and reads addProduct entries as categories only,
     * taking id from categoryId and name from categoryLabel; those entries are not turned into
     * products.
     */
    public static ProductCatalog parseProductPageWithCategories(byte[] data) throws Exception {

        PublishProductList ps = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);

        ProductCatalog pl = new ProductCatalog();
        
        pl.index = NullSafeValues.toIntOrZero(ps.end);
        pl.total = NullSafeValues.toIntOrZero(ps.total);
        pl.keyword = NullSafeValues.toStringOrEmpty(ps.desc);
        pl.filter = NullSafeValues.toStringOrEmpty(ps.fsUrl) + NullSafeValues.toStringOrEmpty(ps.pic);
        // 图片服务器url
        pl.sort = NullSafeValues.toStringOrEmpty(ps.fsUrl);
        
        if (ps.publishProduct != null) {
            for (int i = 0; i < ps.publishProduct.size(); i++) {
                PublishProductItem item = ps.publishProduct.get(i);
                ProductItem ai = toProductItem(item, ps);
                pl.productList.add(ai);
            }
        }

        if (ps.addProduct != null) {
            for (PublishProductItem item : ps.addProduct) {
                CategoryEntry c = new CategoryEntry();
                c.id = NullSafeValues.toIntOrZero(item.categoryId);
                c.name = NullSafeValues.toStringOrEmpty(item.categoryLabel);
                pl.categoryList.add(c);
            }
        }
        
        sortProductLists(pl);
        discard(ps);
        return pl;
    }

    /**
     * Reads only the first entry of a download reply; further entries are ignored, and a null or
     * empty list gives a DownloadStatusInfo with default fields.
     */
    public static DownloadStatusInfo parseDownloadResponse(byte[] data) throws Exception {
        DownloadResponseList l = (DownloadResponseList) new Wire(DownloadResponseList.class).parseFrom(data,
                DownloadResponseList.class);

        DownloadStatusInfo info = new DownloadStatusInfo();
        if (l.download != null && l.download.size() > 0) {
            DownloadResponseItem item = l.download.get(0);
            info.productId = NullSafeValues.toLongOrZero(item.id);
            info.type = NullSafeValues.toIntOrZero(item.type);
            info.status = NullSafeValues.toIntOrZero(item.status);
            info.key = NullSafeValues.toStringOrEmpty(item.key);
            info.fileUrl = NullSafeValues.toStringOrEmpty(item.fileUrl);
            info.subUrl = NullSafeValues.toStringOrEmpty(item.subUrl);
            info.versionCode = NullSafeValues.toIntOrZero(item.versionCode);
            info.remark = NullSafeValues.toStringOrEmpty(item.remark);
            info.p2sOpen = NullSafeValues.toIntOrZero(item.p2sOpen);
            info.point = NullSafeValues.toIntOrZero(item.point);
            info.fileType = NullSafeValues.toIntOrZero(item.fileType);
            discard(l);
        }
        return info;
    }
    
    /**
     * Reads a single download entry; p2sOpen is stored both in p2sOpen and p2sEnabled, and subUrl
     * in downloadSubUrl rather than subUrl.
     */
    public static DownloadStatusInfo parseDownloadResponseItem(byte[] data) throws Exception {
        DownloadResponseItem item = new Wire(DownloadResponseItem.class).parseFrom(data, DownloadResponseItem.class);
        DownloadStatusInfo info = new DownloadStatusInfo();
        info.productId = NullSafeValues.toLongOrZero(item.id);
        info.type = NullSafeValues.toIntOrZero(item.type);
        info.status = NullSafeValues.toIntOrZero(item.status);
        info.key = NullSafeValues.toStringOrEmpty(item.key);
        info.fileUrl = NullSafeValues.toStringOrEmpty(item.fileUrl);
        info.versionCode = NullSafeValues.toIntOrZero(item.versionCode);
        info.remark = NullSafeValues.toStringOrEmpty(item.remark);

        info.p2sOpen = NullSafeValues.toIntOrZero(item.p2sOpen);
        info.point = NullSafeValues.toIntOrZero(item.point);
        info.fileType = NullSafeValues.toIntOrZero(item.fileType);
        info.p2sEnabled = NullSafeValues.toIntOrZero(item.p2sOpen);
        info.downloadSubUrl = NullSafeValues.toStringOrEmpty(item.subUrl);
        return info;
    }
    
    /**
     * Builds the product detail page from the single product in the reply, with fsUrl-joined
     * screenshots, HD screenshots, ad pictures and ad content, the favorite flag and certificate
     * lists parsed from qualityTag. Many reply values are stored under ProductDetail fields of
     * other names; the comment above each line names the reply value.
     */
    public static ProductDetail parseProductDetail(byte[] data) throws Exception {
        ProductDetailResponse r = new Wire(
                ProductDetailResponse.class).parseFrom(data, ProductDetailResponse.class);
        PublishProductItem item = r.product;

        ProductDetail ai = new ProductDetail();
        // Ids from a source accepted by isTypeTwo are stored through encodeId; others are kept
        // raw.
        if (MarketUtils
                .isTypeTwo(NullSafeValues.toIntOrZero(item.from))) {
            ai.appId = MarketUtils.encodeId(NullSafeValues.toLongOrZero(item.id));
        } else {
            ai.appId = NullSafeValues.toLongOrZero(item.id);
        }

        ai.from = NullSafeValues.toIntOrZero(item.from);
        ai.masterId = NullSafeValues.toLongOrZero(item.masterId);
        ai.category = NullSafeValues.toIntOrZero(item.userId);
        // 名称
        ai.iconUrl = NullSafeValues.toStringOrEmpty(item.appName);
        // 更新日期
        ai.sizeKb = NullSafeValues.toLongOrZero(item.releaseTime);
        // 版本
        ai.screenshotUrl = NullSafeValues.toStringOrEmpty(item.apkVersName);
        // 价格
        ai.rating = NullSafeValues.toDoubleOrZero(item.price);
        // 下载大小
        ai.productId = NullSafeValues.toLongOrZero(item.fileSize);
        // Icon
        ai.title = NullSafeValues.toStringOrEmpty(r.fsUrl)
                + NullSafeValues.toStringOrEmpty(item.iconUrl);
        // 作者
        ai.sizeText = NullSafeValues.toStringOrEmpty(item.author);
        // 下载量
        ai.downloadCount = (int) NullSafeValues.toLongOrZero(item.downNum);
        ai.versionName = NullSafeValues.toStringOrEmpty(item.downSpan);
        ai.versionCode = NullSafeValues.toIntOrZero(item.gradeNum);
        // 预览
        if (NullSafeValues.toStringOrEmpty(item.pic1) != null
                && !NullSafeValues.toStringOrEmpty(item.pic1).trim()
                        .equals("")) {
            // Each of the five preview pictures is set only when its path is non-blank, as fsUrl
            // plus the path; blank ones leave the target field at its default.
            ai.authorName = NullSafeValues.toStringOrEmpty(r.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.pic1);
        }
        if (NullSafeValues.toStringOrEmpty(item.pic2) != null
                && !NullSafeValues.toStringOrEmpty(item.pic2).trim()
                        .equals("")) {
            ai.shortDescription = NullSafeValues.toStringOrEmpty(r.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.pic2);
        }
        if (NullSafeValues.toStringOrEmpty(item.pic3) != null
                && !NullSafeValues.toStringOrEmpty(item.pic3).trim()
                        .equals("")) {
            ai.description = NullSafeValues.toStringOrEmpty(r.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.pic3);
        }
        if (NullSafeValues.toStringOrEmpty(item.pic4) != null
                && !NullSafeValues.toStringOrEmpty(item.pic4).trim()
                        .equals("")) {
            ai.releaseNote = NullSafeValues.toStringOrEmpty(r.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.pic4);
        }
        if (NullSafeValues.toStringOrEmpty(item.pic5) != null
                && !NullSafeValues.toStringOrEmpty(item.pic5).trim()
                        .equals("")) {
            ai.developerName = NullSafeValues.toStringOrEmpty(r.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.pic5);
        }


        // HD screenshots use isEmptyValue for the same test and fill hdScreenUrl1 to hdScreenUrl5.
        if (!MarketUtils.isEmptyValue(NullSafeValues.toStringOrEmpty(item.hdscreenshot1))) {
            ai.hdScreenUrl1 = NullSafeValues.toStringOrEmpty(r.fsUrl) + NullSafeValues.toStringOrEmpty(item.hdscreenshot1);
        }
        if (!MarketUtils.isEmptyValue(NullSafeValues.toStringOrEmpty(item.hdscreenshot2))) {
            ai.hdScreenUrl2 = NullSafeValues.toStringOrEmpty(r.fsUrl) + NullSafeValues.toStringOrEmpty(item.hdscreenshot2);
        }
        if (!MarketUtils.isEmptyValue(NullSafeValues.toStringOrEmpty(item.hdscreenshot3))) {
            ai.hdScreenUrl3 = NullSafeValues.toStringOrEmpty(r.fsUrl) + NullSafeValues.toStringOrEmpty(item.hdscreenshot3);
        }
        if (!MarketUtils.isEmptyValue(NullSafeValues.toStringOrEmpty(item.hdscreenshot4))) {
            ai.hdScreenUrl4 = NullSafeValues.toStringOrEmpty(r.fsUrl) + NullSafeValues.toStringOrEmpty(item.hdscreenshot4);
        }
        if (!MarketUtils.isEmptyValue(NullSafeValues.toStringOrEmpty(item.hdscreenshot5))) {
            ai.hdScreenUrl5 = NullSafeValues.toStringOrEmpty(r.fsUrl) + NullSafeValues.toStringOrEmpty(item.hdscreenshot5);
        }
        // 描述
        ai.categoryName = NullSafeValues.toStringOrEmpty(item.description);
        // 评论个数
        ai.ratingCount = (int) NullSafeValues.toLongOrZero(item.commentNum);
        // 内部版本号
        ai.reviewCount = NullSafeValues.toIntOrZero(item.apkVers);
        // 包名
        ai.iconMd5 = NullSafeValues.toStringOrEmpty(item.packageName);
        ai.installCount = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
        ai.payFlag = NullSafeValues.toIntOrZero(item.payFlag);
        // 权限
        ai.bannerUrl = NullSafeValues.toStringOrEmpty(item.packagePermissions);
        // 应用官网
        ai.videoUrl = NullSafeValues.toStringOrEmpty(item.webUrl);
        // 消耗积分
        ai.thumbnailCount = NullSafeValues.toIntOrZero(item.point);
        // 是否收藏
        ai.ageRating = NullSafeValues.toIntOrZero(r.favorite);

        ai.copyrightText = NullSafeValues.toStringOrEmpty(item.adaptInfo);
        ai.pic2Url = NullSafeValues.toStringOrEmpty(item.exceptList);

        ai.chargeFlag = NullSafeValues.toIntOrZero(item.payFlag);
        
        // short desc
        ai.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
        ai.appType = NullSafeValues.toIntOrZero(item.appType);

        ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryLabel);
        ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);

        // Ad id, picture, type and the large ad screenshot are filled only when adPic is
        // non-blank; the large screenshot is joined to fsUrl even if its own path is empty.
        if (NullSafeValues.toStringOrEmpty(item.adPic) != null
                && !NullSafeValues.toStringOrEmpty(item.adPic).trim()
                .equals("")) {
            ai.adId = NullSafeValues.toLongOrZero(item.adId);
            ai.adPicUrl = NullSafeValues.toStringOrEmpty(r.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.adPic);
            ai.adType = NullSafeValues.toIntOrZero(item.adType);
            //大广告图
            ai.hdAdScreenshotUrl = NullSafeValues.toStringOrEmpty(r.fsUrl)
                    + NullSafeValues.toStringOrEmpty(item.hdAdScreenshot);
        }

        // audiobook
        ai.wordSize = NullSafeValues.toStringOrEmpty(item.wordSize);
        ai.bookFrom = NullSafeValues.toStringOrEmpty(item.bookFrom);
        ai.fileUrl = NullSafeValues.toStringOrEmpty(item.fileUrl);
        //广告内容
        if(!MarketUtils.isEmptyValue(NullSafeValues.toStringOrEmpty(item.adContent))){
            ai.adContentUrl=NullSafeValues.toStringOrEmpty(r.fsUrl) + NullSafeValues.toStringOrEmpty(item.adContent);
        }else{
            // An empty ad content gives an empty URL rather than the bare fsUrl.
            ai.adContentUrl="";
        }

        ai.adExtension = NullSafeValues.toStringOrEmpty(item.adExtension);
        ai.adName = NullSafeValues.toStringOrEmpty(item.adName);
        //试装状态
        ai.state = NullSafeValues.toIntOrZero(item.state);
        //质量
        String s = NullSafeValues.toStringOrEmpty(item.qualityTag);
        // The same qualityTag text is parsed by two list parsers, giving certificates and
        // htmlCertificates.
        ai.certificates = ProductCertificateInfo.parseList(s);
        ai.htmlCertificates = HtmlCertificateInfo.parseList(s);
        ai.qualityTagUrl = NullSafeValues.toStringOrEmpty(item.qualityTagUrl);
        ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
        
        ai.addUrl2 = NullSafeValues.toStringOrEmpty(item.addUrl2);
        ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
        // The red-bag id is kept only when the product is neither in the task map nor installed;
        // the installed check uses iconMd5, which holds the package name set above.
        if (!DownloadService.getCachedTaskMap().containsKey(ai.appId) && !InstalledPackages.containsPackage(ai.iconMd5)) {
            ai.redbagId = NullSafeValues.toStringOrEmpty(item.redbagId);
        }

        discard(r);
        return ai;
    }
    
    /**
     * Copies an order result. tokenStatus arrives as text and is parsed to an int when non-empty,
     * so a non-numeric value makes Integer.parseInt throw NumberFormatException out of this
     * method, and an empty one leaves tokenStatus at its default.
     */
    public static OrderResult parsePurchaseStatus(byte[] data) throws Exception {
        PurchaseStatusResponse r = (PurchaseStatusResponse) new Wire(
                PurchaseStatusResponse.class).parseFrom(data, PurchaseStatusResponse.class);
        OrderResult result = new OrderResult();
        
        result.productId = NullSafeValues.toLongOrZero(r.productId);
        result.orderNum = NullSafeValues.toStringOrEmpty(r.orderNum);
        result.scoreStatus = NullSafeValues.toIntOrZero(r.scoreStatus);
        result.scoreCost = NullSafeValues.toLongOrZero(r.scoreCost);
        result.scoreBalance = NullSafeValues.toLongOrZero(r.scoreBalance);
        result.purchaseCost = NullSafeValues.toLongOrZero(r.purchaseCost);
        result.userStatus = NullSafeValues.toIntOrZero(r.userStatus);
        result.remark = NullSafeValues.toStringOrEmpty(r.remark);
        result.callback = NullSafeValues.toStringOrEmpty(r.callback);

        if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(r.tokenStatus))) {
            result.tokenStatus = Integer.parseInt(NullSafeValues.toStringOrEmpty(r.tokenStatus));
        }
        discard(r);
        return result;
    }

    /**
     * Builds the home page: banners, popup ads, colour ads, main products, the sign-in extension
     * strings, recommended and hot products from addProduct, and an optional featured tip. Ads get
     * position codes 1, 2 and 7, product ads 3 and the tip 11.
     */
    public static HomePageData parseHomeRecommend(byte[] arg) throws Exception {
        String tag = "deserializeVSpbparse";
        
        // Start and finish of the parse are logged with the same tag.
        AppLog.logTimestamped(tag, "start parse recommends");
        HomeRecommend r = new Wire(HomeRecommend.class)
                .parseFrom(arg, HomeRecommend.class);

        HomePageData result = new HomePageData();
        // A missing productList gives page index and total 0.
        result.pageIndex = r.productList == null ? 0 : NullSafeValues.toIntOrZero(r.productList.end);
        result.totalCount = r.productList == null ? 0 : NullSafeValues.toIntOrZero(r.productList.total);
        
        // AD，最多取100条
        int adCount = (r == null || r.adList == null || r.adList.advertisement == null) 
                ? 0 : r.adList.advertisement.size();
        // Banners are capped at 100 entries; any further ads in the list are ignored.
        if (adCount > 100) {
            adCount = 100;
        }
        for (int i = 0; i < adCount; i++) {
            AdvertisementItem adItem = r.adList.advertisement.get(i);
            AdItem ai = new AdItem();
            ai.actionType = NullSafeValues.toIntOrZero(adItem.type);
            ai.name = NullSafeValues.toStringOrEmpty(adItem.name);
            // Banner icons use the ad list's own fsUrl, not the product list's.
            ai.iconUrl = NullSafeValues.toStringOrEmpty(r.adList.fsUrl)
                    + NullSafeValues.toStringOrEmpty(adItem.iconUrl);
            ai.target = NullSafeValues.toStringOrEmpty(adItem.extension);
            ai.imageUrl = NullSafeValues.toStringOrEmpty(adItem.url);
            ai.subType = NullSafeValues.toIntOrZero(adItem.resType);
            ai.id = NullSafeValues.toLongOrZero(adItem.id);
            ai.position = 1;
            result.banners.add(ai);
        }
        // smallAD
        if (r != null && r.smallAdList != null && r.smallAdList.advertisement !=  null) { 
            for (int i = 0; i < r.smallAdList.advertisement.size(); i++) {
                AdvertisementItem adItem = r.smallAdList.advertisement.get(i);
                AdItem ai = new AdItem();
                ai.actionType = NullSafeValues.toIntOrZero(adItem.type);
                ai.name = NullSafeValues.toStringOrEmpty(adItem.name);
                ai.iconUrl = NullSafeValues.toStringOrEmpty(r.smallAdList.fsUrl)
                        + NullSafeValues.toStringOrEmpty(adItem.iconUrl);
                ai.target = NullSafeValues.toStringOrEmpty(adItem.extension);
                ai.imageUrl = NullSafeValues.toStringOrEmpty(adItem.url);
                ai.subType = NullSafeValues.toIntOrZero(adItem.resType);
                ai.id = NullSafeValues.toLongOrZero(adItem.id);
                ai.position = 2;
                // Popup and colour ads also carry music_pic_switch in index; banners do not.
                ai.index = NullSafeValues.toIntOrZero(adItem.music_pic_switch);
                result.popups.add(ai);
            }
        }

        // colorAD
        if (r != null && r.colorAdList != null && r.colorAdList.advertisement !=  null) { 
            for (int i = 0; i < r.colorAdList.advertisement.size(); i++) {
                AdvertisementItem adItem = r.colorAdList.advertisement.get(i);
                AdItem ai = new AdItem();
                
                ai.actionType = NullSafeValues.toIntOrZero(adItem.type);
                ai.name = NullSafeValues.toStringOrEmpty(adItem.name);
                ai.iconUrl = NullSafeValues.toStringOrEmpty(r.colorAdList.fsUrl)
                        + NullSafeValues.toStringOrEmpty(adItem.iconUrl);
                ai.target = NullSafeValues.toStringOrEmpty(adItem.extension);
                ai.imageUrl = NullSafeValues.toStringOrEmpty(adItem.url);
                ai.subType = NullSafeValues.toIntOrZero(adItem.resType);
                ai.id = NullSafeValues.toLongOrZero(adItem.id);
                ai.position = 7;
                ai.index = NullSafeValues.toIntOrZero(adItem.music_pic_switch);
                result.ads.add(ai);
            }
        }
        
        // Main products get their fields inline here, with fileUrl joined to the list's appUrl and
        // the helpers run before fillDisplayFields.
        if (r != null && r.productList != null && r.productList.publishProduct != null) {
            int count = r.productList.publishProduct.size();
            for (int i = 0; i < count; i++) {
                PublishProductItem item = r.productList.publishProduct.get(i);

                ProductItem ps = new ProductItem();
                ps.productId = NullSafeValues.toLongOrZero(item.id);
                // 名称
                ps.name = NullSafeValues.toStringOrEmpty(item.appName);
                ps.price = NullSafeValues.toDoubleOrZero(item.price);
                ps.payCategory = NullSafeValues.toIntOrZero(item.payFlag);

                ps.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
                // Product icons are joined to the product list's fsUrl even when the path is
                // empty.
                ps.iconUrl = NullSafeValues.toStringOrEmpty(r.productList.fsUrl) 
                        + NullSafeValues.toStringOrEmpty(item.iconUrl);
                // 单行描述
                ps.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                // 平均评分
                ps.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                ps.author = NullSafeValues.toStringOrEmpty(item.author);
                // 消耗积分
                ps.point = NullSafeValues.toIntOrZero(item.point);
                ps.appType = NullSafeValues.toIntOrZero(item.appType);

                ps.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryLabel);

                // 机型描述
                ps.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                ps.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                ps.downSpan=NullSafeValues.toStringOrEmpty(item.downSpan);

                ps.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);
                
                ps.from = NullSafeValues.toIntOrZero(item.from);
                ps.detailText = NullSafeValues.toStringOrEmpty(item.shortDesc);

                // The returned value is not used.
                ps.getSpannedDescription();

                // 广告
                ps.adItem = new AdItem();
                ps.adItem.name = NullSafeValues.toStringOrEmpty(item.adName);
                ps.adItem.actionType = NullSafeValues.toIntOrZero(item.adType);
                ps.adItem.target = NullSafeValues.toStringOrEmpty(item.adExtension);
                ps.adItem.imageUrl = NullSafeValues.toStringOrEmpty(item.adContent);
                ps.adItem.iconUrl = NullSafeValues.toStringOrEmpty(r.productList.fsUrl) 
                        + NullSafeValues.toStringOrEmpty(item.adIconUrl);
                ps.adItem.id = NullSafeValues.toLongOrZero(item.adId);
                ps.adItem.subType = NullSafeValues.toIntOrZero(item.adResType);
                // Each product's embedded ad gets position 3.
                ps.adItem.position = 3;
                
                ps.packageName = NullSafeValues.toStringOrEmpty(item.packageName);

                //应用标签
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.labelUrl))) {
                    ps.labelUrl = NullSafeValues.toStringOrEmpty(r.productList.fsUrl) 
                            + NullSafeValues.toStringOrEmpty(item.labelUrl);
                }

                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
                    ps.fileUrl = NullSafeValues.toStringOrEmpty(r.productList.appUrl)
                            + NullSafeValues.toStringOrEmpty(item.fileUrl);
                }
                ps.authentication = NullSafeValues.toLongOrZero(item.authentication);
                ps.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ps.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                ps.isNew = NullSafeValues.toIntOrZero(item.isNew);
                
                applyCpdInfo(ps, item);
                applyMasterId(ps, item);
                applyRedbagInfo(ps, item);
                applyFitInfo(ps, item);

                fillDisplayFields(ps);
                result.products.add(ps);
            }
        }
        
        // sign in
        try {
            // Extension strings are positional: 0 promotion, 1 updateTips, 2 extraExtension and 3
            // the game-tab switch, true only for "1". A null or empty list or a non-numeric fourth
            // value throws into the catch, which logs and keeps whatever was set before the
            // failure.
            result.promotion = r.extension.get(0);
            if (r.extension.size() >= 2) {
                result.updateTips = r.extension.get(1);
            }
            if (r.extension.size() >= 3) {
                result.extraExtension = r.extension.get(2);
            }
            if (r.extension.size() >= 4) {
                result.gameTabConfigurable = Integer.valueOf(r.extension.get(3)).intValue() == 1 ? true : false;
            }
        } catch (Exception e) {
            AppLog.logTimestamped("market", "首页返回 sign in 数据异常");
            e.printStackTrace();
        }
        
        if (r != null && r.productList != null && r.productList.addProduct != null) {
            int count = r.productList.addProduct.size();

            for (int i = 0; i < count; i++) {
                PublishProductItem item = r.productList.addProduct.get(i);
                // Extra products go through toProductItem with the product list, so they get the
                // shared pipeline, and detailText is then set from shortDesc.
                ProductItem ps = toProductItem(item, r.productList);
                ps.detailText = NullSafeValues.toStringOrEmpty(item.shortDesc);

                ps.getSpannedDescription();

                // 只保留未下载未安装的应用
                if (!DownloadService.getCachedTaskMap().containsKey(ps.productId) && !InstalledPackages.containsPackage(ps.packageName)) {
                    // Of the fresh extra products, topCategoryId 7 goes to recommends and 8 to
                    // hotProducts; all others are dropped.
                    if (ps.topCategoryId == 7) {
                        result.recommends.add(ps);
                    } else if (ps.topCategoryId == 8) {
                        result.hotProducts.add(ps);
                    }
                }
            }
        }
        
        System.currentTimeMillis();
        // The nested pass runs over products, recommends and hotProducts after all three are
        // filled.
        sortHomeProductLists(result);
                
        AdvertisementItem adItem = r.tip;

        AppLog.logTimestamped("ImportantUpgradeAd1", "parse, tip = " + adItem);
        if (adItem != null) {
            AdItem ai = new AdItem();
            ai.actionType = NullSafeValues.toIntOrZero(adItem.type);
            ai.name = NullSafeValues.toStringOrEmpty(adItem.name);
            // The tip icon is joined only when productList exists; otherwise iconUrl stays at its
            // default. No imageUrl is set for the tip.
            if (r.productList != null) {
                ai.iconUrl = NullSafeValues.toStringOrEmpty(r.productList.fsUrl)
                        + NullSafeValues.toStringOrEmpty(adItem.iconUrl);
            }
            ai.target = NullSafeValues.toStringOrEmpty(adItem.extension);
            ai.subType = NullSafeValues.toIntOrZero(adItem.resType);
            ai.id = NullSafeValues.toLongOrZero(adItem.id);
            ai.position = 11;
            result.featured = ai;
        }
        discard(r);

        AppLog.logTimestamped(tag, "finish parse recommends");
        return result;
    }

    /**
     * Returns null when the reply has no action list, and otherwise one ActionResponseInfo per
     * entry with its result code and product id, in reply order.
     */
    public static ArrayList<ActionResponseInfo> parseActionResponseList(byte[] data) throws Exception {
        ActionResponseList arl = new Wire(ActionResponseList.class).parseFrom(data,
                ActionResponseList.class);

        List<ActionResponse> actionResponses = arl.actionResponse;
        if (actionResponses == null) {
            AppLog.logTimestamped("market", "CollectionProductListActivity parseCollectionList return null");
            return null;
        }

        ArrayList<ActionResponseInfo> infos = new ArrayList<>();
        if (actionResponses != null) {
            for (int i = 0; i < actionResponses.size(); i++) {
                int result = actionResponses.get(i).result;
                long productId = actionResponses.get(i).productId;

                ActionResponseInfo info = new ActionResponseInfo(result, productId);

                infos.add(info);
            }
        }
        discard(actionResponses);
        return infos;
    }

    /**
     * Parses the collection list into CollectionProductItem entries, with paging from end and
     * total and the usual helper order ending in fillDisplayFields.
     */
    public static CollectionList parseCollectionProducts(byte[] data) throws Exception {
        PublishProductList bs = new Wire(PublishProductList.class).parseFrom(data,
                PublishProductList.class);
        CollectionList pl = new CollectionList();

        pl.end = NullSafeValues.toIntOrZero(bs.end);
        pl.total = NullSafeValues.toIntOrZero(bs.total);

        if (bs != null && bs.publishProduct != null) {
            for (int j = 0; j < bs.publishProduct.size(); j++) {
                PublishProductItem item = bs.publishProduct.get(j);

                CollectionProductItem ai = new CollectionProductItem();
                // ID
                ai.productId = NullSafeValues.toLongOrZero(item.id);
                ai.categoryName = NullSafeValues.toStringOrEmpty(item.categoryName);
                // 应用名称
                ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                // 价格
                ai.price = NullSafeValues.toDoubleOrZero(item.price);
                ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                // 文件大小
                ai.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
                // Icon
                ai.iconUrl = NullSafeValues.toStringOrEmpty(bs.fsUrl) + NullSafeValues.toStringOrEmpty(item.iconUrl);
                // 单行描述
                ai.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                // 平均评分
                ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                // 作者
                ai.author = NullSafeValues.toStringOrEmpty(item.author);
                ai.point = NullSafeValues.toIntOrZero(item.point);

                ai.appType = NullSafeValues.toIntOrZero(item.appType);

                ai.isFit = NullSafeValues.toIntOrZero(item.isFit);

                ai.categoryLabel = NullSafeValues.toStringOrEmpty(item.categoryLabel);

                // 机型描述
                ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                // 应用版本名称
                ai.versionName = NullSafeValues.toStringOrEmpty(item.apkVersName);

                ai.topCategoryId = NullSafeValues.toIntOrZero(item.topCategoryId);

                ai.packageName = NullSafeValues.toStringOrEmpty(item.packageName);

                ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);

                ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);

                applyCpdInfo(ai, item);
                applyMasterId(ai, item);
                applyRedbagInfo(ai, item);
                applyFitInfo(ai, item);
                fillDisplayFields(ai);
                pl.products.add(ai);

            }
        }

        // fillProductSources receives a new list holding the same item objects, so changes it
        // makes to items show in pl.products, while changes to the list itself do not.
        ArrayList<ProductItem> itemList = new ArrayList<>();
        itemList.addAll(pl.products);
        DownloadActions.fillProductSources(itemList);
        discard(bs);

        return pl;
    }

    /**
     * Converts each entry of a download reply, in order; a null or empty list gives an empty list.
     * Unlike parseDownloadResponse, p2sOpen and point are not copied.
     */
    public static List<DownloadStatusInfo> parseDownloadResponses(byte[] data) throws Exception {
        DownloadResponseList l = (DownloadResponseList) new Wire(DownloadResponseList.class).parseFrom(data, DownloadResponseList.class);
        List<DownloadStatusInfo> infos = new ArrayList<>();
        
        if (l.download != null && l.download.size() > 0) {
            for (int i = 0; i < l.download.size(); i++) {
                DownloadResponseItem item = l.download.get(i);
                DownloadStatusInfo info = new DownloadStatusInfo();
                
                info.productId = NullSafeValues.toLongOrZero(item.id);
                info.type = NullSafeValues.toIntOrZero(item.type);
                info.status = NullSafeValues.toIntOrZero(item.status);
                info.key = NullSafeValues.toStringOrEmpty(item.key);
                info.fileUrl = NullSafeValues.toStringOrEmpty(item.fileUrl);
                info.subUrl = NullSafeValues.toStringOrEmpty(item.subUrl);
                info.versionCode = NullSafeValues.toIntOrZero(item.versionCode);
                info.remark = NullSafeValues.toStringOrEmpty(item.remark);
                info.fileType = NullSafeValues.toIntOrZero(item.fileType);
                infos.add(info);
            }
            discard(l);
        }
        return infos;
    }
    
    /**
     * Parses a ringtone-style page: each item's file path is fsUrl plus filePath and its download
     * URL appUrl plus fileUrl, and the product list goes through fillProductSources at the end.
     */
    public static ProductCatalog parseProductPageAndSave(byte[] data) throws Exception {
        
        PublishProductList l = new Wire(PublishProductList.class).parseFrom(data, PublishProductList.class);
        ProductCatalog pl = new ProductCatalog();

        pl.index = NullSafeValues.toIntOrZero(l.end);
        pl.total = NullSafeValues.toIntOrZero(l.total);
        
        // isEnd is true only for the value 1; 0, a missing value or any other number gives false.
        pl.isEnd = NullSafeValues.toIntOrZero(l.isEnd) == 1 ? true : false;
        
        String appurl = NullSafeValues.toStringOrEmpty(l.appUrl);
        
        HashMap<String, Long> cmccIdMap = new HashMap<>();
        
        if (l != null && l.publishProduct != null) {
            for (int j = 0; j < l.publishProduct.size(); j++) {
                PublishProductItem item = l.publishProduct.get(j);

                ProductItem ai = new ProductItem();
                // ID
                ai.productId = NullSafeValues.toLongOrZero(item.id);
                ai.categoryName = NullSafeValues.toStringOrEmpty(item.categoryName);
                // 应用名称
                ai.name = NullSafeValues.toStringOrEmpty(item.appName);
                // 价格
                ai.price = NullSafeValues.toDoubleOrZero(item.price);
                ai.payCategory = NullSafeValues.toIntOrZero(item.payFlag);
                // 文件大小
                ai.fileSize = NullSafeValues.toLongOrZero(item.fileSize);
                // 文件路径
                ai.filePath = NullSafeValues.toStringOrEmpty(l.fsUrl) + NullSafeValues.toStringOrEmpty(item.filePath);
                

                // 单行描述
                ai.shortDesc = NullSafeValues.toStringOrEmpty(item.shortDesc);
                // 平均评分
                ai.avgGrade = (int) NullSafeValues.toDoubleOrZero(item.avgGrade);
                // 作者
                ai.author = NullSafeValues.toStringOrEmpty(item.author);
                ai.point = NullSafeValues.toIntOrZero(item.point);

                // appType is forced to 2 whatever the reply says, so fillDisplayFields gives each
                // item the ringtone type text.
                ai.appType = 2;

                // 机型描述
                ai.adaptInfo = NullSafeValues.toStringOrEmpty(item.adaptInfo);
                // 除去机型描述
                ai.exceptList = NullSafeValues.toStringOrEmpty(item.exceptList);

                ai.downSpan = NullSafeValues.toStringOrEmpty(item.downSpan);
                ai.downloadCount = (int) NullSafeValues.toLongOrZero(item.downNum);
                // 下载url
                if (!TextUtils.isEmpty(NullSafeValues.toStringOrEmpty(item.fileUrl))) {
                    ai.fileUrl = appurl + NullSafeValues.toStringOrEmpty(item.fileUrl);
                }

                ai.authentication = NullSafeValues.toLongOrZero(item.authentication);
                ai.headerMd5 = NullSafeValues.toStringOrEmpty(item.headerMd5);
                ai.categoryId = NullSafeValues.toIntOrZero(item.categoryId);
                
                // Only cpd fields are applied here; masterId, redbag and fit fields keep their
                // defaults.
                applyCpdInfo(ai, item);
                fillDisplayFields(ai);
                pl.productList.add(ai);
            }
        }
        
        if (cmccIdMap.size() > 0) {
            MarketCacheStore.saveCmccIdMap(OPPOMarketApplication.appContext, cmccIdMap);
        }
        
        DownloadActions.fillProductSources(pl.productList);
        
        discard(l);
        return pl;
    }

}
