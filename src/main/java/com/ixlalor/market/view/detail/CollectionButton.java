/*
 * Drives the detail page's collect button through a small state machine. bind reads the product's
 * collected flag. A click then either sends a change request, for logged-in users, or saves or
 * deletes a local collection entry, for logged-out users with network. When the server answers,
 * CollectionRequestCallback moves a pending state to its final state. The button is disabled while
 * a request is pending (states 2 and 3), so a second request cannot be sent. buildCollectionItem
 * converts the detail into the item stored in the local collection cache.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;

/**
 * 详情页-收藏按钮
 */
public class CollectionButton implements View.OnClickListener {
    /**
     * Package-visible, like product, index and state, so CollectionRequestCallback can read them.
     */
    Activity activity;

    //UIs
    private View layout;
    protected TextView label;

    ProductDetail product;
    int index;

    // 0 已收藏, 1 未收藏, 2 收藏中, 3 取消收藏中, 4 本地已收藏
    int state;

    //Callbacks
    private ResultCallback purchaseCallback = new CollectionRequestCallback(this);

    public CollectionButton(Activity act) {
        activity = act;
    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

    private void findViews() {
        // layout doubles as the looked-up flag; the button is left INVISIBLE once found.
        if (layout == null) {
            layout = findView(R.id.collection_layout);
            layout.setOnClickListener(this);
            layout.setEnabled(true);

            label = (TextView) findView(R.id.collection);
            if (AppConfig.debug) {
                layout.setVisibility(View.INVISIBLE);
            }
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flips the collected flag after a server-confirmed change: 0 becomes 1, and any nonzero value
     * becomes 0.
     */
    final void toggleCollectedFlag() {
        if (product.ageRating == 0) {
            product.ageRating = 1;
        } else {
            product.ageRating = 0;
        }
    }

    /**
     * The state follows the product's collected flag (ageRating): 1 shows it collected (0),
     * anything else not collected (1).
     */
    public void bind(ProductDetail product) {
        findViews();
        this.product = product;
        // Must run after findViews, since updateButtonState writes to layout and label.
        state = product.ageRating == 1 ? 0 : 1;
        updateButtonState();
    }

    static CollectionProductItem buildCollectionItem(Context context, ProductDetail product, int index, int extraFlags) {
        CollectionProductItem item = new CollectionProductItem();
        // The detail keeps the id in appId, the size in productId, the icon in title, the name
        // in iconUrl, the package in iconMd5, the version in screenshotUrl, the price in rating,
        // the points in thumbnailCount, adaptInfo in copyrightText and exceptList in pic2Url.
        item.fileSize = product.productId;
        item.sizeText = product.sizeText;
        item.iconUrl = product.title;
        item.name = product.iconUrl;
        item.packageName = product.iconMd5;
        item.sortKey = product.sortKey;
        item.productId = product.appId;
        item.point = product.thumbnailCount;
        item.price = product.rating;
        item.installCount = product.installCount;
        item.reviewCount = product.reviewCount;
        item.tagLine = product.tagLine;
        item.adaptInfo = product.copyrightText;
        item.exceptionList = product.pic2Url;
        item.pic8Url = product.pic8Url;
        item.sellerName = product.sellerName;
        item.sellerUrl = product.sellerUrl;
        item.tagsText = product.tagsText;
        // sortOrder is 0 when the adapt info contains this device's screen size string; otherwise,
        // including when it is null or empty, it is 1.
        if (!TextUtils.isEmpty(product.copyrightText) && product.copyrightText.contains(AppPreferences.getScreenSize(context))) {
            item.sortOrder = 0;
        } else {
            item.sortOrder = 1;
        }
        item.sellerType = product.sellerType;
        item.versionName = product.screenshotUrl;
        item.position = index;
        return item;
    }

    private void updateButtonState() {
        // Pending states 2 and 3 disable the layout, so clicks are ignored until the request
        // finishes. Only state 1 shows the normal background; any other value leaves the button
        // unchanged.
        switch (state) {
            case 0:
                layout.setEnabled(true);
                label.setBackgroundResource(R.drawable.bottom_btn_collect_press);
                break;
            case 1:
                layout.setEnabled(true);
                label.setBackgroundResource(R.drawable.bottom_btn_collect_normal);
                break;
            case 2:
                layout.setEnabled(false);
                label.setBackgroundResource(R.drawable.bottom_btn_collect_press);
                break;
            case 3:
                layout.setEnabled(false);
                label.setBackgroundResource(R.drawable.bottom_btn_collect_press);
                break;
            case 4:
                layout.setEnabled(true);
                label.setBackgroundResource(R.drawable.bottom_btn_collect_press);
                break;
        }
    }

    /**
     * Logged-in path. Collected (0) sends flag 1 and moves to 3; not collected (1) sends flag 0
     * and moves to 2; a local entry (4) is deleted directly. Pending states do nothing.
     */
    private void onPurchaseClicked() {
        switch (state) {
            case 0:
                StatsReporter.recordStatsAsync(activity.getBaseContext(), 13123);
                RequestSender.sendChangeCollectionStatus(purchaseCallback, UserCenterHelper.fetchUserId(activity.getApplicationContext()), product.appId, 1);
                // Here updateState(true) only enters the pending state; the same call from the
                // callback later completes the transition.
                updateState(true);
                break;
            case 1:
                StatsReporter.recordStatsAsync(activity.getBaseContext(), 13122);
                RequestSender.sendChangeCollectionStatus(purchaseCallback, UserCenterHelper.fetchUserId(activity.getApplicationContext()), product.appId, 0);
                updateState(true);
                break;
            case 4:
                // A positive return counts as success. A return of 0 leaves the state at 4 and
                // shows the failure toast.
                if (MarketCacheStore.deleteCollectionItem(activity.getBaseContext(), product.appId) > 0) {
                    state = 1;
                    updateButtonState();
                    Toast.makeText(activity.getApplicationContext(), R.string.toast_info_cancel_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.toast_info_cancel_fail, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Shared transition table. On success, 0 goes to 3 and 1 goes to 2 when a request starts, and
     * 2 goes to 0 and 3 goes to 1 when it completes. On failure, 2 rolls back to 1 and 3 rolls
     * back to 0. Any other combination keeps the state, but the background is refreshed every
     * time.
     */
    protected void updateState(boolean success) {
        if (success) {
            switch (state) {
                case 0:
                    state = 3;
                    break;
                case 1:
                    state = 2;
                    break;
                case 2:
                    state = 0;
                    break;
                case 3:
                    state = 1;
                    break;
            }
        } else {
            switch (state) {
                case 2:
                    state = 1;
                    break;
                case 3:
                    state = 0;
                    break;
            }
        }
        updateButtonState();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_layout:
                if (UserCenterHelper.isLoggedIn(activity)) {
                    onPurchaseClicked();
                } else {
                    // Not logged in: only a local collection is possible, and only with network;
                    // states 0, 2 and 3 are ignored here.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        if (state == 4) {
                            if (MarketCacheStore.deleteCollectionItem(activity, product.appId) > 0) {
                                state = 1;
                                updateButtonState();
                                Toast.makeText(activity.getApplicationContext(), R.string.toast_info_cancel_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity.getApplicationContext(), R.string.toast_info_cancel_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else if (state == 1) {
                            // A local collection goes straight to state 4 without any server
                            // request.
                            CollectionProductItem item = buildCollectionItem(activity, product, index, 0);
                            MarketCacheStore.saveCollectionItem(activity, item);
                            state = 4;
                            updateButtonState();
                            Toast.makeText(activity.getApplicationContext(), R.string.toast_info_collection_success, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.notify_no_network, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }
}
