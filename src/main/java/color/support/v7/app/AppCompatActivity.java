package color.support.v7.app;

import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import color.support.v4.app.FragmentManager;
import color.support.v7.view.ActionModeHost;
import color.support.v7.internal.app.ColorWindowDecorActionBar;

/**
 * Base activity of the color support library. Fragments are the support fragments of
 * {@link FragmentActivity}. The action bar is the window decor's one; a window without a title
 * (the screens ask for FEATURE_NO_TITLE to colour the status bar themselves) gets the library's
 * own bar above its content instead, unless its theme has no action bar.
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar actionBar;
    private FragmentManager fragmentManager;

    /**
     * Returns the activity's action bar, or null when its window shows none.
     */
    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = ColorWindowDecorActionBar.create(this,
                    getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY));
        }
        return actionBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup content = installSupportBar();
        if (content == null) {
            super.setContentView(layoutResID);
        } else {
            getLayoutInflater().inflate(layoutResID, content, true);
        }
    }

    @Override
    public void setContentView(View view) {
        // Not through the two-argument form: a screen overriding both would see one call twice.
        ViewGroup content = installSupportBar();
        if (content == null) {
            super.setContentView(view);
        } else {
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup content = installSupportBar();
        if (content == null) {
            super.setContentView(view, params);
        } else {
            content.addView(view, params);
        }
    }

    /**
     * Puts a bar above a content frame when the window has no action bar of its own, and returns
     * that frame; returns null when the window decor has its bar or the theme has none.
     */
    private ViewGroup installSupportBar() {
        TypedArray theme = obtainStyledAttributes(new int[] {android.R.attr.windowActionBar});
        boolean themeHasBar = theme.getBoolean(0, true);
        theme.recycle();
        // The decor applies the theme's window features, so it is made before they are read.
        if (!themeHasBar || getWindow().getDecorView() != null
                && getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) {
            return null;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar bar = new Toolbar(this);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        setActionBar(bar);
        actionBar = null;
        return content;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(super.getSupportFragmentManager());
        }
        return fragmentManager;
    }

    /**
     * Starts a contextual action mode over the action bar, driven by the callback; null when the
     * window does not start one.
     */
    public ActionModeHost startSupportActionMode(final ActionModeHost.ActionModeCallback callback) {
        final WindowActionMode host = new WindowActionMode();
        ActionMode mode = startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                host.mode = mode;
                return callback.onCreateActionMode(host, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(host, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(host, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(host);
            }
        });
        return mode != null ? host : null;
    }

    /**
     * Action mode of the window, shown in place of its action bar.
     */
    static class WindowActionMode extends ActionModeHost {
        ActionMode mode;

        @Override
        public void setTitle(CharSequence title) {
            mode.setTitle(title);
        }

        @Override
        public MenuInflater getMenuInflater() {
            return mode.getMenuInflater();
        }

        @Override
        public void finish() {
            mode.finish();
        }
    }
}
