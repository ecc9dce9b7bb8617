/*
 * Renders product list rows that include a description line, reusing recycled row views through
 * the holder stored in each view's tag. getView binds every row against the shared download state
 * maps from DownloadService and attaches an exposure record to the row view.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.widget.ViewListHolder;

public class ProductWithDescAdapter extends ProductListAdapter {
    /**
     * Handed only to holders created for new rows, so a recycled row keeps the flag it was created
     * with.
     */
    private boolean rankRising = false;

    public ProductWithDescAdapter(Activity activity) {
        super(activity);

    }

    @Override
    public void setRankRising(boolean rankRising) {
        super.setRankRising(rankRising);
        this.rankRising = rankRising;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IProductItem item = (IProductItem) data.get(position);
        ViewListHolder viewHolder;
        View itemView;
        if (convertView == null) {
            viewHolder = new ViewListHolder();
            viewHolder.setRankRising(rankRising);
            viewHolder.setDescription(true);
            viewHolder.setOnClickListener(this);
            // The counter is raised before initViewHolder so each newly inflated row gets a new id
            // value.
            viewIdCounter++;
            itemView = View.inflate(activity, R.layout.list_item_base_product_with_desc, null);
            viewHolder.initViewHolder(activity, viewIdCounter, itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewListHolder) convertView.getTag();
            itemView = convertView;
        }

        // Set on every bind, recycled views included, so the exposure record matches the item now
        // shown at this position.
        itemView.setTag(R.id.tag_exposure_count,
                new ExposureRecord(item, 12, 13, position)
        );

        viewHolder.setView(itemView, position, imageLoader, item, data.size(), true,
                DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), lastItem, selectedItem, mediaPlayer);
        return itemView;
    }
}
