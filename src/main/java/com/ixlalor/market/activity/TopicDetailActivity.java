/*
 * Shows the products of a topic for a category id, loaded from the server with 50 requested per
 * page. onCreate starts with an empty ExtendedProductCatalog, shows the loading child and sends
 * the topic request. Each extended-catalog result is merged into topicData, the next page offset
 * is set, and the catalog's offset field picks the layout. Type 0 gets a two-tab pager with
 * products and comments, and any other type gets a single product list. Either way, the product
 * list view receives the result and becomes the download service's primary listener. Request type
 * 40 failures show an error that the user can tap to reload, and buildIntent prepares the extras
 * each sub-view is built with.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ExtendedProductCatalog;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.manager.ActivityStack;
import com.ixlalor.market.manager.StackedActivity;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.view.TopicCommentFragment;
import com.ixlalor.market.view.TopicListView;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.NearMeViewPager;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, StackedActivity,
        NearMeViewPager.OnPageChangedListener {
    /**
     * Both tags hold the same value, so the product view carries the same tag in the pager and
     * single layouts.
     */
    private static final String KEY_VIEW_TAG_FOR_SINGLE_TAB = "topic_product";
    private static final String KEY_VIEW_TAG_FOR_PRODUCT_TAB = "topic_product";

    /**
     * Child 0 holds the loaded content, and child 1 holds the loading, empty and error states of
     * loadingView.
     */
    ViewAnimator viewSwitcher;
    private LoadingView loadingView;

    private List<com.nearme.component.TouchArea> pageItems;
    private List<String> pageTitles;
    private List<View> pageViews;

    private NearMeViewPager pager;

    private int categoryId;
    private int pageOffset = 0;
    private String deviceId;
    private int versionCode;

    /**
     * Sent as the page size of every topic request.
     */
    private int pageSize = 50;

    private TopicListView productView = null;

    private TopicCommentFragment commentView = null;

    public int sortOrder = 0;
    public int filterType = 0;
    public int resultFlag;
    /**
     * Set when a content switch starts so that switchContent does not start a second one; nothing
     * in this class sets it back to false.
     */
    boolean switching = false;
    public ExtendedProductCatalog topicData;
    /**
     * Copied from topicData.offset when a non-empty result arrives, before the views are built, so
     * buildIntent writes the current type into extra.topic_type.
     */
    private int topicType = 0;

    private void updateTitle() {
        setTitle(getCategoryName());
    }

    private void initViews() {
        updateTitle();
        viewSwitcher = (ViewAnimator) findViewById(R.id.view_switch);
        this.loadingView = ((LoadingView) findViewById(R.id.loadingView));
        this.loadingView.setOnClickListener(this);
    }

    private void initPagerView() {
        // Page 0 is the product list and page 1 the comments. The comments title starts with an
        // empty count until updateCommentTab passes one, and each view gets its own intent from
        // buildIntent.
        this.pageViews = new ArrayList();
        this.pageTitles = new ArrayList();
        this.productView = new TopicListView(this, buildIntent());
        View productViewPager = this.productView.getContentView();
        productViewPager.setTag(KEY_VIEW_TAG_FOR_PRODUCT_TAB);
        this.pageViews.add(productViewPager);
        this.pageTitles.add(getString(R.string.topic_product_detail_tab));
        this.commentView = new TopicCommentFragment(this, buildIntent());
        this.pageViews.add(this.commentView.getContentView());
        this.pageTitles.add(getString(R.string.topic_comment_tab, ""));

        this.pageItems = new ArrayList();

        this.pager = new NearMeViewPager(this);
        this.pager.setOnPageChangedListener(this);
        this.pager.setViews(this.pageTitles, this.pageViews, this.pageItems);
        this.pager.setOnPageChangedListener(this);
        ((ViewGroup) findViewById(R.id.content)).addView(this.pager, new ViewGroup.LayoutParams(-1, -1));
    }

    private void initSingleView() {
        this.productView = new TopicListView(this, buildIntent());
        View productViewPager = this.productView.getContentView();
        productViewPager.setTag(KEY_VIEW_TAG_FOR_SINGLE_TAB);
        ((ViewGroup) findViewById(R.id.content)).addView(productViewPager, new ViewGroup.LayoutParams(-1,
                -1));
    }

    private void showLoading() {
        this.loadingView.initLoadingView();
        this.viewSwitcher.setDisplayedChild(1);
    }

    private void showPager() {
        initPagerView();
        switchContent();
    }

    private void showSingle() {
        initSingleView();
        switchContent();
    }

    private void switchContent() {
        // Runs only when content child 0 is not already displayed and no switch is in progress. If
        // the current view's animation has started and not ended, no new animations start.
        if ((!this.switching) && (this.viewSwitcher.getChildAt(0) != this.viewSwitcher.getCurrentView())) {
            this.switching = true;
            // Child 0 is made visible first so its enter animation can be seen alongside the exit
            // animation of the current view.
            this.viewSwitcher.getChildAt(0).setVisibility(View.VISIBLE);
            Animation exitAnimation = this.viewSwitcher.getCurrentView().getAnimation();
            Animation enterAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.loading_view_content_enter);
            if ((exitAnimation == null) || (!exitAnimation.hasStarted()) || (exitAnimation.hasEnded())) {
                exitAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.loading_view_content_exit);
                exitAnimation.setAnimationListener(new TopicAnimationListener(this));
                this.viewSwitcher.getCurrentView().startAnimation(exitAnimation);
                this.viewSwitcher.getChildAt(0).startAnimation(enterAnimation);
            }
        }
    }

    private void showEmpty() {
        this.loadingView.setErrorView(getString(R.string.no_data), R.drawable.color_empty_page);

        this.viewSwitcher.setDisplayedChild(1);
    }

    private boolean hasMoreData() {
        // index is the last page loaded out of total pages. With total 3, index 1 gives true and a
        // next offset of 2, while index 2 gives false and the offset stays as it was.
        return (this.topicData != null) && (this.topicData.index < this.topicData.total - 1);
    }

    private void copyTopicData(ExtendedProductCatalog data, ProductCatalog srcData) {
        // A result with the same index as the stored one is skipped, so the same page is not
        // appended twice. Otherwise, products are added to the existing list and the paging fields
        // are overwritten.
        if (data.index != srcData.index) {
            data.index = srcData.index;
            data.total = srcData.total;
            data.keyword = srcData.keyword;
            data.sort = srcData.sort;
            data.pageIndex = srcData.pageIndex;
            data.filter = srcData.filter;
            data.productList.addAll(srcData.productList);
            // version and offset are copied only from an extended catalog; a plain ProductCatalog
            // leaves them unchanged.
            if ((srcData instanceof ExtendedProductCatalog)) {
                ExtendedProductCatalog extra = (ExtendedProductCatalog) srcData;
                data.version = extra.version;
                data.offset = extra.offset;
            }
        }
    }

    private void showError(String error) {
        this.loadingView.setErrorView(error);
        this.viewSwitcher.setDisplayedChild(1);
    }

    private void initArguments() {
        this.categoryId = getIntent().getIntExtra("extra.key.category.id", -1);
        this.deviceId = AppPreferences.getMobileName(this);
        this.versionCode = AppPreferences.getOsVersion(this);
    }

    public void updateCommentTab(String number) {
        this.pageTitles.clear();
        this.pageTitles.add(getString(R.string.topic_product_detail_tab));
        this.pageTitles.add(getString(R.string.topic_comment_tab, number));
        this.pager.updateTitle(this.pageTitles);
    }

    @Override
    public void clientDidFailWithError(int requestType, int responseCode,
                                       String errMsg, GenericRecord header) {
        switch (requestType) {
            case 40:
                // Only when responseCode equals Integer.MAX_VALUE is the server's errMsg shown as
                // is; other codes get the generic product error text.
                if (responseCode == 2147483647) {
                    showError(errMsg);
                } else {
                    showError(getString(R.string.warning_get_product_error_1));
                }
                break;
        }
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestType) {
        ProductCatalog pc = (ProductCatalog) result;
        // Results that are not extended catalogs are ignored, which leaves the loading view in
        // place.
        if ((pc instanceof ExtendedProductCatalog)) {
            // version is set before copyTopicData, so it updates even when that copy is skipped
            // for a repeated index.
            this.topicData.version = ((ExtendedProductCatalog) pc).version;
            copyTopicData(this.topicData, pc);
            this.resultFlag = requestType;
            if (hasMoreData()) {
                this.pageOffset = this.topicData.index + 1;
            }
            if (this.topicData.productList.isEmpty()) {
                showEmpty();
            } else {
                this.topicType = this.topicData.offset;
                if (this.topicType == 0) {
                    showPager();
                    this.productView.clientDidGetResultObject(pc, requestType);
                    if (this.commentView != null) {
                        // The comment view is marked finished when the topic version is 1.
                        this.commentView.setFinished(this.topicData.version == 1);
                    }
                } else {
                    showSingle();
                    this.productView.clientDidGetResultObject(pc, requestType);
                }
                // The product list view becomes the download service's primary listener, with
                // status checks on, only when products were shown.
                DownloadService.setPrimaryListener(this.productView);
                DownloadService.setStatusCheckEnabled(true);
            }
        }
    }

    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra("extra.key.statis.intent",
                StatisLogger.newDefaultTransInformation(null, getIntent()).setCategoryId("" + this.categoryId));

        // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP.
        intent.setFlags(0x20000000);
        intent.putExtra("extra.key.intent.view.from", 0);
        intent.putExtra("extra.key.intent.view.from",
                getIntent().getIntExtra("extra.key.intent.view.from", -1));
        intent.putExtra("extra.key.intent.view.list.position",
                getIntent().getIntExtra("extra.key.intent.view.list.position", -1));
        intent.putExtra("extra.key.category.id", this.categoryId);
        intent.putExtra("extra.key.enter.category",
                getIntent().getIntExtra("extra.key.enter.category", -1));
        intent.putExtra("extra.key.category.name",
                getIntent().getStringExtra("extra.key.category.name"));
        // The title extra repeats the category name.
        intent.putExtra("extra.key.title",
                getIntent().getStringExtra("extra.key.category.name"));
        intent.putExtra("extra.topic_type", this.topicType);
        MarketUtils.appendPathNode(intent, getIntent(), null);

        // the division id passed on depends on the ad source and the topic type
        int adFroms = getIntent().getIntExtra("extra.key.ad.from", -1);
        // For ad source 7, each topic type from 0 to 3 logs its own stats event and copies a
        // specific extras index. For ad source 2 only the index is copied, so source 2 with type 1
        // copies index 1242. Other topic types under either source copy nothing, and any other
        // source copies index -1.
        if (adFroms == 7) {
            if (this.topicType == 0) {
                StatsReporter.recordStatsAsync(getApplicationContext(), 16336);

                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1229);
            } else if (this.topicType == 1) {
                StatsReporter.recordStatsAsync(getApplicationContext(), 16337);

                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1220);
            } else if (this.topicType == 2) {
                StatsReporter.recordStatsAsync(getApplicationContext(), 16338);

                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1223);
            } else if (this.topicType == 3) {
                StatsReporter.recordStatsAsync(getApplicationContext(), 16339);

                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1226);
            }
        } else if (adFroms == 2) {
            if (this.topicType == 0) {
                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1239);
            } else if (this.topicType == 1) {
                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1242);
            } else if (this.topicType == 2) {
                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1245);
            } else if (this.topicType == 3) {
                DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1248);
            }
        } else {
            DownloadActions.copyFromExtrasIndex(getIntent(), intent, -1);
        }
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) results are forwarded, and only to each view that exists.
        switch (resultCode) {
            case -1:
                if (this.productView != null) {
                    this.productView.onActivityResult(requestCode, resultCode, data);
                }
                if (this.commentView != null) {
                    this.commentView.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                // A tap on the hint reloads only when the loading view reports that a retry is
                // needed.
                if (this.loadingView.isNeedRetry()) {
                    reload();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        this.topicData = new ExtendedProductCatalog();
        initViews();
        initArguments();
        showLoading();
        loadData();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        // Dialogs are delegated to the product view only when one exists and either no pager
        // exists or the pager is on page 0; otherwise null is returned.
        if (((this.pager != null) && (this.pager.getCurrentPage() != 0)) || (this.productView == null)) {
            dialog = null;
        } else {
            dialog = this.productView.showDialogWithArgs(id, args);
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        if (this.productView != null) {
            this.productView.release();
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // Moving to the comment page pauses the product list and logs a comment-page event;
        // returning to page 0 resumes it.
        switch (position) {
            case 0:
                this.productView.onResume();
                break;
            case 1:
                this.productView.onPause();

                StatisLogger.reportAdEvent(getBaseContext(), "click_theme_detail_comment_page", "" + categoryId, StatisLogger.newDefaultTransInformation(null, getIntent()));

                StatsReporter.recordStatsAsync(getBaseContext(), 15809);
        }

        switch (position) {
            case 0:
                this.pager.setViewExcept(null, 0);
        }
    }

    @Override
    public void onPause() {
        if (this.productView != null) {
            this.productView.onPause();
        }
        if (this.commentView != null) {
            this.commentView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Pushed on every resume and removed only in onDestroy.
        ActivityStack.getInstance().push(this);

        if (this.productView != null) {
            this.productView.onResume();
        }
        if (this.commentView != null) {
            this.commentView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStartSnap(int position) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getPathNodesString() {
        // Passes the incoming nodes and "ZHXQ" to joinWithDash; loadData sends the result with
        // each request.
        return MarketUtils.joinWithDash(getIncomingPathNodes(), "ZHXQ");
    }

    @Override
    public void onReentered() {
    }

    @Override
    public void onBackgrounded() {
    }

    public String getCategoryName() {
        return getIntent().getStringExtra("extra.key.category.name");
    }

    /**
     * Retries use the current pageOffset, so a reload after a successful page with more data asks
     * for the next page.
     */
    protected void reload() {
        showLoading();
        loadData();
    }

    /**
     * The theme version is read from a system property that defaults to "3"; Integer.parseInt
     * throws NumberFormatException if the property holds a non-number.
     */
    public void loadData() {
        RequestSender.sendTopicRequest(this, this,
                this.categoryId, UserCenterHelper.fetchUserId(this), this.pageSize,
                this.pageOffset, this.sortOrder, AppConfig.channel, this.filterType,
                this.deviceId, this.versionCode, Integer.parseInt(SystemProperties.get("ro.oppo.theme.version", "3")), null, getPathNodesString());
    }

}
