/*
 * Builds, in code, a single-line, end-ellipsized name text view and a label image that starts
 * hidden, then lays them out side by side on one row, each vertically centered. Both children are
 * created in onFinishInflate, so measuring and layout rely on inflation having run first.
 * onMeasure scales the label to a fixed height while keeping its bitmap's aspect ratio, and
 * shrinks the name when name, gap and label together overflow the available width. onLayout places
 * the name at the left edge and the label one padding gap after it.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixlalor.market.R;

public class TextViewWithLabel extends ViewGroup {

    private android.widget.TextView mTvName;

    private android.widget.ImageView mIvLabel;

    /**
     * Gap in pixels between name and label, dropped while the label is GONE.
     */
    private int padding;
    /**
     * Fixed label height in pixels; the label's width is derived from it and from the bitmap's
     * aspect ratio.
     */
    private int labelHeight;

    public TextViewWithLabel(Context context) {
        this(context, null);
    }

    public TextViewWithLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = context.getResources().getDimensionPixelOffset(R.dimen.list_item_name_label_padding);
        labelHeight = context.getResources().getDimensionPixelOffset(R.dimen.list_item_label_height);
    }

    @Override
    protected void onFinishInflate() {
        mTvName = new android.widget.TextView(getContext());
        mTvName.setTextAppearance(getContext(), R.style.ListViewItem_Title);
        mTvName.setSingleLine(true);
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        mTvName.setIncludeFontPadding(false);
        mTvName.setId(R.id.tv_name);
        mIvLabel = new android.widget.ImageView(getContext());
        mIvLabel.setImageResource(R.drawable.speed_general);
        mIvLabel.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // While hidden, onMeasure reserves neither label width nor gap.
        mIvLabel.setVisibility(GONE);
        mIvLabel.setId(R.id.iv_status);
        addView(mTvName);
        addView(mIvLabel);
        super.onFinishInflate();
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = getMeasuredHeight();
        // Centering offset: a height of 60 and a text height of 40 give a top of 10.
        int centerY = (height - mTvName.getMeasuredHeight()) / 2;

        int tvLeft = 0;
        int tvRight = 0;
        if (mTvName.getVisibility() != GONE) {
            // If the name is GONE, tvRight stays 0 and the label starts at the padding offset.
            tvLeft = 0;
            tvRight = tvLeft + mTvName.getMeasuredWidth();
            int tvBottom = centerY + mTvName.getMeasuredHeight();
            mTvName.layout(tvLeft, centerY, tvRight, tvBottom);
        }
        // Recomputed for the label's own height so that each child is centered independently.
        centerY = (height - mIvLabel.getMeasuredHeight()) / 2;
        if (mIvLabel.getVisibility() != GONE) {
            int ivLeft = tvRight + padding;
            int ivRight = ivLeft + mIvLabel.getMeasuredWidth();
            int ivBottom = centerY + mIvLabel.getMeasuredHeight();
            mIvLabel.layout(ivLeft, centerY, ivRight, ivBottom);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int iconPadding = padding;
        int ivTotalWidth = 0;
        int ivHeight = 0;
        if (mIvLabel.getVisibility() != GONE) {
            // This first measurement with the parent's specs stays in place when the drawable is
            // not a bitmap, but then ivTotalWidth and ivHeight remain 0.
            measureChild(mIvLabel, widthMeasureSpec, heightMeasureSpec);
            Drawable drawable = mIvLabel.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    int tmpHeight = labelHeight;
                    // A labelHeight of 30 and a 120x40 bitmap give 30 * 120 / 40 = 90 pixels wide.
                    int tmpWidth = tmpHeight * bitmapWidth / bitmapHeight;
                    // The computed size is also written into the label's layout params.
                    LayoutParams lp = mIvLabel.getLayoutParams();
                    lp.width = tmpWidth;
                    lp.height = tmpHeight;
                    measureChild(mIvLabel,
                            MeasureSpec.makeMeasureSpec(tmpWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(tmpHeight, MeasureSpec.EXACTLY));
                    ivTotalWidth = tmpWidth;
                    ivHeight = tmpHeight;
                }
            }
        } else {
            iconPadding = 0;
        }

        int tvNameWidth = 0;
        int tvNameHeight = 0;
        if (mTvName.getVisibility() != GONE) {
            // Measured first against the full width and re-measured narrower below if needed.
            measureChild(mTvName, widthMeasureSpec, heightMeasureSpec);
            tvNameWidth = mTvName.getMeasuredWidth();
            tvNameHeight = mTvName.getMeasuredHeight();
        }

        // Width 200, name 180, label 90 and padding 8 give 278 > 200, so the name is re-measured
        // at 200 - 90 - 8 = 102 and ellipsized; the parent's width mode is reused.
        if (tvNameWidth + ivTotalWidth + iconPadding > widthSize) {
            measureChild(mTvName, MeasureSpec.makeMeasureSpec(widthSize - ivTotalWidth - iconPadding, widthMode), heightMeasureSpec);
        }

        int dstHeight = ivHeight > tvNameHeight ? ivHeight : tvNameHeight;
        // resolveSize with 0 yields the spec width only under EXACTLY and 0 under AT_MOST or
        // UNSPECIFIED, never the children's combined width.
        widthSize = resolveSize(0, widthMeasureSpec);
        // Height is the taller of label and name, limited by the parent's spec.
        heightSize = resolveSize(dstHeight, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }
}
