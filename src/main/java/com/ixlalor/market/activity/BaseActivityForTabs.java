/*
 * Base activity that wraps a screen in a title bar and connects it to the market's shared
 * lifecycle services. onCreate applies the status-bar colour and display density, registers with
 * ObserverRegistry, reads the path-nodes extra and creates the TitleBarManager that every title
 * and setContentView method depends on. onResume/onStop and onCreate/onDestroy register and
 * unregister in matching pairs. Of the network callbacks, only raw byte responses are acted on:
 * they are written to MarketCacheStore. Handler messages reach onMessage through MessageHandler. A
 * top-level activity gets its content wrapped by the title bar, while an activity embedded in a
 * parent keeps its own content.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import color.support.v7.app.AppCompatActivity;

import com.ixlalor.market.listener.MessageListener;
import com.ixlalor.market.manager.ObserverRegistry;
import com.ixlalor.market.manager.PermissionDialogs;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.statis.PreferenceStatisTask;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.DialogHelper.PermissionDialogListener;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.view.titleview.CustomViewProvider;
import com.ixlalor.market.view.titleview.TitleBarManager;
import com.ixlalor.market.view.titleview.TitleCustomView;
import com.ixlalor.market.view.titleview.TitleLayout;
import com.ixlalor.market.view.titleview.TitleLayoutProvider;

import java.lang.ref.WeakReference;

import org.apache.commons.codec.binary.Base64;

/**
 * Subclasses override the empty ResultCallback methods, onMessage and getTabId; the title and
 * content methods below only work once onCreate has created titleViewHelper.
 */
