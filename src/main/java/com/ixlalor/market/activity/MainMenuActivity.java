/*
 * Runs the store's main screen: a tab host with one page per MenuTab value, a search title bar and
 * a badge icon. onCreate registers a broadcast receiver and creates MainHandler on the shared
 * background looper. It then queues timed startup work there: startup checks, a network toast, an
 * upgrade check and deferred initialisation. UI-thread work goes through the inherited
 * messageHandler to onMessage, which builds the tabs, opens an ad passed in the intent and reports
 * tab statistics. Intents from outside are routed by handleBridgeIntent to switchToTab, which
 * either drives an existing tab fragment or leaves the request in static pending fields for the
 * fragment to pick up later. The key-code-4 path either sends the user to the home screen while
 * downloads are counted, or tears down shared state in exitApp.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import color.support.v4.app.Fragment;
import color.support.v4.app.FragmentManager;
import color.support.v7.app.ActionBar;

import com.calvofen.support.sau.SauCheckUpdateHelper;
import com.nearme.feedback.FeedbackHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.account.UserAccountManager;
import com.ixlalor.market.chosen.ChosenTabFragment;
import com.ixlalor.market.chosen.RecommendTabFragment;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.fargment.BaseFragment;
import com.ixlalor.market.fargment.TabFragment;
import com.ixlalor.market.fargment.TabPage;
import com.ixlalor.market.gift.GiftDao;
import com.ixlalor.market.manager.SignInManager;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.out.OutMainMenuLauncher;
import com.ixlalor.market.rank.RankViewPageFragment;
import com.ixlalor.market.receiver.GetPushReceiver;
import com.ixlalor.market.recommend.RecommendCache;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.search.SearchActivity;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.task.CacheFileDeleteService;
import com.ixlalor.market.task.UpdateVersionInfoTask;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.IpCache;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.view.titleview.DefaultTitleCustomView;
import com.ixlalor.market.view.titleview.SearchTitleView;
import com.ixlalor.market.widget.RetainFragmentTabHost;
import com.oppo.acs.st.STManager;
import com.oppo.config.CodeConfig;
import com.oppo.upgrade.main.CheckUpgrade;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own tab-change listener, as the download service's secondary status listener and as
 * the info-dialog listener, whose OK button exits the store through exitApp.
 */
public class MainMenuActivity extends BaseActivity implements TabHost.OnTabChangeListener, StatusChangeListener, DialogHelper.InfoDialogListener {
    String appTitle = "";
    String gameTitle = "";
    HandlerThread handlerThread;
    Handler handler;
    ImageView pointIcon;
    String rankTitle = "";
    SearchTitleView titleView;
    public RetainFragmentTabHost tabHost;
    Context context = null;
    
    /**
     * Tag of the visible tab, the decimal string of a MenuTab id, starting at "0". onTabChanged
     * compares against it to decide which page to hide and show, and onTabTouched compares against
     * it to detect a touch on the tab already shown.
     */
    public String currentTab = "0";
    private SignInManager loader = null;
    String marketTitle = "";
    String meTitle = "";
    /**
     * Registered in onCreate for three actions and unregistered in onDestroy.
     */
    private BroadcastReceiver changeReceiver = new MainMenuReceiver(this);
    /**
     * Posted to the background handler by refreshPointIcon, which first removes any queued copy.
     */
    private Runnable pointRefresher = new MainMenuCountTask(this);
    /**
     * When true, onDestroy ends the process after the base class has finished its own teardown.
     */
    boolean needsCleanup = false;
    /**
     * Given to the cache-delete service in exitApp. The activity finishes without waiting for it.
     */
    CacheFileDeleteService.DeleteCallback exitCallback = new CacheDeleteCallback(this);
    /**
     * Written by onStatusChange just before statusRefresher is posted to the UI thread, so the
     * posted task reads the fresh value.
     */
    boolean hasUnread = false;
    boolean hasUpgrades = false;
    Runnable statusRefresher = new MainMenuBadgeTask(this);
    
    /**
     * Reached from TabTouchListener when a touch is released inside an indicator. A notification
     * goes out only when the touched tag equals the tab already shown. The second argument is not
     * read.
     */
    public void onTabTouched(String tabTag, boolean fromTabBar)
    {
        if (this.currentTab.equals(tabTag))
        {
            StatusBarClickManager.getInstance().notifyIfNotSystem();
        }
    }
    
