/*
 * Opens a page for a tapped row in the bean store's sectioned list. The ExchangeItem is fetched
 * from the adapter by section index and by position within that section. Its lotteryFlag picks the
 * activity center or the item detail screen, and each branch records its own stats id before
 * launching. Taps on section headers do nothing.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.model.ExchangeItem;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.PinnedHeaderListView;

/**
 * lotteryFlag 0 opens the activity center with type 2 and the user id as token. Other types open the
 * item detail by pid with path node "WDKS".
 */
class BeanStoreItemClickListener extends PinnedHeaderListView.OnItemClickListener {
	final BeanStoreActivity activity;
	
	BeanStoreItemClickListener(final BeanStoreActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onSectionClick(AdapterView<?> adapter, View view, int sectionIndex, long sectionId) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int sectionIndex, int posInSection, long id) {
		// posInSection counts rows inside the section, not across the whole list.
		ExchangeItem item = (ExchangeItem) this.activity.adapter.getItem(sectionIndex, posInSection);
		// Any value other than 0, such as 1 or -1, takes the detail branch.
		if (item.lotteryFlag == 0) {
			StatsReporter.recordStatsAsync(this.activity.context, 16200);
			Intent activityCenter = new Intent(this.activity, ActivityCenterActivity.class);
            activityCenter.putExtra("extra.key.activity.center.type", 2);
            activityCenter.putExtra("extra.key.token", UserCenterHelper.fetchUserId(this.activity.context));
            this.activity.startActivity(activityCenter);
            // refreshOnResume is set after either launch.
            this.activity.refreshOnResume = true;
		} else {
			StatsReporter.recordStatsAsync(this.activity.context, 16202);
			Intent intent = new Intent(this.activity, BeanItemDetailActivity.class);
			// The same key carries the product id in BeanStoreTagClickListener, which opens the
			// same screen.
			intent.putExtra("extra.key.pid", item.id);
			MarketUtils.appendPathNode(intent, this.activity.getIntent(), "WDKS");
			this.activity.startActivity(intent);
            this.activity.refreshOnResume = true;
		}
	}
}
