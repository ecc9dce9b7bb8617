package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.SearchKeyBlockListener;

/**
 * Opens a title-less activity that shows a single buy-or-cancel attention dialog for the product
 * in the launching intent. It also reads an outer purchase code from the intent. readIntentExtras
 * fills the fields first, onCreate finishes if no product detail arrived, and otherwise opens
 * dialog 1. The message joins the resource type's name with productDetail.iconUrl in parentheses,
 * and both buttons get listeners that hold this activity.
 */
public class OpenOutBindOutDialog extends BaseActivity {

    int resourceType;
    int purchaseOuterCode;
    ProductDetail productDetail = null;
    int enterPosition;
    int intentFrom;

    /**
     * 读取Intent数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no extras the fields keep their defaults and productDetail stays null, which makes
        // onCreate finish.
        if (intent != null && intent.getExtras() != null) {
            productDetail = (ProductDetail) getIntent()
                    .getParcelableExtra("extra.key.product.detail");
            if (productDetail == null) {
                finish();
            } else {
                resourceType = intent.getIntExtra("extra.key.resource.type", -1);
                // enterPosition uses its own current value, 0 for a new instance, as the fallback;
                // resourceType and intentFrom default to -1.
                this.enterPosition = intent.getIntExtra("extra.key.enter.position", enterPosition);
                intentFrom = intent.getIntExtra("extra.key.intent.from", -1);
                // purchaseOuterCode defaults to 0 when the intent lacks the extra.
                purchaseOuterCode = getIntent().getIntExtra("extra.key.purchase.outer.code", 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is added, because window features cannot be requested after
        // that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        readIntentExtras();
        if (productDetail == null) {
            finish();
            return;
        }

        // Only reached with a non-null productDetail, which the dialog message dereferences for
        // iconUrl.
        showDialog(1);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = new AlertDialog.Builder(getRootActivity())
                        .setTitle(R.string.attention)
                        .setMessage(
                                getString(
                                        R.string.info_bind_out,
                                        DownloadActions.getResourceTypeName(
                                                getApplicationContext(),
                                                resourceType)
                                                + "(" + productDetail.iconUrl
                                                + ")"))
                        .setPositiveButton(R.string.buy,
                                new OpenOutBindOutDialogPurchaseListener(this))
                        .setNegativeButton(R.string.cancel,
                                new OpenOutBindOutDialogCancelListener(this))
                        .setOnKeyListener(new SearchKeyBlockListener()).create();

                break;

            default:
                // Ids other than 1 go to the base class through the one-argument overload, and the
                // args Bundle is dropped.
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

}
