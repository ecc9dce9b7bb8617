/*
 * Prepares product items for display and chooses the text shown on their download button.
 * fillDisplayFields fills the item's extInfo with a formatted size, a patch size, a rating and a
 * category label. updateDownloadButton picks its label in three passes, and each pass may
 * overwrite the one before. The first pass uses the price kind, the second the upgrade and
 * installed state, and the third the live download status. The result is written into the given
 * view. Labels that need no formatting come from a static cache, so each resource id is looked up
 * only once.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.ViewDownloadProgress;

import java.util.HashMap;

public class ProductStatusHelper {
    
    /**
     * Changes and returns the same item. extInfo is created first when it is absent, so the later
     * assignments always have a target.
     */
    public static ProductItem fillDisplayFields(ProductItem item){
    	if (item.extInfo == null) {
    		item.extInfo = IProductItem.newAdInfo();
    	}
        // item.size is multiplied by 1024 as a long, so it is treated as kilobytes: 2048 becomes
        // 2,097,152 bytes before formatting. The long literal keeps large sizes from overflowing
        // int.
        item.extInfo.sizeText = MarketUtils.formatFileSize(item.size * 1024L);
        DownloadInfo downloadInfo = MarketCacheStore.getDownloadById(OPPOMarketApplication.appContext, item.productId);
        // A patch size is shown only when a download record exists, its patch is ready and
        // DownloadService's source map holds its pid; in every other case the field is an empty
        // string.
        if (downloadInfo != null && PatchHelper.isPatchReady(downloadInfo) && 
        		DownloadService.getSourceInfoMap().containsKey(downloadInfo.pid)) {
        	item.extInfo.downloadedSize = MarketUtils.formatFileSize(downloadInfo.patchSize);
        } else {
        	item.extInfo.downloadedSize = "";
        }
        // A rating of 0 means none was given. The code then falls back to the application's stored
        // value for the id, and to 4 when that is also 0. Any other rating is stored in tenths, so
        // 45 becomes 4.5f.
        if (item.rating == 0) {
            if (OPPOMarketApplication.getValue(item.productId) == 0) {
                item.extInfo.rating = 4;
            }
            else {
                item.extInfo.rating = OPPOMarketApplication.getValue(item.productId);
            }
        }else {
            item.extInfo.rating = (item.rating / 10.0f);
        }
        // Type 2 items always get the ringtone label, whatever their category. Other items get the
        // category formatted through product_type, or an empty string when there is no category.
        if (item.type == 2) {
            item.extInfo.categoryLabel = OPPOMarketApplication.appContext.getString(R.string.res_name_ringtone);
        }
        else if (!TextUtils.isEmpty(item.categoryLabel)) {
            item.extInfo.categoryLabel = OPPOMarketApplication.appContext.getString(R.string.product_type, new Object[] { item.categoryLabel });
        }else {
            item.extInfo.categoryLabel = "";
        }
        return item;
    }
    
    /**
     * Created lazily and keyed by resource id. Entries are never removed here, so the first text
     * read for an id is reused for all later calls, whichever context is passed.
     */
    private static SparseArray<String> stringCache;
    
    private static String getCachedString(Context context, int resId){
        if (stringCache == null){
            stringCache = new SparseArray<String>();
        }
        String cached = stringCache.get(resId);
        if (cached == null){
            cached = context.getString(resId);
            stringCache.put(resId, cached);
        }
        return cached;
    }
    
    /**
     * Returns true only when pb received a progress update. A non-null v must be a TextView,
     * because of the cast at the end. pb may be null, and then only the label changes.
     */
    public static boolean updateDownloadButton(Context context, ProductItem item, View v, Button downloadButton, ViewDownloadProgress pb, HashMap<Long, AppDownloadItem> upgradeList,
            HashMap<Long, DownloadInfo> downloadList, boolean isListViewDownload, int pos) {
        boolean isShowProgress = false;
        String downloadInfoStr = "";
        // The centre's items carry the package in versionName (RedBagCenterFragment.toProductItem).
        DownloadInfo downloadInfo = DownloadActions.getDownloadInfo(item.productId, item.versionName, item.packageName, downloadList);
        // versionCode picks the base label. 1 gives a download label and 3 gives have_buy. 2 and
        // 4/5 give have_buy when the application already holds the id, and otherwise a price or
        // point label. Any other value leaves the empty string.
        switch (item.versionCode) {   
            case 1: {
                // If this block throws a ClassCastException or NullPointerException, the label
                // falls back to the plain download text; only type 2 items with a non-null v get
                // download_download.
                try {
                	if (v != null) {
                		if (item.type == 2) {
                			downloadInfoStr = getCachedString(context, R.string.download_download);
                		} else {
                			downloadInfoStr = getCachedString(context,  R.string.download);
                		}
					} else {
						downloadInfoStr = getCachedString(context,  R.string.download);
					}
                } catch (ClassCastException | NullPointerException e) {
                    downloadInfoStr = getCachedString(context, R.string.download);
                }
                break;
            } 
            case 3: {
                downloadInfoStr = getCachedString(context, R.string.have_buy);
                break;
            } 
            case 4: 
            case 5: {
                if (OPPOMarketApplication.containsId(item.productId)) {
                    downloadInfoStr = getCachedString(context, R.string.have_buy);
                }
                else {
                    // Formatted labels bypass the cache because they depend on the item's own
                    // fields.
                    downloadInfoStr = context.getString(R.string.label_point, new Object[] { item.productType });
                }
                break;
            }
            case 2: {
                if (OPPOMarketApplication.containsId(item.productId)) {
                    downloadInfoStr = getCachedString(context, R.string.have_buy);
                }
                else {
                    downloadInfoStr = context.getString(R.string.label_price, ProductViewHelper.formatNumber(item.score));
                }
                break;
            }
        }
        // Second pass, which overrides the base label. An upgrade entry wins. Otherwise a queued
        // download, status 5 or an installed package (looked up by versionName) selects setting,
        // download_apply or download_open.
        if (upgradeList.containsKey(item.productId)) {
            downloadInfoStr = getCachedString(context, R.string.upgrade);
        } 
        else if (downloadList.containsKey(item.productId) || (downloadInfo != null && downloadInfo.status == 5) || InstalledPackages.containsPackage(item.versionName)) {
        	MarketUtils.checkDownloadFileExists(context, downloadInfo);
            // Ids in cachedIds and type 2 items get the setting label; the others get apply when
            // the download is complete and installed, and open when it is not.
            if (!OPPOMarketApplication.cachedIds.contains(Long.valueOf(item.productId)) && item.type != 2) {
            	if (MarketUtils.isDownloadCompletedAndInstalled(downloadInfo)) {
					downloadInfoStr = getCachedString(context, R.string.download_apply);
				} else {
					downloadInfoStr = getCachedString(context, R.string.download_open);
				}
            }
            else {
                downloadInfoStr = getCachedString(context, R.string.setting);
            }
            AppLog.logTimestamped("market", "设置为：打开" + item.productId);
        }
        // Third pass: the download status overrides both earlier passes. Statuses 0, 1, 2, 7 and 8
        // also push their progress to pb when it is present. Statuses 3, 4 and 6 only change the
        // text, and any other status keeps the earlier label.
        if (downloadInfo != null) {
            float p;
            switch (downloadInfo.status) {
                case 1:
                case 7: {
                    p = ProductViewHelper.getProgressPercent(downloadInfo);
                    if (pb != null) {
                        downloadInfoStr = getCachedString(context, R.string.download_waiting);
                        pb.setProgress(downloadInfo, p, pos);
                        isShowProgress = true;
                        break;
                    }
                    downloadInfoStr = getCachedString(context, R.string.download_waiting);
                    break;
                }
                case 0: {
                	p = ProductViewHelper.getProgressPercent(downloadInfo);
                    if (pb != null) {
                        if (item.type == 2) {
                            downloadInfoStr = getCachedString(context, R.string.pause);
                        }
                        else {
                            downloadInfoStr = getCachedString(context, R.string.pause);
                        }
                        pb.setProgress(downloadInfo, p, pos);
                        isShowProgress = true;
                        break;
                    }
                    if (item.type == 2) {
                        downloadInfoStr = getCachedString(context, R.string.pause);
                        break;
                    }
                    downloadInfoStr = getCachedString(context, R.string.pause);
                    break;
                }
                case 2: {
                    p = ProductViewHelper.getProgressPercent(downloadInfo);
                    if (item.type == 2) {
                        downloadInfoStr = getCachedString(context, R.string.download_goon);
                    }
                    else {
                        downloadInfoStr = getCachedString(context, R.string.download_goon);
                    }
                    if (pb != null) {
                        pb.setProgress(downloadInfo, p, pos);
                        isShowProgress = true;
                        break;
                    }
                    break;
                }
                case 3: {
                    downloadInfoStr = getCachedString(context, R.string.downloaded);
                    break;
                }
                case 4:
                case 6: {
                    downloadInfoStr = getCachedString(context, R.string.installing);
                    break;
                }
                case 8: {
                    float progress = ProductViewHelper.getProgressPercent(downloadInfo);
                    downloadInfoStr = getCachedString(context, R.string.retry);
                    if (pb != null) {
                        pb.setProgress(downloadInfo, progress, pos);
                        isShowProgress = true;
                        break;
                    }
                    break;
                }
            }
        }
        // With a null v nothing is displayed, but the progress bar may still have been updated.
        if (v != null) {
            ((TextView) v).setText(downloadInfoStr);
        }
        return isShowProgress;
    }
}
