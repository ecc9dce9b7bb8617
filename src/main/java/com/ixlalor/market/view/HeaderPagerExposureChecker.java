/*
 * Decides which items on the first page of the search header pager count as seen on screen and
 * hands their exposure records to the owning tab's tracker. On the first call that can measure it,
 * the pager's on-screen rectangle gives a bottom edge, which is then kept for all later calls.
 * Each child of the first page layout that shows any visible part whose top lies above that edge
 * gets transfer information attached to its ExposureRecord tag before the record is added to the
 * tracker. Any exception while measuring or recording is swallowed, so a failed check skips only
 * that view.
 */
package com.ixlalor.market.view;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;

class HeaderPagerExposureChecker implements ExposureCheckable {

    final SearchResultTab owner;
    /**
     * Bottom edge of the pager's visible rectangle in screen coordinates; -1 means not measured
     * yet, and once set it is never updated.
     */
    int lastBottom;

    HeaderPagerExposureChecker(SearchResultTab tab) {
        owner = tab;
        lastBottom = -1;
    }

    @Override
    public void checkViewsExposure() {
	AppLog.logTimestamped("srv", "checking exposure...");

	// Measurement is retried on every call until getGlobalVisibleRect reports a visible area, so a
	// pager that is still off screen leaves the value at -1.
	if (-1 == lastBottom) {
	    Rect vr = new Rect();
	    try {
	        if (owner.headerPager.getGlobalVisibleRect(vr)) {
	            lastBottom = vr.bottom;
	        }
	    } catch (Throwable err) {
		// exposure checks are best-effort
	    }
	}
	// The pager's first child must be a ViewPager and that pager's first child a LinearLayout, or
	// the casts throw outside the try blocks.
	ViewPager vp = (ViewPager) owner.headerPager.getChildAt(0);

	LinearLayout pagelyt = (LinearLayout) vp.getChildAt(0);
	if (pagelyt != null) {
	    for (int i = 0; i < pagelyt.getChildCount(); i++) {
		View view = pagelyt.getChildAt(i);
		if (view != null) {
		    Rect vr = new Rect();
		    try {
			if (view.getGlobalVisibleRect(vr)) {
			    // A view counts as exposed when its visible top is above the stored bottom, for
			    // example top 900 against bottom 1200.
			    if (vr.top < lastBottom) {
				// Views without a record under tag_exposure_count are skipped.
				ExposureRecord record = (ExposureRecord) view
					.getTag(R.id.tag_exposure_count);
				if (record != null) {
                                record.setTransInfo(StatisLogger
						.newDefaultTransInformation(new TopicTabIdProvider(
							this), owner.intent));
				    owner.exposureTracker.addRecord(record);
				}
			    }
			}
		    } catch (Throwable err) {
			// exposure checks are best-effort
		    }
		}
	    }
	}
    }

}
