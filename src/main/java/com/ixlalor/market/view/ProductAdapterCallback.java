/*
 * Forwards an item click from the search recommendation adapter to the search result tab, which
 * opens the detail for that position.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.view.adapter.SearchRecommendAdapter;

class ProductAdapterCallback implements SearchRecommendAdapter.ItemClickListener {

    final SearchResultTab presenter;

    ProductAdapterCallback(SearchResultTab presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(int position) {
        this.presenter.openItemDetail(position);
    }
}
