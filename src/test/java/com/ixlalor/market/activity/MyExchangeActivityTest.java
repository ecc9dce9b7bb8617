package com.ixlalor.market.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** My exchanges list what the user exchanged, and an exchange's detail shows its card code. */
@RunWith(RobolectricTestRunner.class)
public class MyExchangeActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void listsTheExchangedCardAndItsCode() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-my-exchange");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeanItemDetailActivity.class)
                .putExtra("extra.key.pid", 2);
        BeanItemDetailActivity item = Robolectric.buildActivity(BeanItemDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(item, item.getString(R.string.exch_status_normal));
        ScreenText.tapOnScreen(item.applyButton);
        for (int i = 0; i < 200 && item.exchangeResult == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        MyExchangeActivity mine = Robolectric.buildActivity(MyExchangeActivity.class).setup().get();
        ScreenText.waitFor(mine, "Music card");
        ScreenText.waitFor(mine, mine.getString(R.string.exchange_nbean, "120"));
        ScreenText.tapOnScreen(mine.findViewById(R.id.tv_exchange_check));
        Intent detail = shadowOf(mine).getNextStartedActivity();
        ExchangeItemDetailActivity exchange = Robolectric.buildActivity(ExchangeItemDetailActivity.class, detail)
                .setup().get();
        ScreenText.waitFor(exchange, exchange.getString(R.string.my_exchange_item_detail_activity_help_text_ticket,
                "Music card", "0002-007919"));
    }
}
