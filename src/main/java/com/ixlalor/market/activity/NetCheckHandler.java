package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.R;
import com.ixlalor.market.task.NetCheckUploadTask;
import com.ixlalor.market.util.AppPreferences;

/**
 * Bound to the creating thread's looper; it updates views, so it must be created on the UI thread.
 */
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
                activity.checkStateSwitcher.setDisplayedChild(1);
                activity.checkActionSwitcher.setDisplayedChild(1);
                break;
            case 2:
                activity.checkItemAdapter.notifyDataSetChanged();
                // checkProgress is read when handled, so the bar shows the latest value, not the
                // one at send time.
                activity.progressBar.setProgress(activity.checkProgress);
                break;
            case 3:
                activity.checkStateSwitcher.setDisplayedChild(2);
                // Only an all-normal result is saved and uploaded; otherwise nothing is stored and
                // the text differs.
                if (activity.isAllNormal()) {
                    String report = activity.buildReport();
                    AppPreferences.setNetCheckResult(activity.context, report);
                    // start network check upload task
                    NetCheckUploadTask task = new NetCheckUploadTask();
                    // The activity receives the upload result.
                    task.setListener(activity);
                    task.execute();
                    activity.feedbackText.setText(R.string.click_feedback);
                } else {
                    activity.feedbackText.setText(R.string.dialog_title_feedback);
                }
                break;
        }
    }

}
