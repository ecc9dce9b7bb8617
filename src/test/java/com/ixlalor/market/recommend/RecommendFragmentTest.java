package com.ixlalor.market.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.model.AdItem;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The home tab loads the recommended products from the market server; an installed one shows Open, a paid one its price. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void homeTabShowsTheServersRecommendedProducts() throws InterruptedException {
        TestDevice.onWifi();
        // Block Garden was installed from elsewhere: the system tells the market of it.
        TestDevice.installedElsewhere("org.example.blockgarden");

        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(activity, "Pocket Notes");
        assertTrue(texts.toString(), texts.contains("Block Garden"));
        View feed = activity.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.download_open), buttonText(feed, "Block Garden"));
        assertEquals(activity.getString(R.string.download), buttonText(feed, "Pocket Notes"));
        // A paid product's button shows its price.
        assertEquals(activity.getString(R.string.label_price, "2"), buttonText(feed, "Word Lantern"));
    }

    @Test
    public void forumAdOpensTheForumPageForASignedInUser() {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-forum");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        AdItem forum = new AdItem();
        forum.actionType = 11;
        forum.target = "com.ixlalor.market.intent.action.AD_DEST_USER_COMMUNICATION";
        AdItem.openAd(menu, forum, 0);

        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(HtmlViewerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra.key.url"), page.getStringExtra("extra.key.url").contains("/forum.php?"));
    }

    /** The text on the download button of the list row showing the product's name. */
    private static String buttonText(View view, String name) {
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof AbsListView)) {
                view = (View) view.getParent();
            }
            return ((TextView) view.findViewById(R.id.tv_hint)).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = buttonText(((ViewGroup) view).getChildAt(i), name);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
