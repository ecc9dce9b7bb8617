/*
 * Hosts the red bag center. It sets the title and back button, attaches a single
 * RedBagCenterFragment under a fixed tag, and reports an entry event. A back press first folds an
 * open prize panel, and leaves the screen only when the fragment says it can.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.os.Bundle;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.happymonth.view.PrizePanelView;
import com.ixlalor.market.statis.StatisLogger;

public class RedBagCenterActivity extends BaseActivity {
    RedBagCenterFragment redBagFragment;

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        setTitle("红包中心");
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.applyStatusBarColor(this, 0xfff84a41, false);
    }

    @Override
    public void onBackPressed() {
        // showNoSdcardToast returns the fragment's prize panel, which the fragment creates in its
        // onCreate.
        PrizePanelView prizePanel = redBagFragment.showNoSdcardToast();
        if (prizePanel.isPanelSpread()) {
            prizePanel.changePanelStatus();
        } else if (redBagFragment.canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bag_center);
        initViews();
        // The fragment is looked up by tag first, so one restored after recreation is reused
        // rather than added a second time.
        redBagFragment = (RedBagCenterFragment) getSupportFragmentManager().findFragmentByTag("redBagFragment");
        if (redBagFragment == null) {
            redBagFragment = new RedBagCenterFragment();
            redBagFragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.content, redBagFragment, "redBagFragment").commit();
        }

        StatisLogger.reportEvent(getBaseContext(), "21002");
    }
}
