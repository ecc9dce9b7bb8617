/*
 * Collects exposure records for what is visible on the recommend page each time checkViewsExposure
 * runs: the first two banners, up to eight popup ads over two top rows, tagged records on visible
 * list rows, and footer topic cells. A top area or footer cell reports only when its topAdChanged
 * or footChanged flag is set, and the flag is cleared here as its records are added. Each record
 * gets a TransInformation whose provider returns one fixed tab id per area, from "10002" for
 * banners through "10007" for footer topics.
 */
package com.ixlalor.market.recommend;

import android.view.View;
import android.widget.GridView;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.TransInformation;

class ListExposureTracker implements ExposureCheckable {

    final RecommendFragment owner;
    /**
     * One TransInformation per area; each provider ignores the position and returns the number in
     * its class name as the tab id.
     */
    TransInformation tab10002Info, tab10003Info, tab10004Info, tab10005Info
        ,tab10006Info,tab10007Info;

    ListExposureTracker(RecommendFragment owner) {
        this.owner = owner;
        tab10002Info = new TransInformation(new Tab10002IdProvider(this));
        tab10003Info = new TransInformation(new Tab10003IdProvider(this));
        tab10004Info = new TransInformation(new Tab10004IdProvider(this));
        tab10005Info = new TransInformation(new Tab10005IdProvider(this));
        tab10006Info = new TransInformation(new Tab10006IdProvider(this));
        tab10007Info = new TransInformation(new Tab10007IdProvider(this));
    }

