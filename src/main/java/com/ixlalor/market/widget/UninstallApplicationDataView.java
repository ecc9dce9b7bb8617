/*
 * Shows installed apps as a list that can be uninstalled one row at a time or, in edit mode, by
 * checking rows and removing them in a batch behind a progress dialog. The adapter keeps three
 * lists: the rows, the checked rows, and the package names marked as uninstalling. Each row redraw
 * reads those lists together with edit_status and hasPermissionUninstall. Row clicks and the batch
 * button open confirm dialogs that pass work to a DeleteAppModel, whose listener clears the
 * uninstalling marks, moves the progress bar and, when done, clears the selection and calls
 * mRefreshListener. Checkbox changes travel from the adapter through changeListener into
 * setUninstallAllBtn, and the single mDialog field holds whichever dialog was created last.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.UninstallApplicationsActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class UninstallApplicationDataView extends AbsUninstallApplicationView implements TabIdProvider {

    /**
     * Kept for its intent, which feeds the statistics calls, and for the resources used to restyle
     * the progress dialog's cancel button.
     */
    Activity mActivity;
    UninstallListDataAdapter mAdapter;
    /**
     * Set once in the constructor from canDeletePackages. It chooses between the
     * confirm-and-enqueue path and the removeAppData path on a row click, and it hides every row
     * checkbox when false.
     */
    public boolean hasPermissionUninstall=false;

    /**
     * Receives the number of checked rows and whether that number equals the row count; both
     * setUninstallAllBtn and setSelectAllList call it.
     */
    public OnCheckBoxSelectListen mOnCheckBoxSelectListen;
    public interface OnCheckBoxSelectListen{
        public void onSelect(int sum, boolean isSelectBt);
    }

    public void setOnCheckBoxSelectListen(OnCheckBoxSelectListen mOnCheckBoxSelectListen) {
        this.mOnCheckBoxSelectListen = mOnCheckBoxSelectListen;
    }

    /**
     * mDeleteAppListener is a field initializer, so Java has already run it after super() returns
     * and before this body, which means it is non-null when it is passed to the DeleteAppModel.
     * The footer starts hidden because edit_status starts false.
     */
    public UninstallApplicationDataView(Activity activity) {
        super(activity);
        mActivity = activity;
        mBtnUninstallAll.setOnClickListener(mBtnUninstallAllClkLsn);
        mDeleteAppModel = new UninstallApplicationsActivity.DeleteAppModel(mActivity, mDeleteAppListener);
        hasPermissionUninstall=NetworkUtils.canDeletePackages(OPPOMarketApplication.appContext);
        setFootBarVisible(edit_status);
    }

    /**
     * Edit-mode flag read by getView, which shows checkboxes and hides per-row uninstall buttons,
     * and by onProgress; it changes through notifyDataSetChanged(boolean).
     */
    public boolean edit_status=false;

    /**
     * If either the adapter or the batch button is still null, the whole call is ignored: the
     * flag, the redraw and the footer all stay as they were.
     */
    public final void notifyDataSetChanged(boolean edit_status){
        if(null != mAdapter && null != mBtnUninstallAll){
            this.edit_status=edit_status;
            mAdapter.notifyDataSetChanged();
            setFootBarVisible(edit_status);
        }
    }

    private void setFootBarVisible(boolean visible){
        if(mFootBarArea!=null){
            mFootBarArea.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected boolean onSetFootBarVisible(){
        // Queries the permission again on each call instead of using the cached
        // hasPermissionUninstall.
        return NetworkUtils.canDeletePackages(OPPOMarketApplication.appContext);
    }

    @Override
    protected AbsUninstallApplicationView.AbsUninstallListAdapter initAdapter() {
        mAdapter = new UninstallListDataAdapter();
        mAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // getItem returns null for an out-of-range position, so a click on a stale
                // position does nothing.
                final DownloadInfo downloadInfo = mAdapter.getItem(position);
                if (null == downloadInfo) {
                    return;
                }
                // Only the row's ll_uninstallp container acts; clicks carrying any other view id
                // fall through the switch.
                switch (view.getId()) {
                    case R.id.ll_uninstallp: {
                        StatsReporter.recordStatsAsync(mContext, 16295);
                        if (hasPermissionUninstall) {
                            mDialog = new AlertDialog.Builder(mContext)
                                    .setMessage(R.string.uninstall_sure_one)
                                    .setPositiveButton(R.string.dialog_uninstall_positive_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (null != mDialog) {
                                                mDialog.dismiss();
                                            }
                                            // The package is marked as uninstalling before it is
                                            // enqueued, so the redraw shows the uninstalling
                                            // label; onDeleted removes the mark again.
                                            StatsReporter.reportUninstallApp(downloadInfo);
                                            mAdapter.addUninstallInfoList(downloadInfo);
                                            if (mDeleteAppModel != null) {
                                                StatisLogger.reportEventWithInfo(mContext, "click_single_uninstall", StatisLogger.newDefaultTransInformation(UninstallApplicationDataView.this, mActivity.getIntent()));
                                                mDeleteAppModel.enqueue(downloadInfo);
                                            }
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (null != mDialog) {
                                                mDialog.dismiss();
                                            }
                                        }
                                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            if (null != mDialog) {
                                                mDialog.dismiss();
                                            }
                                            // the search key is consumed
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_SEARCH:
                                                    return true;
                                            }
                                            return false;
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            if (null != mDialog) {
                                                mDialog.dismiss();
                                            }
                                        }
                                    }).create();

                            mDialog.show();
                        } else {
                            // Without the permission, no dialog opens and no uninstalling mark is
                            // set; the row goes straight to removeAppData.
                            StatsReporter.reportUninstallApp(downloadInfo);
                            if (mDeleteAppModel != null) {
                                mDeleteAppModel.removeAppData(downloadInfo);
                            }
                        }
                    }
                    break;
                }
            }
        });
        // The adapter calls this with (null, true) after each selection change. The arguments are
        // ignored, and the count is recomputed from the adapter.
        mAdapter.setOnCheckChangeLsn(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setUninstallAllBtn();

            }
        });
        return mAdapter;
    }

    @Override
    protected List<DownloadInfo> getResultInfoList(List<DownloadInfo> installedInfoList, List<DownloadInfo> updateInfoList) {
        // Only the installed list becomes the rows; the update list adds nothing here.
        return installedInfoList;
    }

    /**
     * Created in the constructor and set to null in onDestroy, which is why every use checks it
     * for null first.
     */
    protected UninstallApplicationsActivity.DeleteAppModel mDeleteAppModel;

    private UninstallApplicationsActivity.DeleteAppModel.DeleteListener mDeleteAppListener = new UninstallApplicationsActivity.DeleteAppModel.DeleteListener() {
        @Override
        public void onDeleted(String packageName, int result) {
            // The delete has ended, so the uninstalling mark is cleared. Only a failed delete (any
            // code but 1) keeps the row, which is redrawn here; a success refreshes the list.
            if (mAdapter != null && mAdapter.uninstallInfoList.remove(packageName) && result != 1) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(int total, int deleted, boolean done) {
            // Runs on every progress report, so the bar and its labels follow each deleted
            // package.
            setBackAllDialogProgress(deleted, total);
            if (done) {
                // The dialog is dismissed only in edit mode, where the batch path opens the
                // progress dialog.
                if (edit_status&&null != mDialog) {
                    mDialog.dismiss();
                }
                if (mAdapter != null) {
                    // Clearing the selection and then recomputing disables the batch button and
                    // reports onSelect(0, 0 == getCount()).
                    if (null != mAdapter.getSelectInfoList()) {
                        mAdapter.getSelectInfoList().clear();
                    }
                    setUninstallAllBtn();
                }
                if (mRefreshListener != null) {
                    // onBack runs before onRefresh, once per finished batch.
                    mRefreshListener.onBack();
                    mRefreshListener.onRefresh();
                }
            }
        }
    };

    @Override
    public String getTabId(int fragIndex) {
        // Returns the same tab id for every fragIndex.
        return "14008";
    }

    private TextView mDialogProgressHint;
    private TextView mDialogHint;
    private MarketProgressBarIncremental mBackupProgress;
    AlertDialog mDialog;

    /**
     * Does nothing until showDeleteProgressDialog has found the three views, so progress reports
     * that arrive before it opens are dropped.
     */
    final void setBackAllDialogProgress(int current, int total) {
        if (mBackupProgress == null || mDialogHint == null || mDialogProgressHint == null) {
            return;
        }
        mBackupProgress.setProgress(current);
        String currentStr = String.valueOf(current);
        String strHint = mContext.getString(R.string.uninstall_app_dialog_content_hint, total);
        mDialogHint.setText(strHint);
        String strProgress = mContext.getString(R.string.uninstall_app_dialog_content_progress, current, total);
        SpannableStringBuilder str = new SpannableStringBuilder(strProgress);
        // Colors as many leading characters as the decimal form of current has. For current 12 of
        // total 30, the first two characters of the formatted text are colored.
        str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_market_style_b6)), 0, currentStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mDialogProgressHint.setText(str);
    }

    final void setUninstallAllBtn() {
        if (null != mAdapter && null != mBtnUninstallAll) {
            List<DownloadInfo> downloadInfos = mAdapter.getSelectInfoList();
            // A null selection counts as 0. For example, 3 checked of 3 rows enables the button
            // and reports onSelect(3, true); 0 checked of 0 rows disables it yet still reports
            // onSelect(0, true).
            int sum = (null == downloadInfos) ? 0 : downloadInfos.size();
            mBtnUninstallAll.setEnabled(sum > 0);
            if (null != mOnCheckBoxSelectListen) {
                mOnCheckBoxSelectListen.onSelect(sum, (sum == mAdapter.getCount()));
            }
        }
    }

    /**
     * Has no effect before initAdapter has created the adapter.
     */
    public void setSelectAllList(boolean setSelectAll) {
        if (null != mAdapter) {
            mAdapter.setSelectAllList(setSelectAll);
        }
    }

    private View.OnClickListener mBtnUninstallAllClkLsn = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (null != mAdapter) {
                StatsReporter.recordStatsAsync(mContext, 16289);
                mDialog = new AlertDialog.Builder(mContext)
                        .setMessage(R.string.uninstall_sure)
                        .setPositiveButton(R.string.dialog_uninstall_positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                StatsReporter.recordStatsAsync(mContext, 16355);
                                List<DownloadInfo> downloadInfos = mAdapter.getSelectInfoList();
                                // With an empty selection, confirming only dismisses the dialog
                                // and records the statistic.
                                if (!MarketUtils.isEmptyList(downloadInfos) && mDeleteAppModel != null) {
                                    StatisLogger.reportCategoryClick(mContext, "click_bat_uninstall", "", StatisLogger.newDefaultTransInformation(UninstallApplicationDataView.this, mActivity.getIntent()), (downloadInfos.size()+""));
                                    // The progress dialog opens before enqueueAll. It sizes its
                                    // bar from the current selection and replaces mDialog, so
                                    // onProgress updates and dismisses it rather than the confirm
                                    // dialog.
                                    showDeleteProgressDialog();
                                    StatsReporter.reportUninstallAppNumber(downloadInfos.size());
                                    mDeleteAppModel.enqueueAll(downloadInfos);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                // the search key is consumed
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_SEARCH:
                                        return true;
                                }
                                return false;
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            }
                        }).create();
                mDialog.show();
            }
        }
    };

    @Override
    public boolean needRefreshWhenBroast() {
        // Broadcast-driven refreshes are held back while any dialog is showing, whether it is a
        // confirm dialog or the progress dialog.
        return mDialog == null || !mDialog.isShowing();
    }

    @Override
    public void notifyAppDeleteFromBrocast(String packageName) {
        // A package removed outside this view loses its uninstalling mark and leaves the
        // selection.
        if (null != mAdapter) {
            mAdapter.removeFromSelectList(packageName);
        }
    }

    @Override
    public void onDestroy() {
        if (mDeleteAppModel != null) {
            // Setting the model to null after release makes the null checks in any dialog callback
            // that fires later skip it.
            mDeleteAppModel.release();
            mDeleteAppModel = null;
        }
        // Dismisses whichever dialog mDialog holds last, if it is still on screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    final void showDeleteProgressDialog() {
        if (null == mAdapter) {
            return;
        }
        View view = View.inflate(mContext, R.layout.default_dialog_progress, null);
        mDialogHint = (TextView) view.findViewById(R.id.tv_hint);
        mDialogProgressHint = (TextView) view.findViewById(R.id.tv_progress);
        mBackupProgress = (MarketProgressBarIncremental) view.findViewById(R.id.progress);
        // The bar's maximum is the selection size, the same count the batch path then enqueues, so
        // the bar fills as deleted reaches that number.
        mBackupProgress.setMax(mAdapter.getSelectInfoList().size());
        setBackAllDialogProgress(0, mAdapter.getSelectInfoList().size());
        mDialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button only clears the queue and records the statistic; it
                        // does not call onRefresh itself.
                        StatsReporter.recordStatsAsync(mContext, 16354);
                        if (mDeleteAppModel != null) {
                            mDeleteAppModel.clearAll();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling with the back key clears the queue and also asks for a
                        // refresh.
                        StatsReporter.recordStatsAsync(mContext, 16354);
                        if (mDeleteAppModel != null) {
                            mDeleteAppModel.clearAll();
                        }
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    }
                }).create();
        // A tap outside the dialog cannot cancel the batch; only the button or the back key can.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The negative button is restyled in red after the dialog is shown.
        Button button = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setTextColor(mActivity.getResources().getColor(R.color.red_light));
        button.setBackground(mActivity.getResources().getDrawable(R.drawable.oneplus_btn_colorful_red));
    }

    public class UninstallListDataAdapter extends AbsUninstallListAdapter {
        /**
         * Outer hook that receives (null, true) after each selection change; initAdapter sets it
         * so that setUninstallAllBtn runs.
         */
        CompoundButton.OnCheckedChangeListener changeListener;
        private List<DownloadInfo> infoList = new ArrayList<>();
        /**
         * Package names of rows waiting on a delete. getView shows these rows as uninstalling and
         * disables their animator.
         */
        private List<String> uninstallInfoList = new ArrayList<>();
        /**
         * Checked rows, which are the input to the batch uninstall. It is cleared on each new data
         * set, after a batch ends and by setSelectAllList.
         */
        List<DownloadInfo> selectInfoList = new ArrayList<>();

        public List<DownloadInfo> getSelectInfoList() {
            return selectInfoList;
        }

        private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != selectInfoList) {
                    DownloadInfo downloadInfo = getItem(buttonView);
                    if (null != downloadInfo) {
                        if (isChecked) {
                            // Nothing checks for duplicates here. getView detaches this listener
                            // before it sets the checked state, so binding a recycled row does not
                            // add or remove entries.
                            selectInfoList.add(downloadInfo);
                        } else {
                            selectInfoList.remove(downloadInfo);
                        }
                        if (null != changeListener) {
                            changeListener.onCheckedChanged(null, true);
                        }
                    }
                }
            }
        };

        @Override
        public void setInfoListAndUpdate(List<DownloadInfo> infoList) {
            if (null != this.infoList) {
                if (selectInfoList != null) {
                    // The selection is cleared even when the new list is null; in that case the
                    // old rows stay but none is checked. Uninstalling marks are kept.
                    selectInfoList.clear();
                }
                if (infoList != null) {
                    this.infoList.clear();
                    this.infoList.addAll(infoList);
                }
                notifyDataSetChanged();
            }
        }

        public void setOnCheckChangeLsn(CompoundButton.OnCheckedChangeListener changeLsn) {
            this.changeListener = changeLsn;

        }

        @Override
        public int getCount() {
            return null == infoList ? 0 : infoList.size();
        }

        public void removeFromSelectList(String packageName) {
            // The selection is updated only when it is non-empty. The uninstalling mark is always
            // cleared.
            if (uninstallInfoList != null && uninstallInfoList.contains(packageName)) {
                uninstallInfoList.remove(packageName);
            }
            if(!MarketUtils.isEmptyList(selectInfoList)) {
                // selectInfoList.remove finds its match through DownloadInfo.equals, so this
                // probe, which holds only a package name, removes an entry only if equals compares
                // package names.
                DownloadInfo tag = new DownloadInfo();
                tag.packageName = packageName;
                if (selectInfoList.remove(tag)) {
                    if (null != changeListener) {
                        changeListener.onCheckedChanged(null, true);
                    }
                }
            }
        }

        public void addUninstallInfoList(DownloadInfo downloadInfo) {
            // A package that is already marked is neither added again nor redrawn.
            if (!uninstallInfoList.contains(downloadInfo.packageName)) {
                uninstallInfoList.add(downloadInfo.packageName);
                notifyDataSetChanged();
            }
        }

        public void setSelectAllList(boolean setSelectAll) {
            selectInfoList.clear();
            if (setSelectAll) {
                // Select-all copies every current row, so the selection size equals getCount().
                selectInfoList.addAll(infoList);
            }
            notifyDataSetChanged();
            // onSelect fires twice: once here with the flag as passed, then through changeListener
            // via setUninstallAllBtn. Selecting all of 5 rows reports (5, true) both times.
            if (null != mOnCheckBoxSelectListen) {
                mOnCheckBoxSelectListen.onSelect(selectInfoList.size(), setSelectAll);
            }
            if (null != changeListener) {
                changeListener.onCheckedChanged(null, true);
            }
        }

        @Override
        public DownloadInfo getItem(int position) {
            // Positions outside 0..getCount()-1 return null, and callers treat null as "ignore".
            if (position >= 0 && position < getCount()) {
                return infoList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids do not stay with an app when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row is inflated and its views are cached in a ViewHolder set as the untagged
            // tag; a recycled row reuses that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.list_item_uninstall, null);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.va = (ViewAnimator) convertView.findViewById(R.id.va);
                // Only a newly inflated row is reset to its first child; a recycled row keeps
                // whatever child it last showed.
                viewHolder.va.setDisplayedChild(0);
                viewHolder.ivUninstall = (TextView) convertView.findViewById(R.id.iv_uninstall);
                viewHolder.llUninstall = (LinearLayout) convertView.findViewById(R.id.ll_uninstall);
                viewHolder.ll_uninstallp = (LinearLayout) convertView.findViewById(R.id.ll_uninstallp);
                viewHolder.cbSelect = (CheckBox) convertView.findViewById(R.id.check_box_uninstall);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DownloadInfo item = getItem(position);
            if (null != item) {

                // Falls back to the default icon when no installed drawable is found for the
                // package.
                Drawable drawable = getInstalledDrawable(item.packageName);
                if (null != drawable) {
                    viewHolder.ivIcon.setImageDrawable(drawable);
                } else {
                    viewHolder.ivIcon.setImageResource(R.drawable.default_icon);
                }
                viewHolder.tvName.setText(item.name);
                viewHolder.tvSize.setText(MarketUtils.formatFileSize(item.size));
                String timeLabel = "";
                // Sort type 1 shows no time label, 2 shows the last-open label from the usage map,
                // and any other value shows the install-time label.
                switch (sortType) {
                    case 1: {
                        break;
                    }
                    case 2: {
                        long openTime = UninstallApplicationsActivity.getLastOpenTime(appUsageMap, item);
                        timeLabel = AppUsageRecord.getUninstallLastOpenLabel(mContext, openTime);
                        break;
                    }
                    default: {
                        timeLabel = AppUsageRecord.getInstallLabel(mContext, item.loadedTime);
                        break;
                    }
                }

                viewHolder.tvTime.setText(timeLabel);
                // The position is stored under the R.id.account key, which does not disturb the
                // untagged ViewHolder tag.
                viewHolder.ll_uninstallp.setTag(R.id.account, position);
                viewHolder.ll_uninstallp.setOnClickListener(this);
                // Uninstalling rows disable the animator and show the uninstalling text on another
                // background; both branches apply the same text style.
                if (uninstallInfoList.contains(item.packageName)) {
                    viewHolder.va.setEnabled(false);
                    viewHolder.llUninstall.setBackgroundResource(R.drawable.list_download_btn_open_bg);
                    viewHolder.ivUninstall.setTextAppearance(mContext, R.style.font_style_s37dot5_b6);
                    viewHolder.ivUninstall.setText(R.string.uninstalling);
                } else {
                    viewHolder.va.setEnabled(true);
                    viewHolder.llUninstall.setBackgroundResource(R.drawable.list_download_btn_normal_bg);
                    viewHolder.ivUninstall.setTextAppearance(mContext, R.style.font_style_s37dot5_b6);
                    viewHolder.ivUninstall.setText(R.string.uninstall);
                }
                // In edit mode the per-row uninstall area is hidden, so rows act only as checkbox
                // toggles.
                viewHolder.ll_uninstallp.setVisibility(edit_status ? View.GONE : View.VISIBLE);
                // The listener is detached while the checkbox is set from selectInfoList, so
                // redrawing never changes the selection or fires changeListener.
                viewHolder.cbSelect.setOnCheckedChangeListener(null);
                viewHolder.cbSelect.setChecked(selectInfoList.contains(item));
                viewHolder.cbSelect.setTag(R.id.account, position);
                viewHolder.cbSelect.setOnCheckedChangeListener(checkedChangeListener);
                // A checkbox shows only when the permission is held and edit mode is on.
                viewHolder.cbSelect.setVisibility((!hasPermissionUninstall || !edit_status) ? View.GONE : View.VISIBLE);
                convertView.setTag(R.id.account, position);
                convertView.setOnClickListener(convertViewClkLsn);
            }
            return convertView;
        }

        private View.OnClickListener convertViewClkLsn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, tapping a row flips its checkbox, which fires
                // checkedChangeListener and so updates the selection. v.getTag() returns the
                // ViewHolder because keyed tags are stored apart from the untagged one.
                if (null != selectInfoList && edit_status) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    if (holder != null) {
                        holder.cbSelect.setChecked(!holder.cbSelect.isChecked());
                    }
                }
            }
        };

        /**
         * Caches the row's views on first inflation so that recycled rows skip findViewById.
         */
        public final class ViewHolder {

            ImageView ivIcon;
            TextView tvName;
            TextView tvSize;
            TextView tvTime;
            ViewAnimator va;
            TextView ivUninstall;
            LinearLayout llUninstall;
            LinearLayout ll_uninstallp;
            CheckBox cbSelect;
        }
    }


}