    /**
     * One listener per tab indicator, holding that tab's tag. It always returns false, so the
     * indicator still gets its normal click handling and the tab host switches tabs as usual.
     */
    class TabTouchListener
            implements View.OnTouchListener
    {
        String tag;
        
        public TabTouchListener(String paramString)
        {
            this.tag = paramString;
        }
        
        /**
         * Event coordinates are relative to the view, so they are tested against the width and
         * height derived from its edges. Example: left 40 and right 160 give width 120, so x =
         * 119.5 is inside and x = 120 is outside.
         */
        boolean isTouchInside(View paramView, MotionEvent paramMotionEvent)
        {
            float f1 = paramMotionEvent.getX();
            float f2 = paramMotionEvent.getY();
            int i = paramView.getLeft();
            int j = paramView.getRight();
            int k = paramView.getTop();
            int m = paramView.getBottom();
            return (f1 >= 0.0F) && (f1 < j - i) && (f2 >= 0.0F) && (f2 < m - k);
        }
        
        @Override
        public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
        {
            // Only action codes 1 and 3 fall through to the hit test. Every other action returns
            // false at once. Because this listener runs before the view's own click handling,
            // currentTab still names the previously shown tab at this point.
            switch (paramMotionEvent.getAction())
            {
                default:
                    return false;
                case 1:
                case 3:
            }
            if (isTouchInside(paramView, paramMotionEvent)) {
                MainMenuActivity.this.onTabTouched(this.tag, true);
            }
            return false;
        }
    }
    
    /**
     * Runs on the shared background looper. Code 1 does deferred initialisation and push
     * scheduling, 2 the upgrade check, 3 a save-flow toast, 4 the startup checks, and 6 retries
     * loading cached data. Any other code is ignored.
     */
    class MainHandler extends Handler
    {
        final MainMenuActivity activity = MainMenuActivity.this;

        public MainHandler(Looper paramLooper)
        {
            super(paramLooper);
        }
        
        @Override
        public void handleMessage(Message paramMessage)
        {
            switch (paramMessage.what)
            {
                default:
                    return;
                case 1:
                    ((OPPOMarketApplication) MainMenuActivity.this.getApplication()).prepare();
                    // initStartup may set this flag. While it is false the daily recommendation is
                    // requested; once it is set, a push request is scheduled with argument 1
                    // instead.
                    if (!FeatureFlags.mobileFirstUseNoticed)
                    {
                        AppPreferences.requestDailyRecommend(MainMenuActivity.this.getApplicationContext());
                    }
                    else
                    {
                        GetPushReceiver.scheduleRequest(MainMenuActivity.this.context, 1);
                    }
                    MarketUtils.scheduleForcePackageWash();
                    
                    IpCache.fetchIpCacheOption();
                    return;
                    
                case 2:
                    
                    SauCheckUpdateHelper localSauCheckUpdateHelper = new SauCheckUpdateHelper(MainMenuActivity.this);
                    // The SAU helper is tried first. The CheckUpgrade path runs only when hasUpdate()
                    // returns false.
                    if (localSauCheckUpdateHelper.hasUpdate())
                    {
                        localSauCheckUpdateHelper.startUpdate();
                        return;
                    }
                    CheckUpgrade localCheckUpgrade = new CheckUpgrade(MainMenuActivity.this);
                    localCheckUpgrade.checkUpgrade(0, String.valueOf(CodeConfig.code), "Market",
                                        new UpgradeDialogListener(this), false);
                    return;
                
                case 3:
                    // The toast appears only when all three hold: Wi-Fi is off, some network is
                    // available, and the save-flow preference is on.
                    boolean forbidAutoDownload = AppPreferences.isSaveFlowEnabled(MainMenuActivity.this.context);
                    if ((!NetworkUtils.isWifiOnNormalRom(MainMenuActivity.this.context))
                                && (NetworkUtils.isNetworkAvailable(MainMenuActivity.this.getApplicationContext()))
                                && (forbidAutoDownload))
                    {
                        Toast.makeText(MainMenuActivity.this.context, R.string.open_save_flow, Toast.LENGTH_SHORT).show();
                    }
                    return;
                
                case 4:
                    MainMenuActivity.this.initStartup();
                    return;
                case 6:
                    // Retries every 100 ms until loader is set, then loads the cached data once
                    // and stops re-posting.
                    if (MainMenuActivity.this.loader != null)
                    {
                        MainMenuActivity.this.loader.loadCachedData();
                    }
                    else
                    {
                        sendEmptyMessageDelayed(6, 100L);
                    }
                    break;
            }
        }
    }
    