    @Override
    public void checkViewsExposure() {
        ExposureRecord record;
        // Nothing is recorded until the list view exists.
        if (this.owner.listView != null) {
            // Refreshes the fragment's visibility and change flags before they are read. Indexes
            // 0, 1 and 2 of the array below stand for the banner area and the two popup rows.
            this.owner.updateTopAdVisibility();
            boolean[] visible = this.owner.computeTopVisibility();
            // Banners: the first two, when present, each get a record built with 1, 2 and 0 as the
            // trailing arguments; a three-banner list logs only the ids at indexes 0 and 1.
            if (visible[0] && this.owner.topAdChanged[0]) {
                this.owner.topAdChanged[0] = false;
                if (this.owner.recommendData.banners != null && this.owner.recommendData.banners.size() > 0) {
                    if (this.owner.recommendData.banners.size() > 0) {
                        long id = this.owner.recommendData.banners.get(0).id;

                        record = new ExposureRecord(id, 1, 2, 0);
                        record.setTransInfo(tab10002Info);
                        this.owner.exposureStats.addRecord(record);
                    }
                    if (this.owner.recommendData.banners.size() > 1) {
                        long id = this.owner.recommendData.banners.get(1).id;

                        record = new ExposureRecord(id, 1, 2, 0);
                        record.setTransInfo(tab10002Info);
                        this.owner.exposureStats.addRecord(record);
                    }
                }
            }
            // First popup row: popups 0 to 3, each passing its own list index as the last argument
            // and 3 as the third, where banners pass 2.
            if (visible[1] && this.owner.topAdChanged[1]) {
                this.owner.topAdChanged[1] = false;
                if (this.owner.recommendData.popups != null && this.owner.recommendData.popups.size() > 0) {
                	if (this.owner.recommendData.popups.size() > 0) {
                        long id = this.owner.recommendData.popups.get(0).id;

                        record = new ExposureRecord(id, 1, 3, 0);
                        
                        record.setTransInfo(tab10003Info);
                        this.owner.exposureStats.addRecord(record);
                    }
                    if (this.owner.recommendData.popups.size() > 1) {
                        long id = this.owner.recommendData.popups.get(1).id;

                        record = new ExposureRecord(id, 1, 3, 1);
                        record.setTransInfo(tab10003Info);
                        
                        this.owner.exposureStats.addRecord(record);
                    }
                    if (this.owner.recommendData.popups.size() > 2) {
                        long id = this.owner.recommendData.popups.get(2).id;

                        record = new ExposureRecord(id, 1, 3, 2);
                        record.setTransInfo(tab10003Info);
                        
                        this.owner.exposureStats.addRecord(record);
                    }
                    if (this.owner.recommendData.popups.size() > 3) {
                        long id = this.owner.recommendData.popups.get(3).id;

                        record = new ExposureRecord(id, 1, 3, 3);
                        
                        record.setTransInfo(tab10003Info);
                        this.owner.exposureStats.addRecord(record);
                    }
                }
            }
            // Second popup row: popups 4 to 7, whose last argument runs 5 to 8, so popups.get(4)
            // is logged with 5. With four or fewer popups this block adds nothing.
            if (visible[2] && this.owner.topAdChanged[2]) {
                this.owner.topAdChanged[2] = false;
                if (this.owner.recommendData.popups != null && this.owner.recommendData.popups.size() > 4) {
                	if (this.owner.recommendData.popups.size() > 4) {
                        long id = this.owner.recommendData.popups.get(4).id;

                        record = new ExposureRecord(id, 1, 3, 5);
                        record.setTransInfo(tab10003Info);
                        
                        this.owner.exposureStats.addRecord(record);
                    }
                    if (this.owner.recommendData.popups.size() > 5) {
                        long id = this.owner.recommendData.popups.get(5).id;

                        record = new ExposureRecord(id, 1, 3, 6);
                        record.setTransInfo(tab10003Info);
                        
                        this.owner.exposureStats.addRecord(record);
                    }
                    if (this.owner.recommendData.popups.size() > 6) {
                        long id = this.owner.recommendData.popups.get(6).id;

                        record = new ExposureRecord(id, 1, 3, 7);
                        record.setTransInfo(tab10003Info);
                        
                        this.owner.exposureStats.addRecord(record);
                    }
                    if (this.owner.recommendData.popups.size() > 7) {
                        long id = this.owner.recommendData.popups.get(7).id;

                        record = new ExposureRecord(id, 1, 3, 8);
                        record.setTransInfo(tab10003Info);
                        
                        this.owner.exposureStats.addRecord(record);
                    }
                }
            }
            // Child i is adapter position first + i, so only the attached rows are scanned. A row
            // can carry up to three tagged records, and each is added as stored, with its own
            // area's trans info set on it.
            int first = this.owner.listView.getFirstVisiblePosition();
            int last = this.owner.listView.getLastVisiblePosition();
            int len = last - first + 1;
            for (int i = 0; i < len; i++) {
                View v = this.owner.listView.getChildAt(i);
                if (v != null) {
                    record = (ExposureRecord) v.getTag(R.string.tag_recommend_hot_first);
                    if (record != null) {
                    	record.setTransInfo(tab10004Info);
                        this.owner.exposureStats.addRecord(record);
                    }
                    record = (ExposureRecord) v.getTag(R.string.tag_recommend_recommend);
                    if (record != null) {
                    	record.setTransInfo(tab10005Info);
                        this.owner.exposureStats.addRecord(record);
                    }
                    record = (ExposureRecord) v.getTag(R.string.tag_recommend_list_ad);
                    if (record != null) {
                    	record.setTransInfo(tab10006Info);
                        this.owner.exposureStats.addRecord(record);
                    }
                }
            }
            // Footer visibility is refreshed in the same way as the top flags before the per-cell
            // check.
            this.owner.updateFootVisibility();
            boolean[] footVisible = this.owner.computeFootVisibility();
            // the footer topics are only checked once the list is scrolled to its end
            if (last == this.owner.listView.getCount() - 1) {
                // Walks the grid children by index, so footVisible and footChanged need at least
                // as many entries as the grid has children.
                GridView footView = this.owner.footTopicView.getFootTopicView();
                for (int i = 0; i < footView.getChildCount(); i++) {
                    View v = footView.getChildAt(i);
                    if (v != null && footVisible[i] && this.owner.footChanged[i]) {
                        this.owner.footChanged[i] = false;
                        record = (ExposureRecord) v.getTag(R.string.tag_foot_topic_view);
                        if (record != null) {
                            // setTransInfo is applied to a copy, not to the record kept in the
                            // view tag; list rows, by contrast, add the tagged record itself.
                            record = new ExposureRecord(record);
                            record.setTransInfo(tab10007Info);
                            this.owner.exposureStats.addRecord(record);
                        }
                    }
                }
            }
        }
    }
}
