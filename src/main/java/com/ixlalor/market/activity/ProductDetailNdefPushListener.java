package com.ixlalor.market.activity;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class ProductDetailNdefPushListener implements NfcAdapter.OnNdefPushCompleteCallback {
    final ProductDetailActivity activity;

    ProductDetailNdefPushListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens after a successful push.
     */
    @Override
    public void onNdefPushComplete(NfcEvent event) {

    }
}
