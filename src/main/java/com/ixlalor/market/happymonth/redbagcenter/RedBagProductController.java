/*
 * Drives the red bag center list clicks. A click, depending on the item's state, does one of
 * these: nothing for an opened bag, opens a ready bag, or pauses, resumes, installs, downloads or
 * launches the app. Launching an app marks its bag ready one second later. Opening a bag shows an
 * overlay animation, sends a lottery request and arms a 2000 ms timer. RedBagMessageHandler pairs
 * the timer with the server reply on delayHandler, then calls onOpenRedBagResponse or
 * onOpenRedBagFailed. Those calls clear the overlay, update caches, show prizes and notify the
 * owner's handler.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.happymonth.RedBagBuoyView;
import com.ixlalor.market.happymonth.RedBagInfoCache;
import com.ixlalor.market.happymonth.animation.RedBagAnimationView;
import com.ixlalor.market.happymonth.dialog.HappyMonthDialogs;
import com.ixlalor.market.happymonth.view.PrizePanelView;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.oppo.appstore.common.api.lottery.model.RedbagAward;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the products of the red bag center: download actions and opening red bags.
 */
public class RedBagProductController extends NoOpResultCallback {
    /**
     * Maps the red bag id sent in each request to its product id, so a response can find its
     * product by the award's red bag id.
     */
    Map<Integer,Long> pendingProductIds = new HashMap<>();
    /**
     * Set while an app launch waits for its one-second ready mark; blocks further launches until
     * OpenRedBagTask runs.
     */
    boolean isProductOpening = false;
    /**
     * Set from the open click until the paired response or failure is handled; blocks a second
     * open request meanwhile.
     */
    boolean isRequestingRedBag = false;
    /**
     * Set by onDetach; stops prize and error dialogs afterwards.
     */
    boolean isDetached = false;
    FrameLayout animationView;
    Activity activity;
    PrizePanelView prizePanel;
    /**
     * Owner's handler; receives what 1000 after a bag becomes ready or an award is stored.
     */
    Handler handler;
    int statisType;
    int statisPosition;
    TabIdProvider statisInfo;

    /**
     * Shared pairing state for all open requests, so only one request may be in flight at a time.
     */
    private Handler.Callback messageCallback = new RedBagMessageHandler(this);
    /**
     * A single reused Runnable; its product id is overwritten on each launch.
     */
    private OpenRedBagTask openRedBagTask = new OpenRedBagTask();
    /**
     * Carries the timer and server reply messages, and the delayed launch task.
     */
    Handler delayHandler;

    public RedBagProductController(Activity activity, PrizePanelView prizePanel, Handler handler,
                                   TabIdProvider statisInfo, int statisType, int statisPosition) {
        this.activity = activity;
        this.prizePanel = prizePanel;
        this.handler = handler;
        this.statisPosition = statisPosition;
        this.statisType = statisType;
        this.statisInfo = statisInfo;
        // Handler(Callback) binds to the constructing thread's Looper, so the controller must be
        // built on such a thread (normally the UI thread).
        this.delayHandler = new Handler(messageCallback);
    }

    /**
     * @param code  error status returned by the lottery
     * @param errMsg
     */
    private void showErrorDialog(int code, String errMsg) {
        // After detach no dialog is shown, but the caller still gets its usual state resets.
        if(isDetached) return;
        HappyMonthDialogs.showPrizeErrorDialog(activity, code, errMsg);
    }

    private void startDownload(Context context, long productId, String fileMd5, int downloadType, int appType,
                               int resourceType, String detailUrl, String extraInfo, String packageName,
                               String sourceUrl, String downloadUrl, String signature, String versionName,
                               int apkSize, int chargeType, int patchSize, String patchUrl, String patchMd5,
                               long updateTime, int statisType, int statisPosition, int position, int channelId,
                               int adId, String trackContent, int categoryId, String refererInfo, int refererType,
                               StatisConfiguration configuration) {
        // Forwards the arguments by position. channelId is taken but not passed on; 0.0 and empty
        // strings fill the slots the centre doesn't use.
        DownloadService.startDownload(context, productId, fileMd5, downloadType, appType, resourceType, detailUrl,
                extraInfo, packageName, sourceUrl, downloadUrl, signature, versionName, apkSize, chargeType,
                patchSize, patchUrl, patchMd5, updateTime, statisType, statisPosition, position, 0.0, refererInfo,
                "", adId, "", trackContent, categoryId, refererType, configuration);
    }

