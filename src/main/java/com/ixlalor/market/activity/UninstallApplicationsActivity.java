/*
 * Shows the device's installed apps so the user can pick some to uninstall, and it queues and runs
 * the deletions. onCreate builds one pager page that holds an UninstallApplicationDataView. It
 * then creates AppListModel, listens for three package action strings and starts the first load
 * behind a loading view. Each LoadTask reads the usage records, scans the installed packages,
 * splits them into user and system lists, sorts both and hands them to listCallback, which fills
 * the page. Edit mode switches the action bar to an UninstallTitleView for selection.
 * DeleteAppModel deletes queued packages one at a time on worker threads, reporting each result on
 * the main thread before it starts the next.
 */
package com.ixlalor.market.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import color.support.v7.app.ActionBar;

import com.nearme.component.TouchArea;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.view.titleview.UninstallTitleView;
import com.ixlalor.market.widget.AbsUninstallApplicationView;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.NearMeViewPager;
import com.ixlalor.market.widget.UninstallApplicationDataView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UninstallApplicationsActivity extends BaseActivity implements NearMeViewPager.OnPageChangedListener {
    /**
     * The pager holds the single data page built in initViews; it is null until initViews runs.
     */
    private NearMeViewPager pager;
    // data
    private ArrayList<View> views;
    /**
     * Page titles, rebuilt by updateTitles with the user and system app counts after each load.
     */
    private ArrayList<String> titles;
    /**
     * Passed to the pager empty; nothing here adds footers.
     */
    private ArrayList<TouchArea> pageFooters;

    // center view
    private ViewAnimator centerAnimator;
    /**
     * Shown through centerAnimator child 1 while loading; child 0 is the content.
     */
    private LoadingView loadingView;

    /**
     * Created in registerPackageReceiver and nulled in onDestroy, so every caller except onCreate
     * checks it for null.
     */
    AppListModel listModel;
    /**
     * Sort tag passed to every load. sortApps maps 2 to sizeComparator, so user apps start
     * largest-first.
     */
    int currentTab = 2;

    // child view
    AbsUninstallApplicationView dataView;

    private Context context;
    /**
     * Static flag that DeleteAppTask sets when the platform rejects a delete with
     * SecurityException; nothing in this class sets it back to false.
     */
    public static  boolean securityDenied = false;

    /**
     * Turns the data view's selection count into the title bar text, such as the uninstall_select
     * string with 3. The isSelectBt argument is ignored.
     */
    UninstallApplicationDataView.OnCheckBoxSelectListen checkBoxListener = new UninstallApplicationDataView.OnCheckBoxSelectListen() {
        @Override
        public void onSelect(int sum, boolean isSelectBt) {
            setSelectTitle(getString(R.string.uninstall_select, sum));
        }
    };

    /**
     * Pull-to-refresh reloads with the current tag. Back only acts in edit mode, where it leaves
     * edit mode.
     */
    private AbsUninstallApplicationView.IRefreshListener refreshListener = new AbsUninstallApplicationView.IRefreshListener() {

        @Override
        public void onRefresh() {
            if (listModel != null) {
                listModel.startRefresh(currentTab);
            }
        }

        @Override
        public void onBack() {
            if (editMode) {
                exitEditMode();
            }
        }
    };

    /**
     * Returns 0 for a null info, for entries whose type is not 0, and for apps with no record or
     * no recorded last open. Type 0 entries are looked up in usageRecords, so the map must be
     * non-null for them.
     */
    public static Long getLastOpenTime(HashMap<String, AppUsageRecord> usageRecords, DownloadInfo info) {
        if (info == null) {
            return 0L;
        }
        if (info.type == 0) {
            AppUsageRecord r = usageRecords.get(info.packageName);
            if (r == null || !r.hasLastOpened()) {
                return 0L;
            } else {
                return r.lastOpenTime;
            }
        } else {
            return 0L;
        }

    }

    /**
     * Does nothing before initViews has created titles and pager; otherwise it replaces all titles
     * with the two counts.
     */
    void updateTitles(int size1, int size2) {
        if (titles == null || pager == null) return;
        titles.clear();
        titles.add(getString(R.string.uninstall_application_pager_title_data, size1));
        titles.add(getString(R.string.uninstall_application_pager_title_system, size2));
        pager.setTitle(titles);
    }

    /**
     * 获取应用的安装时间
     *
     * @param usageRecords
     * @param currentInfo
     * @return
     */
    public static Long getInstallTime(HashMap<String, AppUsageRecord> usageRecords, DownloadInfo currentInfo) {
        // Fallback order for type 0 entries: loadedTime when positive, else the usage record's
        // installTime, else downloadTime parsed as a long, else 0. Other types use only
        // downloadTime. Example: loadedTime 0, no record, downloadTime "1500" gives 1500. A
        // non-numeric downloadTime makes Long.valueOf throw NumberFormatException.
        if (currentInfo == null) {
            return 0L;
        }
        if (currentInfo.type == 0) {
            if (currentInfo.loadedTime > 0) {
                return currentInfo.loadedTime;
            } else {
                // With no record map the result is 0, even when downloadTime is set.
                if (usageRecords == null) {
                    return 0L;
                }
                AppUsageRecord r = usageRecords.get(currentInfo.packageName);
                if (r == null) {
                    if (TextUtils.isEmpty(currentInfo.downloadTime)) {
                        return 0L;
                    } else {
                        return Long.valueOf(currentInfo.downloadTime);
                    }
                } else {
                    return r.installTime;
                }
            }


        } else {
            if (TextUtils.isEmpty(currentInfo.downloadTime)) {
                return 0L;
            } else {
                return Long.valueOf(currentInfo.downloadTime);
            }

        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has created the title bar.
     */
    void setSelectTitle(String title) {
        if (selectTitleBar != null) {
            selectTitleBar.setTitle(title);
        }
    }

    /**
     * Maps true to selectAll and false to unselectAll on the title bar's own state, without
     * touching the list.
     */
    void setTitleEnabled(boolean enabled) {
        if (selectTitleBar != null) {
            if (!enabled) {
                selectTitleBar.unselectAll();
            } else {
                selectTitleBar.selectAll();
            }
        }
    }

    /*************************************************************** select all ***********************************************************************************/
    boolean editMode = false;
    /**
     * Built in onCreateOptionsMenu and installed as the action bar's custom view; null before the
     * menu exists.
     */
    UninstallTitleView selectTitleBar = null;
    /**
     * Both accept and cancel snap the pager back to its current page; both do nothing while
     * dataView is null.
     */
    private DialogHelper.InfoDialogListener snapListener = new DialogHelper.InfoDialogListener() {

        @Override
        public void onInfoDialogOK(int option) {
            onAccept();
        }

        public void onAccept() {
            if (dataView == null) {
                return;
            }
            int currentItem = pager.getCurrentPage();
            UninstallApplicationDataView selectedView = (UninstallApplicationDataView) dataView;
            if (selectedView != null) {
                pager.snapToScreen(currentItem);
            }
        }

        public void onCancel() {
            if (dataView == null) {
                return;
            }
            int currentItem = pager.getCurrentPage();
            UninstallApplicationDataView selectedView = (UninstallApplicationDataView) dataView;
            if (selectedView != null) {
                pager.snapToScreen(currentItem);
            }
        }
    };

    /**
     * Toggles selection: if not everything is selected, select all in both title bar and list,
     * otherwise clear both. A null title bar takes the clearing branch, so the list is unselected.
     */
    final void syncSelectAll() {
        if (selectTitleBar != null && !selectTitleBar.isAllSelected()) {
            setTitleEnabled(true);
            ((UninstallApplicationDataView) dataView).setSelectAllList(true);
        } else {
            setTitleEnabled(false);
            ((UninstallApplicationDataView) dataView).setSelectAllList(false);
        }
    }

    /*************************************************************** select all ***********************************************************************************/
    /*************************************************************** local load ***********************************************************************************/
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast restarts a refresh with the current tag, cancelling any
            // load still running.
            if (listModel != null) {
                listModel.startRefresh(currentTab);
            }
        }
    };

    /**
     * Must run after setContentView, since it looks up the animator, pager and loading view by id.
     * It also sets dataView, which later casts to UninstallApplicationDataView rely on.
     */
    private void initViews() {
        views = new ArrayList<View>();

        AbsUninstallApplicationView currentView = new UninstallApplicationDataView(this);
        dataView = currentView;
        currentView.setRefreshListener(refreshListener);
        UninstallApplicationDataView selectView = (UninstallApplicationDataView) currentView;
        selectView.setOnCheckBoxSelectListen(checkBoxListener);
        views.add(currentView.getView());

        titles = new ArrayList<String>();
        titles.add(getString(R.string.uninstall_application_pager_title_data, 0));

        pageFooters = new ArrayList<TouchArea>();

        centerAnimator = (ViewAnimator) findViewById(R.id.va_center_area);
        pager = (NearMeViewPager) findViewById(R.id.pager);
        pager.setOnPageChangedListener(this);
        // One title and one view are passed, so the pager starts with a single page showing a
        // count of 0.
        pager.setViews(titles, views, pageFooters);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        setActivityTitle();
    }

    private void setActivityTitle() {
        setTitle(getString(R.string.uninstall_application_title_text));
    }

    /**
     * Also creates listModel, which onCreate's startInit call needs, so this must run before it.
     * The receiver only matches these literal action strings.
     */
    private void registerPackageReceiver() {
        listModel = new AppListModel(context, listCallback);
        IntentFilter intent = new IntentFilter();
        intent.addAction("package_replaced");
        intent.addAction("package_added");
        intent.addAction("package_removed");
        registerReceiver(packageReceiver, intent);
    }

    /**
     * Skips if the views are missing; otherwise it resets the loading view and shows animator
     * child 1.
     */
    private void showLoading() {
        if (centerAnimator == null || loadingView == null) return;
        loadingView.initLoadingView();
        centerAnimator.setDisplayedChild(1);
    }

    /**
     * Shows the content child again; called when each load result arrives.
     */
    final void hideLoading() {
        if (centerAnimator == null)
            return;
        centerAnimator.setDisplayedChild(0);
    }

    /**
     * Relies on activityHelper.menu, which onCreateOptionsMenu sets, and on dataView being a data
     * view.
     */
    private void enterEditMode() {

        editMode = true;
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(false);

        // 切换自定义视图的显示
        mActionBar.setDisplayOptions(mActionBar.getDisplayOptions() ^ 0x10, 16);
        activityHelper.menu.findItem(R.id.action_edit).setVisible(false);

        StatsReporter.recordStatsAsync(context, 16353);

        ((UninstallApplicationDataView) dataView).notifyDataSetChanged(true);

    }

    /**
     * Assumes the menu and title bar exist. It clears the selection and resets the count text to 0
     * before restoring the normal action bar and list.
     */
    final void exitEditMode() {
        editMode = false;
        selectTitleBar.unselectAll();
        selectTitleBar.setTitle(getString(R.string.uninstall_select, 0));
        activityHelper.menu.findItem(R.id.action_edit).setVisible(true);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayOptions(mActionBar.getDisplayOptions() ^ 0x10, 16);
        ((UninstallApplicationDataView) dataView).setSelectAllList(false);

        ((UninstallApplicationDataView) dataView).notifyDataSetChanged(false);

    }

    /**
     * Order matters: initViews creates the views, registerPackageReceiver creates listModel,
     * showLoading shows the spinner, and startInit then begins the load whose callback hides it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_applications);
        this.context = this;

        initViews();

        registerPackageReceiver();

        showLoading();

        listModel.startInit(currentTab);

        StatisLogger.reportEvent(getBaseContext(), "14008");
    }

    /**
     * Stores the menu so edit mode can hide and show action_edit, then builds the selection title
     * bar whose cancel and select-all buttons route to exitEditMode and syncSelectAll.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        activityHelper.menu = menu;
        ActionBar mActionBar = getSupportActionBar();
        selectTitleBar = new UninstallTitleView(this, new UninstallTitleView.UninstallClickListener() {
            @Override
            public void onCancel() {
                exitEditMode();
            }

            @Override
            public void onSelectAll() {
                syncSelectAll();
            }
        });
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the relative horizontal bits of the default gravity and sets END, so the custom
        // view sits at the end edge.
        layout.gravity = (layout.gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.END;
        mActionBar.setCustomView(selectTitleBar.getView(), layout);
        return true;
    }

    /**
     * Releasing the model first cancels pending loads, so no result reaches the views torn down
     * next. packageReceiver is set at construction, so it is unregistered here.
     */
    @Override
    public void onDestroy() {
        if (listModel != null) {
            listModel.release();
            listModel = null;
        }

        if (dataView != null) {
            dataView.onDestroy();
            dataView = null;
        }

        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Entering edit mode also resets the selection and shows a count of 0.
                enterEditMode();
                if (selectTitleBar != null) {
                    selectTitleBar.unselectAll();
                    selectTitleBar.setTitle(getString(R.string.uninstall_select, 0));
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPageSelected(int position) {
        // Records a statistic for any page other than the first.
        if (position != 0) {
            StatsReporter.recordStatsAsync(context, 16290);
        }
    }

    @Override
    public void onStartSnap(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only after the first load has delivered. The first resume, which comes during
        // the initial load, would otherwise cancel initTask through startRefresh.
        if (listModel != null && listModel.isInitialized()) {
            listModel.startRefresh(currentTab);
        }

    }


    /**
     * Receives both full loads from LoadTask.onPostExecute and re-sorts from sortAndNotify. It
     * clears any selection because the lists were rebuilt.
     */
    private AppListModel.ListCallback listCallback = new AppListModel.ListCallback() {
        @Override
        public void onLoadFinished(AppListModel.LoadType type, List<DownloadInfo> userApps, List<DownloadInfo> otherApps, int tag) {
            hideLoading();
            // The lists passed in are the model's own instances, which the next load clears and
            // refills.
            updateTitles(userApps.size(), otherApps.size());
            ((UninstallApplicationDataView) dataView).showInfoList(userApps, otherApps, listModel.getUsageRecords(), tag);
            setTitleEnabled(false);
        }
    };

    /**
     * Owns the app lists, the usage records and the load tasks. Each load refills the same list
     * objects and reports them through ListCallback.
     */
    public static class AppListModel {

        private LoadTask initTask;
        private LoadTask refreshTask;
        /**
         * Replaced by each LoadTask and read by timeComparator and getInstallTime during sorting.
         */
        HashMap<String, AppUsageRecord> usageRecords = new HashMap<>();
        private ListCallback callback;
        private boolean initialized = false;
        /**
         * Serializes the bodies of concurrent LoadTasks, so two loads never clear and fill the
         * lists at the same time.
         */
        private Object lock = new Object();

        private List<DownloadInfo> userApps = new ArrayList<DownloadInfo>();
        private List<DownloadInfo> otherApps = new ArrayList<DownloadInfo>();

        public AppListModel(Context context, ListCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        // 默认排序，依据缓存大小.
        private Comparator<DownloadInfo> defaultComparator = new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                // Larger size first.
                return (int) (rhs.size - lhs.size);
            }

        };

        // 依据安装时间,lhs越小，排名越前面
        private Comparator<DownloadInfo> timeComparator = new Comparator<DownloadInfo>() {

            @Override
            public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                // Ascending install time: older installs come first. Example: times 100 and 200
                // give v = -100, so it returns -1.
                Long time1 = getInstallTime(usageRecords, lhs);
                Long time2 = getInstallTime(usageRecords, rhs);

                Long v = time1 - time2;
                return v == 0 ? 0 : (v.longValue() > 0 ? 1 : -1);
            }
        };
        //根据大小排序
        public Comparator<DownloadInfo> sizeComparator = new Comparator<DownloadInfo>() {

            @Override
            public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                Long size1 = lhs.size;
                Long size2 = rhs.size;
                Long v = size1 - size2;
                // Descending size. Example: sizes 300 and 100 give v = 200, which returns -1, so
                // the 300 entry sorts first.
                return v == 0 ? 0 : (v.longValue() > 0 ? -1 : 1);
            }
        };
        /**
         * Descending by size. It has no null check, so the list must not contain null
         * entries.
         */
        public Comparator<DownloadInfo> candidateComparator = new Comparator<DownloadInfo>() {

            @Override
            public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                if (lhs.size < rhs.size)
                    return 1;
                if (lhs.size == rhs.size)
                    return 0;
                else
                    return -1;
            }
        };

        /**
         * A null task is ignored; otherwise the task is flagged so its result is dropped.
         */
        private void cancelTask(LoadTask task) {
            if (task != null) {
                task.cancelAndSkipResult();
            }
        }

        /**
         * Tag 1 sorts by install time, tag 2 by size (largest first), any other value by
         * defaultComparator. A null list is left alone.
         */
        private void sortApps(List<DownloadInfo> list, int tag) {

            if (list == null) {
                return;
            }
            if (tag == 1) {
                Collections.sort(list, timeComparator);
            } else if (tag == 2) {
                Collections.sort(list, sizeComparator);
            } else {
                Collections.sort(list, defaultComparator);
            }
        }

        /**
         * Re-sorts only the user list and delivers it as a REFRESH without reloading; the system
         * list keeps its earlier order. It runs on the caller's thread without taking lock.
         */
        public void sortAndNotify(int tag) {
            sortApps(userApps, tag);
            if (callback != null) {
                callback.onLoadFinished(LoadType.REFRESH, userApps, otherApps, tag);
            }
        }

        public Context context;

        /**
         * 程序启动时，就要初始化了
         *
         * @param tag
         */
        public void startInit(int tag) {
            // Does not cancel earlier tasks; onCreate calls it once.
            initTask = new LoadTask(LoadType.TO_INIT, tag);
            initTask.execute();
        }

        public boolean isInitialized() {
            return initialized;
        }

        public HashMap<String, AppUsageRecord> getUsageRecords() {
            return usageRecords;
        }

        /**
         * 刷新动作
         */
        public void startRefresh(int tag) {
            // Cancelling both tasks before starting a new one means only the newest load can
            // deliver.
            cancelTask(initTask);
            cancelTask(refreshTask);

            refreshTask = new LoadTask(LoadType.REFRESH, tag);
            refreshTask.execute();
        }


        /**
         * Nulls the lists after cancelling. A task already past its cancelled check then sees null
         * lists, and loadInstalledApps fills local lists that are discarded.
         */
        public void release() {
            cancelTask(initTask);
            cancelTask(refreshTask);

            if (usageRecords != null) {
                usageRecords.clear();
                usageRecords = null;
            }

            if (userApps != null) {
                userApps.clear();
                userApps = null;
            }
            if (otherApps != null) {
                otherApps.clear();
                otherApps = null;
            }
        }


        /**
         * 加载本地安装的app的函数
         *
         * @param userApps  用户软件
         * @param otherApps 系统软件
         */
        @SuppressLint("NewApi")
        private void loadInstalledApps(List<DownloadInfo> userApps, List<DownloadInfo> otherApps) {
            // If getInstalledPackages throws, the empty list stays and no apps are added. Creating
            // lists for null parameters only changes local copies, so the caller never sees them.
            List<PackageInfo> packages = new ArrayList<>();
            try {

                packages = context.getPackageManager().getInstalledPackages(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadInfo info = null;
            PackageInfo packageInfo = null;
            File file = null;
            if (packages != null) {
                if (userApps == null) {
                    userApps = new ArrayList<DownloadInfo>();
                }
                if (otherApps == null) {
                    otherApps = new ArrayList<DownloadInfo>();
                }
                for (int i = 0; i < packages.size(); i++) {
                    packageInfo = packages.get(i);
                    file = new File(packageInfo.applicationInfo.sourceDir);
                    info = new DownloadInfo();
                    // Size is the length of the APK file at sourceDir.
                    info.size = file.length();
                    info.packageName = packageInfo.packageName;

                    // Every entry is marked type 0. That is the branch getInstallTime and
                    // getLastOpenTime use for usage-record lookups.
                    info.sourceFrom = "4";
                    info.type = 0;
                    try {
                        // A failing label load is swallowed, leaving name unset.
                        info.name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString().trim();
                    } catch (Exception e) {

                    }
                    // Stores the APK file's modification time as a decimal string, which
                    // getInstallTime can parse as a fallback.
                    info.downloadTime = "" + file.lastModified();

                    // status设置
                    info.status = 5;
                    // System apps go to otherApps with valid set only for updated system apps;
                    // everything else is a user app.
                    if (MarketUtils.isSystemApp(packageInfo)) {
                        if (MarketUtils.isUpdatedSystemApp(packageInfo)) {
                            info.valid = true;
                        } else {
                            info.valid = false;
                        }

                        // 系统预装应用
                        if ((info.packageName.startsWith("com.android.")) || (info.packageName.startsWith("com.qualcomm."))) {
                            continue;
                        }
                        // 名称约定
                        if (info.name.equals(info.packageName)) {
                            continue;
                        }
                        // name过长的不加入
                        if (info.name.length() < 17) {
                            otherApps.add(info);
                        }
                    } else {

                        // Packages with these prefixes are kept out of the user list, which
                        // includes this market app's own package prefix.
                        if (info.packageName.startsWith("com.oppo.camera.") || info.packageName.startsWith("com.ixlalor.market")) {
                            continue;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            info.loadedTime = packageInfo.firstInstallTime;
                        } else {
                            info.loadedTime = 0;
                        }
                        // getInstallTime returns the firstInstallTime just set when it is
                        // positive. Example: 1000 stays 1000, while 0 falls back to the usage
                        // record's installTime or the file time.
                        info.loadedTime = UninstallApplicationsActivity.getInstallTime(usageRecords, info);
                        userApps.add(info);
                    }
                }
            }
        }

        /**
         * Runs one load. The cancelled flag is checked before the work starts and again before
         * delivery, so a superseded task never reports.
         */
        private class LoadTask extends AsyncTask<Void, Void, Void> {

            private boolean cancelled = false;
            private LoadType loadType;
            private int tag;

            public LoadTask(LoadType loadType, int tag) {
                this.loadType = loadType;
                this.tag = tag;
            }


            @Override
            protected Void doInBackground(Void... params) {
                if (cancelled)
                    return null;

                synchronized (lock) {
                    // The record map is reloaded first because loadInstalledApps and
                    // timeComparator both read it.
                    usageRecords = MarketCacheStore.getUsageRecordMap(context);
                    if (userApps != null) {
                        userApps.clear();
                    }
                    if (otherApps != null) {
                        otherApps.clear();
                    }
                    loadInstalledApps(userApps, otherApps);

                    // User apps follow the requested tag; system apps are always ordered by
                    // candidateComparator, largest first.
                    sortApps(userApps, tag);
                    if (otherApps != null) {
                        Collections.sort(otherApps, candidateComparator);
                    }
                }

                return null;
            }

            /**
             * The flag guarantees onPostExecute skips delivery even if the background work has
             * already finished.
             */
            void cancelAndSkipResult() {
                cancelled = true;
                cancel(true);
            }

            @Override
            protected void onPostExecute(Void result) {
                if (cancelled)
                    return;


                // Only the init load sets initialized, which gates onResume's refresh.
                if (loadType == LoadType.TO_INIT) {
                    initialized = true;
                }

                if (callback != null) {
                    callback.onLoadFinished(loadType, userApps, otherApps, tag);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }

        /**
         * onLoadFinished receives the sort tag the load used, along with the user list and the
         * system list.
         */
        public static interface ListCallback {
            void onLoadFinished(LoadType loadType, List<DownloadInfo> userApps, List<DownloadInfo> systemApps, int tag);
        }

        /**
         * Distinguishes the first load from later refreshes; only TO_INIT marks the model
         * initialized.
         */
        public static enum LoadType {
            TO_INIT, REFRESH;
        }
    }

    /**
     * Deletes queued apps one at a time. deleteThread is non-null while a delete is in flight, and
     * it is cleared on the main thread when the result arrives.
     */
    public static class DeleteAppModel {
        private Context context;
        List<DownloadInfo> pendingApps = new ArrayList<DownloadInfo>();
        List<DownloadInfo> succeededApps = new ArrayList<DownloadInfo>();
        List<DownloadInfo> failedApps = new ArrayList<DownloadInfo>();
        private Thread deleteThread;
        private PackageManager packageManager;

        /**
         * Results, the deleteThread reset and the next start are posted here, so that part of the
         * queue always advances on the main thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        DeleteListener listener;

        public DeleteAppModel(Context context, DeleteListener listener) {
            this.context = context;
            this.listener = listener;
            packageManager = context.getPackageManager();
        }

        /**
         * Returns false if a delete is still awaiting its result or nothing is pending. Pending
         * apps leave in FIFO order.
         */
        final boolean startNextDelete() {
            // 已经启动了
            if (deleteThread != null) {
                return false;
            }

            if (pendingApps == null || pendingApps.size() <= 0) {
                return false;
            }

            final DownloadInfo toDelete = pendingApps.remove(0);
            // A new thread runs each app's deletion.
            deleteThread = new Thread(new DeleteAppTask(toDelete));
            deleteThread.start();

            return true;
        }

        /**
         * Empties the lists but leaves any running delete alone.
         */
        public void clearAll() {
            if (pendingApps != null) {
                pendingApps.clear();
            }

            if (succeededApps != null) {
                succeededApps.clear();
            }
            if (failedApps != null) {
                failedApps.clear();
            }
        }

        /**
         * Null is ignored, and contains relies on DownloadInfo.equals to skip duplicates. It then
         * tries to start, which does nothing while a delete is running.
         */
        public void enqueue(DownloadInfo info) {
            if (info == null) {
                return;
            }
            if (pendingApps != null && !pendingApps.contains(info)) {
                pendingApps.add(info);
            }
            startNextDelete();
        }

        /**
         * removeAll then addAll moves already-queued entries to the end in the list's order.
         * Example: pending [A, B] plus [B, C] gives [A, B, C].
         */
        public void enqueueAll(List<DownloadInfo> list) {
            if (MarketUtils.isEmptyList(list)) {
                return;
            }
            if (pendingApps != null) {
                pendingApps.removeAll(list);
                pendingApps.addAll(list);
            }

            startNextDelete();
        }

        /**
         * Interrupting only cuts the task's one-second wait short; the delete call still runs. The
         * lists are nulled, and the observer checks for null before using them.
         */
        public void release() {
            if (deleteThread != null) {
                deleteThread.interrupt();
                deleteThread = null;
            }
            if (pendingApps != null) {
                pendingApps.clear();
                pendingApps = null;
            }

            if (succeededApps != null) {
                succeededApps.clear();
                succeededApps = null;
            }
            if (failedApps != null) {
                failedApps.clear();
                failedApps = null;
            }
        }

        /**
         * 删除app
         *
         * @param info
         */
        public void removeAppData(DownloadInfo info) {
            // Uninstalls directly through DownloadActions, outside the queue and its listener.
            if (info != null) {
                DownloadActions.uninstallPackage(context, info.packageName);
            }
        }

        /**
         * onDeleted reports one package. onProgress gives the apps still pending as capacity and
         * the successes so far as finished.
         */
        public static interface DeleteListener {
            void onDeleted(String packageName, int result);

            void onProgress(int capacity, int finished, boolean isSucceeded);
        }

        /**
         * Adapts the package manager's binder delete callback to the abstract onPackageDeleted;
         * the boolean overload does nothing.
         */
        public abstract class DeleteAppObserver extends IPackageDeleteObserver.Stub {

            public DeleteAppObserver() {

            }

            public abstract void onPackageDeleted(String packageName, int returnCode);

            @Override
            public void packageDeleted(String packageName, int returnCode) throws RemoteException {
                onPackageDeleted(packageName, returnCode);
            }

            public void packageDeleted(boolean succeeded) {

            }

        }


        public class PackageDeleteObserver extends DeleteAppObserver {

            /** The model this observer reports to (read by DeleteProgressRunnable). */
            final DeleteAppModel deleteModel = DeleteAppModel.this;

            @Override
            public void onPackageDeleted(final String packageName, final int returnCode) {
                DownloadInfo info = new DownloadInfo();
                info.packageName = packageName;
                // returnCode 1 counts as success. Any other code, including the -1000
                // DeleteAppTask passes on exceptions, counts as failure. Entries hold only the
                // package name, so duplicate checks depend on DownloadInfo.equals.
                if (returnCode == 1) {
                    if (succeededApps != null && !succeededApps.contains(info)) {
                        succeededApps.add(info);
                    }

                } else {
                    if (failedApps != null && !failedApps.contains(info)) {
                        failedApps.add(info);
                    }

                }
                StatsReporter.reportUninstallApp(info);

                if (mainHandler != null) {
                    // The queue advances only when this runnable runs. A delete that never calls
                    // back leaves deleteThread set and stops the queue.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDeleted(packageName, returnCode);
                                // Example: with 3 still pending and 2 succeeded, this reports
                                // onProgress(3, 2, success).
                                int capacity = pendingApps == null ? 0 : pendingApps.size();
                                int finished = succeededApps == null ? 0 : succeededApps.size();
                                listener.onProgress(capacity, finished, returnCode == 1);
                            }
                            deleteThread = null;
                            startNextDelete();
                        }
                    });
                }
            }

        }

        /**
         * Runs on its own thread for one app and reports the outcome through a new
         * PackageDeleteObserver.
         */
        public class DeleteAppTask implements Runnable {

            private DownloadInfo app;

            DeleteAppTask(DownloadInfo app) {
                this.app = app;
            }

            public void run() {

                try {
                    // Waits one second before each deletion; an interrupt is printed and ignored.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                PackageDeleteObserver observer = null;
                try {
                    observer = new PackageDeleteObserver();
                    // Calls deletePackage through reflection with flags 0; the package manager
                    // reports back through the observer.
                    PackageManagerReflect.deletePackage(packageManager, app.packageName, observer, 0);

                } catch (SecurityException e) {
                    // Marks the static securityDenied flag, then reports the app as failed with
                    // -1000 so the queue still advances.
                    securityDenied = true;
                    e.printStackTrace();

                    if (observer != null && app != null) {

                        observer.onPackageDeleted(app.packageName, -1000);

                    }


                } catch (Exception e) {
                    // Any other failure is also reported as -1000.
                    e.printStackTrace();
                    if (observer != null && app != null)

                    {

                        observer.onPackageDeleted(app.packageName, -1000);

                    }


                }

            }

        }

    }

}
