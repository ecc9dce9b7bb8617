package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Exchanging a phone top-up takes its beans and sends the phone number; too few beans refuse. */
@RunWith(RobolectricTestRunner.class)
public class BeanItemDetailActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aTopUpLowersTheBeansAndTakesThePhoneNumber() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-top-up");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeanItemDetailActivity.class)
                .putExtra("extra.key.pid", 1);
        BeanItemDetailActivity detail = Robolectric.buildActivity(BeanItemDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(detail, detail.getString(R.string.exch_status_normal));

        ScreenText.tapOnScreen(detail.applyButton);
        for (int i = 0; i < 200 && detail.exchangeResult == null; i++) {
            idle();
        }
        // The exchange asks for the phone number in dialog 4 (Robolectric's showDialog only calls
        // the one-argument onCreateDialog, so the test shows it as Android would).
        Dialog phone = detail.onCreateDialog(4, null);
        phone.show();
        assertNull(phone.findViewById(R.id.tv_remark));
        ScreenText.typeInto((EditText) phone.findViewById(R.id.et_phone), "13800138000");
        ScreenText.tapOnScreen(((color.support.v7.app.AlertDialog) phone).getButton(DialogInterface.BUTTON_POSITIVE));
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
        assertEquals(detail.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());

        BeanStoreActivity store = Robolectric.buildActivity(BeanStoreActivity.class).setup().get();
        ScreenText.waitFor(store, store.getString(R.string.manager_user_nbeans, 100));
        // 100 beans are left, too few for the 120-bean card.
        BeanItemDetailActivity card = Robolectric.buildActivity(BeanItemDetailActivity.class,
                new Intent(intent).putExtra("extra.key.pid", 2)).setup().get();
        ScreenText.waitFor(card, card.getString(R.string.exch_status_no_enough_bean));
    }
}
