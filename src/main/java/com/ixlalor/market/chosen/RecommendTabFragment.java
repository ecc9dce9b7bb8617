/*
 * Hosts one GameCategoryFragment page in a ViewPager with its tab strip hidden, and logs a
 * statistics event when that page is selected. Loading starts from initViews through
 * showCurrentTab. onLoadFinished builds the pages, resets selection to page 0, calls onShow if the
 * main menu's current tab matches this fragment's tag, and then takes any selection left in the
 * static pendingTab and pendingArgs. RecommendTabReceiver is created in onViewCreated and logs the
 * same events when the main menu switches here.
 */
package com.ixlalor.market.chosen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.category.GameCategoryFragment;
import com.ixlalor.market.fargment.BaseFragment;
import com.ixlalor.market.fargment.TabFragment;
import com.ixlalor.market.model.FragmentTab;
import com.ixlalor.market.pager.FragmentTabAdapter;
import com.ixlalor.market.statis.StatisLogger;

import java.util.ArrayList;

public class RecommendTabFragment extends TabFragment {
	/**
	 * The bundle is emptied first, so it ends up holding only the statistics parcelable built from
	 * this fragment's arguments.
	 */
	private void putStatisIntent(Bundle args) {
		if (args != null) {
			args.clear();
			args.putParcelable("extra.key.statis.intent",
					StatisLogger.newDefaultTransInformationFromBundle(this, arguments));
		}
	}

	@Override
	public void onLoadFinished() {
		setupTabs();

		currentIndex = 0;
		onTabSelected(currentIndex);

		if (activity instanceof MainMenuActivity) {
			if (!TextUtils.isEmpty(getTag())) {
				if (((MainMenuActivity) activity).currentTab
						.equals(getTag())) {
					onShow();
				}
			}
		}

		// Both static fields must be set for the queued selection to run. They are cleared
		// afterwards, so the selection is applied once.
		if (pendingTab != null && pendingArgs != null) {
			selectTab(pendingTab, pendingArgs);
			pendingTab = null;
			pendingArgs = null;
		}
	}
	
	public static String pendingTab;
	public static Bundle pendingArgs;

	/**
	 * Builds a fresh one-item list on each call and adds its fragment to the inherited fragments
	 * list. The adapter is created and attached on the first call and updated in place after that.
	 */
	void setupTabs() {
		final ArrayList<FragmentTab> tabs = new ArrayList<FragmentTab>();

		GameCategoryFragment fragment = null;
		FragmentTab tab = null;

		Bundle args;

		// 游戏分类
		fragment = new GameCategoryFragment();
		args = new Bundle();
		putStatisIntent(args);
		fragment.setArguments(args);
		tab = new FragmentTab(getString(R.string.category), fragment);
		tabs.add(tab);
		fragments.add(fragment);

		tabStrip.setVisibility(View.GONE);

		// add page
		if (tabAdapter == null) {
			tabAdapter = new FragmentTabAdapter(getColorChildFragmentManager(), tabs);
			viewPager.setAdapter(tabAdapter);
			tabStrip.setOnPageChangeListener(this);
			tabStrip.setViewPager(viewPager);
			// With one tab the off-screen limit is 1, so no page is dropped while off screen.
			viewPager.setOffscreenPageLimit(tabs.size());
		} else {
			tabAdapter.replaceItems(tabs);

			tabAdapter.notifyPagesChanged();
			tabStrip.notifyDataSetChanged();
		}
	}

	@Override
	public int getCurrentTabIndex() {
		return viewPager.getCurrentItem();
	}

	@Override
	public void showCurrentTab() {
		startLoading();
	}

	@Override
	public void initViews(View l) {
		super.initViews(l);

		showCurrentTab();
	}

	@Override
	public void onViewCreated(View l, Bundle savedInstanceState) {
		super.onViewCreated(l, savedInstanceState);
		tabReceiver = new RecommendTabReceiver(this);
	}

	public void selectTab(String t, Bundle s) {
		int tab = Integer.parseInt(t);
		if (tab == 0 || tab == 1) {
			viewPager.setCurrentItem(tab);
		}
	}

	@Override
	public void onTabSelected(int position) {
		// A negative index such as -1 is clamped to 0, the first page.
		if (position < 0) {
			position = 0;
		}
		viewPager.setCurrentItem(position);
	}

	@Override
	public String getTabId(int t) {
		return "12005";
	}

	@Override
	public void onPageSelected(int position) {
		// Hides the old tab, records the index and shows the new one before logging. The event is
		// 12002 for a GameCategoryFragment, otherwise 12005, and is sent only if that fragment is
		// added.
		if (position >= 0 && position < fragments.size() ) {
			hideCurrentTab();
			currentIndex = position;
			updateCurrentTab();

			BaseFragment fragment = fragments.get(position);
			if (fragment.isAdded()) {
				if (fragment instanceof GameCategoryFragment) {
					StatisLogger.reportEvent(activity, "12002");
				} else {
					StatisLogger.reportEvent(activity, "12005");
				}
			}
		}
	}

}
