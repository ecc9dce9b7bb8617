/*
 * Button handler for the purchase result dialog. It returns the result to the caller under result
 * code 103, restarts the download for the result's pointsCost, records that value with the
 * application class, and finishes the activity.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.util.DownloadActions;

class PurchaseResultClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;
    final PurchaseResult result;

    PurchaseResultClickListener(PurchaseActivity activity, PurchaseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent dataIntent = new Intent();
        // PurchaseResult must match a Serializable or Parcelable putExtra overload for this call
        // to compile.
        dataIntent.putExtra("PURCHASE_RESULT", this.result);
        // The result is set before finish so the caller's onActivityResult receives it.
        this.activity.setResult(103, dataIntent);
        DownloadActions.restartDownload(this.activity, this.result.pointsCost);
        OPPOMarketApplication.addId(result.pointsCost);
        activity.finish();
    }
}
