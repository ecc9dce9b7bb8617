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
 * Opens a title-less activity that only shows one attention dialog for a product taken from the
 * launching intent. The message combines the resource type's display name with
 * productDetail.iconUrl in parentheses, and its buy and cancel buttons get listeners built around
 * this activity. Without a product detail extra the activity finishes before any dialog is shown.
 */
public class OpenBindOutDialog extends BaseActivity {

    int resourceType;
    ProductDetail productDetail = null;
    int enterPosition;
    int intentFrom;

    /**
     * 读取Intent数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without extras nothing is read and productDetail stays null, so onCreate's own check
        // finishes the activity.
        if (intent != null && intent.getExtras() != null) {
            productDetail = (ProductDetail) getIntent()
                    .getParcelableExtra("extra.key.product.detail");
            if (productDetail == null) {
                finish();
            } else {
                resourceType = intent.getIntExtra(
                        "extra.key.resource.type", -1);
                // Passing the field's current value as the default leaves it at 0 when the extra
                // is absent; resourceType and intentFrom fall back to -1.
                this.enterPosition = intent.getIntExtra("extra.key.enter.position", enterPosition);
                intentFrom = intent.getIntExtra("extra.key.intent.from", -1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this runs before anything
        // else sets up the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        readIntentExtras();
        if (productDetail == null) {
            finish();
            return;
        }

        // Dialog 1 is the only id this class builds itself; the managed dialog call routes it to
        // onCreateDialog.
        showDialog(1);
    }

    @Override
    public Dialog onCreateDialog(final int id, Bundle args) {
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
                                new OpenBindOutDialogPurchaseListener(this))
                        .setNegativeButton(R.string.cancel,
                                new OpenBindOutDialogClickListener(this))
                        .setOnKeyListener(new SearchKeyBlockListener()).create();

                break;

            default:
                // Any other id goes to the one-argument base onCreateDialog, and the args Bundle
                // is dropped.
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

}
