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
import com.ixlalor.market.util.UserCenterHelper;
import com.nearme.ucplugin.activity.LoginActivity;
import com.nearme.ucplugin.stubserver.UserCenterServerStub;
import com.nearme.ucplugin.util.AppConfig;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.List;

/** A topic's comment tab lists its comments; a signed-in user writes one and sees it there. */
@RunWith(RobolectricTestRunner.class)
public class TopicAppraisalActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /** Signs in through the in-app sign-in screen as night_owl, an account with no user line in the catalog. */
    static void signIn() throws Exception {
        UserCenterServerStub.start(URI.create(AppConfig.SERVER).getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterHelper.login(host);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ScreenText.typeInto((EditText) login.findViewById(R.id.account), "night_owl");
        ScreenText.typeInto((EditText) login.findViewById(R.id.pwd), "starry-sky");
        ScreenText.tapOnScreen(login.findViewById(R.id.btn_login));
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(login.isFinishing());
    }

    @AfterClass
    public static void stopSignInServer() {
        UserCenterServerStub.stop();
    }

    @Test
    public void topicCommentsListAndTakeANewOne() throws Exception {
        TestDevice.onWifi();
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("extra.key.category.id", 501).putExtra("extra.key.category.name", "Weekend picks");
        Activity topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        // Each comment shows its author.
        assertTrue(ScreenText.waitFor(topic, "Lovely picks for a rainy weekend. ").contains("lena"));

        // The user turns to the Comments tab, which offers to write one.
        assertTrue(ScreenText.tap(topic.findViewById(android.R.id.content), "Comments (1)"));
        ScreenText.runUi(1000);
        ScreenText.tapOnScreen(topic.findViewById(R.id.b_foot_button));
        ShadowActivity.IntentForResult write = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(TopicAppraisalActivity.class.getName(), write.intent.getComponent().getClassName());
        Activity appraisal = Robolectric.buildActivity(TopicAppraisalActivity.class, write.intent).setup().get();
        ScreenText.typeInto((EditText) appraisal.findViewById(R.id.et_input), "Three good reasons to stay in.");
        ScreenText.tapOnScreen(appraisal.getWindow().getDecorView().findViewById(R.id.btn_submit));
        for (int i = 0; i < 200 && !appraisal.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(appraisal.isFinishing());

        shadowOf(topic).receiveResult(write.intent, shadowOf(appraisal).getResultCode(), shadowOf(appraisal).getResultIntent());
        List<String> shown = ScreenText.waitFor(topic, "Three good reasons to stay in. ");
        assertTrue(shown.contains("Lovely picks for a rainy weekend. "));
        assertTrue(shown.toString(), shown.contains("night_owl")); // the poster's name, not "Anonymous"
    }
}
