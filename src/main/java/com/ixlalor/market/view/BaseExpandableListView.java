/*
 * Base view that switches a ViewAnimator between a content child holding an expandable list, a
 * loading child and an empty child. Construction inflates the layout and strips dividers and group
 * indicators from the list. It also routes group clicks to GroupClickBlocker, adds a
 * non-selectable retry footer and starts on the loading hint. init must then be given the hosting
 * activity so order type and node path can be read from its intent. Subclasses call initData to
 * read device details and implement requestData. Tapping the loading view's hint retries by
 * showing the loading hint and calling requestData again. The network result callbacks are left
 * empty here, and subclasses may override them.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.LoadingView;

import org.apache.commons.codec.binary.Base64;

public abstract class BaseExpandableListView extends ViewAnimator
        implements View.OnClickListener, ResultCallback {
    protected Activity mActivity;
    protected int orderType;
    protected Intent mIntent;

    protected String nodesPath = "";
    protected String mobileName;
    protected int osVersion;
    protected String screenSize;
    /**
     * Stays -1 until initData reads the topic extra, and -1 is also the fallback when that extra
     * is absent.
     */
    protected long mTopicId =-1;
    protected View footerView;

    private LoadingView mLoadingView;

    ExpandableListView mExpandableListView;

    String name = new String(Base64.encodeBase64(getClass().getSimpleName().getBytes()));


    public BaseExpandableListView(Context context) {
        super(context);
        _init();
    }

    public BaseExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init();
    }

    private void _init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_expandable_listview,
                this);

        // Child index 1 of the inflated layout is the loading view. showLoadingView, showHint and
        // showLoadingHint all display index 1, while content is index 0 and the no-data view is
        // index 2.
        mLoadingView = (LoadingView) this.getChildAt(1);
        mLoadingView.setOnClickListener(this);
        mExpandableListView = (ExpandableListView) findViewById(R.id.content_view);
        mExpandableListView.setDivider(null);
        mExpandableListView.setChildDivider(null);
        mExpandableListView.setSelector(R.drawable.listview_background_selector);
        mExpandableListView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
        mExpandableListView.setFooterDividersEnabled(true);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new GroupClickBlocker(this));

        footerView = new FootLoadingView(getContext());
        footerView.findViewById(R.id.iv_divider).setVisibility(GONE);
        footerView.setOnClickListener(new RetryClickListener(this));
        // Passing false for isSelectable keeps the footer from acting as a list item. Its taps
        // reach RetryClickListener through its own click listener instead.
        mExpandableListView.addFooterView(footerView, null, false);

        this.showLoadingHint();


    }

    @Override
    public void clientGetResult(int result, String errorMessage, int id) {

    }

    @Override
    public void clientGetPbBytes(byte[] bytes, String url, int id) {

    }


    /**
     * init must run before initData, which reads from mIntent. A RuntimeException while reading
     * extras keeps whatever values were read before it, and a missing path extra becomes an empty
     * string.
     */
    public void init(BaseActivity activity) {
        mActivity = activity;
        mIntent = mActivity.getIntent();
        try {
            orderType = mIntent.getIntExtra("extra.key.order.type", 0);
            nodesPath = mIntent.getStringExtra("extra.key.path_nodes");
            if (nodesPath == null)
                nodesPath = "";
        } catch (RuntimeException e) {

        }
    }

    protected void initData() {

        screenSize = AppPreferences.getScreenSize(getContext());
        osVersion = AppPreferences.getOsVersion(getContext());
        mobileName = AppPreferences.getMobileName(getContext());
        mTopicId=mIntent.getLongExtra("extra.key.card.style.topic.id", -1);

    }

    protected abstract void requestData();

    protected void showLoadingView() {
        setDisplayedChild(1);
    }

    public void showHint(String error) {
        mLoadingView.setErrorView(error);
        showLoadingView();
    }

    protected void showContentView() {
        setDisplayedChild(0);
    }

    protected void showNoDataView() {
        setDisplayedChild(2);
    }

    /**
     * Calls initLoadingView before showing child 1, whereas showHint puts an error view on that
     * same child.
     */
    protected void showLoadingHint() {
        mLoadingView.initLoadingView();
        setDisplayedChild(1);
    }

    @Override
    public void clientDidGetResultObject(Object result, int id) {

    }

    @Override
    public void clientDidFailWithError(int statusCode, int errorCode, String message, GenericRecord record) {

    }

    /**
     * The loading hint is shown before requestData, so a failure reported during the request can
     * replace it with an error.
     */
    protected void onClickRetry() {
        showLoadingHint();
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                // Taps on the hint do nothing unless isNeedRetry returns true.
                if (mLoadingView.isNeedRetry()) {
                    onClickRetry();
                }
                break;
        }
    }
}
