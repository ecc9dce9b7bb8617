/*
 * Forwards a click on a category row to the owning fragment's onItemClicked, using the position
 * captured when the row was bound.
 */
package com.ixlalor.market.category;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    final BaseCategoryFragment.CategoryAdapter adapter;
    final int position;

    CategoryClickListener(BaseCategoryFragment.CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.getFragment().onItemClicked(position);
    }

}
