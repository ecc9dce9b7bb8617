package com.ixlalor.market;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: the texts of its visible views, in layout order. */
public final class ScreenText {

    private ScreenText() {
    }

    /**
     * Lets the UI thread run while the app's own threads talk to the server, until the screen shows
     * the text (at most 20 s); returns what it shows then.
     */
    public static List<String> waitFor(Activity activity, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 400 && !texts.contains(text); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            texts.clear();
            collect(activity.findViewById(android.R.id.content), texts);
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    /** Taps the view showing the text, as a finger would: the nearest clickable view around it. */
    public static boolean tap(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        } else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        return false;
    }

    /**
     * The texts that only give a string resource's name in words, as "Main server config hint"
     * does for main_server_config_hint: texts of three or more words that end such a name.
     */
    public static List<String> resourceNames(List<String> texts) {
        List<String> names = new ArrayList<>();
        for (String text : texts) {
            String words = text.toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
            for (java.lang.reflect.Field name : R.string.class.getFields()) {
                if (words.split("_").length >= 3 && ("_" + name.getName().toLowerCase()).endsWith("_" + words)) {
                    names.add(text);
                    break;
                }
            }
        }
        return names;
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
