package color.support.v7.internal.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import color.support.v7.app.ActionBar;

/**
 * Action bar of an activity's window decor. It drives the bar that the window itself provides, so
 * title, custom view, display options and visibility show in the activity's own title area.
 */
public class WindowDecorActionBar extends ActionBar {
    private final android.app.ActionBar windowBar;
    private final boolean overlayMode;

    public WindowDecorActionBar(Activity activity, boolean overlayMode) {
        this.windowBar = activity.getActionBar();
        this.overlayMode = overlayMode;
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
        windowBar.show();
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
        windowBar.hide();
    }

    @Override
    public boolean isShowing() {
        return windowBar.isShowing();
    }

    @Override
    public int getHeight() {
        return windowBar.getHeight();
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
