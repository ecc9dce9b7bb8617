/*
 * Forwards a click on a sub-category block's header to the fragment's onItemClicked with the row
 * position, which opens the whole category at sub-index 0.
 */
package com.ixlalor.market.category;

import android.view.View;

class SubCategoryHeaderClickListener implements View.OnClickListener {
    final BaseCategoryFragment.SubCategoryAdapter adapter;
    final int position;

    SubCategoryHeaderClickListener(BaseCategoryFragment.SubCategoryAdapter adapter
        , int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.onItemClicked(position);
    }
}
