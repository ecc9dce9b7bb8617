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
    Animator m;
    /** Tab container, built when first needed. */
    ScrollingTabContainerView a_;
    /** The current action mode. */
    ActionModeImpl b;
    /** A finished mode whose destroy call waits until the bar has been hidden; see k(). */
    private ActionModeImpl deferredMode;
    private ActionModeHost.ActionModeCallback deferredCallback;
    /** Hidden by the app. */
    boolean e;
    /** The bar is showing now. */
    boolean f = true;
    /** Shown for an action mode. */
    private boolean showingForActionMode;
    /** Hide on content scroll. */
    boolean h;
    private boolean contentAnimations = true;
    /** Redraws the parent of the view an animator moves, on each frame. */
    final ValueAnimator.AnimatorUpdateListener l = new ValueAnimator.AnimatorUpdateListener() {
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
    void a(View decor) {
        if (windowBar != null && windowBar.isHideOnContentScrollEnabled()) {
            f(true);
        }
    }

    /** Sets the navigation mode. */
    public void a(int mode) {
        if (windowBar != null) {
            windowBar.setNavigationMode(mode);
        }
    }

    /** The navigation mode. */
    public int l() {
        return windowBar != null ? windowBar.getNavigationMode() : android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    }

    /** True in overlay mode, where the content lies under the bar. */
    boolean r() {
        return overlayMode;
    }

    /** Sets hide on content scroll. */
    public void f(boolean hideOnContentScroll) {
        this.h = hideOnContentScroll;
        if (windowBar != null) {
            windowBar.setHideOnContentScrollEnabled(hideOnContentScroll);
        }
    }

    /** Sets whether the content moves with the bar. */
    public void h(boolean enabled) {
        this.contentAnimations = enabled;
    }

    /** Sets whether tabs are embedded in the bar. */
    void i(boolean hasEmbeddedTabs) {
        setHasEmbeddedTabs(hasEmbeddedTabs);
    }

    /** Shows the bar for an action mode, or lets it go back to its own state. */
    public void j(boolean toActionMode) {
        this.showingForActionMode = toActionMode;
        o(false);
    }

    /**
     * Shows the bar when an action mode wants it or the app hasn't hidden it; hides it otherwise.
     */
    void o(boolean fromSystem) {
        boolean shown = this.showingForActionMode || !this.e;
        if (shown) {
            if (!this.f) {
                this.f = true;
                if (windowBar != null) {
                    windowBar.show();
                }
            }
        } else if (this.f) {
            this.f = false;
            if (windowBar != null) {
                windowBar.hide();
            }
        }
    }

    /** Sends the destroy call of a mode that finished while the bar was hidden. */
    void k() {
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
            this.menu = new MenuBuilder(context).a(1);
            this.menu.a(this);
        }

        /** Lets the callback build the menu; false means the mode does not start. */
        public boolean a() {
            this.menu.g();
            try {
                return this.callback.onCreateActionMode(this, this.menu);
            } finally {
                this.menu.h();
            }
        }

        /** Lets the callback prepare the menu of the bar's current mode. */
        public void b() {
            if (WindowDecorActionBar.this.b != this) {
                return;
            }
            this.menu.g();
            try {
                this.callback.onPrepareActionMode(this, this.menu);
            } finally {
                this.menu.h();
            }
        }

        /** Ends the bar's current mode; while the app hides the bar, its destroy call waits. */
        public void c() {
            if (WindowDecorActionBar.this.b != this) {
                return;
            }
            if (WindowDecorActionBar.this.e) {
                WindowDecorActionBar.this.deferredMode = this;
                WindowDecorActionBar.this.deferredCallback = this.callback;
            } else {
                this.callback.onDestroyActionMode(this);
            }
            this.callback = null;
            j(false);
            WindowDecorActionBar.this.b = null;
        }

        @Override
        public void finish() {
            c();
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
        this.e = false;
        this.f = true;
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
        this.e = true;
        this.f = false;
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
