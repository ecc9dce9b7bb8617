/*
 * Places a launch icon and a footer image by scaling a layout designed for a 1080-pixel-wide
 * screen. Each measure pass works out both image sizes from the width, splits the leftover width
 * into side padding, and splits the leftover height among top, gap and bottom in fixed design
 * proportions.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlalor.market.R;

public class LaunchView extends FrameLayout {

    public LaunchView(Context context) {
        super(context);
        init(context);
    }

    public LaunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LaunchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * addView without explicit params gives each image default FrameLayout.LayoutParams, which
     * onMeasure later edits and casts.
     */
    private void init(Context ctx) {
        ivIcon = new ImageView(ctx);
        ivIcon.setImageResource(R.drawable.launch_icon);

        ivFooter = new ImageView(ctx);
        ivFooter.setImageResource(R.drawable.launch_footer);

        addView(ivIcon);
        addView(ivFooter);
    }

    final int IconWidth = 537;
    final int IconHeight = 537;
    final int FootetWidth = 429;
    final int FooterHeigth = 134;

    final int LeftMargin = 271;
    final int RightMargin = 272;        // 视图宽1080时的左右边距
    int TopMargin = 497;
    final int MiddleMargin = 555;    //图标和logo间的距离间接边距
    final int BottomMargin = 156;


    ImageView ivIcon;
    ImageView ivFooter;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int baseTopMargin = TopMargin;
        // Below SDK 15 the top share of the vertical split drops from 497 to 447 units.
        if (Build.VERSION.SDK_INT < 15) {
            baseTopMargin -= 50;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // With width 720 the icon is 720*537/1080 = 358 and the footer is 286. The aspect ratios
        // then give an icon height of 358 and a footer height of 286*134/429 = 89.
        int iconWidth = width * IconWidth / 1080;
        int footerWidth = width * FootetWidth / 1080;

        int iconHeight = iconWidth * IconHeight / IconWidth;
        int footerHeight = footerWidth * FooterHeigth / FootetWidth;

        // The width left beside the icon is split 271:272. At width 720 that leaves 362, giving
        // left 180 and right 181.
        int leftMargin = (width - iconWidth) * LeftMargin / (LeftMargin + RightMargin);
        int rightMargin = (width - iconWidth) * RightMargin / (LeftMargin + RightMargin);

        int paddingHeight = height - iconHeight - footerHeight;

        int requirePadding = baseTopMargin + BottomMargin + MiddleMargin;

        // The leftover height is split in the ratio 497:156:555 over 1208 units. At height 1280
        // the leftover is 833, giving top 342, bottom 107 and middle 382.
        int topMargin = paddingHeight * baseTopMargin / requirePadding;
        int bottomMargin = paddingHeight * BottomMargin / requirePadding;
        int middleMargin = paddingHeight * MiddleMargin / requirePadding;


        ivIcon.getLayoutParams().width = iconWidth;
        ivIcon.getLayoutParams().height = iconHeight;
        ivFooter.getLayoutParams().width = footerWidth;
        ivFooter.getLayoutParams().height = footerHeight;

        ((FrameLayout.LayoutParams) ivFooter.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        ((FrameLayout.LayoutParams) ivFooter.getLayoutParams()).topMargin = middleMargin + iconHeight;

        setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
