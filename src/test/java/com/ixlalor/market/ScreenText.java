package com.ixlalor.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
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
            runUi(50);
            texts = texts(activity.findViewById(android.R.id.content));
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    /**
     * Lets the UI thread run for the time given as a phone's does: each task it runs takes a
     * millisecond, so work that posts itself again at once (a pager polling its scroll until it
     * settles) sees the clock move on and ends.
     */
    public static void runUi(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (!main.getNextScheduledTaskTime().isZero() && main.getNextScheduledTaskTime().toMillis() <= end) {
            main.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        if (SystemClock.uptimeMillis() < end) {
            main.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
    }

    /**
     * Taps the control as a finger would, which it can only where the control takes space on the
     * window's screen.
     */
    public static boolean tapOnScreen(View control) {
        assertOnScreen(control);
        return control.performClick();
    }

    /**
     * Puts a finger down and lifts it at the middle of the view, through the window it shows in, so
     * that whatever lies over that place there takes the touch.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Types into the field as a user would, who finds it on the screen and reads from its hint what
     * goes in it.
     */
    public static void typeInto(EditText field, String text) {
        assertOnScreen(field);
        CharSequence hint = field.getHint();
        assertTrue(field + " has no hint", hint != null && hint.length() > 0);
        field.setText(text);
    }

    /**
     * Lays a screen just opened out and scrolls to a view below it, as a user would, and checks the
     * view then takes space within the window's screen.
     */
    private static void assertOnScreen(View view) {
        if (view.getWidth() == 0 || view.isLayoutRequested()) {
            runUi(20);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                        && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                        && at[1] + view.getHeight() <= window.getHeight());
    }

    /** The nearest view around the view that holds a view of that id: the row a control sits in. */
    public static View around(View view, int id) {
        View v = view;
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view showing the text, as a finger would: the nearest clickable view around it. */
    public static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        } else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return tapOnScreen(v);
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

    /** The texts the view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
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
