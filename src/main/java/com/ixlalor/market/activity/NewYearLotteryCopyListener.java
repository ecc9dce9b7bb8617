/*
 * On OK, copies the string stored under virtualCardPWD in the supplied bundle to the clipboard and
 * shows a success toast. Cancel does nothing.
 */
package com.ixlalor.market.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.DialogHelper;

class NewYearLotteryCopyListener implements DialogHelper.WarningDialogListener {

    final NewYearLotteryMineActivity activity;
    final Bundle bundle;

    NewYearLotteryCopyListener(NewYearLotteryMineActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onWarningDialogOK(int did) {
        // Bundle.getString returns null when the key is absent, and that null is passed to
        // copyToClipboard as it is.
        activity.copyToClipboard(bundle.getString("virtualCardPWD"));
        Toast.makeText(activity.context, R.string.newyear_copy_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWarningDialogCancel(int did) {

    }

}
