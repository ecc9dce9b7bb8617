/*
 * Lays out up to five icon items with titles in one row and reports which one is tapped.
 * setColorSupportMenuItem truncates the list, wraps each icon in a StateListDrawable and picks the
 * left padding by item count. On a single-pointer press, dispatchTouchEvent records the column
 * under the finger; drawableStateChanged copies the view's pressed state onto that item's icon,
 * and onTouchEvent marks it selected so onDraw paints the cover over it. A release inside the
 * view's height over an item runs its listener, then clearState returns all icons to normal.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import color.support.v7.appcompat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * color menu view
 */
public class ColorSupportMenuView extends View {
    private static final String TAG = "ColorSupportMenuView";

    /**
     * After the setter this may be a subList view of the caller's list.
     */
    private List<ColorSupportMenuItem> mColorItemList = new ArrayList<ColorSupportMenuItem>();

    private int mDistance2Item;

    static final int VIEW_STATE_ENABLED = android.R.attr.state_enabled;
    static final int VIEW_STATE_PRESSED = android.R.attr.state_pressed;

    static final int[] STATE_ENABLED = { VIEW_STATE_ENABLED };
    static final int[] STATE_UNENABLED = { -VIEW_STATE_ENABLED };
    static final int[] STATE_PRESSED = { VIEW_STATE_PRESSED, VIEW_STATE_ENABLED };
    static final int[] STATE_NORMAL = { -VIEW_STATE_PRESSED, VIEW_STATE_ENABLED };
    static final int MAX_MENU_ITEM_COUNTS = 5;

    private int mItemCounts = 0;

    private Rect selectRect = new Rect();

    public ColorSupportMenuView(Context context) {
        this(context, null);
    }

