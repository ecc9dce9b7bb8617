/*
 * Purchase action for a ringtone item. A logged-in user is sent to PurchaseActivity; anyone else
 * is sent to the login flow through UserCenterHelper.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.UserCenterHelper;

class RingtonePurchaseAction implements ProductItem.ActionCallback {
    final RingtoneListActivity activity;
    final ProductItem item;
    final int position;

    RingtonePurchaseAction(RingtoneListActivity activity, ProductItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void process() {
        if (UserCenterHelper.isLoggedIn(this.activity)) {
            Intent intent = new Intent(this.activity, PurchaseActivity.class);
            // FLAG_ACTIVITY_SINGLE_TOP
            intent.setFlags(536870912);
            ProductDetail detail = new ProductDetail();
            // Only two ProductDetail fields are set: appId gets the product id and iconUrl gets
            // the package name.
            detail.appId = this.item.productId;
            detail.iconUrl = this.item.packageName;
            intent.putExtra("extra.key.product.detail", (Parcelable) detail);
            intent.putExtra("extra.key.resource.type", this.item.category);
            // The position is passed unchanged, whereas RingtonePurchaseDialogListener derives a
            // 1-based index from the page list.
            intent.putExtra("extra.key.enter.position", this.position);
            intent.putExtra("extra.key.intent.from", this.activity.resolveRequestCode());
            // Request code 10 routes PurchaseActivity's result back to this activity's
            // onActivityResult. The return means the login call below runs only for logged-out
            // users.
            this.activity.startActivityForResult(intent, 10);
            return;
        }
        UserCenterHelper.login(this.activity);
    }

    @Override
    public void processAfterCancel() {
    }
}
