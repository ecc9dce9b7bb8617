/*
 * Confirm handler on a purchase dialog that reports a result to the caller, restarts the product's
 * download and closes PurchaseActivity.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.util.DownloadActions;

class PurchaseResultClickListener2 implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;

    PurchaseResultClickListener2(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent resultIntent = new Intent();
        PurchaseResult purchaseResult = new PurchaseResult();
        // The product's appId is stored in pointsCost, and that one value then feeds the result,
        // the download restart and addId.
        purchaseResult.pointsCost = this.activity.productDetail.appId;
        resultIntent.putExtra("PURCHASE_RESULT", purchaseResult);
        // setResult has to run before finish() for result code 103 and the PURCHASE_RESULT extra
        // to reach the caller's onActivityResult.
        this.activity.setResult(103, resultIntent);
        DownloadActions.restartDownload(this.activity, purchaseResult.pointsCost);
        OPPOMarketApplication.addId(purchaseResult.pointsCost);
        this.activity.finish();
    }
}
