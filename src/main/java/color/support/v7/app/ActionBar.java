package color.support.v7.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import color.support.v7.appcompat.R;
import color.support.v7.view.ActionModeHost;

/**
 * A primary toolbar within the activity that may display the activity title, application-level
 * navigation affordances, and other interactive items.
 */
public abstract class ActionBar {
    /**
     * A listener that is notified when the visibility of the action bar's menu changes.
     */
    public interface OnMenuVisibilityListener {
        /**
         * Called when an action bar's menu visibility changes.
         *
         * @param isVisible True if the menu is visible, false otherwise.
         */
        void onMenuVisibilityChanged(boolean isVisible);
    }

    /**
     * Empty public constructor to allow from ActionBar child classes to be instantiated
     * in their own packages.
     */
    public ActionBar() {
    }

    /**
     * Set the elevation of the action bar. Only zero is supported in this configuration.
     *
     * @param elevation Elevation in pixels
     */
    public void setElevation(float elevation) {
        // Only exactly zero passes. -0.0F also passes because it compares equal to 0.0F, while NaN
        // fails the comparison and throws. A subclass that supports elevation must override this
        // method.
        if (elevation != 0.0F) {
            throw new UnsupportedOperationException(
                    "Setting a non-zero elevation is not supported in this action bar configuration.");
        }
    }

    /**
     * A LayoutParams specifies the layout for an actionbar component
     * when it's added to the ActionBar
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Specifies how an object should align within the action bar, i.e. left, right,
         * center horizontal, top, bottom, or center vertical.
         */
        public int gravity = Gravity.NO_GRAVITY;

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            // Unlike the field default of NO_GRAVITY, this constructor starts at START |
            // CENTER_VERTICAL. The other constructors set or copy their own gravity.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int width, int height, int gravity) {
            super(width, height);

