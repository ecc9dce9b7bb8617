package com.ixlalor.market.recommend;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Job 4: the home tab loads the recommended products from the market server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        // The stand-in listens where the app's market.server setting points.
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void homeTabShowsTheServersRecommendedProducts() throws InterruptedException {
        TestDevice.onWifi();

        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 400 && !texts.contains("Pocket Notes"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            texts.clear();
            collectTexts(content, texts);
        }
        assertTrue(texts.toString(), texts.contains("Pocket Notes"));
        assertTrue(texts.toString(), texts.contains("Block Garden"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
