/*
 * Drives the network-check screen from messages. Message 1 flips both view animators to their
 * second child, 2 redraws the result list and the progress bar, and 3 shows the final state and
 * sets the feedback button's text.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.R;
import com.ixlalor.market.task.NetCheckUploadTask;
import com.ixlalor.market.util.AppPreferences;

class NetCheckHandler extends Handler {

    final NetCheckActivity activity;

    NetCheckHandler(NetCheckActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.topAnimator.setDisplayedChild(1);
                activity.bottomAnimator.setDisplayedChild(1);
                break;
            case 2:
                activity.adapter.notifyDataSetChanged();
                activity.progressBar.setProgress(activity.progress);
                break;
            case 3:
                activity.topAnimator.setDisplayedChild(2);
                // With no abnormal item, the report is saved to preferences before the upload task
                // starts, and the activity becomes the task's listener. If any item is abnormal,
                // both steps are skipped and the button gets the feedback-dialog text instead.
                if (!activity.hasAbnormalItem()) {
                    String report = activity.buildReport();
                    AppPreferences.setNetCheckResult(activity.context, report);
                    // start network check upload task
                    NetCheckUploadTask task = new NetCheckUploadTask();
                    task.setListener(activity);
                    task.execute();
                    activity.feedbackButton.setText(R.string.click_feedback);
                } else {
                    activity.feedbackButton.setText(R.string.dialog_title_feedback);
                }
                break;
        }
    }

}
