/*
 * Shows the user's downloads as an expandable list with up to three groups: downloading, waiting
 * to install and history. The groups are rebuilt from a shallow clone of the shared RecordDao
 * cache, and each group is added only when it has items. Refresh requests from the download
 * service, timers, background tasks and dialogs are not run directly; they are posted as message
 * codes to uiHandler. Each row's buttons show a ViewAnimator child chosen by the record's status
 * and type. Clicks set selectedTaskId/selectedItem and open a managed dialog, and the dialog
 * callbacks then update the store, delete files and post another refresh. A MediaPlayer with a
 * daemon Timer and a phone-state receiver handles preview playback.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.InflateException;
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

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.task.ClearInvalidDownloadsTask;
import com.ixlalor.market.task.RingtoneSetTask;
import com.ixlalor.market.task.UsageSyncTask;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.RecordDao;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.MarketProgressBarIncremental;
import com.ixlalor.market.widget.NoDataView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载管理页面。按下载中、待安装、历史记录分组显示下载列表。
 */
public class ManagerDownloadActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, StatusChangeListener, UserCenterHelper.LoginCallback, DialogHelper.CheckWarningDialogListener, DialogHelper.WarningDialogListener {
    /**
     * Read from the "key.installrequire.from" extra in onCreate and again in onNewIntent, so a
     * reused single-top instance picks up the new value.
     */
    private boolean installRequired = false;

    private boolean historyLoaded = false;

    /**
     * Status codes that put a record into finishedItems, the downloading group, in both
     * loadCachedItems and loadFinishedItems. isActiveStatus tests the same seven codes by hand, so
     * a code added here must also be added there to keep cancel handling consistent.
     */
    private static final ArrayList<Integer> downloadedStatuses = new ArrayList<Integer>(6);

    static {
        downloadedStatuses.add(0);
        downloadedStatuses.add(1);
        downloadedStatuses.add(2);
        downloadedStatuses.add(6);
        downloadedStatuses.add(4);
        downloadedStatuses.add(7);
        downloadedStatuses.add(8);
    }

    private static final ArrayList<Integer> ringtoneStatuses = new ArrayList<Integer>(3);

    static {
        ringtoneStatuses.add(1);
        ringtoneStatuses.add(2);
        ringtoneStatuses.add(3);
    }

    /**
     * Together with status 3, these are the codes that loadCachedItems sends to the history group,
     * and only when the record's history flag is 1.
     */
    private static final ArrayList<Integer> pictureStatuses = new ArrayList<Integer>(1);

    static {
        pictureStatuses.add(5);
    }

    /**
     * 下载列表项的分组数据
     */
    private ArrayList<Integer> groupTypes = new ArrayList<Integer>();

    /**
     * The three group keys are stored in groupTypes and used as SparseArray keys in
     * childrenByGroup. refreshList adds them in this order, so the order on screen is downloading,
     * install, history, minus any empty group.
     */
    private static final int GROUP_DOWNLOADING = 111;

    private static final int GROUP_INSTALL = 112;

    private static final int GROUP_HISTORY = 113;

    /**
     * Rows of the downloading group. scrollToTask and DownloadListAdapter.updateItemProgress index
     * this list directly by position, which assumes this group is the first one shown.
     */
    private ArrayList<DownloadInfo> finishedItems = new ArrayList<DownloadInfo>();//下载中

    /**
     * Rows of the install group. loadCachedItems sorts it with sortComparators and then appends
     * extraItems after the sorted part.
     */
    private ArrayList<DownloadInfo> uninstallItems = new ArrayList<DownloadInfo>();//待安装

    /**
     * Appended to uninstallItems on each load, after sorting, so these entries always sit at the
     * end of the install group.
     */
    private ArrayList<DownloadInfo> extraItems = new ArrayList<DownloadInfo>();

    private ArrayList<DownloadInfo> historyItems = new ArrayList<DownloadInfo>();//历史记录

    /**
     * Appended to historyItems after the cache entries in every sort mode. In mode 0 they
     * therefore stay after the name-sorted part.
     */
    private ArrayList<DownloadInfo> failedItems = new ArrayList<DownloadInfo>();

    /**
     * Holds the list objects themselves, not copies. Clearing finishedItems, uninstallItems or
     * historyItems therefore empties what the adapter reads until refreshList refills them.
     */
    SparseArray<ArrayList<DownloadInfo>> childrenByGroup = new SparseArray<ArrayList<DownloadInfo>>();

    /**
     * Cleared at the start of every loadCachedItems call and merged into historyItems after the
     * history sort for the current mode has been applied.
     */
    private ArrayList<DownloadInfo> cacheItems = new ArrayList<DownloadInfo>();

    /**
     * Package-name to icon cache filled by getAppIcon. loadIcon checks it first so that a cached
     * icon is set at once, without a round trip through imageHandler.
     */
    private HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();

    /**
     * Run by UsageRefreshTask right after usageRecords has been replaced. It runs on that task's
     * background thread, not on the UI thread.
     */
    Runnable usageLoadedCallback = new ManagerInitTask(this);

    /**
     * Static, so it is shared by every instance. It is replaced as a whole by UsageRefreshTask and
     * cleared in onDestroy. getUsageTime and getDownloadTime fall back to other values when a
     * package has no entry here.
     */
    private static HashMap<String, AppUsageRecord> usageRecords = new HashMap<String, AppUsageRecord>();

    /**
     * Date first, then name. sortByComparators wraps the list in a ChainedComparator, and
     * Collections.sort is stable, so items that tie on every comparator keep their cache iteration
     * order.
     */
    private static List<Comparator<DownloadInfo>> sortComparators = null;

    static Comparator<DownloadInfo> sortByName = null;

    static Comparator<DownloadInfo> sortByDate = null;

    /**
     * The same comparator class as sortByDate. loadCachedItems uses it for sort mode 1, and
     * sortByUsageSize, a DownloadLastOpenComparator, for mode 2.
     */
    public static Comparator<DownloadInfo> sortByUsageTime = null;

    public static Comparator<DownloadInfo> sortByUsageSize = null;

    static {
        sortByDate = new DownloadTimeComparator();
        sortByName = new NameComparator();
        sortComparators = new ArrayList<Comparator<DownloadInfo>>(2);
        sortComparators.add(sortByDate);
        sortComparators.add(sortByName);
        sortByUsageTime = new DownloadTimeComparator();
        sortByUsageSize = new DownloadLastOpenComparator();
    }

    /**
     * Created during construction, which runs on the main thread, so its messages are handled
     * there. Timer tasks, background tasks and service callbacks post codes 0, 1001, 1006 and 1007
     * here instead of touching views themselves.
     */
    Handler uiHandler = new ManagerHandler(this);

    DialogHelper.InfoDialogListener sortModeListener = new ManagerInfoDialogListener(this);

    private ViewAnimator switchArea;

    private NoDataView noDataView;

    ExpandableListView downloadListView;

    private Button historyButton;

    /**
     * Set, together with selectedTaskId, by the row buttons just before showDialog(1) or
     * showDialog(2). It serves as the fallback when the store no longer has a record for
     * selectedTaskId.
     */
    private DownloadInfo selectedItem;

    private long selectedTaskId;

    DownloadListAdapter listAdapter;

    Context context;

    /**
     * Set from onScrollStateChanged. When scrolling ends and refreshPending is set, message 0 is
     * posted so that a deferred refresh is carried out.
     */
    boolean scrolling = false;

    boolean refreshPending = false;

    /**
     * 图片加载器。
     */
    AsyncImageLoader imageLoader;

    /**
     * Non-null while preview playback is active. stopPlayback does nothing at all while it is
     * null.
     */
    DownloadInfo playingItem;

    private MediaPlayer mediaPlayer;

    private Bitmap ringtoneBitmap;

    private PhoneBroadcastReceiver phoneReceiver;

    /**
     * Created anew in onResume and removed in onPause, so exactly one observer bound to
     * downloadListView is registered while the page is in the foreground.
     */
    private Observer dataObserver = null;

    Runnable pendingRunnable = new ManagerRefreshTask(this);

    /**
     * 自动刷新间隔
     */
    private static final int UPDATE_INTERVAL = 2000;

    /**
     * Ignores position and returns the same id for every tab index.
     */
    @Override
    public String getTabId(int position) {
        return "14007";
    }

