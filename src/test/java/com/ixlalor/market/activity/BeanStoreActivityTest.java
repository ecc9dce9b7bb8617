package com.ixlalor.market.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The bean store lists the merchandise and the signed-in user's beans. */
@RunWith(RobolectricTestRunner.class)
public class BeanStoreActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void showsTheMerchandiseAndTheBalance() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-bean-store");
        BeanStoreActivity activity = Robolectric.buildActivity(BeanStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeanStoreActivity.class)).setup().get();

        List<String> texts = ScreenText.waitFor(activity, "Music card");
        assertTrue(texts.toString(), texts.contains("Phone top-up 10"));
        assertTrue(texts.toString(), String.join("|", texts).contains("300"));
    }
}
