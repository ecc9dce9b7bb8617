package com.ixlalor.market.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates the user chose to ignore, reached from the upgrade screen. Each row can be put back
 * in the upgrade list. The list is read on a worker thread and applied on the UI thread, as in
 * ManagerUpgradeActivity.
 */
public class ManagerIgnoreUpgradeActivity extends BaseActivity implements AbsListView.OnScrollListener {

    boolean scrolling = false;
    boolean pendingRefresh = false;
    long pendingDownloadId = -1L;

    private List<AppDownloadItem> ignoredList = new ArrayList<AppDownloadItem>();
    private ViewAnimator switcher;
    private ExpandableListView listView;
    private NoDataView noDataView;
    private IgnoreListAdapter adapter;
    private AsyncImageLoader imageLoader;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler = new IgnoreUpgradeActionHandler(this);
    private BroadcastReceiver upgradeReceiver = new IgnoreUpgradeChangeReceiver(this);

    /**
     * Carries the loaded list to the UI thread. A negative targetId rebuilds every row.
     */
    static class IgnoreUpgradeData {
        long targetId;
        List<AppDownloadItem> ignoredItems;

        IgnoreUpgradeData(long pid, List<AppDownloadItem> ignoredItems) {
            this.targetId = pid;
            this.ignoredItems = ignoredItems;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_upgrade);
        setTitle(getString(R.string.ignore_Upgrade));
        imageLoader = new AsyncImageLoader(this);

        switcher = (ViewAnimator) findViewById(R.id.switch_area);
        listView = (ExpandableListView) findViewById(R.id.upgrade_list);
        adapter = new IgnoreListAdapter();
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new IgnoreUpgradeGroupClickListener(this));
        listView.setOnScrollListener(this);
        listView.expandGroup(0);
        noDataView = (NoDataView) findViewById(R.id.view_no_data);
        // This screen starts no downloads, so the upgrade-all button is not shown.
        View footButton = findViewById(R.id.b_foot_button);
        if (footButton != null) {
            footButton.setVisibility(View.GONE);
        }

        workerThread = new HandlerThread("ManagerIgnoreUpgradeActivity-HandlerThread");
        workerThread.start();
        workerHandler = new IgnoreUpgradeListHandler(this, workerThread.getLooper());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.market.broadcast.change.upgrade");
        registerReceiver(upgradeReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIgnoreList(-1L);
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(upgradeReceiver);
            workerThread.quit();
        } catch (RuntimeException e) {
        }
        super.onDestroy();
    }

    /**
     * Posts pid to the worker thread, boxed as a Long; -1 asks for a full rebuild.
     */
    public void loadIgnoreList(long pid) {
        Message msg = workerHandler.obtainMessage(1008, Long.valueOf(pid));
        workerHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread: reads the ignored rows and hands them to the UI thread.
     */
    void loadIgnoreData(long pid) {
        List<AppDownloadItem> ignoredItems = MarketCacheStore.getIgnoredUpgrades(getApplicationContext());
        Message msg = mainHandler.obtainMessage(1010, new IgnoreUpgradeData(pid, ignoredItems));
        mainHandler.sendMessage(msg);
    }

    /**
     * UI thread: replaces the list and shows it, or the empty view when nothing is ignored.
     */
    void applyIgnoreData(IgnoreUpgradeData data) {
        int oldCount = ignoredList.size();
        ignoredList.clear();
        ignoredList.addAll(data.ignoredItems);
        // A negative targetId, or a change in the list's size, rebuilds every row.
        if (data.targetId < 0L || ignoredList.size() != oldCount) {
            adapter.notifyDataSetChanged();
            listView.expandGroup(0);
        } else {
            scrollToIgnoredItem(data.targetId);
        }
        // Child 2 of the switcher is the empty view and child 1 is the list.
        if (ignoredList.size() == 0) {
            switcher.setDisplayedChild(2);
            noDataView.setMessage(R.string.empty_no_upgrade);
            View ignoreEntry = switcher.getCurrentView().findViewById(R.id.no_data_ignore_entry);
            if (ignoreEntry != null) {
                ignoreEntry.setVisibility(View.GONE);
            }
        } else {
            switcher.setDisplayedChild(1);
        }
    }

    /**
     * Refreshes the row of that pid only; an unknown pid changes nothing.
     */
    void scrollToIgnoredItem(long pid) {
        for (int i = 0; i < ignoredList.size(); i++) {
            if (ignoredList.get(i).pid == pid) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Worker thread: puts the item back among the upgrades. Saving broadcasts the upgrade change,
     * which reloads this list and the upgrade screen.
     */
    void restoreUpgradeItem(AppDownloadItem item) {
        if (item != null) {
            item.ignoreFlag = 0;
            MarketCacheStore.saveCategory(this, item);
            mainHandler.sendEmptyMessage(1012);
        }
    }

    final void reloadIgnored() {
        loadIgnoreList(-1L);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * A refresh asked for while scrolling is sent once scrolling stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrolling = false;
            if (pendingRefresh) {
                mainHandler.sendEmptyMessage(0);
            }
        } else {
            scrolling = true;
        }
    }

    /**
     * One group, the ignored updates; each row has a button that puts the update back.
     */
    final class IgnoreListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return ignoredList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return ignoredList;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (childPosition >= 0 && childPosition < ignoredList.size()) {
                return ignoredList.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = View.inflate(ManagerIgnoreUpgradeActivity.this, R.layout.group_label_line, null);
            TextView title = (TextView) view.findViewById(R.id.group_title);
            title.setText(getString(R.string.ignore_Upgrade_count, ignoredList.size()));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ManagerIgnoreUpgradeActivity.this)
                        .inflate(R.layout.list_item_product_upgrade, parent, false);
            }
            AppDownloadItem item = (AppDownloadItem) getChild(groupPosition, childPosition);
            if (item != null) {
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.appName);
                ((TextView) convertView.findViewById(R.id.tv_description)).setText(getString(
                        R.string.tips_new_version, item.remoteVersionName));
                ((TextView) convertView.findViewById(R.id.tv_size)).setText(MarketUtils.formatFileSize(item.size));
                imageLoader.displayImage(item.iconUrl,
                        new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(
                                (ImageView) convertView.findViewById(R.id.iv_icon)), false, true);
                // Only the put-back button acts here; the update button and progress stay hidden.
                convertView.findViewById(R.id.btn_update).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.ll_show_downloading).setVisibility(View.GONE);
                TextView restore = (TextView) convertView.findViewById(R.id.btn_ignoreUpgrade_text);
                restore.setVisibility(View.VISIBLE);
                restore.setText(R.string.cancel);
                restore.setTag(item);
                restore.setOnClickListener(this);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The item leaves this list at once; saving it is handed to the worker thread.
         */
        @Override
        public void onClick(View view) {
            AppDownloadItem item = (AppDownloadItem) view.getTag();
            if (item != null) {
                ignoredList.remove(item);
                notifyDataSetChanged();
                workerHandler.sendMessage(workerHandler.obtainMessage(1011, item));
            }
        }
    }
}
