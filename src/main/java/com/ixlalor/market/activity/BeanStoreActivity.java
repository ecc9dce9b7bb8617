/*
 * Runs a points store screen: a list of products to exchange, the user's bean balance and dialogs
 * for the result of an exchange. onCreate builds the views, shows the loading page, shows a cached
 * list first if one parses with items, and then asks the network for a fresh list. Network replies
 * come into clientDidGetResultObject or clientDidFailWithError, and the request id picks the
 * branch. The list reply reaches the handler after a 200 ms delay. The refreshOnResume flag is set
 * before the user leaves for login or the user center, and onResume checks it to reload the
 * balance. Exchange replies update the status of the matching item and pick a dialog built in
 * onCreateDialog, which reads selectedItem and exchangeResult, so those must be set before the
 * dialog is shown.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.model.DownloadTaskInfo;
import com.ixlalor.market.model.ExchangeItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.UserProfile;
import com.ixlalor.market.model.NameCountPair;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PublishRecord;
import com.ixlalor.market.model.SubjectGroup;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.BeanStoreListAdapter;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketEditText;
import com.ixlalor.market.widget.PinnedHeaderListView;

import java.util.Observer;

/**
 * 积分商城
 */
public class BeanStoreActivity extends BaseListActivity implements
        View.OnClickListener, DialogHelper.WarningDialogListener,
        UserCenterHelper.LoginCallback {

    private static final String FAQ_URL = "http://static.example/docs/codo/codo2.html";
    /**
     * Dialog ids. They are passed to showDialog and removeDialog, switched on in onCreateDialog
     * and checked in onWarningDialogOK.
     */
    private static final int PURCHASE_SUCCESS_DIALOG = 3;
    private static final int PURCHASE_FAIL_DIALOG = 4;
    private static final int EXCHANGE_DIALOG = 1;
    private static final int EXCHANGE_PHONE_DIALOG = 2;
    private static final int PURCHASE_DIALOG_FAIL_NET = 5;
    private static final int PURCHASE_PHONE_SMS_ERROR = 6;
    private static final int PURCHASE_FULL_DIALOG = 8;

    /**
     * Used only by openMyExchange. After a successful login it opens MyExchangeActivity with the
     * current path plus the node "WDKS". A failed login does nothing.
     */
    class LoginToExchangeListener implements UserCenterHelper.LoginCallback {

        @Override
        public void loginSuccessed() {
            Intent intent = new Intent(BeanStoreActivity.this,
                    MyExchangeActivity.class);
            MarketUtils.appendPathNode(intent, getIntent(),
                    "WDKS");
            startActivity(intent);
        }

        @Override
        public void loginFailed() {

        }

    }

    int page;
    boolean pendingRefresh;
    /**
     * Starts true so the first onResume loads the balance. refreshBeanBalance clears it, and it is
     * set again before each trip to login or the user center.
     */
    boolean refreshOnResume = true;
    PinnedHeaderListView productList;
    /**
     * Set by requestList and cleared when list request 101 succeeds or fails.
     */
    boolean isLoading;
    /**
     * Non-null only after loadCachedList has parsed the cache. While it is set, a failed list
     * request leaves the cached content on screen instead of showing an error.
     */
    SubjectGroup cachedList;
    /**
     * Starts as an empty group from setupList. updateItemStatus searches its subItems by id.
     */
    SubjectGroup listData;
    BeanStoreListAdapter adapter;
    LinearLayout userNameLayout;
    TextView balanceView;
    TextView beanDetailView;
    TextView noticeView;
    /**
     * Receives what 0 messages that carry the SubjectGroup from the list reply.
     */
    private Handler handler = new BeanStoreHandler(this);
    /**
     * A new observer is registered in each onResume and removed in onPause, so it is only active
     * while the activity is in the foreground.
     */
    private Observer statusObserver = null;
    ViewAnimator viewSwitcher;
    LoadingView loadingView;
    Context context;
    /**
     * True while showContent's exit and enter animations run, so overlapping calls return at once.
     */
    boolean isTransitioning;
    // 验证兑奖的操作
    DownloadTaskInfo exchangeResult;
    ExchangeItem selectedItem;
    String phoneNumber;
    private LoginToExchangeListener loginListener = new LoginToExchangeListener();
    View.OnClickListener tagClickListener = new BeanStoreTagClickListener(this);

    /**
     * 打开我的兑换
     */
    private void openMyExchange() {
        // The callback is loginListener, so a successful login leads on to MyExchangeActivity.
        UserCenterHelper.loginWithCallback(this, loginListener);
        // Makes the balance reload when the activity resumes after the login flow.
        refreshOnResume = true;
    }

    /**
     * 显示空数据页面
     * */
    public void showNoData() {
        // Child 2 of the animator is the no-data page. Child 1 is the loading or error page, and
        // child 0 is the content.
        viewSwitcher.setDisplayedChild(2);
        TextView hintView = (TextView) findViewById(R.id.tv_no_data);
        hintView.setText(R.string.no_data);
    }

    /**
     * 显示主界面内容
     * */
    public void showContent() {
        if (isTransitioning) {
            return;
        }
        // Acts only when the content child (index 0) is not the current view.
        if (viewSwitcher.getChildAt(0) != viewSwitcher.getCurrentView()) {
            isTransitioning = true;
            // The content must be visible before its enter animation can be seen.
            viewSwitcher.getChildAt(0).setVisibility(View.VISIBLE);
            Animation oldAnim = viewSwitcher.getCurrentView().getAnimation();
            Animation inAnim = AnimationUtils.loadAnimation(this,
                    R.anim.loading_view_content_enter);
            // If the current view's own animation is still running, the method backs off and
            // clears the flag so a later call can try again.
            if (oldAnim != null && oldAnim.hasStarted() && !oldAnim.hasEnded()) {
                isTransitioning = false;
                return;
            } else {
                Animation outAnim = AnimationUtils.loadAnimation(this,
                        R.anim.loading_view_content_exit);
                outAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The flag is cleared here, so the next showContent can act once the
                        // exit animation has finished.
                        isTransitioning = false;
                        viewSwitcher.getCurrentView().setVisibility(View.GONE);
                    }
                });
                // Both animations start together. The animator's displayed child does not change;
                // the outgoing view is only set to GONE when its exit animation ends.
                viewSwitcher.getCurrentView().startAnimation(outAnim);
                viewSwitcher.getChildAt(0).startAnimation(inAnim);
            }
        }
    }

    void refreshBeanBalance() {
        // Cleared before the login check, so a logged-out user does not trigger a new attempt on
        // every resume.
        refreshOnResume = false;
        if (UserCenterHelper.isLoggedIn(context)) {
            RequestSender.sendUserInfo(this,
                    UserCenterHelper.fetchUserId(this),
                    AppPreferences.getMobileName(this));
        }
    }

    /**
     * Reads cache entry 0 for classToken. Null bytes or a parse exception delete that entry.
     * Returns true only when the parsed list has at least one item. An empty parsed list returns
     * false but still leaves cachedList assigned.
     */
    protected boolean loadCachedList() {
        try {
            byte[] cacheBytes;
            cacheBytes = MarketCacheStore.getCacheContent(this, classToken, 0);
            if (cacheBytes == null) {
                AppLog.logTimestamped("market", "byte[] 为null");
                MarketCacheStore.removeCacheEntry(this, classToken, 0);
                return false;
            }
            cachedList = ResponseParser.parseMerchandList(cacheBytes);
            if (cachedList != null && cachedList.subItems.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            MarketCacheStore.removeCacheEntry(this, classToken, 0);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 调用商品详情
     * */
    void openProductDetail(ProductItem productItem) {
        if (productItem == null) {
            return;
        }
        Intent i = new Intent(this, ProductDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DownloadActions.copyFromExtrasIndex(getIntent(), i,
                1130);
        i.putExtra("extra.key.product.item", (Parcelable) productItem);
        MarketUtils.appendPathNode(i, getIntent(),
                "WDKS");
        startActivity(i);
    }

    /**
     * Sets finalType on the first entry whose id matches, then redraws the adapter whether or not
     * anything matched. Example: with list ids [7, 9] and item 9 with status 10, only the second
     * entry's finalType becomes 10.
     */
    void updateItemStatus(ExchangeItem downloadItem, int status) {
        for (int i = 0; i < listData.subItems.size(); i++) {
            ExchangeItem subitem = listData.subItems.get(i);
            if (subitem.id == downloadItem.id) {
                subitem.finalType = status;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the message into the loading view and shows child 1, the same page showLoading uses.
     */
    public void showError(String message) {
        loadingView.setErrorView(message);
        viewSwitcher.setDisplayedChild(1);
    }

    @Override
    public void clientDidFailWithError(int requestId, int errorCode,
            String errorMsg, GenericRecord requestInfo) {
        switch (requestId) {
        // List failures show an error only when no cached list is on screen. The error code
        // Integer.MAX_VALUE shows the message it came with; any other code shows the generic
        // product-load error.
        case 101:
            isLoading = false;
            if (null == cachedList) {
                if (errorCode == Integer.MAX_VALUE) {
                    showError(errorMsg);
                } else {
                    errorMsg = getString(R.string.warning_get_product_error_1);
                    showError(errorMsg);
                }
            }
            break;
        case 102:
            // The progress dialog is removed before the failure dialog appears, so the two never
            // show at once.
            removeDialog(EXCHANGE_DIALOG);
            showDialog(PURCHASE_DIALOG_FAIL_NET);
            // 兑换错误的统计 积分商城
            StatsReporter.recordStatsAsync(context,
                    16204);
            break;
        case 105:
            removeDialog(EXCHANGE_PHONE_DIALOG);
            showDialog(PURCHASE_PHONE_SMS_ERROR);
            // 兑换错误的统计 积分商城
            StatsReporter.recordStatsAsync(context,
                    16205);
            break;
        }
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestId) {
        switch (requestId) {
        case 102:// 验证NICE号
            removeDialog(EXCHANGE_DIALOG);
            exchangeResult = (DownloadTaskInfo) result;
            AppLog.logTimestamped("market", "exchange result:"
                    + exchangeResult.finalType);
            // With type 0, the user is sent to the user center and no result dialog is shown. The
            // balance reloads on resume.
            if (exchangeResult.type == 0) {
                UserCenterHelper.openUserCenter(this, (Handler) null);
                refreshOnResume = true;
                break;
            }
            // finalType 4 reloads the balance. Item type 3 also marks the item as exchanged (10)
            // and shows the success dialog. Type 2 shows the success dialog. Any other type shows
            // the form that asks for a phone number.
            if (exchangeResult.finalType == 4) {// 兑换
                // 当兑换完成程的时候可豆立即进行相应的变化
                refreshBeanBalance();
                // 当兑换成功时更新bean_store_item
                if (selectedItem.type == 3) {
                    // 显示成功提示
                    updateItemStatus(selectedItem,
                            10);
                    // removeDialog comes before showDialog so onCreateDialog rebuilds the dialog
                    // from the current selectedItem and exchangeResult instead of reusing a cached
                    // one.
                    removeDialog(PURCHASE_SUCCESS_DIALOG);
                    showDialog(PURCHASE_SUCCESS_DIALOG);
                } else {
                    if (selectedItem.type == 2) {
                        removeDialog(PURCHASE_SUCCESS_DIALOG);
                        showDialog(PURCHASE_SUCCESS_DIALOG);
                    } else {
                        removeDialog(PURCHASE_FAIL_DIALOG);
                        showDialog(PURCHASE_FAIL_DIALOG);
                    }
                }
            } else if (exchangeResult.finalType == 10) {// 兑换过
                updateItemStatus(selectedItem,
                        10);
                Toast.makeText(context, R.string.exch_status_has_exchanged, Toast.LENGTH_SHORT)
                        .show();
            } else if (exchangeResult.finalType == 5) {// 可豆不足
                StatsReporter.recordStatsAsync(context,
                        16204);
                updateItemStatus(
                        selectedItem,
                        5);
                Toast.makeText(context,
                        R.string.purchase_dialog_info_no_enough_fund,
                        Toast.LENGTH_SHORT).show();
            } else if (exchangeResult.finalType == 3) {// 商品数量不足
                // 显示商品数量不足
                StatsReporter.recordStatsAsync(context,
                        16204);
                updateItemStatus(selectedItem,
                        3);
                Toast.makeText(context, R.string.exch_fail_has_no_left,
                        Toast.LENGTH_SHORT).show();
            } else if (exchangeResult.finalType == 11) {
                StatsReporter.recordStatsAsync(context,
                        16204);
                // This dialog's text does not depend on the item, so it is shown without
                // removeDialog first.
                showDialog(PURCHASE_FULL_DIALOG);
            }
            // 对于一些尚未处理好的其他的错误情况继续显示原来的对话框
            else {
                // 兑换错误的统计 积分商城
                StatsReporter.recordStatsAsync(context,
                        16204);
                showDialog(PURCHASE_DIALOG_FAIL_NET);
            }
            break;
        case 105:// 发送短信
            removeDialog(EXCHANGE_PHONE_DIALOG);
            NameCountPair pair = (NameCountPair) result;
            // Only a count of 2 counts as sent. Any other value logs the stat and shows the SMS
            // error dialog, whose OK button resends through onWarningDialogOK.
            if (pair.count == 2) {
                Toast.makeText(context, R.string.send_success, Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            // 兑换错误的统计 积分商城
            StatsReporter.recordStatsAsync(context,
                    16205);
            showDialog(PURCHASE_PHONE_SMS_ERROR);
            break;
        case 89:
            // A null result is ignored. viewMode 1 sends the user to the user center and reloads
            // the balance on return. Otherwise settings.nbeans is shown as the balance.
            if (result == null)
                break;
            UserProfile settings = (UserProfile) result;
            if (settings.tokenStatus == 1) {
                UserCenterHelper.openUserCenter(this, (Handler) null);
                refreshOnResume = true;
            } else {
                balanceView.setText(getString(R.string.manager_user_nbeans,
                        settings.nbeans));
                noticeView.setVisibility(View.GONE);
                // The 7 dp bottom padding matches the logged-in layout set in initViews.
                balanceView.setPadding(0, 0, 0,
                        ProductViewHelper.dipToPx(getApplicationContext(), 7.0F));
            }
            break;
        case 101:
            isLoading = false;
            SubjectGroup domainDatas = (SubjectGroup) result;
            // An empty list shows the no-data page and posts nothing to the handler.
            if (domainDatas.subItems.size() == 0) {
                showNoData();
                break;
            }
            if (UserCenterHelper.isLoggedIn(getApplicationContext())) {
                balanceView.setText(getString(R.string.manager_user_nbeans,
                        domainDatas.categoryId));
            }
            // Posted with a 200 ms delay. setupList calls this branch directly with cached data,
            // and the later network reply takes the same path.
            Message msg = handler.obtainMessage(0, domainDatas);
            handler.sendMessageDelayed(msg, 200);
            break;
        }
    }

    @Override
    public String getTabId(int curTabIndex) {
        // Same id that onCreate reports to StatisLogger.
        return "14004";
    }

    @Override
    public void loginFailed() {
        // 登录失败
    }

    @Override
    public void loginSuccessed() {
        // Called when the login started from the user-name row succeeds.
        refreshBeanBalance();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.ll_user_name:
            // The user-name row only starts a login when the user is logged out. This activity is
            // the callback, so a successful login reloads the balance.
            if (!UserCenterHelper.isLoggedIn(context)) {
                UserCenterHelper.loginWithCallback(this, this);
                refreshOnResume = true;
            }
            break;
        case R.id.tv_bean_detail:

            StatsReporter.recordStatsAsync(context,
                    16211);

            // 跳转到可豆说明的界面
            intent = new Intent(context, HtmlViewerActivity.class);
            intent.putExtra("extra.key.url", FAQ_URL);
            intent.putExtra("extra.key.title",
                    getString(R.string.kedou_info));
            startActivity(intent);
            break;
        case R.id.tv_hint:
            // 需要重试时重新加载
            if (loadingView.isNeedRetry()) {
                onLoadMore();
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bean_store);
        context = this;
        // initViews must run before setupList, which uses productList, loadingView and
        // viewSwitcher. setupList may show cached data before requestList sends the network
        // request.
        initViews();
        setupList();
        requestList();
        new MerchandTipTask().execute();
        StatisLogger.reportEvent(getBaseContext(), "14004");// 积分商城收集
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Dialogs are built on the root activity, while their layouts are inflated with this
        // activity's context.
        Activity rootActivity = getRootActivity();
        Dialog d;
        switch (id) {
        case PURCHASE_SUCCESS_DIALOG:
            // Returns null when no item has been selected, and also on the non-type-2 path when
            // exchangeResult or its productItem is missing.
            if (selectedItem == null) {
                d = null;
                break;
            }
            AlertDialog.Builder purchaseSuccessBuilder = new AlertDialog.Builder(
                    rootActivity);
            View purchaseSuccessView = View.inflate(context,
                    R.layout.dialog_exchange_success, null);
            TextView tv_name = (TextView) purchaseSuccessView
                    .findViewById(R.id.tv_name);
            TextView tv_size = (TextView) purchaseSuccessView
                    .findViewById(R.id.tv_size);
            TextView tv_price = (TextView) purchaseSuccessView
                    .findViewById(R.id.tv_price);
            TextView tv_remark = (TextView) purchaseSuccessView
                    .findViewById(R.id.tv_remark);
            // Item type 2 hides name, size and price and shows only the virtual-card remark with a
            // single OK button.
            if (selectedItem.type == 2) {
                tv_name.setVisibility(View.GONE);
                tv_size.setVisibility(View.GONE);
                tv_price.setVisibility(View.GONE);
                tv_remark.setText(getString(R.string.remark_virtual_card));
                d = purchaseSuccessBuilder
                        .setTitle(R.string.exch_sucess).setView(purchaseSuccessView)
                        .setPositiveButton(R.string.ok, new BeanStoreRemoveDialogListener(this))
                        .create();
            } else if (exchangeResult == null
                    || exchangeResult.productItem == null) {
                d = null;
            } else {
                tv_name.setText(getString(R.string.name,
                        exchangeResult.productItem.name));
                tv_price.setText(getString(
                        R.string.unit_1,
                        getString(R.string.label_price,
                                ProductViewHelper.formatNumber(exchangeResult.productItem.price))));
                // fileSize is multiplied by 1024 as a long before formatting, e.g. 2048 gives
                // 2097152.
                tv_size.setText(getString(
                        R.string.lable_themeSize,
                        MarketUtils
                                .formatFileSize(exchangeResult.productItem.fileSize * 1024L)));
                // Product types 10 and 9 get the theme remark; every other type gets the font
                // remark.
                if (exchangeResult.productItem.type == 10
                        || exchangeResult.productItem.type == 9) {
                    tv_remark.setText(getString(
                            R.string.remark_software_theme,
                            exchangeResult.productItem.price));
                } else {
                    tv_remark.setText(getString(
                            R.string.remark_software_font,
                            exchangeResult.productItem.price));
                }
                d = purchaseSuccessBuilder
                        .setTitle(R.string.exch_sucess).setView(purchaseSuccessView)
                        .setPositiveButton(R.string.download_now, new BeanStoreRetryListener(this))
                        .setNegativeButton(R.string.cancel, new BeanStoreCloseDialogListener(this))
                        .create();
            }
            break;
        case PURCHASE_FAIL_DIALOG:
            if (selectedItem == null) {
                d = null;
                break;
            }
            AlertDialog.Builder purchaseFailedBuilder = new AlertDialog.Builder(
                    rootActivity);
            View purchaseFailedView = View.inflate(context,
                    R.layout.dialog_exchange_success_send_phone, null);
            ((TextView) purchaseFailedView.findViewById(R.id.tv_name))
                    .setText(selectedItem.name);
            // The OK listener gets this edit text so it can read the number the user typed.
            MarketEditText pt = ((MarketEditText) purchaseFailedView
                    .findViewById(R.id.et_phone));
            d = purchaseFailedBuilder
                    .setTitle(R.string.exch_sucess)
                    .setPositiveButton(R.string.ok, new BeanStorePhoneDialogListener(this, pt))
                    .setView(purchaseFailedView)
                    .create();
            d.setOnDismissListener(new BeanStorePhoneDismissListener(this));
            // Tapping outside does not close the phone form; only its button or a dismiss does.
            d.setCanceledOnTouchOutside(false);
            break;
        case PURCHASE_DIALOG_FAIL_NET:
            d = DialogHelper.createCustomDialog(rootActivity, id,
                    getString(R.string.exch_fail), R.string.exch_fail_net,
                    null, null);
            break;
        case PURCHASE_PHONE_SMS_ERROR:
            d = DialogHelper.createDownloadDialog(rootActivity, id,
                    getString(R.string.exch_fail),
                    getString(R.string.exch_send_phone_fail_net),
                    getString(R.string.resend),
                    getString(R.string.cancel),
                    this);
            break;
        case PURCHASE_FULL_DIALOG:
            d = DialogHelper.createDownloadDialog(rootActivity, id,
                    getString(R.string.exch_fail),
                    getString(R.string.exch_fail_too_people),
                    getString(R.string.re_exchange),
                    getString(R.string.cancel),
                    this);
            d.setCanceledOnTouchOutside(false);
            break;
        case EXCHANGE_DIALOG:
            d = DialogHelper.createProgressDialog(rootActivity, id,
                    getString(R.string.exch_exchanging), true, null);
            break;
        case EXCHANGE_PHONE_DIALOG:
            d = DialogHelper.createProgressDialog(rootActivity, id,
                    getString(R.string.sending), true, null);
            break;
        default:
            d = super.onCreateDialog(id, args);
            break;
        }
        return d;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_goods, menu);
        // Keeps the menu in activityHelper for later use.
        activityHelper.menu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        adapter.onRefresh();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case R.id.action_my_goods:
            StatsReporter.recordStatsAsync(context,
                    16206);// 我的兑换
            openMyExchange();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the observer added in onResume.
        StatusBarClickManager.getInstance().deleteObserver(statusObserver);
    }

    @Override
    public void onRestart() {
        // Redraws the list so status changes made while the activity was stopped show up.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (refreshOnResume) {
            // The balance reload is sent before super.onResume.
            refreshBeanBalance();
        }
        super.onResume();
        // A new observer is made on each resume, tied to the list's inner view.
        statusObserver = new StatusBarClickManager.ListToTopObserver(productList.getView());
        StatusBarClickManager.getInstance().addObserver(statusObserver);
    }

    @Override
    protected void onLoadMore() {
        showLoading();
        requestList();
    }

    void initViews() {
        setTitle(getString(R.string.bean_store));
        viewSwitcher = (ViewAnimator) findViewById(R.id.view_switch);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);

        userNameLayout = (LinearLayout) findViewById(R.id.ll_user_name);
        userNameLayout.setOnClickListener(this);

        balanceView = (TextView) findViewById(R.id.tv_bean_num);
        noticeView = (TextView) findViewById(R.id.tv_noitce);
        // A logged-in user sees a blank balance until the user-info reply fills it. A logged-out
        // user sees the not-logged-in label and the notice.
        if (UserCenterHelper.isLoggedIn(context)) {
            balanceView.setText("");
            noticeView.setVisibility(View.GONE);
            balanceView
                    .setPadding(0, 0, 0, ProductViewHelper.dipToPx(getApplicationContext(), 7.0F));
        } else {
            balanceView.setText(R.string.main_no_login_label);
            noticeView.setVisibility(View.VISIBLE);
            balanceView.setPadding(0, 0, 0, 0);
        }

        beanDetailView = (TextView) findViewById(R.id.tv_bean_detail);
        // Draws the bean-detail link underlined.
        beanDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        beanDetailView.setOnClickListener(this);

        productList = (PinnedHeaderListView) findViewById(R.id.lv_product_list);
        productList.getView().setFooterDividersEnabled(true);
        productList.getView().setHeaderDividersEnabled(false);
        productList.getView().setDivider(null);
        productList.setOnScrollListener(this);
        productList.setOnItemClickListener(new BeanStoreItemClickListener(this));
    }

    void setupList() {
        listData = new SubjectGroup();
        adapter = new BeanStoreListAdapter(this);
        adapter.setItemClickListener(tagClickListener);
        productList.setAdapter(adapter);
        showLoading();
        // Cached items are shown through the same path as a list reply, before the network request
        // is sent.
        if (loadCachedList()) {
            clientDidGetResultObject(cachedList, 101);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void requestList() {
        isLoading = true;
        // Sends the user id, the path string from getPathNodesString and the mobile name.
        RequestSender.sendMerchandList(this,
                UserCenterHelper.fetchUserId(context), getPathNodesString(),
                AppPreferences.getMobileName(context));
    }

    /**
     * Needs a non-null exchangeResult. Its activityEndDate is sent with the number, and the reply
     * arrives as request 105.
     */
    void submitPhoneNumber() {
        // The progress dialog stays open until request 105 succeeds or fails, and both branches
        // remove it.
        showDialog(EXCHANGE_PHONE_DIALOG);
        RequestSender.sendExchangedUserMobile(this, exchangeResult.activityEndDate, ""
                + phoneNumber);
    }

    @Override
    public void onWarningDialogCancel(int id) {
        // 取消
    }

    @Override
    public void onWarningDialogOK(int dialogId) {
        switch (dialogId) {
        case PURCHASE_PHONE_SMS_ERROR:// 发送短信错误
            // The error dialog is removed first, then the number stored in phoneNumber is sent
            // again.
            removeDialog(PURCHASE_PHONE_SMS_ERROR);
            submitPhoneNumber();
            break;
        }
    }

    @Override
    public String getPathNodesString() {
        // Joins the incoming path nodes with "WDKS" appended at the end. requestList sends this
        // string.
        return MarketUtils.joinWithDash(getIncomingPathNodes(),
                "WDKS");
    }

    public void showLoading() {
        loadingView.initLoadingView();
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Runs on a background thread. If a "merchandListTip" record exists and the network is up, it
     * sets the record's time to now and its status to 0, then saves it. It always returns true.
     */
    class MerchandTipTask extends AsyncTask {

        protected Boolean runInBackground(Object... params) {
            PublishRecord record = MarketCacheStore.getPublishRecordByName(context
                    .getApplicationContext(), "merchandListTip");
            if (record != null && NetworkUtils.isNetworkAvailable(context)) {
                record.publishTime = System.currentTimeMillis();
                record.status = 0;
                MarketCacheStore.saveByName(context.getApplicationContext(),
                        record);
            }
            return true;
        }

        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The untyped doInBackground and onPostExecute hand off to the typed helpers.
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }
    }
}
