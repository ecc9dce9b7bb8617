/*
 * Task that reads a stored product detail under the activity's cache key, binds it if it is
 * usable, and then always requests the detail. doInBackground does the read; onPostExecute does
 * the binding and the request.
 */
package com.ixlalor.market.activity;

import android.content.Context;

import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.widget.AsyncTask;

class ProductDetailLoadTask extends AsyncTask<Void, Integer, Object> {

    final ProductDetailActivity activity;
    final Context context;

    ProductDetailLoadTask(ProductDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Object loadDetail(Void... params) {
        return this.activity.loadDetailFromStorage(this.context, this.activity.buildCacheKey());
    }

    @Override
    protected Object doInBackground(Void... params) {
        return loadDetail(params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        if (obj != null) {
            ProductDetail detail = (ProductDetail) obj;
            // A detail whose appId is 0 or below is not bound.
            if (detail.appId > 0) {
                this.activity.bindDetail(detail);
            }
        }
        // The request runs whether or not a stored copy was found, so a usable stored copy is
        // bound before the request starts.
        this.activity.requestDetail();
    }
}
