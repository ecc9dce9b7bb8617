/*
 * A RelativeLayout built in code: the text on the left, a state icon at the top right, and an
 * ignore-upgrade label under the text, all sized from dimension resources. After setText, a tap
 * anywhere on the view switches between two-line text and unlimited lines, swaps the icon, and
 * reports the new state to ExpendStateListener with a flag marking user taps. The image setters
 * store one pair of images, one for collapsed and one for expanded, and setImageRes picks from
 * that pair. expandIndex holds the current state and decides which way the next tap goes.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalor.market.R;

public class ExpandTextView extends RelativeLayout {
    Context ctx;
    // 前台、后台的图标ID
    private int imageId = -1, expandImageId = -1;
    // 前台、后台的图标资源图片
    private Bitmap imageBm, expandImageBm;
    //  前台、后台的Drawable资源
    private Drawable imageDrawable, expandImageDrawable;
    //图标的Top方向对齐点距离顶部的距离
    private int imageViewMarginTop = 0;
    //左右边距的像素点值
    private int horizontalPadding = 0;
    //上下边距的像素点值
    private int verticalPadding = 0;

    private TextView textView;
    private TextView tvCancelUpgrade;
    private ImageView imageView;

    private ExpendStateListener expendStateListener;
    /**
     * Starting at 1 means a tap before any setDefaultText or setExpendText call takes the collapse
     * branch.
     */
    int expandIndex = 1;// 1:expand,0:collapse,
    /**
     * Only the first image setter call with a non-null first image shows it at once; later calls
     * only store the pair.
     */
    private boolean isSetBged = false;// 是否设定过背景图
    /**
     * Used in init as the width of the ignore label; the value is read there when the view is
     * built.
     */
    private int fixImageViewWidth = 0;
    /**
     * Keeps a copy of the last text with every "<br />" removed.
     */
    CharSequence text = "";

    public ExpandTextView(Context context) {
        super(context);
        ctx = context;
        init(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        init(context);
    }

    private void init(Context context) {
        imageViewMarginTop = context.getResources().getDimensionPixelOffset(
                R.dimen.upgrade_expand_text_view_imageview_margin_top);
        horizontalPadding = context.getResources().getDimensionPixelOffset(
                R.dimen.upgrade_expand_text_view_horizontal_padding);
        verticalPadding = context.getResources().getDimensionPixelOffset(
                R.dimen.upgrade_expand_text_view_vertical_padding);
        fixImageViewWidth = context.getResources().getDimensionPixelOffset(
                R.dimen.list_item_base_download_with);
        textView = new TextView(context);
        // Fixed ids let the LEFT_OF and BELOW rules below refer to these two views.
        textView.setId(1);
        imageView = new ImageView(context);
        imageView.setId(2);
        tvCancelUpgrade = new TextView(context);
        tvCancelUpgrade.setTextAppearance(context, R.style.font_style_s33_b6);
        tvCancelUpgrade.setText(context.getString(R.string.ignore_Upgrade));
        tvCancelUpgrade.setId(R.id.btn_ignoreUpgrade_text);
        tvCancelUpgrade.setGravity(Gravity.CENTER);
        tvCancelUpgrade.setPadding(0, verticalPadding, 0, 0);
        RelativeLayout.LayoutParams lpTextView = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The text fills the width left of the icon, leaving horizontalPadding before it.
        lpTextView.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        lpTextView.rightMargin = horizontalPadding;
        addView(textView, lpTextView);
        int expandImgWidth = context.getResources().getDimensionPixelOffset(
                R.dimen.expend_image_width);
        int expandImgHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.expend_image_height);
        RelativeLayout.LayoutParams lpImageView = new RelativeLayout.LayoutParams(
                expandImgWidth, expandImgHeight);
        lpImageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpImageView.topMargin = imageViewMarginTop;
        addView(imageView, lpImageView);

        int cancelUpgrageHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.ignore_upgrade_text_height);
        // The ignore label has a fixed width and height and sits under the text at the right edge.
        RelativeLayout.LayoutParams cannelPara = new RelativeLayout.LayoutParams(
                fixImageViewWidth, cancelUpgrageHeight);
        cannelPara.addRule(BELOW, textView.getId());
        cannelPara.addRule(ALIGN_PARENT_RIGHT);
        addView(tvCancelUpgrade, cannelPara);
    }

    // 设置前台、后台背景图
    private void setImageRes(int type) {
        // Type 0 picks the expanded-state image and any other value picks the collapsed one;
        // within each, a resource id wins over a bitmap, which wins over a drawable, and with none
        // set the current image stays.
        if (type == 0) {
            if (expandImageId != -1) {
                imageView.setImageResource(expandImageId);
            } else if (expandImageBm != null) {
                imageView.setImageBitmap(expandImageBm);
            } else if (expandImageDrawable != null) {
                imageView.setImageDrawable(expandImageDrawable);
            }
        } else {
            if (imageId != -1) {
                imageView.setImageResource(imageId);
            } else if (imageBm != null) {
                imageView.setImageBitmap(imageBm);
            } else if (imageDrawable != null) {
                imageView.setImageDrawable(imageDrawable);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top and right rules are added again before each measure, so the icon stays pinned to
        // the top-right corner.
        RelativeLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(params);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 由其他地方设置默认状态
    public void setDefaultText(Context context) {
        setDefaultText(context, false);
    }

    /**
     * Example: from expandIndex 1 this shows the collapsed-state image via setImageRes(1), then
     * stores 0 so the next tap expands.
     */
    public void setDefaultText(Context context, boolean bFromUser) {
        textView.setMaxLines(2);
        // expandIndex briefly holds the image type for setImageRes before it is set to the new
        // state.
        expandIndex = 1;
        setImageRes(expandIndex);
        expandIndex = 0;
        if (expendStateListener != null) {
            expendStateListener.onExpendStateChange(this, false, bFromUser);
        }
    }

    public void setExpendStateListener(ExpendStateListener expendStateListener) {
        this.expendStateListener = expendStateListener;
    }

    // 由其他地方设置展开状态
    public void setExpendText(Context context) {
        setExpendText(context, false);
    }

    /**
     * Mirror of setDefaultText: it shows the expanded-state image via setImageRes(0), then stores
     * 1 so the next tap collapses.
     */
    public void setExpendText(Context context, boolean bFromUser) {
        textView.setMaxLines(Integer.MAX_VALUE);
        expandIndex = 0;
        setImageRes(expandIndex);
        expandIndex = 1;
        if (expendStateListener != null) {
            expendStateListener.onExpendStateChange(this, true, bFromUser);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // 设置显示样式
    public void setImageBitmap(Bitmap imageBm, Bitmap expandImageBm) {
        // A null first image neither shows anything nor sets isSetBged, but the pair is still
        // stored.
        if (!isSetBged && imageBm != null) {
            imageView.setImageBitmap(imageBm);
            isSetBged = true;
        }
        this.imageBm = imageBm;
        this.expandImageBm = expandImageBm;
    }

    public void setImageDrawable(Drawable background, Drawable expandBg) {
        if (!isSetBged && background != null) {
            imageView.setImageDrawable(background);
            isSetBged = true;
        }
        this.imageDrawable = background;
        this.expandImageDrawable = expandBg;
    }

    public void setImageResource(int imgId, int expandImgId) {
        if (!isSetBged && imgId != -1) {
            imageView.setImageResource(imgId);
            isSetBged = true;
        }
        this.imageId = imgId;
        this.expandImageId = expandImgId;
    }

    public void setImageWidth(int width) {
        fixImageViewWidth = width;
    }

    OnClickListener textViewListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 0 means collapsed, so a tap expands; any other value collapses. Both calls pass true
            // as the user flag.
            if (expandIndex == 0) {
                setExpendText(ctx, true);
            } else {
                setDefaultText(ctx, true);
            }
        }
    };

    public void setText(CharSequence text) {
        this.text = text.toString().replace("<br />", "");
        textView.setText(text);
        imageView.setVisibility(VISIBLE);
        // The listener goes on the whole layout, so taps anywhere toggle, and only once setText
        // has been called.
        setOnClickListener(textViewListener);
    }

    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Styles only the main text; the ignore label keeps the appearance set in init.
     */
    public void setTextStyle(Context context, int style) {
        textView.setTextAppearance(context, style);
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
        void onExpendStateChange(View layout, boolean expand, boolean isFromUser);
    }
}
