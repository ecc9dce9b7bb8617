/*
 * Grid adapter whose cell layout is fixed by viewType: rank, recommend and category cells get grid
 * sizing, while download and font cells get their own holders, and each holder builds and binds
 * its cell. displayMode picks whether getCount, getItem and getView read items or topics; it stays
 * -1, giving an empty grid, until appendItems switches to product mode. Holders get this adapter
 * as their click listener, and onClick forwards to the OnItemClickListener with the view's Integer
 * tag as position. Refresh requests from refreshIfContains go through notifier, so
 * notifyDataSetChanged runs on that handler's thread.
 */
package com.ixlalor.market.view.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.widget.DownloadHistoryViewListHolder;
import com.ixlalor.market.widget.FontGridHolder;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.ViewCategoryHolder;
import com.ixlalor.market.widget.ViewDetRecHolder;
import com.ixlalor.market.widget.ViewGridHolder;
import com.ixlalor.market.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Cell size, spacing and columns are set by setGridParams; they reach a holder only when its
     * cell is created in getView, so reused cells keep older values.
     */
    private int itemWidth;

    private int itemHeight;

    private int spacing;

    private Context context;

    /**
     * Chooses which holder class getView builds; fixed at construction.
     */
    private int viewType = -1;
    private boolean rankRising = false;

    private int columns = 2;

    private boolean loading;

    private AsyncImageLoader imageLoader;

    /**
     * Counts created cells and is passed to each new holder's initViewHolder.
     */
    private int viewCounter = 0;

    private int selectedPosition = -1;

    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Filled from resources by loadMargins and handed to new cells; 0 until then.
     */
    private int marginLeft;
    private int marginRight;

    /**
     * Rows for product mode; headItem and tailItem are passed along with every bind but are not
     * part of this list.
     */
    private List<IProductItem> items = new ArrayList<IProductItem>();
    private ProductItem headItem;
    private ProductItem tailItem;

    private MediaPlayer mediaPlayer;

    private int defaultImageResource;

    private boolean forceLoad;

    /**
     * Rows for topic mode; getView passes the whole list to the holder.
     */
    private List<ProductListItem> topics = new ArrayList<ProductListItem>();

    // -1 until the first items are appended
    private int displayMode = -1;
    private static final int PRODUCT_MODE = 0;
    private static final int TOPIC_MODE = 1;

    /**
     * Values stored in each ExposureRecord; they stay -1 and 0 until a recommend cell is created,
     * which switches them to that view type's pair.
     */
    private int exposureFromId = -1;
    private int exposureToId = 0;

    private static final int VIEW_TYPE_RANK = 0;
    private static final int VIEW_TYPE_RECOMMEND = 1;
    private static final int VIEW_TYPE_CATEGORY = 2;
    private static final int VIEW_TYPE_DOWNLOAD = 3;
    private static final int VIEW_TYPE_FONT = 4;

    /**
     * Posts from refreshIfContains land here and trigger notifyDataSetChanged.
     */
    Handler notifier = new AdapterNotifyHandler(this);

    /**
     * Leaves context, viewType and imageLoader unset.
     */
    public ProductGridAdapter() {
    }

    public ProductGridAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        imageLoader = new AsyncImageLoader(context);
        init();
        viewCounter = 0;
    }

    private void init() {

    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void setGridParams(int width, int height, int spacing, int colmuns) {
        this.columns = colmuns;
        this.spacing = spacing;
        this.itemHeight = height;
        this.itemWidth = width;
    }

    /**
     * Removes only the first row with this id, then notifies; any later duplicates stay.
     */
    public void removeItem(long pId) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IProductItem item = items.get(i);
            if (item.productId == pId) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * versionCode is not read; a match, or any negative id, posts message 0 to notifier instead of
     * notifying directly.
     */
    public void refreshIfContains(long id, int versionCode) {
        if (this != null) {
            if (containsId(id)) {
                notifier.sendEmptyMessage(0);
            }
        }
    }

    // a negative id matches every item
    private boolean containsId(long id) {
        boolean isFind = false;
        if (id >= 0) {
            for (int i = 0; i < items.size(); ++i) {
                if (Long.valueOf(items.get(i).productId) == id) {
                    isFind = true;
                    break;
                }
            }
        } else {
            isFind = true;
        }
        return isFind;
    }

    public void setMediaPlayer(MediaPlayer player) {
        // Null is rejected with a NullPointerException, so a player must exist before the grid is
        // bound.
        if (player == null) {
            throw new NullPointerException("mediaPlayer is null ,init it before setAdapter");
        }
        mediaPlayer = player;
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindListView(MarketListView listView) {
    }

    public void setHeadItem(ProductItem item) {
        this.headItem = item;
    }

    public void addItems(List<ProductItem> items) {
        appendItems(items);
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public List<IProductItem> getItems() {
        return items;
    }

    public void setTailItem(ProductItem item) {
        this.tailItem = item;
    }

    /**
     * Switches to product mode, so getCount reads items from now on.
     */
    public void appendItems(List<ProductItem> items) {
        displayMode = PRODUCT_MODE;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void loadMargins(boolean rightmargin) {
        // Needs the context from the two-argument constructor; call it before cells are created,
        // since only new cells receive the margins.
        marginLeft = context.getResources().getDimensionPixelSize(R.dimen.gridview_margin_left);
        marginRight = context.getResources().getDimensionPixelSize(R.dimen.gridview_margin_right);
    }

    public ProductItem getHeadItem() {
        return headItem;
    }

    public void setLoading(boolean loading) {
        // Notifies only when loading goes from true to false, so cells bound while loading are
        // bound again; true then false notifies once, and false then false does nothing.
        if (!loading && this.loading) {
            notifyDataSetChanged();
        }
        this.loading = loading;
    }

    public ProductItem getTailItem() {
        return tailItem;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Stays 0 while displayMode is still -1, that is, before any items were appended.
        int count = 0;
        if (displayMode == PRODUCT_MODE) {
            count = items.size();

        } else if (displayMode == TOPIC_MODE) {
            count = topics.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (displayMode == PRODUCT_MODE) {
            item = items.get(position);
        } else if (displayMode == TOPIC_MODE) {
            item = topics.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Product rows return their productId and topics their id, with -1 when no mode is set.
        long Id = -1;
        if (displayMode == PRODUCT_MODE) {
            Id = items.get(position).productId;
        } else if (displayMode == TOPIC_MODE) {
            Id = topics.get(position).id;
        }
        return Id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = convertView;
        ViewHolder mHolder = null;
        if (convertView2 == null) {
            // Each view type builds its own holder, which creates the cell view in initViewHolder
            // and is stored as the view's tag; only rank, recommend and category cells get the
            // grid sizes and margins.
            switch (viewType) {
                case VIEW_TYPE_RANK:
                    mHolder = new ViewGridHolder();
                    mHolder.setGridViewParams(columns, itemWidth,
                            itemHeight, spacing, marginLeft, marginRight);
                    break;
                case VIEW_TYPE_RECOMMEND:
                    exposureFromId = 33;
                    exposureToId = 34;
                    mHolder = new ViewDetRecHolder();
                    mHolder.setGridViewParams(columns, itemWidth,
                            itemHeight, spacing, marginLeft, marginRight);

                    break;
                case VIEW_TYPE_CATEGORY:
                    mHolder = new ViewCategoryHolder();

                    mHolder.setForceLoad(forceLoad);
                    mHolder.setGridViewParams(columns, itemWidth,
                            itemHeight, spacing, marginLeft, marginRight);
                    mHolder.setImageViewDefaultResource(defaultImageResource);
                    break;
                case VIEW_TYPE_DOWNLOAD:
                    mHolder = new DownloadHistoryViewListHolder(this);
                    mHolder.setRankRising(rankRising);
                    break;
                case VIEW_TYPE_FONT:
                    mHolder = new FontGridHolder();
                    mHolder.setForceLoad(forceLoad);
                    break;
                default:
                    break;
            }
            if (mHolder != null) {
                mHolder.setOnClickListener(this);
                convertView2 = mHolder.initViewHolder(context, viewCounter);
            }
            if (convertView2 != null) {
                convertView2.setTag(mHolder);
            }
            viewCounter++;
        } else {
            // Reuse assumes the tag is a ViewHolder of this viewType, which holds because viewType
            // is fixed for the adapter.
            mHolder = (ViewHolder) convertView2.getTag();
        }
        if (displayMode == PRODUCT_MODE) {
            IProductItem item = items.get(position);
            mHolder.setView(convertView2, position, imageLoader, item, items.size(), loading,
                    DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(),
                    headItem, tailItem, mediaPlayer);
            // Each bind replaces the exposure record with the current item, the exposure pair and
            // the position.
            convertView2.setTag(R.id.tag_exposure_count, new ExposureRecord(item, exposureFromId, exposureToId, position));
        } else if (displayMode == TOPIC_MODE) {
            mHolder.setView(convertView2, position, imageLoader, topics, loading);
        }
        return convertView2;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {

            // The view's tag is read as an Integer position both for the log and as the position
            // passed on, and the view id goes as the row id.
            if (items.size() != 0) {
                AppLog.logInfo("market", "点击的pId：" + items.get((Integer) v.getTag()).productId);
            }
            itemClickListener.onItemClick(null, v, (Integer) v.getTag(), v.getId());
        }
    }

}
