/*
 * Receives the server's answer to a collection change and finishes CollectionButton's pending
 * state. It reads the button's state before calling updateState, so the toast and the local cache
 * change match the request in flight: a confirmed collect saves the item locally, and a confirmed
 * cancel deletes it.
 */
package com.ixlalor.market.view.detail;

import android.content.Context;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.util.MarketCacheStore;

class CollectionRequestCallback extends NoOpResultCallback {
    final CollectionButton button;

    CollectionRequestCallback(CollectionButton collectionButton) {
        super();
        button = collectionButton;
    }

    @Override
    public void clientDidFailWithError(int errorCode, int flag, String errorMsg, GenericRecord tag) {
        Context appContext = button.activity.getApplicationContext();
        switch (errorCode) {
            // Only error code 53 rolls the pending state back; other errors go only to the base
            // callback.
            case 53:
                if (button.state == 2) {
                    Toast.makeText(appContext, R.string.toast_info_collection_fail, Toast.LENGTH_SHORT).show();
                } else if (button.state == 3) {
                    Toast.makeText(appContext, R.string.toast_info_cancel_fail, Toast.LENGTH_SHORT).show();
                }
                button.updateState(false);
                break;
        }

        super.clientDidFailWithError(errorCode, flag, errorMsg, tag);
    }

    @Override
    public void clientGetResult(int status, String info, int cookie) {
        Context appContext = button.activity.getApplicationContext();
        // Status 0 means success. After updateState completes the transition, the product's
        // collected flag is flipped so that a later bind shows the new state.
        if (status == 0) {
            if (button.state == 2) {
                Toast.makeText(appContext, R.string.toast_info_collection_success, Toast.LENGTH_SHORT).show();

                CollectionProductItem item = CollectionButton.buildCollectionItem(appContext, button.product, button.index, 0);
                MarketCacheStore.saveCollectionItem(appContext, item);
            } else if (button.state == 3) {
                Toast.makeText(appContext, R.string.toast_info_cancel_success, Toast.LENGTH_SHORT).show();
                MarketCacheStore.deleteCollectionItem(appContext, button.product.appId);
            }
            button.updateState(true);
            button.toggleCollectedFlag();
        } else {
            if (button.state == 2) {
                Toast.makeText(appContext, R.string.toast_info_collection_fail, Toast.LENGTH_SHORT).show();
            } else if (button.state == 3) {
                Toast.makeText(appContext, R.string.toast_info_cancel_fail, Toast.LENGTH_SHORT).show();
            }
            // Any nonzero status rolls 2 back to 1 and 3 back to 0.
            button.updateState(false);
        }
        super.clientGetResult(status, info, cookie);
    }
}
