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
        // Only the title "suc" with content other than "false" is handled. Content "0" saves the
        // count without notifying.
        FeedbackParams param = (FeedbackParams) msg.obj;
        if (param.title.equals("suc")) {
            if (!param.content.equals("false")) {
                String carrierId =  param.content;
                if (!carrierId.equals("0")) {
                    helper.showReplyNotification(carrierId);
                }
                // Non-numeric content still notifies but saves no count.
                try {
                    int count = Integer.parseInt(carrierId);
                    ReplyCounter.saveReplyCount(helper.context, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
