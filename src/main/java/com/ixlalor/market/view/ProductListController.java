/*
 * Drives a paged product list page. Each ProductCatalog result is merged into productList and the
 * list, more pages are requested, and a failure shows either a full error or a footer retry. A row
 * tap opens a detail activity, while an item's action button goes through handleProductAction,
 * which resumes, pauses, opens or confirms an existing download, or sends free and paid items to
 * the confirm or to purchase. Helper callbacks carry the item, index and view along
 * startdownloadProduct, optional red-bag collection, the fit check, downloadProduct and
 * startDownloadTask. Status changes reach visible rows through ProductListHandler, and purchases
 * return through request 10.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.DownloadCheckResult;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ModelItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.ViewListHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 包含产品列表的页面
 */
public abstract class ProductListController extends BaseListPage implements ProductActionListener {

    /**
     * Sent with each download's statistics as relative_pid. It stays 0 unless something outside
     * this class sets it.
     */
    protected long relativePid = 0;

    /**
     * Accumulates every merged page. The pid lookups, the purchase dialog and the paging test all
     * read it, so it must be non-null once results arrive.
     */
    public ProductCatalog productList;
    /**
     * Running sum used by the fill-the-screen reload for type 134 results. It resets to 0 once it
     * passes 6.
     */
    public int extraLoadCount = 0;

    /**
     * While true, hasNextPage reports more pages and the next non-null result clears the catalog
     * before merging. It turns false after that result.
     */
    protected boolean refreshing = false;
    /**
     * While set, status callbacks are dropped and handler updates only mark pendingRefresh.
     */
    protected boolean paused = false;

