/*
 * Base for category screens: it holds the category data, its adapter and header/footer flags for
 * subclasses. It offers two helpers, one that removes the first entry with id 7 or 8 from the
 * category list and one that refreshes the adapter only when one exists.
 */
package com.ixlalor.market.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.ixlalor.market.model.AppDetailSummary;
import com.ixlalor.market.model.CategoryEntry;

public class BaseCategoryActiviy extends BaseActivity {

    protected AppDetailSummary category;
    protected BaseAdapter adapter;
    protected boolean hasExtraItems = false;
    protected boolean showHeader = false;
    protected boolean showFooter = false;

    /** 除去第一个特殊项目（类型 7 或 8） */
    protected void removeSpecialItems(AppDetailSummary category) {
        // Returns at once for a null category or an empty list; a non-null category must also have
        // a non-null categoryList.
        if (category == null || category.categoryList.size() == 0) {
            return;
        }
        for (CategoryEntry entry : category.categoryList) {
            switch (entry.id) {
                case 7:
                case 8:
                    // Returning straight after remove stops the for-each iterator from moving over
                    // the modified list, which would throw ConcurrentModificationException; as a
                    // result, only the first match is removed.
                    category.categoryList.remove(entry);
                    return;
                default:
                    break;
            }
        }
    }

    void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
