/*
 * A description block that shows up to three lines of text and moves the rest, plus an optional
 * source line, into a detail section that opens and closes with the
 * ColorExpandCollapseMarketHelper animations. setText sets the trimmed text, and once the short
 * TextView has a layout, setTextInner cuts the text at the end of its third line, puts the rest
 * into tv_detaildesc, caches the split as a tag, resets to collapsed and calls the
 * TextLayoutListener. Toggling needs detail or source text, and taps on rl_expand, bound by
 * setViewsClickListener, are dropped while the helper reports an animation in progress.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.util.MarketUtils;

public class ExpandWithFromRotateTextView extends LinearLayout {
    private boolean mIsExpand = false;
    TextView tv_shortdesc;
    private RelativeLayout detail_layout;
    private TextView tv_from;
    private TextView tv_detaildesc;

    /**
     * The number of lines kept in the short part; the rest goes to the detail section.
     */
    private int DEFAULT_LINES = 3;
    ExpendStateListener mListener;
    private TextLayoutListener mTextLayoutListener;
    /**
     * The last split is stored as the tag of tv_shortdesc; sourceText is the trimmed full text it
     * came from and is used to match a repeated setText.
     */
    private class ItemData {
        String shortText;
        String detailText;
        String sourceText;
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_expand:
                    // A tap that arrives mid-animation is ignored and the listener is not told.
                    if (!ColorExpandCollapseMarketHelper.isCollapsing && !ColorExpandCollapseMarketHelper.isExpanding) {
                        setExpandInner();
                        // 通知外部监听状态变化
                        if (mListener != null) {
                            mListener.onExpendStateChange(v);
                        }
                    }
                    break;
            }
        }
    };

    public ExpandWithFromRotateTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandWithFromRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandWithFromRotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.expand_withfrom_textview_layout, this);
        detail_layout = (RelativeLayout) findViewById(R.id.detail_layout);
        tv_shortdesc = (TextView) findViewById(R.id.tv_shortdesc);
        tv_detaildesc = (TextView) findViewById(R.id.tv_detaildesc);
        tv_from = (TextView) findViewById(R.id.tv_from);
    }

    /**
     * True when either the detail text or the source text is non-empty, as judged by
     * MarketUtils.isEmptyValue.
     */
    public boolean canExpand() {
        return (!MarketUtils.isEmptyValue(tv_detaildesc.getText()) || !MarketUtils
            .isEmptyValue(tv_from.getText()));
    }

    public boolean isExpander() {
        return mIsExpand;
    }

    /**
     * The animation follows the state before the flip. With nothing to show, the detail section is
     * hidden and mIsExpand stays unchanged.
     */
    public void setExpandInner() {
        if (canExpand()) {
            if (!mIsExpand) {
                ColorExpandCollapseMarketHelper.animateExpanding(detail_layout);
            } else {
                ColorExpandCollapseMarketHelper.animateCollapsing(detail_layout);
            }
            mIsExpand = !mIsExpand;
        } else {
            detail_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Same guard as a tap, but no listener is notified.
     */
    public void setExpandOrCollapse() {
        if (!ColorExpandCollapseMarketHelper.isCollapsing && !ColorExpandCollapseMarketHelper.isExpanding) {
            setExpandInner();
        }
    }

    /**
     * An empty value also clears the source text, so it no longer counts in canExpand.
     */
    public void setFromText(String text) {
        if (!MarketUtils.isEmptyValue(text)) {
            tv_from.setText(text);
            tv_from.setVisibility(View.VISIBLE);
        } else {
            tv_from.setText("");
            // The view is hidden here. A later non-empty value makes it visible again.
            tv_from.setVisibility(View.GONE);
        }
    }

    public void setText(final CharSequence text) {
        // A tag from an earlier split of the same text causes the stored halves to be shown.
        // The split below still works on the passed text.
        ItemData tagData = (ItemData) tv_shortdesc.getTag();
        if (tagData != null && text.toString().trim().equals(tagData.sourceText)) {
            ItemData data = (ItemData) tv_shortdesc.getTag();
            tv_shortdesc.setText(data.shortText);
            tv_detaildesc.setText(data.detailText);
        } else {
            String trimText = text.toString().trim();
            tv_shortdesc.setText(trimText);
        }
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

    public void setTextInner(CharSequence text) {
        String trimText = text.toString().trim();
        int endPosition = 0;
        try {
            // Without a layout, or when getLineEnd throws, endPosition stays 0. Any text of two or
            // more characters then has an empty short part, and all of it goes to the detail
            // section.
            if (tv_shortdesc.getLayout() != null) {
                // This is the end offset of the third line, or of the last line when there are
                // fewer lines.
                endPosition = tv_shortdesc.getLayout().getLineEnd(
                        Math.min(tv_shortdesc.getLayout().getLineCount(), DEFAULT_LINES) - 1);
            } else {
                endPosition = 0;
            }
        } catch (IndexOutOfBoundsException e) {
            endPosition = 0;
        }
        // Example: 100 trimmed characters with the third line ending at 60 gives 60 < 99, so
        // characters 0 to 59 are the short part and 60 to 99 the detail.
        if (endPosition < trimText.length() - 1) {
            String shorttext = trimText.substring(0, endPosition);
            // The trailing newline at the cut is dropped so the short part does not end on a blank
            // line.
            if (shorttext.endsWith("\n")) {
                shorttext = trimText.substring(0, endPosition - 1);
            }
            String detailtext = trimText.substring(endPosition);
            tv_shortdesc.setText(shorttext);
            tv_detaildesc.setText(detailtext);
            ItemData data = new ItemData();
            data.shortText = shorttext;
            data.detailText = detailtext;
            data.sourceText = trimText;
            tv_shortdesc.setTag(data);
        } else {
            // No split: the detail text is cleared, so only source text can make the block
            // expandable.
            tv_shortdesc.setText(trimText);
            tv_detaildesc.setText("");
        }
        // Each new split starts collapsed.
        mIsExpand = false;
        // The detail section is hidden without animation, to match the reset flag.
        detail_layout.setVisibility(View.GONE);
        // Called after every split, so listeners can react to the new short and detail text.
        if(mTextLayoutListener != null){
            mTextLayoutListener.onTextLayout();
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
         * @param layout 被点击的视图
         */
        void onExpendStateChange(View layout);
    }

    /**
     * The listener is only used at the end of setTextInner.
     */
    public void setTextLayoutListener(TextLayoutListener listener) {
        this.mTextLayoutListener = listener;
    }

    /**
     * TextView信息改变回调，内容本文，需要展开的高度发生变化
     *
     */
    public interface TextLayoutListener {

        /**
         * 文本布局完成
         */
        void onTextLayout();
    }
}
