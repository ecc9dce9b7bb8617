package com.nearme.feedback.util;

import android.os.Handler;
import android.os.Message;

import com.nearme.feedback.model.FeedbackParams;

class ReplyHandler extends Handler {
    
    final NotificationHelper helper;
    
    ReplyHandler(NotificationHelper notificationHelper) {
        helper = notificationHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only the status "suc" with info other than "false" is handled. Info "0" saves the
        // count without notifying.
        FeedbackParams param = (FeedbackParams) msg.obj;
        if (param.status.equals("suc")) {
            if (!param.info.equals("false")) {
                String replyCount =  param.info;
                if (!replyCount.equals("0")) {
                    helper.showReplyNotification(replyCount);
                }
                // Non-numeric info still notifies but saves no count.
                try {
                    int count = Integer.parseInt(replyCount);
                    ReplyCounter.saveReplyCount(helper.context, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
