/*
 * Opens BeanItemDetailActivity for a tapped view whose tag holds the product id. It records stats
 * id 16346 and adds the "WDKS" path node, as the list item click does.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.view.View;

import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;

class BeanStoreTagClickListener implements View.OnClickListener {
	final BeanStoreActivity activity;
	
	BeanStoreTagClickListener(final BeanStoreActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(View view) {
		// The tag must be an Integer; a null tag fails on unboxing and any other type fails the
		// cast.
		int n = (Integer) view.getTag();
		StatsReporter.recordStatsAsync(this.activity.context, 16346);
		Intent intent = new Intent(this.activity, BeanItemDetailActivity.class);
		intent.putExtra("extra.key.pid", n);
		MarketUtils.appendPathNode(intent, this.activity.getIntent(), "WDKS");
		this.activity.startActivity(intent);
	}
}
