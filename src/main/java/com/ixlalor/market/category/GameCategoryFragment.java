/*
 * Game category tab. It uses category key "game_category" and tab id "12002", records stats event
 * 16265 before each remote load, and refreshes its adapter each time the tab is shown.
 */
package com.ixlalor.market.category;

import android.view.ViewGroup;

import com.ixlalor.market.util.StatsReporter;

/**
 * 游戏分类
 */
public class GameCategoryFragment extends BaseCategoryFragment {

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (adapter != null) {
            adapter.notifyDataSetChanged(); // 更新TAB数据
        }
    }

    @Override
    public String getCategoryKey() {
        return "game_category";
    }

    @Override
    public void initContent(ViewGroup container) {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void loadRemoteData() {
        StatsReporter.recordStatsAsync(activity, 16265);
        super.loadRemoteData();
    }

    @Override
    public String getTabId(int tab) {
        return "12002";
    }

}