            this.gravity = gravity;
        }

        /**
         * Creates a new set of layout parameters with the specified gravity
         * and the default width and height.
         *
         * @param gravity the gravity
         */
        public LayoutParams(int gravity) {
            // The defaults are WRAP_CONTENT wide and MATCH_PARENT tall, so the view spans the
            // bar's full height.
            this(WRAP_CONTENT, MATCH_PARENT, gravity);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);

            // A missing layout_gravity attribute gives NO_GRAVITY, not the START | CENTER_VERTICAL
            // default of the width/height constructor.
            this.gravity = a.getInt(R.styleable.ActionBarLayout_android_layout_gravity, Gravity.NO_GRAVITY);
            // The TypedArray is recycled once gravity has been read and must not be touched after
            // this line.
            a.recycle();
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            // A generic source carries no gravity, so gravity keeps the field default of
            // NO_GRAVITY.
            super(source);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(LayoutParams source) {
            // Copies the margins as well as the gravity of another ActionBar.LayoutParams.
            super(source);

            this.gravity = source.gravity;
        }
    }

    /**
     * Return the current options mask.
     *
     * @return A bitmask of the currently set display options
     *
     * @see #setDisplayOptions(int, int)
     */
    public abstract int getDisplayOptions();

    /**
     * Starts an action mode for the given callback.
     *
     * @param wrappedCallback Callback of the action mode
     * @return An action mode instance if appropriate, null in this base implementation
     */
    public ActionModeHost startActionMode(ActionModeHost.ActionModeCallback wrappedCallback){
    	// Callers must handle null here. Only a subclass that overrides this can return a mode.
    	return null;
    }

    /**
     * Called when the configuration of the hosting window changes.
     *
     * @param config The new configuration
     */
    public void onConfigurationChanged(Configuration config) {}

    /**
     * Set the action bar into custom navigation mode, supplying a view
     * for custom navigation.
     *
     * @param view Custom navigation view to place in the ActionBar.
     * @param layoutParams How this custom view should layout in the bar.
     */
    public abstract void setCustomView(View view, LayoutParams layoutParams);

    /**
     * Set selected display options. Only the options specified by mask will be changed.
     *
     * @param options A combination of the bits defined by the DISPLAY_ constants
     *                defined in ActionBar.
     * @param mask A bit mask declaring which display options should be changed.
     */
    public abstract void setDisplayOptions(int options, int mask);

    /**
     * Set whether an action bar that is hidden due to contextual behavior
     * should show only when {@link #show()} is explicitly invoked.
     *
     * @param hideOnContentScroll true to only show when explicitly requested
     */
    public void setHideOnContentScroll(boolean hideOnContentScroll) {
        // Passing false is always accepted. Passing true throws unless a subclass overrides this
        // method.
        if (hideOnContentScroll) {
            throw new UnsupportedOperationException(
                    "Hide on content scroll is not supported in this action bar configuration.");
        }
    }

    /**
     * If this action bar is hideable, show it. This action will be ignored
     * if an action mode is active.
     *
     * @see #setShowHideAnimationEnabled(boolean)
     * @see #hide()
     */
    public abstract void show();

    /**
     * Enable or diable whether or not animation will occur during show and hide operations.
     *
     * @see #hide()
     * @see #show()
     */
    public abstract void setShowHideAnimationEnabled(boolean enabled);

    /**
     * Set whether home should be displayed as an "up" affordance.
     *
     * @param showHomeAsUp true to show the user that selecting home will return one
     *                     level up rather than to the top level of the app.
     */
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    /**
     * Set whether an activity title/subtitle should be displayed.
     *
     * @param showTitle true to display a title/subtitle if present.
     */
    public abstract void setDisplayShowTitleEnabled(boolean showTitle);

    /**
     * If this action bar is hideable, hide it. This action will be ignored
     * if there is an active action mode.
     *
     * @see #setShowHideAnimationEnabled(boolean)
     * @see #show()
     */
    public abstract void hide();

    /**
     * @return true if the ActionBar is showing, false otherwise.
     */
    public abstract boolean isShowing();

    /**
     * Notifies the action bar that the visibility of its menu changed.
     *
     * @param isVisible True if the menu is visible
     */
    public void dispatchMenuVisibilityChanged(boolean isVisible) {}

    public void setHasEmbeddedTabs(boolean hasEmbeddedTabs) {}

	/**
	 * should be called when the left list navigataion was clicked
	 * */
   public void setIconVisible(boolean isNavigationVisible){
	/*stub*/
   }

   /**
	 * Set the title shown in the window.
	 *
	 * @param wt the new title
	 */
    public void setWindowTitle(CharSequence wt){
		/*stub*/
	}
   
    /**
	 * Set whether the title should be shown as an overlay.
	 * 
	 * @param overlay true to show the title as an overlay
	 */
    public void setTitleOverlay(boolean overlay){
		/*stub*/
	}

    /**
     * @return the height of the action bar, 0 in this base implementation
     */
    public int getHeight() {
        // Callers of this base class always get 0. A subclass with a visible bar must override
        // this to report a real height.
        return 0;
    }
    
    /**
	 * Get whether the ActionBar is in overlay mode.
	 * 
	 * @return false in this base implementation
	 */
    public boolean isOverlayMode(){
		/*stub*/
    	return false;
	}

    /**
	 * Get whether the ActionBar title is truncated.
	 * 
	 * @return false in this base implementation
	 */
    public boolean isTitleTruncated(){
		/*stub*/
    	return false;
	}

    /**
	 * Returns a context themed for the action bar.
	 * 
	 * @return null in this base implementation
	 */
    public Context getThemedContext(){
		/*stub*/
    	return null;
	}

    /**
     * return the key press shortcut
     */
    public boolean onKeyShortcut(int keyCode, KeyEvent event){
		/*stub*/
    	return false;
    }

    /**
     * A tab in the action bar.
     */
    public abstract static class Tab {
        public abstract Drawable getIcon();

        public abstract CharSequence getText();

        public abstract View getCustomView();

        public abstract void select();

        public abstract CharSequence getContentDescription();
    }
}
