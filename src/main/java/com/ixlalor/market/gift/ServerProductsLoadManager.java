package com.ixlalor.market.gift;

import android.content.Context;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.view.loadview.FooterLoadView;
import com.ixlalor.market.view.loadview.PageLoadViewImp;

/**
 * Loads a product catalog from the server. load() shows the loading state and fires the load
 * trigger, whose request reports back here. A catalog goes to the products callback; a failure
 * shows the error view of the page, where a tap retries the load.
 */
class ServerProductsLoadManager implements ResultCallback {

    interface ProductsCallback {
        void onLoaded(ProductCatalog catalog);
    }

    Context context;
    LoadTrigger loadTrigger = null;
    ProductsCallback callback = null;
    FooterLoadView footerView = null;
    PageLoadViewImp pageView = null;

    ServerProductsLoadManager(Context context) {
        this.context = context;
    }

    void setLoadTrigger(LoadTrigger trigger) {
        this.loadTrigger = trigger;
    }

    void setCallback(ProductsCallback callback) {
        this.callback = callback;
    }

    void setFooterView(FooterLoadView footerView) {
        this.footerView = footerView;
    }

    void setPageView(PageLoadViewImp pageView) {
        this.pageView = pageView;
        if (pageView != null) {
            pageView.setOnClickRetryListener(new RetryClickListener(this));
        }
    }

    void load() {
        if (pageView != null) {
            pageView.showLoadingView();
        }
        if (loadTrigger != null) {
            loadTrigger.trigger();
        }
    }

    /**
     * A catalog with products shows the content, one without shows the no-data view. The footer
     * marks the end of the list, since the whole catalog comes in one page.
     */
    void onCatalogLoaded(ProductCatalog catalog) {
        if (pageView != null) {
            if (catalog != null && catalog.productList != null && catalog.productList.size() > 0) {
                pageView.showContentView(true);
            } else {
                pageView.showNoData();
            }
        }
        if (footerView != null && catalog != null && catalog.productList != null
                && catalog.productList.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
            footerView.showLoadEndView();
        }
        if (callback != null) {
            callback.onLoaded(catalog);
        }
    }

    @Override
    public void clientDidGetResultObject(Object obj, int requestCode) {
        if (obj instanceof ProductCatalog) {
            onCatalogLoaded((ProductCatalog) obj);
        } else {
            onCatalogLoaded(null);
        }
    }

    /**
     * Integer.MAX_VALUE means the message itself is shown; other codes show the generic text.
     */
    @Override
    public void clientDidFailWithError(int errorReason, int errorCode, String errorMsg, GenericRecord requestInfoRecord) {
        if (pageView != null) {
            if (errorCode == Integer.MAX_VALUE) {
                pageView.showLoadErrorView(errorMsg);
            } else {
                pageView.showLoadErrorView(context.getString(R.string.warning_get_product_error_1));
            }
        }
    }

    @Override
    public void clientDidSerializeResultObject(Object obj, int requestCode) {
    }

    @Override
    public void clientGetResult(int before, String mProductLauncher, int localVersionCode) {
    }

    @Override
    public void clientGetPbBytes(byte[] bytes, String url, int mIsUpdateProp) {
    }
}
