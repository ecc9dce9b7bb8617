/*
 * Hosts a RecommendFragment in the content area with the action bar hidden and starts a
 * RedBagBuoyView data request on creation. The fragment builds all of the activity's managed
 * dialogs.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.ixlalor.market.R;
import com.ixlalor.market.recommend.RecommendFragment;
import com.ixlalor.market.happymonth.RedBagBuoyView;

@Deprecated
public class RecommendActivity extends BaseActivity {

    private RecommendFragment recommendFragment;

    String title;

    private void initView() {
        title = getString(R.string.app_name);
        getSupportActionBar().hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        color.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        // After a recreation the fragment manager already holds the fragment, so it is reused
        // rather than added a second time.
        recommendFragment = (RecommendFragment) manager.findFragmentById(android.R.id.content);
        if (null == recommendFragment) {
            recommendFragment = new RecommendFragment();
            Bundle args = new Bundle();
            recommendFragment.setArguments(args);
            manager.beginTransaction().add(android.R.id.content, recommendFragment, "recommendView").commit();
        }
        initView();
        RedBagBuoyView.requestData();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Relies on onCreate having set recommendFragment.
        return recommendFragment.createDialog(id, args);
    }
}
