/*
 * Provides a reusable uninstall list screen: it inflates a layout holding a list, an empty-state
 * view and a footer button, and leaves filtering and adapter creation to subclasses. showInfoList
 * is the entry point: the subclass merges the two incoming lists in getResultInfoList, an empty
 * result clears any existing adapter, and otherwise a single lazily created adapter receives the
 * sort type, the usage map and the filtered list, in that order. Icons are loaded from the
 * PackageManager and cached per package name until onDestroy drops the list view and the cache.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppUsageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsUninstallApplicationView {
	
	protected FrameLayout mFootBarArea;
	
	protected Button mBtnUninstallAll;
	
	public static interface IRefreshListener {
		public void onRefresh();
		public void onBack();
	}

	private View mView;
	
	protected MarketListView mListView;
	
	private NoDataView mNoDataView;
	
	protected Context mContext;
	
	private HashMap<String, Drawable> mInstalledIconMap = new HashMap<String, Drawable>();
	
	protected AbsUninstallListAdapter mUninstallListAdapter;
	
	protected IRefreshListener mRefreshListener;
	
	/**
	 * initView runs inside this constructor, so a subclass override of onSetFootBarVisible is
	 * called before the subclass's own fields are initialized and must not depend on them.
	 */
	public AbsUninstallApplicationView(Context _context){
		mContext = _context;
		initView();
		initData();
	}
	
	private void initData() {
	}

	/**
	 * 初始化模板
	 */
	private void initView() {
		mView = View.inflate(mContext, R.layout.uninstall_application_view, null);
		mListView = (MarketListView)mView.findViewById(R.id.list);
		mNoDataView = (NoDataView)mView.findViewById(R.id.view_no_data);
		mNoDataView.setMessage(R.string.uninstall_application_view_list_empty);
		mBtnUninstallAll = (Button)mView.findViewById(R.id.b_foot_button);
		mBtnUninstallAll.setText(R.string.download_uninstall);
		mFootBarArea = (FrameLayout)mView.findViewById(R.id.foot_bar);
		if(onSetFootBarVisible()) mFootBarArea.setVisibility(View.VISIBLE);
		else mFootBarArea.setVisibility(View.GONE);
		// The uninstall button starts disabled, and nothing in this class enables it.
		mBtnUninstallAll.setEnabled(false);
		View ao = mView.findViewById(R.id.empty);
		// The list view shows the R.id.empty view by itself whenever its adapter reports zero
		// rows.
		mListView.setEmptyView(ao);
	}
	
	protected boolean onSetFootBarVisible(){
		return true;
	}
	
	/**
	 * 展示数据
	 * @param appList
	 * @param gameList
	 * @param usageMap
	 * @param sortType
	 */
	public final void showInfoList(List<DownloadInfo> appList,List<DownloadInfo> gameList,HashMap<String, AppUsageRecord> usageMap,int sortType){
		List<DownloadInfo> filterList = getResultInfoList(appList,gameList);
		if(filterList == null || filterList.isEmpty()){
			showNodataView();
		}else{
			hideNodataView();
			// The adapter is created only on the first non-empty call and is reused afterwards, so
			// later calls only push new data into it.
			if(mUninstallListAdapter == null){
				mUninstallListAdapter = initAdapter();
				if(mListView != null) mListView.setAdapter(mUninstallListAdapter);
			}
			// Sort type and usage map are set before the list so that setInfoListAndUpdate can use
			// them when it refreshes.
			mUninstallListAdapter.setSortType(sortType);
			mUninstallListAdapter.setAppUsageMap(usageMap);
			mUninstallListAdapter.setInfoListAndUpdate(filterList);
		}
	}
	
	protected abstract List<DownloadInfo> getResultInfoList(List<DownloadInfo> infoList1, List<DownloadInfo> infoList2);

	public View getView() {
		return mView;
	}
	
	protected void hideNodataView(){
	}

	/**
	 * Before any data has been shown there is no adapter, and nothing is cleared.
	 */
	protected void showNodataView(){
		if(mUninstallListAdapter != null){
			ArrayList<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
			mUninstallListAdapter.setInfoListAndUpdate(infoList);
		}
	}
	
	protected Drawable getInstalledDrawable(String pname){
		// After onDestroy the cache is null, and every lookup returns null.
		if(mInstalledIconMap == null) return null;
		Drawable d = mInstalledIconMap.get(pname);
		if(d == null)
			try {
				// A failed lookup, such as a package that is no longer installed, is printed and
				// returns null; it is not cached, so the next call tries again.
				d = mContext.getPackageManager().getApplicationIcon(pname);
				mInstalledIconMap.put(pname, d);
			} catch (Throwable t) {
					t.printStackTrace();
			}
		return d;
	}

	public void notifyAppDeleteFromBrocast(String pkgName){}

	public abstract class AbsUninstallListAdapter extends BaseAdapter implements View.OnClickListener {
		
		protected AdapterView.OnItemClickListener itemClickListener;

		/**
		 * Reuses an existing id resource as the tag key under which row views store their
		 * position.
		 */
		protected static final int KEY_POSITION = R.id.account;
		
		protected int sortType;

		protected HashMap<String, AppUsageRecord> appUsageMap;
		
		@Override
		public DownloadInfo getItem(int position) {
			return null;
		}
		
		public DownloadInfo getItem(View v){
			Object position = v.getTag(KEY_POSITION);
			// Views without a position tag give null instead of a row.
			return position == null ? null : getItem(((Integer)position).intValue());
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				Object pos = v.getTag(KEY_POSITION);
				// The position comes from the KEY_POSITION tag, else the plain tag, else 0; the
				// listener gets a null parent and the clicked view's id as the row id.
				int position = 0;
				if (pos != null)
					position = (Integer) pos;
				else if (v.getTag() != null)
					position = (Integer) v.getTag();
				itemClickListener.onItemClick(null, v, position, v.getId());
			}
		}
		
		public void setItemClickListener(AdapterView.OnItemClickListener l){
			itemClickListener = l;
		}

		public void setAppUsageMap(HashMap<String, AppUsageRecord> appUsageMap){
			this.appUsageMap = appUsageMap;
		}
		
		public void setSortType(int sortType){
			this.sortType = sortType;
		}

		public abstract void setInfoListAndUpdate(List<DownloadInfo> infoList);
		
	}
	protected abstract AbsUninstallListAdapter initAdapter();
	
	public void onDestroy(){
		if(mListView != null){
			mListView.destroyDrawingCache();
			mListView = null;
		}
		if(mInstalledIconMap != null){
			mInstalledIconMap.clear();
			mInstalledIconMap = null;
		}
	}

	public boolean needRefreshWhenBroast() {
		return false;
	}

	public void setRefreshListener(IRefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}
}
