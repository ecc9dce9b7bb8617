package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.ixlalor.market.model.ProductItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A product beamed over NFC from another phone opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class NfcHandlerActivityTest {

    @Test
    public void aBeamedProductOpensItsDetail() throws Exception {
        ProductItem sent = new ProductItem();
        sent.productId = 201;
        sent.name = "Block Garden";
        sent.packageName = "org.example.blockgarden";
        // what the sending phone's ProductDetailNfcMessageCallback puts in the message
        JSONObject share = new JSONObject().put("share_type", 101)
                .put("share_content", new JSONObject().put("product", sent.toJsonString()).toString());
        NdefMessage message = new NdefMessage(NdefRecord.createMime("application/com.ixlalor.market",
                share.toString().getBytes()));
        Intent beam = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});

        NfcHandlerActivity handler = Robolectric.buildActivity(NfcHandlerActivity.class, beam).setup().get();

        Intent detail = shadowOf(handler).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductItem shown = detail.getParcelableExtra("extra.key.product.item");
        assertEquals(201, shown.productId);
        assertEquals("org.example.blockgarden", shown.packageName);
        assertTrue(handler.isFinishing());
    }
}