    final void startDownloadProduct(Context context, ProductItem productItem, int position,
                                    StatisConfiguration configuration, int statisType, int statisPosition) {
        // Arguments reach DownloadService.startDownload by position, not by startDownload's names:
        // name, file URL (the centre's downloadUrl), icon, package (kept in versionName by
        // RedBagCenterFragment.toProductItem), size and header MD5 go to its slots for them.
        startDownload(context, productItem.productId, productItem.fileMd5, productItem.downloadType,
                productItem.appType, productItem.resourceType, productItem.downloadUrl, "", productItem.name,
                productItem.sourceUrl, productItem.iconUrl, productItem.signature, productItem.versionName,
                productItem.apkSize, productItem.chargeType, 0, "", "", productItem.fileSize, statisType,
                statisPosition, position, productItem.channelId, (int) productItem.adId, productItem.headerMd5,
                productItem.categoryId, "", -1, configuration);
    }

    private void pauseDownload(ProductItem productItem, int position) {
        // Pause and resume are keyed by product id only; the position argument is not used.
        StatisLogger.reportAdEvent(activity, "click_red_bag_center_product_pause",  productItem.productId + "",
                StatisLogger.newDefaultTransInformation(null, activity.getIntent()));
        DownloadService.pauseDownload(OPPOMarketApplication.appContext, productItem.productId);
    }

    private void resumeDownload(ProductItem productItem, int position) {
        StatisLogger.reportAdEvent(activity, "click_red_bag_center_product_resume",  productItem.productId + "",
                StatisLogger.newDefaultTransInformation(null, activity.getIntent()));
        // Resume goes through startDownloadOrLimit, not a plain start.
        DownloadService.startDownloadOrLimit(OPPOMarketApplication.appContext, productItem.productId);
    }

    private void openProduct(DownloadInfo downloadInfo, TransInformation transInfo) {
        // Ignores taps while an earlier launch's delayed task is pending.
        if (isProductOpening) return;

        isProductOpening = true;

        StatisLogger.reportAdEvent(activity, "click_red_bag_center_product_open",
                "" + downloadInfo.pid,
                StatisLogger.newDefaultTransInformation(null, activity.getIntent()));

        DownloadActions.openProductWithStat(activity.getApplicationContext(), downloadInfo, null);

        // a moment after the app was opened its red bag becomes ready to open
        delayHandler.postDelayed(openRedBagTask.withProductId(downloadInfo.pid), 1000);
    }

    private void downloadProduct(ProductItem productItem, int position, DownloadInfo downloadInfo) {
        // The download listener sends an approved start back through RedBagDownloadCallback to
        // startDownloadProduct; downloadInfo is not used.
        ProductViewHelper.startDownloadWithCheck(activity, productItem, position, null, new RedBagDownloadListener(this));
    }

    private void installDownloadedProduct(DownloadInfo downloadInfo, ProductItem productItem, int position, View buttonView) {
        // Delegates to openOrInstall with no extra statistics and false for its last flag.
        DownloadActions.openOrInstall(activity, downloadInfo, null, false);
    }

