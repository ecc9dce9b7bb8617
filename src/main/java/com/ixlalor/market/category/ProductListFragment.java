/*
 * Carries out download, pause, open and purchase actions for product rows and keeps each row's
 * download state on screen. performProductAction picks the action from an existing download record
 * or, without one, from the item's payCategory. Downloads pass through HappyMonthCallback,
 * DownloadCallback and ProductAnimationListener before startDownloadService hands them to
 * DownloadService with a statistics configuration. Paid items go through PurchaseCallback to
 * PurchaseActivity, whose result re-enters handleProductAction. Download status changes become
 * messages on statusHandler, which redraws one row or the whole list.
 */
package com.ixlalor.market.category;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.widget.ViewListHolder;

import java.util.HashMap;

/**
 * Product list fragment 集成基类
 * 
 * 实现了下载、购买等产品操作处理
 * 
 */
public abstract class ProductListFragment extends LoadingFragment implements ProductActionListener, StatusChangeListener {

    /**
     * Created with the fragment through the no-argument Handler constructor, so it posts to the
     * looper of the creating thread. onStatusChange feeds it, and StatusHandler calls back into
     * this fragment.
     */
    Handler statusHandler = new StatusHandler(this);

    /**
     * Last common step for both red-bag outcomes. handleFitAction on the item gets a
     * DownloadCallback whose process continues in handleItemClick with the same item, position and
     * view.
     */
    void checkPermissionAndDownload(ProductItem item, int position, View view) {
        item.handleFitAction(activity, new DownloadCallback(this, item, position, view));
    }

