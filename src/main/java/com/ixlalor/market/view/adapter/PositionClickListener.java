/*
 * Forwards a click on a search recommendation row to the adapter's item click listener. It passes
 * the row position captured when getView created this listener.
 */
package com.ixlalor.market.view.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final SearchRecommendAdapter adapter;
    final int position;

    PositionClickListener(SearchRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener2.onItemClick(position);
    }
}
