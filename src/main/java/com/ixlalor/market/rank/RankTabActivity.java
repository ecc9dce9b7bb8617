/*
 * Hosts a single RankViewPageFragment as the whole content view and passes it statistics info
 * built from the launching intent. Activity pause and resume are forwarded to the fragment's
 * onHide and onShow.
 */
package com.ixlalor.market.rank;

import android.os.Bundle;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.statis.StatisLogger;

public class RankTabActivity extends BaseActivity {
    RankViewPageFragment rankFragment;

    private void setTopListTitle() {
        setTitle(R.string.top_list);
    }

    @Override
    public String getTabId(int index) {
        return "13001";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankFragment = new RankViewPageFragment();
        Bundle argument = new Bundle();
        argument.putParcelable("extra.key.statis.intent",
                StatisLogger.newDefaultTransInformation(this, getIntent()));
        rankFragment.setArguments(argument);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        getSupportFragmentManager().startTransaction().add(android.R.id.content, rankFragment, "RankViewPageFragment").commitAllowingStateLoss();
        setTopListTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rankFragment != null) {
            rankFragment.onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rankFragment != null) {
            rankFragment.onShow();
        }
    }
}
