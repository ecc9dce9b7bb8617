/*
 * Application-category tab: the "app_category" key makes the base fragment use the app category
 * type, and each remote load records a stats event before delegating to the base loading path.
 */
package com.ixlalor.market.category;

import android.view.ViewGroup;

import com.ixlalor.market.util.StatsReporter;

public class AppCategoryFragment extends BaseCategoryFragment {
	
	@Override
	public String getTabId(int position) {
		return "11002";
	}

	@Override
	public void onShow() {
		super.onShow();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getCategoryKey() {
		return "app_category";
	}
	
	@Override
	public void loadRemoteData() {
		StatsReporter.recordStatsAsync(activity, 16264);
		super.loadRemoteData();
	}

	@Override
	public void onLoadFinished() {
		
	}

	@Override
	public void initContent(ViewGroup container) {
		
	}
}
