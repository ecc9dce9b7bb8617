/*
 * Shows the ringtone category list and opens a ringtone list for the tapped category. On create it
 * shows the loading view, fills the list from the cached category response if one parses with
 * entries, and shows the content at once. requestCategories asks the server for fresh data.
 * Results come back through clientDidGetResultObject, which preloads icons and either posts the
 * result to the handler after 200 ms or parks it until resendPending runs. The flags cacheLoaded,
 * showHeader, showFooter and hasExtraItems tie these paths together. Icon downloads report through
 * onResult, which refreshes the list on the UI thread.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.model.AppDetailSummary;
import com.ixlalor.market.model.AppIconInfo;
import com.ixlalor.market.model.CategoryEntry;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.ImageDownloadDaemon;
import com.ixlalor.market.util.LayoutResources;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ResultCallback;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketListView;

import java.util.ArrayList;
import java.util.List;

public class RingtoneCategoryListActivity extends BaseCategoryActiviy
        implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {
    private MarketListView listView; // 分类列表
    private BaseAdapter categoryAdapter; // 分类列表适配器

    public String deviceName;
    public int versionCode;
    public String channel;
    private String categoryType;

    /**
     * Data behind the adapter; the adapter reads it on every call, so replacing it and notifying
     * is enough to show a new list. initData sets an empty instance before the adapter is
     * attached, and loadFromCache may then replace it.
     */
    AppDetailSummary categoryResult;

    ViewAnimator contentSwitcher; // 中间主要区域容器
    private LoadingView loadingView; // 加载视图 处理加载中、加载失败
    private ImageDownloadDaemon imageDaemon;

    /**
     * True only when the cache parsed with at least one category; while set, the loading and error
     * views are kept hidden. clientDidGetResultObject clears it once fresh, non-empty data
     * arrives.
     */
    private boolean cacheLoaded = false;

    /**
     * Result parked by clientDidGetResultObject while showHeader is set; resendPending posts it
     * later.
     */
    private AppDetailSummary pendingResult;

    Handler handler = new RingtoneCategoryListHandler(this);

    /**
     * Must run before initData, which attaches the adapter to listView.
     */
    private void initViews() { // 初始化视图
        contentSwitcher = (ViewAnimator) findViewById(R.id.va_center_area);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);

        listView = (MarketListView) findViewById(R.id.lv_category);
        listView.setOnItemClickListener(this);

        View empty = View.inflate(this.getBaseContext(), R.layout.empty_view, null);
        listView.setEmptyView(empty);
    }

    // 加载动画
    boolean animating = false;

    /**
     * Child 0 is the list content and child 1 the loading view. The switch runs only when the
     * content isn't already shown and no switch has been started. The exit animation starts only
     * if the current view has no animation running.
     */
    private void animateContent() {
        if (!animating && contentSwitcher.getChildAt(0) != contentSwitcher.getCurrentView()) {
            animating = true;
            contentSwitcher.getChildAt(0).setVisibility(View.VISIBLE);
            Animation animation = contentSwitcher.getCurrentView().getAnimation();
            Animation in = AnimationUtils.loadAnimation(this, R.anim.loading_view_content_enter);
            if (animation == null || !animation.hasStarted() || animation.hasEnded()) {
                Animation out = AnimationUtils.loadAnimation(this, R.anim.loading_view_content_exit);
                out.setAnimationListener(new RingtoneCategoryAnimationListener(this));
                contentSwitcher.getCurrentView().startAnimation(out);
                contentSwitcher.getChildAt(0).startAnimation(in);
            }
        }
    }

    /**
     * Does nothing once the cache has filled the list, so a reload never covers cached content
     * with a spinner.
     */
    private void showLoading() {
        if (!cacheLoaded) {
            loadingView.initLoadingView();
            contentSwitcher.setDisplayedChild(1);
        }
    }

    /**
     * The position counts header rows, so the header count is subtracted to index the adapter; for
     * example, with one header, position 3 is item 2, and a tap on a header gives a negative index
     * and is ignored. The entry category falls back to the incoming intent's value, or -1 if it
     * has none. Request code 100 is used in return-only mode so that onActivityResult passes the
     * picked result back up; otherwise 101 is used.
     */
    private void openCategory(int position) {
        int pos = position;
        if (listView.getHeaderViewsCount() > 0) {
            pos -= listView.getHeaderViewsCount();
        }
        if (pos >= 0) {
            CategoryEntry entry = (CategoryEntry)categoryAdapter.getItem(pos);
            int type = entry.id;
            Intent intent = new Intent(this, RingtoneListActivity.class);
            intent.putExtra("extra.key.category.id", type);
            DownloadActions.copyFromExtras(getIntent(), intent);
            intent.putExtra("extra.key.order.type", 4);
            if (category != null) {
                intent.putExtra("extra.key.enter.category", category.id);
            } else {
                intent.putExtra("extra.key.enter.category", this.getIntent().getIntExtra("extra.key.enter.category", -1));
            }
            intent.putExtra("extra.key.category.name", entry.name);
            intent.putExtra("com.ixlalor.market.retrun.only", getIntent().getBooleanExtra("com.ixlalor.market.retrun.only", false));
            MarketUtils.appendPathNode(intent, getIntent(), "LSFL");
            if (this.getIntent().getBooleanExtra("com.ixlalor.market.retrun.only", false)) {
                this.startActivityForResult(intent, 100);
            } else {
                this.startActivityForResult(intent, 101);
            }
        }
    }

    private boolean hasCategoryData(AppDetailSummary result) {
        return result != null && result.categoryList.size() > 0;
    }

    /**
     * Reads cache slot 0 for the given token. It returns true only when the cache parses to a
     * non-empty list, after dropping the special items and showing the content. Missing bytes or
     * any exception remove the cache entry. A result that parses but is empty returns false and
     * keeps the entry.
     */
    private boolean loadFromCache(String classToken) {
        try {
            byte[] cacheData = MarketCacheStore.getCacheContent(this, classToken, 0);
            if (cacheData != null) {
                this.categoryResult = ResponseParser.parseCategories(cacheData);
                if (this.categoryResult != null && this.categoryResult.categoryList.size() != 0) {
                    removeSpecialItems(this.categoryResult);
                    animateContent();
                    return true;
                }
            } else {
                AppLog.logTimestamped("market", "byte[] 为null");
                MarketCacheStore.removeCacheEntry(this, classToken, 0);
            }
        } catch (Exception e) {
            MarketCacheStore.removeCacheEntry(this, classToken, 0);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gated like showLoading: with cached data on screen, errors are not shown.
     */
    private void showError(String text) {
        if (!cacheLoaded) {
            loadingView.setErrorView(text);
            contentSwitcher.setDisplayedChild(1);
        }
    }

    /**
     * Redraws the list through notifyAdapterChanged and then switches to the content child if it
     * isn't showing yet.
     */
    final void refreshContent() {
        notifyAdapterChanged();
        animateContent();
    }

    private final class RingtoneCategoryAdapter extends BaseAdapter {
        private final LayoutInflater inflater = LayoutInflater.from(RingtoneCategoryListActivity.this);

        @Override
        public int getCount() {
            return categoryResult.categoryList == null ? 0 : categoryResult.categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryResult.categoryList == null ? null : categoryResult.categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a recycled row reuses its looked-up views from the tag instead of
            // calling findViewById again.
            if (convertView == null) { // 第一次加载
                convertView = inflater.inflate(R.layout.list_item_ringtone_category, null); // 加载条目布局
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.iconView = (ImageView)convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            CategoryEntry entry = (CategoryEntry)getItem(position);
            // Built the same way as the preload keys in onResume and clientDidGetResultObject, so
            // the lookup hits what the daemon fetched. A miss shows the default ringtone icon
            // until onResult triggers a redraw.
            AppIconInfo item = new AppIconInfo();
            if( entry != null ) {
                item.id = entry.id;
                // packageName carries the icon URL so the sized AppIconInfo can serve as the image
                // key.
                item.packageName = entry.iconUrl;
            }
            Bitmap bitmap = imageDaemon.getBitmap(item.applyIconSize(getResources()));
            if( bitmap == null ) {
                holder.iconView.setImageResource(R.drawable.ringtone_icon);
            } else {
                holder.iconView.setImageBitmap(bitmap);
            }
            if( entry != null ) {
                holder.nameView.setText(entry.name);
                // An empty description hides the second line, so the row shrinks to the name
                // alone.
                if (!MarketUtils.isEmptyValue(entry.desc)) {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(entry.desc);
                } else {
                    holder.descView.setVisibility(View.GONE); // 描述列隐藏
                }
            }
            return convertView;
        }

        private final class ViewHolder {
            TextView nameView;
            TextView descView; // 描述
            ImageView iconView;
        }
    }

    /**
     * The activity is registered as the daemon listener, so each finished icon arrives in
     * onResult. The cache is loaded here but no request is sent. categoryType is set before any
     * call to requestCategories, which sends it.
     */
    private void initData() {
        deviceName = AppPreferences.getScreenSize(this);
        versionCode = AppPreferences.getOsVersion(this);
        channel = AppPreferences.getMobileName(this);

        imageDaemon = new ImageDownloadDaemon(this);
        imageDaemon.setListener(this);
        imageDaemon.onPause();

        categoryResult = new AppDetailSummary();
        categoryAdapter = new RingtoneCategoryAdapter();
        listView.setAdapter(categoryAdapter);
        this.cacheLoaded = loadFromCache(this.classToken);

        categoryType = "ringtone";
        setTitle(R.string.category_oppo_ringtone);
    }

    @Override
    public void onResult(AppIconInfo item) {
        // The daemon callback may arrive off the main thread, so the list refresh is posted to the
        // UI thread.
        runOnUiThread(new RingtoneCategoryListRefreshTask(this));
    }

    @Override
    public void clientDidFailWithError(int i, int j, String s, GenericRecord genericrecord) {
        // With cached data shown, a failed refresh is ignored and the cached list stays.
        if (!cacheLoaded) {
            showFooter = false;
            switch (i) {
                case 3:
                    // For error kind 3, Integer.MAX_VALUE in j means the server text in s is
                    // shown. Any other j shows the generic message.
                    if (j == Integer.MAX_VALUE) {
                        showError(s);
                    } else {
                        showError(getString(R.string.warning_get_product_error_1));
                    }
                    break;
            }
            super.clientDidFailWithError(i, j, s, genericrecord);
            showHeader = false;
        }
    }

    @Override
    public void clientDidGetResultObject(Object obj, int flag) {
        // The request is no longer in flight; requestCategories set this flag when it sent the
        // request.
        showFooter = false;
        AppDetailSummary result = (AppDetailSummary) obj;
        // An empty or null response keeps whatever the cache put on screen.
        if (!hasCategoryData(result)) {
            AppLog.logTimestamped("market", "使用缓存数据");
        } else {
            // Fresh data replaces the cache from now on, so later loading and error views can
            // appear again.
            this.cacheLoaded = false;
            removeSpecialItems(result);
            List<AppIconInfo> apps = new ArrayList<>();
            for (CategoryEntry item : result.categoryList ) {
                AppIconInfo app = new AppIconInfo();
                app.id = item.id;
                app.packageName = item.iconUrl;
                apps.add( app.applyIconSize(getResources()));
            }
            imageDaemon.preload(apps);
            // When showHeader was set by reloadData, the result is held and hasExtraItems marks it
            // for resendPending. Otherwise it goes to the handler after 200 ms.
            if (!showHeader) {
                Message msg = handler.obtainMessage(0, result);
                handler.sendMessageDelayed(msg, 200L);
            } else {
                pendingResult = result;
                hasExtraItems = true;
            }

            showHeader = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only return-only picks (code 100) with RESULT_OK are passed on. Inside a parent, the
        // parent is cast to RingtoneCategoryOuterActivity and receives the result; standing alone,
        // this activity sets the result and finishes. Any exception, such as a failed cast, is
        // printed and swallowed.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    if (getParent() != null) {
                        ((RingtoneCategoryOuterActivity)getParent()).onActivityResult(100, RESULT_OK, data);
                    } else {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for every request code, including after the pass-on above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_hint:
            // Retries only when the loading view is in its failed state.
            if (loadingView.isNeedRetry()) {
                retryLoad();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_category);

        collapseActionBar();
        initViews();

        // Runs before initData loads the cache, so cacheLoaded is still false and the loading view
        // always shows first. A cache hit then animates it away.
        showLoading();

        initData();
    }

    @Override
    public void onDestroy() {
        imageDaemon.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openCategory(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The hosting parent gets the key first. This activity handles it only when the parent
        // returns false.
        if (getParent() != null) {
            result = getParent().onKeyDown(keyCode, event);
            if (result) {
                return result;
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    public void onPause() {
        imageDaemon.trimCache();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Redraws with the current data and preloads icons for every listed category. The null
        // checks cover a cache load that left categoryResult unset.
        categoryAdapter.notifyDataSetChanged();
        findViewById(R.id.title).setBackgroundResource(LayoutResources.getTabBackground(this));

        if (categoryResult != null && categoryResult.categoryList != null) {
            List<CategoryEntry> list = categoryResult.categoryList;
            List<AppIconInfo> apps = new ArrayList<>();
            for (CategoryEntry entry : list) {
                AppIconInfo item = new AppIconInfo();
                item.id = entry.id;
                item.packageName = entry.iconUrl;
                apps.add( item.applyIconSize(getResources()));
            }
            imageDaemon.preload(apps);
        }
        super.onResume();
    }

    @Override
    public String getPathNodesString() {
        // Same node that openCategory appends to the child intent, so both report the same path.
        return MarketUtils.joinWithDash(getIncomingPathNodes(), "LSFL");
    }

    /**
     * Setting showHeader makes the coming result be parked as pendingResult instead of posted at
     * once.
     */
    public void reloadData() {
        this.showHeader = true;
        requestCategories();
    }

    /**
     * With the cache loaded, an empty message 0 goes out with no result. With a request still in
     * flight, showHeader is cleared so the arriving result is posted directly. With a parked
     * result, it is posted once and hasExtraItems is cleared so it is not sent twice.
     */
    public void resendPending() {
        if (this.cacheLoaded) {
            this.handler.sendEmptyMessageDelayed(0, 200L);
        } else if (this.showFooter) {
            this.showHeader = false;
        } else if (this.hasExtraItems) {
            this.hasExtraItems = false;
            Message msg = handler.obtainMessage(0, this.pendingResult);
            this.handler.sendMessageDelayed(msg, 200L);
        }
    }

    /**
     * The request goes out first. showLoading then shows the spinner only if no cached list is on
     * screen.
     */
    protected void retryLoad() {
        requestCategories();
        showLoading();
    }

    public void requestCategories() {
        // The hash of cache slot 0 is sent with the request. showFooter stays true until a result
        // or an error arrives. The OS release falls back to "2.2.2" when the system property is
        // unset.
        String hash = MarketCacheStore.getCacheHash(this, classToken, 0);
        showFooter = true;
        RequestSender.sendCategory(this, -1, categoryType, "" + AppPreferences.getOsVersion(this), SystemProperties.get("ro.build.version.release", "2.2.2"), deviceName, channel, "normal", hash, getPathNodesString());
    }
}
