package com.calvofen.support.actionbar.app;

/**
 * Action bar helpers of the colour support library.
 */
public class ColorActionBarHelper {

    /**
     * Receives the scroll of a split menu, to pass on to the split menu view.
     */
    public interface MenuScrollCallback {
        void setMenuUpdateMode(int mode);

        void updateMenuScrollData();

        void updateMenuScrollPosition(int position, float offset);

        void updateMenuScrollState(int state);
    }
}
