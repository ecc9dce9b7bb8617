package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nearme.aidl.UserEntity;
import com.ixlalor.market.R;

class PurchaseResultHandler extends Handler {
    final PurchaseActivity activity;

    PurchaseResultHandler(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        UserEntity userEntity = (UserEntity) message.obj;
        if (userEntity != null) {
            // Only code 30001001 with a non-empty auth token starts the purchase. The cancel and
            // no-service codes get their own toasts; every other code, an empty token, or a null
            // entity shows the generic failure. Every path except success finishes the activity.
            int code = userEntity.getResultCode();
            if (code == 30001004) {
                Toast.makeText(activity, R.string.purchase_user_cancel, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else if (code == 30001101) {
                Toast.makeText(activity, R.string.no_pay_service, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else if (code != 30001001) {
                Toast.makeText(activity, R.string.purchase_pay_fail, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else if (TextUtils.isEmpty(userEntity.getAuthToken())) {
                Toast.makeText(activity, R.string.purchase_pay_fail, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                activity.startPurchase();
            }
        } else {
            Toast.makeText(activity, R.string.purchase_pay_fail, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
