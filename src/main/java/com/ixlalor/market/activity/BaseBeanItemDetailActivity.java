/*
 * Shared detail screen for an exchange item whose id comes from the extra.key.pid intent extra.
 * onCreate sets the layout, binds the views and calls loadData. loadData shows the loading view
 * and requests the item using the user id, product id, the subclass's item type and the path
 * nodes. The request reports back through clientDidGetResultObject, which stores the ExchangeItem,
 * fills the views and switches the ViewAnimator to content. On failure it reports through
 * clientDidFailWithError, which shows an error in the loading slot. Tapping the retry hint reloads
 * when the loading view allows a retry.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ExchangeItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketImageView;

/**
 * Subclasses supply getItemType, which selects both the request's item type and the path-node
 * suffix.
 */
public abstract class BaseBeanItemDetailActivity extends BaseActivity implements View.OnClickListener {
    /* ##############################
     * 视图控件
     * ############################## */

    /** 加载动画 */
    protected LoadingView loadingView;
    /** 切换布局 */
    protected ViewAnimator centerArea;
    /** 应用图标 */
    protected MarketImageView icon;
    /** 应用名称 */
    protected TextView nameText;
    /** 应用消耗 */
    protected  TextView consumeText;
    /** 兑换日期 */
    protected TextView exchangeDateText;
    /** 限制次数文字 */
    protected TextView limitCountFrontText;
    /** 限制次数 */
    protected TextView limitCountText;
    /** 活动时间 */
    protected TextView activityTimeText;
    /** 兑换须知 */
    protected TextView briefText;
    /** 兑换帮助 */
    protected TextView helpText;
    /** 兑换按钮 */
    protected Button applyButton;

    /* ###############################
     * 数据成员
     * ############################### */

    /** 图片加载 */
    protected AsyncImageLoader imageLoader;

    /** 兑换物品项 */
    protected ExchangeItem item;
    /** 商品id */
    protected int productId;

