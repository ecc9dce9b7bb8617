/*
 * Builds the settings screen as a list of SettingItem records, drawn by SettingAdapter and backed
 * by ActionListener objects that report and change each switch. onCreate sets the layout, creates
 * a Handler, reads whether the screen was opened from the "mine" page, then builds the items and
 * only after that the list and its adapter. Some items fill in their values later: the cache size
 * is requested asynchronously and the version text is posted through the handler, and refreshList
 * redraws the rows once such callbacks change an item. WeiboFollowTask follows a Weibo account in
 * the background and reports the outcome in a toast. onResume recomputes the upgrade flag and
 * redraws the list.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import color.support.v7.widget.SwitchCompat;

import com.nearme.sns.SsoHelper;
import com.ixlalor.market.R;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.MarketListView;
import com.oppo.upgrade.main.CheckUpgrade;
import com.weibo.net.AccessToken;
import com.weibo.net.Oauth2AccessTokenHeader;
import com.weibo.net.Utility;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboParameters;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SettingActivityNew extends BaseActivity {
    SettingAdapter adapter;
    SettingItem cacheClearItem;// 清理缓存
    SettingItem iconThemeItem;// 切换主题
    private SettingItem accountItem;// 切换账户
    SettingItem upgradeItem;// 检查更新
    Context context;
    SettingItem bgNetworkItem;// 任何网络后台刷新
    SettingItem autoUpgradeItem;// 自动更新
    SettingItem autoDeleteItem;// 自动删除安装包
    ArrayList<SettingItem> items;
    private MarketListView listView;
    /**
     * Created in onCreate before initItems, because addUpgradeItem posts to it.
     */
    Handler handler;

    private SsoHelper ssoHelper;

    /**
     * Read from the intent; it picks the screen title and whether going back returns to the
     * launcher.
     */
    private boolean fromMine = false;

    /**
     * The callbacks are kept as fields so the same instances are passed to the upgrade check and
     * the cache service.
     */
    CheckUpgrade.UpgradeCallback upgradeListener = new UpgradeResultListener(this);

    com.ixlalor.market.task.CacheFileDeleteService.DeleteCallback cacheTaskCallback = new SettingCacheClearCallback(this);

    /**
     * Passed to requestCacheSize in addCacheClearItem, so it receives the cache size shown on the
     * cache row.
     */
    com.ixlalor.market.task.CacheFileDeleteService.CacheSizeCallback weiboTaskCallback = new SettingCacheUpdateCallback(this);

    /**
     * Sets up the shared Weibo instance with the given access token and sends a POST to
     * friendships/create.json with the app key as source and a fixed uid. It returns the response
     * text or throws on failure; WeiboFollowTask calls it from doInBackground.
     */
    public static String followWeibo(final Context context, String token) throws Exception {
	Weibo weibo = Weibo.getInstance();
	weibo.setupConsumerConfig("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
	weibo.setAccessToken(new AccessToken(token, "YOUR_WEIBO_APP_SECRET"));

	Utility.setAuthorization(new Oauth2AccessTokenHeader());

	WeiboParameters params = new WeiboParameters();

	params.add("source", Weibo.getAppKey());
	params.add("uid", "YOUR_WEIBO_UID");

	String url = Weibo.SERVER + "friendships/create.json";
	return weibo.request(context, url, params, "POST", weibo.getAccessToken());
    }

    /**
     * params[0] must be the access token. The result is null on failure, unless the error message
     * reports an account that is already followed, and onPostExecute maps the result to one of
     * three toasts.
     */
    class WeiboFollowTask extends AsyncTask<String, Void, String> {

	@Override
	public String doInBackground(String... params) {
	    String token = params[0];
	    String result = null;
	    try {
		result = followWeibo(SettingActivityNew.this, token);
	    } catch (Exception e) {
		e.printStackTrace();
		// Weibo answers a follow of an account already followed with an error whose message
		// says "already followed"; any other failure gives no result.
		String message = e.getMessage();
		result = message != null && message.contains("already followed") ? message : null;
	    }
	    return result;
	}

	@Override
	public void onPostExecute(String result) {
	    // The failure test runs first, so a reply holding both "error" and "already followed"
	    // shows the failure toast.
	    if (TextUtils.isEmpty(result) || result.contains("error")) {// 关注失败
		Toast.makeText(SettingActivityNew.this, R.string.weibo_watch_fail, Toast.LENGTH_SHORT).show();
	    } else if (result.contains("already followed")) {
		Toast.makeText(SettingActivityNew.this, R.string.weibo_watch_haswatched, Toast.LENGTH_SHORT).show();
	    } else {// 关注成功
		Toast.makeText(SettingActivityNew.this, R.string.weibo_watch_success, Toast.LENGTH_SHORT).show();
	    }
	    super.onPostExecute(result);
	}
    }

    /**
     * The title depends on fromMine. The footer is added before setAdapter, as older ListView
     * versions require.
     */
    private void initListView() {
	if (fromMine) {
	    setTitle(getString(R.string.setting));
	} else {
	    setTitle(getString(R.string.desktop_name));
	}
	listView = (MarketListView) findViewById(R.id.listview_setting);
	addVersionFooter(listView);
	adapter = new SettingAdapter();
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    // 列表底部显示 about.txt 的内容, 读取失败时显示版本名
    private void addVersionFooter(ListView listView) {
	// No footer is added unless AppConfig.showVersionFooter is set.
	if (com.ixlalor.market.util.AppConfig.showVersionFooter) {
	    View footer = View.inflate(this, R.layout.foot_view_setting, null);
	    TextView versionView = (TextView) footer.findViewById(R.id.tvVersion);
	    String versionName = "";
	    try {
		// If the package lookup fails, versionName stays "".
		versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    InputStream in = null;
	    try {
		in = getAssets().open("about.txt");
		// The buffer is sized by available() and filled by one read, then decoded with the default
		// charset; if about.txt cannot be opened or read, the version name is shown instead.
		byte[] buffer = new byte[in.available()];
		in.read(buffer, 0, buffer.length);
		versionView.setText(getString(R.string.comment_des, new String(buffer)));
	    } catch (IOException ex) {
		versionView.setText(getString(R.string.comment_des, versionName));
	    } finally {
		if (in != null) {
		    try {
			in.close();
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	    // Passing false makes the footer row unselectable.
	    listView.addFooterView(footer, null, false);
	}
    }

    /**
     * showCache makes the adapter show cacheContent on the right, and the size itself arrives
     * later through weiboTaskCallback. The row has no switch, yet still gets a switchListener.
     */
    private void addCacheClearItem() {
	cacheClearItem = new SettingItem();
	cacheClearItem.title = getString(R.string.setting_cache_clear_manul);
	cacheClearItem.subTitle = getString(R.string.setting_cache_clear_manul_true);
	cacheClearItem.hasSwitch = false;
	cacheClearItem.showCache = true;
	com.ixlalor.market.task.CacheFileDeleteService.getInstance().requestCacheSize(getApplicationContext(), weiboTaskCallback);
	cacheClearItem.switchListener = new ClearCacheListener(this);
	items.add(cacheClearItem);
    }

    private void addIconThemeItem() {
	iconThemeItem = new SettingItem();
	iconThemeItem.title = getString(R.string.setting_icon_theme_change);
	iconThemeItem.hasSwitch = true;
	iconThemeItem.switchListener = new SettingThemeToggleListener(this);
	iconThemeItem.subTitle = getString(R.string.tv_icon_theme_change_open);
	// initItems checks the same theme condition before calling this, so the item is added only
	// when theme support is on.
	if (com.ixlalor.market.theme.ThemeSupport.isThemeEnabled(context)) {
	    items.add(iconThemeItem);
	}
    }

    private void addBgNetworkItem() {
	bgNetworkItem = new SettingItem();
	bgNetworkItem.title = getString(R.string.setting_icon_bg_access_network);
	bgNetworkItem.subTitle = getString(R.string.setting_notify);
	bgNetworkItem.hasSwitch = true;
	bgNetworkItem.switchListener = new SettingCardToggleListener(this);
	// This replaces the subtitle set a few lines above, so the row shows
	// tv_icon_bg_access_network_open.
	bgNetworkItem.subTitle = getString(R.string.tv_icon_bg_access_network_open);
	items.add(bgNetworkItem);
    }

    private void addAutoUpgradeItem() {
	// When packages cannot be installed, no item is added and autoUpgradeItem stays null.
	if (!NetworkUtils.canInstallPackages(this)) {
	    return;
	}
	autoUpgradeItem = new SettingItem();
	autoUpgradeItem.title = getString(R.string.setting_autoupgrade_label);
	autoUpgradeItem.subTitle = getString(R.string.setting_just_wifi);
	autoUpgradeItem.hasSwitch = true;
	autoUpgradeItem.switchEnabled = true;
	autoUpgradeItem.switchListener = new SettingAutoUpgradeListener(this);
	items.add(autoUpgradeItem);
    }

    private void addAutoDeleteItem() {
	autoDeleteItem = new SettingItem();
	autoDeleteItem.title = getString(R.string.setting_label_auto_delete_pkg);
	autoDeleteItem.subTitle = getString(R.string.setting_comment_auto_delete_pkg_open);
	autoDeleteItem.hasSwitch = true;
	autoDeleteItem.switchListener = new SettingSecondToggleListener(this);
	items.add(autoDeleteItem);
    }

    /**
     * The call order sets the row order. With every condition true there are seven rows: auto
     * upgrade, auto delete, background network, theme, cache, upgrade and account; at least the
     * four rows without a condition are always present.
     */
    private void initItems() {
	items = new ArrayList<SettingItem>();
	addAutoUpgradeItem();// 自动更新
	addAutoDeleteItem();// 删除安装包
	addBgNetworkItem();// 任何网络后台刷新
	if (com.ixlalor.market.theme.ThemeSupport.isThemeEnabled(context)) {
	    addIconThemeItem();// 切换主题
	}
	addCacheClearItem();// 手动清理缓存
	addUpgradeItem();// 检查更新
	if (com.oppo.usercenter.sdk.UserCenterApi.isLegacyVersion(context) && com.ixlalor.market.util.UserCenterHelper.hasUserCenterAccount(context)) {
	    addAccountItem();// 帐号切换
	}
    }

    private void addAccountItem() {
	accountItem = new SettingItem();
	accountItem.title = getString(R.string.setting_swtich_account);
	// A null subtitle makes the adapter hide the subtitle line for this row.
	accountItem.subTitle = null;
	accountItem.hasSwitch = false;
	accountItem.switchListener = new SettingWeiboToggleListener(this);
	if (com.oppo.usercenter.sdk.UserCenterApi.isLegacyVersion(context) && com.ixlalor.market.util.UserCenterHelper.hasUserCenterAccount(context)) {
	    items.add(accountItem);
	}
    }

    private void addUpgradeItem() {
	upgradeItem = new SettingItem();
	// The title depends on whether the version check returns 6.
	if (NetworkUtils.getColorOsVersion() != 6) {
	    upgradeItem.title = getString(R.string.setting_upgrade);
	} else {
	    upgradeItem.title = getString(R.string.about_info_version);
	}
	upgradeItem.subTitle = "";
	upgradeItem.showUpgradeStatus = true;
	upgradeItem.showProgress = false;
	// Here this is true when the stored new version code is higher than the installed one, for
	// example 120 against 118; onResume recomputes it.
	upgradeItem.hasUpgrade = com.oppo.upgrade.util.UpgradePrefs.getNewVersionCode(context) > com.ixlalor.market.util.MarketUtils.getVersionCode(context, context.getPackageName());
	// subTitle was just set to "", so SettingVersionLoader is always posted; it runs later through
	// the handler, not during this call.
	if (upgradeItem.subTitle.equals("")) {
	    handler.post(new SettingVersionLoader(this));
	}
	upgradeItem.hasSwitch = false;
	upgradeItem.switchListener = new UpgradeCheckListener(this);
	items.add(upgradeItem);
    }

    /**
     * Returns "" if about.txt cannot be read. Otherwise the text is wrapped in
     * about_info_version_content, except when the version check returns 6, where the raw text is
     * returned.
     */
    final String readAboutInfo() {
	String info = "";
	InputStream in = null;
	try {
	    in = getAssets().open("about.txt");
	    byte[] buffer = new byte[in.available()];

	    in.read(buffer, 0, buffer.length);
	    info = new String(buffer);
	    if (NetworkUtils.getColorOsVersion() != 6) {
		info = getString(R.string.about_info_version_content, info);
	    }
	} catch (IOException ex) {

	} finally {
	    if (in != null) {
		try {
		    in.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
	return info;
    }

    /**
     * A reflective call asks the package manager to delete the app's cache. If it throws, the
     * top-level entries of getCacheDir are deleted instead, and in both cases the cache service is
     * then asked to delete its cache and report to cacheTaskCallback.
     */
    final void clearCache() {
	try {
	    com.ixlalor.market.reflect.PackageManagerReflect.deleteCacheFiles(getPackageManager(), getPackageName(), (IPackageDataObserver) null);
	} catch (Exception ex) {
	    ex.printStackTrace();
	    File cacheDir = getCacheDir();
	    File[] files = cacheDir.listFiles();
	    if (files != null) {
		for (File file : files) {
		    // File.delete fails on non-empty directories and its result is ignored, so only plain
		    // files and empty folders go.
		    file.delete();
		}
	    }
	}

	com.ixlalor.market.task.CacheFileDeleteService.getInstance().deleteCache(getApplicationContext(), true, cacheTaskCallback);
    }

    final void refreshList() {
	// adapter is assigned only in initListView, after initItems has already started asynchronous
	// requests whose callbacks may call this.
	if (adapter != null) {
	    adapter.notifyDataSetChanged();
	}
    }

    /**
     * Nothing happens if data is null or no SSO auth exists. An expires_in value that is missing
     * or not numeric is logged and the result is dropped; only a parsable one is forwarded to
     * authorizeCallBack.
     */
    public void onAuthorizeResult(final int requestCode, final int resultCode, final Intent data) {
	if (data == null) {
	    return;
	}
	if (ssoHelper != null && ssoHelper.getSsoAuth() != null) {
	    String expires_in = data.getStringExtra("expires_in");
	    try {
		Long.parseLong(expires_in);
	    } catch (Exception e) {
		AppLog.log("market", "authorizeCallBack exception");
		return;
	    }
	    // 鉴权结果回传
	    ssoHelper.getSsoAuth().authorizeCallBack(requestCode, resultCode, data);
	}
    }

    com.nearme.sns.c.AuthCallback ssoCallback = new SettingShareCallback(this);

    @Override
    public String getTabId(int position) {
	// The same id is reported as an event in onCreate.
	return "14012";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	onAuthorizeResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_setting_new);
	context = this;
	handler = new Handler(getLooper());
	fromMine = getIntent().getBooleanExtra("extra.key.enter.setting.from.mine", false);
	// The activity returns to the launcher on back only when it was not opened from the "mine"
	// page.
	activityHelper.backToLauncher = !fromMine;
	// context and handler must be set first because the add methods use them, and the items must
	// exist before initListView, because the adapter reads them.
	initItems();
	initListView();
	StatisLogger.reportEvent(getBaseContext(), "14012");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Returning true without adding entries makes the options menu empty.
	return true;
    }

    class SettingAdapter extends BaseAdapter {

	private SettingAdapter() {
	}

	/**
	 * Turns an adapter position into a child index of the visible rows: position 5 with first
	 * visible 3 gives child 2. Rows above the visible range are skipped, and any exception is
	 * swallowed. If callOnClick is not available, performClick is used instead.
	 */
	public void clickSwitch(int position) {
	    try {
		int prePosition = listView.getFirstVisiblePosition();
		int realPosition = position - prePosition;
		if (realPosition >= 0) {
		    View view = listView.getChildAt(realPosition);
		    Button swc = (Button) view.findViewById(R.id.marketswitch);
		    try {
			swc.callOnClick();
		    } catch (Throwable ex) {
			swc.performClick();
		    }
		}
	    } catch (Exception ex) {

	    }
	}

	@Override
	public int getCount() {
	    return items.size();
	}

	@Override
	public Object getItem(int position) {
	    return items.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Every row has id 0, so ids cannot tell the rows apart.
	    return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;

	    // A new row is inflated only when no recycled view is passed in, and its views are kept in
	    // a ViewHolder tag.
	    if (convertView == null) {
		convertView = View.inflate(SettingActivityNew.this, R.layout.setting_list_item, null);
		holder = new ViewHolder();
		holder.switchButton = (SwitchCompat) convertView.findViewById(R.id.marketswitch);// 按钮
		holder.title = (TextView) convertView.findViewById(R.id.main_title);// 标题
		holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);// 副标题
		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item);
		holder.cacheContentView = (TextView) convertView.findViewById(R.id.sub_rightcachecontent);// 缓存大小
		holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.sub_rightprogress);// 缓存清理进度
		holder.upgradeTrueView = convertView.findViewById(R.id.view_checkupgrade_true);// 新包最新版本
		holder.upgradeFalseView = (TextView) convertView.findViewById(R.id.tv_checkupgrade_false);// 已是最新版本
		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }

	    SettingItem item = items.get(position);

	    // The optional action runs on every bind of the row, not only once.
	    if (item.action != null) {
		item.action.run();
	    }

	    holder.title.setText(item.title);
	    if (item.subTitle != null) {
		holder.subTitle.setVisibility(View.VISIBLE);
		holder.subTitle.setText(item.subTitle);
	    } else {
		holder.subTitle.setVisibility(View.GONE);
	    }

	    if (item.hasSwitch) {
		holder.switchButton.setVisibility(View.VISIBLE);
		holder.switchButton.setClickable(true);
		// A recycled row may carry the listener of another item, so it is cleared before the state
		// is set.
		holder.switchButton.setOnClickListener(null);
		// The switch state is read from switchListener on every bind, so any item with hasSwitch
		// set needs a non-null switchListener.
		if (item.switchListener.isChecked()) {
		    holder.switchButton.setChecked(true);
		} else {
		    holder.switchButton.setChecked(false);
		}
		// With switchEnabled false the switch is shown in its state but cannot be clicked.
		if (item.switchEnabled) {
		    holder.switchButton.setOnClickListener(new ToggleClickListener(this, item));
		} else {
		    holder.switchButton.setClickable(false);
		}
	    } else {
		holder.switchButton.setVisibility(View.GONE);
	    }
	    if (item.showCache) {
		holder.cacheContentView.setVisibility(View.VISIBLE);
		holder.cacheContentView.setText(item.cacheContent);
	    } else {
		holder.cacheContentView.setVisibility(View.GONE);
	    }
	    if (item.showProgress) {
		holder.progressLayout.setVisibility(View.VISIBLE);
	    } else {
		holder.progressLayout.setVisibility(View.GONE);
	    }

	    // When the version check returns 6, both upgrade views are hidden whatever
	    // showUpgradeStatus says.
	    if (NetworkUtils.getColorOsVersion() == 6) {
		holder.upgradeTrueView.setVisibility(View.GONE);
		holder.upgradeFalseView.setVisibility(View.GONE);
	    } else {
		if (item.showUpgradeStatus) {
		    if (item.hasUpgrade) {
			holder.upgradeTrueView.setVisibility(View.VISIBLE);
			holder.upgradeFalseView.setVisibility(View.GONE);
		    } else {
			holder.upgradeTrueView.setVisibility(View.GONE);
			holder.upgradeFalseView.setVisibility(View.VISIBLE);
		    }
		} else {
		    holder.upgradeTrueView.setVisibility(View.GONE);
		    holder.upgradeFalseView.setVisibility(View.GONE);
		}
	    }

	    return convertView;
	}

	private class ViewHolder {
	    public LinearLayout itemLayout;
	    public TextView title;// 标题
	    public TextView subTitle;// 副标题
	    public SwitchCompat switchButton;// 按钮
	    public TextView cacheContentView;// 缓存大小
	    public LinearLayout progressLayout;// 缓存清理进度
	    public View upgradeTrueView;// 新包最新版本
	    public TextView upgradeFalseView;// 已是最新版本
	}

    }

    private static interface ItemAction {
	void run();
    }

    /**
     * isChecked supplies the switch state drawn by getView, and the other two methods change that
     * state.
     */
    static interface ActionListener {
	boolean isChecked();

	void onCheckedChanged(boolean checked);

	void toggle();
    }

    /**
     * A plain record read by getView. A subTitle of "" still shows an empty subtitle line, while
     * null hides it; the switch appears only when hasSwitch is set.
     */
    static class SettingItem {
	public String title = "";
	public String subTitle = "";
	public boolean hasSwitch = false;
	public boolean switchEnabled = true;
	public ActionListener switchListener;
	public int switchState = -1;
	public ItemAction action;
	public boolean showCache = false;
	public boolean showProgress = false;
	public String cacheContent = "";
	public boolean showUpgradeStatus = false;// 是否需要显示新包状态
	public boolean hasUpgrade = false;// 是否有新包

	private SettingItem() {
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// upgradeItem is set in onCreate, but the check guards the recomputation anyway, so a newer
	// version found while the screen was in the background shows on return.
	if (upgradeItem != null) {
	    upgradeItem.hasUpgrade = com.oppo.upgrade.util.UpgradePrefs.getNewVersionCode(context) > com.ixlalor.market.util.MarketUtils.getVersionCode(context, context.getPackageName());
	}
	adapter.notifyDataSetChanged();
    }
}