    /**
     * @param productItem
     */
    private void openRedBag(ProductItem productItem) {
        // Only one open request at a time: a tap while waiting does nothing.
        if(isRequestingRedBag) return;

        // Cleared only in onOpenRedBagResponse or onOpenRedBagFailed.
        isRequestingRedBag = true;
        StatisLogger.reportAdEvent(activity, "click_red_bag_center_product_open_red_bag",  productItem.productId + "",
                StatisLogger.newDefaultTransInformation(null, activity.getIntent()));
        // start animation
        showAnimation();
        // start lottery
        requestLottery(productItem);
        // the result is shown once both this timer and the server reply have arrived
        delayHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private void showAnimation() {
        // Adds a new overlay to the decor view each time; removeAnimation takes it off again.
        animationView = new RedBagAnimationView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(animationView);
    }

    private void removeAnimation() {
        // Hides and detaches the overlay and drops the reference, so repeated calls do nothing.
        if(animationView != null) {
            animationView.setVisibility(View.GONE);
            if (animationView.getParent() != null) {
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(animationView);
            }
            animationView.clearAnimation();
            animationView = null;
        }
    }
    final void onOpenRedBagResponse(Object result, int requestId) {
        // Runs on delayHandler once both the timer and reply are in; the overlay is removed first
        // whatever the outcome.
        removeAnimation();
        RedbagAwardResponse lotteryResp = (RedbagAwardResponse) result;
        if (lotteryResp != null) {
            // Lowers the buoy's red bag count by one for any non-null reply, success or not.
            RedBagBuoyView.upRedBagNum(activity, -1);
            RedbagAward rewardPackage = null;
            try {
                int status = lotteryResp.getStatus();
                rewardPackage = lotteryResp.getRedbagAward();

                // Status 0 with an award shows prizes; any other status shows the error dialog
                // with getLimitTime as its message text.
                if (status == 0) {
                    if(rewardPackage != null) {
                        showAwardPrizes(lotteryResp);
                    }
                } else {
                    showErrorDialog(status, lotteryResp.getLimitTime());
                }
            } catch (Exception e) {
                // An exception while reading the reply is printed and skipped, and the award step
                // below still runs if the award was read.
                e.printStackTrace();
            }

            if (rewardPackage != null) {
                // A red bag id that is not in the map leaves productId 0; a found id is removed so
                // the map doesn't grow.
                long productId = 0;
                if(pendingProductIds.containsKey(rewardPackage.getRedbagId())) {
                    productId = pendingProductIds.get(rewardPackage.getRedbagId());
                    pendingProductIds.remove(rewardPackage.getRedbagId());
                }
                // Storing the open time makes hasOpenTime true, so later clicks on this product
                // are ignored and the row shows as opened.
                RedBagInfoCache.updateAward(productId,
                        rewardPackage.getAwardId(), rewardPackage.getAwardName(),
                        lotteryResp.getOpenTime());
                handler.sendEmptyMessage(1000);
            }
        }
        // Cleared even for a null reply, so the next open can start.
        isRequestingRedBag = false;
    }
    final void onOpenRedBagFailed() {
        // Failure removes the overlay, shows a toast and allows a new request.
        removeAnimation();
        Toast.makeText(activity, activity.getString(R.string.open_red_bag_fail), Toast.LENGTH_SHORT).show();
        isRequestingRedBag = false;
    }

    public void dismissAnimation() {
        // While a request is in flight the overlay stays, since the response path removes it.
        if(!isRequestingRedBag) {
            removeAnimation();
        }
    }

    public void requestLottery(ProductItem productItem) {
        String userId = null;
        String userName = null;

        // Without login the user id and name are sent as null.
        if (UserCenterHelper.isLoggedIn(OPPOMarketApplication.appContext)) {
            userId = UserCenterHelper.fetchUserId(OPPOMarketApplication.appContext);
            userName = UserCenterHelper.getUserName(OPPOMarketApplication.appContext, null);
        }

        RedbagLotteryRequest lotteryRequest = new RedbagLotteryRequest();
        // The centre's items carry the record id in redbagId and the red bag in redbagActiveId.
        lotteryRequest.setId(productItem.redbagId); //recode id
        // appId is narrowed from long to int.
        lotteryRequest.setAppId((int) productItem.appId);
        lotteryRequest.setRedbagId(productItem.redbagActiveId); //redbagId
        lotteryRequest.setUserToken(userId);
        lotteryRequest.setUserName(userName);
        // The imei field is filled with the app channel value from NetworkUtils.
        lotteryRequest.setImei(NetworkUtils.getAppChannel(activity));
        // Keyed by redbagActiveId so the response's red bag id can be traced back to productId.
        pendingProductIds.put(productItem.redbagActiveId, productItem.productId);
        // The reply arrives in clientDidGetResultObject or clientDidFailWithError on this
        // controller.
        RequestSender.sendRedbagOpen(this, lotteryRequest);
    }

    protected void handleProductClick(ProductItem productItem,
                                      HashMap<Long, AppDownloadItem> updatingList,
                                      HashMap<Long, DownloadInfo> downloadInfoList, int position, View buttonView) {
        // Order matters: opened bags are ignored first, then a ready bag is opened, and only then
        // is the download state used.
        if(productItem.isMarked()) {
            return;
        }
        if(RedBagInfoCache.hasOpenTime(productItem.productId)) {
            return;
        }
        // Cached status 1 is written by OpenRedBagTask after the app was launched from here.
        GiftInfo giftInfo = RedBagCache.getRedBag(activity, productItem.productId);
        // status 1: the red bag can be opened
        if(giftInfo != null && giftInfo.getStatus() == 1) {
            openRedBag(productItem);
            return;
        }
        // Uses versionName as the version argument, alongside packageName.
        DownloadInfo downloadInfo = DownloadActions.getDownloadInfo(productItem.productId, productItem.versionName,
                productItem.packageName, downloadInfoList);

        if (downloadInfo != null) {
            // Status 0 or 1 pauses, 2 or 8 resumes, 3 installs, 5 updates or launches; any other
            // status does nothing.
            switch (downloadInfo.status) {
                case 0:
                case 1:
                    pauseDownload(productItem, position);
                    break;
                case 2:
                case 8:
                    resumeDownload(productItem, position);
                    break;
                case 3:
                    installDownloadedProduct(downloadInfo, productItem, position, buttonView);
                    break;
                case 5:
                    // an available update is downloaded, otherwise the app is opened
                    if (updatingList.containsKey(productItem.productId)) {
                        downloadProduct(productItem, position, downloadInfo);
                        break;
                    }
                    // Only type 0 is launched; any other type does nothing.
                    switch (downloadInfo.type) {
                        case 0:
                            openProduct(downloadInfo, null);
                            break;
                    }
                    break;
            }
        } else {
            // No download record yet: starts the checked download path.
            downloadProduct(productItem, position, downloadInfo);
        }
    }

    public void onDetach() {
        // Removes the overlay at once and blocks later dialogs; replies still arriving still run
        // their handlers.
        removeAnimation();
        isDetached = true;
    }

    public boolean isIdle() {
        // Idle means no red bag request is waiting for its reply.
        return !isRequestingRedBag;
    }

    @Override
    public void clientDidFailWithError(int errorCode, int requestId, String errorMsg, GenericRecord header) {
        // Failure posts what 2, which is paired with the timer.
        delayHandler.sendEmptyMessage(2);
    }

    @Override
    public void clientDidGetResultObject(Object result, int responseId) {
        // Result is posted as what 1 with the reply as obj, so handling happens on delayHandler's
        // thread.
        Message msg = delayHandler.obtainMessage(1, result);
        delayHandler.sendMessage(msg);
    }

    /**
     * Marks the opened product's red bag as ready to open and refreshes the list.
     */
    private class OpenRedBagTask implements Runnable {
        long productId;
        /**
         * Returns the same instance, so the delayed post uses the product id stored last.
         */
        protected Runnable withProductId(long productId) {
            this.productId = productId;
            return this;
        }
        @Override
        public void run() {
            // Stores the ready status, asks the owner to refresh, and then allows another launch.
            RedBagCache.saveRedBag(RedBagProductController.this.activity, new GiftInfo(productId, 1));
            handler.sendEmptyMessage(1000);
            isProductOpening = false;
        }
    }

    /**
     * @param result
     */
    private void showAwardPrizes(RedbagAwardResponse result) {
        // Skipped after detach, so neither the dialog nor the panel is updated.
        if (isDetached) {
            return;
        }
        List<RedbagAward> awardsFromServer = result.getAwardList();
        ArrayList<RedBagAwardInfo> redBagAwardsForDialog = new ArrayList<RedBagAwardInfo>();
        RedbagAward award = result.getRedbagAward();

        // For types 4 and 5 the dialog uses the matching list entry. Example: a list of three
        // whose second id equals the award id shows that entry, and the panel gets all three. If
        // no id matches, no dialog is shown.
        if (award.getType() == 4
                || award.getType() == 5) {
            for (RedbagAward tmp : awardsFromServer) {
                if (tmp.getId().equals(award.getId())) {
                    RedBagAwardInfo redBagAwardInfo = new RedBagAwardInfo(tmp);
                    HappyMonthDialogs.showPrizeDialog(activity, redBagAwardInfo, prizePanel);
                    redBagAwardsForDialog.add(redBagAwardInfo);
                } else {
                    redBagAwardsForDialog.add(new RedBagAwardInfo(tmp));
                }
            }
        } else {
            // Other types show the won award itself and copy the list to the panel unchanged.
            RedBagAwardInfo redBagAwardInfo = new RedBagAwardInfo(award);
            HappyMonthDialogs.showPrizeDialog(activity, redBagAwardInfo, prizePanel);
            for (RedbagAward tmp : awardsFromServer) {
                redBagAwardsForDialog.add(new RedBagAwardInfo(tmp));
            }
        }
        // The panel always receives one entry for each server list entry, in list order.
        prizePanel.setPrizes(redBagAwardsForDialog);
    }
}
