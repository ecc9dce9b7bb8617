/*
 * Turns a user-center result, carried as a UserEntity in a Message's obj, into a short toast on
 * the given Activity. UserCenterHelper.loadUserCenterData installs it when its caller passes no
 * Handler.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nearme.aidl.UserEntity;
import com.ixlalor.market.R;

final class AccountToastHandler extends Handler {

    final Activity activity;

    AccountToastHandler(final Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        UserEntity user = (UserEntity) msg.obj;
        // Each branch checks user for null again, so a null obj skips every listed code.
        if ((user != null) && (user.getResultCode() == 30001001)) {
            Toast.makeText(this.activity, R.string.account_switch_account_succss,
                            Toast.LENGTH_SHORT).show();
        } else if ((user != null) && (user.getResultCode() == 30003041)) {
            Toast.makeText(this.activity, R.string.account_usercenter_too_low,
                            Toast.LENGTH_SHORT).show();
        } else if ((user != null) && (user.getResultCode() == 30001004)) {
            // no toast for this result code
            ;
        } else if ((user != null) && (user.getResultCode() == 30003044)) {
            Toast.makeText(this.activity, R.string.account_usercenter_no_support_multi_account,
                            Toast.LENGTH_SHORT).show();
        } else {
            // A null obj or any unlisted result code lands here and shows the same too_low toast
            // as code 30003041.
            Toast.makeText(this.activity, R.string.account_usercenter_too_low,
                            Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }

}