    /**
     * Runs on the background looper through message 4. It caches the device identifier, touches
     * the account singleton and warns about storage: a full card when one is mounted but short of
     * space, or a missing card otherwise. A failure while showing either toast is printed, and
     * startup continues.
     */
    private void initStartup()
    {
        RequestSender.cacheImei(this);
        UserAccountManager.getInstance();
        if (NetworkUtils.isSdCardMounted())
        {
            if (!MarketUtils.hasEnoughFreeSpace())
            {
                try
                {
                    Toast.makeText(this, R.string.pub_sd_card_full, Toast.LENGTH_LONG).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                Toast.makeText(this, R.string.pub_no_sdcard, Toast.LENGTH_LONG).show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if ((NetworkUtils.isNetworkAvailable(this))
                    && (!NetworkUtils.isWifiOnNormalRom(this))
                    && (AppPreferences.isFirstUse2gNet(this))
                    && (AppPreferences.isSaveFlowEnabled(this)))
        {
            // Clearing the first-use preference limits this branch, and the switch of mobileFirstUseNoticed, to
            // once while the preference stays false.
            AppPreferences.setFirstUse2gNet(this, false);
            FeatureFlags.mobileFirstUseNoticed = true;
        }
        // The version-info task runs only when the installed version or the device country differs
        // from the stored values.
        if (shouldCheckUpgrade())
        {
            new UpdateVersionInfoTask().execute(new Void[0]);
        }
        MarketService.startUserInfoTask(this.context);
        FeedbackHelper.enableNotify(this);
        GiftDao.syncGifts(getBaseContext());
    }
    
    /**
     * Looks up the fragment by the tab host's current tag. The result is null while that tab's
     * fragment has not been created.
     */
    private Fragment getCurrentFragment()
    {
        return getFragmentByTag(this.tabHost.getCurrentTabTag());
    }
    
    private void resumeCurrentFragment()
    {
        // Every tab page class must implement TabPage, or this cast throws.
        TabPage currentFragment = (TabPage) getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onShow();
        }
    }
    
    private void pauseCurrentFragment()
    {
        TabPage currentFragment = (TabPage) getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onHide();
        }
    }
    
    /**
     * Shuts the store down from the main screen. It logs, starts the exposure callback handler and
     * reports the exit to the statistics manager. It then cancels one notification and resets
     * static backup/restore and recommendation state, so a later start in the same process begins
     * from empty values. Next it marks the download service as not started, stops it, starts cache
     * deletion with exitCallback and finishes.
     */
    private void exitApp()
    {
        AppLog.logTimestamped("market", "exit isStartApplication:back键退出市场");
        ExposureManager.startCallbackHandler();
        STManager.getInstance().onExit(this, new StatExitListener(this));
        ((NotificationManager) this.context.getSystemService("notification")).cancel(19191);
        
        BackupRestoreSlideTabActivity.scanned = false;
        BackupRestoreSlideTabActivity.backupPackages.clear();
        BackupRestoreSlideTabActivity.restorePackages.clear();
        RecommendCache.requesting = false;
        RecommendCache.cachedRecommend = null;
        
        DownloadService.sendStartFlag(getApplicationContext(), false);
        
        stopService(new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").setPackage(getPackageName()));
        
        CacheFileDeleteService.getInstance().deleteCache(getApplicationContext(), false, this.exitCallback);
        
        finish();
    }
    
    private void releaseResources()
    {
        RecommendCache.removeListener(this);
    }
    
    /**
     * Builds one tab indicator. Inflating against the tab widget without attaching lets the
     * widget's layout parameters apply while the tab host adds the view itself. The touch listener
     * carries the same tag as the tab spec.
     */
    private View createTabIndicator(String paramString1, String paramString2, Drawable paramDrawable)
    {
        View localView = LayoutInflater.from(this).inflate(R.layout.nearme_tab_indicator, this.tabHost.getTabWidget(), false);
        ((TextView) localView.findViewById(R.id.title)).setText(paramString2);
        ((ImageView) localView.findViewById(R.id.icon)).setImageDrawable(paramDrawable);
        localView.setOnTouchListener(new TabTouchListener(paramString1));
        return localView;
    }
    
    private Fragment getFragmentByTag(String paramString)
    {
        FragmentManager localFragmentManager = getSupportFragmentManager();
        return localFragmentManager.findFragment(paramString);
    }
    
    /**
     * Reached through message 2 from onTabChanged. It refreshes the badge, schedules message 3 in
     * 5 s and broadcasts the tab index as a string extra. After that it records per-tab
     * statistics.
     */
    private void reportTabStat(int paramInt)
    {
        refreshPointIcon();
        sendDelayedMessage(this.messageHandler.obtainMessage(3), 5000L);
        
        sendBroadcast(new Intent("com.ixlalor.market.mainmenu_tab_changed").putExtra("extra.key.type", "" + paramInt));
        switch (paramInt)
        {
            default:
                return;
            case 0:
                StatsReporter.recordStatsAsync(getBaseContext(), 14001);
                StatisLogger.reportEvent(getBaseContext(), "10001");
                return;
            // Tabs 1 to 4 each own one flag bit: 32, 64, 128 and 256. Once the application is
            // ready, the first visit that finds the bit unset adds the bit and records an extra
            // event. Example for tab 2: getMaskedFlags(64) returns something other than 64, so 64
            // is added and 16307 is recorded. Tab 0 has no such event.
            case 1:
                if ((OPPOMarketApplication.ready)
                            && (32 != FeatureFlags.getMaskedFlags(32)))
                {
                    FeatureFlags.addFlags(32);
                    StatsReporter.recordStatsAsync(this.context, 16306);
                }
                StatsReporter.recordStatsAsync(getBaseContext(), 14901);
                StatisLogger.reportEvent(getBaseContext(), "11001");
                return;
            case 2:
                if ((OPPOMarketApplication.ready)
                            && (64 != FeatureFlags.getMaskedFlags(64)))
                {
                    FeatureFlags.addFlags(64);
                    StatsReporter.recordStatsAsync(this.context, 16307);
                }
                StatsReporter.recordStatsAsync(getBaseContext(), 14902);
                StatisLogger.reportEvent(getBaseContext(), "12001");
                return;
            case 3:
                if ((OPPOMarketApplication.ready)
                            && (128 != FeatureFlags.getMaskedFlags(128)))
                {
                    FeatureFlags.addFlags(128);
                    StatsReporter.recordStatsAsync(this.context, 16308);
                }
                StatsReporter.recordStatsAsync(getBaseContext(), 16117);
                StatisLogger.reportEvent(getBaseContext(), "13001");
                return;
            case 4:
                if ((OPPOMarketApplication.ready)
                            && (256 != FeatureFlags.getMaskedFlags(256)))
                {
                    FeatureFlags.addFlags(256);
                    StatsReporter.recordStatsAsync(this.context, 16309);
                }
                StatsReporter.recordStatsAsync(getBaseContext(), 14005);
                StatisLogger.reportEvent(getBaseContext(), "14001");
                return;
        }
    }
    
    /**
     * Hides the page for the given tag. onTabChanged calls it for the tab being left.
     */
    private void refreshTabFragment(String paramString)
    {
        Fragment localFragment = getFragmentByTag(paramString);
        if (localFragment != null)
        {
            ((TabPage) localFragment).onHide();
        }
    }
    
    /**
     * Maps a tab name, in any letter case, to an index: recommend 0, application 1, game 2, rank
     * 3, mine 4. For example "Game" switches to tab 2. A null or unknown name changes nothing. The
     * intent's "out_bundle", when present, replaces the empty argument bundle.
     */
    private void handleBridgeIntent(Intent paramIntent)
    {
        String mainMenuTag = OutMainMenuLauncher.getMainMenuTab(paramIntent);
        String pendingTab = OutMainMenuLauncher.getSubTab(paramIntent);
        
        AppLog.logTimestamped("Bridge", "MainMenu action = " + mainMenuTag);
        if (mainMenuTag != null)
        {
            Bundle pendingArgs = new Bundle();
            Bundle outBundle = paramIntent.getBundleExtra("out_bundle");
            if (outBundle != null) {
                pendingArgs = outBundle;
            }
            if (mainMenuTag.equalsIgnoreCase("recommend"))
            {
                switchToTab(0, pendingTab, pendingArgs);
            }
            else if (mainMenuTag.equalsIgnoreCase("application"))
            {
                switchToTab(1, pendingTab, pendingArgs);
            }
            else if (mainMenuTag.equalsIgnoreCase("game"))
            {
                switchToTab(2, pendingTab, pendingArgs);
            }
            else if (mainMenuTag.equalsIgnoreCase("rank"))
            {
                switchToTab(3, pendingTab, pendingArgs);
            }
            else if (mainMenuTag.equalsIgnoreCase("mine"))
            {
                switchToTab(4, pendingTab, pendingArgs);
            }
        }
    }
    
    /**
     * Listens for the store's own upgrade and list-change broadcasts and for connectivity changes.
     */
    private void registerChangeReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixlalor.market.broadcast.change.upgrade");
        intentFilter.addAction("com.ixlalor.market.broadcast.listchange");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.changeReceiver, intentFilter);
    }
    
