/*
 * Shows the apps that have updates in an expandable list, and lets the user download, pause,
 * resume, install or ignore each one, or start all of them from a bottom button. loadUpgradeData
 * reads both lists from MarketCacheStore and sorts the updates with UpgradeComparator. It wraps
 * them in an UpgradeResult and posts it to mainHandler as code 1010. applyUpgradeList then
 * replaces upgradeList and ignoredList, recomputes the bottom-button total and refreshes the
 * adapter. Work moves between three handlers by integer codes: mainHandler, workerHandler on a
 * HandlerThread started in onCreate, and iconHandler for icon lookups. Both lists, expandedIds and
 * the click lock are shared by the adapter, the click handlers and the handler callbacks.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.AppIconInfo;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.ResultCallback;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.ExpandRotateTextView;
import com.ixlalor.market.widget.MarketProgressBarIncremental;
import com.ixlalor.market.widget.NoDataView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Implements the scroll, download-status, icon-result, warning-dialog and comment-expansion
 * callbacks itself, so the adapter, the dialogs and the download service all report back to this
 * one instance and its shared fields.
 */
public class ManagerUpgradeActivity extends BaseActivity implements
        AbsListView.OnScrollListener, StatusChangeListener, ResultCallback,
        DialogHelper.WarningDialogListener, ExpandRotateTextView.ExpendStateListener {
    /**
     * Used only for rows whose topCategoryId is 9; those rows load their icon from iconUrl, while
     * all other rows use the installed package's icon.
     */
    AsyncImageLoader imageLoader;
    /**
     * Set to this in onCreate before initViews builds the adapter. The adapter's noUpgradeInfo
     * field reads a string through it at construction, so it must be assigned first.
     */
    Context hostContext;
    private ExpandableListView listView;
    private UpgradeListAdapter adapter;
    /**
     * Created in onCreate and quit in onDestroy. After quit, messages sent to workerHandler are no
     * longer processed.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Bound in onCreate to the looper from getLooper, with IconLoadCallback handling every message
     * sent by loadIcon.
     */
    private Handler iconHandler;
    /**
     * True while the list is touch-scrolled or flung. onScrollStateChanged clears it at rest, or
     * when a fling already shows the final row.
     */
    boolean scrolling = false;
    /**
     * Only read here: when it is set, the end of a scroll sends code 0 to mainHandler.
     */
    boolean pendingRefresh = false;
    public int selectedGroup = 0;
    public String channelId;
    public int versionCode;
    public String deviceId;
    private ViewAnimator switcher;
    protected NoDataView noDataView;
    public TextView emptyUpgradeText;
    private Button allUpgradeButton;
    /**
     * pid picked by a row's cancel button. onWarningDialogOK reads it when dialog 4 is confirmed,
     * to find and delete that download's file.
     */
    long pendingDownloadId = 0;
    /**
     * Updates still offered, in UpgradeComparator order, shown as the children of group 0.
     * applyUpgradeList replaces it wholesale, and the ignore button shrinks it in place.
     */
    private List<AppDownloadItem> upgradeList = new ArrayList<AppDownloadItem>();
    /**
     * Ignored updates. Its size decides whether the adapter has a second group, and the ignore
     * button adds to it before the worker is told.
     */
    private List<AppDownloadItem> ignoredList = new ArrayList<AppDownloadItem>();
    /**
     * Set by startUpgradeDownload and cleared by resetDownloadState. While it is set, every click
     * the adapter receives only shows a too-fast toast.
     */
    private boolean clickLocked = false;
    /**
     * pids whose update notes are expanded. Rows are recycled, so getChildView restores each row's
     * expansion from this list instead of trusting the reused view.
     */
    ArrayList<Long> expandedIds = new ArrayList<Long>();
    /**
     * A new observer is made in each onResume and removed in onPause, so the status bar manager
     * holds at most the current one from this screen.
     */
    private Observer listObserver = null;
    private BroadcastReceiver upgradeReceiver = new UpgradeChangeReceiver(this);
    /**
     * Package name to installed icon. getAppIcon fills it and loadIcon reads it to skip the
     * handler round trip. Nothing in this class removes entries.
     */
    private HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();

    /**
     * Orders update items for display; loadUpgradeData passes it to Collections.sort. As a raw
     * Comparator, compare casts both arguments, so an element that is not an AppDownloadItem
     * throws ClassCastException.
     */
    public static class UpgradeComparator implements Comparator {
        /**
         * Counts the set bits among the low seven bits of recentUsedDaysBits; the loop never
         * reaches the higher bits. For 0x5B (binary 1011011) it sees 1,1,0,1,1,0,1 and returns 5;
         * for 0x80 it returns 0.
         */
        private int countSetFlags(AppDownloadItem item) {
            int flags = item.recentUsedDaysBits;
            int countOfOne = 0;
            for (int i = 0; i < 7; i++) {
                int currentFlag = flags & 0x01;
                flags = flags >> 1;
                if (currentFlag == 1) {
                    countOfOne++;
                }
            }
            return countOfOne;
        }

        // Items with status 5 go last; the rest by used days, patch presence,
        // patch saving and publish time, larger values first.
        public int compareItems(AppDownloadItem item1, AppDownloadItem item2) {
            // Status is tested first. An item at status 5 with seven used days still sorts after
            // any other item with zero used days.
            if (item1.status != 5 && item2.status == 5) {
                return -1;
            } else if (item1.status == 5 && item2.status != 5) {
                return 1;
            }

            // More used days wins; for example, 5 used days sorts before 3. Equal counts fall
            // through to the patch tests.
            if (this.countSetFlags(item1) > this.countSetFlags(item2)) {
                return -1;
            } else if (this.countSetFlags(item1) < this.countSetFlags(item2)) {
                return 1;
            }

            // A non-empty patchUrl beats an empty one. TextUtils.isEmpty treats null and the empty
            // string alike, so both count as no patch.
            if (!TextUtils.isEmpty(item1.patchUrl)
                    && TextUtils.isEmpty(item2.patchUrl)) {
                return -1;
            } else if (TextUtils.isEmpty(item1.patchUrl)
                    && !TextUtils.isEmpty(item2.patchUrl)) {
                return 1;
            }

            if (!TextUtils.isEmpty(item1.patchUrl)
                    && !TextUtils.isEmpty(item2.patchUrl)) {
                // Saving is full size minus patch size. An item of 20,000,000 bytes with a
                // 5,000,000 byte patch (saving 15,000,000) sorts before one of 10,000,000 bytes
                // with a 2,000,000 byte patch (saving 8,000,000).
                long item1Size = item1.size - item1.patchSize;
                long item2Size = item2.size - item2.patchSize;
                if (item1Size > item2Size) {
                    return -1;
                }
                if (item1Size < item2Size) {
                    return 1;
                }
            }

            // Last tie-breaker: the newer publishTime comes first. Fully equal items return 0, and
            // Collections.sort is stable, so they keep the order MarketCacheStore returned.
            if (item1.publishTime > item2.publishTime) {
                return -1;
            } else if (item1.publishTime < item2.publishTime) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareItems((AppDownloadItem) arg0, (AppDownloadItem) arg1);
        }
    }

    /**
     * Receives the UI-side codes this class sends: 1002, 1006, 1009, 1010, 1012 and 0. Its
     * constructor gets this activity.
     */
    private Handler mainHandler = new UpgradeActionHandler(this);

    /**
     * Code 1009 is what downloadAllUpgrades sends after it has queued every eligible download.
     */
    private void sendRefreshMessage() {
        mainHandler.sendEmptyMessage(1009);
    }

    /**
     * Listens for the upgrade-change broadcast action. It is registered in onCreate and
     * unregistered in onDestroy, so it stays active while the activity is only paused or stopped.
     */
    private void registerUpgradeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.market.broadcast.change.upgrade");
        registerReceiver(upgradeReceiver, filter);
    }

    private void unregisterUpgradeReceiver() {
        unregisterReceiver(upgradeReceiver);
    }

    /**
     * Code 1012 is sent by startUpgradeDownload after it saves an item to the cache.
     */
    private void sendDataChangedMessage() {
        mainHandler.sendEmptyMessage(1012);
    }

    /**
     * Asks the worker for a full reload with pid -1, then unlocks clicks. This undoes the lock
     * that startUpgradeDownload sets.
     */
    final void resetDownloadState() {
        requestDownloadRefresh(-1L);
        clickLocked = false;
    }

    /**
     * Sums what the bottom button would download. Each item adds its patch size when patchSize is
     * non-zero and its cached DownloadInfo reports the patch ready; otherwise it adds its full
     * size. Example: a 10,000,000 byte app with a ready 3,000,000 byte patch plus an 8,000,000
     * byte app with patchSize 0 gives 11,000,000. An empty list only disables the button and
     * leaves its previous label.
     */
    private void updateTotals() {
        if (upgradeList != null) {
            if (upgradeList.size() == 0) {
                setBottomButtonEnabled(false);
                return;
            }

            long totalSize = 0;
            for (int position = 0; position < upgradeList.size(); position++) {
                AppDownloadItem item = upgradeList.get(position);
                // One cache lookup per item, on the calling thread, so the cost grows with the
                // list.
                DownloadInfo info = MarketCacheStore.getDownloadById(
                        hostContext, item.pid);
                if ((item.patchSize == 0L) || (info == null)
                        || !PatchHelper.isPatchReady(info)) {
                    totalSize += item.size;
                } else {
                    totalSize += item.patchSize;
                }
            }

            String text = getString(R.string.upgrade_all_size_info,
                    upgradeList.size(), "  "
                            + MarketUtils.formatFileSize(totalSize));
            SpannableString styledText = new SpannableString(text);
            styledText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_market_style_n)), 0,
                    text.indexOf("需"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styledText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_market_style_d)),
                    text.indexOf("需") + 1, text.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The button label embeds the formatted total, and the button is enabled only once a
            // non-empty list has been summed.
            allUpgradeButton.setText(getString(
                    R.string.manager_upgrade_bottom_all,
                    MarketUtils.formatFileSize(totalSize)));
            setBottomButtonEnabled(true);
        }
    }

    /**
     * Starts disabled with a plain label; updateTotals enables it and adds the size once data is
     * present.
     */
    private void initBottomButton() {
        allUpgradeButton = (Button) findViewById(R.id.b_foot_button);
        allUpgradeButton.setText(R.string.all_upgrade);
        allUpgradeButton.setOnClickListener(new UpgradeAllClickListener(this));
        setBottomButtonEnabled(false);
    }

    /**
     * Builds a ProductItem from the clicked row's item and opens its detail page, but only when
     * ignoreFlag is 0; a click on an ignored item does nothing. The code copies appName into
     * packageName and packageName into versionName.
     */
    private void handleItemClick(ClickTarget target) {
        AppDownloadItem item = target.item;
        if (item != null) {
            int position = target.position;
            ProductItem product = new ProductItem();
            product.packageName = item.appName;
            product.productId = item.pid;
            product.versionName = item.packageName;
            product.type = item.type;
            product.topCategoryId = item.topCategoryId;
            product.sourceFrom = item.sourceFrom;
            if (item.ignoreFlag == 0) {
                openProductDetail(product, position);
            }
        }
    }

    /**
     * Hands the finished UpgradeResult to mainHandler as code 1010, instead of changing the lists
     * from the calling thread.
     */
    private void postUpgradeList(UpgradeResult result) {
        Message msg = mainHandler.obtainMessage(1010, result);
        mainHandler.sendMessage(msg);
    }

    /**
     * Picks the alternate detail activity when MarketUtils.isTypeTwo(sourceFrom) holds, and
     * ProductDetailActivity otherwise. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top
     * rather than stacking a second one. The extras carry the product, upgrade flag 1, the row
     * position, the path nodes and a statistics record whose position is the same index as a
     * string.
     */
    private void openProductDetail(ProductItem product, int position) {
        Intent intent;
        if (MarketUtils.isTypeTwo(product.sourceFrom)) {
            intent = new Intent(this, BaiduProductDetailActivity.class);
        } else {
            intent = new Intent(this, ProductDetailActivity.class);
        }
        String text = getFormattedText(product.sourceFrom);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra.key.product.item", (Parcelable) product);
        intent.putExtra("extra.key.upgrade.flag", 1);
        intent.putExtra("extra.key.enter.position", position);
        // Copies the extra at index 1018 from the intent that launched this screen into the new
        // intent.
        DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1018);
        MarketUtils.setPathNodes(intent, text);
        intent.putExtra("extra.key.statis.intent",
                StatisLogger.newDefaultTransInformation(this, getIntent())
                        .setPosition(position + ""));
        startActivity(intent);
    }

    /**
     * Queues the ignored item to the worker as code 1011. The caller has already moved it from
     * upgradeList to ignoredList.
     */
    private void sendUpgradeItemMessage(AppDownloadItem item) {
        Message msg = workerHandler.obtainMessage(1011, item);
        workerHandler.sendMessage(msg);
    }

    /**
     * Replaces both lists with the result's contents and recomputes the button total, then picks a
     * full rebuild or a single-row refresh. Example: with 3 updates and 0 ignored before, a result
     * for pid 42 that still has 3 and 0 rebinds only pid 42's row. The same pid with 2 and 1
     * rebuilds every row.
     */
    void applyUpgradeList(UpgradeResult result) {
        int oldUpgradeCount = upgradeList.size();
        int oldIgnoredCount = ignoredList.size();
        upgradeList.clear();
        upgradeList.addAll(result.upgradeItems);
        ignoredList.clear();
        ignoredList.addAll(result.ignoredItems);

        updateTotals();

        if (adapter != null) {
            // A negative targetId, or a change in either list's size, rebuilds every row.
            // Otherwise a real pid refreshes only that item's visible row.
            if (result.targetId < 0L || upgradeList.size() != oldUpgradeCount
                    || ignoredList.size() != oldIgnoredCount) {
                // Every group is expanded again after a rebuild, because the ignored group may
                // have just appeared when ignoredList became non-empty.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                scrollToUpgradeItem(result.targetId);
            }
        }

        // With no updates, switcher child 2 (the empty message) replaces child 1 (the list). The
        // ignore entry shows only when something was ignored, and its label ends with the ignored
        // count in parentheses.
        if (upgradeList.size() == 0) {
            switcher.setDisplayedChild(2);
            noDataView.setMessage(R.string.empty_no_upgrade);
            noDataView.startAnim();
            View ignoreEntry = switcher.getCurrentView().findViewById(
                    R.id.no_data_ignore_entry);
            TextView ignoreInfo = (TextView) switcher.getCurrentView()
                    .findViewById(R.id.tv_ingore_info);
            if (ignoredList.size() > 0) {
                ignoreEntry.setVisibility(View.VISIBLE);
                ignoreInfo.setText("查看已忽略的更新(" + ignoredList.size() + ")");
            } else {
                ignoreEntry.setVisibility(View.GONE);
            }
            // The listener is attached even while the entry is hidden, so it is already in place
            // when a later load makes it visible.
            ignoreInfo
                    .setOnClickListener(new UpgradeIgnoreClickListener(this));
        } else {
            switcher.setDisplayedChild(1);
        }
    }

    /**
     * Locks clicks even when item is null. Only a non-null item is saved to the cache and followed
     * by code 1012.
     */
    void startUpgradeDownload(AppDownloadItem item) {
        clickLocked = true;
        if (item != null) {
            MarketCacheStore.saveCategory(this, item);
            sendDataChangedMessage();
        }
    }

    private void setBottomButtonEnabled(boolean enabled) {
        if (enabled) {
            allUpgradeButton.setEnabled(true);
            return;
        }
        allUpgradeButton.setEnabled(false);
    }

    /**
     * Reads the update and ignored lists from MarketCacheStore, sorts only the updates, and posts
     * both with targetId. A targetId of -1 makes applyUpgradeList rebuild all rows; a real pid
     * makes it rebind just that row when the list sizes are unchanged.
     */
    void loadUpgradeData(final long targetId) {
        new ArrayList<AppDownloadItem>();
        List<AppDownloadItem> upgradeItems = new ArrayList<AppDownloadItem>();
        upgradeItems = MarketCacheStore
                .getUpgradeList(this.getApplicationContext());
        // Sorting happens before posting, so the lists that reach applyUpgradeList are already in
        // display order.
        Collections.sort(upgradeItems, new UpgradeComparator());
        List<AppDownloadItem> ignoredItems = MarketCacheStore
                .getIgnoredUpgrades(this.getApplicationContext());
        UpgradeResult result = new UpgradeResult(targetId, upgradeItems,
                ignoredItems);
        postUpgradeList(result);
    }

    /**
     * Pauses by pid through DownloadService. Nothing here touches the lists or the row.
     */
    private void pauseDownload(long pid) {
        DownloadService.pauseDownload(this.getApplicationContext(), pid);
    }

    /**
     * Goes through startDownloadOrLimit with the existing pid, rather than starting a new download
     * record.
     */
    private void resumeDownload(long pid) {
        DownloadService.startDownloadOrLimit(getApplicationContext(), pid);
    }

    /**
     * Copies device values from AppPreferences into public fields: channelId gets the screen size,
     * versionCode the OS version and deviceId the mobile name.
     */
    private void initServices() {
        imageLoader = new AsyncImageLoader(this);
        channelId = AppPreferences.getScreenSize(this);
        versionCode = AppPreferences.getOsVersion(this);
        deviceId = AppPreferences.getMobileName(this);
    }

    private void setActivityTitle() {
        setTitle(getString(R.string.upgrade_title));
    }

    /**
     * Wires the list and adapter before any data exists. At that point ignoredList is empty, so
     * getGroupCount is 1 and the loop expands only group 0. The group indicator and selector are
     * cleared, and the bottom button is set up disabled.
     */
    private void initViews() {
        setActivityTitle();
        switcher = (ViewAnimator) findViewById(R.id.switch_area);

        listView = (ExpandableListView) findViewById(R.id.upgrade_list);
        adapter = new UpgradeListAdapter();
        listView.setAdapter(this.adapter);
        listView.setGroupIndicator(null);
        listView.setSelector(R.drawable.transparent);
        emptyUpgradeText = (TextView) findViewById(R.id.empty_upgrade);

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new UpgradeGroupClickListener(this));
        noDataView = (NoDataView) findViewById(R.id.view_no_data);
        initBottomButton();
    }

    /**
     * UpgradeListHandler is bound to the new thread's looper. Codes 1007, 1008 and 1011 are
     * therefore handled off the main thread, one at a time and in send order.
     */
    private void initWorkerThread() {
        workerThread = new HandlerThread("ManagerUpgradeActivity-HandlerThread");
        workerThread.start();
        workerHandler = new UpgradeListHandler(this, workerThread.getLooper());
    }

    /**
     * Logs two statistics events, shows progress dialog 3, sets a default install position once,
     * then queues code 1007 on the worker. The position becomes 0 only when the stored value is -1
     * and NetworkUtils.isAppMovable returns true; any other stored value is kept.
     */
    final void onAllUpgradeClicked() {
        StatisLogger.reportEventWithInfo(this.getBaseContext(),
                "click_all_upgrade",
                StatisLogger.newDefaultTransInformation(this, getIntent()));
        StatsReporter.recordStatsAsync(this.getBaseContext(), 13909);
        showDialog(3);
        if (AppPreferences.getInstallPosition(this) == -1) {
            if (NetworkUtils.isAppMovable(this))
                AppPreferences.setInstallPosition(this, 0);
        }
        sendStartAllMessage();
    }

    private void sendStartAllMessage() {
        workerHandler.sendEmptyMessage(1007);
    }

    /**
     * Walks upgradeList and acts on an item only when its ignoreFlag is 0, its progress is 0 or 1,
     * and its status is 5, 2 or 8. Status 5 deletes any old record and starts a new download with
     * statistics; 2 and 8 resume. Example: status 2, progress 1, ignoreFlag 0 resumes, while
     * status 0 is skipped. Code 1009 is sent however many downloads started, including none.
     */
    final void downloadAllUpgrades() {
        if (upgradeList != null) {
            for (int i = 0; i < upgradeList.size(); i++) {
                AppDownloadItem item = null;
                // If get fails, item stays null, and the filter below skips it.
                try {
                    item = upgradeList.get(i);
                } catch (IndexOutOfBoundsException ioobe) {
                } catch (Exception e) {
                }
                if (item == null
                        || item.ignoreFlag != 0
                        || (item.progress != 0 && item.progress != 1)
                        || (item.status != 5 && item.status != 2 && item.status != 8))
                    continue;
                // Bulk starts use getTrackedText, whose path has one more node. The single-item
                // path in startDownloadAndStats uses getFormattedText.
                String sourceText = getTrackedText(item.sourceFrom);
                if (item.status == 5) {
                    MarketCacheStore.deleteDownloadRecord(this, item.pid);
                    this.startDownloadWithStats(item.pid, item.downloadUrl, "",
                            item.appName, "", item.iconUrl, "",
                            item.packageName, item.localVersionCode, item.type,
                            item.encrypt, item.key, item.subUrl, "", item.sourceFrom + "", item.remoteVersionName, sourceText, item.headerMd5, item.categoryId);
                    if (!MarketUtils.isTypeTwo(item.sourceFrom)) {
                        // Skipped for isTypeTwo sources. The loop index i is sent as the position.
                        RequestSender.sendContextIdPayload(this,
                                this, item.pid,
                                UserCenterHelper.fetchUserId(this),
                                NetworkUtils.getApnName(this), 1030,
                                "", i, -1, sourceText, item.categoryId);
                    }
                } else if (item.status == 2 || item.status == 8) {
                    resumeDownload(item.pid);
                }
            }
        }
        sendRefreshMessage();
    }

    /**
     * Queues code 1008 on the worker with the pid boxed as a Long. onResume and resetDownloadState
     * pass -1.
     */
    public void requestDownloadRefresh(long pid) {
        Message msg = workerHandler.obtainMessage(1008, Long.valueOf(pid));
        workerHandler.sendMessage(msg);
    }

    /**
     * Builds a statistics record in the download category, using pid as its operation object and
     * topCategoryId in its trans information, and hands it with the other values to
     * DownloadService.startDownload. Callers fill the parameters by position, and the item fields
     * they pass do not match every parameter name. Any change here must keep the positions.
     */
    public void startDownloadWithStats(long pid, String downloadUrl,
            String iconUrl, String name, String imageUrl, String url,
            String size, String installPage, int localVersionCode, int type, int encrypt,
            String key, String subUrl, String packageName, String source, String remoteVersionName, String sourceText,
            String headMD5, int topCategoryId) {
        TransInformation transInfo = StatisLogger
                .newDefaultTransInformation(this, getIntent())
                .setCategoryId(topCategoryId + "");
        StatisConfiguration statisConfiguration = new StatisConfiguration.StatisConfigurationBuilder()
                .setCategory(StatisticsHolder.DOWNLOAD.category)
                .setName("download")
                .setOptObj(pid + "").setTransInfo(transInfo).build();
        DownloadService.startDownload(this.getApplicationContext(), pid, "", 0, 0, -1,
                downloadUrl, iconUrl, name, imageUrl, url, size, installPage,
                localVersionCode, remoteVersionName, type, encrypt, key, subUrl,
                1L, 1030, -1, -1, 0.0, packageName, source, 0, sourceText,
                headMD5, topCategoryId, statisConfiguration);
    }

    /**
     * A cache hit sets the drawable at once. A miss sends an IconRequest to iconHandler, whose
     * callback looks up the icon and posts the result to the UI thread.
     */
    void loadIcon(ImageView imageView, String packageName) {
        Drawable icon = iconCache.get(packageName);
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            Message msg = iconHandler.obtainMessage(0, new IconRequest(
                    imageView, packageName));
            iconHandler.sendMessage(msg);
        }
    }

    /**
     * Debounces: at most one code 1002 is pending, scheduled one second ahead. Ten results within
     * half a second produce a single message, and a result after it fires schedules a new one. The
     * AppIconInfo argument is never read.
     */
    @Override
    public void onResult(AppIconInfo dummy) {
        if (!mainHandler.hasMessages(1002)) {
            mainHandler.sendEmptyMessageDelayed(1002, 1000L);
        }
    }

    /**
     * Looks up an installed app's icon and caches it. PackageManager throws NameNotFoundException
     * for a package that is not installed. That is caught, and null is returned without caching,
     * so the lookup runs again on the next call.
     */
    Drawable getAppIcon(String pkg) {
        Drawable icon = iconCache.get(pkg);
        if (icon == null) {
            try {
                icon = this.getPackageManager().getApplicationIcon(pkg);
                iconCache.put(pkg, icon);
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }
        return icon;
    }

    /**
     * Adds this screen's node to the incoming path nodes. getFormattedText and getTrackedText both
     * build on this value.
     */
    @Override
    public String getPathNodesString() {
        return MarketUtils.joinWithDash(getIncomingPathNodes(), "WDRG");
    }

    /**
     * Path nodes plus the node name for sourceFrom. Used for single-item downloads and for
     * detail-page navigation.
     */
    public String getFormattedText(int sourceFrom) {
        String pathText = getPathNodesString();
        return MarketUtils.appendNodeName(pathText, sourceFrom);
    }

    /**
     * Like getFormattedText, but with one more node before the source name. Only
     * downloadAllUpgrades uses it.
     */
    public String getTrackedText(int sourceFrom) {
        return MarketUtils.appendNodeName(
                MarketUtils.joinWithDash(getPathNodesString(), "QBGX"), sourceFrom);
    }

    /**
     * Finds pid's index in upgradeList by linear search and asks the adapter to rebind that row in
     * place. A pid that is not in the list leaves position at -1, which refreshChildAt ignores.
     * Any exception is swallowed.
     */
    void scrollToUpgradeItem(long pid) {
        try {
            int position = -1;
            for (int i = 0; i < upgradeList.size(); i++) {
                AppDownloadItem currentItem = upgradeList.get(i);
                if (currentItem.pid == pid) {
                    position = i;
                    break;
                }
            }
            this.adapter.refreshChildAt(position);
        } catch (Exception e) {
        }
    }

    /**
     * The order of steps matters. iconHandler exists before views, and hostContext is set before
     * initViews builds the adapter that reads a string through it. The worker thread starts before
     * onResume can send to workerHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_upgrade);
        hostContext = this;
        iconHandler = new Handler(this.getLooper(), new IconLoadCallback());
        initViews();
        initServices();
        initWorkerThread();
        registerUpgradeReceiver();
        int notificationId = -1;
        try {
            // A positive push id in the launching intent cancels that notification. A missing
            // extra gives -1 and is skipped, and any failure here is ignored.
            notificationId = getIntent().getIntExtra("extra.key.push.id", -1);
            if (notificationId > 0) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(notificationId);
            }
        } catch (Exception e) {
        }
        StatisLogger.reportEvent(this.getBaseContext(), "14006");
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Every position maps to the same tab id, the same value logged in onCreate.
     */
    @Override
    public String getTabId(int position) {
        return "14006";
    }

    /**
     * Builds dialogs by id. 2 is an info dialog built on the root activity, 1 confirms updating
     * all, 3 is the progress dialog with the submitting hint, and 4 is a retry dialog whose OK
     * onWarningDialogOK handles. Other ids go to the base class.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Activity activity = this.getRootActivity();
        Dialog dialog = null;
        switch (id) {
        case 2:
            dialog = DialogHelper.createInfoDialog(
                    activity,
                    2,
                    getString(R.string.tips_nobuy_for_upgrade),
                    (DialogHelper.InfoDialogListener) null);
            break;
        case 1:
            // Totals megabytes as a float and rounds the running sum to two decimals after each
            // item. It uses patchSize whenever it is non-zero, without the ready check in
            // updateTotals. Example: 5,242,880 bytes (5.00) then 1,572,864 bytes (1.50) gives 6.5.
            // A managed dialog is created only once per id, so this total is fixed at first
            // display.
            float totalSize = 0.0f;
            DecimalFormat df = new DecimalFormat("#.00");
            for (int i = 0; i < upgradeList.size(); i++) {
                AppDownloadItem item = upgradeList.get(i);
                float fileSize = item.patchSize == 0L ? (float) item.size : item.patchSize;
                totalSize = Float.parseFloat(df.format(fileSize / 1024f / 1024f + totalSize));
            }
            dialog = DialogHelper.createDownloadDialog(
                    this,
                    1,
                    getString(R.string.all_upgrade_title),
                    getString(R.string.dialog_upgrade_all, totalSize),
                    getString(R.string.dialog_upgrade_all_positive_button),
                    getString(R.string.cancel),
                    this);
            break;
        case 3:
            dialog = DialogHelper.createProgressDialog(this, 3,
                    getString(R.string.hint_submiting_status), false, null);
            break;
        case 4:
            dialog = DialogHelper.createInfoRetryDialog(this,
                    4,
                    getString(R.string.hint_cancel_status), this);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * A RuntimeException from either step is swallowed, so super.onDestroy still runs.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterUpgradeReceiver();
            workerThread.quit();
        } catch (RuntimeException e) {
        }
        super.onDestroy();
    }

    /**
     * Tracks expansion by the pid of the item tagged on the row. contains keeps duplicates out,
     * and remove with an explicit Long removes by value rather than by index.
     */
    @Override
    public void onExpendStateChange(View target, boolean isExpend) {
        AppDownloadItem item = (AppDownloadItem) target.getTag();
        if (item != null) {
            if (isExpend) {
                if (!expandedIds.contains(item.pid)) {
                    expandedIds.add(item.pid);
                }
            } else {
                expandedIds.remove(Long.valueOf(item.pid));
            }
        }
    }

    /**
     * Removes the observer that onResume added, so a paused screen no longer reacts to status bar
     * taps.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatusBarClickManager.getInstance().deleteObserver(listObserver);
    }

    /**
     * Registers this activity as DownloadService's primary listener, enables status checks and
     * requests a full reload. Then it binds a fresh list-to-top observer to listView.
     */
    @Override
    public void onResume() {
        DownloadService.setPrimaryListener(this);
        DownloadService.setStatusCheckEnabled(true);
        requestDownloadRefresh(-1L);
        super.onResume();
        listObserver = new StatusBarClickManager.ListToTopObserver(listView);
        StatusBarClickManager.getInstance().addObserver(listObserver);
    }

    /**
     * Left empty; only the scroll-state changes below matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * Idle clears scrolling, touch scrolling sets it, and a fling sets it unless the final row is
     * already visible. In both clearing cases a pending refresh is sent at once as code 0.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
            scrolling = false;
            if (pendingRefresh) {
                mainHandler.sendEmptyMessage(0);
            }
            break;
        }

        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
            scrolling = true;
            break;
        }

        // getCount counts flat rows, headers included. Example: with 12 rows and last visible
        // position 11, 11 is at least 11, so the fling counts as finished immediately.
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
            scrolling = true;
            int itemCount = listView.getAdapter().getCount();
            int lastPosition = view.getLastVisiblePosition();
            if (lastPosition >= itemCount - 1) {
                scrolling = false;
                if (pendingRefresh) {
                    mainHandler.sendEmptyMessage(0);
                }
            }
            break;
        }
        }
    }

    /**
     * Status 5 or 16 reloads the lists with this pid as target; any other status only refreshes.
     * Both go through runOnUiThread, which runs at once on the UI thread and posts from any other
     * thread.
     */
    @Override
    public void onStatusChange(long pid, int status, String packageName) {
        if (status == 5 || status == 16) {
            runOnUiThread(new UpgradeLoadRunnable(this, pid));
        } else {
            runOnUiThread(new UpgradeRefreshRunnable(this));
        }
    }

    @Override
    public void onWarningDialogCancel(int id) {
    }

    /**
     * Dialog 1 starts the update-all flow and redraws the rows. Dialog 4 deletes the file of
     * pendingDownloadId when its path and file name are both present, then sends code 1006. Other
     * ids do nothing.
     */
    @Override
    public void onWarningDialogOK(int id) {
        DownloadInfo downloadInfo;
        if (id == 1) {
            ManagerUpgradeActivity.this.onAllUpgradeClicked();
            adapter.notifyDataSetChanged();
        } else if (id == 4) {
            downloadInfo = MarketCacheStore.getDownloadById(
                    getApplicationContext(), pendingDownloadId);
            if (downloadInfo != null) {
                if (!MarketUtils.isEmptyValue(downloadInfo.path)
                        && !MarketUtils.isEmptyValue(downloadInfo.fileName)) {
                    File file = DownloadActions.getFile(downloadInfo.path,
                            downloadInfo.fileName);
                    file.delete();
                }
            }
            mainHandler.sendEmptyMessage(1006);
        }
    }

    /**
     * Has at most two groups: group 0 lists upgradeList as children, and group 1 is a header entry
     * for ignored updates with no children. It is also the click listener for the row body and the
     * update, ignore and cancel views, and tells them apart by tag and view id.
     */
    final class UpgradeListAdapter extends BaseExpandableListAdapter implements
            View.OnClickListener {
        final ManagerUpgradeActivity activity = ManagerUpgradeActivity.this;

        /**
         * Read once, at adapter construction, through hostContext.
         */
        String noUpgradeInfo = hostContext
                .getString(R.string.no_upgrade_info);

        public UpgradeListAdapter() {
        }

        /**
         * Returns null for an out-of-range group or child instead of throwing; callers check for
         * null.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Object value = null;
            try {
                if (groupPosition == 0) {
                    if (upgradeList != null) {
                        if (childPosition < upgradeList.size()) {
                            value = upgradeList.get(childPosition);
                        }
                    }
                } else if (groupPosition == 1) {
                    if (ignoredList != null
                            && childPosition < ignoredList.size()) {
                        value = ignoredList.get(childPosition);
                    }

                }

            } catch (IndexOutOfBoundsException ioobe) {
                ioobe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }

        /**
         * Uses the item's index in its list as the id. indexOf returns the first equal element, so
         * duplicates share the earlier index. hasStableIds returns false, so the list view does
         * not rely on these ids across data changes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            long childId = 0;
            try {

                if (groupPosition == 0) {
                    if (childPosition < upgradeList.size()) {
                        childId = upgradeList.indexOf(upgradeList.get(childPosition));
                    }
                } else if (groupPosition == 1) {
                    if (childPosition < upgradeList.size()) {
                        childId = ignoredList.indexOf(ignoredList.get(childPosition));
                    }

                }
            } catch (IndexOutOfBoundsException ioobe) {
            } catch (Exception e) {
            }
            return childId;
        }

        /**
         * Inflates a row and caches its subviews in a ViewHolder the first time, then rebinds from
         * the item and its cached DownloadInfo. A row is bound only when a DownloadInfo exists for
         * the pid; otherwise the view comes back as it was. Group 0 rows get the update and ignore
         * controls, and group 1 rows hide the update button.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ManagerUpgradeActivity.this)
                        .inflate(R.layout.list_item_product_upgrade, parent,
                                false);

                holder.contentArea = convertView
                        .findViewById(R.id.ll_show_content);
                holder.downloadingArea = convertView
                        .findViewById(R.id.ll_show_downloading);
                holder.progressBar = (MarketProgressBarIncremental) convertView
                        .findViewById(R.id.pb);
                holder.progressSizeText = (TextView) convertView
                        .findViewById(R.id.tv_size_download);
                holder.speedText = (TextView) convertView
                        .findViewById(R.id.tv_download_speed);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.descriptionText = (TextView) convertView
                        .findViewById(R.id.tv_description);
                holder.updateButton = convertView
                        .findViewById(R.id.btn_update);
                holder.hintText = (TextView) convertView
                        .findViewById(R.id.tv_hint);
                holder.downloadSwitcher = (ViewAnimator) convertView
                        .findViewById(R.id.btn_download);
                holder.ignoreText = (TextView) convertView
                        .findViewById(R.id.btn_ignoreUpgrade_text);
                holder.sizeText = (TextView) convertView
                        .findViewById(R.id.tv_size);
                holder.patchSizeText = (TextView) convertView
                        .findViewById(R.id.tv_patch_size);
                holder.divider = (ImageView) convertView
                        .findViewById(R.id.iv_line);
                holder.commentView = (ExpandRotateTextView) convertView
                        .findViewById(R.id.tv_comment);
                holder.commentView
                        .setViewsClickListener(ManagerUpgradeActivity.this);
                holder.productMain = convertView
                        .findViewById(R.id.product_main);
                // The row body is its own click target. onClick recognises it by the ClickTarget
                // tag set near the end of each bind.
                holder.productMain.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AppDownloadItem item = (AppDownloadItem) this.getChild(
                    groupPosition, childPosition);
            if (item != null) {
                DownloadInfo downloadInfo = MarketCacheStore.getDownloadById(
                        hostContext, item.pid);
                if (downloadInfo != null) {
                    ProductItem product = new ProductItem();
                    product.productId = downloadInfo.pid;
                    product.versionName = downloadInfo.packageName;
                    product.payCategory = 0;
                    product.type = downloadInfo.type;
                    if (groupPosition == 0) {
                        holder.updateButton.setVisibility(View.VISIBLE);
                        holder.updateButton.setOnClickListener(this);
                        // The item rides on the update button under the upgrade_info key, and the
                        // ignore text carries the child position. onClick uses that position to
                        // look the item up again through getChild.
                        holder.updateButton.setTag(R.string.upgrade_info, item);
                        holder.ignoreText.setOnClickListener(this);
                        holder.ignoreText.setTag(childPosition);
                        holder.commentView.canShowIgnore(true);
                        holder.hintText.setVisibility(View.VISIBLE);
                        holder.updateButton.setEnabled(true);

                        ProductViewHelper.bindDownloadState(
                                ManagerUpgradeActivity.this, product,
                                holder.hintText,
                                holder.downloadSwitcher,
                                DownloadService.getSourceInfoMap(),
                                DownloadService.getCachedTaskMap(), false);

                        // Every status except 5 and unknown values hides the ignore option.
                        // Unknown values also show the upgrading hint.
                        switch (item.status) {
                        case 0:
                        case 1: {
                            holder.commentView.canShowIgnore(false);
                            break;
                        }
                        case 2:
                        case 8: {
                            holder.commentView.canShowIgnore(false);
                            break;
                        }
                        case 3: {
                            holder.commentView.canShowIgnore(false);
                            break;
                        }
                        case 4:
                        case 6: {
                            holder.commentView.canShowIgnore(false);
                            break;
                        }
                        case 5: {
                            break;
                        }

                        default: {
                            holder.hintText.setVisibility(View.VISIBLE);
                            holder.hintText.setText(R.string.upgrading);
                            break;
                        }

                        }

                    } else if (groupPosition == 1) {
                        holder.updateButton.setVisibility(View.INVISIBLE);
                        holder.commentView.canShowIgnore(false);
                    }
                    try {
                        // Tags the icon with its URL and package so IconLoadCallback can check
                        // that a recycled view still shows the same package when the lookup ends.
                        holder.icon.setTag(R.id.tag_first, item.iconUrl);
                        holder.icon.setTag(R.id.tag_package_name,
                                item.packageName);
                        // topCategoryId 9 loads iconUrl through the image loader; every other item
                        // gets the installed app's icon through loadIcon.
                        if (item.topCategoryId == 9) {
                            imageLoader.displayImage(item.iconUrl,
                                    new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.icon), false,
                                    true);
                        } else {
                            loadIcon(holder.icon, item.packageName);
                        }
                    } catch (Throwable err) {
                        err.printStackTrace();
                    }

                    holder.nameText.setText(item.appName);
                    holder.descriptionText.setText(getString(
                            R.string.tips_new_version, item.remoteVersionName));
                    holder.sizeText.setText("" + MarketUtils.formatFileSize(item.size));
                    // 如果需要差异包
                    if (downloadInfo != null
                            && PatchHelper.isPatchReady(downloadInfo)) {
                        // The patch size and divider show only when the DownloadInfo reports the
                        // patch ready; otherwise both are removed from layout.
                        holder.patchSizeText.setText(MarketUtils
                                .formatFileSize(downloadInfo.patchSize));
                        holder.patchSizeText.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.divider.setVisibility(View.GONE);
                        holder.patchSizeText.setVisibility(View.GONE);
                    }
                    // Both <br> forms in the notes become newlines. A null or empty comment shows
                    // the no-upgrade-info string instead.
                    if (TextUtils.isEmpty(item.comment)) {
                        holder.commentView.setText(noUpgradeInfo);
                    } else {
                        holder.commentView.setText(item.comment.replaceAll(
                                "<br>", "\n").replaceAll("<br />", "\n"));
                    }
                    holder.commentView.setTag(item);
                    // Restored without animation, because this is a rebind, not a user toggle.
                    if (expandedIds.contains(item.pid)) {
                        holder.commentView.setExpandOrCollapseNoAnimation(true);
                    } else {
                        holder.commentView.setExpandOrCollapseNoAnimation(false);
                    }
                    // A new ClickTarget on each bind keeps the item and position current for
                    // recycled views.
                    ClickTarget target = new ClickTarget();
                    target.item = item;
                    target.position = childPosition;
                    holder.productMain.setTag(
                            R.id.tag_convert_view_position,
                            target);

                    bindItemStatus(holder, item, downloadInfo);

                }
            }
            return convertView;
        }

        /**
         * Shows either the content area or the downloading area by status, and fills the progress
         * bar, size text and speed text. The size text is current size over effective size.
         * downloadInfo is dereferenced before the switch, so it must not be null.
         */
        private void bindItemStatus(ViewHolder holder,
                AppDownloadItem item,
                DownloadInfo downloadInfo) {
            int totalProgress = (int) ProductViewHelper
                    .getProgressPercent(downloadInfo);
            String size = MarketUtils.formatFileSize(downloadInfo.currentSize)
                    + "/"
                    + MarketUtils.formatFileSize(downloadInfo
                            .getEffectiveSize());
            switch (item.status) {
            case 0: {
                holder.contentArea.setVisibility(View.GONE);
                holder.downloadingArea.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(totalProgress);
                holder.progressSizeText.setText(size);
                holder.speedText.setVisibility(View.VISIBLE);
                if (downloadInfo != null)
                    holder.speedText.setText(downloadInfo.speedText);
                break;
            }

            case 1: {
                holder.contentArea.setVisibility(View.GONE);
                holder.downloadingArea.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(totalProgress);
                holder.progressSizeText.setText(size);
                holder.speedText.setVisibility(View.VISIBLE);
                holder.speedText
                        .setText(R.string.download_status_waiting);
                break;
            }

            case 2:
            case 8: {
                holder.contentArea.setVisibility(View.GONE);
                holder.downloadingArea.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(totalProgress);
                holder.progressSizeText.setText(size);
                holder.speedText.setVisibility(View.VISIBLE);
                holder.speedText
                        .setText(getString(R.string.download_status_pause));
                break;
            }

            case 3: {
                holder.contentArea.setVisibility(View.VISIBLE);
                holder.downloadingArea.setVisibility(View.GONE);
                break;
            }

            case 4:
            case 6: {
                holder.contentArea.setVisibility(View.GONE);
                holder.downloadingArea.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(totalProgress);
                holder.progressSizeText.setText(size);
                holder.speedText.setVisibility(View.VISIBLE);
                holder.speedText
                        .setText(getString(R.string.installing));
                break;
            }

            case 5: {
                holder.contentArea.setVisibility(View.VISIBLE);
                holder.downloadingArea.setVisibility(View.GONE);
                break;
            }

            // Status 7 shows the bar and size but leaves the bar's earlier progress value, with
            // the connecting text. Statuses 3 and 5 and unknown values show the content area
            // instead.
            case 7: {
                holder.contentArea.setVisibility(View.GONE);
                holder.downloadingArea.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressSizeText.setText(size);
                holder.speedText.setVisibility(View.VISIBLE);
                holder.speedText.setText(R.string.connecting);
                break;
            }

            default: {
                holder.contentArea.setVisibility(View.VISIBLE);
                holder.downloadingArea.setVisibility(View.GONE);
                break;
            }
            }
        }

        /**
         * Rebinds one visible child of group 0 without notifying the adapter. The flat position is
         * position + 1 because group 0's header holds flat row 0. Subtracting the first visible
         * position gives the index among attached views: item 4 with first visible 2 gives child
         * 3. Rows scrolled off above are skipped, and failures for rows below the visible range
         * end in the catch.
         */
        public void refreshChildAt(int position) {
            if (position >= 0) {
                int listPosition = position + 1;
                try {
                    int childIndex = listPosition - listView.getFirstVisiblePosition();
                    if (childIndex >= 0) {
                        ViewHolder holder = (ViewHolder) listView
                                .getChildAt(childIndex).getTag();
                        AppDownloadItem item = upgradeList.get(position);
                        DownloadInfo downloadInfo = MarketCacheStore
                                .getDownloadById(hostContext, item.pid);
                        bindItemStatus(holder, item, downloadInfo);
                        ProductItem product = new ProductItem();
                        product.productId = downloadInfo.pid;
                        product.versionName = downloadInfo.packageName;
                        product.payCategory = 0;
                        product.type = downloadInfo.type;
                        ProductViewHelper.bindDownloadState(
                                ManagerUpgradeActivity.this, product,
                                holder.hintText,
                                holder.downloadSwitcher,
                                DownloadService.getSourceInfoMap(),
                                DownloadService.getCachedTaskMap(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Group 1 always reports zero children; it exists only as an entry header.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            if (groupPosition == 0) {
                count = upgradeList.size();
            }
            return count;
        }

        /**
         * Group titles with counts. getGroupView does not call this and builds its own label text.
         */
        @Override
        public Object getGroup(int groupPosition) {
            String groupTitle = null;
            if (groupPosition == 0) {
                int count = upgradeList.size();
                groupTitle = getString(R.string.all_upgrade, count);
            } else {
                int ignoredCount = ignoredList.size();
                groupTitle = getString(R.string.ignore_Upgrade_count,
                        ignoredCount);
            }
            return groupTitle;
        }

        /**
         * The ignored group exists only while ignoredList is non-empty.
         */
        @Override
        public int getGroupCount() {
            return ignoredList.size() == 0 ? 1 : 2;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Inflates a fresh view on every call and ignores convertView, because the two groups use
         * different layouts. The ignored entry's title gets its own click listener.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            View view = null;
            if (groupPosition == 0) {
                view = View.inflate(ManagerUpgradeActivity.this,
                        R.layout.group_label_line, null);
                TextView title = ((TextView) view
                        .findViewById(R.id.group_title));
                int count = this.getChildrenCount(groupPosition);
                title.setText(getString(R.string.enable_count_upgrade, count));
            } else {
                view = View.inflate(ManagerUpgradeActivity.this,
                        R.layout.upgrade_ignore_entry, null);
                TextView title = ((TextView) view
                        .findViewById(R.id.tv_ingore_info));
                title.setText(getString(R.string.enter_ignore_upgrade_list,
                        ignoredList.size()));
                title.setOnClickListener(new IgnoreEntryClickListener(this));
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Rejected while clickLocked. A ClickTarget tag marks a row-body click; otherwise the view
         * id chooses the action.
         */
        @Override
        public void onClick(View view) {
            if (clickLocked) {
                Toast.makeText(getApplicationContext(),
                        R.string.click_too_fast, Toast.LENGTH_SHORT).show();
                return;
            }
            Object target = view
                    .getTag(R.id.tag_convert_view_position);
            if (target != null) {
                handleItemClick((ClickTarget) target);
            } else {
                AppDownloadItem item;
                TextView ignoreTextView;
                switch (view.getId()) {
                // Dispatches by status: 3 installs, 0 or 1 pause, 2 or 8 resume, and 4, 6 and 7 do
                // nothing. Any other status starts a download after the size check.
                case R.id.btn_update:
                    item = (AppDownloadItem) view
                            .getTag(R.string.upgrade_info);

                    if (item != null) {
                        if (item.status == 3) {
                            confirmInstall(ManagerUpgradeActivity.this, item,
                                    null);
                        } else if (item.status == 1 || item.status == 0) {
                            pauseDownload(item.pid);
                        } else if (item.status == 2 || item.status == 8) {
                            resumeDownload(item.pid);
                        } else if (item.status != 4 && item.status != 6
                                && item.status != 7) {
                            View iconView = ProductViewHelper.findIconView(view);
                            checkNetworkThenDownload(item, iconView);
                        }
                    }
                    break;
                // Moves the item at the tagged position to ignoredList with ignoreFlag 1, drops
                // its expansion record, recomputes totals and queues it to the worker.
                // expandedIds.remove(item.pid) boxes the long, so it removes by value.
                case R.id.btn_ignoreUpgrade_text:
                    StatsReporter.recordStatsAsync(
                            ManagerUpgradeActivity.this.getBaseContext(), 16371);
                    ignoreTextView = (TextView) view
                            .findViewById(R.id.btn_ignoreUpgrade_text);
                    int position = (Integer) ignoreTextView.getTag();
                    item = (AppDownloadItem) getChild(0, position);
                    if (item != null) {
                        item.ignoreFlag = 1;
                        if (!ignoredList.contains(item)) {
                            ignoredList.add(item);
                        }
                        upgradeList.remove(item);
                        if (expandedIds.contains(item.pid))
                            expandedIds.remove(item.pid);
                        updateTotals();
                        sendUpgradeItemMessage(item);

                    }
                    break;
                // Remembers the pid and opens dialog 4. The file is deleted only if the user
                // confirms in onWarningDialogOK.
                case R.id.btn_cancel:
                    ignoreTextView = (TextView) view
                            .findViewById(R.id.btn_cancel);
                    position = (Integer) ignoreTextView.getTag();
                    item = (AppDownloadItem) getChild(0, position);
                    if (item != null) {
                        StatsReporter.recordStatsAsync(
                                ManagerUpgradeActivity.this.getBaseContext(), 13903);
                        pendingDownloadId = item.pid;
                        ManagerUpgradeActivity.this.showDialog(4);
                    }
                    break;
                }
            }
        }

        /**
         * Opens the item's downloaded file through DownloadActions, with a listener bound to this
         * adapter and the item. iconImageView is not used.
         */
        protected void confirmInstall(final Activity activity,
                AppDownloadItem item,
                View iconImageView) {
            DownloadInfo info = MarketCacheStore.getDownloadById(
                    getApplicationContext(), item.pid);
            DownloadActions.openFile(activity, info,
                    new UpgradeInfoDialogListener(this, item));
        }

        /**
         * Deletes any earlier record for the pid, then starts a new download. The position sent
         * with the extra request is the item's current index in upgradeList, or -1 if it is no
         * longer there.
         */
        void startDownloadAndStats(AppDownloadItem item) {
            MarketCacheStore.deleteDownloadRecord(
                    ManagerUpgradeActivity.this, item.pid);
            String sourceText = getFormattedText(item.sourceFrom);
            ManagerUpgradeActivity.this.startDownloadWithStats(item.pid,
                    item.downloadUrl, "",
                    item.appName, "", item.iconUrl, "", item.packageName,
                    item.localVersionCode, item.type, item.encrypt, item.key,
                    item.subUrl, "", item.sourceFrom + "", item.remoteVersionName, sourceText, item.headerMd5, item.categoryId);
            if (!MarketUtils.isTypeTwo(item.sourceFrom)) {
                RequestSender.sendContextIdPayload(
                        ManagerUpgradeActivity.this, ManagerUpgradeActivity.this,
                        item.pid,
                        UserCenterHelper.fetchUserId(ManagerUpgradeActivity.this),
                        NetworkUtils.getApnName(ManagerUpgradeActivity.this),
                        1030, "",
                        upgradeList.indexOf(item), -1,
                        getPathNodesString(), item.categoryId);
            }
        }

        /**
         * Uses patchSize when the cached DownloadInfo reports the patch ready, and size otherwise,
         * and checks it in KB. Example: 30,720,000 bytes is 30,000 KB. If shouldDownloadLargeFile
         * agrees, a confirm dialog wraps the download; otherwise it starts at once.
         */
        void checkNetworkThenDownload(final AppDownloadItem item, View iconView) {
            final DownloadInfo downloadInfo = MarketCacheStore.getDownloadById(
                    getApplicationContext(), item.pid);
            long fileSize = 0L;
            if (PatchHelper.isPatchReady(downloadInfo)) {
                fileSize = item.patchSize;
            } else {
                fileSize = item.size;
            }
            if (MarketUtils.shouldDownloadLargeFile(hostContext,
                    (fileSize / 1024))) {
                DialogHelper.showSizeOutOfRangeDialog(
                        ManagerUpgradeActivity.this,
                        new UpgradeConfirmListener(this, item, iconView));
            } else {
                handleDownloadClick(item, iconView);
            }
        }

        /**
         * Only progress 0 or 1 may download; any other value shows info dialog 2 instead.
         */
        void handleDownloadClick(AppDownloadItem item, View iconView) {
            StatsReporter.recordStatsAsync(
                    ManagerUpgradeActivity.this.getBaseContext(), 13908);
            if (item.progress == 0 || item.progress == 1) {
                startDownloadAndStats(item);
            } else {
                ManagerUpgradeActivity.this.showDialog(2);
            }
        }

        /**
         * Holds the row's subviews so a rebind skips findViewById.
         */
        public class ViewHolder {
            public View contentArea;
            public View downloadingArea;
            public MarketProgressBarIncremental progressBar;
            public TextView progressSizeText;
            public TextView speedText;
            public ImageView icon;
            public TextView nameText;
            public TextView descriptionText;
            public View updateButton;
            public TextView hintText;
            public ViewAnimator downloadSwitcher;
            public TextView ignoreText;
            public TextView sizeText;
            public TextView patchSizeText;
            public ImageView divider;
            public ExpandRotateTextView commentView;
            public View productMain;
        }

    }

    /**
     * Runs on iconHandler's looper. A found icon is posted only if the view's package tag still
     * equals the requested package, so a recycled row never gets another app's icon. With no
     * installed icon, the tagged iconUrl is loaded instead, without the package check.
     */
    class IconLoadCallback implements Handler.Callback {
        final ManagerUpgradeActivity activity = ManagerUpgradeActivity.this;

        private IconLoadCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            IconRequest request = (IconRequest) msg.obj;
            if (request != null) {
                ImageView imageView = request.icon;
                String packageName = request.packageName;
                String iconUrl = (String) imageView
                        .getTag(R.id.tag_first);
                String imagePkgName = (String) imageView
                        .getTag(R.id.tag_package_name);
                Drawable icon = getAppIcon(packageName);
                if (icon != null) {
                    if (!TextUtils.isEmpty(packageName)
                            && packageName.equals(imagePkgName)) {
                        runOnUiThread(new SetImageDrawableRunnable(this,
                                imageView, icon));
                    }
                } else {
                    runOnUiThread(new LoadImageRunnable(this, iconUrl,
                            imageView));
                }
            }
            return true;
        }
    }

    /**
     * Pairs the target view with the package requested for it, because the view's tags can change
     * before the message is handled.
     */
    private class IconRequest {
        protected ImageView icon;
        protected String packageName;

        public IconRequest(ImageView iconView, String packageName) {
            icon = iconView;
            this.packageName = packageName;
        }
    }

    /**
     * Carries one load from loadUpgradeData to applyUpgradeList. A targetId below zero asks for
     * all rows to be rebuilt.
     */
    class UpgradeResult {
        long targetId;
        List<AppDownloadItem> upgradeItems;
        List<AppDownloadItem> ignoredItems;

        public UpgradeResult(long pid, List<AppDownloadItem> upgrades,
                List<AppDownloadItem> ignoredItems) {
            targetId = pid;
            this.upgradeItems = upgrades;
            this.ignoredItems = ignoredItems;
        }

    }


    /**
     * Tag on the row body that holds the item and its child position for handleItemClick.
     */
    private static class ClickTarget {
        AppDownloadItem item;
        int position;
    }

}
