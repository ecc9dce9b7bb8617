/*
 * Binds the inherited data list as rows of one ViewListHolder layout. getView reuses the holder
 * stored in a recycled row's tag or builds a new row, binds the item together with the inherited
 * lastItem, selectedItem and mediaPlayer, tags the row with an ExposureRecord built from
 * sourcePosition, offset and position, and hides the divider only on the last row. visitChild
 * loads images for a given row view, finding its position from the tag_convert_view_position tag.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.manager.AdScrollListener.AdScrollCallback;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.widget.ViewHolder;
import com.ixlalor.market.widget.ViewListHolder;

public class ProductListAdapter extends ProductItemAdapter implements AdScrollCallback {
    private boolean rankRising = false;
    /**
     * sourcePosition and offset go into every row's ExposureRecord alongside the row position.
     */
    private int sourcePosition = -1;

    private int offset = 0;

    /**
     * Passed to setView as whether to load images; set by setLoading and returned by isLoading.
     */
    protected boolean imageLoadingEnabled = true;

    public ProductListAdapter(Activity context) {
        super(context);
    }

    @Override
    public void visitChild(View cell, boolean onlyLoadImage) {
        if (cell == null || data == null) {
            return;
        }
        // Rows without an Integer position tag, or with one outside data, are skipped.
        Object obj = cell.getTag(R.id.tag_convert_view_position);
        int position = -1;
        if (obj != null && obj instanceof Integer) {
            position = (Integer) obj;
        }
        if (position >= 0 && position < data.size()) {
            ViewListHolder convertView = null;
            Object tag = cell.getTag();
            if (tag != null) {
                convertView = (ViewListHolder) tag;
            }
            if (convertView != null) {
                convertView.setImageView(position, (IProductItem) data.get(position),
                        imageLoader, onlyLoadImage);
            }
        }

    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener2) {
        super.setOnItemClickListener(onItemClickListener2);
    }

    public void setSourcePosition(int sourcePosition) {
        this.sourcePosition = sourcePosition;
    }

    @Override
    public void setLoading(boolean onlyImgLoading) {
        imageLoadingEnabled = onlyImgLoading;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean isLoading() {
        return imageLoadingEnabled;
    }

    public void setRankRising(boolean rankRising) {
        this.rankRising = rankRising;
    }


    public int getSourcePosition() {
        return sourcePosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rawView = convertView;

        ViewHolder convertViewHolder = null;

        // Read first, so a position outside data fails before any view is built.
        IProductItem item = (IProductItem) data.get(position);

        // rankRising and the click listener reach a holder only when it is created, so later
        // setRankRising calls affect only new rows.
        if (convertView == null) {
            convertViewHolder = new ViewListHolder();
            convertViewHolder.setRankRising(rankRising);
            convertViewHolder.setOnClickListener(ProductListAdapter.this);
            viewIdCounter++;
            rawView = convertViewHolder.initViewHolder(activity, viewIdCounter);
            rawView.setTag(convertViewHolder);
        } else {
            // A recycled view without a holder tag is discarded and a new row is built in its
            // place.
            Object tag = convertView.getTag();
            if (tag != null) {
                convertViewHolder = (ViewHolder) tag;
            } else {
                convertViewHolder = new ViewListHolder();
                convertViewHolder.setRankRising(rankRising);
                convertViewHolder.setOnClickListener(ProductListAdapter.this);
                viewIdCounter++;
                rawView = convertViewHolder.initViewHolder(activity, viewIdCounter);
                rawView.setTag(convertViewHolder);
            }
        }
        rawView.setTag(R.id.tag_exposure_count, new ExposureRecord(item, sourcePosition, offset, position));
        convertViewHolder.setView(rawView, position, imageLoader, item, data.size(), imageLoadingEnabled,
                DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(),
                lastItem,
                selectedItem, mediaPlayer);
        ((ViewListHolder) convertViewHolder).divider.setVisibility(View.VISIBLE);
        // Visibility was reset to VISIBLE just above because a recycled row may have been the last
        // one earlier; only the final row hides it.
        if (position == getCount() - 1) {
            ((ViewListHolder) convertViewHolder).divider.setVisibility(View.GONE);
        }
        return rawView;
    }


    public int getOffset() {
        return this.offset;
    }


    public boolean isRankRising() {
        return rankRising;
    }


}
