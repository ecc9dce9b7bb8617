/*
 * Drives a horizontal product gallery. It owns the item list shared with its adapter and, in
 * setupView, wires up layout, spacing, scroll and exposure tracking. Pages arrive through
 * updateItems, which replaces or extends that list. Download status changes come in through
 * onStatusChange, move to the UI thread as a GalleryStatusRunnable, and end in refreshItem
 * rebinding one visible row. The host calls onResume and onPause to start and stop exposure
 * checks, and release at the end, after which status changes are dropped.
 */
package com.ixlalor.market.bestdesign;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.ExchangeColorTextView;
import com.ixlalor.market.widget.GalleryRecyclerView;
import com.ixlalor.market.widget.MarketImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryPresenter implements StatusChangeListener {
    /**
     * This same list object is handed to the adapter, so changes here are what the adapter
     * displays once it is notified.
     */
    private ArrayList<ProductItem> items = new ArrayList<ProductItem> ();
    private GalleryAdapter adapter;
    private AsyncImageLoader imageLoader;
    private LinearLayoutManager layoutManager;
    public int pageId;
    Context context;
    ExposureChecker exposureChecker;
    int itemLeftOffset;
    int itemRightOffset;

    GalleryRecyclerView recyclerView;

    public GalleryPresenter(Context context, GalleryRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        setupView();
    }

    /**
     * Returns the index of the first item whose productId matches, so with duplicate ids the
     * earliest wins. A negative id returns -1 at once.
     */
    int findPositionById(long id) {
        int i;
        int p = -1;
        if (id < 0) {
            return -1;
        }
        for (i = 0; i < items.size(); i++) {
            if (items.get(i).productId == id) {
                p = i;
                break;
            }
        }
        if (p == -1) {
            try {
                if (p >= layoutManager.findFirstVisibleItemPosition() && p <= layoutManager.findLastVisibleItemPosition()) {
                    return p;
                }
                return -1;
            } catch (Exception e) {
                return -1;
            }
        }
        return p;
    }

    public void setupView() {
        // Order matters here: the offsets are read before the decoration that uses them is added,
        // and the checker is created before it is registered and attached to the view.
        imageLoader = new AsyncImageLoader(this.context);
        adapter = new GalleryAdapter(context,items,imageLoader);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        itemLeftOffset = (int) this.context.getResources().getDimension(R.dimen.fineness_gallrey_item_left);
        itemRightOffset = (int) this.context.getResources().getDimension(R.dimen.fineness_gallrey_item_right);
        recyclerView.addItemDecoration(new GalleryItemDecoration(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemScrollChangeListener(new GalleryScrollListener(this));
        exposureChecker = new ExposureChecker();
        // Keys 27 and 28 must match the values each ExposureRecord is built with in
        // onBindViewHolder, so that records land under this checker and page entry.
        exposureChecker.changeKey(27);
        ExposureManager.getInstance().addChecker(exposureChecker);
        exposureChecker.addTarget(new PageExposureEntry(28,
                new GalleryExposureCallback(this)));
        recyclerView.mBaseExposureChecker = exposureChecker;
    }

    /**
     * Redraws only the download state of row p, and only if it is on screen. The child index is p
     * minus the first visible position, so p 5 with first 3 updates child 2.
     */
    public void refreshItem(int p) {
        try {
            ProductItem item;
            item = items.get(p);
            int vp = p - layoutManager.findFirstVisibleItemPosition();
            if (vp >= 0 && p <= layoutManager.findLastVisibleItemPosition()) {
                View view = recyclerView.getChildAt(vp);
                if (!(view == null || item == null)) {
                    ProductViewHelper.bindDownloadState(context, item, view.findViewById(R.id.tv_hint), (ViewAnimator) view.findViewById(R.id.btn_download), DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), true);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Page 0 clears the list, so a fresh first page replaces the old items, while any other page
     * is appended. The pageId field itself is not changed here.
     */
    public void updateItems(ArrayList<ProductItem> items, int pageId) {
        if (pageId == 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clearing the context makes onStatusChange ignore later updates. Removing the checker stops
     * the exposure manager from polling this gallery.
     */
    public void release() {
        this.context = null;
        ExposureManager.getInstance().removeChecker(exposureChecker);
    }

    public void onResume() {
        if (exposureChecker != null) {
            exposureChecker.start();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onPause() {
        if (exposureChecker != null) {
            exposureChecker.stop();
        }
    }

    @Override
    public void onStatusChange(long productId, int status, String url) {
        if (this.context != null) {
            ((Activity) this.context).runOnUiThread(new GalleryStatusRunnable(this, productId));
        }
    }

    /**
     * Each holder receives this adapter as its click listener, so taps on a row or its hint come
     * back through onClick.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> implements View.OnClickListener {

        private LayoutInflater inflater;
        public ArrayList<ProductItem> items;
        private AdapterView.OnItemClickListener itemClickListener;
        private AsyncImageLoader imageLoader;


        public GalleryAdapter(Context context, ArrayList<ProductItem> items, AsyncImageLoader imageLoader) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.imageLoader = imageLoader;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.gallery_item_fineness, parent, false);
            GalleryViewHolder holder = new GalleryViewHolder(v);
            holder.init(GalleryPresenter.this.context, imageLoader, this);
            return holder;
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            itemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, int position) {
            ProductItem item = items.get(position);
            holder.bind(position, item, false, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap());
            // Attaches a fresh exposure record for this product and position, which
            // GalleryExposureCallback later reads from the view tag.
            holder.itemView.setTag(R.string.tag_recommend_hot_first,
                    new ExposureRecord(item.productId, 27, 28, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The position comes from the tag that GalleryViewHolder.bind sets on both the row
                // and its hint view. The view id is passed as the id argument, and no AdapterView
                // is given.
                int position = (Integer) view.getTag();
                itemClickListener.onItemClick(null, view, position, view.getId());
            }
        }
    }

    /**
     * init must run before bind: it stores the context, loader and listener, and looks up the
     * child views that bind writes to.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView time;
        MarketImageView icon;
        TextView name;
        TextView size;
        protected ExchangeColorTextView hint;
        protected View downloadLayout;
        protected ViewAnimator downloadButton;
        TextView desc;
        View.OnClickListener clickListener;
        AsyncImageLoader imageLoader;

        /**
         * Wraps the name in custom tags so ImageTagHandler can put an image before and after the
         * text.
         */
        private String wrapImageTags(String orgHtml) {
            return ("<imgleft/>" + orgHtml) + "<imgright/>";
        }

        private void bindViews() {
            time = (TextView) itemView.findViewById(R.id.tv_time);
            icon = (MarketImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            size = (TextView) itemView.findViewById(R.id.tv_size);
            hint = (ExchangeColorTextView) itemView.findViewById(R.id.tv_hint);
            downloadLayout = itemView.findViewById(R.id.layout_download);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            downloadButton = (ViewAnimator) itemView.findViewById(R.id.btn_download);

            itemView.setOnClickListener(clickListener);
            hint.setOnClickListener(clickListener);
        }

        private void loadIcon(long productId, IProductItem item, AsyncImageLoader imageLoader) {
            if (icon != null) {
                imageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(icon), false, true);
            }
        }

        private Html.TagHandler createTagHandler() {
            return new ImageTagHandler(this);
        }

        public GalleryViewHolder(View itemView) {
            super(itemView);
        }

        // Scales the drawable to the item font height, keeping its aspect ratio
        public Drawable loadScaledDrawable(int drawableId) {
            int textSize = (int) this.context.getResources().getDimension(R.dimen.fineness_item_font_size);
            Drawable source = this.context.getResources().getDrawable(drawableId);
            int width = (int) ((((float) source.getIntrinsicWidth()) / ((float) source.getIntrinsicHeight())) * ((float) textSize));
            if (width == 0) {
                width = source.getIntrinsicWidth();
            }
            source.setBounds(0, 0, width, textSize);
            return source;
        }

        /**
         * Callers must pass a ProductItem, because item is cast to it for the description,
         * download state and size. Empty time text is set to an empty string, so a recycled row
         * does not show old text.
         */
        public void bind(int position, IProductItem item, boolean showRank, HashMap<Long, AppDownloadItem> sourceItems, HashMap<Long, DownloadInfo> downloadMap) {
            if (itemView != null) {
                itemView.setTag(position);
            }
            if (hint != null) {
                hint.setTag(position);
            }
            if (!TextUtils.isEmpty(item.timeText)) {
                time.setText(item.timeText);
            } else {
                time.setText("");
            }
            loadIcon(position, item, imageLoader);
            CharSequence desText = ((ProductItem) item).getSpannedDescription();
            if (desText != null) {
                desc.setText(desText);
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
            // The name goes through the HTML path, so it gets the left and right images from
            // wrapImageTags.
            setHtmlText(item.name, name);
            ProductViewHelper.bindDownloadState(context, (ProductItem) item, hint, downloadButton,
                    sourceItems, downloadMap, true);
            this.size.setText(((ProductItem) item).getSizeText());
        }

        public void init(Context context, AsyncImageLoader imageLoader, View.OnClickListener clickListener) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.clickListener = clickListener;
            bindViews();
        }

        public void setHtmlText(String htmlString, TextView tv) {
            tv.setText(MarketUtils.fromHtml(wrapImageTags(htmlString), null, createTagHandler()));
        }
    }
}