    /**
     * Called once login succeeds after the footer button's loginWithCallback. It appends the
     * "WDXG" path node and the stats info to the intent before opening DownloadHistoryActivity.
     */
    @Override
    public void loginSuccessed() {
        Intent intent = new Intent(this, DownloadHistoryActivity.class);
        MarketUtils.appendPathNode(intent, getIntent(), "WDXG");
        intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(this, getIntent()));
        startActivity(intent);
    }

    @Override
    public void loginFailed() {
    }

    /**
     * The sort button starts out GONE; its clicks go to ManagerSortClickListener, which holds a
     * reference to this activity.
     */
    private void setupTitleBar() {
        Button sort = new Button(this);
        sort.setBackgroundResource(R.drawable.btn_title_sort_selector);
        sort.setOnClickListener(new ManagerSortClickListener(this));
        sort.setVisibility(View.GONE);
        setCustomView(sort);
        setTitle(getString(R.string.tab_manager_downloaded));
    }

    /**
     * Must run after setContentView, since every view is looked up by id. On first creation
     * groupTypes is still empty, so the expand loop does nothing until a refresh fills the groups.
     */
    private void initViews() {
        setupTitleBar();
        switchArea = (ViewAnimator) findViewById(R.id.switch_area);
        noDataView = (NoDataView) findViewById(R.id.empty_upgrade);
        noDataView.setMessage(R.string.empty_no_downloaded);
        historyButton = (Button) findViewById(R.id.b_foot_button);
        historyButton.setOnClickListener(this);
        boolean loggedIn = UserCenterHelper.isLoggedIn(this);
        updateHistoryButton(loggedIn);
        downloadListView = (ExpandableListView) findViewById(R.id.download_list);
        listAdapter = new DownloadListAdapter(this);
        downloadListView.setAdapter(listAdapter);
        downloadListView.setGroupIndicator(null);
        downloadListView.setOnScrollListener(this);
        if (groupTypes.size() > 0) {
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                downloadListView.expandGroup(i);
            }
        }
        // Group header clicks go to GroupClickBlocker rather than to the list's default expand and
        // collapse handling.
        downloadListView.setOnGroupClickListener(new GroupClickBlocker(this));
    }

    /**
     * Reads the saved sort mode before the first refresh message is handled. onCreate posts
     * message 0 only after this has run, and the handler processes it after onCreate returns.
     */
    private void initPlayer() {
        sortMode = AppPreferences.getDownloadSortType(this);
        imageLoader = new AsyncImageLoader(this);
        mediaPlayer = new MediaPlayer();
        // The three listener fields are assigned by field initializers, which run before onCreate,
        // so they are already non-null here.
        mediaPlayer.setOnCompletionListener(playCompletionListener);
        mediaPlayer.setOnPreparedListener(playPreparedListener);
        mediaPlayer.setOnErrorListener(playErrorListener);
    }

    private MediaPlayer.OnCompletionListener playCompletionListener = new MusicCompletionListener(this);

    private MediaPlayer.OnPreparedListener playPreparedListener = new MusicPreparedListener(this);

    private MediaPlayer.OnErrorListener playErrorListener = new MusicErrorListener(this);

    Timer timer;

    RefreshTask refreshTask;

    /**
     * Starts the player if it is idle and replaces any existing RefreshTask. A cancelled or
     * already scheduled TimerTask cannot be scheduled again, which is why a new one is built each
     * time. The Timer is a daemon and is created once; it posts message 1001 after 500 ms and then
     * every UPDATE_INTERVAL (2000 ms).
     */
    final void startPlayback() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new RefreshTask();
        if (timer == null) {
            timer = new Timer(true);
        }
        timer.schedule(refreshTask, 500, UPDATE_INTERVAL);
    }

    /**
     * Clears playingItem first, so repeated calls are no-ops. purge drops the cancelled task from
     * the timer queue while keeping the Timer for the next start, and a final 1001 message lets
     * the UI update after playback ends.
     */
    final void stopPlayback() {
        if (playingItem != null) {
            playingItem = null;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            if (timer != null) {
                timer.purge();
            }
            uiHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Any phone-state change or outgoing call reaches PhoneBroadcastReceiver, which stops playback
     * if the player is running. onDestroy removes the receiver through unregisterPhoneReceiver.
     */
    private void registerPhoneReceiver() {
        phoneReceiver = new PhoneBroadcastReceiver();
        // 新建IntentFilter
        IntentFilter filter = new IntentFilter();
        // 添加Intent-filter的action为：android.intent.action.PHONE_STATE
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // 注册BroadcastReceiver接收系统电话的广播消息
        registerReceiver(phoneReceiver, filter);
    }

    /**
     * The null check covers an onDestroy that runs before registerPhoneReceiver assigned the
     * field.
     */
    private void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
        }
    }

    /**
     * Only app records (type 0) with a usage entry that reports hasLastOpened give a real time;
     * everything else returns 0. For example, a type 2 record returns 0, so comparators based on
     * this value treat all non-app records as equal.
     */
    public static Long getUsageTime(DownloadInfo item) {
        if (item == null) {
            return 0L;
        }
        if (item.type == 0) {
            AppUsageRecord record = usageRecords.get(item.packageName);
            if (record != null && record.hasLastOpened()) {
                return record.lastOpenTime;
            } else {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * For app records that have a usage entry, installTime wins over the stored downloadTime.
     * Otherwise downloadTime is parsed as a decimal long, so "12345" gives 12345 and an empty
     * string gives 0. Non-numeric text makes Long.valueOf throw NumberFormatException.
     */
    public static Long getDownloadTime(DownloadInfo item) {
        if (item == null) {
            return 0L;
        }
        if (item.type == 0) {
            AppUsageRecord record = usageRecords.get(item.packageName);
            if (record == null) {
                if (TextUtils.isEmpty(item.downloadTime)) {
                    return 0L;
                }
                return Long.valueOf(item.downloadTime);
            }
            return record.installTime;
        }
        if (TextUtils.isEmpty(item.downloadTime)) {
            return 0L;
        }
        return Long.valueOf(item.downloadTime);
    }

    /**
     * Maps the clicked row back to its record through groupTypes and childrenByGroup, copies the
     * fields the detail page needs into a ProductItem, and then branches on the record type.
     */
    private void handleItemClick(ItemPosition itemPosition) {
        int groupPosition = itemPosition.groupIndex;
        int childPosition = itemPosition.childIndex;
        if (groupTypes == null || groupPosition < 0 || groupPosition >= groupTypes.size()) {
            return;
        }
        DownloadInfo item = null;
        int groupType = groupTypes.get(groupPosition);
        try {
            // A group with no list throws a NullPointerException, and a stale child index throws
            // IndexOutOfBoundsException. Both are caught, item stays null and the click is
            // ignored.
            item = childrenByGroup.get(groupType).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item == null) {
            return;
        }

        ProductItem product = new ProductItem();
        product.name = item.name;
        product.productId = item.pid;
        product.fileSize = item.size;
        product.extraInfo = item.extraInfo;
        product.type = item.type;
        product.extraFlag = item.getSourceIndex();
        switch (item.type) {
            case 0:
                // Type 0 records whose sourceFrom is "4" or "3" get a toast instead of the detail
                // page; every other source opens ProductDetailActivity.
                if ("4".equals(item.sourceFrom)) {
                    Toast.makeText(context, R.string.product_no_detail, Toast.LENGTH_SHORT).show();
                } else if ("3".equals(item.sourceFrom)) {
                    Toast.makeText(context, R.string.info_local_apk_noproductdetail, Toast.LENGTH_SHORT).show();
                } else {
                    openProductDetail(product, childPosition);
                }
                break;
            case 2:
                // Prefers the store's current copy of the record so the file path is up to date,
                // and falls back to the row's own object when the store has none.
                DownloadInfo downloadInfo = MarketCacheStore.getDownloadById(getApplicationContext(), product.productId);
                if (downloadInfo == null) {
                    downloadInfo = item;
                }
                if (NetworkUtils.isSdCardMounted()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = DownloadActions.getFile(downloadInfo.path, downloadInfo.fileName);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "audio/*");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showNoSdcardToast();
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(item.sourceFrom) && Integer.parseInt(item.sourceFrom) == 5) {
                    Toast.makeText(this, getString(R.string.android_picture_no_detail), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the download's index in finishedItems by pid. When nothing matches, position stays
     * -1, the adapter's finishedItems.get(-1) throws inside its own try, and nothing is updated.
     */
    void scrollToTask(long id) {
        try {
            int position = -1;
            for (int i = 0; i < finishedItems.size(); i++) {
                DownloadInfo info = finishedItems.get(i);
                if (info.pid == id) {
                    position = i;
                    break;
                }
            }
            listAdapter.updateItemProgress(position);
        } catch (Exception e) {
        }
    }


    /**
     * SINGLE_TOP reuses a detail page that is already on top. The row position is passed both as
     * an extra and inside the stats info. Failures from startActivity are swallowed.
     */
    private void openProductDetail(ProductItem product, int position) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1021);
        intent.putExtra("extra.key.enter.position", position);
        intent.putExtra("extra.key.product.item", (Parcelable) product);
        intent.putExtra("extra.key.upgrade.flag", 0);
        MarketUtils.appendPathNode(intent, getIntent(), "WDXG");
        intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(this, getIntent()).setPosition(position + ""));
        try {
            startActivity(intent);
        } catch (Exception e) {

        }

    }


    /**
     * Runs on imageHandler's looper. It asks getAppIcon for the package icon, then switches to the
     * UI thread. The icon is applied only when the view's package tag still equals the requested
     * package, because a recycled row may have been bound to another item in the meantime. If no
     * icon is found, ImageLoadTask receives the view's tag_first value, which getChildView sets to
     * the item's iconUrl.
     */
    class ImageHandlerCallback implements Handler.Callback {
        final ManagerDownloadActivity activity = ManagerDownloadActivity.this;


        private ImageHandlerCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            ImageRequest request = (ImageRequest) msg.obj;
            if (request != null) {
                ImageView imageView = request.view;
                String packageName = request.packageName;
                String taskId = (String) imageView.getTag(R.id.tag_first);
                String tag = (String) imageView.getTag(R.id.tag_package_name);
                Drawable icon = getAppIcon(packageName);
                if (icon != null) {
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(tag)) {
                        runOnUiThread(new ImageSetTask(this, imageView, icon));
                    }
                } else {
                    runOnUiThread(new ImageLoadTask(this, taskId, imageView));
                }
            }
            return true;
        }

    }

    /**
     * Records the view and the package it was requested for. The handler compares these against
     * the view's current tags when the lookup finishes.
     */
    private class ImageRequest {
        public ImageRequest(ImageView v, String p) {
            view = v;
            packageName = p;
        }

        protected ImageView view;

        protected String packageName;
    }

    private Handler imageHandler;

    /**
     * A cache hit is applied synchronously on the calling thread; a miss becomes message 0 on
     * imageHandler. imageHandler is assigned at the end of onCreate, and this method is only
     * reached from row binding, which happens later.
     */
    void loadIcon(ImageView imageView, String packageName) {
        Drawable icon = iconCache.get(packageName);
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            Message msg = imageHandler.obtainMessage(0, new ImageRequest(imageView, packageName));
            imageHandler.sendMessage(msg);
        }
    }

    /**
     * Returns null when the PackageManager lookup fails, for example for a package that is not
     * installed. Nulls are not cached, so the next call tries the lookup again.
     */
    Drawable getAppIcon(String pkg) {
        Drawable icon = iconCache.get(pkg);
        if (icon == null) {
            try {
                icon = getPackageManager().getApplicationIcon(pkg);
                iconCache.put(pkg, icon);
            } catch (Throwable t) {
            }
        }
        return icon;
    }

    /**
     * An empty comparator list is rejected up front. Otherwise the comparators are combined
     * through ChainedComparator and applied with one stable Collections.sort.
     */
    public static <T> void sortByComparators(List<T> list, List<Comparator<T>> comparators) {
        if (comparators.isEmpty()) {
            throw new IllegalArgumentException("comparatorList is empty.");
        }
        Collections.sort(list, new ChainedComparator(comparators));
    }

    /**
     * The footer text depends on login state; onResume calls this again so the label matches after
     * the user logs in or out elsewhere.
     */
    private void updateHistoryButton(boolean loggedIn) {
        historyButton.setText(loggedIn ? R.string.download_history_button : R.string.login_download_history_button);
    }

    /**
     * Keeps one history entry per package name when the incoming record's localVersionCode is at
     * least the stored one. For example, stored A v3 plus incoming A v5 removes v3 and appends v5
     * at the end. Stored A v5 plus incoming A v2 finds no match (5 <= 2 is false), so v2 is
     * appended and both stay. Records with an empty package name never match and are always
     * appended.
     */
    private void addToHistory(DownloadInfo item) {
        try {
            DownloadInfo temp = null;
            for (int i = 0; i < historyItems.size(); i++) {
                temp = historyItems.get(i);
                String pkgName = temp.packageName;
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(item.packageName) && temp.localVersionCode <= item.localVersionCode) {
                    historyItems.remove(temp);
                    historyItems.add(item);
                    return;
                }
            }
            historyItems.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void readInstallRequired(Intent intent) {
        installRequired = intent.getBooleanExtra("key.installrequire.from", false);
    }

    /**
     * List.remove(Object) removes only the first equal element from each list, and lists without
     * the element are left as they are.
     */
    private void removeFromAllLists(DownloadInfo target) {
        finishedItems.remove(target);
        uninstallItems.remove(target);
        historyItems.remove(target);
        extraItems.remove(target);
        failedItems.remove(target);
    }

    /**
     * Uses the same seven codes as downloadedStatuses. onWarningDialogOK uses it to choose between
     * cancelling a running download through the service and cleaning up the record and file
     * directly.
     */
    private boolean isActiveStatus(DownloadInfo download) {
        return download != null
                && (download.status == 0 || download.status == 1
                || download.status == 2 || download.status == 6
                || download.status == 4 || download.status == 7 || download.status == 8);
    }

    /**
     * The stats event is recorded only when the application class's ready flag is set and the back
     * action is not returning to the launcher.
     */
    @Override
    protected void navigateBack() {
        if (OPPOMarketApplication.ready && !activityHelper.backToLauncher) {
            StatsReporter.recordStatsAsync(context, 16300);
        }
        super.navigateBack();
    }


    /**
     * 重新读取缓存中的下载信息。
     */
    final void refreshList() {
        // Clears the three displayed lists and the group index before loadCachedItems refills them
        // from the cache, so groupTypes and childrenByGroup change together.
        childrenByGroup.clear();
        groupTypes.clear();
        finishedItems.clear();
        uninstallItems.clear();
        historyItems.clear();
        loadCachedItems();
        // Only non-empty groups get a position, so positions shift. With no downloading items, for
        // example, the install group moves to position 0, and the adapter's header offset in
        // updateItemProgress then refers to a different group.
        if (finishedItems.size() > 0) {
            groupTypes.add(GROUP_DOWNLOADING);
            childrenByGroup.put(GROUP_DOWNLOADING, finishedItems);
        }
        if (uninstallItems.size() > 0) {
            groupTypes.add(GROUP_INSTALL);
            childrenByGroup.put(GROUP_INSTALL, uninstallItems);
        }
        if (historyItems.size() > 0) {
            groupTypes.add(GROUP_HISTORY);
            childrenByGroup.put(GROUP_HISTORY, historyItems);
        }
        // Child 1 of switchArea (the view holding the empty-state message) is shown when the
        // downloading and history lists are both empty. Install items alone do not decide which
        // child is shown.
        if (historyItems.size() == 0 && finishedItems.size() == 0) {
            switchArea.setDisplayedChild(1);
        } else {
            switchArea.setDisplayedChild(0);
        }
    }

    /**
     * Refills only the downloading list. The cache is cloned so iteration is not disturbed if the
     * shared map changes during the loop. HashMap.clone is shallow, so the DownloadInfo objects
     * are the same instances the cache holds.
     */
    final void loadFinishedItems() {
        finishedItems.clear();
        try {
            HashMap<Long, DownloadInfo> cache = (HashMap<Long, DownloadInfo>) RecordDao.getCache().clone();
            Set<Long> keys = cache.keySet();
            for (Long key : keys) {
                DownloadInfo download = cache.get(key);
                if (download == null) {
                    return;
                }
                boolean isFinished = downloadedStatuses.contains(download.status);
                if (isFinished) {
                    finishedItems.add(download);
                }
            }
            sortByComparators(finishedItems, sortComparators);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts each cached record into a group: statuses in downloadedStatuses go to finishedItems,
     * and status 3 or a pictureStatuses code with history flag 1 goes through addToHistory. Any
     * other record is skipped. The lists are then sorted, and the history order depends on
     * sortMode.
     */
    private void loadCachedItems() {
        cacheItems.clear();
        try {
            HashMap<Long, DownloadInfo> cache = (HashMap<Long, DownloadInfo>) RecordDao.getCache().clone();
            Set<Long> keys = cache.keySet();
            DownloadInfo info;
            AppLog.logTimestamped("local", " ------------------------- cache ----------------------");
            for (Long key : keys) {
                info = cache.get(key);
                // Logs only records that MarketUtils.isDownloadWaiting accepts.
                if (MarketUtils.isDownloadWaiting(info)) {
                    AppLog.logTimestamped("local", "pkgName: " + info.packageName + "    pId:" + info.pid + "   path:" + info.localFilePath + "    fileType: " + info.fileType + "    name: " + info.name + "    hasCache:" + true);
                }
                if (info == null) {
                    return;
                }
                boolean isFinished = downloadedStatuses.contains(info.status);
                if (isFinished) {
                    finishedItems.add(info);
                } else if (info.status == 3 || pictureStatuses.contains(info.status)) {
                    if (info.getHistoryFlag() == 1) {
                        addToHistory(info);
                    }
                }
            }
            AppLog.logTimestamped("local", " ------------------------- cache ----------------------");
            sortByComparators(finishedItems, sortComparators);
            sortByComparators(uninstallItems, sortComparators);
            if (extraItems.size() > 0) {
                uninstallItems.addAll(extraItems);
            }
            // Mode 0 sorts the history and cache lists by name separately and then appends cache
            // and failed items, so they stay after the sorted history part. Modes 1 and 2 merge
            // first and sort the whole list. Any other mode leaves the merged list unsorted.
            switch (sortMode) {
                case 0:
                    Collections.sort(historyItems, sortByName);
                    Collections.sort(cacheItems, sortByName);
                    historyItems.addAll(cacheItems);
                    historyItems.addAll(failedItems);
                    break;
                case 1:
                    historyItems.addAll(cacheItems);
                    historyItems.addAll(failedItems);
                    Collections.sort(historyItems, sortByUsageTime);
                    break;
                case 2:
                    historyItems.addAll(cacheItems);
                    historyItems.addAll(failedItems);
                    Collections.sort(historyItems, sortByUsageSize);
                    break;
                default:
                    historyItems.addAll(cacheItems);
                    historyItems.addAll(failedItems);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 排序模式。
     */
    int sortMode = 0;

    /**
     * The order matters here. The layout must be set before initViews looks up views, and
     * initPlayer must set sortMode before the first message 0 is handled. The usage-record load
     * and ClearInvalidDownloadsTask run in the background and report back through their callbacks.
     * imageHandler is created last, before any row can be bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_downloaded);
        context = this;
        readInstallRequired(getIntent());
        initViews();
        initPlayer();
        registerScanListener();
        ringtoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ringtone_buffer_icon);
        registerPhoneReceiver();
        uiHandler.sendEmptyMessage(0);
        new UsageRefreshTask(usageLoadedCallback).execute();
        new ClearInvalidDownloadsTask(new ManagerRefreshCallback(this)).execute();
        StatisLogger.reportEvent(getBaseContext(), "14007");
        imageHandler = new Handler(getLooper(), new ImageHandlerCallback());
    }

    /**
     * Dialog ids come from this class's showDialog calls: 1 cancel a download, 2 delete one
     * record, 3 set a ringtone, 4 clear history. Activity keeps managed dialogs by id, so this
     * runs only on the first showDialog for an id, and the file-exists flags reflect that first
     * call.
     */
    @Override
    public Dialog onCreateDialog(int dialogId) {
        try {
            Activity activity = getRootActivity();
            switch (dialogId) {
                case 1:
                    return DialogHelper.createOkCancelDialog(activity, dialogId, getString(R.string.cancel_download), getString(R.string.dialog_download_cancel), this);
                case 2: {
                    // Uses the store's current record and falls back to selectedItem. The
                    // existence check decides whether the dialog offers the delete-file option.
                    DownloadInfo download = MarketCacheStore.getDownloadById(getApplicationContext(), selectedTaskId);
                    if (download == null) {
                        download = selectedItem;
                    }
                    File file = DownloadActions.getFile(download.path, download.fileName);
                    boolean hasFile = file.exists();
                    return DialogHelper.createDownloadClearDialog(activity, dialogId, getString(R.string.delete_download), getString(R.string.dialog_download_delete), getString(R.string.dialog_clear_download_check_text), this, hasFile);
                }
                case 3:
                    /* 设置铃声 */
                    return DialogHelper.createRingtoneDialog(activity, dialogId, getString(R.string.set_ringtone), new ContactPickListener(this));
                case 4: {
                    boolean hasFile1;
                    // The file check is made only when history has exactly one item. With several
                    // items the dialog always gets true.
                    if (historyItems != null && historyItems.size() == 1) {
                        DownloadInfo download1 = historyItems.get(0);
                        hasFile1 = download1 != null && DownloadActions.getFile(download1.path, download1.fileName).exists();
                    } else {
                        hasFile1 = true;
                    }
                    return DialogHelper.createDownloadClearDialog(activity, dialogId, getString(R.string.clear_download), getString(R.string.dialog_download_clear), getString(R.string.dialog_clear_download_check_text), this, hasFile1);
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateDialog(dialogId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * usageRecords is static, so clearing it here also empties the map for any other instance
     * until UsageRefreshTask loads it again.
     */
    @Override
    public void onDestroy() {
        unregisterPhoneReceiver();
        unregisterScanListener();
        usageRecords.clear();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * group_button is the clear-records button in the history group header; the footer button
     * starts login, and loginSuccessed continues from there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_button:
                onDownloadHistoryClick();
                break;
            case R.id.b_foot_button:
                StatisLogger.reportEventWithInfo(context, "click_view_download_history_records", StatisLogger.newDefaultTransInformation(this, getIntent()));
                StatsReporter.recordStatsAsync(getBaseContext(), 16281);
                UserCenterHelper.loginWithCallback(this, this);
                break;
        }
    }

    /**
     * UsageSyncTask holds only this weak reference. The scanListener field is the strong reference
     * that keeps the listener alive for as long as the activity lives.
     */
    private WeakReference<UsageSyncTask.UsageListener> scanListenerRef = null;

    public void registerScanListener() {
        scanListenerRef = new WeakReference<UsageSyncTask.UsageListener>(scanListener);
        UsageSyncTask.addListener(scanListenerRef);
    }

    public void unregisterScanListener() {
        UsageSyncTask.removeListener(scanListenerRef);
    }

    private UsageSyncTask.UsageListener scanListener = new ManagerLoadCallback(this);

    /**
     * doInBackground replaces the static usageRecords map and then runs the callback on the same
     * background thread, so the callback must post any view changes rather than make them itself.
     */
    class UsageRefreshTask extends AsyncTask<Void, Void, Void> {
        private Runnable callback = null;

        public UsageRefreshTask(Runnable callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            usageRecords = MarketCacheStore.getUsageRecordMap(OPPOMarketApplication.appContext);

            if (callback != null) {
                callback.run();
            }
            return null;
        }
    }

    /**
     * Clearing history needs the SD card, so without it a toast is shown instead of dialog 4.
     */
    public void onDownloadHistoryClick() {
        if (NetworkUtils.isSdCardMounted()) {
            StatsReporter.recordStatsAsync(getBaseContext(), 16278);
            showDialog(4);
        } else {
            showNoSdcardToast();
        }
    }

    /**
     * Playback is stopped only while the screen is on, so turning the screen off does not stop a
     * playing preview. The status-bar observer is removed here and added again in onResume.
     */
    @Override
    public void onPause() {
        try {
            if (((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
                stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        StatusBarClickManager.getInstance().deleteObserver(dataObserver);
    }

    /**
     * Registers this activity as the service's primary status listener and enables status checks.
     * The observer created here lets a status-bar tap act on downloadListView.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateHistoryButton(UserCenterHelper.isLoggedIn(this));
        DownloadService.setPrimaryListener(this);
        DownloadService.setStatusCheckEnabled(true);
        DownloadService.notifyStatusChange(-2L, 0, null);
        dataObserver = new StatusBarClickManager.ListToTopObserver(downloadListView);
        StatusBarClickManager.getInstance().addObserver(dataObserver);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Touch scrolling always defers refreshes. A fling is treated as stopped once the first or
     * last row is visible. getCount counts flat rows, headers included, so with 20 rows and last
     * visible 19, a pending refresh is posted at once.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止
                scrolling = false;
                if (refreshPending) {
                    uiHandler.sendEmptyMessage(0);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// touch  滚动
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 惯性滚动，到达列表首尾时视为停止
                scrolling = true;
                int count = downloadListView.getAdapter().getCount();
                if (view.getLastVisiblePosition() < count - 1 && view.getFirstVisiblePosition() != 0) {
                    break;
                }
                scrolling = false;
                if (refreshPending) {
                    uiHandler.sendEmptyMessage(0);
                }
                break;
        }
    }

    /**
     * Registered in onCreate for phone-state and outgoing-call broadcasts. It stops playback only
     * while the player is actually playing.
     */
    public class PhoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopPlayback();
            }
        }
    }

    /**
     * Runs in the background: it checks the files of groups 1, 3 and 2 from the store, removes
     * stale app records, waits 1500 ms and then posts 1006 to uiHandler from onPostExecute.
     */
    public class HistoryLoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Builds the set of installed package names and removes type 0, status 5 records whose
         * package is not in it. If the package list cannot be read, the method returns before
         * removing anything.
         */
        private void removeStaleRecords() {
            try {
                ArrayList<String> allPackageNames = new ArrayList<String>();
                List<PackageInfo> packages = null;
                try {
                    packages = getPackageManager().getInstalledPackages(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (packages != null) {
                    for (PackageInfo packageInfo : packages) {
                        allPackageNames.add(packageInfo.packageName);
                    }
                }
                HashMap<Long, DownloadInfo> cache = (HashMap<Long, DownloadInfo>) RecordDao.getCache().clone();
                Set<Map.Entry<Long, DownloadInfo>> entrySet = cache.entrySet();
                for (Map.Entry<Long, DownloadInfo> entry : entrySet) {
                    DownloadInfo download = entry.getValue();
                    // For example, a status 5 app record for a package that has since been
                    // uninstalled is no longer in the installed list, so it is deleted from the
                    // store by pid.
                    if (download.type == 0 && download.status == 5 && !allPackageNames.contains(download.packageName)) {
                        MarketCacheStore.removeDownload(getApplicationContext(), download.pid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void deleteRecords(ArrayList<DownloadInfo> records) {
            if (records != null && records.size() > 0) {
                for (DownloadInfo record : records) {
                    MarketUtils.checkDownloadFileExists(context, record);
                }
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            HashMap<Integer, ArrayList<DownloadInfo>> grouped = MarketCacheStore.getDownloadsGrouped(getApplicationContext());
            if (grouped.size() > 0) {
                deleteRecords(grouped.get(1));
                deleteRecords(grouped.get(3));
                deleteRecords(grouped.get(2));
            }
            removeStaleRecords();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            uiHandler.sendEmptyMessage(1006);
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts 1001 and leaves the view work to
     * uiHandler.
     */
    class RefreshTask extends TimerTask {
        private RefreshTask() {
        }

        @Override
        public void run() {
            AppLog.logTimestamped("market", "downloaded refresh");
            uiHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * May be called off the UI thread, so every case just posts to uiHandler. Codes 3, 5, 10 and
     * 11 skip posting when a message 0 is already queued, and 16 does the same for 1007, passing
     * the task id as obj. Every other code, 12 and 14 included, always posts 0, even if one is
     * queued.
     */
    @Override
    public void onStatusChange(long taskId, int taskStatus, String statusText) {
        switch (taskStatus) {
            case 3:
            case 5:
            case 10:
            case 11:
                if (!uiHandler.hasMessages(0)) {
                    uiHandler.sendEmptyMessage(0);
                }
                break;
            case 16:
                if (!uiHandler.hasMessages(1007)) {
                    Message message = uiHandler.obtainMessage();
                    message.what = 1007;
                    message.obj = taskId;
                    uiHandler.sendMessage(message);
                }
                break;
            case 12:
            case 14:
                uiHandler.sendEmptyMessage(0);
                break;
            default:
                uiHandler.sendEmptyMessage(0);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readInstallRequired(intent);
    }

    /**
     * Changes the mode only for this activity instance; the preference read in initPlayer is not
     * written here.
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        uiHandler.sendEmptyMessage(0);
    }

    public void showNoSdcardToast() {
        Toast.makeText(getApplicationContext(), R.string.notify_nosdcard_for_opera, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 1 returns a picked contact. The ringtone task uses ringtoneItem, which the
     * row's third button sets before showing dialog 3. A cancelled pick returns without doing
     * anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    new RingtoneSetTask(2, ringtoneItem, contactData, this).execute();
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    DownloadInfo ringtoneItem;

    /**
     * Type 4 clears all history and type 2 deletes the selected record. For each record, the
     * history flag is reset to 0 and saved. Records whose status is not 5 are also removed from
     * the store, by pid alone or by pid plus recordKey. The file is deleted when the checkbox was
     * ticked. For types 1, 2 and 3, a media-scan broadcast is sent for the path.
     */
    @Override
    public void onCheckWarningOk(int type, boolean check) {
        if (type == 4) {
            StatisLogger.reportEventWithInfo(context, "click_clear_records", StatisLogger.newDefaultTransInformation(this, getIntent()));
            StatsReporter.recordStatsAsync(getBaseContext(), 16279);
            for (DownloadInfo item : historyItems) {
                if (item != null) {
                    item.putRemarkObject("historyFlag", Integer.valueOf(0));
                    MarketCacheStore.updateDownload(getApplicationContext(), item);
                    if (item.status != 5) {
                        if (TextUtils.isEmpty(item.recordKey)) {
                            MarketCacheStore.removeDownload(getApplicationContext(), item.pid);
                        } else {
                            MarketCacheStore.deleteDownloadByPid(getApplicationContext(), item.pid, item.recordKey);
                        }
                    }
                    if (check) {
                        File sourceFile = DownloadActions.getFile(item.path, item.fileName);
                        sourceFile.delete();
                    }
                    if (item.type == 2 || item.type == 3 || item.type == 1) {
                        Uri uri = Uri.parse("file://" + DownloadActions.getFile(item.path, item.fileName).getAbsolutePath());
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }
            }

            // Emptied right away so the adapter shows no history rows even before the posted
            // refresh runs.
            historyItems.clear();
            uiHandler.sendEmptyMessage(0);
        }
        // When the store has no record, the fallback is selectedItem; removeFromAllLists always
        // takes selectedItem.
        if (type == 2) {
            DownloadInfo download = MarketCacheStore.getDownloadById(getApplicationContext(), selectedTaskId);
            if (download == null) {
                download = selectedItem;
            }
            removeFromAllLists(selectedItem);
            download.putRemarkObject("historyFlag", Integer.valueOf(0));
            MarketCacheStore.updateDownload(getApplicationContext(), download);
            if (download.status != 5) {
                if (TextUtils.isEmpty(download.recordKey)) {
                    MarketCacheStore.removeDownload(getApplicationContext(), download.pid);
                } else {
                    MarketCacheStore.deleteDownloadByPid(getApplicationContext(), download.pid, download.recordKey);
                }
            }
            if (check) {
                File sourceFile = DownloadActions.getFile(download.path, download.fileName);
                sourceFile.delete();
            }
            if (download.type == 2 || download.type == 3 || download.type == 1) {
                Uri uri = Uri.parse("file://" + DownloadActions.getFile(download.path, download.fileName).getAbsolutePath());
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            uiHandler.sendEmptyMessage(0);
        }
        // Two service notifications follow every confirmation, whatever the dialog type.
        DownloadService.notifyStatusChange(-2L, 15, null);
        DownloadService.notifyStatusChange(-2L, 14, null);
    }

    /**
     * Only type 1 (cancel) acts. If the store no longer has the record, the method returns early
     * and skips the notifications at the end. The id is removed from the service's active set
     * before either branch runs.
     */
    @Override
    public void onWarningDialogOK(int type) {
        if (type == 1) {
            DownloadInfo downInfo = MarketCacheStore.getDownloadById(getApplicationContext(), selectedTaskId);
            if (downInfo == null) {
                return;
            }
            //首先清理下载任务，然后再删除文件
            DownloadService.removeActiveId(Long.valueOf(selectedTaskId));
            // A running download is cancelled through the service, and selectedTaskId is reset to
            // 0. Other statuses are reported as pause_cancel or fail_cancel according to failFlag,
            // and the record and its file are cleaned up here.
            if (isActiveStatus(downInfo)) {
                StatsReporter.recordStatsAsync(getApplicationContext(), 16277);
                DownloadService.cancelDownload(getApplicationContext(), selectedTaskId);
                selectedTaskId = 0;
            } else {
                // 已暂停或失败的任务，取消
                if (downInfo.getFailFlag() == 0) {
                    StatisLogger.reportDownloadFailure(downInfo, "cancel_download", "pause_cancel", 0L, null, null);
                    StatsReporter.reportDownloadDefault(downInfo, "pause_cancel", "", 0L, null);
                } else {
                    StatisLogger.reportDownloadFailure(downInfo, "cancel_download", "fail_cancel", 0L, null, null);
                    StatsReporter.reportDownloadDefault(downInfo, "fail_cancel", "", 0L, null);
                }
                // Records without a recordKey are removed entirely, after stopping playback if
                // this record is the one playing. Records with a key are deleted by pid and key,
                // and their failFlag is reset and saved.
                if (TextUtils.isEmpty(downInfo.recordKey)) {
                    if (playingItem != null && downInfo.pid == playingItem.pid) {
                        stopPlayback();
                    }
                    MarketCacheStore.removeDownload(getApplicationContext(), selectedTaskId);
                } else {
                    MarketCacheStore.deleteDownloadByPid(getApplicationContext(), selectedTaskId, downInfo.recordKey);
                    downInfo.putRemarkObject("failFlag", Integer.valueOf(0));
                    MarketCacheStore.updateDownload(getApplicationContext(), downInfo);
                }
                final String targetFile = downInfo.localFilePath;
                File file = null;
                // The file to delete is chosen by state: localFilePath for downloading tasks
                // (which also trigger uninstallPackage) and for completed-and-installed tasks, and
                // path plus fileName for all others.
                if (MarketUtils.isDownloadingTask(downInfo)) {
                    DownloadActions.uninstallPackage(getApplicationContext(), downInfo.packageName);
                    if (!MarketUtils.isEmptyValue(targetFile)) {
                        file = new File(targetFile);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } else if (MarketUtils.isDownloadCompletedAndInstalled(downInfo)) {
                    if (!MarketUtils.isEmptyValue(targetFile)) {
                        file = new File(targetFile);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                } else {
                    if (!MarketUtils.isEmptyValue(downInfo.path) && !MarketUtils.isEmptyValue(downInfo.fileName)) {
                        file = DownloadActions.getFile(downInfo.path, downInfo.fileName);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        }
        DownloadService.notifyStatusChange(-2L, 15, null);
        DownloadService.notifyStatusChange(-2L, 14, null);
    }

    @Override
    public void onWarningDialogCancel(int type) {
        if (type == 4) {
            StatsReporter.recordStatsAsync(getBaseContext(), 16280);
        }
    }

    /**
     * Only the activity and the record are passed on; item, position and view are ignored. The
     * delete listener is handed to openOrInstall for use if it needs a delete dialog.
     */
    protected void confirmInstall(Activity act, DownloadInfo downInfo, ProductItem item, int position, View view) {
        DownloadActions.openOrInstall(act, downInfo, new DownloadDeleteDialogListener(this, act, downInfo), false);
    }

    /**
     * Reads groupTypes and childrenByGroup straight from the activity, with no copy. Any change to
     * those lists must be followed by notifying the adapter, and it must happen on the UI thread.
     */
    class DownloadListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        private Context context;

        /**
         * 计数器，用作图标的标记
         */
        private int itemCounter = 0;


        public DownloadListAdapter(Context c) {
            context = c;
            itemCounter = 0;
        }

        /**
         * Updates one downloading row's size and speed text in place, without rebinding. The +1
         * skips the downloading group's header. For example, position 2 with first visible 1 gives
         * listPosition 3 and childIndex 2. A row scrolled above the top is skipped, and one below
         * the visible range gives a null view whose exception is swallowed.
         */
        public void updateItemProgress(int position) {
            int listPosition = position + 1;
            try {
                int childIndex = listPosition - downloadListView.getFirstVisiblePosition();
                if (childIndex >= 0) {
                    View childView = downloadListView.getChildAt(childIndex);
                    DownloadInfo item = finishedItems.get(position);
                    ((TextView) childView.findViewById(R.id.tv_size)).setText(MarketUtils.formatFileSize(item.currentSize) + "/" + MarketUtils.formatFileSize(item.size));
                    TextView progressView = (TextView) childView.findViewById(R.id.tv_progress);
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setText(item.speedText);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            DownloadInfo item = null;
            try {
                int groupType = groupTypes.get(groupPosition);
                ArrayList<DownloadInfo> items = childrenByGroup.get(groupType);
                item = items.get(childPosition);
            } catch (Exception e) {
            }
            return item;
        }

        /**
         * Returns the current time; hasStableIds returns false, so these ids are not used to keep
         * rows matched across changes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return System.currentTimeMillis();
        }

        /**
         * Views are inflated only when there is no convertView, and a ViewHolder is stored in the
         * view's plain tag. Each new row also gets a numbered icon tag from itemCounter. Binding
         * then sets the name, size, icon and status-specific buttons. Recycled views keep old
         * state, so every visible property is set again on each call.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemPosition positionData = null;
            View view = null;
            ViewHolder vHolder = null;
            int groupType = (Integer) getGroup(groupPosition);
            DownloadInfo item = (DownloadInfo) getChild(groupPosition, childPosition);
            if (convertView == null) {
                view = View.inflate(getBaseContext(), R.layout.list_item_product_downloadm, null);
                vHolder = new ViewHolder();
                vHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
                vHolder.name = (TextView) view.findViewById(R.id.tv_name);
                vHolder.sizeLabel = (TextView) view.findViewById(R.id.tv_size_label);
                vHolder.size = (TextView) view.findViewById(R.id.tv_size);
                vHolder.patchSize = (TextView) view.findViewById(R.id.tv_patch_size);
                vHolder.progressBar = (MarketProgressBarIncremental) view.findViewById(R.id.pb);
                vHolder.progressText = (TextView) view.findViewById(R.id.tv_progress);
                vHolder.button1 = (ViewAnimator) view.findViewById(R.id.va_btn1);
                vHolder.button1.setOnClickListener(this);
                vHolder.button2 = (ViewAnimator) view.findViewById(R.id.va_btn2);
                vHolder.button2.setOnClickListener(this);
                vHolder.button3 = (ViewAnimator) view.findViewById(R.id.va_btn3);
                vHolder.button3.setOnClickListener(this);
                view.setTag(vHolder);
                view.setOnClickListener(this);
                view.setBackgroundResource(R.drawable.listview_background_selector);
                itemCounter++;
                vHolder.icon.setTag(R.id.tag_icon_flag, String.valueOf(itemCounter));
                vHolder.usageLabel = (TextView) view.findViewById(R.id.tv_app_usage_record_label);
            } else {
                view = convertView;
                vHolder = (ViewHolder) convertView.getTag();
            }
            if (item != null) {
                // The usage label appears only in the history group and only for sort mode 2;
                // every other group hides it.
                if (GROUP_HISTORY == groupType) {
                    bindUsageLabel(sortMode, vHolder, item);
                } else {
                    vHolder.usageLabel.setVisibility(View.GONE);
                }
                vHolder.name.setText(item.name);
                positionData = new ItemPosition();
                positionData.groupIndex = groupPosition;
                positionData.childIndex = childPosition;
                // The ItemPosition tag is what onClick uses to tell a row click from a button
                // click. Buttons carry only the DownloadInfo in their plain tag.
                view.setTag(R.id.tag_convert_view_position, positionData);
                // icon
                vHolder.size.setText(MarketUtils.formatFileSize(item.size));
                vHolder.patchSize.setVisibility(View.GONE);
                vHolder.size.setVisibility(View.VISIBLE);
                // ImageHandlerCallback reads these tags back to check that the view still shows
                // this item when an async icon arrives.
                vHolder.icon.setTag(R.id.tag_first, item.iconUrl);
                vHolder.icon.setTag(R.id.tag_package_name, item.packageName);
                vHolder.icon.setContentDescription("not set image");
                switch (groupType) {
                    case GROUP_DOWNLOADING: {
                        vHolder.size.setText(MarketUtils.formatFileSize(item.currentSize) + "/" + MarketUtils.formatFileSize(item.size));
                        switch (item.type) {
                            case 2:
                                vHolder.icon.setImageResource(R.drawable.ringtone_icon);
                                break;
                            default:
                                loadIcon(vHolder.icon, item.packageName);
                        }
                    }
                    break;
                    case GROUP_INSTALL: {
                        if (groupTypes.get(groupPosition).equals(GROUP_INSTALL)) {
                            // The order is the remote icon URL first, then a drawable already held
                            // by the record, then the default icon.
                            if (!TextUtils.isEmpty(item.iconUrl)) {
                                imageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(vHolder.icon), false, true);
                            } else if (item.icon != null) {
                                vHolder.icon.setImageDrawable(item.icon);
                            } else {
                                vHolder.icon.setImageResource(R.drawable.default_icon);
                            }
                        } else {
                            try {
                                if (item.type == 3) {
                                    if (!TextUtils.isEmpty(item.iconUrl)) {
                                        imageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(vHolder.icon), false, true);
                                    } else {
                                        vHolder.icon.setImageResource(R.drawable.default_icon);
                                    }
                                } else {
                                    loadIcon(vHolder.icon, item.packageName);
                                }
                            } catch (Exception ex) {
                                vHolder.icon.setImageResource(R.drawable.default_icon);
                                ex.printStackTrace();
                            }
                        }
                    }
                    break;
                    case GROUP_HISTORY: {
                        // App records use the installed package's icon; every other type loads
                        // iconUrl through imageLoader.
                        if (item.type == 0) {
                            loadIcon(vHolder.icon, item.packageName);
                        } else {
                            imageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(vHolder.icon), false, true);
                        }
                    }
                    break;
                    default:
                        break;
                }
                vHolder.size.setPadding(0, 0, 0, 0);
                vHolder.sizeLabel.setPadding(0, 0, 0, 0);
                // Progress is reset before the status switch, so a recycled row does not keep the
                // previous item's bar when a status does not set it.
                vHolder.progressBar.setProgress(0);

                // The button visibility defaults are set again here; status 5 is the only case
                // that swaps button2 for button3.
                vHolder.button1.setVisibility(View.VISIBLE);
                vHolder.button2.setVisibility(View.VISIBLE);
                vHolder.button3.setVisibility(View.GONE);
                // Each status picks which child of each ViewAnimator button is shown. onClick
                // switches on the same status values, so a change here needs a matching change
                // there.
                switch (item.status) {
                    case 0: {
                        vHolder.button1.setDisplayedChild(0);
                        vHolder.button2.setDisplayedChild(0);
                        int progress = (int) ProductViewHelper.getProgressPercent(item);
                        vHolder.progressBar.setVisibility(View.VISIBLE);
                        vHolder.progressBar.setProgress(progress);
                        vHolder.progressText.setVisibility(View.VISIBLE);
                        vHolder.progressText.setText(item.speedText);
                        break;
                    }
                    case 1:
                        vHolder.button1.setDisplayedChild(0);
                        vHolder.button2.setDisplayedChild(0);
                        vHolder.progressBar.setVisibility(View.VISIBLE);
                        vHolder.progressBar.setProgress((int) ProductViewHelper.getProgressPercent(item));
                        vHolder.progressText.setVisibility(View.VISIBLE);
                        vHolder.progressText.setText(R.string.download_status_waiting);
                        break;
                    case 2: {
                        vHolder.button1.setDisplayedChild(0);
                        vHolder.button2.setDisplayedChild(1);
                        vHolder.progressBar.setVisibility(View.VISIBLE);
                        int progress1 = (int) ProductViewHelper.getProgressPercent(item);
                        vHolder.progressBar.setProgress(progress1);
                        vHolder.progressText.setVisibility(View.VISIBLE);
                        vHolder.progressText.setText(getString(R.string.download_status_pause));
                        break;
                    }
                    case 3:
                        vHolder.button1.setDisplayedChild(1);
                        vHolder.button2.setDisplayedChild(3);
                        vHolder.progressBar.setVisibility(View.GONE);
                        vHolder.progressText.setVisibility(View.GONE);
                        break;
                    case 4:
                    case 6:
                        vHolder.button1.setDisplayedChild(0);
                        vHolder.button2.setDisplayedChild(2);
                        vHolder.progressBar.setProgress(100);
                        vHolder.progressBar.setVisibility(View.VISIBLE);
                        vHolder.progressText.setVisibility(View.VISIBLE);
                        vHolder.progressText.setText(getString(R.string.progress, 100));
                        break;
                    case 5:
                        vHolder.button2.setVisibility(View.GONE);
                        vHolder.button3.setVisibility(View.VISIBLE);
                        vHolder.progressBar.setVisibility(View.GONE);
                        vHolder.progressText.setVisibility(View.GONE);
                        vHolder.button1.setDisplayedChild(1);
                        switch (item.type) {
                            case 0:
                                // For app records, a pid found in the application's cachedIds set
                                // switches button3 to child 1; otherwise it shows child 0.
                                if (OPPOMarketApplication.cachedIds.contains(item.pid)) {
                                    vHolder.button3.setDisplayedChild(1);
                                    vHolder.button2.setDisplayedChild(4);
                                } else {
                                    vHolder.button2.setDisplayedChild(4);
                                    vHolder.button3.setDisplayedChild(0);
                                }
                                break;
                            case 1:
                                if (MarketUtils.isDownloadTypeTen(item)) {
                                    vHolder.button3.setDisplayedChild(1);
                                    vHolder.button2.setDisplayedChild(5);
                                } else if (MarketUtils.isDownloadCompletedAndInstalled(item)) {
                                    vHolder.button3.setDisplayedChild(2);
                                    vHolder.button2.setDisplayedChild(5);
                                } else {
                                    vHolder.button3.setDisplayedChild(1);
                                    vHolder.button2.setDisplayedChild(5);
                                }
                                break;
                            case 2:
                                vHolder.button3.setDisplayedChild(1);
                                vHolder.button2.setDisplayedChild(5);
                                // Ringtone rows override whatever icon the group switch above set
                                // for this row.
                                vHolder.icon.setImageBitmap(null);
                                vHolder.icon.setImageResource(R.drawable.ringtone_icon);
                                break;
                            case 3:
                                vHolder.button3.setDisplayedChild(1);
                                vHolder.button2.setDisplayedChild(5);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 7:
                        vHolder.button1.setDisplayedChild(0);
                        vHolder.button2.setDisplayedChild(0);
                        vHolder.progressBar.setVisibility(View.VISIBLE);
                        vHolder.progressText.setVisibility(View.VISIBLE);
                        vHolder.progressText.setText(R.string.connecting);
                        break;
                    case 8:
                        vHolder.button1.setDisplayedChild(0);
                        vHolder.button2.setDisplayedChild(6);
                        vHolder.progressBar.setVisibility(View.VISIBLE);
                        vHolder.progressBar.setProgress((int) ProductViewHelper.getProgressPercent(item));
                        vHolder.progressText.setVisibility(View.VISIBLE);
                        vHolder.progressText.setText(getString(R.string.download_status_pause));
                        break;
                    default:
                        break;
                }
                // Each button carries its record so onClick can act on it without a position
                // lookup.
                vHolder.button1.setTag(item);
                vHolder.button2.setTag(item);
                vHolder.button3.setTag(item);
            }
            return view;
        }

        /**
         * Modes 0 and 1 hide the label. Mode 2 shows the last-open label built from getUsageTime,
         * so records without usage data get the label for 0.
         */
        private void bindUsageLabel(int sortMode, ViewHolder viewHolder, DownloadInfo info) {
            if (viewHolder == null || info == null) {
                return;
            }
            switch (sortMode) {
                case 0:
                    viewHolder.usageLabel.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.usageLabel.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.usageLabel.setText(AppUsageRecord.getLastOpenLabel(context, getUsageTime(info).longValue()));
                    viewHolder.usageLabel.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        /**
         * Expects that refreshList registered a list for every key in groupTypes; a key without a
         * list would throw a NullPointerException here.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int groupType = (Integer) groupTypes.get(groupPosition);
            return childrenByGroup.get(groupType).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTypes.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupTypes.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Inflates a fresh header on every call and ignores convertView. If inflation fails, the
         * activity finishes and an empty View is returned so the list can still lay out.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            int groupType = (Integer) groupTypes.get(groupPosition);
            View view = null;
            int count = getChildrenCount(groupPosition);
            try {
                view = getLayoutInflater().inflate(R.layout.group_label_line, null);
            } catch (InflateException e) {
                finish();
                return new View(ManagerDownloadActivity.this);
            }
            TextView titleView = (TextView) view.findViewById(R.id.group_title);
            TextView buttonView = (TextView) view.findViewById(R.id.group_button);
            buttonView.setVisibility(View.GONE);
            switch (groupType) {
                case GROUP_DOWNLOADING: {
                    // Headers of empty groups are hidden. refreshList already leaves out empty
                    // groups, so this only matters if a list empties between refreshes.
                    if (count > 0) {
                        view.setVisibility(View.VISIBLE);
                        titleView.setText(getString(R.string.label_downloading_count, count));
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                break;
                case GROUP_INSTALL: {
                    titleView.setText(getString(R.string.label_uninstall_count, count));
                    if (count == 0) {
                        view.setVisibility(View.GONE);
                    }
                }
                break;
                case GROUP_HISTORY: {
                    String buttonText = getString(R.string.clear_record);
                    buttonView.setVisibility(View.VISIBLE);
                    // When history is empty, the clear button is disabled, given the muted color
                    // and the whole header is hidden. Otherwise the button is enabled with the
                    // accent color.
                    if (historyItems.isEmpty()) {
                        buttonView.setEnabled(false);
                        buttonView.setText(buttonText);
                        buttonView.setTextColor(context.getResources().getColor(R.color.color_market_style_c));
                        view.setVisibility(View.GONE);
                    } else {
                        buttonView.setEnabled(true);
                        buttonView.setText(buttonText);
                        buttonView.setTextColor(Color.parseColor("#36AE9E"));
                        view.setVisibility(View.VISIBLE);
                    }
                    titleView.setText(getString(R.string.label_app_count_text, count));
                    // The clear button routes to the activity's onClick (group_button), then to
                    // onDownloadHistoryClick and dialog 4.
                    buttonView.setOnClickListener(ManagerDownloadActivity.this);
                }
                break;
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
         * Rows carry an ItemPosition tag and go to handleItemClick. Buttons carry only a
         * DownloadInfo and are dispatched by button id and then by the record's status.
         */
        @Override
        public void onClick(View v) {
            PackageInfo packageInfo = null;
            Object object = v.getTag(R.id.tag_convert_view_position);
            if (object != null) {
                handleItemClick((ItemPosition) object);
            } else {
                DownloadInfo item = null;
                try {
                    item = (DownloadInfo) v.getTag();
                } catch (Exception e) {
                }
                if (item != null) {
                    // Button 1 opens the cancel dialog for statuses 0, 1, 2, 7 and 8, and the
                    // delete dialog for 3 and 5. Delete also needs the SD card, and each path sets
                    // selectedTaskId and selectedItem first for the dialog callbacks.
                    switch (v.getId()) {
                        case R.id.va_btn1:
                            switch (item.status) {
                                case 0:
                                case 1:
                                case 2:
                                case 7:
                                case 8:
                                    selectedTaskId = item.pid;
                                    selectedItem = item;
                                    StatsReporter.recordStatsAsync(getBaseContext(), 13903);
                                    showDialog(1);
                                    break;
                                case 3:
                                case 5:
                                    if (NetworkUtils.isSdCardMounted()) {
                                        selectedTaskId = item.pid;
                                        selectedItem = item;
                                        StatsReporter.recordStatsAsync(getBaseContext(), 13913);
                                        showDialog(2);
                                    } else {
                                        showNoSdcardToast();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Button 3 is visible only for status 5 rows; here it branches on type to
                        // open the product, run the task action, set a ringtone or start the task.
                        case R.id.va_btn3:
                            switch (item.status) {
                                case 5:
                                    switch (item.type) {
                                        case 0: {
                                            TransInformation information = StatisLogger.newDefaultTransInformation(ManagerDownloadActivity.this, getIntent())
                                                    .setCategoryId("" + item.categoryId);
                                            DownloadActions.openProductWithStat(context, item, information);
                                            break;
                                        }
                                        case 1:
                                            if (NetworkUtils.isSdCardMounted()) {
                                                if (item != null) {
                                                    StatsReporter.recordStatsAsync(getBaseContext(), 13912);
                                                    DownloadActions.handleTaskAction(getApplicationContext(), item.pid, item.packageName);
                                                }
                                            } else {
                                                showNoSdcardToast();
                                            }
                                            break;
                                        case 2:
                                            if (NetworkUtils.isSdCardMounted()) {
                                                StatsReporter.recordStatsAsync(getBaseContext(), 13911);
                                                // When the system check in NetworkUtils passes, the
                                                // audio file is handed to scanMediaFile. Otherwise
                                                // ringtoneItem is stored for onActivityResult and
                                                // the ringtone dialog is shown.
                                                if (NetworkUtils.isOppoSystem()) {
                                                    DownloadActions.scanMediaFile(getApplicationContext(), item);
                                                } else {
                                                    ringtoneItem = item;
                                                    showDialog(3);
                                                }
                                            } else {
                                                showNoSdcardToast();
                                            }
                                            break;
                                        case 3:
                                            if (NetworkUtils.isSdCardMounted()) {
                                                StatsReporter.recordStatsAsync(getBaseContext(), 13910);
                                                DownloadActions.startTaskById(context, item.pid);
                                            } else {
                                                showNoSdcardToast();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Button 2 pauses statuses 0, 1 and 7, resumes 2 and 8 through
                        // startDownloadOrLimit, and starts install for 3. For 5 it uninstalls app
                        // records, while other types get the delete dialog.
                        case R.id.va_btn2:
                            switch (item.status) {
                                case 0:
                                case 1:
                                case 7:
                                    StatsReporter.recordStatsAsync(getBaseContext(), 13901);
                                    DownloadService.pauseDownload(context, item.pid);
                                    break;
                                case 2:
                                    StatsReporter.recordStatsAsync(getBaseContext(), 13902);
                                    DownloadService.startDownloadOrLimit(context, item.pid);
                                    break;
                                case 3:
                                    StatsReporter.recordStatsAsync(getBaseContext(), 13904);
                                    confirmInstall(ManagerDownloadActivity.this, item, null, 0, null);
                                    break;
                                case 5:
                                    switch (item.type) {
                                        case 0:
                                            try {
                                                // packageInfo stays null when the package is not
                                                // installed; the system-app check then receives
                                                // null.
                                                packageInfo = getPackageManager().getPackageInfo(item.packageName, 0);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            if (NetworkUtils.isSystemApp(packageInfo)) {
                                                showToast(getString(R.string.oppoproduct_no_detail));
                                                break;
                                            }
                                            // The market's own package cannot be uninstalled from
                                            // this list unless the system check passes; a toast is
                                            // shown instead.
                                            if (!NetworkUtils.isOppoSystem() && item.packageName.equals(context.getApplicationInfo().packageName)) {
                                                showToast(getString(R.string.oppoproduct_can_not_uninstall_outward, getString(R.string.app_name)));
                                                break;
                                            }
                                            /** 卸载应用单独处理 */
                                            if ("4".equals(item.sourceFrom)) {
                                                Uri packageURI = Uri.parse("package:" + item.packageName);
                                                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                                                startActivity(uninstallIntent);
                                                break;
                                            }
                                            StatsReporter.recordStatsAsync(getBaseContext(), 13906);
                                            DownloadActions.uninstallById(getApplicationContext(), item.pid);
                                            break;
                                        default:
                                            if (NetworkUtils.isSdCardMounted()) {
                                                selectedTaskId = item.pid;
                                                selectedItem = item;
                                                StatsReporter.recordStatsAsync(getBaseContext(), 13913);
                                                showDialog(2);
                                            } else {
                                                showNoSdcardToast();
                                            }
                                            break;
                                    }
                                    break;
                                case 8:
                                    StatsReporter.recordStatsAsync(getBaseContext(), 13917);
                                    DownloadService.startDownloadOrLimit(context, item.pid);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * Holds the row's views so that rebinding a recycled row skips findViewById; the three
         * ViewAnimator buttons switch children according to status.
         */
        private final class ViewHolder {
            ImageView icon;

            TextView name;

            TextView sizeLabel;

            TextView size;

            MarketProgressBarIncremental progressBar;

            TextView progressText;

            ViewAnimator button1;

            ViewAnimator button2;

            ViewAnimator button3;

            TextView patchSize;

            TextView usageLabel;
        }

    }

    /**
     * 子项所在的分组及在分组中的位置
     */
    private static class ItemPosition {
        /**
         * groupIndex is the index into groupTypes, and childIndex is the index into that group's
         * list, both taken when the row was bound. They can be stale after a refresh, which is why
         * handleItemClick checks them.
         */
        int groupIndex;
        int childIndex;
    }

}
