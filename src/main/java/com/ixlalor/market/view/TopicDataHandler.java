/*
 * Receives loaded topic group data on the handler's looper and stores it on the topic view,
 * together with a fresh snapshot of cached download tasks. It processes the groups there, off the
 * UI thread, and then posts a RefreshTask to the UI thread.
 */
package com.ixlalor.market.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlalor.market.model.ProductGroupList;
import com.ixlalor.market.service.DownloadService;

/**
 * 获取专题详情
 */

class TopicDataHandler extends Handler {

    final CardStyleTopicView topicView;

    TopicDataHandler(CardStyleTopicView topicview, Looper looper) {
        super(looper);
        this.topicView = topicview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Any failure, including a message object that is not a ProductGroupList, is swallowed
            // and no refresh is posted.
            case 1000:
                try {
                    ProductGroupList list = (ProductGroupList) msg.obj;
                    topicView.mInstallMap = DownloadService.getCachedTaskMap();
                    topicView.mData = list;
                    topicView.mData.groups = topicView.processAllData(list.groups);
                    topicView.mActivity.runOnUiThread(new RefreshTask(this));
                } catch (Exception e) {
                    // do nothing.
                }
                break;
            default:
                break;
        }
    }
}
