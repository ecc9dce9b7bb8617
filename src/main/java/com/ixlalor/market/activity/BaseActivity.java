/*
 * Supplies common behavior for the market's activities: a handler that reaches the activity only
 * through a weak reference, and no-op request callbacks except for caching raw response bytes. It
 * also delegates menu and back handling to an ActivityMenuHelper and provides status bar, action
 * bar and dialog helpers. onCreate registers the activity and the helper's listener with
 * ObserverRegistry and onDestroy removes both; onResume and onStop add and remove a pending
 * registration. Static state in AppConfig and FeatureFlags is shared by all subclasses, so
 * background service work starts on the first resume after the app has left the foreground.
 * Embedded activities pass key presses and dialogs up to their parent or root activity.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import color.support.v7.app.ActionBar;
import color.support.v7.app.AppCompatActivity;

import com.ixlalor.market.happymonth.RedBagBuoyView;
import com.ixlalor.market.listener.MessageListener;
import com.ixlalor.market.manager.ObserverRegistry;
import com.ixlalor.market.manager.PermissionDialogs;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.search.SearchResultActivity;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.statis.PreferenceStatisTask;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

import java.lang.ref.WeakReference;

import org.apache.commons.codec.binary.Base64;

public class BaseActivity extends AppCompatActivity implements
		MessageListener, ResultCallback, TabIdProvider {
	

	/**
	 * Returns the shared background looper, for work that must run off the main thread.
	 */
	public static Looper getLooper() {
		return BackgroundHandlerThread.getBackgroundLooper();
	}

	/**
	 * All sends go through messageHandler, which reaches this activity only while it is still
	 * referenced.
	 */
	public void sendEmptyDelayed(int msg, long delayMillis) {
		messageHandler.sendEmptyMessageDelayed(msg, delayMillis);
	}
	
	/**
	 * Does nothing by default; subclasses override it to receive messages posted through
	 * messageHandler.
	 */
	@Override
	public void onMessage(Message msg) {

	}

	public void sendDelayedMessage(Message msg, long delayMillis) {
		messageHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void addActionBarView(View view, int gravity) {
		ActionBar actionBar = getSupportActionBar();

		View customView = view;

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);

		// Clears any horizontal gravity and sets END, so the view sits at the end of the bar in
		// both layout directions.
		lp.gravity = lp.gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
				| Gravity.END;

		actionBar.setCustomView(customView, lp);
		// turn the show-custom display option on
		actionBar.setDisplayOptions(0x10, 16);
	}

	/**
	 * Skipped once the activity is finishing, returning false as if the dialog could not be shown.
	 */
	public boolean showDialogWithArgs(int dialogId, Bundle args) {
		if (!isFinishing()) {
			return super.showDialog(dialogId, args);
		}
		return false;
	}
	
	public void showDialogSafely(int id) {
		if (!isFinishing()) {
			super.showDialog(id);
		}
	}

	/**
	 * Holds the listener weakly, so delayed messages cannot keep a destroyed activity in memory.
	 * Once the listener is collected, or if it was null, messages are dropped after the base
	 * handling.
	 */
	static class MessageHandler extends Handler {

		private WeakReference<MessageListener> listener = null;

		public MessageHandler(MessageListener listener) {
			if (listener != null) {
				this.listener = new WeakReference<MessageListener>(listener);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (listener != null) {
				MessageListener l = listener.get();
				if (l != null) {
					l.onMessage(msg);
				}
			}
		}
	}

	public void sendMessageNow(Message msg) {
		messageHandler.sendMessage(msg);
	}

	/**
	 * Defaults to 0 when the intent carries no index extra.
	 */
	public int getFromIndex(Intent intent) {
		return intent.getIntExtra("extra.key.intent.from.index", 0);
	}

	@Override
	public void clientDidFailWithError(int requestId, int errorCode,
			String errorMsg, GenericRecord request) {
	}

	@Override
	public void clientDidGetResultObject(Object object, int requestId) {
	}

	@Override
	public void clientDidSerializeResultObject(Object object, int requestId) {
	}

	/**
	 * Stores the raw response bytes under this class's token and the URL, so each activity class
	 * has its own cache entries.
	 */
	@Override
	public void clientGetPbBytes(byte[] pbBytes, String url, int requestId) {
		MarketCacheStore.saveCache(this, classToken, 0, url, pbBytes, false);
    	AppLog.logTimestamped("market", "缓存数据写入文件");
	}

	@Override
	public void clientGetResult(int requestId, String url, int statusCode) {
	}

	/**
	 * Subclasses override this to return their tab id; the base returns an empty string.
	 */
	@Override
	public String getTabId(int index) {
		return "";
	}

	protected void adjustForStatusBar() {
		findViewById(android.R.id.content);
		int statusBarHeight = MarketUtils.getStatusBarHeight(this);
		// Acts only when a status bar height is known and on API level 16 or higher, where the
		// stable and fullscreen layout flags exist. Content is laid out under the status bar, and
		// the content view's first child is then set to fit system windows so it is padded below
		// the bar. Any exception is ignored.
		if (statusBarHeight > 0) {
			try {
				if (Build.VERSION.SDK_INT > 15) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView()
							.getSystemUiVisibility()
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
					ViewGroup contentParent = (ViewGroup) contentLayout.getChildAt(0);
					if (contentParent != null) {
						contentParent.setFitsSystemWindows(true);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	protected void initStatusBar() {
		StatusBarUtil.applyStatusBarColor(this);
	}
	
	protected RedBagBuoyView redBagBuoy = null;
	public boolean trackingEnabled = true;

	/**
	 * Never null after onCreate; empty when the intent has no path-nodes extra.
	 */
	private String incomingPathNodes = "";

	/**
	 * Base64 of the runtime class's simple name, computed per instance, so subclasses get distinct
	 * cache keys.
	 */
	String classToken = new String(Base64.encodeBase64(this.getClass().getSimpleName().getBytes()));

	public String getIncomingPathNodes() {
		return incomingPathNodes;
	}

	@Override
	public void onBackPressed() {
		// Lets the helper handle back before the default behavior finishes the activity.
		navigateBack();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Status bar and display density are applied before super.onCreate. activityHelper must
		// exist before its listener is registered here and before onDestroy removes it.
		initStatusBar();
		MarketUtils.restoreDisplayDensity(getBaseContext());
		super.onCreate(savedInstanceState);
		ObserverRegistry.getInstance().register(this);
		activityHelper = new ActivityMenuHelper(this);
		ObserverRegistry.getInstance().addListener(activityHelper.registryListener);
		activityHelper.readIntentExtras();
		
		try {
			incomingPathNodes = getIntent().getStringExtra("extra.key.path_nodes");
		} catch(RuntimeException e) {
		}
		// Whether the extra is missing or reading it throws, incomingPathNodes ends up non-null.
		if (incomingPathNodes == null) {
			incomingPathNodes = "";
		}
		
		PreferenceStatisTask.start(this);		
		// Only these screens get the red-bag buoy. It is created after super.onCreate, so it is in
		// place when the subclass calls setContentView afterwards.
		if(this instanceof TopicDetailActivity
				|| this instanceof ProductTabSlideActivity	
				|| this instanceof ProductDetailActivity
				|| this instanceof SearchResultActivity
				|| this instanceof CardStyleTopicActivity
				|| this instanceof HtmlViewerActivity
				|| this instanceof MainMenuActivity){
			redBagBuoy = new RedBagBuoyView(this);
		}
		
	}

	private DialogHelper.PermissionDialogListener dialogCallback = null;
	
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Dialogs are built for the root activity, so embedded activities show them on the
		// top-level window. Ids the permission dialogs don't build fall back to the default.
		Dialog dialog = PermissionDialogs.createDialog(getRootActivity(), id, args, dialogCallback);
		if (dialog == null) {
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return activityHelper.inflateMenu(menu);
	}

	@Override
	public void onDestroy() {
		ObserverRegistry.getInstance().unregister(this);
		ObserverRegistry.getInstance().removeListener(activityHelper.registryListener);
		UserCenterHelper.clearCallbacks();
		if (redBagBuoy != null) {
			RedBagBuoyView.RemoveRedBagView(redBagBuoy);
			redBagBuoy = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An embedded activity first offers the key to its parent and stops if the parent consumed
		// it.
		boolean handled = false;
		if (getParent() != null) {
			handled = getParent().onKeyDown(keyCode, event);
			if (handled) {
				return handled;
			}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Exceptions from the default handling are swallowed and the key is reported as unhandled.
		try {
			handled = super.onKeyUp(keyCode, event);
		} catch (Exception ignored) {
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return activityHelper.handleMenuItem(item) ? true : super.onOptionsItemSelected(item);
	}


	@Override
	public void onPause() {
		super.onPause();
		if (trackingEnabled) {
			try {
				StatsReporter.initStatistics(this);
			} catch (IllegalArgumentException ignored) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (trackingEnabled) {
			try {
				StatsReporter.pauseStatistics(this);
			} catch (IllegalArgumentException ignored) {
			}
		}
		// Only top-level activities update AppConfig.lastError. Resuming the same class twice in a
		// row, say A then A, runs the background task, while a different class just records its
		// name.
		if (getParent() == null){
			String name = getClass().getName();
			if (AppConfig.lastError.equals(name)) {
				MarketUtils.runBackgroundTask(this);
			} else {
				AppConfig.lastError = name;
			}
		}
		
		// onStop clears this flag once the app leaves the foreground, so the upgrade check and APK
		// gathering start on the first resume after that.
		if (!FeatureFlags.isEnabled()) {
			FeatureFlags.setEnabled(true);
			MarketService.startUpgradeCheck(getApplicationContext());
			MarketService.startGatherInstallApk(getApplicationContext());
		}
		
		if (redBagBuoy != null) {
			redBagBuoy.resetRedBagNumWhenLogout();
			redBagBuoy.refreshState();
		}
		
		ObserverRegistry.getInstance().registerPending(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityHelper.checkForeground();
		// Records when the app went to the background and re-arms the start-up work in onResume.
		if (!MarketUtils.isAppInForeground(this)) {
			FeatureFlags.setEnabled(false);
			MarketService.setLastCheckTime(System.currentTimeMillis());
		}
		ObserverRegistry.getInstance().unregisterPending(this);
	}

	public String getPathNodesString() {
		return incomingPathNodes;
	}

	/**
	 * Walks the parent chain to the outermost activity; a non-embedded activity returns itself.
	 */
	protected Activity findTopActivity() {
		Activity activity = this;
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	/**
	 * Same walk as findTopActivity, but public.
	 */
	public Activity getRootActivity(){
		Activity activity = this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }
	
	protected void navigateBack() {
		activityHelper.handleBackPress();
	}
	
	protected ActivityMenuHelper activityHelper = null;

	/**
	 * Created with this activity as listener during construction, so its messages reach onMessage
	 * on the constructing thread's looper.
	 */
	public MessageHandler messageHandler = new MessageHandler(this);
	protected Menu optionsMenu = null;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The buoy is attached after every content change, and it exists only for the screens
		// chosen in onCreate.
		if (redBagBuoy != null) {
			redBagBuoy.attach();
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (redBagBuoy != null) {
			redBagBuoy.attach();
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		if (redBagBuoy != null) {
			redBagBuoy.attach();
		}
	}
	
	public void setCustomView(View view) {
		addActionBarView(view, Gravity.END);
	}

	public void collapseActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// Does nothing when there is no action bar or it is already hidden.
		if (actionBar != null && actionBar.isShowing()) {
			actionBar.hide();
		}
		
	}
}
