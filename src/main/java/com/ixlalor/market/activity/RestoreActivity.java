/*
 * Shows the backed-up packages that the parent BackupRestoreSlideTabActivity supplies, lets the
 * user tick them, and installs the ticked ones from their archived files. loadList copies the
 * parent's packages into RestoreAdapter and queues background label and icon loads into two shared
 * caches. The load tasks post a delayed refresh message, so the list redraws in batches. The ticks
 * live in packageList, from which updateButtons derives restorableList by asking the parent to
 * compare installed versions. startRestore installs the first restorable entry, and each install
 * result reaches installHandler through InstallCallback.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.download.InstallObserver;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ReflectUtil;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.view.titleview.TitleLayout;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.MarketProgressBarIncremental;
import com.ixlalor.market.widget.NoDataView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestoreActivity extends BaseActivityGroup implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Child 0 holds the list and child 1 the no-data view, as loadList chooses between them.
     */
    private ViewAnimator switchAnimator;
    private MarketListView listView;
    NoDataView noDataView;

    MarketProgressBarIncremental progressBar;
    TextView hintView;

    /**
     * The subset of packageList whose compareInstalledVersion status is 0 or 1, rebuilt by
     * updateButtons; startRestore sizes the progress bar from it and installs its first entry.
     */
    List<PackageInfo> restorableList = new ArrayList<PackageInfo>();
    /**
     * The user's ticked packages: onItemClick toggles entries, and getView reads it to set each
     * row's checkbox.
     */
    List<PackageInfo> packageList = new ArrayList<PackageInfo>();
    private Button leftButton, rightButton;

    /**
     * A key mapped to null marks a load already queued. loadList and getView test containsKey, so
     * no package gets a second load while one is pending. The load tasks fill both maps from
     * their worker threads, so they are synchronized.
     */
    private Map<String, Drawable> iconCache = Collections.synchronizedMap(new HashMap<String, Drawable>());
    /**
     * Labels are stored only when non-empty, and getView reads a label only when the icon entry
     * for that package is non-null.
     */
    private Map<String, String> labelCache = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * cancelled, finishCount and failCount are reset by startRestore; installPackage does nothing
     * once cancelled is true or restoring is false.
     */
    boolean cancelled = false;
    int finishCount = 0;
    int failCount = 0;
    /**
     * Set by startRestore; while it is true, another press of the restore button starts nothing
     * new.
     */
    boolean restoring = false;

    RestoreAdapter adapter;
    boolean allSelected = false;
    private TextView selectAllView;

    /**
     * InstallCallback sends installHandler one message per install result, with the status as what
     * and the PackageInfo as obj; the load tasks post empty message 0 to refreshHandler.
     */
    Handler loadHandler = new RestoreRemoveDialogHandler(this);
    Handler installHandler = new RestoreMessageHandler(this);
    Handler refreshHandler = new RestoreRefreshHandler(this);

    /***
     * init UI
     */
    private void initViews() {
        // These lookups need the activity_restore layout, so onCreate calls this only after
        // setContentView.
        switchAnimator = (ViewAnimator) findViewById(R.id.switch_area);
        listView = (MarketListView) findViewById(R.id.lv_product);
        listView.setOnItemClickListener(this);
        rightButton = (Button) findViewById(R.id.b_foot_button_right);
        rightButton.setText(R.string.button_restore_all);
        rightButton.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.b_foot_button_left);
        leftButton.setOnClickListener(this);

        leftButton.setText(R.string.button_restore_clear_all);
        noDataView = (NoDataView) findViewById(R.id.view_no_data);

        // Built in code rather than from the layout; it appears only once addSelectAllAction puts
        // it into a TitleLayout.
        selectAllView = new TextView(this);
        selectAllView.setText(getString(R.string.select_all));
        selectAllView.setTextAppearance(this, R.style.font_style_s48_b6);
        selectAllView.setPadding(0, 0, (int) getResources().getDimension(R.dimen.title_padding_right), 0);
        selectAllView.setOnClickListener(new RestoreClickListener(this));
    }

    /***
     * select all action
     * 
     * @param enable
     */
    void updateSelectAll(boolean enable) {
        // When enable is true and nothing is ticked, the text stays unchanged, but allSelected
        // still becomes true.
        if (enable) {
            if (packageList.size() > 0) {
                selectAllView.setText(getString(R.string.not_select_all));
            }
        } else {
            selectAllView.setText(getString(R.string.select_all));
        }
        allSelected = enable;
    }

    /**
     * Does nothing until loadList has created the adapter; otherwise it redraws the rows and
     * recomputes the buttons and title.
     */
    final void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateButtons();
        }
    }

    void installPackage(PackageInfo packageInfo) {
        // Looks up the DEFAULT_INSTALL_LOCATION constant by reflection: from Settings.Secure below
        // API 17, and from Settings.Global from API 17 on.
        String key = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? (String) ReflectUtil.getStaticFieldValue(
                ReflectUtil.loadClass("android.provider.Settings$Secure"), "DEFAULT_INSTALL_LOCATION") : (String) ReflectUtil.getStaticFieldValue(
                ReflectUtil.loadClass("android.provider.Settings$Global"), "DEFAULT_INSTALL_LOCATION");
        // Runs only while a restore is in progress and not cancelled, so a cancel makes later
        // calls do nothing.
        if (!cancelled && restoring) {
            Settings.System.getInt(getContentResolver(), key, 0);
            InstallCallback observer = new InstallCallback(packageInfo);
            // An archive that fails the check is reported through the same observer with status
            // -10000, so installHandler gets a result either way.
            if (MarketUtils.isArchiveValid(getApplicationContext(), packageInfo.applicationInfo.sourceDir)) {
                PackageManagerReflect.installPackage(getPackageManager(), Uri.fromFile(new File(packageInfo.applicationInfo.sourceDir)), observer,
                        2, null);
            } else {
                // report a failed install for an invalid archive
                observer.onPackageInstalled(null, -10000);
            }
        }
    }

    /***
     * update buttons
     */
    final void updateButtons() {
        // Works only while the parent shows page 1; on any other page, neither restorableList nor
        // the buttons change.
        if (((BackupRestoreSlideTabActivity) getParent()).getCurrentPage() == 1) {
            restorableList.clear();
            for (PackageInfo packageInfo : packageList) {
                int status = ((BackupRestoreSlideTabActivity) getParent()).compareInstalledVersion(packageInfo.packageName, packageInfo.versionCode);
                // Only statuses 0 and 1 count as restorable, and getView hides the status label
                // for exactly these. For example, with three ticked packages where one has status
                // 2, restorableList holds two.
                if (status == 0 || status == 1) {
                    restorableList.add(packageInfo);
                }
            }

            if (packageList.size() >= 0) {
                updateTitle();
                // The minimum equals the row count only when the ticked count reaches the row
                // count. With 4 rows and 4 ticked, min is 4 and select-all is set; with 3 ticked,
                // min is 3, which is not 4, so it is cleared. An empty list always clears it.
                if (Math.min(packageList.size(), adapter.getCount()) == adapter.getCount() && adapter.getCount() != 0) {
                    updateSelectAll(true);
                } else {
                    updateSelectAll(false);
                }
            } else {
                updateSelectAll(false);
            }

            // The left button needs at least one tick and the right one at least one restorable
            // entry; a disabled button keeps its listener but is made unclickable and gets a
            // different color.
            if (packageList.size() <= 0) {
                leftButton.setClickable(false);
                leftButton.setTextColor(getResources().getColor(R.color.color_market_style_three));
            } else {
                leftButton.setClickable(true);
                leftButton.setTextColor(getResources().getColor(R.color.color_market_style_one));
            }

            if (restorableList.size() <= 0) {
                rightButton.setClickable(false);
                rightButton.setTextColor(getResources().getColor(R.color.color_market_style_disable));
            } else {
                rightButton.setClickable(true);
                rightButton.setTextColor(getResources().getColor(R.color.color_market_style_five));
            }
        }
    }

    /**
     * The title reads the ticked count, capped at the row count, over the row count; for example,
     * 2 ticked of 5 rows gives "2/5".
     */
    private void updateTitle() {
        ((BackupRestoreSlideTabActivity) getParent()).setRestoreTitle(getString(R.string.tab_title_restore,
                Math.min(packageList.size(), adapter.getCount()) + "/" + adapter.getCount()));
    }

    /**
     * load restore list
     */
    final void loadList() {
        // The adapter is created once; later calls swap its items through setItems, which also
        // triggers refreshList.
        List<PackageInfo> items = getParentPackages();
        List<PackageInfo> notCached = new ArrayList<PackageInfo>();
        if (adapter == null) {
            adapter = new RestoreAdapter(items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }

        if (items.size() > 0) {
            switchAnimator.setDisplayedChild(0);
            for (PackageInfo item : items) {
                // Only packages with no cache entry get a null placeholder and are loaded, so
                // repeated resumes skip packages that are already loaded or pending. One
                // LoadInfoListTask handles them all and is started even if the list is empty.
                if (!iconCache.containsKey(item.packageName)) {
                    iconCache.put(item.packageName, null);
                    notCached.add(item);
                }
            }
            new LoadInfoListTask(notCached).execute();
        } else {
            switchAnimator.setDisplayedChild(1);
            noDataView.setMessage(R.string.frame_info_no_restore);
            noDataView.startAnim();
        }
    }

    final List<PackageInfo> getParentPackages() {
        return ((BackupRestoreSlideTabActivity) getParent()).getRestorePackages();
    }

    /***
     * to start the restore progress
     */
    private void startRestore() {
        // Dialog 6 is removed before it is shown, so onCreateDialog rebuilds it instead of reusing
        // a cached one.
        if (!NetworkUtils.isSdCardMounted()) {
            removeDialog(6);
            showDialogIfActive(6);
        } else {
            if (!restoring) {
                StatisLogger.reportCategoryClick(this, "click_restore", "", StatisLogger.newDefaultTransInformation(this, getIntent()),
                        restorableList.size() + "");
                restoring = true;
                StatsReporter.recordStatsAsync(getBaseContext(), 14802);
                // Building dialog 1 in onCreateDialog assigns progressBar and hintView, which the
                // lines below use, so this must come before them.
                removeDialog(1);
                showDialogIfActive(1);

                cancelled = false;
                finishCount = 0;
                failCount = 0;

                progressBar.setMax(restorableList.size());
                hintView.setText(getString(R.string.dialog_content_restore_progress, "0 / " + restorableList.size()));

                // restorableList is non-empty here because onClick checks it. Only the first entry
                // is started here, and its result goes to installHandler.
                installPackage(restorableList.get(0));
            }
        }
    }

    /**
     * Called on worker threads by both load tasks. It replaces the null placeholder with a real
     * icon, falling back to default_icon. The label comes from loadLabel when labelRes is set,
     * then from nonLocalizedLabel, then from the package name.
     */
    public void loadAppInfo(PackageInfo packageInfo) {
        Drawable icon;
        String label = null;
        if (packageInfo.applicationInfo.labelRes != 0) {
            try {
                label = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString().trim();
            } catch (Resources.NotFoundException e) {
                // ignore
            }
        }
        if (label == null) {
            if (packageInfo.applicationInfo.nonLocalizedLabel != null) {
                label = packageInfo.applicationInfo.nonLocalizedLabel.toString();
            } else {
                label = packageInfo.applicationInfo.packageName;
            }
        }

        try {
            icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
        } catch (Exception e) {
            try {
                icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
            } catch (Exception e1) {
                icon = getResources().getDrawable(R.drawable.default_icon);
            }
        }

        if (icon == null) {
            icon = getResources().getDrawable(R.drawable.default_icon);
        }
        if (icon != null) {
            iconCache.put(packageInfo.packageName, icon);
        }
        // An empty label is not cached, so getView then shows the label cache's null for that
        // package.
        if (!TextUtils.isEmpty(label.toString())) {
            labelCache.put(packageInfo.packageName, label.toString());
        }
    }

    /***
     * load app name ,size and icon
     * 
     */
    private class LoadInfoListTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Loads each package in order and publishes its index, so the cache checks and refresh
         * scheduling run in onProgressUpdate on the UI thread.
         */
        List<PackageInfo> packages = new ArrayList<PackageInfo>();

        public LoadInfoListTask(List<PackageInfo> packages) {
            this.packages = packages;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            for (int i = 0; i < packages.size(); i++) {
                loadAppInfo(packages.get(i));
                publishProgress(i);
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // If the load left no icon, the placeholder and label are removed so a later getView
            // or loadList tries again. The refresh is delayed 1500 ms and skipped while one is
            // pending, so 20 loads within that window cause one redraw.
            PackageInfo item = packages.get(values[0]);
            if (iconCache.get(item.packageName) == null) {
                iconCache.remove(item.packageName);
                labelCache.remove(item.packageName);
            }
            if (!refreshHandler.hasMessages(0)) {
                refreshHandler.sendEmptyMessageDelayed(0, 1500);
            }
            super.onProgressUpdate(values);
        }
    }

    /**
     * A single-package version of LoadInfoListTask, which getView starts for a row whose package
     * has no cache entry.
     */
    private class LoadAppInfoTask extends AsyncTask<Void, Integer, Boolean> {
        PackageInfo packageInfo;

        public LoadAppInfoTask(PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            loadAppInfo(packageInfo);
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (iconCache.get(packageInfo.packageName) == null) {
                iconCache.remove(packageInfo.packageName);
                labelCache.remove(packageInfo.packageName);
            }
            if (!refreshHandler.hasMessages(0)) {
                refreshHandler.sendEmptyMessageDelayed(0, 1500);
            }
            super.onPostExecute(result);
        }
    }

    /***
     * drop backups whose package files no longer exist
     * 
     */
    private class CheckMissingAppsTask extends AsyncTask<Void, PackageInfo, Boolean> {
        /**
         * The file checks run on the worker thread. Each missing package is published to
         * onProgressUpdate, where the parent discards the backup and restorableList drops it.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            List<PackageInfo> packages = getParentPackages();
            for (PackageInfo info : packages) {
                if (!new File(info.applicationInfo.sourceDir).exists()) {
                    publishProgress(info);
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Re-reads the parent's list after the discards, so the rows shown no longer include
            // the missing packages.
            List<PackageInfo> items = getParentPackages();
            if (items == null) {
                items = new ArrayList<PackageInfo>();
            }
            if (adapter != null) {
                adapter.setItems(items);
                refreshList();
            }
            super.onPostExecute(result);
        }

        @Override
        public void onProgressUpdate(PackageInfo... values) {
            ((BackupRestoreSlideTabActivity) getParent()).discardBackup(values[0]);
            restorableList.remove(values[0]);
            super.onProgressUpdate(values);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.b_foot_button_right:
            if (restorableList.size() <= 0) {
                Toast.makeText(getApplicationContext(), R.string.info_select_restore_app, Toast.LENGTH_SHORT).show();
            } else {
                startRestore();
            }
            break;
        case R.id.b_foot_button_left:
            removeDialog(2);
            showDialogIfActive(2);
            break;
        default:
            break;
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        // Each dialog is built on the root activity rather than on this embedded one.
        Activity rootActivity = getRootActivity();
        // 外层dialog
        switch (id) {
        case 6:
            dialog = new AlertDialog.Builder(rootActivity).setTitle(R.string.dialog_info_no_sdcard).setMessage(R.string.dialog_content_no_sdcard)
                    .setNeutralButton(R.string.ok, null).setOnKeyListener(new RestoreSearchKeyListener(this)).create();
            break;
        case 1:
            View customView = View.inflate(getTopActivity(), R.layout.default_dialog_progress, null);
            hintView = (TextView) customView.findViewById(R.id.tv_hint);
            progressBar = (MarketProgressBarIncremental) customView.findViewById(R.id.progress);

            dialog = new AlertDialog.Builder(rootActivity).setTitle(R.string.dialog_title_restoring).setView(customView)
                    .setNegativeButton(R.string.cancel, new RestoreConfirmListener(this)).setOnCancelListener(new RestoreCancelListener(this)).create();
            // A touch outside the progress dialog does not close it; only its cancel button or a
            // cancel event ends it.
            dialog.setCanceledOnTouchOutside(false);
            break;
        case 2:
            dialog = new AlertDialog.Builder(rootActivity).setMessage(R.string.dialog_delete_backup).setPositiveButton(R.string.ok, new RestoreAddAllListener(this))
                    .setNegativeButton(R.string.cancel, null).setOnKeyListener(new RestoreDialogSearchKeyListener(this)).create();
            break;
        case 3:
            dialog = new AlertDialog.Builder(rootActivity).setTitle(R.string.dialog_info_backup_fail).setMessage(R.string.dialog_content_backup_fail)
                    .setNeutralButton(R.string.ok, null).setOnKeyListener(new RestoreBackupFailSearchKeyListener(this)).setOnCancelListener(new RestoreEmptyCancelListener(this))
                    .create();
            break;
        case 4:
            // Dialog 4 needs a non-null args Bundle; a count that is missing shows as 0.
            int finishNumber = args.getInt("param_finish_num", 0);
            int failNumber = args.getInt("param_fail_num", 0);
            dialog = new AlertDialog.Builder(rootActivity).setMessage(getString(R.string.dialog_restore_finish, finishNumber, failNumber))
                    .setNeutralButton(R.string.ok, null).setOnKeyListener(new RestoreFinishSearchKeyListener(this)).create();
            break;
        case 5:
            dialog = new AlertDialog.Builder(rootActivity).setTitle(R.string.dialog_restore_fail_title).setMessage(R.string.dialog_restore_fail)
                    .setNeutralButton(R.string.ok, null).setOnKeyListener(new RestoreDialogKeyListener(this)).create();
            break;
        case 7:
            dialog = DialogHelper.createProgressDialog(rootActivity, id, getString(R.string.detail_label_canceling), false, null);
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the ViewHolder that getView sets. The tap toggles that package in the
        // selection.
        RestoreAdapter.ViewHolder holder = (RestoreAdapter.ViewHolder) view.getTag();
        // getView always sets this field, so a tap toggles the tapped row's package and
        // refreshList recomputes the title and buttons.
        PackageInfo info = holder.packageInfo;
        if (info != null) {
            if (packageList.contains(info)) {
                packageList.remove(info);
            } else {
                packageList.add(info);
            }
            refreshList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The missing-file check starts first, but loadList runs at once with the current list;
        // the task later replaces the adapter items with the pruned list.
        new CheckMissingAppsTask().execute();
        loadList();
        super.onResume();
    }

    class RestoreAdapter extends BaseAdapter {
        final RestoreActivity activity = RestoreActivity.this;

        private List<PackageInfo> items = new ArrayList<PackageInfo>();

        public RestoreAdapter(List<PackageInfo> items) {
            // The adapter keeps its own copy, so changes to the parent's list appear only after
            // setItems.
            this.items.clear();
            this.items.addAll(items);
        }

        public void setItems(List<PackageInfo> items) {
            this.items.clear();
            this.items.addAll(items);
            refreshList();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items == null ? null : items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getTopActivity(), R.layout.list_item_restore, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                holder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
                holder.statusView = (TextView) convertView.findViewById(R.id.status_restore);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_restore);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PackageInfo item = (PackageInfo) getItem(position);

            BackupRestoreSlideTabActivity parent = ((BackupRestoreSlideTabActivity) RestoreActivity.this.getParent());
            // A cache entry has three states. With no entry, a null placeholder is added and a
            // LoadAppInfoTask is started. A null entry means a load is pending, so the row shows
            // the default icon and the package name. A non-null entry means the cached icon and
            // label are shown.
            if (iconCache.containsKey(item.packageName)) {
                if (iconCache.get(item.packageName) != null) {
                    holder.icon.setImageDrawable(iconCache.get(item.packageName));
                    holder.nameView.setText(labelCache.get(item.packageName));
                } else {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.default_icon));
                    holder.nameView.setText(item.packageName);
                }
            } else {
                iconCache.put(item.packageName, null);
                new LoadAppInfoTask(item).execute();
            }

            String sourceDir = item.applicationInfo.sourceDir;
            // The size is the archive file's length, and File.length returns 0 when the file does
            // not exist.
            long length = new File(sourceDir).length();
            holder.sizeView.setText(getString(R.string.label_application_size, MarketUtils.formatFileSize(length)));
            CharSequence version = item.versionName;
            // Shows "V1" when the package has no versionName.
            holder.versionView.setText(getString(R.string.comment_des, version == null ? "V1" : version.toString().trim()));

            int status = parent.compareInstalledVersion(item.packageName, item.versionCode);
            // The old listener is removed before setChecked, so restoring a recycled row's check
            // state cannot fire the listener of the item the row showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(packageList.contains(item));
            holder.checkBox.setOnCheckedChangeListener(new RestoreCheckChangeListener(this, item, status));
            holder.packageInfo = item;

            // Statuses 2 and 3 show a label. Any other value leaves the label's visibility as the
            // recycled row had it.
            switch (status) {
            case 0:
                holder.statusView.setVisibility(View.GONE);
                break;
            case 1:
                holder.statusView.setVisibility(View.GONE);
                break;
            case 2:
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.restore_installed);
                break;
            case 3:
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.restore_installed_new);
                break;
            default:
                break;
            }

            return convertView;
        }

        /**
         * packageInfo is what onItemClick reads to find the tapped row's package.
         */
        public final class ViewHolder {
            ImageView icon;
            TextView nameView, sizeView, versionView, statusView;
            CheckBox checkBox;
            PackageInfo packageInfo;
        }
    }

    /**
     * Ties one install result to its package. Every call posts a message to installHandler,
     * whether it comes from the package installer or directly from installPackage for an invalid
     * archive.
     */
    class InstallCallback extends InstallObserver {
        PackageInfo packageInfo;

        public InstallCallback(PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
        }

        @Override
        public void onPackageInstalled(String packageName, int status) {
            synchronized (this) {
                Message msg = installHandler.obtainMessage(status, packageInfo);
                msg.sendToTarget();
            }
        }

    }

    /**
     * Refreshes after attaching, so the select-all text matches the current ticks from the start.
     */
    public void addSelectAllAction(TitleLayout layout) {
        layout.setCustomView(selectAllView);
        if (adapter != null) {
            refreshList();
        }
    }

    @Override
    public String getTabId(int currentTabIndex) {
        // Returns the same id for every tab index.
        return "14009";
    }
}
