/*
 * Adds product-id handling to BaseItemAdapter. Item ids come from each element's productId, and
 * onItemUpdated schedules a refresh through the shared handler only when the updated id is found
 * in the list.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;

import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;

public abstract class ProductItemAdapter extends BaseItemAdapter {
    public ProductItemAdapter(Activity activity) {
        super(activity);
    }

    private boolean containsItemId(long id) {
        // A negative id counts as present, so such updates always trigger a refresh.
        if (id < 0) {
            return true;
        }

        try {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    IProductItem item = (IProductItem)data.get(i);
                    if (item != null && Long.valueOf(item.productId) == id) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void onItemUpdated(long id, int position) {
        if (this != null) {
            if (containsItemId(id)) {
                refreshHandler.sendEmptyMessage(0);
            }
        }
    }

    public void setSelectedItem(ProductItem item) {
        this.selectedItem = item;
    }

    public ProductItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public long getItemId(int position) {
        // Elements must implement IProductItem.
        IProductItem item = (IProductItem)data.get(position);
        return item.productId;
    }
}
