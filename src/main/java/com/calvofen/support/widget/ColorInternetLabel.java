/*
 * Draws a grid of coloured buttons, each labelled with the title of a ButtonItem, and reports taps
 * on them to a listener. setItemButton wraps each item in a LabelItem and splits the list into
 * rows of two or three, recorded in mLine; nothing is laid out until onDraw. Each onDraw picks how
 * many rows to show, truncates titles that are too wide, paints the backgrounds row by row while
 * storing each button's bounds in its LabelItem, then centres the titles inside those bounds.
 * onTouchEvent reuses the stored bounds to map a lifted finger to an item, so hit testing depends
 * on a prior draw. Widths come from the window width read once in the constructor, not from the
 * view's measured size.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import color.support.v7.appcompat.R;

import com.calvofen.support.widget.label.ButtonItem;

import java.util.ArrayList;

/**
 * ColorInternetLabel.java
 *
 * Draws a set of coloured label buttons laid out in rows of two or three.
 */
public class ColorInternetLabel extends View {
    private final String TAG = "ColorInternetLabel";
    private final boolean DEBUG = false;
    private int mViewPaddingLeft = -1;
    private int mButtonGap = -1; //Button between the interval
    private int mButtonPaddingLeft = -1; //horizontal padding inside each button
    private int mWiderButtonWidth = -1; //width of a button in a two-button row
    /**
     * Width of a button in a three-button row; both button widths are derived from the window
     * width in the constructor.
     */
    private int mNarrowButtonWidth = -1;
    private int mDefaultTextSize = 0;
    private int mDefaultTextColor = -1;
    private Drawable[] mButtonBg = null;
    private int mButtonHeight = -1; //Every button height
    /**
     * Space left for text once the button padding is removed on both sides; fixString truncates
     * against the wider value.
     */
    private int mWiderButtonDisplayWidth = -1;
    private int mNarrowButtonDisplayWidth = -1;
    /**
     * Buttons per row for the two row kinds: row type 0 in mLine uses WIDERBUTTONLINE, type 1 uses
     * NARRAWBUTTONLINE.
     */
    private final int WIDERBUTTONLINE = 2;
    private final int NARRAWBUTTONLINE = 3;

    /**
     * -1 means fall back to mDefaultTextSize.
     */
    private int mUserTextSize = -1;
    /**
     * Next LabelItem to receive bounds from onDrawBg; reset to 0 at the start of each onDraw so
     * button slots map to items in list order.
     */
    private int mIndex = 0;
    private int mSetLine = -1; // number of rows requested through setLine
    private int mDisplayLine = 0; // number of rows currently displayed
    /**
     * Cap used when setLine was never given a positive value, and the clamp applied inside
     * setLine.
     */
    private int mMaxLine = 5; //Maximum line

    /**
     * Read once at construction; rows span the whole display width regardless of the view's own
     * width.
     */
    private int mWindowWidth;//window width

    /**
     * Pairs a ButtonItem with its own TextPaint, the possibly truncated text to draw, and the
     * bounds of the button last drawn for it.
     */
    protected class LabelItem {
        private ButtonItem item = null;
        private int left;
        private int right;
        private int top;
        private int bottom;
        private String text;
        private TextPaint paint = null;

        public LabelItem(ButtonItem item) {
            this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setAntiAlias(true);
            this.item = item;
            int size = mUserTextSize == -1 ? mDefaultTextSize :  mUserTextSize;
            paint.setTextSize(size);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            paint.density = dm.density;
        }

