package com.ixlalor.market.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.ProductDetail;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.activity.BasePayActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import color.support.v7.app.AlertDialog;

/** The buy prompt of a product bound to another app leads to paying its price. */
@RunWith(RobolectricTestRunner.class)
public class OpenOutBindOutDialogTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void buyingFromThePromptAsksThePayServiceForTheCallersPrice() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(app, "5f1c0a");
        ProductDetail detail = new ProductDetail();
        detail.appId = 203;
        detail.iconUrl = "org.example.wordlantern";
        detail.rating = 3;
        OpenOutBindOutDialog prompt = Robolectric.buildActivity(OpenOutBindOutDialog.class,
                new Intent(app, OpenOutBindOutDialog.class).putExtra("extra.key.product.detail", (Parcelable) detail)
                        .putExtra("extra.key.purchase.outer.code", 7)).setup().get();
        // Robolectric's showDialog asks onCreateDialog(int) only; Android asks this one
        AlertDialog buy = (AlertDialog) prompt.onCreateDialog(1, null);
        buy.show();
        ScreenText.tapOnScreen(buy.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertTrue(prompt.isFinishing());

        Intent next = shadowOf(prompt).getNextStartedActivityForResult().intent;
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, next).setup().get();
        for (int i = 0; i < 200 && shadowOf(purchase).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent pay = shadowOf(purchase).getNextStartedActivityForResult().intent;
        assertEquals(BasePayActivity.class.getName(), pay.getComponent().getClassName());
        PayRequestModel order = pay.getParcelableExtra("payrequestInfo");
        assertEquals("3", order.getGoodsPrice());
    }
}
