package com.nearme.wappay.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.nearme.wappay.GoodsInfo;
import com.nearme.wappay.NearMePay;
import com.nearme.wappay.NearMePayResult;
import com.nearme.wappay.PayExtraInfo;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.stubserver.PayServerStub;
import com.nearme.wappay.util.Constants;
import com.yeepay.android.plugin.YeepayPlugin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The pay SDK's top-up checkout, paid through the Alipay, Tenpay or YeePay plug-in, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class StartPayActivityTest {

    @BeforeClass
    public static void startPayServer() throws IOException {
        PayServerStub.start(URI.create(Constants.PAY_INSIDEHOST).getPort());
    }

    @AfterClass
    public static void stopPayServer() {
        PayServerStub.stop();
    }

    @Test
    public void aTopUpThroughAlipayThatIsNotPaidEndsTheCheckoutUnpaid() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.alipay.android.app";
        shadowOf(app.getPackageManager()).installPackage(alipay);

        BasePayActivity basePay = topUp(app);
        Intent checkoutIntent = shadowOf(basePay).getNextStartedActivityForResult().intent;

        // The checkout page comes from the gateway; the user picks Alipay on it
        StartPayActivity checkout = Robolectric.buildActivity(StartPayActivity.class, checkoutIntent).setup().get();
        WebView page = checkout.findViewById(R.id.show_pay_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Constants.CREATE_ORDER_URL + "?param="));
        Object bridge = shadowOf(page).getJavascriptInterface("nearmepay");
        call(bridge, "startByPayType", linkArgs(shadowOf(page).getLastLoadedUrl(), "AlipayPlugin"));
        Intent plugin = shadowOf(checkout).getNextStartedActivity();
        assertEquals(AlipayPluginActivity.class.getName(), plugin.getComponent().getClassName());

        AlipayPluginActivity alipayPay = Robolectric.buildActivity(AlipayPluginActivity.class, plugin).setup().get();
        waitFor(alipayPay::isFinishing);
        assertEquals(Constants.PAY_FAIL_PAGE, shadowOf(page).getLastLoadedUrl());
        call(bridge, "closedPluginApp");
        ShadowLooper.idleMainLooper();
        assertTrue(checkout.isFinishing());

        shadowOf(basePay).receiveResult(checkoutIntent, shadowOf(checkout).getResultCode(),
                shadowOf(checkout).getResultIntent());
        // Back in the SDK, the payment is tried again and the gateway finds no funds
        waitFor(basePay::isFinishing);
        NearMePayResult result = shadowOf(basePay).getResultIntent().getParcelableExtra("PayResult");
        assertEquals("5002", result.getPay_resultCode());
    }

    /** The checkout's Tenpay and YeePay channels reach their plug-ins, which leave the order unpaid. */
    @Test
    public void theOtherChannelsReachTheirPlugIns() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[] {"com.tenpay.android.service", "com.yeepay.android.service"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        StartPayActivity checkout = Robolectric.buildActivity(StartPayActivity.class,
                shadowOf(topUp(app)).getNextStartedActivityForResult().intent).setup().get();
        WebView page = checkout.findViewById(R.id.show_pay_wv);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        Object bridge = shadowOf(page).getJavascriptInterface("nearmepay");

        call(bridge, "startByPayType", linkArgs(pageUrl, "TenpayPlugin"));
        Intent tenpay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(TenPayPluginActivity.class.getName(), tenpay.getComponent().getClassName());
        TenPayPluginActivity tenpayPay = Robolectric.buildActivity(TenPayPluginActivity.class, tenpay).setup().get();
        waitFor(tenpayPay::isFinishing);

        call(bridge, "startByPayType", linkArgs(pageUrl, "YeepayPlugin"));
        Intent yeepay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(YeePayActivity.class.getName(), yeepay.getComponent().getClassName());
        YeePayActivity yeepayPay = Robolectric.buildActivity(YeePayActivity.class, yeepay).setup().get();
        waitFor(() -> shadowOf(yeepayPay).peekNextStartedActivityForResult() != null);
        assertEquals(YeepayPlugin.class.getName(),
                shadowOf(yeepayPay).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** On mobile data, whose network names no access point, the top-up still reaches the checkout page. */
    @Test
    public void aTopUpOnMobileDataOpensTheCheckoutPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        StartPayActivity checkout = Robolectric.buildActivity(StartPayActivity.class,
                shadowOf(topUp(app)).getNextStartedActivityForResult().intent).setup().get();
        WebView page = checkout.findViewById(R.id.show_pay_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Constants.CREATE_ORDER_URL + "?param="));
    }

    /** The wap page closes with an empty result: the checkout still ends, unpaid. */
    @Test
    public void aWapPageClosingWithAnEmptyResultEndsTheCheckoutUnpaid() throws Exception {
        TestDevice.onWifi();
        StartPayActivity checkout = Robolectric.buildActivity(StartPayActivity.class,
                shadowOf(topUp(RuntimeEnvironment.getApplication())).getNextStartedActivityForResult().intent).setup().get();
        WebView page = checkout.findViewById(R.id.show_pay_wv);
        call(shadowOf(page).getJavascriptInterface("nearmepay"), "closedWapApp", "");
        waitFor(checkout::isFinishing);
        String result = shadowOf(checkout).getResultIntent().getStringExtra("InsideRechargeResult");
        assertEquals("fail", JsonParser.getRechargeResult(result).pay_result);
    }

    /** The app asks the SDK to take 2 yuan; the balance is 0, the user tops up: the SDK opens the checkout. */
    private static BasePayActivity topUp(Application app) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NearMePay(host).pay(new PayRequestModel(app, new GoodsInfo("7001", "Word Lantern", "Word Lantern", "2", 1),
                new PayExtraInfo("5f1c0a", "", "market")), true, true, true);
        Intent basePayIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        BasePayActivity basePay = Robolectric.buildActivity(BasePayActivity.class, basePayIntent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reconfirm_sure_bn) != null);
        ScreenText.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reconfirm_sure_bn));
        waitFor(() -> shadowOf(basePay).peekNextStartedActivityForResult() != null);
        return basePay;
    }

    /** What the checkout page's link for the channel hands the page bridge when tapped. */
    private static String[] linkArgs(String pageUrl, String channel) throws IOException {
        String html;
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("startByPayType\\('" + channel + "','([^']*)','([^']*)'\\)").matcher(html);
        assertTrue(html, link.find());
        return new String[] {channel, link.group(1), link.group(2)};
    }

    private static void call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(name, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        // The page's calls arrive on the WebView's bridge thread and hand their work to the main thread
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
