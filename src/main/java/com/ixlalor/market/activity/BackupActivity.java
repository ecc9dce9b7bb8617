/*
 * Lists the packages supplied by the parent tab activity, lets the user tick some, and copies each
 * ticked package's APK into a backup directory on a background task. Icons and labels load lazily
 * into two caches keyed by package name. A key holding null in both caches marks a load already in
 * flight, so getView and onResume do not start a second load. The checked list drives the
 * adapter's check boxes, the foot button, the select-all text and the tab title, and refreshUi and
 * updateButtonState re-derive all of these from it. The backup task's result code picks the dialog
 * or toast to show, after which the selection is cleared and the list is reloaded.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.view.titleview.TitleLayout;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.MarketProgressBarIncremental;
import com.ixlalor.market.widget.NoDataView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackupActivity extends BaseActivityGroup implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Maps package name to icon. A present key with a null value means a load has been started but
     * has not stored a result yet. Failed loads remove the key again so a later pass retries.
     */
    private HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
    private HashMap<String, String> labelCache = new HashMap<String, String>();

    /**
     * Membership is tested with contains and remove, so a row shows as checked only when its
     * PackageInfo equals an entry here. The backup task copies this list when it is constructed.
     */
    List<PackageInfo> checkedPackages = new ArrayList<PackageInfo>();

    /**
     * constant defined for dialog
     */
    static final int DIALOG_BACKUP_PROGRESS = 1;
    static final int DIALOG_BACKUP_NO_SDCARD = 2;
    static final int DIALOG_BACKUP_STORAGE_FULL = 3;
    static final int DIALOG_BACKUP_FINISH = 4;
    static final int DIALOG_BACKUP_ERROR = 5;
    /**
     * Shown from onCancelled as a progress dialog that reports cancelling. It is not removed
     * anywhere in this class.
     */
    static final int DIALOG_BACKUP_CANCEL = 6;

    /**
     * resource defined in layout
     */
    private MarketProgressBarIncremental progressBar;
    /**
     * Bound, together with progressBar, only when the progress dialog is built in onCreateDialog,
     * so updateProgress relies on that dialog having been created first.
     */
    private TextView hintText;
    private ViewAnimator switchArea;
    private MarketListView listView;
    private Button footButton;
    NoDataView emptyView;
    private TextView selectAllView;

    AppListAdapter adapter;

    private int pendingCount = 0;
    /**
     * Set on resume from the hint preference, and on pause from whether the hint bar was still
     * showing.
     */
    private boolean showBackupHint = true;
    String spacer = " ";

    BackupTask backupTask;

    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;

    /**
     * Mirrors the last value passed to setSelectAllState.
     */
    boolean allSelected = false;

    /**
     * onCancelled posts message 0 here with a 1500 ms delay.
     */
    Handler listHandler = new BackupHandler(this);
    
    /**
     * Receives message 0 with a 1500 ms delay after a successful icon or label load. The
     * hasMessages check before sending keeps at most one pending, so a burst of loads triggers one
     * refresh.
     */
    Handler iconHandler = new BackupIconRefreshHandler(this);

    /**
     * The worker runs backupPackages and returns a result code, and onPostExecute forwards that
     * code to onResult on the UI thread. Cancelling is cooperative through cancelCopy.
     */
    class BackupTask extends AsyncTask<Void, Void, Integer> {
        final BackupActivity activity = BackupActivity.this;


        /**
         * A separate list filled in the constructor, so clearing checkedPackages in onResult or
         * onCancelled does not shrink the loop while it runs. The elements are the same
         * PackageInfo objects, though.
         */
        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
        /**
         * Read only at the top of each iteration, so a package that is already being copied
         * finishes before the loop stops.
         */
        boolean cancelCopy = false;
        /**
         * Counts successful copies only, so packages that fail or throw are not counted.
         */
        int successCount = 0;

        public BackupTask(List<PackageInfo> packs) {
            packageInfos.clear();
            packageInfos.addAll(packs);
        }

        // Returns 0 when no sd card is mounted, 1 when storage is full, 2 when all packages were processed
        public Integer backupPackages(Void... params) {
            int position = 0;
            for (position = 0; position < packageInfos.size(); position++) {
                if (cancelCopy) {
                    break;
                }

                PackageInfo item = packageInfos.get(position);

                try {
                    String sourceDir = item.applicationInfo.sourceDir;
                    File apkFile = new File(sourceDir);

                    // Checked before every package, so storage that goes away mid-run ends the
                    // task with code 0 at the next package and keeps the copies already made.
                    if (!NetworkUtils.isSdCardMounted()) {
                        return 0;
                    }
                    long limite = getFreeSpace();
                    // A package larger than the free space ends the whole run with code 1 instead
                    // of skipping to a smaller package.
                    if (limite < apkFile.length()) {
                        return 1;
                    }

                    // Creates an empty file or deletes an existing one with the same name.
                    // FileUtils.copyFile then writes the target.
                    File target = createBackupFile(item);
                    if (FileUtils.copyFile(apkFile, target)) {
                        // Repoints the shared PackageInfo at the copy, so any holder of the same
                        // object, such as getView's size lookup, now sees the backup file.
                        item.applicationInfo.sourceDir = target.getAbsolutePath();
                        Message message = new Message();
                        message.what = 0;
                        successCount++;
                        // The message carries the number of successes so far, not the loop
                        // position. With copies 1 and 3 succeeding and copy 2 failing, it sends 1
                        // and then 2.
                        message.obj = successCount;
                        progressHandler.sendMessage(message);
                    } else {
                        // Removes the partial target. The continue also skips the media-scan
                        // broadcast below.
                        target.delete();
                        continue;
                    }
                    // update media store
                    Uri data = Uri.parse("file://" + target.getAbsolutePath());
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also returned when cancelCopy stopped the loop early.
            return 2;
        }

        /**
         * Created together with each task instance and given that task.
         */
        private Handler progressHandler = new BackupProgressHandler(this);

        public void onResult(Integer result) {
            // The progress dialog is dismissed before any result handling, for every code.
            removeDialog(DIALOG_BACKUP_PROGRESS);
            switch (result) {
                case 0:
                    // Removing before showing makes onCreateDialog build a fresh dialog instead of
                    // reusing a stale one.
                    removeDialog(DIALOG_BACKUP_NO_SDCARD);
                    if (!isFinishing()) {
                        showDialogIfActive(DIALOG_BACKUP_NO_SDCARD);
                    }
                    break;
                case 1:
                    removeDialog(DIALOG_BACKUP_STORAGE_FULL);
                    if (!isFinishing()) {
                        showDialogIfActive(DIALOG_BACKUP_STORAGE_FULL);
                    }
                    break;
                case 2:
                    removeDialog(DIALOG_BACKUP_FINISH);
                    if (!isFinishing()) {
                        String message = getString(R.string.dialog_backup_finish_success, successCount);
                        int fail = checkedPackages.size() - successCount;
                        if (fail > 0) message += getString(R.string.dialog_backup_finish_fail, fail);
                        Toast.makeText(BackupActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    removeDialog(DIALOG_BACKUP_ERROR);
                    if (!isFinishing()) {
                        showDialogIfActive(DIALOG_BACKUP_ERROR);
                    }
                    break;
            }
            // The selection is cleared whatever the result, and the list is then reloaded and
            // redrawn.
            checkedPackages.clear();
            refreshList();
            refreshUi();
            super.onPostExecute(result);
        }

        @Override
        public Integer doInBackground(Void... params) {
            return backupPackages(params);
        }

        @Override
        public void onPostExecute(Integer result) {
            onResult(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Shows the cancelling dialog, stops the copy loop at its next iteration, drops the
         * selection, and asks listHandler to act after 1500 ms.
         */
        @Override
        public void onCancelled() {
            if (!isFinishing()) {
                showDialogIfActive(DIALOG_BACKUP_CANCEL);
            }
            cancelCopy = true;
            checkedPackages.clear();
            listHandler.sendEmptyMessageDelayed(0, 1500L);
            super.onCancelled();
        }

    }

    /**
     * Builds the name from package name and version code, so a package "a.b" at version 7 becomes
     * "a.b_7.apk" in the backup directory. A second backup of the same version replaces the first.
     */
    private File createBackupFile(PackageInfo packageInfo) throws IOException {
        String name = packageInfo.packageName + '_' + packageInfo.versionCode + ".apk";
        File file = new File(MarketUtils.getBackupApkDir(getApplicationContext()), name);
        if (!file.exists()) {
            file.createNewFile();
        } else {
            file.delete();
        }
        return file;
    }

    /**
     * Produces "<label>  <progress> / <max>" and colours the progress part. With an 8-character
     * label and progress 3, the text up to "3" is 11 characters long, so the span covers indices 8
     * to 11, which are the two spaces and "3".
     */
    void updateProgress(int progress, int max) {
        progressBar.setProgress(progress);
        String outOf = getString(R.string.dialog_content_backup_progress);
        StringBuilder infoText = new StringBuilder();
        infoText.append(outOf);
        infoText.append("  ");
        infoText.append(progress);
        int progressStart = outOf.length();
        int progressEnd = infoText.length();
        infoText.append(" / ");
        infoText.append(max);

        SpannableStringBuilder spannableText = new SpannableStringBuilder(infoText.toString());
        ForegroundColorSpan stateSpan = new ForegroundColorSpan(
                getResources().getColor(R.color_2.color_market_style_d));
        // EXCLUSIVE_INCLUSIVE lets the colour extend over text later inserted at the span's end,
        // though none is added here.
        spannableText.setSpan(stateSpan, progressStart, progressEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        hintText.setText(spannableText);
    }

    /**
     * Loads icons and labels for a batch of packages on the worker thread and publishes each
     * index. The caches are written only in onLoadProgress, on the UI thread.
     */
    private class LoadAppInfoTask extends AsyncTask<Void, Integer, Boolean> {
        List<PackageInfo> infos = new ArrayList<PackageInfo>();
        Drawable[] loadedIcons;
        String[] loadedLabels;

        public LoadAppInfoTask(List<PackageInfo> needLoad) {
            infos = needLoad;
            // Both arrays are indexed in step with infos, and a slot stays null when its load
            // failed.
            loadedIcons = new Drawable[needLoad.size()];
            loadedLabels = new String[needLoad.size()];
        }

        /**
         * Stores the result for one index. If either value is null, both keys are removed so the
         * package is treated as unloaded and retried later.
         */
        public void onLoadProgress(Integer... position) {
            PackageInfo packageInfo = infos.get(position[0]);
            iconCache.put(packageInfo.packageName, loadedIcons[position[0]]);
            labelCache.put(packageInfo.packageName, loadedLabels[position[0]]);
            if (iconCache.get(packageInfo.packageName) != null && labelCache.get(packageInfo.packageName) != null) {
                if (!iconHandler.hasMessages(0)) {
                    iconHandler.sendEmptyMessageDelayed(0, 1500L);
                }
            } else {
                iconCache.remove(packageInfo.packageName);
                labelCache.remove(packageInfo.packageName);
            }

            super.onProgressUpdate(position);
        }

        public Boolean loadInfos(Void... params) {
            for (int i = 0; i < infos.size(); i++) {
                PackageInfo packageInfo = infos.get(i);
                try {
                    Drawable drawable = packageInfo.applicationInfo.loadIcon(getPackageManager());
                    loadedIcons[i] = drawable;

                    String label = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString().trim();
                    loadedLabels[i] = label;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Published even after a failure, so every index reaches onLoadProgress.
                publishProgress(i);
            }
            return true;
        }

        public void onLoadFinished(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return loadInfos(params);
        }

        @Override
        public void onPostExecute(Boolean result) {
            onLoadFinished(result);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            onLoadProgress(values);
        }
    }

    /**
     * Started from getView for a single row whose package has no cache entry. It applies the same
     * store-or-drop rule as the batch task.
     */
    private class LoadSingleAppInfoTask extends AsyncTask<Void, Integer, Boolean> {
        PackageInfo packageInfo = null;
        Drawable loadedIcon = null;
        String loadedLabel = null;

        public LoadSingleAppInfoTask(PackageInfo pack) {
            packageInfo = pack;
        }

        /**
         * Runs on the UI thread. A null icon or label removes both keys so the next getView for
         * the row starts a new load.
         */
        public void onLoadDone(Boolean result) {
            iconCache.put(packageInfo.packageName, loadedIcon);
            labelCache.put(packageInfo.packageName, loadedLabel);
            
            if (iconCache.get(packageInfo.packageName) != null && labelCache.get(packageInfo.packageName) != null) {
                if (!iconHandler.hasMessages(0)) {
                    iconHandler.sendEmptyMessageDelayed(0, 1500L);
                }
            } else {
                iconCache.remove(packageInfo.packageName);
                labelCache.remove(packageInfo.packageName);
            }
            super.onPostExecute(result);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return loadInfo(params);
        }

        public Boolean loadInfo(Void... params) {

            try {
                Drawable drawable = packageInfo.applicationInfo.loadIcon(getPackageManager());
                loadedIcon = drawable;

                String label = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString().trim();
                loadedLabel = label;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            onLoadDone(result);
        }

    }

    /**
     * Passing true while nothing is checked keeps the current text but still sets allSelected.
     */
    void setSelectAllState(boolean isSelected) {
        if (isSelected) {
            if (checkedPackages.size() > 0) {
                selectAllView.setText(getString(R.string.not_select_all));
            }
        } else {
            selectAllView.setText(getString(R.string.select_all));
        }
        allSelected = isSelected;
    }

    /**
     * Keeps its own list of PackageInfo references. Each row reads the caches and checkedPackages
     * on every bind.
     */
    class AppListAdapter extends BaseAdapter {
        final BackupActivity activity = BackupActivity.this;


        private List<PackageInfo> mPackageList = new ArrayList<PackageInfo>();

        public AppListAdapter(List<PackageInfo> packageList) {
            mPackageList.clear();
            mPackageList.addAll(packageList);
        }

        /**
         * Replaces the list and then calls refreshUi, which updates the buttons and notifies the
         * list view.
         */
        public void setPackages(List<PackageInfo> packages) {
            mPackageList.clear();
            mPackageList.addAll(packages);
            refreshUi();
        }

        @Override
        public int getCount() {
            return mPackageList == null ? 0 : mPackageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPackageList == null ? null : mPackageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through an AppRowHolder stored as the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppRowHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getTopActivity(), R.layout.list_item_backup, null);
                holder = new AppRowHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                holder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_backup);
                convertView.setTag(holder);
            } else {
                holder = (AppRowHolder) convertView.getTag();
            }

            PackageInfo info = (PackageInfo) getItem(position);

            // Both keys present means loaded or loading. A null value falls back to the default
            // icon or to the package name.
            if (iconCache.containsKey(info.packageName) && labelCache.containsKey(info.packageName)) {

                if (iconCache.get(info.packageName) != null) {
                    holder.icon.setImageDrawable(iconCache.get(info.packageName));
                } else {
                    holder.icon.setImageResource(R.drawable.default_icon);
                }

                if (labelCache.get(info.packageName) != null) {
                    holder.nameView.setText(labelCache.get(info.packageName));
                } else {
                    holder.nameView.setText(info.packageName);
                }
            } else {
                holder.nameView.setText(info.packageName);
                holder.icon.setImageResource(R.drawable.default_icon);
                // Null placeholders are stored before the task starts, so repeated binds of the
                // same row do not launch duplicate loads.
                iconCache.put(info.packageName, null);
                labelCache.put(info.packageName, null);

                new LoadSingleAppInfoTask(info).execute();

            }
            long appSize = 0;
            // The size is read from the file at sourceDir. After a successful backup that is the
            // copy, because backupPackages rewrites the path.
            String packageName = info.applicationInfo.sourceDir;
            File apkFile = new File(packageName);
            appSize = apkFile.length();

            holder.sizeView.setText(BackupActivity.this.getString(R.string.label_application_size,
                    MarketUtils.formatFileSize(appSize)));

            CharSequence versionName = info.versionName;
            // Used when the package reports no version name.
            if (versionName == null) {
                versionName = "V1";
            }
            holder.versionView.setText(BackupActivity.this.getString(R.string.comment_des, versionName.toString()
                    .trim()));

            // The listener is detached before setChecked so that a recycled row's old listener
            // does not fire for the previous package.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedPackages.contains(info));
            holder.checkBox.setOnCheckedChangeListener(new BackupAppCheckListener(this, info));
            // onItemClick reads this to find which package the tapped row shows.
            holder.packageInfo = info;
            return convertView;
        }

        public final class AppRowHolder {
            ImageView icon;
            TextView nameView;
            TextView sizeView;
            TextView versionView;
            CheckBox checkBox;
            PackageInfo packageInfo;
        }
    }
    
    /**
     * selectAllView is created here but is attached to the title bar only in initTitleBar.
     */
    private void initViews() {
        switchArea = (ViewAnimator) findViewById(R.id.switch_area);
        listView = (MarketListView) findViewById(R.id.lv_product);
        listView.setOnItemClickListener(this);
        footButton = (Button) findViewById(R.id.b_foot_button);
        footButton.setText(R.string.button_backup_all);
        footButton.setOnClickListener(this);
        /**
         * initialize the no data information when the list is null
         */
        emptyView = (NoDataView) findViewById(R.id.view_no_data);
        selectAllView = new TextView(this);
        selectAllView.setText(getString(R.string.select_all));
        selectAllView.setTextAppearance(this, R.style.font_style_s48_b6);
        selectAllView.setPadding(0, 0, (int) getResources().getDimension(R.dimen.title_padding_right), 0);
        selectAllView.setOnClickListener(new BackupSelectAllListener(this));
    }

    final void refreshUi() {
        updateButtonState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only while the parent shows page 0. Select-all becomes true when the clamped checked
     * count equals a non-zero total, so 3 of 3 gives true and 0 of 0 gives false. The foot button
     * is unclickable and greyed while nothing is checked.
     */
    final void updateButtonState() {
        BackupRestoreSlideTabActivity parentActivity = (BackupRestoreSlideTabActivity) getParent();
        if (parentActivity.getCurrentPage() == 0) {
            if (checkedPackages.size() >= 0) {
                updateTabTitle();
                int total = adapter.getCount();
                int min = Math.min(checkedPackages.size(), total);
                if (min == total && adapter.getCount() != 0) {
                    setSelectAllState(true);
                } else {
                    setSelectAllState(false);
                }
            } else {
                setSelectAllState(false);
            }
            if (checkedPackages.size() <= 0) {
                footButton.setClickable(false);
                footButton.setTextColor(getResources().getColor(R.color_2.color_market_style_disable));
            } else {
                footButton.setClickable(true);
                footButton.setTextColor(getResources().getColor(R.color_2.color_market_style_g));
            }
        }
    }

    /**
     * Shows the checked count clamped to the list size, for example "2/5" with two of five
     * packages checked.
     */
    private void updateTabTitle() {
        ((BackupRestoreSlideTabActivity) getParent()).setBackupTitle(getString(R.string.tab_title_backup,
                Math.min(checkedPackages.size(), adapter.getCount()) + "/" + adapter.getCount()));
    }

    /**
     * The adapter is created once and reused. Child 0 of switchArea shows the list, and child 1
     * shows the no-data view with its message and animation.
     */
    final void refreshList() {
        List<PackageInfo> packageInfos = getPackages();
        if (packageInfos.size() > 0) {
            switchArea.setDisplayedChild(0);
            if (adapter == null) {
                adapter = new AppListAdapter(packageInfos);
                listView.setAdapter(adapter);
            } else {
                adapter.setPackages(packageInfos);
            }
        } else {
            if (adapter == null) {
                adapter = new AppListAdapter(packageInfos);
                listView.setAdapter(adapter);
            } else {
                adapter.setPackages(packageInfos);
            }
            switchArea.setDisplayedChild(1);
            emptyView.setMessage(R.string.frame_info_no_backup);
            emptyView.startAnim();
        }
    }

    /**
     * The package list is owned by the parent tab activity and is read fresh on each call.
     */
    final List<PackageInfo> getPackages() {
        return ((BackupRestoreSlideTabActivity) getParent()).getBackupPackages();
    }

    /**
     * Records a stat, rebuilds the progress dialog so its maximum matches the current selection,
     * and shows it before the new task starts. Any exception from cancelling the previous task,
     * including when none exists yet, is ignored.
     */
    @SuppressWarnings("deprecation")
    private void startBackup() {
        StatsReporter.recordStatsAsync(getBaseContext(), 14801);
        removeDialog(DIALOG_BACKUP_PROGRESS);
        showDialogIfActive(DIALOG_BACKUP_PROGRESS);
        try {
            backupTask.cancel(false);
        } catch (Exception e) {
        }
        // The task copies checkedPackages at this point.
        backupTask = new BackupTask(checkedPackages);
        backupTask.execute();

    }

    // Free space in bytes on external storage, keeping four blocks in reserve
    public long getFreeSpace() {

        long limit = 0;

        File file = MarketUtils.getExternalDir(getApplicationContext());
        StatFs fs = new StatFs(file.getAbsolutePath());
        long blockSize = fs.getBlockSize();
        // With 1000 available blocks of 4096 bytes, this gives 996 × 4096 = 4,079,616 bytes. Fewer
        // than four available blocks gives a negative value, which is smaller than any APK length.
        long freeBlocks = fs.getAvailableBlocks() - 4L;
        limit = freeBlocks * blockSize;
        return limit;
    }

    /**
     * Places the select-all text in the title and refreshes only once the adapter exists.
     */
    public void initTitleBar(TitleLayout titleLayout) {
        titleLayout.setCustomView(selectAllView);
        if (adapter != null) {
            refreshUi();
        }
    }

    @Override
    public String getTabId(int tabIndex) {
        // Returns the same id for every tab index.
        return "14009";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<PackageInfo> infos = getPackages();
        if(isChecked) {
            checkedPackages = infos;
        } else {
            checkedPackages.clear();
        }
        adapter.setPackages(infos);
        updateButtonState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_foot_button:
                // The button stays wired even while greyed, so an empty selection yields a toast
                // instead of a backup.
                if (checkedPackages.size() <= 0) {
                    Toast.makeText(getApplicationContext(), R.string.info_select_app, Toast.LENGTH_SHORT).show();
                } else {
                    StatisLogger.reportCategoryClick(this, "click_backup", "",
                            StatisLogger.newDefaultTransInformation(this, getIntent()), "" + checkedPackages.size());
                    startBackup();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        initViews();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Every dialog is built on the root activity's context.
        Activity activityCtx = getRootActivity();
        switch (id) {

            case DIALOG_BACKUP_PROGRESS: {
                View view = View.inflate(BackupActivity.this, R.layout.default_dialog_progress, null);
                hintText = (TextView) view.findViewById(R.id.tv_hint);
                progressBar = (MarketProgressBarIncremental) view.findViewById(R.id.progress);
                // The maximum is fixed when the dialog is built, which is why startBackup removes
                // the dialog before showing it again.
                progressBar.setMax(checkedPackages.size());
                updateProgress(0, checkedPackages.size());
                Dialog build = new AlertDialog.Builder(activityCtx).setTitle(R.string.dialog_title_backuping)
                        .setView(view).setNegativeButton(R.string.cancel, new BackupCancelButtonListener(this))
                        .setOnCancelListener(new BackupCancelTaskListener(this)).create();
                // Touching outside does not dismiss the dialog, so the backup stops only through
                // the cancel button or the cancel listener.
                build.setCanceledOnTouchOutside(false);
                return build;
            }
            case DIALOG_BACKUP_CANCEL: {
                return DialogHelper.createProgressDialog(activityCtx, id, getString(R.string.detail_label_canceling),
                        false, null);
            }
            case DIALOG_BACKUP_NO_SDCARD: {
                return new AlertDialog.Builder(activityCtx).setTitle(R.string.dialog_info_no_sdcard)
                        .setMessage(R.string.dialog_content_no_sdcard).setNeutralButton(R.string.ok, null)
                        .setOnKeyListener(new BackupSearchKeyFilter(this))
                        .setOnCancelListener(new BackupCancelOnlyListener(this)).create();
            }
            case DIALOG_BACKUP_STORAGE_FULL: {
                return new AlertDialog.Builder(activityCtx).setTitle(R.string.dialog_info_backup_fail)
                        .setMessage(R.string.dialog_content_backup_fail).setNeutralButton(R.string.ok, null)
                        .setOnKeyListener(new BackupSearchKeyHandler(this))
                        .setOnCancelListener(new BackupDismissCancelListener(this)).create();
            }
            case DIALOG_BACKUP_FINISH: {
                // Both counts default to 0 when the keys are absent from args.
                int finished = args.getInt("param_finish_num", 0);
                int failed = args.getInt("param_fail_num", 0);
                // update backup info
                String message = getString(R.string.dialog_backup_finish_success, finished);
                if (failed > 0) message += getString(R.string.dialog_backup_finish_fail, failed);
                return new AlertDialog.Builder(activityCtx).setTitle(R.string.dialog_backup_finish_title)
                        .setMessage(message).setNeutralButton(R.string.ok, null)
                        .setOnKeyListener(new BackupSearchKeyGuard(this)).create();
            }
            case DIALOG_BACKUP_ERROR: {
                return new AlertDialog.Builder(activityCtx).setTitle(R.string.dialog_backup_fail_title)
                        .setMessage(R.string.dialog_backup_fail).setNeutralButton(R.string.ok, null)
                        .setOnKeyListener(new BackupSearchKeyCatcher(this)).create();
            }
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row's holder, not the position, to find the package, then toggles its
        // membership and redraws.
        AppListAdapter.AppRowHolder holder = (AppListAdapter.AppRowHolder) view.getTag();
        PackageInfo packageInfo = holder.packageInfo;
        if (checkedPackages.contains(packageInfo)) {
            checkedPackages.remove(packageInfo);
        } else {
            checkedPackages.add(packageInfo);
        }
        refreshUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether the hint was still visible when it was hidden.
        showBackupHint = !ProductViewHelper.hideHintBar(switchArea);
        resumed = false;
    }

    @Override
    public void onResume() {
        resumed = true;
        // Reloads the list before collecting packages that lack cache entries. Those are marked
        // with nulls and loaded together in one batch task.
        refreshList();

        List<PackageInfo> packages = getPackages();
        List<PackageInfo> needLoad = new ArrayList<PackageInfo>();
        for (PackageInfo info : packages) {

            if (iconCache.containsKey(info.packageName) && labelCache.containsKey(info.packageName)) {
                continue;
            } else {
                iconCache.put(info.packageName, null);
                labelCache.put(info.packageName, null);
                needLoad.add(info);
            }

        }
        if (needLoad.size() > 0) {
            new LoadAppInfoTask(needLoad).execute();
        }
        super.onResume();
        // The hint shows only while the preference key is unset. showHint's result decides whether
        // the hint is considered still pending.
        showBackupHint = AppPreferences.isPrefKeyUnset(this, "pref.backup.restore.about");
        if (showBackupHint) {
            boolean replace = ProductViewHelper.showHint(switchArea, MarketUtils.getStringById(this,
                    R.string.backup_hint), "pref.backup.restore.about", true);
            showBackupHint = !replace;
        }
    }

}