        public ButtonItem getItem() {
            return item;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getLeft() {
            return left;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getRight() {
            return this.right;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getTop() {
            return top;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getBottom() {
            return this.bottom;
        }

        public String getText() {
            return this.text;
        }
    }

    /**
     * One LabelItem per ButtonItem, in the order the buttons are laid out.
     */
    private ArrayList<LabelItem> mItems = new ArrayList<LabelItem>();
    /**
     * Suffix appended by fixString to truncated titles, loaded from a string resource.
     */
    private String APOSTROPHE = null;
    /**
     * One entry per row: 0 for a two-button row, 1 for a three-button row; null until
     * setItemButton runs.
     */
    private ArrayList<Integer> mLine;
    private ItemClickListener mOnItemClickListener;

    public ColorInternetLabel(Context context) {

        this(context, null);
    }

    public ColorInternetLabel(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.colorInternetLabelStyle);
    }

    public ColorInternetLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mWindowWidth = display.getWidth();
        display.getHeight();
        // These -1 checks always pass here, since the field initialisers set -1 before the
        // constructor body runs; they just load the resource dimensions.
        if(-1 == mViewPaddingLeft) {
            mViewPaddingLeft = getResources().getDimensionPixelSize(R.dimen.color_internet_label_paddingleft);
        }
        if(-1 == mButtonGap) {
            mButtonGap = getResources().getDimensionPixelSize(R.dimen.color_internet_label_button_gap);
        }
        if(-1 == mButtonPaddingLeft) {
            mButtonPaddingLeft = getResources().getDimensionPixelSize(R.dimen.color_internet_label_button_paddingleft);
        }

        // With a 1080 px window, 30 px padding and 20 px gap: wider = (1080 - 60 - 20) / 2 = 500
        // and narrow = (1080 - 60 - 40) / 3 = 326, the integer division dropping a remainder that
        // onDraw gives to the last button of a row.
        mWiderButtonWidth = (mWindowWidth - mViewPaddingLeft * 2 - mButtonGap) / WIDERBUTTONLINE; //wider button width
        mNarrowButtonWidth = (mWindowWidth - mViewPaddingLeft * 2 - mButtonGap * 2) / NARRAWBUTTONLINE; //narrow button width

        if(null == APOSTROPHE) {
            APOSTROPHE = getResources().getString(R.string.color_internet_label_apostrophe);
        }
        if(-1 == mButtonHeight) {
            mButtonHeight = getResources().getDimensionPixelSize(R.dimen.color_internet_label_button_height);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorInternetLabel,
                defStyle, 0);
        int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.color_internet_lable_textsize);
        mDefaultTextSize = a.getDimensionPixelSize(R.styleable.ColorInternetLabel_colorButtonTextSize, defaultTextSize);
        int defaultTextColor = getResources().getColor(R.color.color_internet_lable_textcolor);
        mDefaultTextColor = a.getColor(R.styleable.ColorInternetLabel_colorButtonTextColor, defaultTextColor);

        // Backgrounds cycled through in this order across all buttons by onDrawBg; an unset
        // attribute leaves a null slot that is skipped when drawing.
        mButtonBg = new Drawable[] {
                a.getDrawable(R.styleable.ColorInternetLabel_colorGreenButton),
                a.getDrawable(R.styleable.ColorInternetLabel_colorBlueButton),
                a.getDrawable(R.styleable.ColorInternetLabel_colorVioletButton),
                a.getDrawable(R.styleable.ColorInternetLabel_colorYellowButton),
                a.getDrawable(R.styleable.ColorInternetLabel_colorPinkButton)
        };

        mWiderButtonDisplayWidth = mWiderButtonWidth - mButtonPaddingLeft * 2;
        mNarrowButtonDisplayWidth = mNarrowButtonWidth - mButtonPaddingLeft * 2;
        a.recycle();
    }

    /**
     * fixString
     * used to find if the string is displayed fully, if not it is cut and the apostrophe string is appended.
     * @param str: the string will be shown in the button
     * @param paint: PaintTo calculate the width of a string
     * @return String: after the process of the string
     */
    private String fixString(String str, TextPaint paint){
        String fixString = null;

        if(null == str) {
            return null;
        }
        // Titles that fit a wider button's text area come back unchanged; the same limit applies
        // to buttons in three-button rows.
        if(mWiderButtonDisplayWidth < (int)paint.measureText(str)) {
            fixString = APOSTROPHE;
        }else {
            return str;
        }

        // Grows the prefix one character at a time until it no longer fits, then steps back one.
        // Example: limit 100 px, 12 px per character, 12-character title (144 px): prefixes up to
        // 8 characters (96 px) fit, index 9 measures 108, so the result is the first 8 characters
        // plus APOSTROPHE. If every tested prefix fits, the loop ends holding the first length - 2
        // characters.
        for(int index = 0; index < str.length() - 1; index++) {
            fixString = str.substring(0, index);
            if(mWiderButtonDisplayWidth > (int)paint.measureText(fixString)) {
                continue;
            }
            // At index 0 or 1 the prefix is kept as it is rather than stepped back.
            if( index > 1) {
                index--;
                fixString = str.substring(0, index);
            }
            break;
        }
        fixString = fixString + APOSTROPHE;
        return fixString;
    }

