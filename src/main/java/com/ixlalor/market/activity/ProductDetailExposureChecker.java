/*
 * Collects exposure records for cells of the product detail page's grid that are on screen. The
 * grid is found lazily through the bottom part's info dialog and kept on the activity. Each
 * visible child whose top lies above the scroll view's cached bottom edge has its tagged
 * ExposureRecord given transfer info, with a fixed tab id and the detail's app id as relative_pid,
 * and is handed to the activity's download helper.
 */
package com.ixlalor.market.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

class ProductDetailExposureChecker implements ExposureCheckable {
    final ProductDetailActivity activity;
    /**
     * Screen y of the scroll view's bottom edge, measured once; -1 until a measure succeeds.
     */
    int visibleBottom;

    ProductDetailExposureChecker(ProductDetailActivity activity) {
        this.activity = activity;
        this.visibleBottom = -1;
    }

    @Override
    public void checkViewsExposure() {
        // While the dialog does not exist the grid stays null and the whole check is skipped; once
        // found, it is stored on the activity and not looked up again.
        if (this.activity.gridView == null) {
            if (this.activity.bottomPartView != null && this.activity.bottomPartView.infoDialog != null) {
                // The dialog's detail view must be a GridView or this cast throws
                // ClassCastException.
                this.activity.gridView = (GridView) this.activity.bottomPartView.infoDialog.getDetailView();
            }
        }
        if (this.activity.gridView != null) {
            if (-1 == this.visibleBottom) {
                Rect rect = new Rect();
                try {
                    if (this.activity.scrollView.getGlobalVisibleRect(rect))
                        this.visibleBottom = rect.bottom;
                } catch (Throwable e) {
                    // ignore
                }
            }
            // Only the grid's attached children are visited, not items it has not laid out.
            for (int i = 0; i < this.activity.gridView.getChildCount(); i++) {
                View view = this.activity.gridView.getChildAt(i);
                if (view == null)
                    continue;

                Rect location = new Rect();
                try {
                    if (view.getGlobalVisibleRect(location) && location.top < visibleBottom) {
                        ExposureRecord record = (ExposureRecord) view.getTag(R.id.tag_exposure_count);
                        if (record != null) {
                            // relative_pid is the app id as text, so 1234 becomes "1234".
                            record.setTransInfo(StatisLogger.newDefaultTransInformation(new ProductDetailTabIdProvider(this), this.activity.getIntent())
                                    .putExtra("relative_pid", "" + activity.detail.appId));
                            activity.downloadHelper.addRecord(record);
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
    }

}
