/*
 * Decides what a tap on a product's action button does, based on the task DownloadService already
 * holds for that product. operationProduct looks the task up and, by its status, calls
 * pauseDownload or startDownloadOrLimit, shows a dialog through openFile, or acts on the finished
 * file by type. With no task, it chooses by payCategory between a direct start and a
 * login-and-purchase path. Starts go through a ProductActionListener, by default
 * DefaultDownloadListener, whose callback chain ends in startDownload. fromCode and sourceIndex
 * are shared state read by that chain and by openPurchase.
 */
package com.ixlalor.market.bestdesign;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;

import java.util.HashMap;

public class ProductActionHelper {

    /**
     * Used whenever a caller passes a null listener. It holds this helper so that its callback can
     * reach startDownload.
     */
    private ProductActionListener defaultListener = new DefaultDownloadListener(
            this);

    /**
     * Sent as intentFrom on every default start and as the from extra to PurchaseActivity.
     */
    public int fromCode;

    public int sourceIndex;

    Activity activity;

    public ProductActionHelper(Activity activity, int defaultFrom,
            int sourceIndex) {

        this.activity = activity;
        this.fromCode = defaultFrom;
        this.sourceIndex = sourceIndex;
    }

    final void startDownload(long productId, String appName, int appType,
            int resType, int catalogId, String savePath, String fileName,
            String packageName, String appId, String downloadUrl,
            String bannerUrl, String versionName, int appVersionCode,
            int resourceType, int flag, String orderId, String planPathId,
            int intentFrom, int operateId, int position, long timestamp,
            String env, int productType, int recType, String productName,
            String extraInfo, int categoryId, int sourceIndex,
            int channelId) {
        // Tags the download with the host intent's trans info plus the position and category id.
        // The statistics event is named download and has the product id as its object.
        TransInformation info = StatisLogger.newDefaultTransInformation((TabIdProvider) null,
                activity.getIntent()).setPosition(position + "")
                .setCategoryId(categoryId + "");
        StatisConfiguration build = new StatisConfiguration.StatisConfigurationBuilder()
                .setCategory(StatisticsHolder.StatisChannel.category)
                .setName("download")
                .setOptObj(productId + "")
                .setTransInfo(info).build();
        // Uses the application context. timestamp is placed ahead of intentFrom, operateId and
        // position in this call, and 0.0 and an empty string are inserted as fixed values.
        DownloadService.startDownload(activity.getApplicationContext(),
                productId, appName, appType, resType, catalogId,
                savePath, fileName, packageName, appId, downloadUrl,
                bannerUrl, versionName, appVersionCode, resourceType, flag,
                orderId, planPathId, timestamp, intentFrom, operateId, position,
                0.0, env, "", recType, productName, extraInfo,
                categoryId, sourceIndex, build);

    }

    /**
     * Reached for task status 0 or 1, and it asks DownloadService.pauseDownload for the item's
     * product id.
     */
    private void cancelDownload(ProductItem item, int sAct) {
        DownloadService.pauseDownload(activity.getApplicationContext(), item.productId);
    }

    /**
     * Reached for task status 2 or 8, and it calls DownloadService.startDownloadOrLimit with the
     * product id.
     */
    private void pauseDownload(ProductItem item, int sAct) {
        DownloadService.startDownloadOrLimit(this.activity.getApplicationContext(),
                item.productId);
    }

    /**
     * Reached for payCategory 2, 4 or 5 when the application doesn't hold the id. If
     * handleFitAction calls the PurchaseTask's process, openPurchase follows.
     */
    private void checkLoginAndDownload(ProductItem item, int sAct) {
        item.handleFitAction(activity, new PurchaseTask(this, item, sAct));
    }

