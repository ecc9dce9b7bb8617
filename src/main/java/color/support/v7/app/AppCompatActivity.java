package color.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import color.support.v4.app.FragmentManager;
import color.support.v7.view.ActionModeHost;
import color.support.v7.internal.app.WindowDecorActionBar;

/**
 * Base activity of the color support library. Fragments are the support fragments of
 * {@link FragmentActivity}; the action bar is the one of the window decor.
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar actionBar;
    private FragmentManager fragmentManager;

    /**
     * Returns the activity's action bar, or null when its window shows none.
     */
    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new WindowDecorActionBar(this,
                    getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY));
        }
        return actionBar;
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
