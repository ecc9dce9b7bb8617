/*
 * Hosts the recommendation list on the detail page by owning one ProductRecommendTab, created in
 * showDetail. It forwards pause, resume, release and download status changes to that tab, and
 * every forwarding method is a no-op until showDetail has run. recycleGridImages and
 * restoreLayerType form a pair: the first frees grid icon bitmaps and may switch the recommend
 * view's layer type, and the second switches it back under the same condition.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.GridView;

import com.ixlalor.market.R;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.view.ProductRecommendTab;
import com.ixlalor.market.widget.MarketImageView;

public class DetailDownloadHolder implements StatusChangeListener {
    ProductRecommendTab detailView;
    private Activity activity;

    public DetailDownloadHolder(Activity act) {
        this.activity = act;
    }

    public void pause() {
        if (this.detailView != null) {
            this.detailView.onPause();
        }
    }

    /**
     * Builds a fresh tab capped at four items and passes the download mode through unchanged.
     */
    public void showDetail(ProductDetail detail, int mDownloadMode) {
        this.detailView = new ProductRecommendTab(this.activity, this.activity.getIntent(), detail, mDownloadMode);
        this.detailView.setMaxItems(4);
        // Builds the tab on the page's recommendView, which sends the first request.
        this.detailView.getContentView();
        this.detailView.loadData();
    }

    public void resume() {
        if (this.detailView != null) {
            this.detailView.onResume();
        }
    }

    public void stopView() {
        if (this.detailView != null) {
            this.detailView.release();
        }
    }

    public View getDetailView() {
        return this.detailView != null ? this.detailView.getRecommendView() : null;
    }

    public void recycleGridImages() {
        // Treats the recommend view as a GridView, so the cast fails for any other view type; a
        // null view skips straight to the layer step.
        GridView gridView = (GridView) getDetailView();
        if (gridView != null) {
            View child;
            MarketImageView gridImageView;
            // Only the grid's current child views are visited, and each icon is cleared from its
            // view before its bitmap is recycled.
            for (int i = 0; i < gridView.getChildCount(); i++) {
                child = gridView.getChildAt(i);
                if (child != null) {
                    gridImageView = (MarketImageView) child.findViewById(R.id.iv_icon);
                    Drawable drawable = gridImageView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            gridImageView.setImageBitmap(null);
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        if (!(this.detailView == null || this.detailView.recommendView == null)) {
            this.detailView.recommendView.destroyDrawingCache();
            // Applied only above SDK 20 when getHardwareType returns 1. restoreLayerType checks
            // the same condition, so the two calls stay symmetric.
            if (Build.VERSION.SDK_INT > 20 && NetworkUtils.getHardwareType() == 1) {
                this.detailView.recommendView.setLayerType(2, null);
            }
        }
    }

    public void restoreLayerType() {
        if (!(this.detailView == null || this.detailView.recommendView == null)) {
            if (Build.VERSION.SDK_INT > 20 && NetworkUtils.getHardwareType() == 1) {
                this.detailView.recommendView.setLayerType(1, null);
            }
        }
    }

    @Override
    public void onStatusChange(long appId, int status, String downloadId) {
        if (this.detailView != null) {
            this.detailView.onStatusChange(appId, status, downloadId);
        }
    }
}
