/*
 * Click handler for requesting a verification code. When the network is reachable it resets the
 * activity's views, asks a new SessionManager for a code for the activity's phone number with the
 * activity as callback, then shows the re-get text in place of the re-get button.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

import com.nearme.ucplugin.client.SessionManager;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

class SendCodeClickListener implements View.OnClickListener {

  final RegSendVerifyCodeActivity activity;

  SendCodeClickListener(RegSendVerifyCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // When offline, only a toast is shown, and neither the request nor the view changes happen.
    if (!DialogUtil.isNetworkAvailable(activity.context)) {
      DialogUtil.showToast(activity.context,
          ResourceIds.getResourceId(activity.context, "uc_network_unavailable"));
      return;
    }
    activity.initViews();
    new SessionManager(activity.context)
        .requestVerifyCode(activity, activity.phoneNum);
    activity.regetMsgText.setVisibility(View.VISIBLE);
    activity.regetButton.setVisibility(View.GONE);
  }
}
