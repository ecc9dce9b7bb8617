/*
 * Redraws the topic view's adapter rows when run, and does nothing while the adapter is unset.
 */
package com.ixlalor.market.view;

class TopicRefreshRunnable implements Runnable {
    final CardStyleTopicView topicView;

    TopicRefreshRunnable(CardStyleTopicView topicView) {
        this.topicView = topicView;
    }

    @Override
    public void run() {
        if (topicView.mAdapter != null) {
            topicView.mAdapter.notifyDataSetChanged();
        }
    }
}
