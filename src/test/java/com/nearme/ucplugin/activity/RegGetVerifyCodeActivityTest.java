package com.nearme.ucplugin.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.nearme.ucplugin.model.RegCheckMobileResult;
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
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registering from the sign-in screen. The sign-in server seals registration with its own
 * key, which its stand-in does not hold, so the code request is refused and no code screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegGetVerifyCodeActivityTest {

    @BeforeClass
    public static void startSignInServer() throws IOException {
        UserCenterServerStub.start(URI.create(AppConfig.SERVER).getPort());
    }

    @AfterClass
    public static void stopSignInServer() {
        UserCenterServerStub.stop();
    }

    @Test
    public void theTermsMustBeAcceptedAndARefusedCodeRequestKeepsTheUserHere() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Register", ((TextView) login.findViewById(R.id.btn_register)).getText().toString());
        ScreenText.tapOnScreen(login.findViewById(R.id.btn_register));
        Intent next = shadowOf(app).getNextStartedActivity();
        RegGetVerifyCodeActivity register = Robolectric.buildActivity(RegGetVerifyCodeActivity.class, next)
                .setup().get();
        assertEquals("Get verification code", ((TextView) register.findViewById(R.id.btn_getCode)).getText().toString());
        assertEquals("I have read and accept the terms", ((TextView) register.findViewById(R.id.reg_readme)).getText().toString());

        ScreenText.typeInto((EditText) register.findViewById(R.id.phone_number), "13800000000");
        ScreenText.tapOnScreen(register.findViewById(R.id.btn_getCode));
        assertEquals("Please read and accept the terms first", ShadowToast.getTextOfLatestToast());

        ((CheckBox) register.findViewById(R.id.reg_readme)).setChecked(true);
        ScreenText.tapOnScreen(register.findViewById(R.id.btn_getCode));
        for (int i = 0; i < 200 && !"The request failed, please try again".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("The request failed, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }

    @Test
    public void aTextFromAnotherSenderStillReachesTheMessagingAppWhileTheCodeScreenIsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        RegCheckMobileResult regInfo = new RegCheckMobileResult();
        regInfo.setAuthCode("1234");
        regInfo.setDeadline(60);
        Intent intent = new Intent(app, RegSendVerifyCodeActivity.class)
                .putExtra("reginfo", regInfo).putExtra("phoneNum", "13800000000");
        Robolectric.buildActivity(RegSendVerifyCodeActivity.class, intent)
                .setup().get();
        AtomicBoolean messagingAppGotIt = new AtomicBoolean();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                messagingAppGotIt.set(true);
            }
        }, filter);

        // GSM SMS-DELIVER from 13800138000 reading "Hi"
        byte[] pdu = {0x00, 0x04, 0x0B, (byte) 0x81, 0x31, 0x08, 0x10, (byte) 0x83, 0x00, (byte) 0xF0,
                0x00, 0x00, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, 0x02, (byte) 0xC8, 0x34};
        app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}), null);
        ShadowLooper.idleMainLooper();

        assertTrue(messagingAppGotIt.get());
    }
}
