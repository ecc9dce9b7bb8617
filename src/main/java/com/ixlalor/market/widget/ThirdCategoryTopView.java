/*
 * Shows category names as a grid of single-line text cells, four per row, with one cell
 * highlighted as selected. setDatas keeps the list and rebuilds the adapter. Each cell is a new
 * LinearLayout wrapping a TextView and is tagged with its position. A click reads that tag and
 * passes it to setCurrentPositon. When the position changes, that method rebuilds the adapter so
 * the highlight moves, then notifies the registered PageChangeListener. getViewHeight lets a
 * parent size the grid from its row count.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.List;

public class ThirdCategoryTopView extends GridView {
    private List<String> mDatas;
    private int mColumnNum = 4;
    /**
     * These dp-to-pixel values are computed once per instance, while the superclass constructor
     * runs; getContext() is already set by then.
     */
    private int mCellHeight = ProductViewHelper.dipToPx(getContext(), 34);
    private int mTextHeight = ProductViewHelper.dipToPx(getContext(), 22);
    private int mHTextPadding = ProductViewHelper.dipToPx(getContext(), 6);
    /**
     * Both paddings are 6dp, so the length check in getCellView gives the same horizontal padding
     * either way.
     */
    private int mHTextPaddingSmall = ProductViewHelper.dipToPx(getContext(), 6);
    private int mMinTextW = ProductViewHelper.dipToPx(getContext(), 68);

    private PageChangeListener mListener;

    /**
     * Index of the highlighted cell. It starts at 0, so the first item shows as selected before
     * any click, and GridAdapter.getView compares each position against it.
     */
    int currentPos = 0;

    public interface PageChangeListener {
        public void onPageChange(int index);
    }

    private int mTextMargin = ProductViewHelper.dipToPx(getContext(), 4);

    public ThirdCategoryTopView(Context context) {
        super(context);
        init(context);
    }

    public ThirdCategoryTopView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThirdCategoryTopView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(ProductViewHelper.getWindowBgColor(context));
    }

    /**
     * Builds a new cell on every call, with no view reuse. The outer layout fills the column width
     * at mCellHeight and centres a text of fixed mTextHeight inside it. The position tag is what
     * itemClickListener later reads back to find which cell was tapped.
     */
    public View getCellView(int position, String string, boolean isSelect) {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new AbsListView.LayoutParams(-1, mCellHeight));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mTextHeight);
        params.topMargin = mTextMargin;
        params.bottomMargin = mTextMargin;
        text.setMinWidth(mMinTextW);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(params);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setText(string);
        if (isSelect) {
            text.setTextAppearance(getContext(), R.style.font_style_third_category_topview_select);
            text.setBackgroundResource(R.drawable.category_third_topview_bottom_background);
        } else {
            text.setTextAppearance(getContext(), R.style.font_style_third_category_topview);
            text.setBackgroundResource(android.R.color.transparent);
        }
        if (string.length() < 4) {
            text.setPadding(mHTextPadding, 0, mHTextPadding, 0);
        } else {
            text.setPadding(mHTextPaddingSmall, 0, mHTextPaddingSmall, 0);
        }
        ll.addView(text);
        ll.setTag(position);
        ll.setOnClickListener(itemClickListener);
        return ll;
    }

    /**
     * Computes rows with ceiling division by a literal 4, which must match mColumnNum, then adds
     * the padding dimension twice. For example, 9 items give (8 / 4) + 1 = 3 rows, so the height
     * is 2 * padding + 3 * mCellHeight. A null or empty list gives 0.
     */
    public int getViewHeight() {
        if (mDatas != null && mDatas.size() > 0) {
            return getResources().getDimensionPixelSize(R.dimen.category_top_view_padding) * 2
                    + (((mDatas.size() - 1) / 4 + 1) * mCellHeight);
        } else {
            return 0;
        }
    }

    /**
     * Installing a fresh adapter discards and recreates every cell, which is how a selection
     * change gets redrawn.
     */
    void refreshView() {
        setNumColumns(mColumnNum);
        setAdapter(new GridAdapter<String>(mDatas));
    }

    /**
     * Does nothing when the position is already current, so tapping the selected cell fires no
     * callback. A call from code with a new position notifies the listener just as a tap does.
     */
    public void setCurrentPositon(int position) {
        if (currentPos != position) {
            currentPos = position;
            refreshView();
            if (mListener != null) {
                mListener.onPageChange(position);
            }
        }
    }

    /**
     * All cells share this listener; the Integer tag set in getCellView tells them apart.
     */
    OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            setCurrentPositon(position);
        }
    };

    /**
     * A null list is ignored and the previous data stays in place; a non-null list is kept by
     * reference.
     */
    public void setDatas(List<String> list) {
        if (list != null) {
            this.mDatas = list;
            refreshView();
        }
    }

    public void setPageListener(PageChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * getCount reads the adapter's own list, while getView reads the outer mDatas. Both are the
     * same list because refreshView passes mDatas in. The convertView argument is ignored, and
     * every item id is 0.
     */
    class GridAdapter<T> extends BaseAdapter {
        List<T> datas;

        GridAdapter(List<T> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return this.datas.size();
        }

        @Override
        public T getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (currentPos == position) {
                return getCellView(position, mDatas.get(position), true);
            } else {
                return getCellView(position, mDatas.get(position), false);
            }
        }

    }

}
