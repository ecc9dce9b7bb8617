/*
 * Click handler for the code screen's next button. After validateCode() checks the format, it
 * compares the typed code with regInfo's auth code. On a match it starts RegSendPasswordActivity
 * with regInfo and phoneNum and finishes the current screen.
 */
package com.nearme.ucplugin.activity;

import android.content.Intent;
import android.view.View;

import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

class VerifyCodeNextListener implements View.OnClickListener {
    final RegSendVerifyCodeActivity activity;

    VerifyCodeNextListener(RegSendVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.validateCode()) {
            // Exact string comparison, after validateCode() has ensured a non-empty auth code and
            // a four-digit input. With "0427" expected, typing "427" fails earlier in
            // validateCode(), and typing "0428" fails here.
            if (!activity.regInfo.getAuthCode().equals(
                    activity.inputCode)) {
                DialogUtil.showMessage(activity, ResourceIds.getStringId(
                        activity.context, "uc_verify_code_error"));
                return;
            }
            Intent intent = new Intent(activity.context,
                    RegSendPasswordActivity.class);
            // The keys reginfo and phoneNum match what RegSendPasswordActivity.onCreate reads;
            // regInfo travels as a Parcelable extra.
            intent.putExtra("reginfo", activity.regInfo);
            intent.putExtra("phoneNum", activity.phoneNum);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
