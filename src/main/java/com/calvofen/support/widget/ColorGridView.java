package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One page of the app chooser of the colour UI library: the entries of a ColorItem[][] (rows of
 * mColumnCounts cells), each drawn as its icon above its name. A tap launches the entry, a long
 * press shows its app details; GridGestureListener works out the cell from the touch.
 */
public class ColorGridView extends View {
    /** Told which entry (its position over all pages) was tapped or long-pressed. */
    public interface OnItemClickListener {
        void launchApp(int position);

        void showAppDetails(int position);
    }

    final Context mContext;
    int mPrivateFlags;
    final Rect selRect = new Rect();
    final Runnable mOnclickRunnable;
    boolean isSelected;
    int mItemWidth;
    int mItemHeight;
    int mColumnCounts = 4;
    private final Runnable mClickResetRunnable;
    private final GestureDetector mGestureDetector;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint();
    private final int mIconSize;
    private ColorItem[][] mAppInfo;
    private int mPageCount = 1;
    private OnItemClickListener mOnItemClickListener;

    public ColorGridView(Context context) {
        super(context);
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        mIconSize = (int) (48 * density);
        mItemHeight = (int) (96 * density);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xff333333);
        mSelectPaint.setColor(0x22000000);
        mOnclickRunnable = new ClearSelectionRunnable(this);
        mClickResetRunnable = new ClickResetRunnable(this);
        mGestureDetector = new GestureDetector(context, new GridGestureListener(this));
    }

    public void setAppInfo(ColorItem[][] appInfo) {
        mAppInfo = appInfo;
        requestLayout();
        invalidate();
    }

    /** The one-based number of the page this grid shows. */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Sets rect to the bounds of the cell at the given column and row. */
    void select(int column, int row, Rect rect) {
        rect.set(column * mItemWidth, row * mItemHeight, (column + 1) * mItemWidth,
                (row + 1) * mItemHeight);
    }

    /**
     * Reports the entry at index on this page: a long press asks for its details, a tap launches
     * it. Indexes past the last entry (an empty cell) are ignored.
     */
    void click(int index, boolean longPress) {
        if (index < 0 || mOnItemClickListener == null || mAppInfo == null) {
            return;
        }
        int row = index / mColumnCounts;
        int column = index % mColumnCounts;
        if (row >= mAppInfo.length || column >= mAppInfo[row].length || mAppInfo[row][column] == null) {
            return;
        }
        int position = (mPageCount - 1) * ResolverPagerAdapter.itemsPerPage + index;
        if (longPress) {
            mOnItemClickListener.showAppDetails(position);
        } else {
            mOnItemClickListener.launchApp(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / mColumnCounts;
        int rows = mAppInfo == null ? 0 : mAppInfo.length;
        setMeasuredDimension(width, rows * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(mClickResetRunnable, ViewConfiguration.getPressedStateDuration());
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAppInfo == null) {
            return;
        }
        if (isSelected) {
            canvas.drawRect(selRect, mSelectPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int row = 0; row < mAppInfo.length; row++) {
            for (int column = 0; column < mAppInfo[row].length; column++) {
                ColorItem item = mAppInfo[row][column];
                if (item == null) {
                    continue;
                }
                int left = column * mItemWidth;
                int top = row * mItemHeight;
                int iconLeft = left + (mItemWidth - mIconSize) / 2;
                int iconTop = top + (mItemHeight - mIconSize) / 4;
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setBounds(iconLeft, iconTop, iconLeft + mIconSize, iconTop + mIconSize);
                    icon.draw(canvas);
                }
                if (item.getName() != null) {
                    canvas.drawText(item.getName(), left + mItemWidth / 2f,
                            iconTop + mIconSize - fm.ascent + fm.descent, mTextPaint);
                }
            }
        }
    }
}
