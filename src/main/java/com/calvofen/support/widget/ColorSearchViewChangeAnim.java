package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import color.support.v7.app.ActionBar;

/**
 * Animates between the action bar and a search view of the colour UI library. mSearchState is
 * 1000 while the search view is shown, 1001 while it is hidden and 1002 while animating;
 * mForeground is the overlay shown over the content during a search.
 */
public class ColorSearchViewChangeAnim extends FrameLayout {
    /** Told when a show or hide animation has run to its end. */
    public interface OnAnimationListener {
        void onShowAnimationEnd();

        void onHideAnimationEnd();
    }

    View mSearchView;
    View mForeground;
    ActionBar mActionBar;
    int mSearchState = 1001;
    boolean mIsTriggerActionBarAnim;
    Animator mCurrentShowAnim;
    OnAnimationListener mOnAnimationListener;
    final Runnable mShowActionBarRunnable = new ShowActionBarRunnable(this);

    public ColorSearchViewChangeAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showActionBar() {
        if (mActionBar != null) {
            mActionBar.show();
        }
    }

    void showSoftInput() {
        if (mSearchView != null) {
            mSearchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mSearchView, 0);
            }
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Base of the show and hide listeners: remembers whether the animation was cancelled and, when
     * made with closeSoftKey, closes the soft keyboard at the end.
     */
    class SearchAnimListener extends AnimatorListenerAdapter {
        private final boolean closeSoftKey;
        private boolean canceled;

        SearchAnimListener(boolean closeSoftKey) {
            this.closeSoftKey = closeSoftKey;
        }

        boolean isCanceled() {
            return canceled;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            canceled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (closeSoftKey) {
                hideSoftInput();
            }
        }
    }
}