    private void showNoSdcardToast() {
        Toast.makeText(OPPOMarketApplication.appContext, R.string.notify_nosdcard_for_opera, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null view starts the download at once; HappyMonthCallback passes null when a red bag was
     * found. With a view, the fly animation plays first and ProductAnimationListener starts the
     * download when it ends.
     */
    final void handleItemClick(ProductItem item, int position, View v) {
        if (v == null) {
            startDownloadService(item.productId, item.cpdJson, item.cpdId, item.cpdPositionId, item.from, item.fileUrl, "", item.name, item.shortDesc, item.iconUrl, item.iconMd5, item.packageName, item.versionCode, item.searchType, 0, "", "", item.fileSize, getItemLayout(position), getEnterCategory(), position, item.productType, item.topCategoryId, item.headerMd5,
                    item.categoryId, item.redbagId, item.extInfo.giftId);
        } else {
            try {
                ProductViewHelper.playFlyAnimation(getActivity(), v, null, new ProductAnimationListener(this, item, position));
            } catch (Exception e) {
                // If the animation throws, the download is started here so the click still takes
                // effect.
                startDownloadService(item.productId, item.cpdJson, item.cpdId, item.cpdPositionId, item.from, item.fileUrl, "", item.name, item.shortDesc, item.iconUrl, item.iconMd5, item.packageName, item.versionCode, item.searchType, 0, "", "", item.fileSize, getItemLayout(position), getEnterCategory(), position, item.productType, item.topCategoryId, item.headerMd5,
                        item.categoryId, item.redbagId, item.extInfo.giftId);
            }
        }
    }

    final void purchaseProduct(ProductItem item, int position) {
        // Without a login only the login flow is opened; this method does not retry the purchase
        // afterwards.
        if (!UserCenterHelper.isLoggedIn(getActivity())) {
            UserCenterHelper.login(getActivity());
        } else {
            Intent intent = new Intent(getActivity(), PurchaseActivity.class);
            // SINGLE_TOP avoids stacking a second PurchaseActivity when one is already on top.
            // Request code 10 is the one onActivityResult matches.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ProductDetail detail = new ProductDetail();
            detail.appId = item.productId;
            detail.iconUrl = item.packageName;
            intent.putExtra("extra.key.product.detail", (Parcelable) detail);
            intent.putExtra("extra.key.resource.type", item.searchType);
            intent.putExtra("extra.key.enter.position", position);
            intent.putExtra("extra.key.intent.from", getItemLayout(position));
            startActivityForResult(intent, 10);
        }
    }

    protected abstract ProductCatalog getProductData();

    protected abstract BaseItemAdapter getAdapter();

    /**
     * Hands the download record to DownloadActions.openFile. Confirming its dialog continues in
     * handleProductAction through InfoDialogCallback.
     */
    protected void downloadWithDialog(Activity activity, DownloadInfo info, ProductItem item, int position, View v) {
        DownloadActions.openFile(activity, info, new InfoDialogCallback(this, item, position, v));
    }

    /**
     * Leads to the purchase flow: handleFitAction gets a PurchaseCallback whose process calls
     * purchaseProduct.
     */
    protected void downloadProduct(ProductItem item, int position) {
        item.handleFitAction(activity, new PurchaseCallback(this, item, position));
    }

    /**
     * Passes this fragment to ProductViewHelper.startDownloadWithCheck as the
     * ProductActionListener. InfoDialogCallback, onActivityResult and several branches of
     * performProductAction all arrive here.
     */
    protected void handleProductAction(ProductItem item, int position, View v) {
        ProductViewHelper.startDownloadWithCheck(getActivity(), item, position, v, this);
    }

    /**
     * 根据下载状态处理产品的点击操作
     */
    protected void performProductAction(ProductItem item, HashMap<Long, AppDownloadItem> appItems, HashMap<Long, DownloadInfo> downloadInfos, int position, View v) {
        // An existing download record decides the action from its status. Without one, payCategory
        // decides whether to download at once or to purchase first.
        DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, downloadInfos);
        if (info != null) {
            // Statuses 0 and 1 pause through cancelDownload, and 2 and 8 resume through
            // startDownload. Status 3 goes to the file dialog, and 5 acts on the local file
            // according to fileType. Any other status does nothing.
            switch (info.status) {
                case 0:
                case 1:
                    cancelDownload(item, position);
                    break;
                case 2:
                case 8:
                    startDownload(item, position);
                    break;
                case 3:
                    downloadWithDialog(getActivity(), info, item, position, v);
                    break;
                case 5:
                    // An id present in appItems sends the item to handleProductAction before
                    // fileType is consulted.
                    if (appItems.containsKey(item.productId)) {
                        handleProductAction(item, position, v);
                        break;
                    }
                    switch (info.fileType) {
                        case 0: {
                            if (info.status == 3) {
                                if (NetworkUtils.isSdCardMounted()) {
                                    ((NotificationManager) getActivity().getSystemService("notification")).cancel((int) info.pid);
                                    downloadWithDialog(getActivity(), info, item, position, v);
                                } else {
                                    showNoSdcardToast();
                                }
                                break;
                            }
                            // The statistics record carries the list position and this fragment's
                            // categoryId as strings; for example, row 4 in category 12 gives "4"
                            // and "12".
                            TransInformation trans = StatisLogger.newDefaultTransInformationFromBundle(this, arguments).setPosition("" + position).setCategoryId("" + this.categoryId);
                            DownloadActions.openProductWithStat(getActivity(), info, trans);
                            break;
                        }
                        // File types 1 to 3 first check that storage is mounted and show the
                        // no-SD-card toast otherwise. Types above 3 do nothing.
                        case 1:
                            if (NetworkUtils.isSdCardMounted()) {
                                DownloadActions.handleTaskAction(OPPOMarketApplication.appContext, info.pid, info.packageName);
                            } else {
                                showNoSdcardToast();
                            }
                            break;
                        case 2: {
                            if (NetworkUtils.isSdCardMounted()) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(Uri.fromFile(DownloadActions.getFile(info.path, info.fileName)), "audio/*");
                                startActivity(intent);
                            } else {
                                showNoSdcardToast();
                            }
                            break;
                        }
                        case 3: {
                            if (NetworkUtils.isSdCardMounted()) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(Uri.fromFile(DownloadActions.getFile(info.path, info.fileName)), "image/*");
                                startActivity(intent);
                            } else {
                                showNoSdcardToast();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Categories 1 and 3 go straight to handleProductAction. Categories 2, 4 and 5 do so
            // only when the application class's containsId knows the product; otherwise they take
            // the purchase path through downloadProduct. Other values do nothing.
            switch (item.payCategory) {
                case 1:
                case 3:
                    handleProductAction(item, position, v);
                    break;
                case 2:
                case 4:
                case 5:
                    if (OPPOMarketApplication.containsId(item.productId)) {
                        handleProductAction(item, position, v);
                        break;
                    }
                    downloadProduct(item, position);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void noDownloadProduct(ProductItem item, int position, View v) {
    }

    protected void openDetail(int position, int from) {
        ProductItem item = null;
        // A missing catalog or an out-of-range position throws here. Both are swallowed and
        // treated as no item, so the method returns.
        try {
            item = getProductData().productList.get(position);
        } catch (Exception e) {
            // ignore
        }
        if (item == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);

        // Search types 1 to 3 return without opening anything; 0 and all other values open
        // ProductDetailActivity.
        switch (item.searchType) {
            case 0:
                intent = new Intent(getActivity(), ProductDetailActivity.class);
                break;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            default:
                intent = new Intent(getActivity(), ProductDetailActivity.class);
                break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra.key.intent.from", from);
        intent.putExtra("extra.key.enter.position", position);
        intent.putExtra("extra.key.product.item", (Parcelable) item);
        intent.putExtra("extra.key.enter.category", getEnterCategory());
        // The detail screen receives the same statistics context used for downloads, with position
        // and categoryId as strings.
        TransInformation trans = StatisLogger.newDefaultTransInformationFromBundle(this, arguments);
        trans = trans.setPosition("" + position).setCategoryId(""+this.categoryId);
        intent.putExtra("extra.key.statis.intent", trans);

        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10, from purchaseProduct, with result code 100 or 103 is acted on. The
        // first catalog item matching the purchase result is passed to handleProductAction with a
        // null view.
        switch (requestCode) {
            case 10: // purchase
                if (resultCode != 100 && resultCode != 103) {
                    break;
                }
                PurchaseResult result = data.getParcelableExtra("PURCHASE_RESULT");
                ProductCatalog catalog = getProductData();
                ProductItem item = null;
                for (ProductItem pItem : catalog.productList) {
                    if (pItem.productId == result.pointsCost) {
                        item = pItem;
                        break;
                    }
                }
                // When no catalog item matches, nothing is started.
                if (item != null)
                    handleProductAction(item, indexOfProduct(result.pointsCost, catalog), null);
                break;
        }
    }

    /**
     * Builds the statistics context for one download and passes it, with the caller's fields, to
     * DownloadService.startDownload. handleItemClick and ProductAnimationListener call this with
     * the same argument list.
     */
    protected void startDownloadService(long id, String name, int type, int subType, int fileSource, String md5, String packageDir, String packageName, String category, String url, String icon, String versionName, int versionCode, int resourceType, int resourcePriority, String appName, String appNameEn, long timeStamp, int frgId, int enterCategory, int enterPosition, int productType,
            int orderType, String discount, int itemFlags, int redbagId, int giftId) {
        TransInformation trans = StatisLogger.newDefaultTransInformationFromBundle(this, arguments);
        // Values are stored as strings. For example, redbagId 7 and giftId 0 become "7" and "0",
        // and enterPosition fills the position field.
        trans = trans.setPosition("" + enterPosition).setCategoryId(""+this.categoryId).putExtra("redbag_id", ""+redbagId).putExtra("gift_id", ""+giftId);
        // The configuration names the event "download" and uses the product id as its object,
        // under the category of StatisticsHolder.channel.
        StatisConfiguration staConf = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisticsHolder.channel.category).setName("download").setOptObj(""+id).setTransInfo(trans).build();
        DownloadService.startDownload(OPPOMarketApplication.appContext, id, name, type, subType, fileSource, md5, packageDir, packageName, category, url, icon, versionName, versionCode, resourceType, resourcePriority, appName, appNameEn, timeStamp, frgId, enterCategory, enterPosition, 0.0, "", "", orderType, "", discount, itemFlags, staConf);
    }

    /**
     * Maps a catalog index to a list child: one header row is added, then the first visible
     * position is subtracted. For example, index 4 becomes position 5, and with position 3 first
     * on screen it becomes child 2.
     */
    public void updateDownloadProgress(ProductItem item, int what) {
        int pos = indexOfProduct(item.productId, getProductData());
        int headerViewSize = 1;
        pos = pos + headerViewSize;
        // Any exception while locating or updating the row is swallowed, so the update is skipped.
        try {
            pos = pos - listView.getFirstVisiblePosition();
            // Only a row on screen is touched. For example, with positions 3 to 7 visible, the
            // child index must lie in 0 to 4.
            if (pos >= 0 && pos <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) {
                View v = listView.getChildAt(pos);
                if (v != null && item != null) {
                    // Only rows tagged with a ViewListHolder are updated. The holder receives the
                    // service's current source and task maps along with the status code.
                    if (v.getTag() instanceof ViewListHolder) {
                        ViewListHolder holder = (ViewListHolder) v.getTag();
                        if (holder != null) {
                            holder.updateDownload(getActivity(), item, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), what);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    protected abstract int getViewType(int position);

    protected abstract int getItemLayout(int position);

    /**
     * Falls back to -1 when the arguments hold no enter category. The value goes to detail screens
     * and download requests.
     */
    protected int getEnterCategory() {
        return arguments.getInt("extra.key.enter.category", -1);
    }

    /**
     * Returns the first list index whose productId matches, or 999 when nothing matches or the
     * catalog is null.
     */
    protected int indexOfProduct(long productId, ProductCatalog items) {
        if (items != null) {
            for (int size = items.productList.size(), i = 0; i < size; i++) {
                if (items.productList.get(i).productId == productId) {
                    return i;
                }
            }
        }
        return 999;
    }

    /**
     * Linear search that returns the first matching item, or null when there is none or the
     * catalog is null.
     */
    protected ProductItem findProduct(long productId, ProductCatalog items) {
        ProductItem item = null;
        if (items != null) {
            for (int size = items.productList.size(), i = 0; i < size; i++) {
                item = items.productList.get(i);
                if (item.productId == productId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns false only when the product is found and its row lies outside the visible range.
     * Negative ids and unknown ids count as visible.
     */
    protected boolean isItemVisible(long productId, ProductCatalog items) {
        int pos = -1;
        if (productId >= 0) {
            for (int size = items.productList.size(), i = 0; i < size; i++) {
                if (items.productList.get(i).productId == productId) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                // Header rows are added to turn the catalog index into a list position. For
                // example, index 2 with one header is position 3, which is visible while positions
                // 0 to 5 are on screen.
                pos = pos + getListView().getHeaderViewsCount();
                if (pos < getListView().getFirstVisiblePosition() || pos > getListView().getLastVisiblePosition()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Pauses the product's download through DownloadService.pauseDownload; the position is not
     * used.
     */
    protected void cancelDownload(ProductItem item, int position) {
        DownloadService.pauseDownload(OPPOMarketApplication.appContext, item.productId);
    }

    protected void openItem(int position) {
        openDetail(position, getViewType(position));
    }

    /**
     * Resumes through startDownloadOrLimit; the position is not used.
     */
    protected void startDownload(ProductItem item, int position) {
        DownloadService.startDownloadOrLimit(OPPOMarketApplication.appContext, item.productId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on each resume, so download states that changed meanwhile appear.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStatusChange(long id, int status, String filePath) {
        // Nothing is done while flinging. Statuses 14 and 15 go to the adapter's onItemUpdated,
        // and 16 and 5 post a row update for a known product. Any other status for a visible row
        // posts message 0, which refreshes the whole list and shows content.
        if (!flinging) {
            if ((status == 15 || status == 14) && getAdapter() != null) {
                getAdapter().onItemUpdated(id, status);
            } else if (status == 16 || status == 5) {
                ProductItem item = findProduct(id, getProductData());
                if (item != null) {
                    // Pending 1005 messages for any product are removed first, so a burst of
                    // status-16 updates leaves only the newest queued. Status 5 is posted as 1006,
                    // which is not removed here.
                    statusHandler.removeMessages(1005);
                    Message msg = null;
                    if (status == 5) {
                        msg = statusHandler.obtainMessage(1006);
                    } else {
                        msg = statusHandler.obtainMessage(1005);
                    }
                    msg.obj = item;
                    msg.arg1 = status;
                    statusHandler.sendMessage(msg);
                }
            } else if (isItemVisible(id, getProductData())) {
                statusHandler.sendEmptyMessage(0);
            }
        }

    }

    @Override
    public void startdownloadProduct(ProductItem item, int position, View v) {
        // Items with a positive rank go through RedBagCollector first, and its HappyMonthCallback
        // rejoins checkPermissionAndDownload. Other items go there directly.
        if (item.hasPositiveRank()) {
            RedBagCollector.collectRedBag(activity, item, v, new HappyMonthCallback(this, item, position, v));
        } else {
            checkPermissionAndDownload(item, position, v);
        }
    }

}
