/*
 * Broadcast receiver tied to one ChosenTabFragment. It reports a statistics event for the page on
 * screen when the main menu switches to that fragment's tab.
 */
package com.ixlalor.market.chosen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.category.AppCategoryFragment;
import com.ixlalor.market.fargment.BaseFragment;
import com.ixlalor.market.statis.StatisLogger;

class TabChangeReceiver extends BroadcastReceiver {

	final ChosenTabFragment owner;

	TabChangeReceiver(ChosenTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String type = intent.getStringExtra("extra.key.type");
		// Returns early when the type extra or the owner's tag is empty. Otherwise it acts only on
		// mainmenu_tab_changed broadcasts whose type equals the tag.
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(owner.getTag())) {
			return;
		}
		if ("com.ixlalor.market.mainmenu_tab_changed".equals(action)
				&& owner.getTag().equals(type)) {
			// Guards the list lookup. For example, an index of 1 with one fragment reports
			// nothing.
			if (owner.currentIndex < 0
					|| owner.currentIndex >= owner.fragments.size()) {
				return;
			}
			BaseFragment fragment = owner.fragments.get(owner.currentIndex);
			if (fragment instanceof AppCategoryFragment) {
				StatisLogger.reportEvent(owner.activity, "11002");
			} else {
				StatisLogger.reportEvent(owner.activity, "11005");
			}
		}
	}
}
