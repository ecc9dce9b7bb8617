/*
 * Builds and runs one page of an app-moving screen. The page inflates a layout with two storage
 * bars and a list of installed packages. mType filters the list: 1 keeps apps flagged
 * FLAG_EXTERNAL_STORAGE, and any other value keeps apps without that flag. availableList holds the
 * rows: getApplicationInfos rebuilds it when onResume sees the default install location change,
 * and package and move callbacks patch single entries through addAppIfMatch. Size queries go out
 * through PkgSizeObserver and come back through packageStatsHandler, which stores each size,
 * re-sorts the list and refreshes the adapter. Moves are handed to MoveApplicationService, whose
 * MoveListener callbacks update row buttons, count results and report them to mContext, which
 * every cast requires to be a MoveApplicationsActivity; onDestry must run to unregister from the
 * service.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.nearme.ucplugin.util.LogUtil;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.MoveApplicationsActivity;
import com.ixlalor.market.model.ItemViewHolder;
import com.ixlalor.market.reflect.ApplicationInfoReflect;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.ixlalor.market.service.MoveApplicationService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.ReflectUtil;
import com.ixlalor.market.util.StatsReporter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoveApplicationView implements MoveApplicationService.MoveListener {
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";

    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";

    /**
     * Extra key that carries the package name to the settings details component below API 9; on
     * API 8 showInstalledAppDetails uses APP_PKG_NAME_22 instead.
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";

    private static final String APP_PKG_NAME_22 = "pkg";

    private static final String SCHEME = "package";

    /**
     * Move-all button; only initView and updateBtnAllMoveStatus change whether it is clickable.
     */
    private Button btnMoveAll;

    /**
     * Bar holding the move-all button; it is hidden when the move permission preference is off and
     * whenever onMoveException runs.
     */
    private FrameLayout footBarArea;

    private MarketListView listView;

    private NoDataView mNoDataView;

    /**
     * Last not-enough-space dialog from doFail, kept so a burst of failures does not stack several
     * dialogs while one is showing.
     */
    private ToastDialog mToastDialog;

    private View mView;

    /**
     * Package sent to the settings details page by showInstalledAppDetails; onResume re-checks it
     * and clears it on return.
     */
    private String movingPackageName;

    private TextView operaTextExternal;

    private TextView operaTextInternal;

    private ProgressBar storageBarExternal;

    private ProgressBar storageBarInternal;

    /**
     * Gate checked by every click listener; unableToStartMoveAction clears it and
     * ableToStartMoveAction sets it.
     */
    boolean isAbleToMoveApp;

    /**
     * True between moveAllApp and the following onMoveFinish, which uses it to leave move-all mode
     * exactly once.
     */
    boolean isMoveAll;

    private PkgSizeObserver pkgSizeObserver;

    /**
     * Selects which packages match in addAppIfMatch as well as the row layout, labels and stats
     * calls; the constructor overwrites this default.
     */
    int mType = 2;
    /**
     * Adapter rows. In each entry, desc holds the package name, time the size in bytes (-1 while
     * unknown), total the button state (0 idle, 1 waiting, 2 moving), state 0 for a single move or
     * 1 for move-all, and view the button last bound to it.
     */
    List<ItemViewHolder> availableList = Collections.synchronizedList(new ArrayList<ItemViewHolder>());
    /**
     * Cleared by onMoveException; after that, single-row clicks open the settings details page
     * instead of asking the service to move.
     */
    boolean isMoveAvialable = true;
    /**
     * Read by reflection in the constructor and compared with mInstallLocation in isMoveable.
     */
    private int PACKAGE_HELPER_INSTALL_EXTERNAL = -1;
    /**
     * Last default install location read by onResume, or -100 when the setting is absent; a change
     * triggers a full reload.
     */
    int mInstallLocation = -1;
    Activity mContext;
    private int mViewType;

    ListViewAdapter mListViewAdapter;

    /**
     * Running counts from onMoveEnd, reported through onMoveUpdate and showDialog(2) and cleared
     * only by resetAmount.
     */
    private int mMoveSucceedAmount;
    private int mMoveFailedAmount;

    /**
     * initView runs before pkgSizeObserver is created, which is fine because initView only
     * attaches an adapter over the still-empty list and sends no size queries; rows first load
     * when onResume calls getApplicationInfos.
     */
    public MoveApplicationView(Activity context, int type, int viewType) {
        mContext = context;
        mType = type;
        mViewType = viewType;
        isAbleToMoveApp = true;
        isMoveAll = false;
        mMoveSucceedAmount = 0;
        mMoveFailedAmount = 0;
        initView();
        pkgSizeObserver = new PkgSizeObserver();
        // The cast unboxes the reflected static field, so construction relies on ReflectUtil
        // returning a value for it.
        PACKAGE_HELPER_INSTALL_EXTERNAL = (Integer)ReflectUtil.getStaticFieldValue(
                ReflectUtil.loadClass("com.android.internal.content.PackageHelper"), "APP_INSTALL_EXTERNAL");
    }

    /**
     * Orders rows by time descending, the field packageStatsHandler fills with a byte size. For
     * example, sizes of 5 MB, -1 and 2 MB sort as 5 MB, 2 MB, -1, so rows whose size is still
     * unknown sink to the bottom.
     */
    public class ComparatorAppInfo implements Comparator<ItemViewHolder> {
        @Override
        public final int compare(ItemViewHolder itemviewholder, ItemViewHolder itemviewholder1) {
            if (itemviewholder.time < itemviewholder1.time) {
                return 1;
            }
            if (itemviewholder.time > itemviewholder1.time) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Reads availableList directly on every call, so each change to that list must be followed by
     * notifyDataSetChanged, as the callbacks below do. Its own onClick is empty; row clicks go
     * through the listener set in ViewHolder.setView.
     */
    public class ListViewAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Per-row view cache, stored as the row's tag so that recycled rows skip inflation and
         * lookups.
         */
        public class ViewHolder {
            private Context context;

            public TextView tvName;
            public TextView tvSize;

            public ImageView iv;

            public View btnOperation;

            /**
             * Picks the row layout by mType. Both layouts must contain iv_icon, app_name, app_size
             * and btn_move, and btn_move must contain the va_status and tv_move views that
             * setMoveBtnStatus looks up.
             */
            public View initViewHolder(Context ctx) {
                context = ctx;
                View itemView = null;
                if (mType == 2) {
                    itemView = View.inflate(ctx, R.layout.list_item_move_application, null);
                } else {
                    itemView = View.inflate(ctx, R.layout.list_item_move_application_to_phone, null);
                }
                iv = (ImageView)itemView.findViewById(R.id.iv_icon);
                tvName = (TextView)itemView.findViewById(R.id.app_name);
                tvSize = (TextView)itemView.findViewById(R.id.app_size);
                btnOperation = itemView.findViewById(R.id.btn_move);
                return itemView;
            }

            /**
             * Binds one item to this recycled row and points info.view and info.textView at it, so
             * later callbacks update whichever row last showed the item. The button carries two
             * tags. tag_first holds the package name, which callbacks compare before touching the
             * button in case the row was recycled. The default tag holds the position that the
             * click listener reads back.
             */
            public void setView(final ItemViewHolder info, final int position) {
                iv.setImageDrawable(info.icon);
                tvName.setText(info.title);

                btnOperation.setTag(R.string.tag_first, info.desc);
                info.view = btnOperation;

                tvSize.setTag(info.desc);
                info.textView = tvSize;
                // A time of -1 means the size is not known yet. The query result reaches
                // packageStatsHandler, which sets time and refreshes the list, so the next bind
                // shows the size.
                if (info.time != -1) {
                    tvSize.setText(Formatter.formatFileSize(context, info.time));
                } else {
                    PackageManagerReflect.getPackageSizeInfo(mContext.getPackageManager(), info.desc, pkgSizeObserver);
                }

                // total mirrors the service queue: 1 (waiting) and 2 (moving) show their label
                // with the button disabled, and any other value shows the idle label with the
                // button enabled.
                if (info.total == 1) {
                    setMoveBtnStatus(info.view, 1);
                    btnOperation.setEnabled(false);
                } else if (info.total == 2) {
                    setMoveBtnStatus(info.view, 2);
                    btnOperation.setEnabled(false);
                } else {
                    btnOperation.setEnabled(true);
                    setMoveBtnStatus(info.view, 0);
                }

                // Replaces the default tag with the position; tag_first is stored under its own
                // key and stays intact.
                btnOperation.setTag(position);

                btnOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isAbleToMoveApp) {
                            int position = (Integer)v.getTag();
                            // The list can shrink between binding and clicking, for example after
                            // onRemovePackage, so a position past the end is dropped.
                            if (position < availableList.size()) {
                                StatsReporter.recordStatsAsync(mContext, 15901);
                                ItemViewHolder info = availableList.get(position);
                                // state 0 marks a single move; onMoveException reads it to open
                                // the details page rather than hide the move-all bar.
                                info.state = 0;
                                // When moving is turned off by onMoveException or refused by
                                // NetworkUtils.isAppMovable, the user is sent to the system
                                // details page to move the app by hand, and onResume re-checks the
                                // package on return.
                                if (isMoveAvialable && NetworkUtils.isAppMovable(mContext)) {
                                    Bundle extras = new Bundle();
                                    // false marks a single-item request; the move-all loop calls
                                    // moveApplication without options.
                                    extras.putBoolean("extra.key.one_key_move", false);
                                    ((MoveApplicationsActivity)mContext).setBusy();
                                    MoveApplicationService.moveApplicationWithOptions(mContext, info, extras);
                                } else {
                                    showInstalledAppDetails(mContext, info.desc);
                                }
                                AppLog.logTimestamped("MoveApplicationView", Boolean.toString(isMoveAll));

                                updateBtnAllMoveStatus();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Besides counting, it restarts the no-data animation on every call made while the list is
         * empty.
         */
        @Override
        public int getCount() {
            if (0 == availableList.size()) {
                mNoDataView.startAnim();
            }
            return availableList.size();
        }

        @Override
        public Object getItem(int position) {
            return availableList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = holder.initViewHolder(mContext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.setView(availableList.get(position), position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Receives size results on a binder thread and forwards each PackageStats as a Message to
     * packageStatsHandler. That handler runs on the looper of the thread that built this view, so
     * list and view changes happen there. Nothing is sent while the handler field is null.
     */
    class PkgSizeObserver extends android.content.pm.IPackageStatsObserver.Stub {
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            if (packageStatsHandler != null) {
                Message msg = Message.obtain();
                msg.obj = pStats;
                packageStatsHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Starts MoveApplicationService with the able_to_notify extra: moveAllApp sends false at the
     * start of a move-all, and onMoveFinish sends true at its end.
     */
    private void ableToNotify(boolean able) {
        AppLog.logTimestamped("MoveApplicationView", "在 ableToNotify    " + Boolean.toString(able));
        Intent intent = new Intent(mContext, MoveApplicationService.class);
        intent.putExtra("extra.key.able_to_notify", able);
        mContext.startService(intent);
    }

    /**
     * Decides whether a package belongs in this view and adds or updates its row. A package on the
     * wrong side of FLAG_EXTERNAL_STORAGE for mType is removed if listed, which drops apps that
     * moved to the other storage. A matching package must also pass isMoveable. A package already
     * listed is not added twice; only its total is refreshed.
     */
    private void addAppIfMatch(PackageInfo package_info, PackageManager pm) {
        // Only writes a debug line and does not affect the outcome.
        if (package_info.packageName.equals("ly.pp.JTSSjustpianosysyrtiu")) {
            LogUtil.debug("market", "ly.pp.JTSSjustpianosysyrtiu");
        }
        boolean append = false;
        if (mType == 1) {
            if ((package_info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                append = true;
            }
        } else {
            if ((package_info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) {
                append = true;
            }
        }
        if (append == false) {
            // The loop breaks right after remove, so the for-each never advances over the changed
            // list.
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(package_info.packageName)) {
                    availableList.remove(itemViewHolder);
                    break;
                }
            }
            return;
        }
        if (isMoveable(package_info)) {
            ItemViewHolder info = new ItemViewHolder();
            // The size query goes out before the item is added. packageStatsHandler matches
            // results by package name, so a result only lands if the item is in availableList when
            // the message is handled.
            PackageManagerReflect.getPackageSizeInfo(pm, package_info.packageName, pkgSizeObserver);
            info.position = mType;

            info.desc = package_info.packageName;
            try {
                info.title = package_info.applicationInfo.loadLabel(pm).toString();
                info.icon = package_info.applicationInfo.loadIcon(pm);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // total comes from the service: 2 when the package is currentMove, 1 when it is in
            // pendingMoves. The pending check runs last, so a package found in both ends up as 1.
            info.total = 0;
            if (MoveApplicationService.currentMove != null
                    && MoveApplicationService.currentMove.desc.equals(package_info.packageName)) {
                info.total = 2;
            }
            if (MoveApplicationService.pendingMoves != null && MoveApplicationService.pendingMoves.size() > 0) {
                for (ItemViewHolder itemViewHolder : MoveApplicationService.pendingMoves) {
                    if (itemViewHolder.desc.equals(info.desc)) {
                        info.total = 1;
                        break;
                    }
                }
            }

            // An existing row keeps its label, icon and size and only takes the freshly computed
            // total.
            boolean isExists = false;
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(info.desc)) {
                    itemViewHolder.total = info.total;
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                availableList.add(info);
            }
        }
    }

    /**
     * Looks up one package, runs it through addAppIfMatch, then refreshes the adapter and the
     * move-all button. A package that no longer exists throws NameNotFoundException, which is only
     * logged, and the list stays as it was.
     */
    private void checkPackageName(String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo package_info = pm.getPackageInfo(pkgName, 0);

            addAppIfMatch(package_info, pm);

            if (mListViewAdapter != null) {
                mListViewAdapter.notifyDataSetChanged();
            }
            updateBtnAllMoveStatus();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first row matching pkgName to idle after a failed move. Its button and message
     * are only touched while tag_first shows the row still displays this package. Code -1 shows
     * the not-enough-space dialog, -3 the system-app toast, and any other code the system-error
     * toast.
     */
    private void doFail(String pkgName, int stateCode) {
        for (ItemViewHolder itemViewHolder : availableList) {
            if (itemViewHolder.desc.equals(pkgName)) {
                itemViewHolder.total = 0;
                if (itemViewHolder.view != null) {
                    try {
                        String tag = (String)itemViewHolder.view.getTag(R.string.tag_first);
                        if (tag != null && tag.equals(itemViewHolder.desc)) {
                            setMoveBtnStatus(itemViewHolder.view, 0);
                            itemViewHolder.view.setEnabled(true);
                            // While the previous -1 dialog is still showing, the activity is not
                            // told to cancel and no further message appears.
                            if (mToastDialog == null || !mToastDialog.isShowing()) {
                                ((MoveApplicationsActivity)mContext).cancelMove();
                                switch (stateCode) {
                                    case -1:
                                        mToastDialog = ProductViewHelper.showToast(new WeakReference<Activity>(mContext),
                                                true, true, mContext.getResources()
                                                        .getString(R.string.move_application_fail_no_enough_space_msg),
                                                Toast.LENGTH_SHORT);
                                        break;
                                    case -3:
                                        Toast.makeText(mContext, R.string.move_application_fail_system_app,
                                                Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        Toast.makeText(mContext, R.string.move_application_fail_system_error,
                                                Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    /**
     * Rebuilds the whole list from the installed packages, and each matching package triggers a
     * new size query. If getInstalledPackages throws, the method returns before clearing, so the
     * previous rows stay.
     */
    private void getApplicationInfos() {
        PackageManager pm = mContext.getPackageManager();

        List<PackageInfo> infos = null;

        try {
            infos = pm.getInstalledPackages(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        availableList.clear();

        for (PackageInfo package_info : infos) {

            addAppIfMatch(package_info, pm);

        }
        updateBtnAllMoveStatus();
        // mListViewAdapter is set by initData during construction, so it is non-null here.
        mListViewAdapter.notifyDataSetChanged();

    }

    /**
     * Reads a long field of PackageStats by name through reflection and counts a null result as 0,
     * so a field the platform lacks adds nothing to the sums below.
     */
    final long getPartSize(PackageStats st, String name) {
        Long val = (Long)ReflectUtil.getDeclaredFieldValue(st, name);
        return val == null ? 0 : val.longValue();
    }

    private void initData() {
        mListViewAdapter = new ListViewAdapter();
        listView.setAdapter(mListViewAdapter);
        updateBtnAllMoveStatus();
    }

    /**
     * Inflates the page and wires it up. The move-all bar is visible only while AppPreferences
     * grants move permission, which onMoveException revokes. The button starts unclickable with
     * the disabled color until updateBtnAllMoveStatus finds an idle row. The view then registers
     * with MoveApplicationService, so onDestry must remove it.
     */
    private void initView() {
        mView = (View)View.inflate(mContext, R.layout.move_application_view, null);

        storageBarInternal = (ProgressBar)(mView.findViewById(R.id.storage_progressbar_internal));
        storageBarExternal = (ProgressBar)(mView.findViewById(R.id.storage_progressbar_external));

        operaTextExternal = (TextView)mView.findViewById(R.id.opera_text_external);
        operaTextInternal = (TextView)mView.findViewById(R.id.opera_text_internal);

        listView = (MarketListView)mView.findViewById(R.id.list);
        mNoDataView = (NoDataView)mView.findViewById(R.id.view_no_data);
        mNoDataView.setMessage(R.string.move_application_view_list_empty);

        btnMoveAll = (Button)mView.findViewById(R.id.b_foot_button);

        footBarArea = (FrameLayout)mView.findViewById(R.id.foot_bar);
        if (AppPreferences.isMoveAppPermission(mContext)) {
            footBarArea.setVisibility(View.VISIBLE);
        } else {
            footBarArea.setVisibility(View.GONE);
        }

        if (mType == 2) {
            btnMoveAll.setText(R.string.move_all_btn_msg_to_sdcard);
        } else {
            btnMoveAll.setText(R.string.move_all_btn_msg_to_phone);
        }

        btnMoveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAbleToMoveApp) {
                    if (mType == 2) {
                        StatsReporter.recordStatsAsync(mContext, 16229);
                    } else {
                        StatsReporter.recordStatsAsync(mContext, 16231);
                    }

                    // Queues every idle row (total 0), walking from the last to the first. Each
                    // queued row gets state 1 so that onMoveException treats its failure as part
                    // of a move-all. Rows already waiting or moving are skipped.
                    for (int i = availableList.size() - 1; i >= 0; i--) {
                        ItemViewHolder info = availableList.get(i);
                        if (info.total == 0) {
                            info.state = 1;

                            MoveApplicationService.moveApplication(mContext, info);
                        }
                    }
                    moveAllApp();
                }
            }
        });

        btnMoveAll.setClickable(false);
        btnMoveAll.setTextColor(mContext.getResources().getColor(R.color_2.color_market_style_disable));

        View emptyView = mView.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        initData();
        MoveApplicationService.addMoveListener(this);
    }

    /**
     * && binds tighter than ||. So an app passes when it is flagged FLAG_EXTERNAL_STORAGE, or when
     * it is a user app and its install location is 2 or 0, or -1 while mInstallLocation equals the
     * reflected external constant. For example, an updated system app on internal storage fails
     * because isUserApp is false.
     */
    private boolean isMoveable(PackageInfo package_info) {
        return ((package_info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
                || isUserApp(package_info)
                && ((ApplicationInfoReflect.getInstallLocation(package_info.applicationInfo) == 2)
                        || (ApplicationInfoReflect.getInstallLocation(package_info.applicationInfo) == 0)
                        || (ApplicationInfoReflect.getInstallLocation(package_info.applicationInfo) == -1 && mInstallLocation == PACKAGE_HELPER_INSTALL_EXTERNAL));
    }

    private boolean isSystemApp(PackageInfo package_info) {
        return (package_info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private boolean isSystemUpdateApp(PackageInfo package_info) {
        return (package_info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Excludes both system apps and updated system apps.
     */
    private boolean isUserApp(PackageInfo package_info) {
        return !isSystemApp(package_info) && !isSystemUpdateApp(package_info);
    }

    /**
     * Enters move-all mode. isMoveAll is set so onMoveFinish can undo it, and the activity is
     * marked busy, told to expect a finish toast and has its counts reset. Move actions are
     * disabled, service notifications are switched off, and dialog 1 opens with the list size.
     */
    final void moveAllApp() {
        isMoveAll = true;
        ((MoveApplicationsActivity)mContext).setBusy();
        ((MoveApplicationsActivity)mContext).expectFinishToast();
        ((MoveApplicationsActivity)mContext).resetAmounts();
        isMovingAll();
        ableToNotify(false);
        showDialog(1);
    }

    /**
     * Sets a row button's look: 0 shows the idle label chosen by mType, 1 the waiting label, and 2
     * the processing label with va_status switched to its second child. Other values change
     * nothing. Enabling and disabling the button is left to callers.
     */
    private void setMoveBtnStatus(View view, int status) {
        ViewAnimator va_status = (ViewAnimator)view.findViewById(R.id.va_status);
        TextView textview = (TextView)view.findViewById(R.id.tv_move);
        switch (status) {
            case 0: {
                va_status.setDisplayedChild(0);
                if (mType == 2) {
                    textview.setText(mContext.getResources().getString(
                            R.string.move_application_view_list_btn_operation_internal));
                } else {
                    textview.setText(mContext.getResources().getString(
                            R.string.move_application_view_list_btn_operation_external));
                }
            }
            break;

            case 1: {
                va_status.setDisplayedChild(0);
                textview.setText(mContext.getResources().getString(
                        R.string.move_application_view_list_btn_operation_waiting));
            }
            break;

            case 2: {
                va_status.setDisplayedChild(1);
                textview.setText(mContext.getResources().getString(
                        R.string.move_application_view_list_btn_operation_processing));
            }
            break;
        }
    }

    /**
     * 2 reports the running success and failure counts to the activity; 1 opens the move-all
     * dialog with the row count and mViewType. Other ids do nothing.
     */
    private void showDialog(int id) {
        switch (id) {
            case 2: {
                ((MoveApplicationsActivity)mContext).onMoveFinished(mMoveSucceedAmount, mMoveFailedAmount);
            }
            break;
            case 1: {
                Bundle bundle = new Bundle();
                // Counts every row, including rows that were already waiting or moving and were
                // skipped by the move-all loop.
                bundle.putInt("param_movelist_num", availableList.size());
                bundle.putInt("param_now_viewtype", mViewType);
                ((MoveApplicationsActivity)mContext).showDialogWithArgs(id, bundle);
            }
            break;
        }
    }

    /**
     * The button becomes clickable only when at least one row is idle and the activity allows
     * moving; for example, three rows that are all waiting keep it disabled. It switches
     * clickability and text color, not the enabled state.
     */
    final void updateBtnAllMoveStatus() {
        if (btnMoveAll != null) {
            boolean isAvailable = false;

            for (ItemViewHolder info : availableList) {
                if (info.total == 0) {
                    isAvailable = true;
                    break;
                }
            }

            if (isAvailable && ((MoveApplicationsActivity)mContext).isMoveAllowed()) {
                btnMoveAll.setClickable(true);
                btnMoveAll.setTextColor(mContext.getResources().getColor(R.color_2.color_market_style_five));
            } else {
                btnMoveAll.setClickable(false);
                btnMoveAll.setTextColor(mContext.getResources().getColor(R.color_2.color_market_style_disable));
            }
        }
    }

    /**
     * Refreshes both storage bars; called after package changes and successful moves so the
     * free-space figures stay current.
     */
    private void updateMemoryStatus() {
        updateExternalState();
        updateInnerMemoryState();
    }

    /**
     * Only lifts the click gate. Buttons disabled by unableToStartMoveAction stay disabled until
     * their row is rebound or a move callback enables them.
     */
    public void ableToStartMoveAction() {
        isAbleToMoveApp = true;
    }

    public void finishMovingAll() {
        ((MoveApplicationsActivity)mContext).enableMoveActions();
    }

    public int getListSize() {
        return availableList.size();
    }

    public View getView() {
        return mView;
    }

    public void isMovingAll() {
        ((MoveApplicationsActivity)mContext).disableMoveActions();
    }

    /**
     * A package already listed is ignored; otherwise checkPackageName decides whether it belongs
     * here.
     */
    public void onAddPackage(String pkgName) {
        updateMemoryStatus();
        if (availableList != null && pkgName != null) {
            boolean isExists = false;
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(pkgName)) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                checkPackageName(pkgName);
            }
        }
    }

    /**
     * Drops the observer and unregisters from the service; size queries sent after this pass a
     * null observer.
     */
    public void onDestry() {
        pkgSizeObserver = null;
        MoveApplicationService.removeMoveListener(this);
    }

    @Override
    public void onMoveCancel() {
        AppLog.logTimestamped("MoveApplicationView", "onMoveCancel");
        for (ItemViewHolder itemViewHolder : availableList) {
            itemViewHolder.total = 0;
            if (itemViewHolder.view != null) {
                setMoveBtnStatus(itemViewHolder.view, 0);
                itemViewHolder.view.setEnabled(true);
            }
        }
        onMoveFinish();
    }

    @Override
    public void onMoveEnd(String pkgName, int stateCode, int type) {
        switch (stateCode) {
            case -2: {
                mMoveFailedAmount++;
                doFail(pkgName, stateCode);
            }
            break;

            case 1: {
                mMoveSucceedAmount++;
                updateMemoryStatus();
                if (type == mType) {
                    if (mType == 2) {
                        StatsReporter.recordStatsAsync(mContext, 16230);
                    } else {
                        StatsReporter.recordStatsAsync(mContext, 16232);
                    }

                    if (availableList != null && pkgName != null) {
                        for (int i = 0; i < availableList.size(); i++) {
                            if (availableList.get(i).desc.equals(pkgName)) {
                                availableList.remove(i);

                                if (mListViewAdapter != null) {
                                    mListViewAdapter.notifyDataSetChanged();
                                }
                                updateBtnAllMoveStatus();
                            }
                        }
                    }

                } else {
                    if (availableList != null) {
                        boolean isExists = false;
                        for (ItemViewHolder itemViewHolder : availableList) {
                            if (itemViewHolder.desc.equals(pkgName)) {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            checkPackageName(pkgName);
                            updateBtnAllMoveStatus();
                        }
                    }
                    return;
                }
            }
            break;

            case -4: {
                mMoveFailedAmount++;
                doFail(pkgName, stateCode);
            }
            break;

            case -3: {
                mMoveFailedAmount++;
                doFail(pkgName, stateCode);
            }
            break;

            case -1: {
                mMoveFailedAmount++;
                doFail(pkgName, stateCode);
            }
            break;

            case -5: {
                mMoveFailedAmount++;
                doFail(pkgName, stateCode);
            }
            break;

            case -6: {
                mMoveFailedAmount++;
                doFail(pkgName, stateCode);
            }
            break;
        }
        updateBtnAllMoveStatus();
    }

    @Override
    public void onMoveException(String pkgName) {
        isMoveAvialable = false;
        AppPreferences.setMoveAppPermission(mContext, false);
        if (pkgName != null && availableList != null) {
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(pkgName)) {
                    if (itemViewHolder.state == 0) {
                        showInstalledAppDetails(mContext, pkgName);
                    } else {
                        if (footBarArea.getVisibility() == View.VISIBLE) {
                            footBarArea.setVisibility(View.GONE);
                            Toast.makeText(mContext, R.string.move_all_not_supported, Toast.LENGTH_LONG).show();
                        }
                    }

                    itemViewHolder.total = 0;
                    if (itemViewHolder.view != null) {
                        try {
                            String tag = (String)itemViewHolder.view.getTag(R.string.tag_first);
                            if (tag != null && tag.equals(itemViewHolder.desc)) {
                                setMoveBtnStatus(itemViewHolder.view, 0);
                                itemViewHolder.view.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    footBarArea.setVisibility(View.GONE);
                    return;
                }
            }
        }
        footBarArea.setVisibility(View.GONE);
        updateBtnAllMoveStatus();
    }

    @Override
    public void onMoveFinish() {
        if (isMoveAll) {
            // complete moving all app.
            isMoveAll = false;
            ableToNotify(true);
            finishMovingAll();
        }
        updateBtnAllMoveStatus();
        showDialog(2);
    }

    @Override
    public void onMoveStart(String packageName) {
        if (packageName != null && availableList != null) {
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(packageName)) {
                    itemViewHolder.total = 2;
                    if (itemViewHolder.view != null) {
                        try {
                            String tag = (String)itemViewHolder.view.getTag(R.string.tag_first);
                            if (tag != null && tag.equals(itemViewHolder.desc)) {
                                setMoveBtnStatus(itemViewHolder.view, 2);
                                itemViewHolder.view.setEnabled(false);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }
            }
            updateBtnAllMoveStatus();
        }
    }

    @Override
    public void onMoveUpdate() {
        ((MoveApplicationsActivity)mContext).onMoveProgress(mMoveSucceedAmount, mMoveFailedAmount);
    }

    @Override
    public void onMoveWait(String packageName) {
        if (packageName != null && availableList != null) {
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(packageName)) {
                    itemViewHolder.total = 1;
                    if (itemViewHolder.view != null) {
                        try {
                            String tag = (String)itemViewHolder.view.getTag(R.string.tag_first);
                            if (tag != null && tag.equals(itemViewHolder.desc)) {
                                setMoveBtnStatus(itemViewHolder.view, 1);
                                itemViewHolder.view.setEnabled(false);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }
            }
            updateBtnAllMoveStatus();
        }

    }

    /**
     * Drops the row of an uninstalled package; the break right after remove keeps the for-each
     * from advancing over the changed list.
     */
    public void onRemovePackage(String pkgName) {
        updateMemoryStatus();
        if (availableList != null && pkgName != null) {
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(pkgName)) {
                    availableList.remove(itemViewHolder);
                    if (mListViewAdapter != null) {
                        mListViewAdapter.notifyDataSetChanged();
                    }
                    updateBtnAllMoveStatus();
                    break;
                }
            }
        }
    }

    /**
     * A replaced package keeps its row but may have a new size, so only a fresh size query is
     * sent; packageStatsHandler then updates the row and re-sorts.
     */
    public void onReplacedPackage(String pkgName) {
        updateMemoryStatus();
        if (availableList != null && pkgName != null) {
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(pkgName)) {
                    PackageManagerReflect.getPackageSizeInfo(mContext.getPackageManager(), itemViewHolder.desc,
                            pkgSizeObserver);
                    break;
                }
            }
        }
    }

    /**
     * Reads the default install location, using -100 when it is absent. Before API 17 it checks
     * Settings.System and falls back to Settings.Secure; from API 17 it reads Settings.Global. The
     * key name itself comes from the settings class through reflection. Only a change from the
     * last value reloads the storage figures and the list. mInstallLocation starts at -1, so the
     * first resume reloads unless the setting reads exactly -1.
     */
    public void onResume() {
        int install_location;
        if (Build.VERSION.SDK_INT < 17) {
            String locationKey = (String)ReflectUtil.getStaticFieldValue(
                    ReflectUtil.loadClass("android.provider.Settings$Secure"),
                    "DEFAULT_INSTALL_LOCATION");
            install_location = Settings.System.getInt(mContext.getContentResolver(), locationKey, -100);

            // fall back to the secure settings when the system settings have no value
            if (-100 == install_location) {
                install_location = Settings.Secure.getInt(mContext.getContentResolver(), locationKey, -100);
            }
        } else {
            String locationKey = (String)ReflectUtil.getStaticFieldValue(
                    ReflectUtil.loadClass("android.provider.Settings$Global"),
                    "DEFAULT_INSTALL_LOCATION");
            install_location = Settings.Global.getInt(mContext.getApplicationContext().getContentResolver(),
                    locationKey, -100);
        }
        if (mInstallLocation != install_location) {
            mInstallLocation = install_location;
            updateMemoryStatus();
            getApplicationInfos();
        }

        // A name here means showInstalledAppDetails sent the user to settings. On return the
        // package is re-checked because it may have moved, a package_added broadcast carries its
        // name, and the field is cleared so this runs once.
        if (!MarketUtils.isEmptyValue((Object)movingPackageName)) {
            checkPackageName(movingPackageName);
            Intent intent = new Intent("package_added");
            intent.putExtra("packageName", movingPackageName);
            mContext.sendBroadcast(intent);
            movingPackageName = null;
        }
    }

    /**
     * Sends a size query for one package and ignores a null name; the result arrives through
     * packageStatsHandler.
     */
    public void queryPacakgeSize(String packageName) throws Exception {
        if (packageName != null) {
            PackageManagerReflect
                    .getPackageSizeInfo(mContext.getPackageManager(), packageName, pkgSizeObserver);
        }
    }

    /**
     * Clears the counts that showDialog(2) and onMoveUpdate report.
     */
    public void resetAmount() {
        this.mMoveSucceedAmount = 0;
        this.mMoveFailedAmount = 0;
    }

    /**
     * Opens the system details page for a package and records it for onResume. From API 9 it uses
     * ACTION_APPLICATION_DETAILS_SETTINGS with a package URI. Below that it targets the settings
     * component directly, putting the name under APP_PKG_NAME_22 on API 8 and APP_PKG_NAME_21
     * otherwise. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and a failure to
     * start is only logged.
     */
    public void showInstalledAppDetails(Context context, String packageName) {
        movingPackageName = packageName;
        Intent intent = new Intent();
        String pkgName = APP_PKG_NAME_21;
        try {
            // Check if OS version has Gingerbread, 2.3. (API Level 9)
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts(SCHEME, packageName, null);
                intent.setData(uri);
            } else {
                // API Level == 8
                if (Build.VERSION.SDK_INT == 8) {
                    pkgName = APP_PKG_NAME_22;
                }

                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
                intent.putExtra(pkgName, packageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this view and applies size results to the list there.
     */
    Handler packageStatsHandler = new Handler() {
        private static final String INTERNAL_CACHE_SIZE = "cacheSize";
        private static final String INTERNAL_CODE_SIZE = "codeSize";
        private static final String INTERNAL_DATA_SIZE = "dataSize";
        private static final String EXTERNAL_CACHE_SIZE = "externalCacheSize";
        private static final String EXTERNAL_CODE_SIZE = "externalCodeSize";
        private static final String EXTERNAL_DATA_SIZE = "externalDataSize";
        private static final String EXTERNAL_MEDIA_SIZE = "externalMediaSize";
        private static final String EXTERNAL_OBB_SIZE = "externalObbSize";

        // Size used for the external list. Before API 14 it sums the internal cache, data and code
        // fields; from API 14 it is externalCodeSize alone.
        private long getExternalSize(PackageStats st) {
            if (Build.VERSION.SDK_INT < 14) {
                return getPartSize(st, INTERNAL_CACHE_SIZE) + getPartSize(st, INTERNAL_DATA_SIZE)
                        + getPartSize(st, INTERNAL_CODE_SIZE);
            } else {
                return getPartSize(st, EXTERNAL_CODE_SIZE);
            }
        }

        // Sums all eight size fields, internal and external.
        private long getInnerSize(PackageStats st) {
            return getPartSize(st, INTERNAL_CACHE_SIZE) + getPartSize(st, INTERNAL_DATA_SIZE)
                    + getPartSize(st, INTERNAL_CODE_SIZE) + getPartSize(st, EXTERNAL_CACHE_SIZE)
                    + getPartSize(st, EXTERNAL_CODE_SIZE) + getPartSize(st, EXTERNAL_DATA_SIZE)
                    + getPartSize(st, EXTERNAL_MEDIA_SIZE) + getPartSize(st, EXTERNAL_OBB_SIZE);
        }

        @Override
        public void handleMessage(Message msg) {
            PackageStats pStats = (PackageStats)msg.obj;
            for (ItemViewHolder itemViewHolder : availableList) {
                if (itemViewHolder.desc.equals(pStats.packageName)) {
                    switch (mType) {
                        case 1: {
                            itemViewHolder.time = getExternalSize(pStats);
                            if (itemViewHolder.time <= 0) {
                                itemViewHolder.time = getInnerSize(pStats);
                            }
                        }
                        break;
                        case 2: {
                            itemViewHolder.time = getInnerSize(pStats);
                        }
                        break;
                        default:
                            break;
                    }
                    ComparatorAppInfo sort = new ComparatorAppInfo();
                    Collections.sort(availableList, sort);
                    if (mListViewAdapter != null) {
                        mListViewAdapter.notifyDataSetChanged();
                        updateBtnAllMoveStatus();
                    }
                    return;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Blocks moves: disables every button currently bound to an item and clears the gate that the
     * click listeners check.
     */
    public void unableToStartMoveAction() {
        for (ItemViewHolder itemViewHolder : availableList) {
            if (itemViewHolder.view != null) {
                itemViewHolder.view.setEnabled(false);
            }
        }
        isAbleToMoveApp = false;
    }

    /**
     * Fills the external bar with a used percentage and the text with used and free sizes. When
     * the NetworkUtils check at the top is true, the figures come from NetworkUtils directories:
     * with emulated storage from the external SD directory alone, otherwise from the external and
     * internal SD directories summed. Otherwise they come from the primary external storage while
     * it is mounted. Every missing or failing case shows 0 used and 0 free with the bar at 100.
     */
    public void updateExternalState() {

        if (NetworkUtils.isOppoSolution()) {
            if (Environment.isExternalStorageEmulated()) {
                File externalSdDirectory = NetworkUtils.getExternalSdDirectory(mContext);
                StatFs stat = null;
                if (externalSdDirectory != null) {
                    try {
                        stat = new StatFs(externalSdDirectory.getPath());
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (stat != null) {
                    long blockSize = stat.getBlockSize();
                    long totalBlocks = stat.getBlockCount();
                    long availableBlocks = stat.getAvailableBlocks();

                    storageBarExternal.setMax(100);
                    // Used share as a whole percentage. For example, 1000 blocks with 250 free
                    // gives 750 * 100 / 1000 = 75; the float division keeps fractions until the
                    // int cast truncates them.
                    storageBarExternal.setProgress((int)(0.0f + (float)((totalBlocks - availableBlocks) * 100)
                            / (float)(totalBlocks)));

                    operaTextExternal.setText(mContext.getString(
                            R.string.move_application_view_storage_msg, Formatter.formatFileSize(
                                    mContext, (totalBlocks - availableBlocks) * blockSize), Formatter.formatFileSize(
                                    mContext, availableBlocks * blockSize)));
                } else {
                    operaTextExternal.setText(mContext.getString(R.string.move_application_view_storage_msg,
                            Formatter.formatFileSize(mContext, 0), Formatter.formatFileSize(mContext, 0)));

                    storageBarExternal.setMax(100);
                    storageBarExternal.setProgress(100);
                }
            } else {
                File externalSdDirectory = NetworkUtils.getExternalSdDirectory(mContext);
                StatFs stat = null;
                String externalPath = null;
                long externalUsed = 0, externalAvailable = 0, externalTotal = 0;
                if (externalSdDirectory != null) {
                    try {
                        externalPath = externalSdDirectory.getPath();
                        stat = new StatFs(externalPath);
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (stat != null) {
                    long blockSize = stat.getBlockSize();
                    long totalBlocks = stat.getBlockCount();
                    long availableBlocks = stat.getAvailableBlocks();
                    externalUsed = (totalBlocks - availableBlocks) * blockSize;
                    externalAvailable = availableBlocks * blockSize;
                    externalTotal = externalUsed + externalAvailable;
                }

                File internalSdDirectory = NetworkUtils.getInternalSdDirectory(mContext);
                long internalUsed = 0, internalAvailable = 0, internalTotal = 0;
                StatFs internalStat = null;
                if (internalSdDirectory != null) {
                    try {
                        // When both directories share a path the internal stat is skipped, so one
                        // volume is not counted twice. If the external directory was missing,
                        // externalPath is null and the internal one is always read.
                        if (!internalSdDirectory.getPath().equals(externalPath)) {
                            internalStat = new StatFs(internalSdDirectory.getPath());
                        }
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (internalStat != null) {
                    long blockSize = internalStat.getBlockSize();
                    long internalTotalBlocks = internalStat.getBlockCount();
                    long internalAvailableBlocks = internalStat.getAvailableBlocks();
                    internalUsed = (internalTotalBlocks - internalAvailableBlocks) * blockSize;
                    internalAvailable = internalAvailableBlocks * blockSize;
                    internalTotal = internalTotalBlocks * blockSize;
                }

                // For example, 3 GB used of 8 GB external plus 4 GB used of 16 GB internal gives 7
                // GB used of 24 GB, and the bar shows 700 / 24 truncated to 29.
                long totalUsed = externalUsed + internalUsed;
                long totalAvailable = externalAvailable + internalAvailable;
                long total = externalTotal + internalTotal;
                if (total > 0) {
                    storageBarExternal.setMax(100);
                    storageBarExternal.setProgress((int)(0.0f + (float)((totalUsed) * 100) / (float)(total)));
                    operaTextExternal.setText(mContext.getString(R.string.move_application_view_storage_msg,
                            Formatter.formatFileSize(mContext, totalUsed), Formatter.formatFileSize(mContext,
                                    totalAvailable)));
                } else {
                    operaTextExternal.setText(mContext.getString(R.string.move_application_view_storage_msg,
                            Formatter.formatFileSize(mContext, 0), Formatter.formatFileSize(mContext, 0)));

                    storageBarExternal.setMax(100);
                    storageBarExternal.setProgress(100);
                }
            }
        } else {
            String state = Environment.getExternalStorageState();
            // Read-only media still reports its sizes, so it is displayed like mounted media.
            if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                state = Environment.MEDIA_MOUNTED;
            }
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    File externalDir = Environment.getExternalStorageDirectory();
                    StatFs stat = new StatFs(externalDir.getPath());

                    long blockSize = stat.getBlockSize();
                    long totalBlocks = stat.getBlockCount();
                    long availableBlocks = stat.getAvailableBlocks();

                    storageBarExternal.setMax(100);
                    storageBarExternal.setProgress((int)(0.0f + (float)((totalBlocks - availableBlocks) * 100)
                            / (float)(totalBlocks)));

                    operaTextExternal.setText(mContext.getString(
                            R.string.move_application_view_storage_msg, Formatter.formatFileSize(
                                    mContext, (totalBlocks - availableBlocks) * blockSize), Formatter.formatFileSize(
                                    mContext, availableBlocks * blockSize)));
                } catch (IllegalArgumentException ex) {
                    // StatFs rejecting the path falls back to the zero display.
                    operaTextExternal.setText(mContext.getString(R.string.move_application_view_storage_msg,
                            Formatter.formatFileSize(mContext, 0), Formatter.formatFileSize(mContext, 0)));

                    storageBarExternal.setMax(100);
                    storageBarExternal.setProgress(100);
                }
            } else {
                operaTextExternal.setText(mContext.getString(R.string.move_application_view_storage_msg,
                        Formatter.formatFileSize(mContext, 0), Formatter.formatFileSize(mContext, 0)));

                storageBarExternal.setMax(100);
                storageBarExternal.setProgress(100);
            }
        }
    }

    /**
     * Fills the internal bar and text from the data partition with the same used-over-total
     * percentage, then logs the raw block counts; StatFs errors here are not caught.
     */
    public void updateInnerMemoryState() {
        File dataDir = Environment.getDataDirectory();
        StatFs stat = new StatFs(dataDir.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();

        storageBarInternal.setMax(100);
        storageBarInternal.setProgress((int)(0.0f + (float)((totalBlocks - availableBlocks) * 100)
                / (float)(totalBlocks)));

        operaTextInternal.setText(mContext.getString(R.string.move_application_view_storage_msg, Formatter
                .formatFileSize(mContext, (totalBlocks - availableBlocks) * blockSize), Formatter.formatFileSize(
                mContext, availableBlocks * blockSize)));
        LogUtil.debug("market", "inner:  blockSize: " + blockSize + " totalBlocks: " + totalBlocks + " availableBlocks: "
                + availableBlocks + " diff: " + (totalBlocks - availableBlocks));
    }
}
