package com.ixlalor.market.util;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.nearme.ucplugin.activity.LoginActivity;
import com.nearme.ucplugin.activity.ReLoginActivity;
import com.nearme.ucplugin.stubserver.UserCenterServerStub;
import com.nearme.ucplugin.util.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;

/** Signing in through the in-app sign-in screens, and signing out to switch account. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterHelperTest {

    @BeforeClass
    public static void startSignInServer() throws IOException {
        UserCenterServerStub.start(URI.create(AppConfig.SERVER).getPort());
    }

    @AfterClass
    public static void stopSignInServer() {
        UserCenterServerStub.stop();
    }

    @Test
    public void aWrongPasswordIsRefusedTheRightOneSignsInAndSigningOutEndsTheSession() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        // A phone without the user-center app: its intents find no activity
        shadowOf(app).checkActivities(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        UserCenterHelper.login(host);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        submit(login, "reader_01", "not-the-password");
        waitFor(() -> "Wrong password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserCenterHelper.isLoggedIn(app));

        submit(login, "reader_01", "open-sesame");
        waitFor(login::isFinishing);
        assertTrue(UserCenterHelper.isLoggedIn(app));
        assertEquals("reader_01", UserCenterHelper.getUserName(app, null));

        UserCenterHelper.openUserCenter(host, null);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ReLoginActivity.class.getName(), next.getComponent().getClassName());
        TextView logout = Robolectric.buildActivity(ReLoginActivity.class, next).setup().get()
                .findViewById(R.id.btn_logout);
        assertEquals("Sign out", logout.getText().toString());
        ScreenText.tapOnScreen(logout);
        assertFalse(UserCenterHelper.isLoggedIn(app));
    }

    private static void submit(LoginActivity login, String account, String password) {
        ScreenText.typeInto((EditText) login.findViewById(R.id.account), account);
        // The field's clear button shows once it holds text, with its face.
        assertNotNull(((ImageButton) login.findViewById(R.id.account_del)).getDrawable());
        ScreenText.typeInto((EditText) login.findViewById(R.id.pwd), password);
        ScreenText.tapOnScreen(login.findViewById(R.id.btn_login));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