@Deprecated
public class BaseActivityForTabs extends AppCompatActivity
    implements MessageListener, ResultCallback, TabIdProvider, CustomViewProvider, TitleLayoutProvider {

    /**
     * Forwards each message to a listener held through a WeakReference, so a queued message does
     * not keep the listener (here the activity) from being collected; when the listener was null
     * at construction or has been collected, the message is dropped.
     */
    static class MessageHandler extends Handler {
        private WeakReference<MessageListener> listenerRef = null;

        public MessageHandler(MessageListener listener) {
            if (listener != null) {
                listenerRef = new WeakReference<>(listener);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (listenerRef != null) {
                MessageListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onMessage(msg);
                }
            }
        }
    }

    /**
     * When false, onPause and onResume skip their StatsReporter calls; a subclass has to clear it
     * before those callbacks run for it to take effect.
     */
    public boolean statisEnabled = true;
    /**
     * Path-node string from the launching intent; onCreate replaces a null value with "", so it is
     * never null.
     */
    private String pathNodes = "";
    /**
     * Key used by clientGetPbBytes: the Base64 encoding of the runtime class's simple name. It is
     * computed during construction, where getClass() already returns the concrete subclass, so
     * each subclass writes under its own key.
     */
    String cacheKey = new String(Base64.encodeBase64(getClass().getSimpleName().getBytes()));

    private PermissionDialogListener dialogConfig = null;
    /**
     * Built during field initialisation with this activity as listener, so messages sent to it are
     * delivered to onMessage on the Looper of the thread that constructed the activity.
     */
    public MessageHandler handler = new MessageHandler(this);

    /**
     * Null until onCreate. The title accessors check it through ensureTitleView, while
     * setContentView and onResume dereference it directly, so all of them require onCreate to have
     * run.
     */
    private TitleBarManager titleViewHelper = null;

    /**
     * Turns a title call made before onCreate into an IllegalStateException with a clear message
     * instead of a NullPointerException.
     */
    private void ensureTitleView() {
        if (titleViewHelper == null) {
            throw new IllegalStateException("please invoke this method after super.onCreate()");
        }
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void clientDidFailWithError(int requestCode, int resultCode, String resultMessage, GenericRecord postParams) {
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestCode) {
    }

    /**
     * Stores the raw response bytes under this activity's cacheKey together with the request URL,
     * then writes a log line.
     */
    @Override
    public void clientGetPbBytes(byte[] obj, String url, int id) {
        MarketCacheStore.saveCache(this, cacheKey, 0, url, obj, false);
        AppLog.log("market", "\u7f13\u5b58\u6570\u636e\u5199\u5165\u6587\u4ef6");
    }

    @Override
    public void clientDidSerializeResultObject(Object obj, int id) {
    }

    @Override
    public void clientGetResult(int statusCode, String responseString, int id) {
    }

    /**
     * The default tab id is empty; subclasses that host tabs return their own ids.
     */
    @Override
    public String getTabId(int viewId) {
        return "";
    }

    /**
     * Called from onCreate before super.onCreate, so an override changes what is applied to the
     * window before the activity is created.
     */
    protected void initTheme() {
        StatusBarUtil.applyStatusBarColor(this);
    }

    /**
     * Follows getParent() upward until an activity has no parent and returns that activity. A
     * top-level activity returns itself; a tab inside a group inside another group returns the
     * outermost group.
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
     * 获取 {@link TitleLayout}, 需在{@link #onCreate(Bundle)} 后方可使用
     */
    @Override
    public TitleLayout getTitleLayout() {
        ensureTitleView();
        return titleViewHelper.getTitleLayout();
    }

    /**
     * 获取 {@link TitleCustomView}, 需在{@link #onCreate(Bundle)} 后方可使用
     */
    @Override
    public TitleCustomView getCustomView() {
        ensureTitleView();
        return titleViewHelper.getCustomView();
    }

    /**
     * 刷新TitleLayout/CustomView, 需在{@link #onCreate(Bundle)} 后方可使用
     */
    public void refreshTitle() {
        ensureTitleView();
        titleViewHelper.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTheme();
        MarketUtils.restoreDisplayDensity(getBaseContext());
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy.
        ObserverRegistry.getInstance().register(this);

        // Any RuntimeException while reading the extra is ignored, which leaves the field at its
        // initial "". A missing extra yields null, and the check below turns that into "".
        try {
            pathNodes = getIntent().getStringExtra("extra.key.path_nodes");
        } catch (RuntimeException ex) {
        }
        if (pathNodes == null) {
            pathNodes = "";
        }

        // Created after super.onCreate; from this point on the title methods and setContentView
        // can be used.
        titleViewHelper = new TitleBarManager(this);

        PreferenceStatisTask.start(this);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Dialogs are built for the root activity, so an embedded activity shows them in the
        // outermost window. When PermissionDialogs returns null, the platform implementation
        // decides.
        Dialog dialog = PermissionDialogs.createDialog(getRootActivity(), id, args, dialogConfig);
        return dialog == null ? super.onCreateDialog(id, args) : dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        ObserverRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An IllegalStateException from the framework's key handling is swallowed, and the key is
        // reported as not handled (false).
        try {
            return super.onKeyUp(keyCode, event);
        } catch (IllegalStateException ex) {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // An IllegalArgumentException from StatsReporter is ignored so that it cannot abort
        // onPause.
        if (statisEnabled) {
            try {
                StatsReporter.initStatistics(this);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title state on every resume; this relies on titleViewHelper from
        // onCreate.
        refreshTitle();

        if (statisEnabled) {
            try {
                StatsReporter.pauseStatistics(this);
            } catch (IllegalArgumentException e) {
            }
        }

        // Only top-level activities take part, through the static AppConfig.lastError, which
        // BaseActivityGroup also updates. When the same class is resumed twice in a row, the
        // background task runs; otherwise the name is recorded. Example: A resumes and stores A, B
        // resumes and stores B, B resumes again and the task runs.
        if (getParent() == null) {
            String currentClassName = getClass().getName();
            if (AppConfig.lastError.equals(currentClassName)) {
                MarketUtils.runBackgroundTask(BaseActivityForTabs.this);
            } else {
                AppConfig.lastError = currentClassName;
            }
        }

        // Works as a once-per-foreground guard: the first resume after onStop cleared the flag
        // sets it again and starts one upgrade check.
        if (!FeatureFlags.isEnabled()) {
            FeatureFlags.setEnabled(true);
            MarketService.startUpgradeCheck(getApplicationContext());
        }

        // Paired with unregisterPending in onStop.
        ObserverRegistry.getInstance().registerPending(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag and records the time only when the whole app has left the foreground,
        // not when moving between its own activities; the next resume then starts a new upgrade
        // check.
        if (!MarketUtils.isAppInForeground(this)){
            FeatureFlags.setEnabled(false);
            MarketService.setLastCheckTime(System.currentTimeMillis());
        }

        ObserverRegistry.getInstance().unregisterPending(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        View rootView = null;
        // A top-level activity gets the layout wrapped by the title bar manager. An activity
        // embedded in a parent only makes sure the title layout exists and sets the plain layout.
        // If the manager returns null, the layout id is set directly.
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
            // Same split as the layout-id overload; if no wrapped view comes back, the given view
            // is installed unchanged.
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
            // Same split again; the caller's layout params are used only when the manager returns
            // no wrapped view.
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

    /**
     * Places the view in the title bar's custom area; requires onCreate to have run.
     */
    public void setCustomView(View view) {
        ensureTitleView();
        titleViewHelper.setCustomContent(view);
    }

    @Override
    public void setTitle(int resId) {
        // The title is skipped when the launching intent sets extra.key.has.title to false; a
        // missing extra counts as true.
        if (getIntent().getBooleanExtra("extra.key.has.title", true)) {
            ensureTitleView();
            titleViewHelper.setTitle(getString(resId));
        }
    }

}
