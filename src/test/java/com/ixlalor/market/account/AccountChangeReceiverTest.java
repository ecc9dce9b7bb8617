package com.ixlalor.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.UserProfile;
import com.ixlalor.market.util.AppPreferences;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.ucplugin.util.SessionCleaner;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The user center's login and logout broadcasts update the market's account record. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeReceiverTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void loginFetchesTheUsersRecordAndLogoutClearsIt() throws InterruptedException {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        UserAccountManager manager = UserAccountManager.getInstance();
        // The user signs in; the sign-in component announces it
        AccountStore.saveUserName(app, "reader_01");
        AccountStore.saveToken(app, "5f1c0a");
        app.sendBroadcast(new Intent("com.oppo.usercenter.account_login"));
        for (int i = 0; i < 200 && UserProfile.getInstance().currentTime == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(UserProfile.getInstance().currentTime > 0);
        assertEquals("reader_01", manager.userInfo.accountName);

        SessionCleaner.clearSession(app);
        app.sendBroadcast(new Intent("com.oppo.usercenter.account_logout"));
        ShadowLooper.idleMainLooper();
        assertEquals("", manager.userInfo.accountName);
        assertEquals("", AppPreferences.getUserInfoNick(app));
    }
}
