/*
 * TimerTask that counts the registration deadline down by one on each run; when it reaches zero it
 * clears the stored auth code and cancels the activity's retry timer.
 */
package com.nearme.ucplugin.activity;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

  int remaining;

  final RegSendVerifyCodeActivity activity;

  TimeoutTask(RegSendVerifyCodeActivity activity) {
    super();
    this.activity = activity;
    this.remaining = activity.regInfo.getDeadline();
  }

  @Override
  public void run() {
    this.remaining--;
    if (this.remaining == 0) {
      activity.regInfo.setAuthCode("");
      activity.retryTimer.cancel();
    }
  }
}
