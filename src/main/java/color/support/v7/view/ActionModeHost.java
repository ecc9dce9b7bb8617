package color.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * A contextual mode of the action bar that temporarily replaces it with its own actions. The
 * callback creates, prepares and ends the mode and receives clicks on its items.
 */
public abstract class ActionModeHost {

    /**
     * Callback of an action mode: builds its menu, answers item clicks and learns when it ends.
     */
    public interface ActionModeCallback {
        boolean onCreateActionMode(ActionModeHost mode, Menu menu);

        boolean onPrepareActionMode(ActionModeHost mode, Menu menu);

        boolean onActionItemClicked(ActionModeHost mode, MenuItem item);

        void onDestroyActionMode(ActionModeHost mode);
    }

    /**
     * Sets the title shown in the mode's bar.
     */
    public abstract void setTitle(CharSequence title);

    /**
     * An inflater for the menu of this mode.
     */
    public abstract MenuInflater getMenuInflater();

    /**
     * Ends the mode; its callback's onDestroyActionMode is called.
     */
    public abstract void finish();
}
