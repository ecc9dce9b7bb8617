package com.ixlalor.market.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;
import com.nearme.ucplugin.activity.LoginActivity;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.wappay.activity.BasePayActivity;
import com.nearme.wappay.stubserver.PayServerStub;
import com.nearme.wappay.util.Constants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** Buying a paid item; the billing gateway answers unpaid and the item stays locked. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @BeforeClass
    public static void startServers() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
        PayServerStub.start(URI.create(Constants.PAY_INSIDEHOST).getPort());
    }

    @AfterClass
    public static void stopServers() {
        MarketServerStub.stop();
        PayServerStub.stop();
    }

    @Test
    public void anUnpaidPurchaseEndsUnpaidAndNothingDownloads() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.saveUserName(app, "reader_01");
        AccountStore.saveToken(app, "5f1c0a");
        // As the detail screen's buy button does for the paid "Word Lantern"
        ProductDetail detail = new ProductDetail();
        detail.appId = 203;
        detail.iconUrl = "org.example.wordlantern";
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(app, PurchaseActivity.class).putExtra("extra.key.product.detail", (Parcelable) detail))
                .setup().get();
        waitFor(() -> shadowOf(purchase).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(purchase).getNextStartedActivityForResult().intent;
        assertEquals(BasePayActivity.class.getName(), pay.getComponent().getClassName());

        // The pay SDK finds no funds and offers a top-up; the user closes it
        BasePayActivity checkout = Robolectric.buildActivity(BasePayActivity.class, pay).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_reconfirm_close_bn) != null);
        Dialog topUp = ShadowDialog.getLatestDialog();
        assertEquals("Your balance is too low for this item",
                ((TextView) topUp.findViewById(R.id.waring_tips)).getText().toString());
        ScreenText.tapOnScreen(topUp.findViewById(R.id.dialog_reconfirm_close_bn));
        assertTrue(checkout.isFinishing());

        shadowOf(purchase).receiveResult(pay, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(203L, started.getLongExtra("extra.key.pid", -1));
        }
    }

    @Test
    public void buyingWhileSignedOutOpensTheSignInScreen() throws Exception {
        TestDevice.onWifi();
        ProductDetail detail = new ProductDetail();
        detail.appId = 203;
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)
                        .putExtra("extra.key.product.detail", (Parcelable) detail)).setup().get();
        waitFor(() -> shadowOf(purchase).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
