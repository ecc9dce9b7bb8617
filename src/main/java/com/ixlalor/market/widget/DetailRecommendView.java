package com.ixlalor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended products below a product's detail, in a grid of cells with icon, name and download
 * button. While a page loads a progress view shows; a failed load shows a retry line, and a line
 * below the cells asks for the next page until setRefreshDisable. Clicks go to the OnclickListener
 * with the clicked view, whose tag is the product id.
 */
public class DetailRecommendView extends LinearLayout {

    public interface OnclickListener {
        void onClick(int position, View v, boolean isReLoad);
    }

    private static final int COLUMNS = 3;

    private Activity activity;
    private AsyncImageLoader imageLoader;
    private OnclickListener onclickListener;
    private final android.widget.ProgressBar loadingView;
    private final TextView retryView;
    private final GridView cellsView;
    private final TextView refreshView;
    private final List<ProductItem> products = new ArrayList<ProductItem>();
    private final List<ViewDetRecHolder> holders = new ArrayList<ViewDetRecHolder>();
    private final List<View> cells = new ArrayList<View>();

    public DetailRecommendView(Context context) {
        this(context, null);
    }

    public DetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingView = new android.widget.ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        LayoutParams centered = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centered.gravity = Gravity.CENTER_HORIZONTAL;
        addView(loadingView, centered);
        retryView = new TextView(context);
        retryView.setText(R.string.footer_retry_text);
        retryView.setGravity(Gravity.CENTER);
        retryView.setVisibility(View.GONE);
        addView(retryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cellsView = new GridView(context);
        cellsView.setNumColumns(COLUMNS);
        cellsView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.size();
            }

            @Override
            public Object getItem(int position) {
                return products.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cells.get(position);
            }
        });
        addView(cellsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshView = new TextView(context);
        refreshView.setText(R.string.detail_recommend_refresh);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setVisibility(View.GONE);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null && !products.isEmpty()) {
                    onclickListener.onClick(-1, v, true);
                }
            }
        });
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        this.imageLoader = new AsyncImageLoader(activity);
    }

    public void setOnClickListener(OnclickListener listener) {
        this.onclickListener = listener;
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryView.setOnClickListener(listener);
    }

    public View getRecommendView() {
        return cellsView;
    }

    public void startLoadding() {
        retryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the loading state; a failed load offers the retry line.
     */
    public void hideLoading(boolean success) {
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    /**
     * There are no further pages: the line asking for the next one goes away.
     */
    public void setRefreshDisable() {
        refreshView.setVisibility(View.GONE);
    }

    /**
     * Shows the given products in place of the ones shown before.
     */
    public void setProductsList(List<ProductItem> list) {
        products.clear();
        products.addAll(list);
        holders.clear();
        cells.clear();
        for (int i = 0; i < products.size(); i++) {
            final int position = i;
            ViewDetRecHolder holder = new ViewDetRecHolder();
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickListener != null) {
                        onclickListener.onClick(position, v, false);
                    }
                }
            });
            View cell = holder.initViewHolder(getContext(), i);
            holders.add(holder);
            cells.add(cell);
            bind(i);
        }
        ((BaseAdapter) cellsView.getAdapter()).notifyDataSetChanged();
        refreshView.setTag(products.isEmpty() ? null : products.get(0).productId);
        refreshView.setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void bind(int i) {
        ProductItem item = products.get(i);
        holders.get(i).setView(cells.get(i), item.productId, imageLoader, item, products.size(), false,
                DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), null, null, null);
    }

    /**
     * Download states may have changed while away: every cell is bound again.
     */
    public void onResume() {
        for (int i = 0; i < holders.size(); i++) {
            bind(i);
        }
    }

    /**
     * Binds again the cell of the product whose download state changed. Status changes arrive on
     * the download service's thread, so the binding is posted to the UI thread.
     */
    public void onStatusChange(final long pid, int status, String statusStr) {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).productId == pid) {
                        bind(i);
                    }
                }
            }
        });
    }

    /**
     * Stops the icon loads still pending for the cells.
     */
    public void destroyImageDownloader() {
        for (ViewDetRecHolder holder : holders) {
            if (holder.iv != null) {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv);
            }
        }
        imageLoader = null;
    }

    public void onDestroy() {
        holders.clear();
        cells.clear();
        products.clear();
        ((BaseAdapter) cellsView.getAdapter()).notifyDataSetChanged();
        activity = null;
    }
}