    public ProductListController(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public void clientGetPbBytes(byte[] bytes, String processedString, int up) {
        // Raw bytes reach the base class only while scrollCount is 0. That holds until a result
        // with a further page sets scrollCount to page + 1.
        if (scrollCount == 0)
            super.clientGetPbBytes(bytes, processedString, up);
    }

    @Override
    protected void refreshInfo() {
        super.refreshInfo();

        // A fresh catalog drops every accumulated page, so the next result starts the list again.
        productList = new ProductCatalog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.debug("market_listview", "onItemClick :  id:  " + view.getId() + "  position: " + position + "  view: " + view.getClass().toString());
        // Opens the detail page for the row, with "JXXB" as the path node.
        openProductAt(position, "JXXB");
    }

    protected void openProductAt(int position, String prefix) {
        // A clickChannel of -1 makes the row position stand in for it, and getPageSize(position)
        // travels on as the intent-from value.
        startDownloadAt(position, -1, getPageSize(position), prefix, getFromIndex());
    }

    protected void reportProductAt(int position) {
        // Same path as openProductAt, except that the page title is used as the path node.
        startDownloadAt(position, -1, getPageSize(position), getTitle(), getFromIndex());
    }

    protected void showProductDetail(ProductItem item, int position) {
        // Calls openProductDetail directly, so position is the enter position and
        // getPageSize(position) becomes the intent-from value.
        openProductDetail(item, position, getPageSize(position), getTitle(), getFromIndex());
    }

    protected void startDownloadAt(int position, int clickChannel, int enterIntex, String pathNode, int enterClickChannel) {
        // Only opens the detail page; no download starts here. The adapter entry at position must
        // be a ProductItem, or the cast throws.
        final ProductItem item = (ProductItem) adapter.getData().get(position);
        // A non-negative clickChannel replaces the row position as the enter position, and
        // enterIntex becomes openProductDetail's clickChannel.
        openProductDetail(item, clickChannel >= 0 ? clickChannel : position, enterIntex, pathNode, enterClickChannel);
    }

    protected void openProductDetail(ProductItem item, int position, int clickChannel, String pathNode, int enterClickChannel) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // Resource types 1, 2 and 3 open nothing and return early. Type 0 and every other type use
        // the detail activity.
        switch (item.resourceType) {
            case 0:
                intent = new Intent(activity, ProductDetailActivity.class);
                break;
            case 1:
            case 2:
            case 3:
                return;
            default:
                intent = new Intent(activity, ProductDetailActivity.class);
                break;
        }
        // SINGLE_TOP reuses the detail activity when it is already on top, instead of stacking
        // another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // orderType 1 to 3 each record a different stats event. Type 4 copies an extra from the
        // page's own intent into the new one, and other values add nothing.
        switch (orderType) {
            case 1:
                StatsReporter.recordStatsAsync(activity.getBaseContext(), 12406);
                break;
            case 2:
                StatsReporter.recordStatsAsync(activity.getBaseContext(), 12405);
                break;
            case 3:
                StatsReporter.recordStatsAsync(activity.getBaseContext(), 12404);
                break;
            case 4:
                DownloadActions.copyFromExtrasIndex(this.intent, intent, 1068);
                break;
            default:
                break;
        }

        // The intent-from extra carries the clickChannel argument, for example
        // getPageSize(position) when the call comes from openProductAt.
        intent.putExtra("extra.key.intent.from", clickChannel);
        intent.putExtra("extra.key.intent.from.index", enterClickChannel);
        intent.putExtra("extra.key.enter.position", position);
        intent.putExtra("extra.key.product.item", (Parcelable) item);
        // The enter category comes from the intent that opened this page, or -1 when that intent
        // had none.
        intent.putExtra("extra.key.enter.category", this.intent.getIntExtra("extra.key.enter.category", -1));

        MarketUtils.appendPathNode(intent, this.intent, pathNode);

        // Statistics travel as a TransInformation extra holding the position as a string, plus the
        // page hint and subtitle.
        intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(this, this.intent)
                .setPosition("" + position)
                .putExtra("user_input_word", getHint())
                .putExtra("custom_key_word", getSubtitle()));
        activity.startActivity(intent);
    }

    /**
     * Decides what an item's action button does. An existing task's status decides first,
     * otherwise item.payCategory. Returns 8 resumed, 9 paused, 1 info shown, 5 update offered, 10
     * status-5 handling, 2 paid item. It returns 6 when nothing matched or when a free item was
     * sent to the confirm.
     */
    protected int handleProductAction(ProductItem item, HashMap<Long, AppDownloadItem> upDateList, HashMap<Long, DownloadInfo> tasks, int position, View view) {
        // Default result: a free item sent to the confirm, an unknown status and an unknown pay
        // category all return 6.
        int ret = 6;

        // When a task is found for the item, that task decides the action. With no task, the pay
        // category decides.
        DownloadInfo downloadTask = DownloadActions.getDownloadInfoByItem(item, tasks);

        if (downloadTask != null) {
            switch (downloadTask.status) {
                case 0:
                case 1:
                    // Statuses 0 and 1 resume through the service, and 2 and 8 pause. Both address
                    // the download by productId and ignore the position.
                    resumeDownload(item, position);
                    ret = 8;
                    break;
                case 2:
                case 8:
                    pauseDownload(item, position);
                    ret = 9;
                    break;
                case 3:
                    // Status 3 opens the task's file. DownloadInfoCallback routes an OK in the
                    // info dialog to showDownloadConfirm.
                    showDownloadInfo(activity, downloadTask, item, position, view);
                    ret = 1;
                    break;
                case 5:
                    // For status 5, an entry in upDateList keyed by productId offers the update
                    // through the confirm and skips the type handling below.
                    if (upDateList.containsKey(item.productId)) {
                        showDownloadConfirm(item, position, view);
                        ret = 5;
                        break;
                    }
                    // Otherwise the task type decides. Type 0 opens the product with statistics, 1
                    // passes the pid and package to handleTaskAction, and 2 and 3 view the stored
                    // file as audio or image. Types 1 to 3 show a toast when no SD card is
                    // mounted.
                    switch (downloadTask.type) {
                        case 0: {
                            if (downloadTask.status == 3) {
                                if (NetworkUtils.isSdCardMounted()) {
                                    ((NotificationManager) activity.getSystemService("notification")).cancel((int) downloadTask.pid);
                                    showDownloadInfo(activity, downloadTask, item, position, view);
                                    break;
                                }
                                showNoSdcardToast();
                                break;
                            }
                            // The statistics category is the task's sourceFrom, and the position
                            // is the clicked row.
                            TransInformation information = StatisLogger.newDefaultTransInformation(this, intent)
                                    .setCategoryId("" + downloadTask.sourceFrom)
                                    .setPosition("" + position);
                            DownloadActions.openProductWithStat(activity, downloadTask, information);
                            break;
                        }
                        case 1:
                            if (NetworkUtils.isSdCardMounted()) {
                                DownloadActions.handleTaskAction(activity.getApplicationContext(), downloadTask.pid, downloadTask.packageName);
                                break;
                            }
                            showNoSdcardToast();
                            break;
                        case 2:
                            if (NetworkUtils.isSdCardMounted()) {
                                // This local Intent shadows the page's intent field. The file is
                                // built from the task's path and fileName.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(DownloadActions.getFile(downloadTask.path, downloadTask.fileName)),
                                        "audio/*");
                                activity.startActivity(intent);
                                break;
                            }
                            showNoSdcardToast();
                            break;
                        case 3:
                            if (NetworkUtils.isSdCardMounted()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(DownloadActions.getFile(downloadTask.path, downloadTask.fileName)),
                                        "image/*");
                                activity.startActivity(intent);
                                break;
                            }
                            showNoSdcardToast();
                            break;
                        default:
                            break;
                    }
                    // Returns 10 for every type, including when only the no-card toast was shown
                    // or no type matched.
                    ret = 10;
                    break;
                default:
                    break;
            }
        } else {
            // With no task, pay categories 1 and 3 go straight to the confirm and keep ret at 6.
            switch (item.payCategory) {
                case 1:
                case 3:
                    showDownloadConfirm(item, position, view);
                    break;

                case 2:
                case 4:
                case 5:
                    // Paid pay categories go straight to the confirm when already purchased, and
                    // otherwise through the purchase check first.
                    if (OPPOMarketApplication.containsId(item.productId)) {
                        showDownloadConfirm(item, position, view);
                    } else {
                        checkPurchase(item, position);
                    }

                    // 2 marks a paid item, whether it went to the confirm or to the purchase
                    // check.
                    ret = 2;
                    break;

                default:
                    break;
            }
        }

        return ret;
    }

    protected void showDownloadConfirm(ProductItem item, int index, View view) {

        // The page itself is passed to the helper as its ProductActionListener.
        ProductViewHelper.startDownloadWithCheck(activity, item, index, view, this);
    }

    protected void pauseDownload(ProductItem item, int clickedIndex) {
        // clickedIndex is unused; the service addresses the download by productId.
        DownloadService.pauseDownload(activity.getApplicationContext(), item.productId);
    }

    protected void resumeDownload(final ProductItem item, int clickedIndex) {

        // Restarts through startDownloadOrLimit, keyed by productId. clickedIndex is unused.
        DownloadService.startDownloadOrLimit(activity.getApplicationContext(), item.productId);
    }

    protected void showDownloadInfo(Activity activity, DownloadInfo task, ProductItem item, int position, View view) {
        // The callback keeps the item, position and view, so an OK in the info dialog leads back
        // to showDownloadConfirm.
        DownloadActions.openFile(activity, task, new DownloadInfoCallback(this, item, position, view));
    }

    final void verifyAndDownload(ProductItem item, int clickedIndex, View view) {
        // The item's fit check gates the download. When it passes, ProductDownloadCallback calls
        // downloadProduct with the same index and view; a cancel ends the chain.
        item.handleFitAction(getHostActivity(), new ProductDownloadCallback(this, item, clickedIndex, view));
    }

    /**
     * item.extInfo must be non-null, because its giftId is read unconditionally.
     */
    final void downloadProduct(ProductItem item, int position, View view) {
        // 飞入动画当前关闭, 总是直接开始下载
        if (view != null && false) {
            try {
                ProductViewHelper.playFlyAnimation(activity, view, null, new StatisAnimationListener(this, item, position));
            } catch (Exception e) {
                if (item != null) {
                    startDownloadTask(item.productId, item.cpdJson, item.cpdId, item.cpdPositionId, item.from, item.fileUrl, "",
                            item.name, item.shortDesc, item.iconUrl, item.iconMd5, item.packageName, item.versionCode, item.resourceType,
                            0, "", "", item.fileSize, getEmptyTextRes(position), getEnterCategory(), position, item.rank,
                            item.topCategoryId, item.headerMd5, item.categoryId, getSubtitle(), getFromIndex(), item.redBagId,
                            item.extInfo.giftId);
                }
            }
        } else {
            // Arguments fill startDownloadTask's parameters in order. item.categoryId arrives as
            // source, getSubtitle() as keyWord and getEmptyTextRes(position) as fromIndex, while
            // the "" and 0 values are fixed fillers.
            startDownloadTask(item.productId, item.cpdJson, item.cpdId, item.cpdPositionId, item.from, item.fileUrl, "",
                    item.name, item.shortDesc, item.iconUrl, item.iconMd5, item.packageName, item.versionCode, item.resourceType,
                    0, "", "", item.fileSize, getEmptyTextRes(position), getEnterCategory(), position, item.rank,
                    item.topCategoryId, item.headerMd5, item.categoryId, getSubtitle(), getFromIndex(), item.redBagId,
                    item.extInfo.giftId);
        }
    }

    /**
     * Nothing happens when the listener is told not to download.
     */
    @Override
    public void noDownloadProduct(ProductItem item, int clickedIndex, View view) {

    }

    /**
     * @param pid 产品id
     * @param md5 md5
     */
    protected void startDownloadTask(long pid, String downloadUrl, int versionCode, int fileSize, int price,
                                     String versionName, String md5, String name, String iconUrl, String packageName,
                                     String author, String summary, int categoryId, int resourceType, int downloadState,
                                     String remark, String tags, long releaseTime, int fromIndex, int enterCategory,
                                     int position, int rank, int channelId, String statJson, int source, String keyWord,
                                     int intentFromIndex, int redBagId, int giftId) {

        // Builds statistics with the row position, source as the category id, and relativePid,
        // redBagId and giftId as strings, plus the hint and keyWord.
        TransInformation statisticIntent = StatisLogger.newDefaultTransInformation(this, intent)
                .setPosition("" + position)
                .setCategoryId("" + source)
                .putExtra("relative_pid", "" + relativePid)
                .putExtra("redbag_id", "" + redBagId)
                .putExtra("gift_id", "" + giftId)
                .putExtra("user_input_word", getHint())
                .putExtra("custom_key_word", keyWord);
        // Statistics configuration: the download channel's category, the name "download", the pid
        // as the object, and the trans info built above.
        StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisChannel.DOWNLOAD.category);
        StatisConfiguration configuration = builder
                .setName("download")
                .setOptObj("" + pid)
                .setTransInfo(statisticIntent)
                .build();
        // The path string joins getPathNodes() to the default title and the title, with a dash
        // between each pair. The 0.0 and "" values are fixed arguments.
        DownloadService.startDownload(activity.getApplicationContext(), pid, downloadUrl, versionCode, fileSize, price,
                versionName, md5, name, iconUrl, packageName, author, summary, categoryId, resourceType, downloadState,
                remark, tags, releaseTime, fromIndex, enterCategory, position, 0.0, keyWord, "", channelId,
                MarketUtils.joinWithDash(getPathNodes(), MarketUtils.joinWithDash(getDefaultTitle(), getTitle())), statJson, source,
                intentFromIndex, configuration);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // 数据显示逻辑, 异步调用后先更新ProduceList, 再更新UI
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void clientDidFailWithError(int type, int errorCode, String errorMsg, GenericRecord request) {
        switch (type) {
            case 37:
                // A failed download check closes progress dialog 4 and shows a toast, leaving the
                // paging state untouched.
                activity.removeDialog(4);
                Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Any other failure stops paging. With no product rows (headers and footers
                // excluded) and no refresh, a full error is shown: errorMsg as-is
                // when errorCode is Integer.MAX_VALUE, otherwise a generic message. With rows present,
                // only the footer offers a retry.
                isLoading = false;
                int headerCount = this.listView.getHeaderViewsCount();
                int footerCount = this.listView.getFooterViewsCount();
                // Example: 1 header, 1 footer and a count of 2 leave 0 product rows, so a failure
                // outside a refresh shows the full error.
                if (listView.getCount() - headerCount - footerCount <= 0 && !refreshing) {
                    if (errorCode == Integer.MAX_VALUE)
                        showError(errorMsg);
                    else showError(activity.getString(R.string.warning_get_product_error_1));
                    break;
                } else {
                    ProductViewHelper.showFooterRetry(rootView);
                }
                break;
        }

        // The base class sees every failure, after the local handling.
        super.clientDidFailWithError(type, errorCode, errorMsg, request);
    }


    @Override
    public void clientDidGetResultObject(Object json, int type) {
        // A type 37 result carries a DownloadCheckResult. Every other type is treated as a
        // ProductCatalog page.
        if (type == 37) {
            handleDownloadResult(json, type);
        } else {

            ProductCatalog result = (ProductCatalog) json;
            if (result != null) {
                // On a refresh, a non-null result first empties or creates the catalog, so the new
                // page replaces the old rows instead of joining them.
                if (refreshing) {
                    if (productList != null) {
                        productList.reset();
                    } else {
                        productList = new ProductCatalog();
                    }
                }
            }
            // The footer is cleared first. The steps below may set it to loading or leave it
            // empty.
            ProductViewHelper.showNoFooter(rootView);
            // mergeProductList ignores a null result and a repeated page number.
            mergeProductList(productList, result);

            // Type 134 stops paging once 100 products are held. With pageCount 100, hasNextPage
            // stays true only while page < 99.
            if (type == 134 && productList.products.size() >= 100) {
                productList.pageCount = 100;
            }

            // Loading ends here, before the fill-the-screen step below may start another load.
            isLoading = false;

            // An empty catalog shows the empty state and skips both the list update and the extra
            // load.
            if (productList.products.size() == 0) {
                showEmpty();
            } else {
                if (hasNextPage()) {
                    // The loading footer appears only from the second page on. After the first
                    // page the footer stays empty.
                    if (scrollCount != 0)
                        ProductViewHelper.showFooterLoading(rootView);
                    else ProductViewHelper.showNoFooter(rootView);
                    // scrollCount becomes the next page number, for example 1 after page 0. Later
                    // results then show the loading footer, and raw bytes are no longer forwarded.
                    scrollCount = productList.page + 1;
                }

                // updateList gets true only for a non-null result during a refresh.
                if (result != null) {
                    if (refreshing) {
                        updateList(true);
                    } else {
                        updateList(false);
                    }
                } else {
                    updateList(false);
                }

                // 不满一屏时继续加载
                if (type == 134) {
                    // The whole catalog size is added each time. Example: a first page of 4 gives
                    // 4, so another load starts; if the catalog then holds 8, the sum reaches 12
                    // and resets to 0.
                    extraLoadCount += productList.products.size();
                    if (extraLoadCount <= 6) {
                        loadData();
                        // isLoading is set after loadData returns, marking the extra load as in
                        // flight.
                        isLoading = true;
                    } else {
                        extraLoadCount = 0;
                    }

                }
            }

            // A null result leaves refreshing set, so the next result is still treated as a
            // refresh.
            if (result != null && refreshing) {
                refreshing = false;
            }
        }
    }

    @Override
    public void clientDidSerializeResultObject(Object result, int type) {
        // Only the first non-empty catalog seen while autoLoad is on is cached, as page 0 under
        // encodedClassName. autoLoad then turns off, so later pages are not cached.
        if (result != null) {
            if (autoLoad && result instanceof ProductCatalog) {
                ProductCatalog productList = (ProductCatalog) result;
                if ((productList.products != null) && productList.products.size() > 0) {
                    autoLoad = false;
                    // 缓存列表第一页
                    MarketUtils.writePageCache(activity, encodedClassName, 0, result);
                }
            }
        }
    }

    boolean isItemVisible(long pid) {
        // A negative pid counts as visible.
        if (pid < 0) {
            return true;
        } else {
            // A pid not in the catalog keeps pos at -1, which is below any first visible position,
            // so the method returns false.
            int pos = -1;
            int size = productList.products.size();
            for (int i = 0; i < size; i++) {
                if (productList.products.get(i).pid == pid) {
                    pos = i;
                    break;
                }
            }

            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();

            return (pos >= first && pos <= last);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                // Request 10 is the purchase screen. Result codes 100 and 103 carry a
                // PurchaseResult whose pid picks the item to send back to the confirm.
                if (resultCode == 100 || resultCode == 103) {

                    // data must hold PURCHASE_RESULT. The connecting dialog 4 is removed before
                    // the item lookup.
                    PurchaseResult pResule = (PurchaseResult) data.getParcelableExtra("PURCHASE_RESULT");
                    activity.removeDialog(4);
                    ProductItem item = null;
                    Iterator<ProductItem> it = productList.products.iterator();
                    while (it.hasNext()) {
                        ProductItem next = it.next();
                        if (next.pid == pResule.pid) {
                            item = next;
                            break;
                        }
                    }
                    if (item != null) {
                        // No row view is passed, and the index is the catalog index or 999.
                        showDownloadConfirm(item, findItemIndex(pResule.pid), null);
                    }
                }
                break;
            default:
                break;
        }
    }

    private int findItemIndex(long pid) {
        // 999 is returned when no product has the pid.
        int position = 999;

        for (int i = 0; i < productList.products.size(); ++i) {
            if (productList.products.get(i).pid == pid) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Receives the 1005 and 1006 row updates posted by onStatusChange. It reads paused and sets
     * pendingRefresh on this page.
     */
    Handler productListHandler = new ProductListHandler(this);

    /**
     * Ignored once stopped. Statuses 14 and 15 update the adapter directly. Statuses 16 and 5 post
     * a row update for a visible item (5 as 1006, 16 as 1005). Any other status sends listHandler a
     * bare 1005 when visible.
     */
    @Override
    public void onStatusChange(long pid, int st, String packageName) {
        if (paused)
            return;

        if ((st == 15 || st == 14) && adapter != null) {
            adapter.onItemUpdated(pid, st);
        } else if (st == 16 || st == 5) {
            if (isItemVisible(pid)) {
                // Only queued 1005 messages are dropped, so a newer update replaces an older
                // queued 1005. Queued 1006 messages remain.
                productListHandler.removeMessages(1005);
                Message msg;
                if (st == 5) {
                    msg = productListHandler.obtainMessage(1006);
                } else {
                    msg = productListHandler.obtainMessage(1005);
                }

                // The pid is boxed into obj and the status into arg1, for the handler to unpack.
                msg.obj = pid;
                msg.arg1 = st;
                productListHandler.sendMessage(msg);

            }
        } else if (isItemVisible(pid)) {
            // This message goes to the base listHandler, not productListHandler, and carries no
            // pid.
            listHandler.sendEmptyMessage(1005);
        }
    }

    final void openPurchase(ProductItem item, int position) {

        // Without a login, the user is sent to log in and no purchase screen opens.
        if (UserCenterHelper.isLoggedIn(activity)) {
            Intent intent = new Intent(activity, PurchaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ProductDetail detail = new ProductDetail();
            detail.appId = item.productId;
            detail.iconUrl = item.name;
            intent.putExtra("extra.key.product.detail", (Parcelable) detail);
            intent.putExtra("extra.key.resource.type", item.resourceType);
            intent.putExtra("extra.key.enter.position", position);
            intent.putExtra("extra.key.intent.from", getEmptyTextRes(position));
            // Request code 10 brings the result back to onActivityResult.
            activity.startActivityForResult(intent, 10);
        } else {
            UserCenterHelper.login(activity);
        }
    }

    //购买单曲
    protected void checkPurchase(final ProductItem item, final int position) {
        // Runs the item's fit check. PurchaseCallback then calls openPurchase with the same
        // position.
        item.handleFitAction(getHostActivity(), new PurchaseCallback(this, item, position));
    }

    private void handleDownloadResult(Object json, int id) {
        try {
            // dismissDialog throws when dialog 4 was never shown, so the exception is swallowed.
            activity.dismissDialog(4);
        } catch (Exception e) {
            // ignore
        }

        // json must be a DownloadCheckResult; clientDidGetResultObject only routes type 37 here.
        DownloadCheckResult results = (DownloadCheckResult) json;
        // Code 3 opens dialog 3 for the pid, and code 4 is a failure. Anything else drops the
        // stored task: its record when it has a remote version name, else the download itself.
        if (results.code == 3) {
            Bundle bundle = new Bundle();
            bundle.putLong("PID", results.pid);
            activity.showDialog(3, bundle);
        } else if (results.code == 4) {
            // Code 4 also posts 1004 to the base listHandler before the toast.
            this.listHandler.sendEmptyMessage(1004);
            Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
        } else {
            final DownloadInfo task = MarketCacheStore.getDownloadById(activity.getApplicationContext(), results.pid);
            if ((task != null) && !TextUtils.isEmpty(task.remoteVersionName)) {
                MarketCacheStore.deleteDownloadRecord(activity, results.pid);
            } else {
                MarketCacheStore.removeDownload(activity, results.pid);
            }
        }
    }

    boolean updateDownloadByPid(long pid, int state) {
        try {
            // The first product with the pid is redrawn. Any exception, such as one from a catalog
            // not yet loaded, returns false.
            for (int index = 0; index < productList.products.size(); ++index) {
                ProductItem item = productList.products.get(index);
                if (item.pid == pid) {
                    return updateDownloadView(index, item, state);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private boolean updateDownloadView(final int position, final ProductItem item, int state) {
        try {
            // Maps a catalog index to a child of the ListView. Example: index 12, first visible
            // position 10 and 1 header give child 3.
            int childIndex = position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
            // A negative index means the row is above the screen, and getChildAt returns null past
            // the last child. Both cases return false.
            if (childIndex >= 0) {
                final View view = listView.getChildAt(childIndex);
                if (view != null && item != null) {
                    // Only rows whose tag is a ViewListHolder are redrawn, using the service's
                    // source map and cached task map.
                    if ((view.getTag() instanceof ViewListHolder)) {
                        ViewListHolder holder = (ViewListHolder) view.getTag();
                        if (holder != null) {
                            holder.updateDownload(activity, item, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), state);
                        }
                    }
                    // Returns true once the view exists, even when its tag is not a holder.
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    @Override
    protected boolean hasNextPage() {

        ProductCatalog productList = this.productList;
        // Example: page 2 with pageCount 5 gives 2 < 4, so there are more pages; page 4 gives
        // none. A refresh always reports more.
        return refreshing || (productList != null && productList.page < productList.pageCount - 1);
    }

    @Override
    public void startdownloadProduct(ProductItem item, int clickedIndex, View view) {
        // An item with a positive rank first collects a red bag, and HappyMonthCallback then
        // continues to verifyAndDownload.
        if (item.hasPositiveRank()) {
            RedBagCollector.collectRedBag(activity, item, view, new HappyMonthCallback(this, item, clickedIndex, view));
        } else {
            verifyAndDownload(item, clickedIndex, view);
        }
    }

    protected void mergeProductList(ProductCatalog accum, ProductCatalog result) {
        // Merging needs both catalogs and a page number different from the one held, so the same
        // page is never appended twice. page, pageCount and state take the result's values.
        if (accum != null && result != null && accum.page != result.page) {
            accum.page = result.page;
            accum.pageCount = result.pageCount;
            accum.products.addAll(result.products);
            accum.extras.addAll(result.extras);
            // items is created on first use and receives the same products as the catalog.
            if (items == null) {
                items = new ArrayList<ModelItem>();
            }
            accum.state = result.state;
            items.addAll((Collection<? extends ModelItem>) (Collection) result.products);
        }
    }

    @Override
    protected void notifyAdapter() {
        super.notifyAdapter();
        // With no next page, the end hint shows only when the adapter has rows. With a next page,
        // the loading footer shows.
        if (!hasNextPage()) {
            if (adapter.getCount() > 0) {
                ProductViewHelper.showFooterEndHint(rootView);
            }
        } else ProductViewHelper.showFooterLoading(rootView);
    }

    @Override
    public Dialog showDialogWithArgs(int paramInt, Bundle params) {

        Dialog tip = null;
        final Activity owner = getHostActivity();
        switch (paramInt) {
            case 1:
                // Dialogs 1 and 4 are progress dialogs with the querying and connecting texts.
                // Dialog 4 is the one closed by download check and purchase results.
                tip = DialogHelper.createProgressDialog(owner, paramInt, activity.getString(R.string.querying), false, null);
                break;
            case 3: {
                // Dialog 3 needs the PID bundle set in handleDownloadResult. The pid must still be
                // in productList, because item.resourceType is read.
                final ProductItem item = findProductItem(params.getLong("PID"));
                // Buy hands the item to PurchaseDialogListener, and cancel only closes the dialog.
                tip = new AlertDialog.Builder(owner)
                        .setTitle(R.string.attention)
                        .setMessage(activity.getString(R.string.info_bind_out,
                                DownloadActions.getResourceTypeName(activity.getApplicationContext(), item.resourceType)))
                        .setPositiveButton(R.string.buy, new PurchaseDialogListener(this, item))
                        .setNegativeButton(R.string.cancel, null)
                        .setOnKeyListener(new SearchKeyBlockListener())
                        .create();
                break;
            }
            case 4:
                tip = DialogHelper.createProgressDialog(owner, paramInt, activity.getString(R.string.connecting), true, null);
                break;
            default:
                break;
        }
        return tip;
    }

    public ProductItem findProductItem(long pid) {
        ProductItem result = null;
        // A linear scan that returns the first match, or null when the pid is absent.
        for (ProductItem item : productList.products) {
            if (item.pid == pid) {
                result = item;
                break;
            }
        }
        return result;
    }

}
