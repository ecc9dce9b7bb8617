/*
 * Shows a CardStyleTopicView that fills the whole screen and takes its title from the
 * "extra.key.category.name" extra. It forwards pause, resume and destroy to the view and always
 * returns tab id "0".
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixlalor.market.view.CardStyleTopicView;

public class CardStyleTopicActivity extends BaseActivity {

    private CardStyleTopicView topicView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicView = new CardStyleTopicView(this);
        setContentView(topicView);
        // Runs after setContentView, so the view is already attached when init is called.
        initTopic();
    }

    private void initTopic() {
        setTitleFromIntent();
        topicView.init(this);
    }

    private void setTitleFromIntent() {
        Intent it = getIntent();
        setTitle(it.getStringExtra("extra.key.category.name"));
    }

    @Override
    public void onDestroy() {
        // The view is released before the activity's own teardown.
        topicView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        topicView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        topicView.onResume();
        super.onResume();
    }

    @Override
    public String getTabId(int currentPage) {
        return "0";
    }
}
