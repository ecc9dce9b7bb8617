package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A sectioned list whose current section header stays pinned at the top while the section's items
 * scroll beneath it; the next header pushes it out. The list itself is getView().
 */
public class PinnedHeaderListView extends FrameLayout {

    /**
     * Click on a row of the list: a section header or an item of a section. Rows the list adds
     * before or after the sections (header and footer views) are not reported.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            ListView list = (ListView) parent;
            PinnedListviewBaseAdapter adapter = findAdapter(list);
            int position = rawPosition - list.getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            if (adapter.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    private final ListView listView;
    private final FrameLayout pinnedContainer;
    private PinnedListviewBaseAdapter adapter;
    private AbsListView.OnScrollListener onScrollListener;
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new MarketListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pinnedContainer = new FrameLayout(context);
        pinnedContainer.setVisibility(View.GONE);
        addView(pinnedContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    static PinnedListviewBaseAdapter findAdapter(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a instanceof PinnedListviewBaseAdapter ? (PinnedListviewBaseAdapter) a : null;
    }

    public ListView getView() {
        return listView;
    }

    public void setAdapter(PinnedListviewBaseAdapter adapter) {
        this.adapter = adapter;
        pinnedSection = -1;
        listView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        onScrollListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        listView.addHeaderView(v, data, isSelectable);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        listView.addFooterView(v, data, isSelectable);
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        int position = firstVisibleItem - listView.getHeaderViewsCount();
        if (adapter == null || adapter.getCount() == 0 || position < 0 || position >= adapter.getCount()) {
            pinnedContainer.setVisibility(View.GONE);
            return;
        }
        int section = adapter.getSectionForPosition(position);
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, pinnedContainer);
            pinnedContainer.removeAllViews();
            pinnedContainer.addView(pinnedHeader);
            pinnedSection = section;
        }
        pinnedContainer.setVisibility(View.VISIBLE);
        // The header of the next section pushes the pinned one up as it reaches it.
        float offset = 0;
        View next = listView.getChildAt(1);
        if (next != null && adapter.isSectionHeader(position + 1) && pinnedContainer.getHeight() > 0
                && next.getTop() < pinnedContainer.getHeight()) {
            offset = next.getTop() - pinnedContainer.getHeight();
        }
        pinnedContainer.setTranslationY(offset);
    }
}
