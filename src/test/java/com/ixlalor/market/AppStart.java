package com.ixlalor.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.ixlalor.market.activity.MainActivity;
import com.ixlalor.market.activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way Android's launcher does, with Robolectric as the host: the manifest's
 * Application, then the launcher MainActivity, then the MainMenuActivity it opens, and prints what
 * the screen shows. Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity launch = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(launch);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
        if (next == null) {
            next = new Intent(launch, MainMenuActivity.class);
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
