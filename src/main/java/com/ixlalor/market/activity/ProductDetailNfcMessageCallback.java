/*
 * Builds the NFC message shared from the product detail page. The product's JSON string is nested
 * as a string inside a share_content object, wrapped with share_type 101, and sent as one MIME
 * record; each call also records a statistics event.
 */
package com.ixlalor.market.activity;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.ixlalor.market.util.StatsReporter;

import org.json.JSONObject;

class ProductDetailNfcMessageCallback implements NfcAdapter.CreateNdefMessageCallback {
    final ProductDetailActivity activity;

    ProductDetailNfcMessageCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        String jsonStr = this.activity.productItem.toJsonString();
        JSONObject json = new JSONObject();
        try {
            json.put("share_type", 101);
            // share_content holds serialized text, so the product JSON is encoded twice, as in
            // {"product":"{...}"}.
            json.put("share_content", new JSONObject().put("product", jsonStr).toString());
        } catch (Exception e) {
        }
        // getBytes with no argument uses the platform default charset.
        NdefMessage shareNdefMsg = new NdefMessage(NdefRecord.createMime("application/com.ixlalor.market", json.toString().getBytes()));
        StatsReporter.recordStatsAsync(this.activity.getBaseContext(), 16275);
        return shareNdefMsg;
    }
}
