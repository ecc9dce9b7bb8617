/*
 * Swaps the list footer from the loading view to the topic view, filled with the owner's topic
 * categories. Both footers are removed first, so the topic footer is never attached twice, and any
 * exception is printed and swallowed.
 */
package com.ixlalor.market.recommend;

class FooterRefreshTask implements Runnable {

    final RecommendFragment owner;

    FooterRefreshTask(RecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.listView.removeFooterView(owner.footLoadingView);
            owner.listView.removeFooterView(owner.footTopicView);
            owner.footTopicView.setDatas(owner.topicData.categories);
            owner.listView.addFooterView(owner.footTopicView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
