package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.AdItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The home feed's topic banner opens the topic's products; a row opens its product. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void topicBannerListsTheTopicsProducts() throws InterruptedException {
        TestDevice.onWifi();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ScreenText.waitFor(menu, "Pocket Notes");
        View banner = adView(menu.findViewById(android.R.id.content), "501");
        assertNotNull(banner);
        ScreenText.tapOnScreen(banner);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity topic = Robolectric.buildActivity(TopicDetailActivity.class, started).setup().get();
        List<String> texts = ScreenText.waitFor(topic, "Word Lantern");
        assertTrue(texts.toString(), texts.contains("Paper Shelf Reader"));
        assertTrue(texts.toString(), texts.contains("Two games and a reader for a quiet weekend."));
        // A row's icon turns from the placeholder to its product's icon.
        ImageView icon = topic.findViewById(R.id.iv_icon);
        Drawable.ConstantState placeholder = topic.getDrawable(R.drawable.default_icon).getConstantState();
        for (int i = 0; i < 400 && icon.getDrawable().getConstantState() == placeholder; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotSame(placeholder, icon.getDrawable().getConstantState());

        ScreenText.tap(topic.findViewById(android.R.id.content), "Word Lantern");
        assertEquals(ProductDetailActivity.class.getName(),
                shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closing the topic frees the player its product list made for ringtone previews. */
    @Test
    public void closingTheTopicReleasesItsPlayer() throws InterruptedException {
        TestDevice.onWifi();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        Intent open = new Intent().putExtra("extra.key.category.id", 501);
        ActivityController<TopicDetailActivity> topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup();
        ScreenText.waitFor(topic.get(), "Word Lantern");
        // The comment tab's list is the last answer the screen asks for.
        ScreenText.waitFor(topic.get(), "lena");
        assertEquals(1, players.size());
        topic.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /** The home banner showing the ad that opens the given target. */
    private static View adView(View view, String target) {
        if (view.getTag() instanceof AdItem && target.equals(((AdItem) view.getTag()).target) && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = adView(((ViewGroup) view).getChildAt(i), target);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
