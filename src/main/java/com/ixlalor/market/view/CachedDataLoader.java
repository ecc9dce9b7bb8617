/*
 * Reads the owner's cached list in doInBackground through loadCachedData and hands the result,
 * which may be null, to owner.onDataLoaded with message type 0 in onPostExecute.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.widget.AsyncTask;

class CachedDataLoader extends AsyncTask<Void, Integer, Object> {
    final ProductListFragment owner;

    CachedDataLoader(ProductListFragment owner) {
        this.owner = owner;
    }

    protected Object loadInBackground(Void... params) {
        return owner.loadCachedData();
    }

    @Override
    protected Object doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.onDataLoaded(result, 0);
    }
}
