/*
 * Keeps gift data for one key and set of product ids current by rerunning a GiftQueryHandler query
 * whenever content under either of two MarketProvider URIs changes. registerObservers installs
 * each observer at most once and starts an initial load; unregisterObservers cancels pending
 * queries and removes both observers, so the two calls belong in pairs. Query results go to the
 * callback given to the constructor, never through this class.
 */
package com.ixlalor.market.gift;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.ixlalor.market.provider.MarketProvider;

public class GiftDataManager {
    private Context mContext = null;
    private long[] mIds = null;
    private String mKey = null;
    private GiftChangeObserver mProductObserver = null;
    private GiftChangeObserver mStatusObserver = null;
    private GiftQueryHandler mLoader;


    public GiftDataManager(Context context, String key, long[] productIds, GiftQueryHandler.ResultCallback callback) {
        // Observers are registered through the application context's resolver, while the loader
        // receives the context exactly as passed.
        this.mContext = context.getApplicationContext();
        this.mLoader = new GiftQueryHandler(context, callback);
        this.mKey = key;
        this.mIds = productIds;
    }
    
    private void reloadData() {
        if (this.mLoader != null) {
            this.mLoader.queryByUid(this.mKey, this.mIds);
        }
    }

    private void cancelLoad() {
        if (this.mLoader != null) {
            this.mLoader.cancelQueries();
        }
    }

    public void registerObservers() {
        if (this.mStatusObserver == null) {
            // Without a Handler, onChange runs on whatever thread delivers the notification rather
            // than being posted to a looper.
            this.mStatusObserver = new GiftChangeObserver(null);
            // notifyForDescendants is true, so changes to URIs below this one also trigger a
            // reload.
            this.mContext.getContentResolver().registerContentObserver(MarketProvider.giftAccountUri, true, this.mStatusObserver);
        }
        if (this.mProductObserver == null) {
            this.mProductObserver = new GiftChangeObserver(null);
            this.mContext.getContentResolver().registerContentObserver(MarketProvider.giftDownloadOpenUri, true, this.mProductObserver);
        }
        reloadData();
    }

    public void unregisterObservers() {
        cancelLoad();
        if (this.mProductObserver != null) {
            this.mContext.getContentResolver().unregisterContentObserver(this.mProductObserver);
            this.mProductObserver = null;
        }
        if (this.mStatusObserver != null) {
            this.mContext.getContentResolver().unregisterContentObserver(this.mStatusObserver);
            this.mStatusObserver = null;
        }
    }

    class GiftChangeObserver extends ContentObserver {
        public GiftChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * Forwards to the two-argument form so both notification styles reload. Every change
         * starts a new query with no batching, and the URI itself is ignored.
         */
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        public void onChange(boolean selfChange, Uri uri) {
            if (GiftDataManager.this.mLoader != null) {
                GiftDataManager.this.mLoader.queryByUid(GiftDataManager.this.mKey, GiftDataManager.this.mIds);
            }
        }
    }
}
