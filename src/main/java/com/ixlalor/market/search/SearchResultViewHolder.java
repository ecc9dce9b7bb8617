/*
 * Caches the views of one search-result row and binds a product to them. The constructor looks up
 * the subviews once. bind then sets the download state, icon, name and size, and wires the
 * download button to the shared click listener, with the product and row id as tags. It also
 * stores on the row an exposure record that the exposure checkers read later.
 */
package com.ixlalor.market.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.ExchangeColorTextView;

public class SearchResultViewHolder {
    public ViewAnimator progressAnimator;
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    public ExchangeColorTextView downloadButton;

    /**
     * Row id from the latest bind, copied into the button and row tags so that a click or an
     * exposure can be traced back to it.
     */
    public long itemId;

    public SearchResultViewHolder(View itemView) {
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        nameView = (TextView) itemView.findViewById(R.id.tv_name_rec);
        sizeView = (TextView) itemView.findViewById(R.id.tv_size_rec);
        downloadButton = (ExchangeColorTextView) itemView.findViewById(R.id.btn_download_rec);
        progressAnimator = (ViewAnimator) itemView.findViewById(R.id.pb_download);
    }

    public void bind(Context context, AsyncImageLoader imageLoader, ProductItem item, View itemView, int position, long itemId, View.OnClickListener clickListener) {
        this.itemId = itemId;

        // Download state comes from DownloadService's current source and task maps, so a recycled
        // row shows the new item's state, not the old one's.
        ProductViewHelper.bindDownloadState(context, item, downloadButton, progressAnimator, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), true);

        imageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iconView), false, true);
        // The product is stored on both the icon and the button so that handlers can read it from
        // the clicked view.
        iconView.setTag(item);
        nameView.setText(item.name);
        // item.fileSize is scaled by 1024 before formatting, e.g. 2048 becomes 2097152.
        sizeView.setText(MarketUtils.formatFileSize(1024L * item.fileSize));

        downloadButton.setTag(item);
        downloadButton.setTag(R.id.tag_second, this.itemId);
        downloadButton.setOnClickListener(clickListener);

        itemView.setTag(R.id.tag_second, this.itemId);
        // Builds the exposure record from the fixed values 11 and 8, the row position and the id
        // as a string; each bind replaces the previous record.
        itemView.setTag(R.string.tag_search_also_search,
                new ExposureRecord(item, 11, 8, position, this.itemId + ""));
    }
}