    /**
     * Any exception from unregistering, for example when the receiver is not registered, is
     * swallowed.
     */
    private void unregisterChangeReceiver()
    {
        try
        {
            unregisterReceiver(this.changeReceiver);
        }
        catch (Exception e) {}
    }
    
    /**
     * Adds one tab per MenuTab value, in declaration order. Only the first tab's arguments can
     * carry a "from where" value, and only when the launching intent carries 1. Index i also
     * indexes the five prepared bundles, so more than five MenuTab values would throw.
     */
    private void setupTabs()
    {
        getSystemService("layout_inflater");
        if (this.tabHost == null) {
            initTabHost();
        }
        ArrayList<Bundle> localArrayList = new ArrayList<Bundle>();
        
        Bundle b0 = new Bundle();
        int fromWhereType = getIntent().getIntExtra("extra.key.from.where", -1);
        if (fromWhereType == 1) {
            b0.putInt("extra.key.from.where", 1);
        }
        localArrayList.add(b0);
        localArrayList.add(new Bundle());
        localArrayList.add(new Bundle());
        localArrayList.add(new Bundle());
        localArrayList.add(new Bundle());
        
        MenuTab[] menuTabs = MenuTab.values();
        for (int i = 0; i < menuTabs.length; i++)
        {
            MenuTab localMenuTab = menuTabs[i];
            // The tag is the MenuTab id as a string. switchToTab selects by position but looks
            // fragments up by String.valueOf(position), so the two agree only when each id equals
            // its position.
            TabHost.TabSpec localTabSpec = this.tabHost.newTabSpec(String.valueOf(localMenuTab.getId()));
            Drawable localDrawable = getResources().getDrawable(localMenuTab.getIconRes());
            localTabSpec.setIndicator(createTabIndicator(String.valueOf(localMenuTab.getId()), getString(localMenuTab.getTitleRes()), localDrawable));
            this.tabHost.addTab(localTabSpec, localMenuTab.getPageClass(), (Bundle) localArrayList.get(i));
        }
    }
    
