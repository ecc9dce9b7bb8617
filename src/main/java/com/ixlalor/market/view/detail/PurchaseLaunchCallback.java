/*
 * For tag 2 (price shown), records a statistic and opens PurchaseActivity for a result with
 * request code 10, which ProductDownloadPresenter.onActivityResult handles. The screen receives a
 * minimal ProductDetail together with the enter position, source and category from the bound
 * download options.
 */
package com.ixlalor.market.view.detail;

import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.StatsReporter;

class PurchaseLaunchCallback implements ProductItem.ActionCallback {
    final ProductDownloadPresenter owner;

    PurchaseLaunchCallback(ProductDownloadPresenter productDownloadPresenter) {
        this.owner = productDownloadPresenter;
    }

    @Override
    public void process() {
        StatsReporter.recordStatsAsync(this.owner.getContext(), 13102);
        Intent intent = new Intent(this.owner.getContext(), PurchaseActivity.class);
        // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so a PurchaseActivity already at the top
        // of the stack is reused.
        intent.setFlags(536870912);
        ProductDetail productDetail = new ProductDetail();
        productDetail.appId = this.owner.product.productId;
        // The iconUrl field carries the package name here.
        productDetail.iconUrl = this.owner.product.packageName;
        intent.putExtra("extra.key.product.detail", (Parcelable) productDetail);
        intent.putExtra("extra.key.resource.type", 0);
        intent.putExtra("extra.key.enter.position", this.owner.options.enterPosition);
        intent.putExtra("extra.key.intent.from", this.owner.options.intentFrom);
        intent.putExtra("extra.key.enter.category", this.owner.options.category);
        this.owner.activity.startActivityForResult(intent, 10);
    }

    @Override
    public void processAfterCancel() {
    }
}
