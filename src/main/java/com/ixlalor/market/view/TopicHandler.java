/*
 * Routes info-change and progress-change messages to topicView.mAdapter.exposeProduct, using the
 * product id from obj and the config from arg1. Other messages are ignored.
 */
package com.ixlalor.market.view;

import android.os.Handler;
import android.os.Message;

class TopicHandler extends Handler {
    final CardStyleTopicView topicView;

    TopicHandler(CardStyleTopicView topicView) {
        super();
        this.topicView = topicView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CardStyleTopicView.WHAT_NOTIFY_INFO_CHANGE:
            case CardStyleTopicView.WHAT_NOTIFY_PROGRESS_CHANGE:
                // obj must be a Long, and messages without one are dropped.
                if (message.obj != null) {
                    long pId = ((Long) message.obj).longValue();
                    int conf = message.arg1;
                    topicView.mAdapter.exposeProduct(pId, conf);
                }
                break;
            default:
                break;
        }
    }
}
