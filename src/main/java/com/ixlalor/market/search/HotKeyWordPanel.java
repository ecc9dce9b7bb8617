/*
 * Builds and pages the search screen's hot-keyword list. The constructor reads a starting page
 * from preferences and stores the next page for the following visit, then binds the list
 * container, a keyword-bar footer and the change button. setHotWordData supplies the ads and calls
 * refreshList. refreshList copies a nine-item window into displayedItems, rebuilds the container
 * by hand from the adapter's views and advances startIndex. ChangeClickListener and
 * HotWordItemClickListener read and write startIndex and totalCount directly, so both depend on
 * the state refreshList leaves behind.
 */
package com.ixlalor.market.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.ProductPage;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.view.SearchResultTab;
import com.ixlalor.market.view.adapter.HotKeywordAdapter;

import java.util.ArrayList;

public class HotKeyWordPanel {
    private static int MAX_PAGES = 4;

    static int DEFAULT_PAGE_SIZE = 9;

    int totalCount;

    int currentPage = 0;

    int startIndex = 0;

    private ArrayList<AdItem> displayedItems = new ArrayList<AdItem>();

    public LinearLayout container;

    AdapterView.OnItemClickListener itemClickListener;

    public ProductPage hotWordData;

    public HotKeywordAdapter adapter;

    public Activity activity;

    public OnHotWordClickListener callback;

    public View footerView;

    public SearchResultTab keywordBar;

    TextView changeButton;

    public interface OnHotWordClickListener {
        public void onHotWordClick(AdItem ad, int position);
    }

    public HotKeyWordPanel(Activity context, OnHotWordClickListener c) {
        super();
        itemClickListener = new HotWordItemClickListener(this);
        this.activity = context;
        this.callback = c;
        // Rotates the stored page through 0 to 3: a stored 3 is rewritten as 0 and any lower value
        // is incremented, so each new panel starts one page further on.
        this.currentPage = AppPreferences.getSearchHotIndex(context);
        if (this.currentPage >= (MAX_PAGES - 1)) {
            AppPreferences.setSearchHotIndex(context, 0);
        } else {
            AppPreferences.setSearchHotIndex(context, this.currentPage + 1);
        }

        // For example, page 2 starts at ad 18.
        this.startIndex = this.currentPage * DEFAULT_PAGE_SIZE;
        initViews();
    }

    private void initViews() {
        Intent rootNode = MarketUtils.mergePathNodes(activity.getIntent(), "",
                "SOSU");
        keywordBar = new SearchResultTab(activity,
                rootNode);
        container = (LinearLayout) activity
                .findViewById(R.id.lv_hotkeywordlist);

        footerView = keywordBar.getContentView();
        changeButton = (TextView) activity.findViewById(R.id.tv_change);
        changeButton.setOnClickListener(new ChangeClickListener(this));
    }

    /**
     * hotWordData must already be set through setHotWordData, since this reads its ads. After it
     * returns, startIndex minus DEFAULT_PAGE_SIZE equals the first index shown, and
     * HotWordItemClickListener relies on this to map a clicked row back to its ad.
     */
    final void refreshList() {
        ProductPage currentPage = hotWordData;
        int fromIndex;
        int endIndex;
        totalCount = currentPage.ads.size();
        this.displayedItems.clear();
        if (this.totalCount >= this.startIndex + DEFAULT_PAGE_SIZE) {
            fromIndex = this.startIndex;
            endIndex = this.startIndex + DEFAULT_PAGE_SIZE;
            this.startIndex += DEFAULT_PAGE_SIZE;
        } else {
            // fewer than a full page of ads left: show the last ones
            fromIndex = this.totalCount - DEFAULT_PAGE_SIZE;
            // With 20 ads and startIndex 18, fromIndex is 11, so ads 11 to 19 show and startIndex
            // becomes 20. With 5 ads the whole list fits, so the change button is hidden and
            // startIndex is set to 9 to keep the window offset at zero.
            if (fromIndex <= 0) {
                changeButton.setVisibility(View.GONE);
                this.startIndex = DEFAULT_PAGE_SIZE;
                fromIndex = 0;
            } else {
                this.startIndex = this.totalCount;
            }
            endIndex = this.totalCount;
        }
        if (this.totalCount > 0) {
            this.displayedItems.addAll(currentPage.ads.subList(
                    fromIndex, endIndex));
        }
        if (adapter == null) {
            adapter = new HotKeywordAdapter(activity,
                    displayedItems);
        } else {
            adapter.setKeywords(displayedItems);
        }
        // Rows are rebuilt as plain child views of the LinearLayout rather than through a list
        // view, and the footer is re-added last each time.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
        container.addView(footerView);
        adapter.setOnItemClickListener(itemClickListener);
        container.setVisibility(View.VISIBLE);
    }

    public void setHotWordData(ProductPage data) {
        hotWordData = data;
        keywordBar.setItemList(data.products);
        refreshList();
    }
}
