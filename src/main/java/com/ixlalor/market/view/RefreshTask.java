/*
 * Runnable, posted to the UI thread, that makes the handler's topic view call doGetData.
 */
package com.ixlalor.market.view;

class RefreshTask implements Runnable {
    final TopicDataHandler handler;

    RefreshTask(TopicDataHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.topicView.doGetData();
    }
}
