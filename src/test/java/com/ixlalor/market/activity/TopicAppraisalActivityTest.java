package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowActivity;

/** Job 11: a topic's comment tab lists its comments; a signed-in user writes one and sees it there. */
@RunWith(RobolectricTestRunner.class)
public class TopicAppraisalActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void topicCommentsListAndTakeANewOne() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-of-kim");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("extra.key.category.id", 501).putExtra("extra.key.category.name", "Weekend picks");
        Activity topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        // Each comment shows its author.
        assertTrue(ScreenText.waitFor(topic, "Lovely picks for a rainy weekend. ").contains("lena"));

        topic.findViewById(R.id.b_foot_button).performClick();
        ShadowActivity.IntentForResult write = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(TopicAppraisalActivity.class.getName(), write.intent.getComponent().getClassName());
        Activity appraisal = Robolectric.buildActivity(TopicAppraisalActivity.class, write.intent).setup().get();
        ((EditText) appraisal.findViewById(R.id.et_input)).setText("Three good reasons to stay in.");
        appraisal.getWindow().getDecorView().findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 200 && !appraisal.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(appraisal.isFinishing());

        shadowOf(topic).receiveResult(write.intent, shadowOf(appraisal).getResultCode(), shadowOf(appraisal).getResultIntent());
        assertTrue(ScreenText.waitFor(topic, "Three good reasons to stay in. ").contains("Lovely picks for a rainy weekend. "));
    }
}
