/*
 * Records which gallery rows were on screen when the exposure checker asks. It walks the attached
 * children from the first to the last visible position. For each child that carries an
 * ExposureRecord tag, it stamps the presenter's page id and transfer info onto the record and
 * hands it to the presenter's checker.
 */
package com.ixlalor.market.bestdesign;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;

class GalleryExposureCallback implements ExposureCheckable {
    final GalleryPresenter gallery;

    GalleryExposureCallback(GalleryPresenter galleryPresenter) {
        this.gallery = galleryPresenter;
    }

    @Override
    public void checkViewsExposure() {
        try {
            LinearLayoutManager manager = (LinearLayoutManager) gallery.recyclerView.getLayoutManager();
            int firstVisibleItem = manager.findFirstVisibleItemPosition();
            // The count of visible children is inclusive at both ends. For example, first 3 and
            // last 5 gives 3 children, read by child index 0 to 2.
            int visibleItemCount = (manager.findLastVisibleItemPosition() - firstVisibleItem) + 1;
            for (int i = 0; i < visibleItemCount; i++) {
                View view = gallery.recyclerView.getChildAt(i);
                if (view != null) {
                    // This tag is set in GalleryAdapter.onBindViewHolder, so untagged or
                    // not-yet-bound children are skipped.
                    ExposureRecord record = (ExposureRecord) view.getTag(R.string.tag_recommend_hot_first);
                    if (record != null) {
                        record.extra = "" + gallery.pageId;
                        record.setTransInfo(StatisLogger.newDefaultTransInformation((TabIdProvider) null, ((Activity) gallery.context).getIntent()));
                        gallery.exposureChecker.addRecord(record);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
