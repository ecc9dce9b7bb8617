package color.support.v7.internal.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolling row of action bar tabs. Its height is the content height set on it; visibility changes
 * fade it in or out.
 */
public class ScrollingTabContainerView extends HorizontalScrollView {
    private static final int FADE_DURATION = 200;
    private int mContentHeight;
    private Animator mVisibilityAnim;

    public ScrollingTabContainerView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public void setContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fades to the given visibility; the container it sits in is laid out again once it is done.
     */
    public void animateToVisibility(final View container, final int visibility) {
        if (mVisibilityAnim != null) {
            mVisibilityAnim.cancel();
        }
        if (visibility == VISIBLE) {
            if (getVisibility() != VISIBLE) {
                setAlpha(0.0f);
            }
            setVisibility(VISIBLE);
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.ALPHA, visibility == VISIBLE ? 1.0f : 0.0f);
        anim.setDuration(FADE_DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mVisibilityAnim = null;
                setVisibility(visibility);
                if (container != null) {
                    container.requestLayout();
                }
            }
        });
        mVisibilityAnim = anim;
        anim.start();
    }
}