    /*
    * Monitor click on a button
    */
    private int getClickedTabIndex(int x, int y) {
        if(mItems == null) {
            return -1;
        }
        int index = -1;
        int size = mItems.size();

        if(size > 0) {
            for(int i = 0; i < size ; i++) {
                // Strict comparisons exclude the edges; items hidden by setDisplayLine have
                // all-zero bounds and so can never match. The first matching item wins.
                if(mItems.get(i).getLeft() < x && mItems.get(i).getRight() > x
                        && mItems.get(i).getTop() < y && mItems.get(i).getBottom() > y) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /*
    * Set the number of queue will be show.
    */
    private void setDisplayLine() {
        int maxItems = 0;
        // A positive setLine value wins, capped by the rows available; otherwise up to mMaxLine
        // rows are shown.
        if(mSetLine > 0) {
            mDisplayLine = Math.min(mLine.size(), mSetLine);
        }else {
            if(mLine.size() > mMaxLine) {
                mDisplayLine = mMaxLine;
            }else {
                mDisplayLine = mLine.size();
            }
        }

        int wider = 0;
        int narrow = 0;

        for(int i = 0; i < mDisplayLine; i++) {
            if(mLine.get(i) == 0) {
                wider++;
            }
            if(mLine.get(i) == 1) {
                narrow++;
            }
        }
        // Buttons held by the shown rows, e.g. one two-button row plus two three-button rows gives
        // 2 + 6 = 8.
        maxItems = wider * WIDERBUTTONLINE + narrow * NARRAWBUTTONLINE;
        // Truncation is redone on every draw; the size check in the condition skips it entirely
        // when the rows would hold more buttons than there are items.
        for(int i = 0; i < maxItems && maxItems <= mItems.size(); i++) {
            String displayText = fixString(mItems.get(i).getItem().getTitle(), mItems.get(i).paint);
            mItems.get(i).setText(displayText);
        }
        // Items beyond the displayed slots get no title and no bounds.
        for(int i = maxItems; i < mItems.size(); i++) {
            mItems.get(i).setText(null);
            mItems.get(i).setLeft(0);
            mItems.get(i).setTop(0);
            mItems.get(i).setRight(0);
            mItems.get(i).setBottom(0);
        }
    }

    /**
     * Rows shown by the last onDraw; 0 before the first draw.
     */
    public int getLine() {
        return mDisplayLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*
        * draw button background
        */
        int bg = 0;
        int left = 0;
        int right = 0;

        // Before setItemButton, mLine is null and mDisplayLine stays 0, so no rows are drawn.
        if(mLine != null) {
            setDisplayLine();
        }
        mIndex = 0;
        for(int i = 0; i < mDisplayLine; i++) {
            // Rows stack from the top of the view, each one button height plus one gap below the
            // previous.
            int top = i * (mButtonHeight + mButtonGap);
            int bottom = top + mButtonHeight;
            if(mLine.get(i) == 0) {
                for(int j = 0; j < WIDERBUTTONLINE; j++) {
                    if(j == 0) {
                        left = mViewPaddingLeft;
                        right = left + mWiderButtonWidth;
                    }
                    if(j == 1) {
                        left = right + mButtonGap;
                        // The last button runs to the right padding edge, absorbing the pixels
                        // lost to integer division.
                        right = mWindowWidth - mViewPaddingLeft;
                    }
                    // bg carries across rows, so colours keep cycling rather than restarting each
                    // row.
                    bg = onDrawBg(left, top, right, bottom, canvas, bg);
                }
            }
            if(mLine.get(i) == 1) {
                for(int j = 0; j < NARRAWBUTTONLINE; j++) {
                    if(j < NARRAWBUTTONLINE - 1) {
                        // With the constructor example (narrow width 326, padding 30, gap 20): 30
                        // to 356, 376 to 702, then the last from 722 to 1050, 328 px wide.
                        left = mViewPaddingLeft + (mNarrowButtonWidth + mButtonGap) * j;
                        right = left + mNarrowButtonWidth;
                    }
                    if(j == NARRAWBUTTONLINE - 1) {
                        left = right + mButtonGap;
                        right = mWindowWidth - mViewPaddingLeft;
                    }
                    bg = onDrawBg(left, top, right, bottom, canvas, bg);
                }
            }
        }

        /*
        * draw button text
        */
        onDrawTitle(canvas);
    }

    /*
    * draw labels background
    */
    protected int onDrawBg(int left, int top, int right, int bottom,Canvas canvas, int bg) {
        // Bounds are recorded even when the background is null, so a button without a drawable
        // still receives taps.
        if(null != mButtonBg[bg]) {
            mButtonBg[bg].setBounds(left, top, right, bottom);
            mButtonBg[bg].draw(canvas);
        }
        if(mIndex < mItems.size()) {
            mItems.get(mIndex).setLeft(left);
            mItems.get(mIndex).setTop(top);
            mItems.get(mIndex).setRight(right);
            mItems.get(mIndex).setBottom(bottom);
        }
        // Wraps the colour index back to 0 after the last drawable.
        if(++bg > mButtonBg.length - 1) {
            bg = 0;
        }
        mIndex++;

        return bg;
    }

    protected void onDrawTitle(Canvas canvas) {
        for(int i = 0; i < mItems.size(); i++) {
            int alignX = 0;
            int alignY = 0;
            // Text colour comes from each ButtonItem on every draw.
            mItems.get(i).paint.setColor(mItems.get(i).getItem().getTitleColor());
            Paint.FontMetricsInt fm = mItems.get(i).paint.getFontMetricsInt(); 
            String showText = mItems.get(i).getText();

            // Items cleared by setDisplayLine have null text and are skipped.
            if(null != showText) {
                int len = (int)(mItems.get(i).paint.measureText(showText));
                // Centres the text in the padded content area: a 500 px button with 20 px padding
                // and 200 px of text gives left + (500 - 40 - 200) / 2 + 20 = left + 150.
                alignX = mItems.get(i).getLeft() + (mItems.get(i).getRight() - mItems.get(i).getLeft() - mButtonPaddingLeft * 2 - len) / 2 + mButtonPaddingLeft;
                // Baseline that centres the font's full top-to-bottom extent in the button; fm.top
                // is negative, so subtracting it moves the baseline down from the centred box's
                // top.
                alignY = mItems.get(i).getTop() + ((mButtonHeight - (fm.bottom - fm.top)) / 2 - fm.top);
                canvas.drawText(showText, alignX, alignY, mItems.get(i).paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mClickedIndex = 0;
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch(event.getAction()) {
        // Only the lift counts as a click; the item under the finger at that moment is reported,
        // wherever the touch began.
        case MotionEvent.ACTION_UP:
            mClickedIndex = this.getClickedTabIndex(x, y);
            if(-1 != mClickedIndex) {
                if(null != mOnItemClickListener && mClickedIndex != -1) {
                    this.mOnItemClickListener.onItemClick(mItems.get(mClickedIndex).getItem());
                }
            }
            break;

        default:
            break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the gesture coming to this
        // view so the ACTION_UP arrives.
        return true;
    }

    /*
    * Builds the label items and splits them into rows of two (0) or three (1) buttons.
    */
    public void setItemButton(ArrayList<ButtonItem> items) {
        // Set when one of three candidate titles is too wide for a narrow button; reset before
        // moving on.
        boolean flag = false;
        // mLine is replaced even for null input, which leaves no rows to draw while mItems keeps
        // its old contents.
        mLine = new ArrayList<Integer>();
        if(items != null) {
            mItems = new ArrayList<LabelItem>(); //rebuilt on every call
            int temp = items.size();
            for(int i = 0; i < temp; i++) {
                mItems.add(new LabelItem(items.get(i)));
            }

            for(int i = 0; i < temp; i++) {
                // Three or more items left: try a three-button row. Example with 4 items that fit:
                // items 0 to 2 form one row, then item 3 alone gets no row and is never drawn.
                if( i + 2 <  temp) {
                    String narrow = items.get(i).getTitle() + items.get(i + 1).getTitle() + items.get(i + 2).getTitle();
                    // Combined width of the three titles, measured with the first item's paint,
                    // against three narrow text areas.
                    if(mItems.get(i).paint.measureText(narrow) > mNarrowButtonDisplayWidth * 3) {
                        mLine.add(new Integer(0));//0 is the wider layout
                        // This i++ plus the loop's own increment consumes two items for a
                        // two-button row.
                        i++;
                        continue;
                    }
                    for(int j = i; j <= i + 2; j++) {
                        int len = (int)mItems.get(j).paint.measureText(items.get(j).getTitle());
                        if(len >= mNarrowButtonDisplayWidth) {
                            flag = true;
                            break;
                        }
                    }
                    if(flag) {
                        mLine.add(new Integer(0));
                        i++;
                        flag = false;
                        continue;
                    }
                    mLine.add(new Integer(1));//1 is the narrow layout
                    // Skips the two further items placed in this three-button row.
                    i = i + 2;
                    continue;
                }
                // Exactly two items left become a two-button row; a single leftover item gets
                // none.
                if(i + 1 < temp) {
                    mLine.add(new Integer(0));
                }
                break;
            }
            // Empties the caller's list; the ButtonItems remain reachable only through mItems.
            items.clear();
            // Layout and truncation happen in the next onDraw.
            invalidate();
        }
    }

    /*
    * Set click monitor
    */
    public interface ItemClickListener {
        /**
         * Receives the ButtonItem whose button the finger was lifted on.
         */
        public void onItemClick(ButtonItem item);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /*
    * Set the number of lines show.
    */
    public void setLine(int line) {
        // Requests above mMaxLine are clamped; zero or negative values make setDisplayLine fall
        // back to mMaxLine. No redraw is requested here.
        if(line > mMaxLine) {
            mSetLine = mMaxLine;
        }else {
            mSetLine = line;
        }
    }

    /*
    * Set button text size.
    */
    public void setTitleSize(int size) {
        // Read only when setItemButton builds LabelItems, so items already built keep their old
        // size.
        mUserTextSize = size;
    }
}
