/*
 * Builds and fills one cell of a product grid: an icon, an optional VIP badge and a hint text.
 * initViewHolder inflates the cell and attaches the stored click listener, so setOnClickListener
 * has to be called before it. setGridViewParams stores the column count and paddings. Each setView
 * call then pads the cell from its position and the list size, and loads the image.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.model.AppDownloadItem;

import java.util.HashMap;
import java.util.List;

public class ViewGridHolder extends ViewHolder {
    /**
     * Padding values in pixels as passed to View.setPadding; paddingMiddle is the top gap for
     * every row below the first.
     */
    protected int paddingTop;
    protected int paddingMiddle;
    protected int paddingBottom;
    protected int paddingLeft;
    protected int paddingRight;
    /**
     * Defaults to 2 until setGridViewParams overrides it; addPadding takes a remainder by it, so 0
     * would throw an ArithmeticException.
     */
    protected int columns = 2;
    public MarketImageView ivIcon;
    public ImageView vipIcon;
    public TextView tvHint;
    protected Context context;
    /**
     * Becomes true only when both side paddings are non-zero, and a later setGridViewParams call
     * never sets it back to false.
     */
    private boolean isUsePaddingLR = false;

    @Override
    public View initViewHolder(Context context) {
        this.context = context;
        View convertView = View.inflate(context, R.layout.grid_item_product1, null);
        ivIcon = (MarketImageView) convertView.findViewById(R.id.iv_icon);
        vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
        tvHint = (TextView) convertView.findViewById(R.id.tv_hint);
        tvHint.setVisibility(View.GONE);
        tvHint.setOnClickListener(onClickListener);
        ivIcon.setOnClickListener(onClickListener);
        return convertView;
    }

    @Override
    public View initViewHolder(Context context, int position) {
        this.context = context;
        View convertView = View.inflate(context, R.layout.grid_item_product1, null);
        ivIcon = (MarketImageView) convertView.findViewById(R.id.iv_icon);
        vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
        tvHint = (TextView) convertView.findViewById(R.id.tv_hint);
        tvHint.setVisibility(View.GONE);
        tvHint.setOnClickListener(onClickListener);
        ivIcon.setOnClickListener(onClickListener);
        // The keyed tag holds the creation count as a string, separate from the plain tag that
        // setView later sets to the position.
        ivIcon.setTag(R.id.tag_icon_flag, String.valueOf(position));
        return convertView;
    }

    @Override
    public void setGridViewParams(int columns, int paddingTop, int paddingMiddle, int paddingBottom, int paddingLeft,
            int paddingRight) {
        this.columns = columns;
        this.paddingTop = paddingTop;
        this.paddingMiddle = paddingMiddle;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        if (paddingLeft != 0 && paddingRight != 0) {// 如果左右padding均不为0，则为均匀分布的布局
            isUsePaddingLR = true;
        }
    }

    protected void addPadding(int position, View convertView, int size) {
        // count is the number of cells in the last row: with columns 2 and size 5 it is 1, and
        // with size 4 it is 2.
        int count = size % columns == 0 ? columns : size % columns;
        int top = 0;
        int bottom = 0;

        // The first-row test is checked first, so when size is at most columns the single row gets
        // paddingTop and no bottom padding. For example, with columns 2 and size 5, positions 0-1
        // are the top row, 2-3 are middle rows and 4 is the last row.
        if (position <= columns - 1) {
            convertView.setPadding(0, paddingTop, 0, 0);
            top = paddingTop;
        } else if (position >= size - count) {
            convertView.setPadding(0, paddingMiddle, 0, paddingBottom);
            top = paddingMiddle;
            // bottom keeps the bottom padding for the second setPadding call.
            bottom = paddingBottom;
        } else {
            convertView.setPadding(0, paddingMiddle, 0, 0);
            top = paddingMiddle;
        }

        // This second setPadding call replaces all four sides, so top and bottom are passed again.
        // Even positions get left padding and odd ones get right padding, whatever the column
        // count.
        if (isUsePaddingLR) {
            if (position % 2 == 0) {
                convertView.setPadding(paddingLeft, top, 0, bottom);
            } else {
                convertView.setPadding(0, top, paddingRight, bottom);
            }
        }
    }

    @Override
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            IProductItem productAppInfo, int listSize, boolean force,
            HashMap<Long, AppDownloadItem> downloadingMap,
            HashMap<Long, DownloadInfo> downloadedMap,
            IProductItem bannerWeekRecommend, IProductItem todayRecommend, MediaPlayer mPlayer) {
        // position must be an Integer, or the cast throws.
        addPadding((Integer) position, convertView, listSize);
        // URL
        String imageUrl = productAppInfo.imageUrl;
        // Type 3 items show topicImageUrl; other items use imageUrl, falling back to downloadUrl
        // when it is null or blank.
        if (productAppInfo.type == 3) {
            imageUrl = productAppInfo.topicImageUrl;
        } else if (imageUrl == null || imageUrl.trim().equals("")) {
            imageUrl = productAppInfo.downloadUrl;
        }

        ivIcon.setTag(position);
        mImageLoader.displayImage(imageUrl, new ImageViewAware(ivIcon), false, true);
        // The badge is shown only for versionCode 4 or 5 and hidden otherwise, so a reused cell
        // does not keep an earlier badge.
        if (productAppInfo.versionCode == 4
                || productAppInfo.versionCode == 5) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // tvHint keeps its visibility here; only the list-based setView makes it visible.
        tvHint.setTag(position);
    }

    @Override
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            List<ProductListItem> products, boolean forceLoad) {
        // position indexes products directly, so it must lie within 0..size-1.
        addPadding((Integer) position, convertView, products.size());
        ProductListItem bean = products.get((Integer) position);
        String url = bean.imageUrl;

        ivIcon.setTag(position);
        mImageLoader.displayImage(url, new ImageViewAware(ivIcon), false, true);
        if (bean.vipType == 4
                || bean.vipType == 5) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // In this variant the hint shows the item title.
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(bean.title);
        tvHint.setTag(position);
    }
}
