package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.out.ProductDetailActivityForOut;
import com.ixlalor.market.out.ProductDetailOutLauncher;
import com.ixlalor.market.out.WebBridgeService;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Links and launches from other apps open the screen they name. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(WebBridgeActivity.class, view).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachHostOpensItsScreenWithTheLinksParams() throws InterruptedException {
        Intent topic = open("oppomarket://market_special?params=id%3D501%26name%3DWeekend&gb=1");
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(501, topic.getIntExtra("extra.key.category.id", 0));
        assertEquals(true, topic.getBooleanExtra("go_back_to_launcher_app", false));

        Intent category = open("oppomarket://market_third_category?params=id%3D11%26name%3DTools");
        assertEquals(ProductTabSlideActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(11, category.getIntExtra("extra.key.category.id", 0));

        Intent page = open("oppomarket://market_gamehot?params=url%3Dhttp://127.0.0.1/hot%26name%3DHot");
        assertEquals(HtmlViewerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/hot", page.getStringExtra("extra.key.url"));
        HtmlViewerActivity viewer = Robolectric.buildActivity(HtmlViewerActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1/hot", shadowOf((WebView) viewer.findViewById(R.id.wv_web)).getLastLoadedUrl());

        assertEquals(MainMenuActivity.class.getName(), open("oppomarket://market_unknown").getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent("com.oppo.main.ACTION_LAUNCH",
                Uri.parse("oppomarket://market_mainmenu?params=out_mainmenu_tab%3Dgame"));
        Robolectric.buildService(WebBridgeService.class, launch).create().startCommand(0, 1);
        Intent menu = null;
        for (int i = 0; i < 250 && menu == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            menu = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("game", menu.getStringExtra("out_mainmenu_tab"));
        TestDevice.onWifi();
        ScreenText.waitFor(Robolectric.buildActivity(MainMenuActivity.class, menu).setup().get(), "Racing");
    }

    /** A topic link may name the topic without its id. */
    @Test
    public void aTopicLinkByNameAloneOpensTheTopic() {
        Intent topic = open("oppomarket://market_special?params=name%3DWeekend");
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("Weekend", topic.getStringExtra("extra.key.category.name"));
    }

    /** The communication park opens, for the signed-in user, the forum on this machine. */
    @Test
    public void theCommunicationParkOpensTheForumForTheUser() {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-forum");
        Intent forum = open("oppomarket://market_communicate");
        assertEquals(HtmlViewerActivity.class.getName(), forum.getComponent().getClassName());
        String url = forum.getStringExtra("extra.key.url");
        assertTrue(url, url.startsWith("http://127.0.0.1") && url.contains("token=token-forum"));
    }

    @Test
    public void anAppDetailLinkOpensThatPackagesDetail() throws InterruptedException {
        TestDevice.onWifi();
        Intent detail = open("oppomarket://market_appdetail?params=out_package_name%3Dorg.example.blockgarden"
                + "%26out_pid%3D201%26out_start_download%3Dtrue");
        assertEquals(ProductDetailActivityForOut.class.getName(), detail.getComponent().getClassName());
        assertEquals("org.example.blockgarden", ProductDetailOutLauncher.getPackageName(detail));
        assertEquals(201, ProductDetailOutLauncher.getPid(detail));
        assertEquals(true, ProductDetailOutLauncher.getStartDownload(detail));
        ProductDetailActivityForOut screen = Robolectric.buildActivity(ProductDetailActivityForOut.class, detail)
                .setup().get();
        ScreenText.waitFor(screen, "Block Garden");
    }
}
