/*
 * Records exposure for the rows currently visible in the search result list. It walks the visible
 * children and picks up the ExposureRecord that SearchResultItemHolder.bind stored in each row's
 * tag. It attaches a TransInformation carrying the current keyword, then adds the record to the
 * activity's pageCounter.
 */
package com.ixlalor.market.search;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;

import java.util.HashMap;
import java.util.Map;

class SearchResultItemExposureChecker implements ExposureCheckable {

	final SearchResultActivity activity;
	
	SearchResultItemExposureChecker(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void checkViewsExposure() {
		if ( activity.controller.listView != null ) {
			// Gives the number of visible rows. For example, first 3 and last 7 gives 5 children,
			// read as getChildAt(0) through getChildAt(4).
			int count = activity.controller.listView.getLastVisiblePosition()
					- activity.controller.listView.getFirstVisiblePosition() + 1;
			View view = null;
			ExposureRecord data = null;
			Map<String, String> extras = null;
			for (int i = 0; i < count; i++) {
				view = activity.controller.listView.getChildAt(i);
				if (view != null) {
					data = (ExposureRecord) view
							.getTag(R.string.tag_search_result_ext_type_pic);
					// Rows without an ExposureRecord tag are skipped.
					if (data != null) {
						extras = new HashMap<String, String>();
						extras.put("custom_key_word", activity.keyword);
						data.setTransInfo(StatisLogger
								.newDefaultTransInformation((TabIdProvider) null,
										activity.getIntent()).putExtras(extras));
						activity.pageCounter.addRecord(data);
					}
				}
			}
		}
	}

}
