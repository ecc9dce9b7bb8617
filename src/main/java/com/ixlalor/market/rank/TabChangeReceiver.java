/*
 * When a main-menu tab-changed broadcast carries a type equal to this pager's tab key, reports a
 * click statistic for the currently selected rank tab.
 */
package com.ixlalor.market.rank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.statis.StatisLogger;

class TabChangeReceiver extends BroadcastReceiver {
    final RankViewPageFragment owner;

    TabChangeReceiver(RankViewPageFragment rankViewPageFragment) {
        this.owner = rankViewPageFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String type = intent.getStringExtra("extra.key.type");
        // Every condition must hold. The type and key must be non-empty, and the index check keeps
        // the get and cast from running before tabs exist.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(this.owner.getTabKey()) && "com.ixlalor.market.mainmenu_tab_changed".equals(action) && this.owner.getTabKey().equals(type) && this.owner.currentIndex >= 0 && this.owner.currentIndex < this.owner.fragments.size()) {
            RankTabFragment tabFragment = (RankTabFragment) this.owner.fragments.get(this.owner.currentIndex);
            StatisLogger.reportAdvClick(this.owner.activity, "13005", "" + tabFragment.rankId);
        }
    }
}
