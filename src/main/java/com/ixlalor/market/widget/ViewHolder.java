/*
 * Base for list and grid row holders: subclasses inflate or bind a row in initViewHolder and fill
 * it in setView. The defaults here do nothing except tag the row with its position.
 * setOnClickListener must be called before initViewHolder, because subclasses attach the stored
 * listener while binding views.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.model.AppDownloadItem;

import java.util.HashMap;
import java.util.List;

public abstract class ViewHolder {
    /* 下载进度视图 */
    public ViewDownloadProgress downloadProgress;
    /**
     * Read at bind time, so a later setOnClickListener call does not reach views that are already
     * bound.
     */
    protected View.OnClickListener onClickListener; // 视图点击监听

    /**
     * 初始化视图
     */
    public abstract View initViewHolder(Context context);

    /**
     * Returns null by default; only subclasses that override it support creation with a count.
     */
    public View initViewHolder(Context context, int count) {
        return null;
    }

    public void setRankRising(boolean isRankRising) {}

    public void setGridViewParams(int columns, int paddingTop, int paddingMiddle, int paddingBottom,
            int paddingLeft, int paddingRight) {
    }

    public void setForceLoad(boolean force) {}

    public void setImageViewDefaultResource(int resId) {}

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 设置视图内容
     */
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            IProductItem product, int listSize, boolean force,
            HashMap<Long, AppDownloadItem> downloadingMap,
            HashMap<Long, DownloadInfo> downloadedMap,
            IProductItem bannerWeekRecommend, IProductItem todayRecommend, MediaPlayer mPlayer) {
        // Stores the position on the row view under tag_convert_view_position so it can be read
        // back from that view.
        convertView.setTag(R.id.tag_convert_view_position, position);
    }

    /**
     * 设置商品列表项内容
     */
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            List<ProductListItem> products, boolean force) {
        convertView.setTag(R.id.tag_convert_view_position, position);
    }
}
