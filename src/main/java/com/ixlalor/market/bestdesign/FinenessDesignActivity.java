/*
 * Shows one category of design products as a gallery and lets the user download or open each one.
 * onCreate builds the views, and then initData reads the category and device info and calls
 * loadProducts. The server reply arrives in clientDidGetResultObject, which merges it into
 * productList and hands the new page to the GalleryPresenter. Item clicks go through
 * FinenessItemClickListener either to ProductActionHelper or to openDetail. productList is the
 * shared state both the click listener and onActivityResult index into. While resumed, the
 * activity is DownloadService's primary listener and forwards status changes to the presenter.
 */
package com.ixlalor.market.bestdesign;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.ExtendedProductCatalog;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.loadview.FinenessDesignPageLoadView;
import com.ixlalor.market.view.loadview.LoadViewContract;
import com.ixlalor.market.view.loadview.PageLoadViewImp;
import com.ixlalor.market.widget.GalleryRecyclerView;

import java.util.ArrayList;

public class FinenessDesignActivity extends BaseActivity
        implements View.OnClickListener, StatusChangeListener {

    private ImageView backButton;
    private TextView titleView;
    private GalleryPresenter adapter;
    /**
     * Package-visible so FinenessItemClickListener can route download-button clicks through it. It
     * is built in initViews, so it is null until onCreate runs.
     */
    ProductActionHelper actionHelper;
    // 分页大小
    private int pageSize = 100;
    // 当前页索引
    private int pageIndex = 0;
    LinearLayout rootLayout;
    /**
     * After initViews this is never null, because a missing launch intent is replaced with an
     * empty one, and then every getIntExtra default below applies.
     */
    Intent _intent;
    private int categoryId;
    private String deviceId;
    private int deviceType;
    // 需要增加hasslidBar的高度
    private boolean needsStatusBarPadding = false;
    // item点击事件
    AdapterView.OnItemClickListener itemClickListener = new FinenessItemClickListener(this);

    /**
     * Reruns loadProducts with the same category and page when the load view's retry is tapped.
     */
    private LoadViewContract.RetryListener retryListener = new FinenessRetryListener(this);

    LinearLayout container;

    /**
     * Accumulates every merged page. Click positions index into its productList, so its order must
     * match the gallery items.
     */
    public ExtendedProductCatalog productList;
    private GalleryRecyclerView galleryView;
    private PageLoadViewImp loadView = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fineness_design);
        initViews();
        initData();
    }

    private void initViews() {
        this._intent = getIntent();
        if (_intent == null) {
            _intent = new Intent();
        }
        // getRandomZeroOrOne chooses the purple or the gray background, so the look can differ
        // from one launch to the next.
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // 设置背景
        if (MarketUtils.getRandomZeroOrOne() == 0) {
            rootLayout.setBackgroundResource(R.drawable.bg_purple);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_gray);
        }
        // 如果手机支持状态栏高度偏移，则处理
        if (needsStatusBarPadding) {
            // needsStatusBarPadding is set only by initStatusBar. When it is true, the root gets
            // the status bar height as top padding and keeps its other three paddings.
            rootLayout.setPadding(rootLayout.getPaddingLeft(),
                    MarketUtils.getStatusBarHeight(this),
                    rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        }
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_name);
        titleView.setText(getCategoryTitle());

        backButton.setOnClickListener(this);

        titleView.setOnClickListener(this);

        View convertView = View.inflate(this, R.layout.gallery_recycler_view,
                null);
        // The unary minus and the cast bind before the shift, so the offset is minus half the
        // dimension, rounded down. For example, 40 px gives -40 >> 1 = -20, and 41 px gives -21.
        loadView = new FinenessDesignPageLoadView(
                this,
                convertView,
                -(int) this.getResources().getDimension(
                        R.dimen.color_empty_bottle_padding_top) >> 1);
        loadView.setOnClickRetryListener(retryListener);
        container = (LinearLayout) findViewById(R.id.ll_container);
        container.addView(loadView);
        // The gallery sits inside the inflated layout that the load view wraps, so it is looked up
        // in convertView and not in the activity.
        galleryView = (GalleryRecyclerView) convertView
                .findViewById(R.id.gallery_container);
        adapter = new GalleryPresenter(this, galleryView);
        adapter.setOnItemClickListener(itemClickListener);

        // The default fromCode comes from resolveFromSource with 1260, and the source index comes
        // from the launch intent. The helper carries both into every download it starts.
        actionHelper = new ProductActionHelper(this, getDefaultFromCode(),
                getFromIndex(_intent));


    }

    private void initData() {
        // A missing category extra falls back to 5732, and the same id is given to the presenter
        // as its pageId.
        categoryId = _intent.getIntExtra("extra.key.category.id", 5732);
        adapter.pageId = categoryId;
        deviceId = AppPreferences.getMobileName(this);
        deviceType = AppPreferences.getOsVersion(this);
        // productList must exist before loadProducts, because the reply is merged into it.
        productList = new ExtendedProductCatalog();
        loadView.showLoadingView();
        loadProducts();
    }

    final void loadProducts() {

        // Requests page pageIndex of pageSize items for the category. The theme version comes from
        // a system property defaulting to "3", and a non-numeric value makes parseInt throw.
        RequestSender.sendTopicProducts(this, this, categoryId,
                UserCenterHelper.fetchUserId(this), pageSize, pageIndex, 0,
                AppConfig.channel, 1, deviceId, deviceType,
                Integer.parseInt(SystemProperties.get("ro.oppo.theme.version", "3")),
                null, getPathNodesString());
    }

    /**
     * Logs the click, then opens DesignDetailActivity. The launch passes this screen's from code
     * and source index, the entry category, the item's adId as article id, and trans info carrying
     * the clicked position.
     */
    protected void openDetail(ProductItem item, int position) {
        StatsReporter.recordStatsAsync(
                getBaseContext(),
                16372);
        StatsReporter.reportBestAppClick(item.productId + "", position);
        Intent intent = new Intent(this, DesignDetailActivity.class);
        intent.putExtra("extra.key.intent.from",
                getFromCode());
        intent.putExtra("extra.key.intent.from.index",
                getFromIndex(_intent));
        intent.putExtra("extra.key.enter.category",
                _intent.getIntExtra("extra.key.enter.category", -1));
        intent.putExtra("extra.key.article.id", item.adId);
        TransInformation info = StatisLogger.newDefaultTransInformation((TabIdProvider) null, getIntent())
                .setPosition(position + "");
        intent.putExtra("extra.key.statis.intent", info);
        StatisLogger.reportProductClick(item, item.categoryId + "", "", "", info);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The adapter is released before super.onDestroy, and the null check covers an activity
        // whose initViews never ran.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here makes onStatusChange receive download updates while this screen is in
        // front, and status checking is switched on with it.
        DownloadService.setPrimaryListener(FinenessDesignActivity.this);
        DownloadService.setStatusCheckEnabled(true);
        adapter.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                // Handles request 10, the PurchaseActivity started by
                // ProductActionHelper.openPurchase, only for result 100 or 103. The first matching
                // item and its index go back through operateProduct, and no match does nothing.
                if (resultCode == 100
                        || resultCode == 103) {
                    PurchaseResult pResult = data
                            .getParcelableExtra("PURCHASE_RESULT");
                    ExtendedProductCatalog catalog = productList;
                    int appIndex = -1;
                    ProductItem ppt = null;
                    for (int i = 0, length = catalog.productList.size(); i < length; i++) {
                        ProductItem p = catalog.productList.get(i);
                        if (p.productId == pResult.pointsCost) {
                            ppt = p;
                            appIndex = i;
                            break;
                        }
                    }
                    if (ppt != null) {
                        actionHelper.operateProduct(ppt, appIndex, null, null);
                    }
                }
                break;
        }
    }

    /**
     * Skips the whole merge when pc2.index equals the stored index. Otherwise it copies index,
     * total and keyword, and appends pc2's items after the existing ones. Example: stored index 0
     * and a reply with index 1 appends, and a second reply with index 1 then changes nothing.
     */
    private void mergeProductData(ExtendedProductCatalog origin,
            ProductCatalog pc2) {
        if (origin.index == pc2.index)
            return;
        origin.index = pc2.index;
        origin.total = pc2.total;
        origin.keyword = pc2.keyword;
        origin.productList.addAll(pc2.productList);
    }

    private void appendProducts(ArrayList<ProductItem> productList,
                                int pageIndex) {
        adapter.updateItems(productList, pageIndex);

    }

    @Override
    public void clientDidFailWithError(int requestId, int error,
                                       String errorMessage, GenericRecord requestObject) {
        switch (requestId) {
            case 40:
                // Only request 40 is handled. An error of Integer.MAX_VALUE shows the message from
                // the reply, and any other error shows the generic product-load warning.
                if (error == Integer.MAX_VALUE) {
                    loadView.showLoadErrorView(errorMessage);
                } else {
                    loadView.showLoadErrorView(getString(R.string.warning_get_product_error_1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clientDidGetResultObject(final Object resultObject,
            final int requestId) {
        // The base class is called first. The cast expects a ProductCatalog, so any other type
        // throws, while null fails the instanceof check and shows the no-data view.
        super.clientDidGetResultObject(resultObject, requestId);
        ProductCatalog pc = (ProductCatalog) resultObject;
        if (pc instanceof ExtendedProductCatalog) {
            productList.version = ((ExtendedProductCatalog) pc).version;
            mergeProductData(productList, pc);

            // Emptiness is tested on the merged list, but only the reply's own items go to the
            // presenter. So an empty page after earlier pages still shows content.
            if (productList.productList.isEmpty()) {
                loadView.showNoData();
            } else {
                appendProducts(pc.productList, pageIndex);
                loadView.showContentView(false);
            }
        } else {
            loadView.showNoData();
        }
    }

    protected int getDefaultFromCode() {
        return DownloadActions.resolveFromSource(_intent, 1260);
    }

    protected int getFromCode() {
        int fromCode = -1;
        // Known entry points map to fixed codes: for example, 1254 becomes 1257, 1255 becomes 1258
        // and 1265 becomes 1266. Anything else, including a missing extra, is resolved from the
        // intent with 1259 as the fallback.
        switch (_intent.getIntExtra("extra.key.intent.from", -100)) {
            case 1254:
                fromCode = 1257;
                break;
            case 1255:
                fromCode = 1258;
                break;
            case 1265:
                fromCode = 1266;
                break;
            default:
                fromCode = DownloadActions
                        .resolveFromSource(_intent, 1259);
        }
        return fromCode;
    }

    @Override
    public void onStatusChange(long id, int status, String filePath) {
        if (adapter != null) {
            adapter.onStatusChange(id, status, filePath);
        }
    }

    public String getCategoryTitle() {
        // An absent or empty category name falls back to the best_design string.
        String title = _intent
                .getStringExtra("extra.key.category.name");
        if (TextUtils.isEmpty(title))
            title = this.getString(R.string.best_design);
        return title;
    }

    @Override
    protected void initStatusBar() {
        // The stored result decides in initViews whether the root layout gets status bar padding.
        needsStatusBarPadding = StatusBarUtil.setTranslucentStatusBar(this, false);
    }
}
