/*
 * Base for rank list tabs. It builds a product list adapter with the rank click listener,
 * rising-rank display and a non-selectable menu footer, and it reads the tab's page cache.
 * Subclasses choose the request types through getRequestType and getAltRequestType, which the
 * adapter receives as offset and source position.
 */
package com.ixlalor.market.rank;

import android.content.Context;

import com.ixlalor.market.R;
import com.ixlalor.market.fargment.ProductListFragment;
import com.ixlalor.market.manager.AdScrollListener;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductException;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.view.adapter.ProductListAdapter;

public abstract class RankListFragment extends ProductListFragment {

    @Override
    public void onShow() {
        super.onShow();
        // Message 1007 is queued with an 800 ms delay only when neither 1007 nor 1003 is pending
        // and the list is neither loading nor flinging, so repeated onShow calls never stack up
        // messages.
        if (!this.listHandler.hasMessages(1007) && !this.listHandler.hasMessages(1003) && !this.isLoading && !this.isFlinging) {
            this.listHandler.sendEmptyMessageDelayed(1007, 800L);
        }
    }

    @Override
    protected int getListLayoutRes() {
        return R.layout.base_listview_layout_without_gridfootview;
    }

    @Override
    public void onDataReady() {
        showContent();
    }

    @Override
    public BaseItemAdapter createAdapter() {
        ProductListAdapter adapter = new ProductListAdapter(this.activity);
        adapter.setSourcePosition(getAltRequestType());
        adapter.setOffset(getRequestType());
        adapter.setOnItemClickListener(new RankItemClickListener(this));
        adapter.setRankRising(true);
        // The scroll listener is attached only when a scroll helper exists, and it also becomes
        // the list's touch listener.
        if (scrollHelper != null) {
            AdScrollListener scrollListener = new AdScrollListener(adapter);
            this.scrollHelper.addListener(scrollListener);
            this.listView.setOnTouchListener(scrollListener);
        }
        // Passing false for selectable keeps the footer from being treated as a clickable row.
        this.listView.addFooterView(ProductViewHelper.createMenuFootView((Context) this.activity), null, false);
        return adapter;
    }

    @Override
    protected Object loadCachedData() {
        ProductCatalog productList;
        try {
            try {
                productList = (ProductCatalog) MarketUtils.readPageCache(this.activity, this.cacheKey, 0);
            } catch (ProductException e1) {
                // Fall back to the raw cached bytes and parse them again
                byte[] content = MarketCacheStore.getCacheContent(this.activity, this.cacheKey, 0);
                if (content == null) {
                    AppLog.logTimestamped("market", "byte[] \u4e3anull");
                    MarketCacheStore.removeCacheEntry(this.activity, this.cacheKey, 0);
                }
                productList = ResponseParser.parseProductPageTimed(content);
            }
        } catch (Exception e) {
            MarketCacheStore.removeCacheEntry(this.activity, this.cacheKey, 0);
            e.printStackTrace();
            productList = null;
        }
        return productList;
    }

    /**
     * These defaults give 0 as the adapter offset and -1 as the source position; RankTabFragment
     * overrides both.
     */
    protected int getRequestType() {
        return 0;
    }

    protected int getAltRequestType() {
        return -1;
    }
}