    public ColorSupportMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSupportMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mSelectedColor = getResources().getColor(R.color.color_support_menu_textcolor_select);
        mNormalColor = getResources().getColor(R.color.color_support_menu_textcolor_normal);
        mTextSize = (int) (getResources().getDimension(R.dimen.color_support_menu_item_textsize));
        mPaddingLeft = (int) (getResources().getDimension(R.dimen.color_support_menu_padding_left));
        mPaddingTop = (int) (getResources().getDimension(R.dimen.color_support_menu_padding_top));
        mItemHeight = (int) (getResources().getDimension(R.dimen.color_support_menu_item_height));
        mItemWidth = (int) (getResources().getDimension(R.dimen.color_support_menu_item_width));
        mIconTextDis = (int) (getResources().getDimension(R.dimen.color_support_menu_icon_text_distance));
        mIconCover = getResources().getDrawable(R.drawable.color_support_menu_item_cover);
        mPaint.setTextSize(mTextSize);
        // Clickable lets View.onTouchEvent set the pressed state, which drives
        // drawableStateChanged.
        this.setClickable(true);
    }

    public void setColorSupportMenuItem(List<ColorSupportMenuItem> colorItemList) {
        this.mColorItemList = colorItemList;
        int mCounts = mColorItemList.size();
        /* 最多显示MAX_MENU_ITEM_COUNTS个item */
        if (mCounts > MAX_MENU_ITEM_COUNTS) {
            mItemCounts = MAX_MENU_ITEM_COUNTS;
            mColorItemList = mColorItemList.subList(0, MAX_MENU_ITEM_COUNTS);
        } else if (mCounts > 0) {
            mItemCounts = mCounts;
        } else {
            mItemCounts = 0;
            // An empty list returns early, leaving the column count and padding from before.
            return;
        }

        for (int i = 0; i < mItemCounts; i++) {
            initStateListDrawable(i);
        }
        IETM_NUMBERS = mItemCounts;
        // Only five and two items get their own left padding; other counts keep the current value,
        // and a single item is recentered in onDraw.
        if (IETM_NUMBERS == 5) {
            mPaddingLeft = (int) (getResources().getDimension(R.dimen.color_support_menu_padding_left_five));
        } else if (IETM_NUMBERS == 2) {
            mPaddingLeft = (int) (getResources().getDimension(R.dimen.color_support_menu_padding_left_two));
        }
    }

    private void clearState() {
        Drawable itemBg;
        for (ColorSupportMenuItem item : mColorItemList) {
            itemBg = item.getIcon();
            if (null != itemBg && itemBg.isStateful()) {
                itemBg.setState(STATE_NORMAL);
            }
        }
        mIsSelected = false;
        invalidate();
    }

    private void getRect(int index, Rect rect) {
        int left = mPaddingLeft + mDistance2Item * index;
        rect.set(left, mPaddingTop, left + mItemWidth, mPaddingTop + mItemHeight);
    }

    private void initStateListDrawable(int index) {
        // Each item must have an icon here, as it is dereferenced without a check.
        Drawable highLightDrawable = mColorItemList.get(index).getIcon();
        StateListDrawable states = new StateListDrawable();

        // Snapshots the original icon's frame for each state; pressed is added before enabled
        // because StateListDrawable uses the first matching entry and a pressed, enabled state
        // also matches STATE_ENABLED.
        highLightDrawable.setState(STATE_PRESSED);
        states.addState(STATE_PRESSED, highLightDrawable.getCurrent());

        highLightDrawable.setState(STATE_ENABLED);
        states.addState(STATE_ENABLED, highLightDrawable.getCurrent());

        highLightDrawable.setState(STATE_UNENABLED);
        states.addState(STATE_UNENABLED, highLightDrawable.getCurrent());

        highLightDrawable.setState(STATE_NORMAL);
        states.addState(STATE_NORMAL, highLightDrawable.getCurrent());

        mColorItemList.get(index).setIcon(states);

        // The callback routes the icon's invalidations to this view, which verifyDrawable accepts.
        mColorItemList.get(index).getIcon().setCallback(this);
        clearState();
    }

    private int selectedIndex(float x, float y) {
        int select = -2;
        int width = getWidth();
        // Splits the full width into equal columns, ignoring the padding used for drawing;
        // example: 1080 wide with five columns gives 216 each, so x 500 selects 2, and a column
        // past mItemCounts yields -2.
        int itemSize = width / IETM_NUMBERS;
        select = (int) (x / itemSize);
        return (select >= mItemCounts) ? -2 : select;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        // Only a single pointer with non-negative y updates the selection; any other event resets
        // all icons.
        if ((event.getPointerCount() == 1) && y >= 0) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int select = selectedIndex(event.getX(), event.getY());
                mSelectedPosition = select;
                break;
            }
        } else {
            clearState();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void drawableStateChanged() {
        Drawable itemBg;
        // Only the pressed item's icon follows the view's drawable state; the rest stay normal.
        if (mSelectedPosition >= 0 && mSelectedPosition < mItemCounts) {
            itemBg = mColorItemList.get(mSelectedPosition).getIcon();
            if (null != itemBg && itemBg.isStateful()) {
                itemBg.setState(getDrawableState());
            }
        }
        super.drawableStateChanged();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (IETM_NUMBERS > 1) {
            // Spreads the spare width evenly over the gaps with integer division; example: width
            // 1080, padding 40, item width 120 and five items give (1080-80-600)/4 = 100, so a
            // step of 220.
            mDistance2Item = mItemWidth + (int) ((getWidth() - mPaddingLeft * 2 - mItemWidth * IETM_NUMBERS) / (IETM_NUMBERS - 1));
        } else {
            // A lone item is centered; example: width 1080 and item width 120 give padding 480.
            mPaddingLeft = ((getWidth() / IETM_NUMBERS) - mItemWidth) / 2;
        }

        for (int i = 0; i < mItemCounts; i++) {
            getRect(i, selectRect); // 选择drawable
            ColorSupportMenuItem item = mColorItemList.get(i);
            item.getIcon().setBounds(selectRect);
            item.getIcon().draw(canvas);

            // The cover and selected color apply only while the press is held on this item.
            if (mSelectedPosition == i && mIsSelected) {
                mPaint.setColor(mSelectedColor);
                mIconCover.setBounds(selectRect);
                mIconCover.draw(canvas);
            } else {
                mPaint.setColor(mNormalColor);
            }
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The title is centered under the icon, its baseline mIconTextDis plus half the text
            // size below the icon's bottom.
            canvas.drawText(item.getTitle(), (mPaddingLeft + mItemWidth / 2 + mDistance2Item
                    * i), (mPaddingTop + mItemHeight + mIconTextDis + mTextSize / 2f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        boolean ret = true;
        int index = -1;
        int oriTouchX = (int) event.getY();
        boolean isHighRes = false;// 判断当前点击区域是否有效
        // A release inside the view's height counts, so both the icon and its title are valid.
        if (oriTouchX < getHeight() && oriTouchX > 0) {
            isHighRes = true;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            mIsSelected = true;
            break;
        }
        case MotionEvent.ACTION_UP: {
            // A negative position covers both no press (-1) and a press past the last item (-2).
            if (mSelectedPosition < 0 || !isHighRes) {
                ret = false;
            } else {
                ColorSupportMenuItem item = null;
                index = mSelectedPosition;
                item = mColorItemList.get(index);
                // The item must have a listener set, since it is called without a check.
                item.getListener().onItemClick(index);
            }
            clearState();
            ret = false;
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_MOVE:
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * Starts at the maximum, so layout assumes five columns until items are set.
     */
    private int IETM_NUMBERS = MAX_MENU_ITEM_COUNTS;

    // 文字大小
    private float mTextSize = 30.0f;

    // item的主纵坐标距离padding的距离
    private int mPaddingLeft;
    private int mPaddingTop;

    // item的长，宽，和icon与文字距离
    private int mItemWidth;
    private int mItemHeight;
    private int mIconTextDis;
    // 文字绘制笔
    private Paint mPaint = new Paint();
    // 被选字体和未被选字体颜色
    private int mNormalColor;
    private int mSelectedColor;

    // 选择标志
    private boolean mIsSelected = false;

    // 选着的item号
    private int mSelectedPosition = -1;

    // 选着item时覆盖的图片
    private Drawable mIconCover;
}
