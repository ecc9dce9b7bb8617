package com.ixlalor.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.activity.MainActivity;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;
import com.nearme.mcs.stubserver.PushServerStub;
import com.nearme.ucplugin.stubserver.UserCenterServerStub;
import com.nearme.ucplugin.util.AppConfig;
import com.nearme.wappay.stubserver.PayServerStub;
import com.nearme.wappay.util.Constants;
import com.oppo.statistics.stubserver.StatisticsServerStub;

import color.support.v7.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way Android's launcher does, with Robolectric as the host: the manifest's
 * Application, then the launcher MainActivity, then the MainMenuActivity it opens, and prints what
 * the screen shows, against the stand-ins on 127.0.0.1 (market, sign-in, pay, push, statistics), each
 * at the address its setting names. Run it with the README's start command; it is not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts each stand-in the app reaches at the address its setting names (pom.xml sets them). */
    @BeforeClass
    public static void startServers() throws IOException {
        MarketServerStub.start(port(ServerUrl.PROPERTY));
        UserCenterServerStub.start(port(AppConfig.PROPERTY));
        PayServerStub.start(port(Constants.PAY_SERVER_PROPERTY));
        PushServerStub.start(port("mcs.server"));
        StatisticsServerStub.start(port("statistics.server"));
    }

    @AfterClass
    public static void stopServers() {
        MarketServerStub.stop();
        UserCenterServerStub.stop();
        PayServerStub.stop();
        PushServerStub.stop();
        StatisticsServerStub.stop();
    }

    private static int port(String setting) {
        return URI.create(System.getProperty(setting)).getPort();
    }

    @Test
    public void start() {
        TestDevice.onWifi();
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", market server " + ServerUrl.host);
        Activity launch = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(launch);
        // A first launch asks for network access: accept it, with the box ticked, as a user would.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "  ");
            ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shadows.shadowOf(BaseActivity.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = Shadows.shadowOf(launch).getNextStartedActivity()) != null
                && !MainMenuActivity.class.getName().equals(next.getComponent() == null
                        ? null : next.getComponent().getClassName())) {
            System.out.println("   (also started: " + next + ")");
        }
        if (next == null) {
            System.out.println("MainActivity did not open the main menu");
            return;
        }
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        print(menu);
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName()
                + "  title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof AbsListView) {
            Adapter adapter = ((AbsListView) view).getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            System.out.println(indent + "[list: " + count + " rows]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
