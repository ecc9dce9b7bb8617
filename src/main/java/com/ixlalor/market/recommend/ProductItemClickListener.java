/*
 * Handles taps on recommend list entries. Taps on the download area, hint or button go to the
 * fragment's handleItemAction with the download service's source and task maps. Other taps either
 * open an ad when the view type is 2 or open the product page through loadPage. Before either
 * product action, altTabMode is set from the product's tabMode.
 */
package com.ixlalor.market.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.view.adapter.MixedProductAdapter;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment owner;

    ProductItemClickListener(RecommendFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (owner.adapter == null) {
            return;
        }
        // Nothing happens without an adapter or without a product at this position.
        ProductItem product = (ProductItem) owner.adapter.getItem(position);
        if (product == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_download:
            case R.id.tv_hint:
            case R.id.btn_download:
                // altTabMode is true only for tabMode 1 and is written before handleItemAction
                // runs, so the fragment acts on this product's mode.
                if(product.tabMode==1){
                	owner.altTabMode = true;
                }else{
					owner.altTabMode = false;
				}
                // The adapter's indexOfProduct result is passed on, not the raw list position.
                int productIndex = ((MixedProductAdapter) owner.adapter).indexOfProduct(product);
                owner.handleItemAction(product, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), productIndex, 
                		ProductViewHelper.findIconView(v));
                break;

            default:
                int type = ((MixedProductAdapter) owner.adapter).getItemViewType(position);
                // view type 2 is an ad shown inside the product list
                if (type == 2) {
                    if (product.adItem != null) {
                        // Marks the ad as a list ad (3), alongside banners (1) and popups (2) in
                        // AdClickListener. The click is reported under "10006", the same tab id
                        // used for list-ad exposure records.
                        product.adItem.position = 3;
                        StatisLogger.reportAdvClick(owner.activity,"10006","" + product.adItem.id);
                    }
                    int indexClick = ((MixedProductAdapter) owner.adapter).indexOfAd(product.adItem);
                    AdItem.openAd(owner.activity, product.adItem, indexClick);
                } else {
					if (product.tabMode == 1) {
						owner.altTabMode = true;
					} else {
						owner.altTabMode = false;
					}
                    int productIndexFG = ((MixedProductAdapter) owner.adapter).indexOfProduct(product);
                    owner.loadPage(position, productIndexFG, "");
                }
                break;
        }
    }
}
