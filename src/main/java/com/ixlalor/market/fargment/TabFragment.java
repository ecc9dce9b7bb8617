package com.ixlalor.market.fargment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvofen.support.widget.ColorPagerTabStrip;
import com.ixlalor.market.pager.FragmentTabAdapter;

import java.util.ArrayList;

/**
 * A main-menu page that holds its own pages: a title strip over a pager. Subclasses fill
 * fragments and tabAdapter in onLoadFinished; currentIndex is the page shown.
 */
public abstract class TabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	public ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();// 各页
	public int currentIndex = 0;// 当前页
	public TabStrip tabStrip;// 标题栏
	public ViewPager viewPager;
	public FragmentTabAdapter tabAdapter;
	/**
	 * Set by subclasses in their view-created step; registered for the main menu's tab-changed
	 * broadcast while this fragment exists.
	 */
	public BroadcastReceiver tabReceiver;
	private boolean receiverRegistered = false;

	/**
	 * The sub page that getCurrentTabIndex and onTabSelected work on: the current index, and the index to
	 * select (negative means the first).
	 */
	public abstract int getCurrentTabIndex();

	public abstract void onTabSelected(int position);

	/**
	 * The strip and the pager are built here, in that order, so initViews finds them as the
	 * layout's first and second child.
	 */
	@Override
	public void initContent(ViewGroup content) {
		Context context = content.getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new TabStrip(context), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ViewPager pager = new ViewPager(context);
		// A child fragment pager needs an id for its container.
		pager.setId(View.generateViewId());
		layout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		content.addView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initViews(layout);
	}

	public void initViews(View view) {
		ViewGroup layout = (ViewGroup) view;
		tabStrip = (TabStrip) layout.getChildAt(0);
		viewPager = (ViewPager) layout.getChildAt(1);
	}

	/**
	 * The pages are built once the view exists, since they need the pager. Tabs built there at
	 * once are shown at once; tabs that wait for data are shown by onDataReady.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onLoadFinished();
		if (tabAdapter != null) {
			onDataReady();
		}
	}

	/**
	 * Subclasses make tabReceiver once their view is created, so it is registered after that.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (tabReceiver != null && !receiverRegistered) {
			activity.registerReceiver(tabReceiver, new IntentFilter("com.ixlalor.market.mainmenu_tab_changed"));
			receiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		if (receiverRegistered) {
			try {
				activity.unregisterReceiver(tabReceiver);
			} catch (Exception e) {
			}
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	/**
	 * Pages that need no data are built again at once.
	 */
	@Override
	public void loadRemoteData() {
		onLoadFinished();
		onDataReady();
	}

	public void startLoading() {
		showLoading();
	}

	public void onDataReady() {
		showContent();
	}

	/**
	 * The key this fragment was added under in the main menu's tab host.
	 */
	public String getTabKey() {
		return getTag();
	}

	public void showCurrentTab() {
		updateCurrentTab();
	}

	public void updateCurrentTab() {
		if (currentIndex >= 0 && currentIndex < fragments.size()) {
			fragments.get(currentIndex).onShow();
		}
	}

	public void hideCurrentTab() {
		if (currentIndex >= 0 && currentIndex < fragments.size()) {
			fragments.get(currentIndex).onHide();
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		updateCurrentTab();
	}

	@Override
	public void onHide() {
		super.onHide();
		hideCurrentTab();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * The project's pager title strip bound to a pager: titles come from the pager's adapter, a
	 * tap on a title selects its page, and page changes move the highlight and reach the listener.
	 */
	public static class TabStrip extends ColorPagerTabStrip implements ViewPager.OnPageChangeListener,
			ColorPagerTabStrip.OnTabChangeListener {
		private ViewPager pager;
		private ViewPager.OnPageChangeListener pageListener;

		public TabStrip(Context context) {
			super(context);
			setOnTabChangedListener(this);
		}

		public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
			this.pageListener = listener;
		}

		public void setViewPager(ViewPager viewPager) {
			this.pager = viewPager;
			viewPager.addOnPageChangeListener(this);
			notifyDataSetChanged();
		}

		/**
		 * Rebuilds the titles from the adapter and highlights the current page.
		 */
		public void notifyDataSetChanged() {
			PagerAdapter adapter = pager.getAdapter();
			int count = adapter != null ? adapter.getCount() : 0;
			CharSequence[] titles = new CharSequence[count];
			for (int i = 0; i < count; i++) {
				titles[i] = adapter.getPageTitle(i);
			}
			setTitles(titles);
			setSelectedTab(pager.getCurrentItem());
		}

		@Override
		public void onTabChanged(int tab) {
			if (pager != null && pager.getCurrentItem() != tab) {
				pager.setCurrentItem(tab);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (pageListener != null) {
				pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			setSelectedTab(position);
			if (pageListener != null) {
				pageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageListener != null) {
				pageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
