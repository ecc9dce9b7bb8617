/*
 * Shows the rows of a SearchRecommendAdapter as ViewPager pages of four cells each. Each cell view
 * the wrapped adapter builds is kept in cachedViews by row index and reused when its page is built
 * again, after being detached from its old parent. A PagerDataObserver registered on the wrapped
 * adapter calls refreshAll, which re-binds the cached views in place instead of rebuilding pages.
 */
package com.ixlalor.market.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    private Context context;
    SearchRecommendAdapter adapter;
    /**
     * Cell views indexed by adapter row; this list only grows, by appending in instantiateItem,
     * and is never cleared here.
     */
    List<View> cachedViews = new ArrayList<View>();
    private DataSetObserver observer = new PagerDataObserver(this);


    public GridPagerAdapter(Context context, SearchRecommendAdapter adapter) {
        super();
        this.context = context;
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(observer);
    }


    /**
     * Re-binds in place only the rows present both in the cache and in the wrapped adapter; rows
     * beyond either size are skipped.
     */
    public void refreshAll() {
        int size = cachedViews.size();
        int count = adapter.getCount();
        for (int index = 0; index < size && index < count; ++index) {
            adapter.getView(index, cachedViews.get(index), null);
        }
    }

    public void refreshPage(int postion) {
        if (postion < cachedViews.size() && postion < adapter.getCount()) {
            adapter.getView(postion, cachedViews.get(postion), null);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // Rounds up: 10 rows give 10 / 4 = 2 full pages plus one page for the remaining 2, so 3.
        int count = adapter.getCount() / 4;
        if ((adapter.getCount() % 4) != 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);

        try {

            int count = adapter.getCount();
            int cachedSize = cachedViews.size();
            View v;
            // each page shows four cells; missing cells are filled with invisible placeholders
            for (int i = position * 4; i < (position + 1) * 4; ++i) {
                // For page 2 with 10 rows, i runs 8 to 11: rows 8 and 9 are real, and 10 and 11
                // become placeholders.
                if (i < count) {
                    if (i < cachedSize) {
                        v = adapter.getView(i, cachedViews.get(i), null);
                    } else {
                        v = adapter.getView(i, null, null);
                        cachedViews.add(v);
                    }
                } else {
                    v = new TextView(context);
                    v.setVisibility(View.INVISIBLE);

                }
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // Cells share the width by weight 1; the first cell keeps only a right gap, the
                // last only a left gap, and inner cells a 2-pixel gap on both sides.
                if (i % 4 == 0) {
                    layoutparams.setMargins(0, 0, 2, 0);
                } else if (i % 4 == 3) {
                    layoutparams.setMargins(2, 0, 0, 0);
                } else {
                    layoutparams.setMargins(2, 0, 2, 0);
                }
                // A cached view may still sit in an earlier layout for this page, and addView
                // throws for a view that already has a parent.
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                v.setLayoutParams(layoutparams);
                layout.addView(v, layoutparams);

            }
            ((ViewPager) container).addView(layout, 0);
        } catch (Exception e) {
        }
        return layout;
    }

}
