/*
 * Opens the given category at the sub-category chosen by the clicked view; the view's tag holds
 * the Integer value that SubCategoryAdapter stored for that name.
 */
package com.ixlalor.market.category;

import android.view.View;

import com.ixlalor.market.model.CategoryEntry;

class SubCategoryItemClickListener implements View.OnClickListener {

    final CategoryEntry item;
    final BaseCategoryFragment.SubCategoryAdapter adapter;

    SubCategoryItemClickListener(BaseCategoryFragment.SubCategoryAdapter adapter
        , CategoryEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openCategory(item, (Integer) view.getTag());
    }

}
