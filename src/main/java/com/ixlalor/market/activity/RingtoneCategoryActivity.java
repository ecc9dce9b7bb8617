/*
 * Hosts two embedded activities in a swipeable pager: RingtoneListActivity on page 0 and
 * RingtoneCategoryListActivity on page 1. Each is started through the LocalActivityManager with an
 * intent built from this activity's own intent extras. onCreate must set localActivityManager
 * before initPages starts the pages. Selecting a page restarts its embedded activity and records a
 * stats event. The first visit also loads data, through requestProducts for page 0 and reloadData
 * when page 1 first snaps into view.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixlalor.market.R;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.NearMeViewPager;

import java.util.ArrayList;
import java.util.List;

public class RingtoneCategoryActivity extends BaseActivityGroup implements StatusChangeListener, NearMeViewPager.OnPageChangedListener {

    NearMeViewPager pager;
    LocalActivityManager localActivityManager;
    RingtoneListActivity listActivity = null;
    Activity categoryActivity = null;
    boolean backToMainMenu = false;
    Context context;
    Intent listIntent, categoryIntent;

    View.OnClickListener tabClickListener = new RingtoneCategoryCloseListener(this);

    private void setupTitle() {
        setTitleText(getString(R.string.category_oppo_ringtone));
        setTitleClickListener(tabClickListener);
    }

    final boolean returnToMainMenu() {
        return MarketUtils.tryStartMainMenu(this);
    }

    /**
     * Starts or resumes the embedded activity under id and returns its decor view, or null when no
     * window comes back. A returned view is made visible and lets its children take focus first.
     */
    public View startTabActivity(Context context, Intent intent, String id) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Window window = localActivityManager.startActivity(id, intent);
        View view = null;
        if (window != null) {
            view = window.getDecorView();
        }

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setFocusableInTouchMode(true);
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        return view;
    }

    /**
     * Each flag is cleared after its page's first load, so that load runs once per instance of
     * this activity.
     */
    boolean firstPageNeedsRefresh = true, categoryPageNeedsRefresh = true;

    private List<View> pageViews;
    private List<String> pageTitles;

    void initPages() {
        setupTitle();
        pageViews = new ArrayList<View>();
        pageTitles = new ArrayList<String>();

        listIntent = new Intent(RingtoneCategoryActivity.this, RingtoneListActivity.class);
        listIntent.putExtra("extra.key.category.id", 11);
        // The launch action decides which index copyFromExtrasIndex uses to copy extras into the
        // list intent.
        if ("android.intent.action.OPPO_LIST_RINGTONE".equals(getIntent().getAction())) {
            DownloadActions.copyFromExtrasIndex(getIntent(), listIntent, 1026);
        } else {
            DownloadActions.copyFromExtrasIndex(getIntent(), listIntent, 1066);
        }
        listIntent.putExtra("com.ixlalor.market.retrun.only", getIntent().getBooleanExtra("com.ixlalor.market.retrun.only", false));
        listIntent.putExtra("extra.key.order.type", 2);
        listIntent.putExtra("extra.key.enter.category", getIntent().getIntExtra("extra.key.enter.category", -1));
        MarketUtils.putNode(listIntent, "LBRM");
        MarketUtils.appendPathNode(listIntent, getIntent(), "SMLS");

        // setTag runs without a null check, so startTabActivity must return a view for both pages
        // here.
        View firstView = startTabActivity(this, listIntent, "first");
        firstView.setTag("first");
        pageViews.add(firstView);
        pageTitles.add(getString(R.string.hot_all));

        categoryIntent = new Intent(RingtoneCategoryActivity.this, RingtoneCategoryListActivity.class);
        if ("android.intent.action.OPPO_LIST_RINGTONE".equals(getIntent().getAction())) {
            DownloadActions.copyFromExtrasIndex(getIntent(), categoryIntent, 1026);
        } else {
            DownloadActions.copyFromExtras(getIntent(), categoryIntent);
        }
        categoryIntent.putExtra("com.ixlalor.market.retrun.only", getIntent().getBooleanExtra("com.ixlalor.market.retrun.only", false));
        MarketUtils.appendPathNode(categoryIntent, getIntent(), "SMLS");

        View secondView = startTabActivity(this, categoryIntent, "second");
        secondView.setTag("second");
        pageViews.add(secondView);
        pageTitles.add(getString(R.string.category));

        // Both activities are read only after both pages have started; until then, onPageSelected
        // ignores page changes.
        listActivity = (RingtoneListActivity) localActivityManager.getActivity("first");
        categoryActivity = (RingtoneCategoryListActivity) localActivityManager.getActivity("second");

        pager = (NearMeViewPager) findViewById(R.id.pager);
        pager.setOnPageChangedListener(this);
        pager.setViews(pageTitles, pageViews);
    }

    /***
     * switch between tabs
     * 
     * @param idx
     */
    void switchTab(int idx) {
        // Any index other than 0 or 1 does nothing.
        switch (idx) {
        case 0:// Hot
            localActivityManager.startActivity("first", listIntent);
            StatsReporter.recordStatsAsync(this.getBaseContext(), 14708);
            break;
        case 1:// Category
            localActivityManager.startActivity("second", categoryIntent);
            StatsReporter.recordStatsAsync(this.getBaseContext(), 14709);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_group);
        context = this;
        localActivityManager = getLocalActivityManager();
        backToMainMenu = Boolean.valueOf(getIntent().getBooleanExtra("extra.key.back_to_mainmenu", false));
        if (!backToMainMenu) {
            setCustomView(null);
        }
        initPages();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is always consumed and closes this group, after first trying the main menu when the
        // launch intent asked for that.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backToMainMenu) {
                returnToMainMenu();
            }
            finish();
            return true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStatusChange(long id, int status, String packageName) {
        // The refresh task runs on the UI thread, whatever thread reports the status change.
        runOnUiThread(new RingtoneCategoryRefreshTask(this));
    }

    @Override
    public void onStartSnap(int idx) {
        // Page 1 reloads its data only on the first snap toward it; later snaps do nothing.
        if (idx == 1 && categoryPageNeedsRefresh) {
            categoryPageNeedsRefresh = false;
            ((RingtoneCategoryListActivity) categoryActivity).reloadData();
        }
    }

    @Override
    public void onPageSelected(int idx) {
        if (listActivity == null || categoryActivity == null) {
            return;
        }
        switchTab(idx);
        // Page 0 requests products only on its first selection, while page 1 calls resendPending
        // every time it is selected.
        if (idx == 0 && firstPageNeedsRefresh) {
            firstPageNeedsRefresh = false;
            listActivity.requestProducts();
        } else if (idx == 1) {
            ((RingtoneCategoryListActivity) categoryActivity).resendPending();
        }
    }

    boolean loaded = true;

}
