/*
 * ActivityGroup counterpart of the tab base activity: it wraps the group's content in a title bar
 * managed by TitleBarManager and connects the group to ObserverRegistry, StatsReporter and the
 * upgrade-check flag. onCreate creates the title manager that the title and setContentView methods
 * require. Registrations made in onCreate and onResume are undone in onDestroy and onStop. Unlike
 * BaseActivityForTabs, statistics calls always run, the first resume of a foreground session also
 * starts gathering installed APKs, and every ResultCallback method is an empty default.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalor.market.manager.ObserverRegistry;
import com.ixlalor.market.manager.PermissionDialogs;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.statis.PreferenceStatisTask;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.DialogHelper.PermissionDialogListener;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.view.titleview.CustomViewProvider;
import com.ixlalor.market.view.titleview.TitleBarManager;
import com.ixlalor.market.view.titleview.TitleCustomView;
import com.ixlalor.market.view.titleview.TitleLayout;
import com.ixlalor.market.view.titleview.TitleLayoutProvider;

public class BaseActivityGroup extends ActivityGroup
        implements ResultCallback, TabIdProvider, CustomViewProvider, TitleLayoutProvider {

    /**
     * Path-node extra of the launching intent; onCreate replaces a null value with "".
     */
    private String pathNodes = "";
    private PermissionDialogListener dialogConfig = null;
    /**
     * Null until onCreate; every title method depends on it.
     */
    private TitleBarManager titleViewHelper = null;

    /**
     * Reports a title call made before onCreate as an IllegalStateException rather than a
     * NullPointerException.
     */
    private void ensureTitleView() {
        if (titleViewHelper == null) {
            throw new IllegalStateException("please invoke this method after super.onCreate()");
        }
    }

    /**
     * Sets the handler for the title bar's home click; valid only after onCreate.
     */
    public void setTitleClickListener(View.OnClickListener listener) {
        ensureTitleView();
        titleViewHelper.setHomeClickListener(listener);
    }

    /**
     * Replaces the title bar's custom view object; valid only after onCreate.
     */
    public void setTitleInfo(TitleCustomView d) {
        ensureTitleView();
        titleViewHelper.setCustomView(d);
    }

    /**
     * Returns false without showing anything while the activity is finishing; otherwise returns
     * the result of showDialog.
     */
    public boolean showDialogWithArgs(int id, Bundle args) {
        if (!isFinishing()) {
            return super.showDialog(id, args);
        } else {
            return false;
        }
    }

    /**
     * Shows the dialog only while the activity is not finishing; otherwise the call does nothing.
     */
    public void showDialogIfActive(int id) {
        if (!isFinishing()) {
            super.showDialog(id);
        }
    }

    /**
     * Sets a literal title string, following the same extra.key.has.title switch as setTitle(int),
     * where a missing extra counts as true.
     */
    public void setTitleText(String title) {
        if (getIntent().getBooleanExtra("extra.key.has.title", true)) {
            ensureTitleView();
            titleViewHelper.setTitle(title);
        }
    }

    /* #############################
     * implements ResultCallback
     * ############################# */

    @Override
    public void clientDidFailWithError(int requestCode, int resultCode, String resultMessage, GenericRecord postParams) {
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestCode) {
    }

    @Override
    public void clientGetPbBytes(byte[] obj, String url, int id) {
    }

    @Override
    public void clientDidSerializeResultObject(Object obj, int id) {
    }

    @Override
    public void clientGetResult(int statusCode, String responseString, int id) {
    }

    /* #############################
     * implements TabIdProvider
     * ############################# */

    @Override
    public String getTabId(int viewId) {
        // The default tab id is empty; subclasses override it for their tabs.
        return "";
    }

    /* #############################
     * implements TitleLayoutProvider
     * ############################# */

    /**
     * 获取 {@link TitleLayout}, 需在{@link #onCreate(Bundle)} 后方可使用
     */
    @Override
    public TitleLayout getTitleLayout() {
        ensureTitleView();
        return titleViewHelper.getTitleLayout();
    }

    /* ############################
     * implements CustomViewProvider
     * ############################ */

    /**
     * 获取 {@link TitleCustomView}, 需在{@link #onCreate(Bundle)} 后方可使用
     */
    @Override
    public TitleCustomView getCustomView() {
        ensureTitleView();
        return titleViewHelper.getCustomView();
    }

    /* #################################
     * extra methods
     * ################################# */

    protected Activity getTopActivity() {
        // Follows getParent() to the outermost ancestor; a group without a parent returns itself.
        Activity activity = this;
        Activity parent = null;
        do {
            parent = activity.getParent();
            if (parent == null) {
                return activity;
            } else {
                activity = parent;
            }
        } while (true);
    }

    /**
     * Same parent walk, used by onCreateDialog so that dialogs belong to the outermost activity.
     */
    public Activity getRootActivity() {
        Activity activity = this;
        Activity parent = null;
        do {
            parent = activity.getParent();
            if (parent == null) {
                return activity;
            } else {
                activity = parent;
            }
        } while (true);
    }

    /**
     * Returns the manager's title content view; valid only after onCreate.
     */
    public View getTitleBarView() {
        ensureTitleView();
        return titleViewHelper.getTitleContentView();
    }

    /**
     * 刷新TitleLayout/CustomView, 需在{@link #onCreate(Bundle)} 后方可使用
     */
    public void refreshTitle() {
        ensureTitleView();
        titleViewHelper.refresh();
    }

    /* #################################
     * 重写 activity API
     * ################################# */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status-bar colour and density are applied before super.onCreate creates the activity.
        StatusBarUtil.applyStatusBarColor(this);
        MarketUtils.restoreDisplayDensity(getBaseContext());
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy.
        ObserverRegistry.getInstance().register(this);

        // A RuntimeException while reading the extra is ignored and the field keeps "". A missing
        // extra gives null, which is then replaced with "".
        try {
            pathNodes = getIntent().getStringExtra("extra.key.path_nodes");
        } catch (RuntimeException ex) {
        }
        if (pathNodes == null) {
            pathNodes = "";
        }

        // From here on, title and setContentView calls are valid.
        titleViewHelper = new TitleBarManager(this);

        PreferenceStatisTask.start(this);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Dialogs are created for the root activity; when PermissionDialogs returns null, the
        // platform implementation is used.
        Dialog dialog = PermissionDialogs.createDialog(getRootActivity(), id, args, dialogConfig);
        return dialog == null ? super.onCreateDialog(id, args) : dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuView) {

        return super.onCreateOptionsMenu(menuView);
    }

    @Override
    public void onDestroy() {
        ObserverRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // There is no on/off flag here; an IllegalArgumentException from StatsReporter is ignored
        // so that it cannot abort the lifecycle call.
        try {
            StatsReporter.initStatistics(this);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires titleViewHelper, which onCreate created.
        refreshTitle();

        try {
            StatsReporter.pauseStatistics(this);
        } catch (IllegalArgumentException e) {
        }

        // For a top-level group, a second consecutive resume of the same class runs the background
        // task; any other class name replaces the shared AppConfig.lastError value.
        if (getParent() == null) {
            String currentClassName = getClass().getName();
            if (AppConfig.lastError.equals(currentClassName)) {
                MarketUtils.runBackgroundTask(this);
            } else {
                AppConfig.lastError = currentClassName;
            }
        }

        // The first resume after onStop cleared the flag sets it again and starts both the upgrade
        // check and the installed-APK gathering, once per foreground session.
        if (!FeatureFlags.isEnabled()) {
            FeatureFlags.setEnabled(true);
            MarketService.startUpgradeCheck(getApplicationContext());
            MarketService.startGatherInstallApk(getApplicationContext());
        }

        ObserverRegistry.getInstance().registerPending(this);
    }

    @Override
    protected void onStop() {
        // A failing super.onStop is caught and printed, so the foreground check and
        // unregisterPending below still run.
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only when the whole app is in the background is the flag cleared and the last check time
        // recorded, which re-arms the work in onResume.
        if (!MarketUtils.isAppInForeground(this)){
            FeatureFlags.setEnabled(false);
            MarketService.setLastCheckTime(System.currentTimeMillis());
        }

        ObserverRegistry.getInstance().unregisterPending(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        View rootView = null;
        // A top-level group gets the layout wrapped by the title manager. An embedded group only
        // makes sure the title layout exists. A null result falls back to the layout id.
        if (getParent() == null) {
            rootView = titleViewHelper.setContentLayout(layoutResId);
        } else {
            titleViewHelper.ensureTitleLayout();
        }

        if (rootView != null && getParent() == null) {
            super.setContentView(rootView);
        } else {
            super.setContentView(layoutResId);
        }
    }

    @Override
    public void setContentView(View view) {
        View rootView = null;
        if (getParent() == null) {
            // Same split for a view: an embedded group, or a null wrapped view, installs the given
            // view unchanged.
            rootView = titleViewHelper.setContentView(view);
        } else {
            titleViewHelper.ensureTitleLayout();
        }

        if (rootView != null) {
            super.setContentView(rootView);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View rootView = null;
        if (getParent() == null) {
            // Same split; the caller's params are only used when no wrapped view is returned.
            rootView = titleViewHelper.setContentViewWithParams(view, params);
        } else {
            titleViewHelper.ensureTitleLayout();
        }

        if (rootView != null) {
            super.setContentView(rootView);
        } else {
            super.setContentView(view, params);
        }
    }

    public void setCustomView(View view) {
        ensureTitleView();
        titleViewHelper.setCustomContent(view);
    }

    @Override
    public void setTitle(int resId) {
        // The title is skipped when extra.key.has.title is false; a missing extra counts as true.
        if (getIntent().getBooleanExtra("extra.key.has.title", true)) {
            ensureTitleView();
            titleViewHelper.setTitle(getString(resId));
        }
    }

}
