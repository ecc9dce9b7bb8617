/*
 * Base list screen that tracks whether the list is scrolling and passes that state to the
 * ProductGridAdapter through setLoading. It also builds a FootLoadingView footer whose clicks go
 * to a BaseListClickListener. onScroll, onScrollChanged and onLoadMore are empty hooks for
 * subclasses.
 */
package com.ixlalor.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.view.adapter.ProductGridAdapter;
import com.ixlalor.market.widget.FootLoadingView;

public class BaseListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    protected ProductGridAdapter listAdapter;
    protected boolean isScrolling = false;
    protected View footView;

    View.OnClickListener footClickListener = new BaseListClickListener(BaseListActivity.this);



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The footer is created in onCreate, so a subclass can attach it to its list only after
        // super.onCreate.
        footView = new FootLoadingView(this);
        footView.setOnClickListener(footClickListener);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    protected void onScrollChanged() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle clears isScrolling; touch scrolling and flinging set it; any other state keeps the
        // previous value. The onScrollChanged hook runs before the adapter is updated, and a null
        // adapter is skipped.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
                AppLog.logInfo("idle");
                isScrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动状态
                AppLog.logInfo("touch scroll");
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 触摸后滚动
                AppLog.logInfo("fling");
                isScrolling = true;
                break;
        }

        onScrollChanged();

        if (listAdapter != null)
            listAdapter.setLoading(isScrolling);
    }

    protected void onLoadMore() {

    }
}
