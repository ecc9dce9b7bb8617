package com.ixlalor.market.happymonth.redbagcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.AppPreferences;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The red-bag centre lists the user's red bags; an opened bag's phone credit is exchanged,
 * and a prize sent by post goes to the address typed. A bag's app is downloaded from the centre.
 */
@RunWith(RobolectricTestRunner.class)
public class RedBagCenterActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void listsTheRedBagAndExchangesItsPrize() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.appStarted();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-red-bag-centre");
        RedBagCenterActivity centre = Robolectric.buildActivity(RedBagCenterActivity.class).setup().get();
        collect(centre, 201, 1);
        assertEquals(centre.getString(R.string.get_red_bag_success), ShadowToast.getTextOfLatestToast());
        // Bags on four more apps make the list run on under the prize panel.
        long[] apps = {203, 101, 102, 103};
        for (int i = 0; i < apps.length; i++) {
            collect(centre, apps[i], i + 2);
        }
        RedBagCenterActivity again = Robolectric.buildActivity(RedBagCenterActivity.class).setup().get();
        ScreenText.waitFor(again, again.getString(R.string.red_bag_center_header_red_bag_num, 5));
        ScreenText.waitFor(again, again.getString(R.string.lottery_mine));

        // The first bag's row ends the list, its button above the prize panel; not installed, the
        // button says Download and downloads the app under its name, package, icon and file.
        View row = lastRow(again);
        View button = row.findViewById(R.id.layout_download);
        assertTrue(ScreenText.texts(row).contains("Block Garden"));
        // Its icon shows the app's icon, which the market serves 96 pixels wide.
        ImageView icon = row.findViewById(R.id.iv_icon);
        for (int i = 0; i < 400 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(96, icon.getDrawable().getIntrinsicWidth());
        int[] at = new int[2];
        int[] panel = new int[2];
        button.getLocationInWindow(at);
        again.findViewById(R.id.ll_prize).getLocationInWindow(panel);
        assertTrue(at[1] + button.getHeight() <= panel[1]);
        assertEquals(again.getString(R.string.download), ((TextView) button.findViewById(R.id.tv_hint)).getText().toString());
        ScreenText.tapOnScreen(button);
        Intent download = null;
        for (int i = 0; i < 200 && (download == null || !download.hasExtra("extra.key.file.url")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("Block Garden", download.getStringExtra("extra.key.name"));
        assertEquals("org.example.blockgarden", download.getStringExtra("extra.key.packagename"));
        assertTrue(download.getStringExtra("extra.key.icon.url").endsWith("/icon/201.png"));
        assertTrue(download.getStringExtra("extra.key.file.url").endsWith("/apk/201.apk"));

        // A moment after the app was opened its red bag is ready; opening it draws an award.
        RedBagCache.saveRedBag(again, new GiftInfo(201, 1));
        ScreenText.tapOnScreen(lastRow(again).findViewById(R.id.layout_download));
        // It draws phone credit, whose dialog takes the number; the exchange is confirmed.
        Dialog phone = dialogAfter(null);
        assertNull(phone.findViewById(R.id.et_detail_addr));
        // Its tip says what the prize is and what it asks, claiming nothing done.
        assertEquals("Top-up: Phone credit 5. Enter the phone number to top up",
                ((TextView) phone.findViewById(R.id.tv_tips)).getText().toString());
        ScreenText.typeInto((EditText) phone.findViewById(R.id.et_phone), "13800138000");
        ScreenText.tapOnScreen(phone.findViewById(R.id.button2));
        ScreenText.tapOnScreen(dialogAfter(phone).findViewById(R.id.button2));
        Dialog done = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals(again.getString(R.string.dialog_phone_charge_already_exchange),
                ((TextView) done.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("13800138000", ((TextView) done.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void sendsAnAddressPrizeToTheAddressTyped() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.appStarted();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-address-prize");
        collect(Robolectric.buildActivity(RedBagCenterActivity.class).setup().get(), 203, 2);
        RedBagCenterActivity again = Robolectric.buildActivity(RedBagCenterActivity.class).setup().get();
        ScreenText.waitFor(again, "Word Lantern");
        // Its opened red bag holds a desk lamp; the prize's row on the panel asks for the address.
        RedBagCache.saveRedBag(again, new GiftInfo(203, 1));
        ScreenText.tapOnScreen(again.findViewById(R.id.layout_download));
        Dialog tip = dialogAfter(null);
        assertNull(tip.findViewById(R.id.et_phone));
        GridView prizes = again.findViewById(R.id.gv_prize);
        assertTrue(ScreenText.texts(prizes.getChildAt(0)).contains("Desk lamp"));
        assertTrue(ScreenText.tap(prizes.getChildAt(0), again.getString(R.string.prize_panel_exchange)));
        Dialog address = dialogAfter(tip);
        ScreenText.typeInto((EditText) address.findViewById(R.id.et_phone), "13800138000");
        ScreenText.typeInto((EditText) address.findViewById(R.id.et_name), "Lena");
        ScreenText.typeInto((EditText) address.findViewById(R.id.et_province), "North");
        ScreenText.typeInto((EditText) address.findViewById(R.id.et_city), "Harbour");
        ScreenText.typeInto((EditText) address.findViewById(R.id.et_district), "Old Town");
        // A tap into the detail field, then typing at its caret.
        EditText detail = address.findViewById(R.id.et_detail_addr);
        assertFalse(detail.getText().toString().contains(again.getString(R.string.dialog_submit_address_tip)));
        detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        detail.getText().insert(detail.getSelectionStart(), "12 Lantern Lane");
        ScreenText.tapOnScreen(address.findViewById(R.id.button2));
        ScreenText.tapOnScreen(dialogAfter(address).findViewById(R.id.button2));
        // The market stand-in answers with the award as it recorded the exchange.
        Dialog done = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("Address: 12 Lantern Lane", ((TextView) done.findViewById(R.id.et_detail_addr)).getText().toString());
    }

    /** Collects the app's red bag of the activity, as the product's list hands it over. */
    private static void collect(RedBagCenterActivity centre, long app, int active) throws InterruptedException {
        ProductItem game = new ProductItem();
        game.productId = app;
        game.expireTime = app;
        game.redBagActiveId = active;
        AppPreferences.setRedBagRemindIndex(centre, 0);
        int toasts = ShadowToast.shownToastCount();
        RedBagCollector.collectRedBag(centre, game, centre.findViewById(android.R.id.content), ok -> { });
        // The request's answer still reaches the app when the garbage collector runs meanwhile.
        System.gc();
        for (int i = 0; i < 800 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The list's last row, once the list is scrolled to its end. */
    private static View lastRow(RedBagCenterActivity centre) {
        ListView list = centre.findViewById(R.id.lv_product);
        int last = list.getCount() - list.getFooterViewsCount() - 1;
        list.setSelection(last);
        ScreenText.runUi(50);
        return list.getChildAt(last - list.getFirstVisiblePosition());
    }

    /** The next dialog shown after the given one. */
    private static Dialog dialogAfter(Dialog shown) throws InterruptedException {
        for (int i = 0; i < 400 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() == shown); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return ShadowDialog.getLatestDialog();
    }
}
