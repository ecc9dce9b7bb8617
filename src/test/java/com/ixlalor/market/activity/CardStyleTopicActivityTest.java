package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.AdItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A card-style topic banner opens the topic's products in cards by category, installed ones
 * last; a card opens its product.
 */
@RunWith(RobolectricTestRunner.class)
public class CardStyleTopicActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void cardTopicBannerListsTheTopicsProductsByCategory() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.installedElsewhere("org.example.blockgarden");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        AdItem banner = new AdItem();
        banner.actionType = 16;
        banner.target = "501";
        banner.name = "Weekend picks";
        AdItem.openAd(menu, banner, 0);

        Intent started = shadowOf(menu).getNextStartedActivity();
        Activity topic = Robolectric.buildActivity(CardStyleTopicActivity.class, started).setup().get();
        List<String> texts = ScreenText.waitFor(topic, "Word Lantern");
        assertTrue(texts.toString(), texts.contains("Reading"));
        assertTrue(texts.toString(), texts.contains("310000 downloads"));
        assertTrue(texts.toString(), texts.contains("Puzzle"));
        // The installed Block Garden comes after Word Lantern in its card.
        assertTrue(texts.toString(), texts.indexOf("Word Lantern") < texts.indexOf("Block Garden"));

        ScreenText.tap(topic.findViewById(android.R.id.content), "Word Lantern");
        assertEquals(ProductDetailActivity.class.getName(),
                shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }
}