    /**
     * 跳转到指定物品的详情界面
     *
     * @param product
     *            物品数据
     */
    public void startProductDetail(ProductItem product, String columnType) {
        // A null product is ignored. Otherwise ProductDetailActivity is started single-top with
        // extras copied from this intent, the product as a Parcelable (ProductItem must implement
        // it or the cast throws ClassCastException), the start-with-download flag set, and the
        // column type appended to the path nodes.
        if (product != null) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            DownloadActions.copyFromExtrasIndex(getIntent(), intent, 1130);
            intent.putExtra("extra.key.product.item", (Parcelable) product);
            intent.putExtra("extra.key.productdetail_start_with_download", true);
            MarketUtils.appendPathNode(intent, getIntent(), columnType);
            startActivity(intent);
        }
    }

    /**
     * The error text goes into the loading view, which is child 0 of centerArea, so loading and
     * errors share the same slot.
     */
    protected void showError(String error) {
        loadingView.setErrorView(error);
        centerArea.setDisplayedChild(0);
    }

    @Override
    public void clientDidFailWithError(int requestCode, int resultCode, String resultMessage, GenericRecord postParams) {
        // When resultCode is Integer.MAX_VALUE, resultMessage itself is shown; any other code
        // shows the generic product error string. The superclass callback runs afterwards in both
        // cases.
        if (resultCode == Integer.MAX_VALUE) {
            showError(resultMessage);
        } else {
            showError(getString(R.string.warning_get_product_error_1));
        }
        super.clientDidFailWithError(requestCode, resultCode, resultMessage, postParams);
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestCode) {
        super.clientDidGetResultObject(result, requestCode);
        // The result is cast to ExchangeItem; any other type throws ClassCastException before any
        // view changes.
        item = (ExchangeItem) result;
        fillData();
        showContent();
    }

    /**
     * 绑定布局视图
     */
    protected void bindViews() {
        nameText = (TextView) findViewById(R.id.bean_item_detail_name);
        consumeText = (TextView) findViewById(R.id.bean_item_detail_consume_text);
        exchangeDateText = (TextView) findViewById(R.id.bean_item_detail_exchange_date);
        limitCountText = (TextView) findViewById(R.id.bean_item_detail_limit_count_text);
        limitCountFrontText = (TextView) findViewById(R.id.bean_item_detail_limit_count_text_front);
        activityTimeText = (TextView) findViewById(R.id.bean_item_detail_activity_time);
        briefText = (TextView) findViewById(R.id.bean_item_detail_brief_text);
        helpText = (TextView) findViewById(R.id.bean_item_detail_help_text);
        icon = (MarketImageView) findViewById(R.id.bean_item_detail_icon);
        applyButton = (Button) findViewById(R.id.bean_item_detail_apply_btn);
        centerArea = (ViewAnimator) findViewById(R.id.va_center_area);
        // 加载控件
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Click events from the loading view are sent to onClick.
        loadingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                // Reloads only when the loading view reports that a retry is needed.
                if (loadingView.isNeedRetry()) {
                    loadData();
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be installed before bindViews, because findViewById searches the
        // installed content.
        setContentView(R.layout.activity_bean_item_detail);
        imageLoader = new AsyncImageLoader(this);

        // 获取商品id
        productId = getIntent().getIntExtra("extra.key.pid", -1);
        bindViews();

        // Runs last, after imageLoader and the views exist, because the callbacks use both.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 填充数据
     */
    protected void fillData() {
        // Requires item to be set; it is only called after a successful result.
        nameText.setText(item.name);
        consumeText.setText(getString(R.string.my_exchange_item_detail_consume_count_text, item.price));
        // exchangeType picks the labels. Type 1 shows the activity time in the date line with a
        // prize-count limit and hides activityTimeText. Type 2 shows the exchange time with a
        // per-day limit and the raw activity time. Type 3 uses a per-week limit and puts the
        // activity-time label before the value. Any other value leaves these views unchanged.
        switch (item.exchangeType) {
            case 1:
                exchangeDateText.setText(getString(R.string.my_exchange_item_detail_preferential_time_text, item.activityTime));
                activityTimeText.setVisibility(View.GONE);
                limitCountFrontText.setText(getString(R.string.my_exchange_item_detail_limit_prize_count_text));
                limitCountText.setText("" + item.limit);
                break;
            case 2:
                exchangeDateText.setText(getString(R.string.my_exchange_item_detail_exchange_date_text, item.exchangeTime));
                limitCountFrontText.setText(getString(R.string.my_exchange_item_detail_limit_day_count_text));
                limitCountText.setText("" + item.limit);
                activityTimeText.setVisibility(View.VISIBLE);
                activityTimeText.setText(item.activityTime);

                break;
            case 3:
                exchangeDateText.setText(getString(R.string.my_exchange_item_detail_exchange_date_text, item.exchangeTime));
                limitCountFrontText.setText(getString(R.string.my_exchange_item_detail_limit_week_count_text));
                limitCountText.setText("" + item.limit);
                activityTimeText.setVisibility(View.VISIBLE);
                activityTimeText.setText(getString(R.string.my_exchange_item_detail_activity_time_text) + item.activityTime);
                break;
            default:
        }

        briefText.setText(item.exchangeDesc);
        // The icon is loaded asynchronously into the MarketImageView through an ImageViewAware
        // wrapper.
        imageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(icon), false, true);
    }

    /**
     * 获取物品类型
     */
    public abstract int getItemType();

    /**
     * 加载数据
     */
    protected void loadData() {
        // Switches to the loading child before sending, so a retry also replaces the previous
        // error or content.
        showLoading();
        RequestSender.sendMerchandDetail(
                this,
                UserCenterHelper.fetchUserId(this),
                productId,
                getItemType(),
                getPathNodesString());
    }

    @Override
    public String getPathNodesString() {
        // Item type 10 appends KDXQ to the incoming path nodes; every other type appends KDDX,
        // joined with a dash.
        if(getItemType() == 10) {
            return MarketUtils.joinWithDash(getIncomingPathNodes(), "KDXQ");
        } else {
            return MarketUtils.joinWithDash(getIncomingPathNodes(), "KDDX");
        }
    }

    /**
     * 显示内容
     */
    protected void showContent() {
        // Child 1 of centerArea holds the content, and child 0 holds the loading and error view.
        centerArea.setDisplayedChild(1);
    }

    /**
     * 显示 Loading View
     */
    protected void showLoading() {
        // Resets the loading view and shows child 0.
        loadingView.initLoadingView();
        centerArea.setDisplayedChild(0);
    }

}
