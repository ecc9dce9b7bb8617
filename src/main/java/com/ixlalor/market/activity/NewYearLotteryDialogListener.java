/*
 * Submits the user's contact details from the dialog. OK shows a cancelable progress dialog and
 * sends the update request, and a failure is passed on to showPrizeResult.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.R;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.widget.ProgressDialog;

class NewYearLotteryDialogListener implements DialogHelper.UserDialogListener {

    final NewYearLotteryMineActivity activity;

    NewYearLotteryDialogListener(NewYearLotteryMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserDialogOK(int did, String userName, int car, String email, String mobile) {
        // The dialog is stored on the activity as progressDialog, where code outside this listener
        // can reach it.
        activity.progressDialog = ProgressDialog.show(activity.context, null,
                activity.context.getString(R.string.hint_submiting), true);
        activity.progressDialog.setCancelable(true);
        // The argument order differs from the callback's: car moves from second place to last,
        // after email and mobile.
        RequestSender.sendUpdateUserPhone(activity, userName, email, mobile, car);
    }

    @Override
    public void onUserDialogCancel(int did) {

    }

    @Override
    public void onUserDialogFail(int did, String result, String resultMsg, int infoType, int resultCode) {
        activity.showPrizeResult(result, resultMsg, infoType, resultCode);
    }

}
