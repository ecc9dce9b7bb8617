/*
 * Builds a view_detail record in the statis channel's category for a product, with the product id
 * as opt object and a custom_from attribute.
 */
package com.ixlalor.market.statis;

import android.text.TextUtils;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class ViewDetailConfig implements StatisObjectFactory {
    final String fromName;
    final ProductItem product;

    ViewDetailConfig(ProductItem productItem, String str) {
        this.product = productItem;
        this.fromName = str;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfiguration build = new StatisConfigurationBuilder().setCategory(StatisticsHolder.statisChannel.category).setName("view_detail").setOptObj(this.product.productId + "").build();
        // An empty fromName sends custom_from as "0", the same fallback the download records use.
        if (TextUtils.isEmpty(this.fromName)) {
            build.setAttribute("custom_from", "0");
        } else {
            build.setAttribute("custom_from", this.fromName);
        }
        return build;
    }
}