    /**
     * Returns true when the installed versionCode differs from the stored one, or when the default
     * locale's country differs from the stored country. Example: stored 300 and installed 301
     * gives true, and same version with country "US" against stored "DE" also gives true. If the
     * package lookup fails, versionChanged stays false, so only the country decides.
     * getLastCountry must not return null.
     */
    private boolean shouldCheckUpgrade()
    {
        boolean versionChanged = false;
        Context localContext = OPPOMarketApplication.appContext;
        int version = -1;
        try
        {
            PackageManager manager = localContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(localContext.getPackageName(), 0);
            version = info.versionCode;
            if (version != AppPreferences.getNewVersionCode(localContext)) {
                versionChanged = true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        String currentCountry = Locale.getDefault().getCountry();
        String lastCountry = AppPreferences.getLastCountry(localContext);
        if (lastCountry.equals(currentCountry)) {
            return versionChanged;
        }
        return true;
    }
    
    /**
     * Binds the tab host to the support fragment manager with R.id.realtabcontent as the page
     * container. Dividers are turned off only above API 10, since setShowDividers first appears in
     * API 11.
     */
    private void initTabHost()
    {
        this.tabHost = ((RetainFragmentTabHost) findViewById(android.R.id.tabhost));
        this.tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int version = Build.VERSION.SDK_INT;
        if (version > 10)
        {
            this.tabHost.getTabWidget().setShowDividers(0);
        }
        this.tabHost.setOnTabChangedListener(this);
        this.tabHost.setBackgroundResource(R.drawable.tab_bg);
    }
    
    /**
     * Finds the badge view on first use. It then drops any queued badge refresh before posting a
     * new one, so calls made in quick succession leave one pending refresh. Before the handler
     * exists this only finds the view.
     */
    final void refreshPointIcon()
    {
        if (this.pointIcon == null) {
            this.pointIcon = ((ImageView) findViewById(R.id.iv_point));
        }
        if (this.handler != null)
        {
            this.handler.removeCallbacks(this.pointRefresher);
            this.handler.postDelayed(this.pointRefresher, 0L);
        }
    }
    
    /**
     * Puts the search title view into the action bar and loads the five tab titles once.
     * onTabChanged later picks from them.
     */
    private void initTitles()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        this.titleView = new SearchTitleView(this, new MainMenuSearchClickListener(this));
        addActionBarView(this.titleView.getView(), 17);
        this.marketTitle = getString(R.string.one_plus_market);
        this.appTitle = getString(R.string.one_plus_app);
        this.gameTitle = getString(R.string.one_plus_game);
        this.rankTitle = getString(R.string.one_plus_rank);
        this.meTitle = getString(R.string.one_plus_me);
    }
    
    /**
     * Selects the tab by position. Tabs 1 and 2 then get a numeric sub-tab, and tab 3 gets a
     * sub-tab id string.
     */
    public void switchToTab(int paramInt, String paramString, Bundle paramBundle)
    {
        this.tabHost.setCurrentTab(paramInt);
        if ((paramInt == 1) || (paramInt == 2))
        {
            int subTabIndex;
            if (!TextUtils.isEmpty(paramString)) {
                // For tabs 1 and 2 the sub-tab string should be a decimal integer. An empty,
                // null or non-numeric string becomes -1.
                try {
                    subTabIndex = Integer.parseInt(paramString);
                } catch (NumberFormatException e) {
                    subTabIndex = -1;
                }
            } else {
                subTabIndex = -1;
            }
            // If the tab's fragment already exists, the sub-tab is applied directly, and only when
            // it differs from the current one. Example: "2" with the fragment on sub-tab 0 calls
            // onTabSelected(2).
            TabFragment tabFragment = (TabFragment) getFragmentByTag(String.valueOf(paramInt));
            if (tabFragment != null)
            {
                if (tabFragment.getCurrentTabIndex() != subTabIndex) {
                    tabFragment.onTabSelected(subTabIndex);
                }
            }
            else if (paramInt == 1)
            {
                // Fragment not created yet: keep the request (none for an empty or non-numeric sub
                // tab) until it is
                ChosenTabFragment.pendingTab = subTabIndex < 0 ? null : paramString;
                ChosenTabFragment.pendingArgs = paramBundle;
            }
            else
            {
                RecommendTabFragment.pendingTab = subTabIndex < 0 ? null : paramString;
                RecommendTabFragment.pendingArgs = paramBundle;
            }
        }
        // The rank tab takes the string as an id without parsing. An empty string leaves the rank
        // page as it is.
        if ((paramInt == 3) && (!TextUtils.isEmpty(paramString)))
        {
            RankViewPageFragment rankFragment = (RankViewPageFragment) getFragmentByTag(String.valueOf(paramInt));
            if (rankFragment != null)
            {
                rankFragment.selectTabById(paramString, paramBundle);
            }
            else
            {
                RankViewPageFragment.pendingTabId = paramString;
                RankViewPageFragment.pendingExtras = paramBundle;
            }
        }
    }
    
    /**
     * Handles the activity's UI-thread messages: 0 builds the tabs, 1 opens an ad, 2 reports tab
     * statistics, and 3 reschedules itself.
     */
    @Override
    public void onMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
            case 0:
                setupTabs();
                // Routing runs after the tabs are added, because switchToTab needs the tab host
                // populated.
                handleBridgeIntent(getIntent());
                break;
            case 1:
                AdItem.openAd(this, (AdItem) getIntent().getParcelableExtra("extra.key.ad.item"), 0);
                break;
            case 2:
                // obj must be an Integer tab index, as onTabChanged supplies.
                reportTabStat(((Integer) paramMessage.obj).intValue());
                break;
            case 3:
                // Keeps a single 5 s repeating message 3 alive. onPause and onTabChanged remove
                // it, and onResume and reportTabStat start it again.
                this.messageHandler.removeMessages(3);
                sendDelayedMessage(this.messageHandler.obtainMessage(3), 5000L);
                break;
            default:
                break;
        }
    }
    
    /**
     * context is set before the receiver and the background handler, because background message
     * cases read this.context. The tab host is prepared before refreshPointIcon.
     */
    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        
        setContentView(R.layout.activity_main_menu);
        this.context = this;
        
        registerChangeReceiver();
        
        this.handler = new MainHandler(BackgroundHandlerThread.getBackgroundLooper());
        
        initTitles();
        if (this.tabHost == null) {
            initTabHost();
        }
        refreshPointIcon();
        
        FeatureFlags.mainMenuCreated = true;
        FeatureFlags.mainMenuAlive = true;
        
        // Message code 5 has no case in MainHandler, so it falls to the default branch and does
        // nothing.
        this.handler.sendEmptyMessageDelayed(5, 0L);
        this.handler.sendEmptyMessageDelayed(3, 100L);
        // All of these run in order on the background looper. Message 4 (startup checks) at 0 ms
        // runs long before message 1 at 10 s, so any mobileFirstUseNoticed change made in initStartup is visible
        // when message 1 picks between daily recommend and push scheduling. The upgrade check
        // (message 2) follows at 1.5 s unless a restart is pending.
        this.handler.sendEmptyMessageDelayed(4, 0L);
        if (!AppConfig.restartPending) {
            this.handler.sendEmptyMessageDelayed(2, 1500L);
        }
        
        this.handler.sendEmptyMessageDelayed(1, 10000L);
        
        // With an ad item, the ad opens at 100 ms and the tabs are built at 200 ms. Without one,
        // the tabs are built synchronously here.
        AdItem adItem = (AdItem) getIntent().getParcelableExtra("extra.key.ad.item");
        if (adItem != null)
        {
            sendEmptyDelayed(1, 100L);
            sendEmptyDelayed(0, 200L);
        }
        else
        {
            onMessage(this.messageHandler.obtainMessage(0));
        }
        // Download status changes now reach onStatusChange until onDestroy clears the listener.
        DownloadService.setSecondaryListener(this);
    }
    
    /**
     * The current page gets the first chance to build the dialog. It must be a BaseFragment, and a
     * null result falls back to the base activity.
     */
    @Override
    public Dialog onCreateDialog(int paramInt, Bundle paramBundle)
    {
        BaseFragment localBaseFragment = (BaseFragment) getCurrentFragment();
        Object localObject;
        if (localBaseFragment != null)
        {
            localObject = localBaseFragment.createDialog(paramInt, paramBundle);
            if (localObject != null) {
                return (Dialog) localObject;
            }
        }
        localObject = super.onCreateDialog(paramInt, paramBundle);
        return (Dialog) localObject;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        return false;
    }
    
    /**
     * The alive flag is cleared first. The shared background looper outlives this activity, so
     * every queued message and callback on this handler is removed, including any upgrade check or
     * deferred initialisation that has not run yet.
     */
    @Override
    public void onDestroy()
    {
        FeatureFlags.mainMenuAlive = false;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        releaseResources();
        unregisterChangeReceiver();
        if ((this.handlerThread != null) && (this.handlerThread.isAlive())) {
            this.handlerThread.quit();
        }
        DownloadService.setSecondaryListener(null);
        super.onDestroy();
        if (this.needsCleanup) {
            // Runs only after super.onDestroy has completed.
            MarketUtils.quitProcessNow(getBaseContext());
        }
    }
    
    @Override
    public void onInfoDialogOK(int paramInt)
    {
        exitApp();
    }
    
    /**
     * Key code 4 is always consumed. If any download is counted, the home screen is launched and
     * the activity stays alive; otherwise the store exits through exitApp. Key code 84 records a
     * statistic and opens search. Every key other than 4 also goes to the base handler.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        boolean result = true;
        if (paramKeyEvent.getKeyCode() == 4)
        {
            AppLog.logTimestamped("market", "onKeyDown=" + MarketCacheStore.countDownloads(getApplicationContext()));
            if (MarketCacheStore.countDownloads(getApplicationContext()) > 0)
            {
                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.addCategory("android.intent.category.HOME");
                localIntent.addFlags(270532608);
                try
                {
                    startActivity(localIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                exitApp();
            }
        }
        else
        {
            if (paramInt == 84)
            {
                StatsReporter.recordStatsAsync(getBaseContext(), 14010);
                startActivity(new Intent(this, SearchActivity.class));
            }
            result = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return result;
    }
    
    /**
     * Routes the new intent before calling the base class. getIntent() still returns the launching
     * intent, because setIntent is not called.
     */
    @Override
    public void onNewIntent(Intent paramIntent)
    {
        handleBridgeIntent(paramIntent);
        super.onNewIntent(paramIntent);
    }
    
    /**
     * Hides the visible page and stops the repeating message 3, which onResume restarts.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        pauseCurrentFragment();
        this.messageHandler.removeMessages(3);
    }
    
    @Override
    public void onResume()
    {
        this.messageHandler.removeMessages(3);
        super.onResume();
        sendDelayedMessage(this.messageHandler.obtainMessage(3), 5000L);
        resumeCurrentFragment();
    }
    
    /**
     * May be called off the UI thread by the download service. It only computes the flag here and
     * posts the view update to the UI thread.
     */
    @Override
    public void onStatusChange(long paramLong, int paramInt, String paramString)
    {
        if (DefaultTitleCustomView.countMatchingTasks() > 0) {
            this.hasUnread = true;
        } else {
            this.hasUnread = false;
        }
        runOnUiThread(this.statusRefresher);
    }
    
    /**
     * When the tag changes, the old page is hidden before currentTab moves and the new page is
     * shown. Any unhandled message 2 is dropped, so only the latest change is reported. Example:
     * tag "3" shows the rank title and sends message 2 with 3.
     */
    @Override
    public void onTabChanged(String paramString)
    {
        this.messageHandler.removeMessages(3);
        if (!this.currentTab.equals(paramString))
        {
            refreshTabFragment(this.currentTab);
            this.currentTab = paramString;
            resumeCurrentFragment();
        }
        int i = 0;
        try
        {
            // A non-numeric tag leaves i at 0, giving the market title and tab-0 statistics.
            i = Integer.valueOf(paramString);
        }
        catch (Exception localException) {}
        String title = this.marketTitle;
        switch (i)
        {
            default:
                title = this.marketTitle;
                break;
            case 0:
                title = this.marketTitle;
                break;
            case 1:
                title = this.appTitle;
                break;
            case 2:
                title = this.gameTitle;
                break;
            case 3:
                title = this.rankTitle;
                break;
            case 4:
                title = this.meTitle;
        }
        this.titleView.setTitle(title);
        this.messageHandler.removeMessages(2);
        sendMessageNow(this.messageHandler.obtainMessage(2, Integer.valueOf(i)));
    }
    
    /**
     * On API 15 the content view is padded by the status-bar height and two window flags are added
     * before inflating, and any failure there is ignored. Above API 15 adjustForStatusBar runs
     * after inflating. Lower levels get neither.
     */
    @Override
    public void setContentView(int layoutResId)
    {
        if (Build.VERSION.SDK_INT == 15) {
            try
            {
                findViewById(android.R.id.content).setPadding(0, MarketUtils.getStatusBarHeight(this), 0, 0);
                getWindow().addFlags(256);
                getWindow().addFlags(512);
            }
            catch (Exception e) {}
        }
        super.setContentView(layoutResId);
        if (Build.VERSION.SDK_INT > 15) {
            adjustForStatusBar();
        }
    }
}
