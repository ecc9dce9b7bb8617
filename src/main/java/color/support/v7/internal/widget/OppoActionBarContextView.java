package color.support.v7.internal.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import color.support.v7.view.ActionModeHost;

/**
 * The bar an action mode shows in place of the action bar. It also carries the listeners and
 * animators the app adds to the action bar's show and hide: show events reach the show listeners,
 * hide events the hide listeners, and the added animators play along with the bar when asked.
 */
public class OppoActionBarContextView extends FrameLayout {
    private final ArrayList<Animator.AnimatorListener> mShowListeners = new ArrayList<Animator.AnimatorListener>();
    private final ArrayList<Animator.AnimatorListener> mHideListeners = new ArrayList<Animator.AnimatorListener>();
    private final ArrayList<Animator> mUserAnimators = new ArrayList<Animator>();
    private ActionModeHost mMode;
    private boolean mShowingFlags;

    public OppoActionBarContextView(Context context) {
        this(context, null);
    }

    public OppoActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initForMode(ActionModeHost mode) {
        mMode = mode;
        setVisibility(View.VISIBLE);
    }

    public void closeMode() {
        mMode = null;
        setVisibility(View.GONE);
    }

    /**
     * Drops the current mode and its views at once.
     */
    public void killMode() {
        removeAllViews();
        mMode = null;
    }

    public void setShowingFlags(boolean showingFlags) {
        mShowingFlags = showingFlags;
    }

    public void addShowListener(Animator.AnimatorListener listener) {
        mShowListeners.add(listener);
    }

    public void addHideListener(Animator.AnimatorListener listener) {
        mHideListeners.add(listener);
    }

    public void addWithAnimator(Animator animator) {
        mUserAnimators.add(animator);
    }

    /**
     * With play set, the added animators run together with the bar's animation.
     */
    public void playUserAnimators(AnimatorSet.Builder builder, boolean play) {
        if (!play) {
            return;
        }
        for (Animator animator : mUserAnimators) {
            builder.with(animator);
        }
    }

    private ArrayList<Animator.AnimatorListener> listeners(boolean isShow) {
        return new ArrayList<Animator.AnimatorListener>(isShow ? mShowListeners : mHideListeners);
    }

    public void onAnimationStart(Animator animator, boolean isShow) {
        for (Animator.AnimatorListener listener : listeners(isShow)) {
            listener.onAnimationStart(animator);
        }
    }

    public void onAnimationEnd(Animator animator, boolean isShow) {
        for (Animator.AnimatorListener listener : listeners(isShow)) {
            listener.onAnimationEnd(animator);
        }
    }

    public void onAnimationCancel(Animator animator, boolean isShow) {
        for (Animator.AnimatorListener listener : listeners(isShow)) {
            listener.onAnimationCancel(animator);
        }
    }

    public void onAnimationRepeat(Animator animator, boolean isShow) {
        for (Animator.AnimatorListener listener : listeners(isShow)) {
            listener.onAnimationRepeat(animator);
        }
    }
}
