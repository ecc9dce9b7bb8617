/*
 * A collapsible description block that inflates a layout holding a text view, a rotating arrow and
 * an ignore label, and shows at most two lines of text until expanded. setText puts in the trimmed
 * text, and once the TextView has a layout (at once, or after the next global layout pass)
 * setTextInner counts its lines to decide whether the arrow shows. After setViewsClickListener, a
 * tap on rl_expand switches between two lines and unlimited lines, rotates the arrow and reports
 * the new state to the listener. canShowIgnore should be called before these, since it lets short
 * text toggle too and governs the ignore label.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvofen.support.widget.ColorRotateView;
import com.ixlalor.market.R;

public class ExpandRotateTextView extends LinearLayout {
    // 展开,收起状态
    boolean mIsExpand = false;
    TextView tv_shortdesc;
    private ColorRotateView iv_expand;
    private TextView ignoreTextView;

    private boolean mCanShowIgnore = false;
    /**
     * Line count from the last laid-out text; it stays 0 until a layout exists, so the arrow then
     * depends only on mCanShowIgnore.
     */
    private int lineNum;
    /**
     * Line limit used while collapsed.
     */
    private int DEFAULT_LINES = 2;
    ExpendStateListener mListener;
    /**
     * Bound to rl_expand only in setViewsClickListener, so taps do nothing before that call.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 切换收起,展开状态
                case R.id.rl_expand:
                    setExpandOrCollapse();
                    // 通知外部监听状态变化
                    if (mListener != null) {
                        mListener.onExpendStateChange(ExpandRotateTextView.this, mIsExpand);
                    }
                    break;

            }
        }
    };

    public ExpandRotateTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandRotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.expand_textview_layout, this);
        tv_shortdesc = (TextView)findViewById(R.id.tv_shortdesc);
        iv_expand = (ColorRotateView)findViewById(R.id.iv_expand);
        ignoreTextView = (TextView)findViewById(R.id.btn_ignoreUpgrade_text);
        // The block starts collapsed.
        tv_shortdesc.setMaxLines(DEFAULT_LINES);
    }

    /**
     * Three laid-out lines give 3 > 2, so the arrow shows; one or two lines hide it unless the
     * ignore label is allowed.
     */
    final void setTextInner(CharSequence text) {
        if (tv_shortdesc.getLayout() != null) {
            lineNum = tv_shortdesc.getLayout().getLineCount();
        }
        if (mCanShowIgnore || lineNum > DEFAULT_LINES) {
            iv_expand.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not
            // shift.
            iv_expand.setVisibility(View.INVISIBLE);
        }
    }

    public void canShowIgnore(boolean show) {
        mCanShowIgnore = show;
    }

    public boolean isExpander() {
        return mIsExpand;
    }

    /**
     * 切换展开、收起状态
     */
    public void setExpandOrCollapse() {
        // Text of two lines or fewer with no ignore label makes a tap a no-op, leaving mIsExpand
        // as it was.
        if (mCanShowIgnore || tv_shortdesc.getLineCount() > DEFAULT_LINES) {
            // 箭头方向与当前状态一致时才执行旋转动画
            if (iv_expand.isExpanded() == mIsExpand) {
                iv_expand.startRotateAnimation();
            }

            mIsExpand = !mIsExpand;
            if (mIsExpand) {
                // Integer.MAX_VALUE lifts the line limit so the full text shows.
                tv_shortdesc.setMaxLines(Integer.MAX_VALUE);
                if (mCanShowIgnore) {
                    ignoreTextView.setVisibility(View.VISIBLE);
                }
            } else {
                tv_shortdesc.setMaxLines(DEFAULT_LINES);
                // Collapsing always hides the ignore label, whatever mCanShowIgnore holds.
                ignoreTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the state directly, with no line-count check and no listener call, and places the arrow
     * without animating it.
     */
    public void setExpandOrCollapseNoAnimation(boolean isExpand) {
        mIsExpand = isExpand;
        iv_expand.setExpanded(mIsExpand);
        if (mIsExpand) {
            tv_shortdesc.setMaxLines(Integer.MAX_VALUE);
            if (mCanShowIgnore) {
                ignoreTextView.setVisibility(View.VISIBLE);
            } else {
                ignoreTextView.setVisibility(View.GONE);
            }
        } else {
            tv_shortdesc.setMaxLines(DEFAULT_LINES);
            ignoreTextView.setVisibility(View.GONE);
        }
    }

    /**
     * text must not be null because of toString(). Before the first measure getLayout() is null,
     * so the line check waits for a global layout, and the listener removes itself so it runs only
     * once.
     */
    public void setText(final CharSequence text) {
        String trimText = text.toString().trim();

        tv_shortdesc.setText(trimText);
        if (tv_shortdesc.getLayout() != null) {
            setTextInner(text);
        } else {
            ViewTreeObserver vto = tv_shortdesc.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = tv_shortdesc.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                    setTextInner(text);
                }
            });
        }
    }

    public void setViewsClickListener(ExpendStateListener listener) {
        mListener = listener;
        findViewById(R.id.rl_expand).setOnClickListener(mClickListener);
    }

    /**
     * 展开收起状态改变监听
     */
    public interface ExpendStateListener {
        /**
         * 展开收起状态改变
         *
         * @param expand {
         * true : 展开状态\
         * false : 收起状态
         * }
         */
        void onExpendStateChange(View layout, boolean expand);
    }
}
