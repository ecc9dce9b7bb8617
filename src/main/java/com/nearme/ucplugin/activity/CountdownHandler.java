/*
 * Handler that updates the resend-code countdown display of RegSendVerifyCodeActivity, reading and
 * changing that activity's fields directly.
 */
package com.nearme.ucplugin.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nearme.ucplugin.util.ResourceIds;

class CountdownHandler extends Handler {
    final RegSendVerifyCodeActivity activity;

    CountdownHandler(RegSendVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A positive msg.what is formatted into the reget message, e.g. what=42 fills the string's
        // placeholder with 42; zero or less ends the countdown: the message is hidden and cleared,
        // the reget button is shown and countdownTimer is cancelled.
        if (msg.what > 0) {
            activity.regetMsgText.setText(activity.resources.getString(
                    ResourceIds.getStringId(activity.context,
                            "uc_reg_reget_verify_code_msg"), msg.what));
        } else {
            activity.regetMsgText.setVisibility(View.GONE);
            activity.regetMsgText.setText("");
            activity.regetButton.setVisibility(View.VISIBLE);
            activity.countdownTimer.cancel();
        }
    }
}
