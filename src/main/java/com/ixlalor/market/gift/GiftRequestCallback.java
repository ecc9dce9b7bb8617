/*
 * Receives the server's answer to a gift claim. In both outcomes it first removes itself from
 * GiftReceiver.claimCallbacks. A failure only shows a toast, chosen by whether a network is
 * available. A success sets the gift to status 2, adds the product's points to the user account,
 * saves the gift, logs the success and shows a toast with the points.
 */
package com.ixlalor.market.gift;

import android.content.Context;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.account.UserAccountManager;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

final class GiftRequestCallback extends NoOpResultCallback {
    final GiftInfo gift;
    final ProductItem item;
    final Context context;
    final TransInformation information;

    GiftRequestCallback(GiftInfo gift, ProductItem item,
                        Context context, TransInformation information) {
        this.gift = gift;
        this.item = item;
        this.context = context;
        this.information = information;
    }

    @Override
    public void clientDidFailWithError(int code, int type, String msg, GenericRecord tag) {
        // Removal comes first so the callback is released even if a later step throws.
        GiftReceiver.claimCallbacks.remove(this);
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this.context);
        String message = null;
        // The toast text depends only on current network availability, not on the error code or
        // message.
        if (!isNetworkAvailable) {
            message = this.context.getString(R.string.toast_gift_received_failed_no_net);
        } else {
            message = this.context.getString(R.string.toast_gift_received_failed_net_disconnect);
        }
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clientDidGetResultObject(Object object, int tag) {
        GiftReceiver.claimCallbacks.remove(this);
        // Status is set before updateGift so that the saved row carries status 2, which makes
        // GiftReceiver.onGiftClick ignore later taps on this gift.
        this.gift.setStatus(2);
        UserAccountManager.getInstance().addPoints(item.point);
        GiftDao.updateGift(this.context, this.gift);

        StatisLogger.reportAdEvent(this.context,
                "click_gift_recev_success", this.gift.getPid() + "",
                this.information);
        StatsReporter.recordStatsAsync(this.context, 16377);

        Toast.makeText(this.context, this.context.getString(
                R.string.toast_gift_received_success,
                item.point), Toast.LENGTH_SHORT).show();
    }
}
