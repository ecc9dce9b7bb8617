/*
 * Coordinates the detail page's section binders. They are all created on the first bindDetail, and
 * each bindDetail then passes the product, list item and download options to every one. Lifecycle
 * and activity-result calls are forwarded only once the binders exist, so before the first bind
 * they do nothing. The presenter also owns an optional gift loader: openGiftLoader creates it once
 * and registers its observers. When gift data arrives, GiftLoadCallback uses currentDetail to
 * update the click binder.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.gift.GiftDataManager;
import com.ixlalor.market.gift.GiftQueryHandler;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

/**
 * 应用详情Presenter
 */
public class DetailPresenter {
    private Activity activity;
    private AsyncImageLoader imageLoader;

    //UI Related
    public CollectionButton collectionButton;
    public DescriptionSection priceBinder;
    public ScreenShotPanel baseView;
    public CommentReportPanel dataTask;
    public DetailDownloadHolder infoDialog;
    public SharePanel downloadAnimation;
    public AppInfoBinder appInfoBinder;

    public DetailClickListener detailClick;
    /**
     * Set on every bindDetail and read by GiftLoadCallback, which ignores results while it is
     * null.
     */
    ProductDetail currentDetail = null;

    //handle gift
    private GiftDataManager giftManager = null;
    /**
     * Created along with the presenter, so it is ready to hand to the gift manager in
     * openGiftLoader.
     */
    GiftQueryHandler.ResultCallback giftCallback = new GiftLoadCallback(this);


    public DetailPresenter(Activity act, AsyncImageLoader pc) {
        activity = act;
        imageLoader = pc;
    }


    /**
     * detailClick serves as the created flag. SharePanel receives the screenshot panel, so it has
     * to be built after baseView or it would get null.
     */
    private void initBinders() {
        if (detailClick == null) {

            detailClick = new DetailClickListener(activity);
            collectionButton = new CollectionButton(activity);
            priceBinder = new DescriptionSection(activity);
            baseView = new ScreenShotPanel(activity, imageLoader);
            dataTask = new CommentReportPanel(activity);
            infoDialog = new DetailDownloadHolder(activity);
            downloadAnimation = new SharePanel(activity, baseView);
            appInfoBinder = new AppInfoBinder(activity);
        }
    }


    public void onResume() {
        if (infoDialog != null)
            infoDialog.pause();

        if (baseView != null) {
            baseView.clearScreenViews();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (baseView != null) {
            baseView.onActivityResult(requestCode, resultCode, intent);
        }
        if (dataTask != null) {
            dataTask.onActivityResult(requestCode, resultCode, intent);
        }

    }

    public void onStatusChange(long productId, int state, String patchInfo) {

        if (infoDialog != null) {
            infoDialog.onStatusChange(productId, state, patchInfo);
        }
    }

    /**
     * Only the first call creates and starts the manager; later calls, even with other pids, are
     * ignored.
     */
    public void openGiftLoader(Context context, String activity, long... pids) {
        if (giftManager == null) {
            giftManager = new GiftDataManager(context, activity, pids, giftCallback);
            startGiftLoader();
        }
    }

    /**
     * product, item and cookie must be non-null: CollectionButton.bind reads the product, and item
     * and cookie are dereferenced here.
     */
    public void bindDetail(ProductDetail product, ProductItem item, ProductDownloadPresenter.DownloadOptions cookie) {
        initBinders();
        currentDetail = product;
        detailClick.bindDetail(product);
        collectionButton.bind(product);
        priceBinder.bindDetail(product);
        baseView.setDetail(product, cookie.extraInfo);
        dataTask.setDetail(product, item.productId);
        infoDialog.showDetail(product, item.sourceIndex);
        downloadAnimation.setDetail(product);
        appInfoBinder.bind(product, item, imageLoader);
    }

    public void onPause() {
        if (baseView != null)
            baseView.recycleImages();
        if (infoDialog != null) {
            infoDialog.recycleGridImages();
        }
    }

    public void onStop() {
        if (baseView != null) {
            baseView.reloadImages();
        }
        if (infoDialog != null) {
            infoDialog.restoreLayerType();
        }
    }

    //gift
    public void startGiftLoader() {
        if (giftManager != null) {
            giftManager.registerObservers();
        }
    }

    /**
     * Unregisters what startGiftLoader registered; both methods do nothing before openGiftLoader.
     */
    public void stopGiftLoader() {
        if (giftManager != null) {
            giftManager.unregisterObservers();
        }
    }


}
