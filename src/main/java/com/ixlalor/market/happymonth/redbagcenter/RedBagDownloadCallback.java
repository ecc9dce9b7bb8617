/*
 * Turns a confirmed download request from the red bag center into a download start. It first logs
 * a click event without tab data. It then builds download statistics from the owning controller's
 * tab info, the list position and the item's category. Finally it hands the item to the
 * controller's download path.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.TransInformation;

/**
 * Holds the listener only to reach its controller for the activity, the statistics settings and
 * the download call.
 */
class RedBagDownloadCallback implements ProductItem.ActionCallback {
    final RedBagDownloadListener parentListener;
    final ProductItem item;
    final int position;
    RedBagDownloadCallback(RedBagDownloadListener listener, ProductItem item, int position) {
        this.parentListener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void process() {
        // The click report gets a fresh default TransInformation with a null provider, so it
        // carries only what the activity's intent supplies.
        StatisLogger.reportAdEvent(parentListener.controller.activity,
                "click_red_bag_center_product_download",  item.productId + "",
                StatisLogger.newDefaultTransInformation(null, parentListener.controller.activity.getIntent()));

        // This second TransInformation differs from the one above: it uses the controller's tab
        // provider and also records the list position and the category id as strings.
        TransInformation transInfo =
                StatisLogger.newDefaultTransInformation(parentListener.controller.statisInfo,
                        parentListener.controller.activity.getIntent())
                        .setPosition(position + "").setCategoryId(item.categoryId + "");

        StatisConfiguration configuration = new StatisConfiguration.StatisConfigurationBuilder()
                .setCategory(StatisChannel.DOWNLOAD.category)
                .setName("download").setOptObj(item.productId + "")
                .setTransInfo(transInfo).build();
        // Passes the controller's own statisType and statisPosition, not values from this
        // callback.
        parentListener.controller.startDownloadProduct(parentListener.controller.activity, item, position, configuration,
                parentListener.controller.statisType, parentListener.controller.statisPosition);
    }

    /**
     * Left empty, so cancelling the confirmation starts nothing and logs nothing.
     */
    @Override
    public void processAfterCancel() {

    }
}
