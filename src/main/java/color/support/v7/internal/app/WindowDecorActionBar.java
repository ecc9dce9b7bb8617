package color.support.v7.internal.app;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;

import color.support.v7.app.ActionBar;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.widget.ScrollingTabContainerView;
import color.support.v7.view.ActionModeHost;

/**
 * Action bar of an activity's window decor. It drives the bar that the window itself provides, so
 * title, custom view, display options and visibility show in the activity's own title area.
 */
public class WindowDecorActionBar extends ActionBar {
    private final android.app.ActionBar windowBar;
    private final boolean overlayMode;

    /** Running show or hide animation of a subclass that slides its own bar. */
    Animator currentAnimator;
    /** Tab container, built when first needed. */
    ScrollingTabContainerView tabContainer;
    /** The current action mode. */
    ActionModeImpl currentMode;
    /**
     * A finished mode whose destroy call waits until the bar has been hidden; see
     * completeDeferredDestroyActionMode().
     */
    private ActionModeImpl deferredMode;
    private ActionModeHost.ActionModeCallback deferredCallback;
    /** Hidden by the app. */
    boolean hiddenByApp;
    /** The bar is showing now. */
    boolean nowShowing = true;
    /** Shown for an action mode. */
    private boolean showingForActionMode;
    /** Hide on content scroll. */
    boolean hideOnContentScrollEnabled;
    private boolean contentAnimations = true;
    /** Redraws the parent of the view an animator moves, on each frame. */
    final ValueAnimator.AnimatorUpdateListener redrawParentListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation instanceof ObjectAnimator && ((ObjectAnimator) animation).getTarget() instanceof View) {
                ViewParent parent = ((View) ((ObjectAnimator) animation).getTarget()).getParent();
                if (parent instanceof View) {
                    ((View) parent).invalidate();
                }
            }
        }
    };

    public WindowDecorActionBar(Activity activity, boolean overlayMode) {
        this.windowBar = activity.getActionBar();
        this.overlayMode = overlayMode;
    }

    public WindowDecorActionBar(Dialog dialog) {
        this.windowBar = dialog.getActionBar();
        this.overlayMode = false;
    }

    /**
     * Takes up the window decor; the window's own hide-on-content-scroll setting carries over.
     */
    void initDecor(View decor) {
        if (windowBar != null && windowBar.isHideOnContentScrollEnabled()) {
            setHideOnContentScrollEnabled(true);
        }
    }

    /** Sets the navigation mode. */
    public void setNavigationMode(int mode) {
        if (windowBar != null) {
            windowBar.setNavigationMode(mode);
        }
    }

    /** The navigation mode. */
    public int getNavigationMode() {
        return windowBar != null ? windowBar.getNavigationMode() : android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    }

    /** Sets hide on content scroll. */
    public void setHideOnContentScrollEnabled(boolean hideOnContentScroll) {
        this.hideOnContentScrollEnabled = hideOnContentScroll;
        if (windowBar != null) {
            windowBar.setHideOnContentScrollEnabled(hideOnContentScroll);
        }
    }

    /** Sets whether the content moves with the bar. */
    public void enableContentAnimations(boolean enabled) {
        this.contentAnimations = enabled;
    }

    /** Sets whether tabs are embedded in the bar. */
    void updateEmbeddedTabs(boolean hasEmbeddedTabs) {
        setHasEmbeddedTabs(hasEmbeddedTabs);
    }

    /** Shows the bar for an action mode, or lets it go back to its own state. */
    public void animateToMode(boolean toActionMode) {
        this.showingForActionMode = toActionMode;
        updateVisibility(false);
    }

    /**
     * Shows the bar when an action mode wants it or the app hasn't hidden it; hides it otherwise.
     */
    void updateVisibility(boolean fromSystem) {
        boolean shown = this.showingForActionMode || !this.hiddenByApp;
        if (shown) {
            if (!this.nowShowing) {
                this.nowShowing = true;
                if (windowBar != null) {
                    windowBar.show();
                }
            }
        } else if (this.nowShowing) {
            this.nowShowing = false;
            if (windowBar != null) {
                windowBar.hide();
            }
        }
    }

    /** Sends the destroy call of a mode that finished while the bar was hidden. */
    void completeDeferredDestroyActionMode() {
        if (this.deferredCallback != null) {
            this.deferredCallback.onDestroyActionMode(this.deferredMode);
            this.deferredMode = null;
            this.deferredCallback = null;
        }
    }

    /**
     * An action mode of this bar. Its menu's item clicks go to the mode's callback.
     */
    public class ActionModeImpl extends ActionModeHost implements MenuBuilder.Callback {
        private final Context context;
        private ActionModeHost.ActionModeCallback callback;
        private final MenuBuilder menu;
        private CharSequence title;

        public ActionModeImpl(Context context, ActionModeHost.ActionModeCallback callback) {
            this.context = context;
            this.callback = callback;
            this.menu = new MenuBuilder(context).setDefaultShowAsAction(1);
            this.menu.setCallback(this);
        }

        /** Lets the callback build the menu; false means the mode does not start. */
        public boolean dispatchOnCreate() {
            this.menu.stopDispatchingItemsChanged();
            try {
                return this.callback.onCreateActionMode(this, this.menu);
            } finally {
                this.menu.startDispatchingItemsChanged();
            }
        }

        /** Lets the callback prepare the menu of the bar's current mode. */
        public void invalidate() {
            if (WindowDecorActionBar.this.currentMode != this) {
                return;
            }
            this.menu.stopDispatchingItemsChanged();
            try {
                this.callback.onPrepareActionMode(this, this.menu);
            } finally {
                this.menu.startDispatchingItemsChanged();
            }
        }

        /** Ends the bar's current mode; while the app hides the bar, its destroy call waits. */
        public void finishMode() {
            if (WindowDecorActionBar.this.currentMode != this) {
                return;
            }
            if (WindowDecorActionBar.this.hiddenByApp) {
                WindowDecorActionBar.this.deferredMode = this;
                WindowDecorActionBar.this.deferredCallback = this.callback;
            } else {
                this.callback.onDestroyActionMode(this);
            }
            this.callback = null;
            animateToMode(false);
            WindowDecorActionBar.this.currentMode = null;
        }

        @Override
        public void finish() {
            finishMode();
        }

        @Override
        public void setTitle(CharSequence title) {
            this.title = title;
        }

        @Override
        public MenuInflater getMenuInflater() {
            return new MenuInflater(this.context);
        }

        @Override
        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
            return this.callback != null && this.callback.onActionItemClicked(this, item);
        }
    }

    @Override
    public int getDisplayOptions() {
        return windowBar.getDisplayOptions();
    }

    @Override
    public void setCustomView(View view, ActionBar.LayoutParams layoutParams) {
        windowBar.setCustomView(view, new android.app.ActionBar.LayoutParams(layoutParams.width,
                layoutParams.height, layoutParams.gravity));
    }

    @Override
    public void setDisplayOptions(int options, int mask) {
        windowBar.setDisplayOptions(options, mask);
    }

    @Override
    public void show() {
        this.hiddenByApp = false;
        this.nowShowing = true;
        if (windowBar != null) {
            windowBar.show();
        }
    }

    @Override
    public void setShowHideAnimationEnabled(boolean enabled) {
        windowBar.setShowHideAnimationEnabled(enabled);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        windowBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        windowBar.setDisplayShowTitleEnabled(showTitle);
    }

    @Override
    public void hide() {
        this.hiddenByApp = true;
        this.nowShowing = false;
        if (windowBar != null) {
            windowBar.hide();
        }
    }

    @Override
    public boolean isShowing() {
        return windowBar.isShowing();
    }

    @Override
    public int getHeight() {
        return windowBar != null ? windowBar.getHeight() : 0;
    }

    @Override
    public boolean isOverlayMode() {
        return overlayMode;
    }

    @Override
    public Context getThemedContext() {
        return windowBar.getThemedContext();
    }
}
