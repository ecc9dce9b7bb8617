/*
 * Shared base for list adapters that keep their rows in one untyped list of objects. Subclasses
 * bind rows and implement onItemUpdated. setData and addData change the list and notify the view.
 * The RefreshHandler built here lets an update be posted as a message, which becomes
 * notifyDataSetChanged on the handler's thread. Row views use the adapter itself as their click
 * listener, and onClick reads the row position from view tags before passing it to the registered
 * item listener.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter extends BaseAdapter implements
        View.OnClickListener {

    protected MediaPlayer mediaPlayer;
    /**
     * Holds whatever element type callers pass to setData or addData; subclasses cast elements
     * back to their row type when binding.
     */
    protected List<Object> data = new ArrayList<Object>();
    protected Activity activity;
    protected AsyncImageLoader imageLoader;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected ProductItem selectedItem;
    protected ProductItem lastItem;
    protected int viewIdCounter = 0;

    /**
     * Built with the default Handler constructor during field setup, so it posts to the Looper of
     * the thread that constructs the adapter.
     */
    protected Handler refreshHandler = new RefreshHandler(this);

    public BaseItemAdapter(Activity activity) {
        this.activity = activity;
        imageLoader = new AsyncImageLoader(this.activity);
    }

    public int findPosition(long productId) {
        return -1;
    }

    public abstract void onItemUpdated(long id, int position);

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public <T> void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        this.notifyDataSetChanged();
    }

    public <T> void addData(List<T> list) {
        data.addAll(list);
        this.notifyDataSetChanged();
    }

    public void onClear() {
    }

    public void onStop() {
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Deprecated
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for an empty list or a position outside 0 to size-1.
        if (!MarketUtils.isEmptyList(data) && position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {

            // The position tag stored under tag_convert_view_position takes priority; a view
            // without it must carry the position as its plain Integer tag.
            int position;
            Object tag = v.getTag(R.id.tag_convert_view_position);
            if (tag != null) {
                position = (Integer) tag;
            } else {
                position = (Integer) v.getTag();
            }
            if (data.size() != 0) {
                AppLog.logTimestamped("market", "点击的position：" + position);
            }
            // The parent argument is null and the view's own id is passed as the item id.
            itemClickListener.onItemClick(null, v, position, v.getId());
        }
    }
}
