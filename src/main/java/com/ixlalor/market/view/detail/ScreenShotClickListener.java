/*
 * Handles taps on the screenshot strip built by ScreenShotPanel, reading the panel's
 * package-private detail, views, urls and loader directly. The tapped view's Integer tag is its
 * index into screenViews and screenUrls, and that index selects the url, the gallery position or
 * the ad slot.
 */
package com.ixlalor.market.view.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.MarketImageView;

class ScreenShotClickListener implements View.OnClickListener {
    final ScreenShotPanel owner;

    ScreenShotClickListener(ScreenShotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are ignored.
        if (tag != null && (tag instanceof Integer)) {
            int selectedItem = ((Integer) v.getTag()).intValue();
            // Only a tap on the first screenshot records stat 19018, keyed by the app id.
            if (selectedItem == 0) {
                StatsReporter.recordStatsText("19018", new StringBuilder().append("").append(this.owner.detail.appId).toString());
            }
            // When adPicUrl is set, the last view opens the ad's product detail page. Any other tap
            // opens the gallery at that index. In save-flow mode, a tap instead reloads just that
            // image in place.
            if (TextUtils.isEmpty(this.owner.detail.adPicUrl) || selectedItem != this.owner.screenViews.size() - 1) {
                if (MarketUtils.isSaveFlowModeActive(this.owner.activity.getBaseContext())) {
                    ImageView imageView;
                    // The stored view may be the image itself or a layout holding a screen_shot
                    // child. Both cases end with the image view that is reloaded from the url at
                    // the same index.
                    View view = (View) this.owner.screenViews.get(selectedItem);
                    if (view instanceof MarketImageView) {
                        imageView = (MarketImageView) view;
                    } else {
                        imageView = (MarketImageView) view.findViewById(R.id.screen_shot);
                    }
                    this.owner.imageLoader.loadImage((String) this.owner.screenUrls.get(selectedItem), new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView), false, false);
                } else {
                    this.owner.openGallery(selectedItem);
                }
            } else {
                ProductItem item = new ProductItem();
                item.productId = this.owner.detail.adId;
                item.productType = this.owner.detail.adType;
                this.owner.openProductDetail(item);
            }
        }
    }
}
