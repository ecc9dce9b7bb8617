/*
 * Implements the warning-dialog listener with empty OK and cancel callbacks, so neither button
 * leads to any further action from this listener.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogHelper;

class NewYearLotteryEmptyWarningListener implements DialogHelper.WarningDialogListener {

    final NewYearLotteryMineActivity activity;

    NewYearLotteryEmptyWarningListener(NewYearLotteryMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWarningDialogOK(int did) {

    }

    @Override
    public void onWarningDialogCancel(int did) {

    }

}
