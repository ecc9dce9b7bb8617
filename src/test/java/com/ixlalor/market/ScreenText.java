package com.ixlalor.market;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What a screen shows: the texts of its visible views, in layout order. */
public final class ScreenText {

    private ScreenText() {
    }

    /**
     * Lets the UI thread run (its clock kept with the wall clock) while the app's own threads talk to the server, until the screen shows
     * the text (at most 20 s); returns what it shows then.
     */
    public static List<String> waitFor(Activity activity, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 400 && !texts.contains(text); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            texts.clear();
            collect(activity.findViewById(android.R.id.content), texts);
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
