/*
 * TimerTask that posts a Message to the activity's handler on each run, whose what field carries
 * the seconds left: 60 first, then 59, and so on.
 */
package com.nearme.ucplugin.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

  int secondsLeft = 60;

  final RegSendVerifyCodeActivity activity;

  CountdownTask(RegSendVerifyCodeActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    Message message = new Message();
    message.what = (this.secondsLeft--);
    activity.handler.sendMessage(message);
  }
}