    public void showNoSdcardToast() {
        Toast.makeText(activity.getApplicationContext(),
                R.string.notify_nosdcard_for_opera, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * If the openFile dialog's OK fires, the same item, position, view and listener go back
     * through operateProduct.
     */
    protected void runDownloadTask(Context context, DownloadInfo info,
            ProductItem item, int sAct, View view, ProductActionListener listener) {

        DownloadActions.openFile(this.activity, info,
                new ProductInfoDialogListener(this, item, sAct, view, listener));
    }

    public void openPurchase(ProductItem item, int sAct) {
        // Without a login it only starts the login flow, and no purchase screen opens on this tap.
        if (!UserCenterHelper.isLoggedIn(activity)) {
            UserCenterHelper.login(activity);
        } else {
            // Single-top with request code 10. The host's onActivityResult sees the result, and
            // FinenessDesignActivity restarts the matching product from it.
            Intent intent = new Intent(activity, PurchaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ProductDetail detail = new ProductDetail();
            detail.appId = item.productId;
            detail.iconUrl = item.packageName;
            intent.putExtra("extra.key.product.detail", (Parcelable) detail);
            intent.putExtra("extra.key.resource.type", item.resourceType);
            intent.putExtra("extra.key.enter.position", sAct);
            intent.putExtra("extra.key.intent.from", fromCode);
            activity.startActivityForResult(intent, 10);
        }
    }

    /**
     * Every start path ends here. A null listener becomes defaultListener before
     * startDownloadWithCheck gets the activity, item, position and view.
     */
    public void operateProduct(ProductItem item, int sAct, View view, ProductActionListener listener) {
        ProductActionListener l = listener == null ? defaultListener : listener;
        ProductViewHelper.startDownloadWithCheck(activity, item, sAct, view, l);
    }

    public void operationProduct(ProductItem item,
            HashMap<Long, AppDownloadItem> appsMap,
            HashMap<Long, DownloadInfo> tasksMap, int sAct, View v, ProductActionListener listener) {
        // A null result means DownloadService has no task for this item, and control falls to the
        // payCategory switch at the end.
        DownloadInfo tmpInfo = DownloadActions.getDownloadInfoByItem(item,
                tasksMap);
        ProductActionListener l = listener == null ? defaultListener : listener;
        if (tmpInfo != null) {
            switch (tmpInfo.status) {
                // Status 0 or 1 goes to cancelDownload.
                case 0:
                case 1:
                    cancelDownload(item, sAct);
                    break;
                // Status 2 or 8 goes to pauseDownload.
                case 2:
                case 8:
                    pauseDownload(item, sAct);
                    break;
                // Status 3 goes to the openFile dialog path.
                case 3:
                    runDownloadTask(activity, tmpInfo, item, sAct, v, l);
                    break;
                // For status 5, appsMap must not be null. A product found there is started again
                // through operateProduct, and otherwise the task's type decides the action.
                case 5:
                    if (appsMap.containsKey(item.productId)) {
                        operateProduct(item, sAct, v, l);
                    } else {
                        switch (tmpInfo.type) {
                            case 0:
                                if (tmpInfo.status == 3) {
                                    if (NetworkUtils.isSdCardMounted()) {
                                        NotificationManager notificationManager = (NotificationManager) activity
                                                .getSystemService(Context.NOTIFICATION_SERVICE);
                                        notificationManager
                                                .cancel((int) tmpInfo.pid);
                                        runDownloadTask(activity, tmpInfo, item,
                                                sAct, v, l);
                                    } else {
                                        showNoSdcardToast();
                                    }
                                } else {
                                    // Trans info carries sAct as the position and the item's
                                    // category before openProductWithStat opens the task.
                                    TransInformation info = StatisLogger.newDefaultTransInformation(
                                            (TabIdProvider) null, activity.getIntent()).setPosition(sAct + "")
                                            .setCategoryId(item.categoryId + "");
                                    DownloadActions.openProductWithStat(activity,
                                            tmpInfo, info);
                                }

                                break;
                            case 1:
                                // Type 1 acts only with the SD card mounted, passing the task pid
                                // and package name to handleTaskAction. Otherwise a toast is
                                // shown.
                                if (NetworkUtils.isSdCardMounted()) {
                                    DownloadActions.handleTaskAction(
                                            activity.getApplicationContext(),
                                            tmpInfo.pid, tmpInfo.packageName);
                                } else {
                                    showNoSdcardToast();
                                }
                                break;
                            case 2:
                                if (NetworkUtils.isSdCardMounted()) {
                                    if (NetworkUtils.isOppoSystem()) {
                                        DownloadActions.scanMediaFile(
                                                activity.getApplicationContext(),
                                                tmpInfo);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        Uri uri = Uri.fromFile(DownloadActions
                                                .getFile(tmpInfo.path,
                                                        tmpInfo.fileName));
                                        i.setDataAndType(uri, "audio/*");
                                        activity.startActivity(i);
                                    }
                                } else {
                                    showNoSdcardToast();
                                }
                                break;
                            case 3:
                                if (NetworkUtils.isSdCardMounted()) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    Uri uri = Uri.fromFile(DownloadActions
                                            .getFile(tmpInfo.path,
                                                    tmpInfo.fileName));
                                    i.setDataAndType(uri, "image/*");
                                    activity.startActivity(i);
                                } else {
                                    showNoSdcardToast();
                                }
                                break;
                            // Other task types, and task statuses not listed above, do nothing.
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without a task, payCategory 1 or 3 starts directly. Values 2, 4 and 5 start directly
            // only when the application already holds the id, and otherwise go through the
            // check-and-purchase path. Other values do nothing.
            switch (item.payCategory) {
                case 1:
                case 3:
                    operateProduct(item, sAct, v, l);
                    break;
                case 2:
                case 4:
                case 5:
                    if (OPPOMarketApplication.containsId(item.productId))
                        operateProduct(item, sAct, v, l);
                    else
                        checkLoginAndDownload(item, sAct);
                    break;
                default:
                    break;
            }
        }
    }
}
