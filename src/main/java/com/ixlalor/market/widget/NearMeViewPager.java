/*
 * Shows a row of title tabs and a thin cursor view above a MarketViewPager of page views. setViews
 * stores the titles and views, uses the smaller list size as the tab count and calls initView.
 * initView inflates the layout, builds one centered TextView per tab, sizes the cursor and wires
 * the pager's page-change and page-move callbacks. When the pager reports a move, the cursor
 * slides from the current tab's x offset to the target's and the two tabs swap text styles.
 * Tapping a tab snaps the pager to it, and currIndex is the shared record of the highlighted tab.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.component.MarketViewPager;
import com.nearme.component.SinglePreviewContainer;
import com.nearme.component.TouchArea;
import com.ixlalor.market.R;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.ArrayList;
import java.util.List;

public class NearMeViewPager extends LinearLayout {

    /**
     * Titles and page views as passed in; the lists are kept by reference, not copied.
     */
    private List<String> mListTitles;
    private List<View> mListViews;
    private LinearLayout mTitles;
    Context context = null;
    private int screenWidth;
    /**
     * One TextView per tab in page order, so a tab's index here is its page index; initView and
     * setTitle rebuild it.
     */
    List<View> mTabViews = new ArrayList<View>();
    public MarketViewPager mPager;

    /**
     * Moved by TranslateAnimation with fill-after, so its layout position never changes; each
     * animation starts from the offset computed for currIndex.
     */
    private View cursor;
    private int bmpW;
    private int offset = 0;
    /**
     * Index of the tab the cursor rests on and that carries the selected style; jumpTo holds the
     * latest requested target.
     */
    int currIndex = 0;
    /**
     * Number of tabs, the smaller of the title count and the view count.
     */
    private int tabNumber = 0;
    int currentTab = 0;
    int jumpTo = 0;
    public RelativeLayout tabBg;
    private FrameLayout fl_title_root;

    int resLayout = R.layout.nearme_viewpager;

    OnPageChangedListener onPageChangedListener;

    /**
     * Pixel sizes set in init: gap is 12dp, padding is the side inset of the title row, and
     * titleWidth is the screen width minus both insets.
     */
    private int gap;
    private int titleWidth;
    private int padding;

    /**
     * Tab shown first; only initView reads it, so setCommentTab must be called before setViews to
     * take effect.
     */
    private int selectTab = 0;

    /**
     * Receives page moves from the pager and animates the cursor over roughly the pager's own
     * duration.
     */
    public class MyOnPageMoveListener implements SinglePreviewContainer.PageMoveListener {
        int onePixs = offset * 2 + bmpW;

        @Override
        public void onPageMoved(int moved, long duration) {
            jumpTo = moved;
            // A move to the tab that is already current is ignored, so repeated reports for the
            // same page don't restart the animation.
            if (jumpTo != currIndex) {
                TextView tv = (TextView) mTabViews.get(currIndex);
                tv.setTextAppearance(context, R.style.font_style_s45_a2);

                // Both offsets use the same tab width: titleWidth 1000 with 4 tabs gives 250, so a
                // move from tab 1 to tab 3 translates from 250 to 750.
                int fromX = getFromX(currIndex);
                int toX = getToX(jumpTo);
                Animation animation = new TranslateAnimation(fromX, toX, 0f, 0f);
                // currIndex changes before the animation ends, so the end callback styles
                // whichever tab is current by then.
                currIndex = jumpTo;
                animation.setFillAfter(true);
                // Runs 100 ms shorter than the pager's move, but falls back to 300 ms unless the
                // move lasts more than 200 ms; 500 gives 400, while 150 gives 300.
                if (duration - 100 > 100) {
                    animation.setDuration(duration - 100);
                } else {
                    animation.setDuration(300);
                }
                cursor.startAnimation(animation);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The new tab gets the selected style only once the cursor arrives; any
                        // failure to look it up is printed and ignored.
                        try {
                            TextView tv = (TextView) mTabViews.get(currIndex);
                            tv.setTextAppearance(context, R.style.font_style_s45_b6);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    /**
     * Makes the cursor one tab width minus a gap on each side: titleWidth 1000, 4 tabs and gap 36
     * give 250 - 72 = 178 px, indented by one gap. With no tabs it is zero wide.
     */
    private void InitImageView() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cursor.getLayoutParams();
        if (tabNumber < 2) {
            lp.width = tabNumber == 0 ? 0 : titleWidth / tabNumber - gap * 2;
        } else {
            lp.width = titleWidth / tabNumber - gap * 2;
            lp.leftMargin = gap;
        }
        lp.height = ProductViewHelper.dipToPx(getContext(), 1.333F);
        cursor.setLayoutParams(lp);
    }

    /**
     * mPager is only assigned in initView, so this and the other pager pass-throughs need setViews
     * to have run.
     */
    public void setAreas(List<TouchArea> areas) {
        mPager.setAreas(areas);
    }

    /**
     * Only sets the starting tab; see selectTab.
     */
    public void setCommentTab() {
        selectTab = 1;
    }

    public NearMeViewPager(Context context) {
        super(context);
        this.context = context;
        mListTitles = new ArrayList<String>();
        mListViews = new ArrayList<View>();
        init(null);
    }

    public NearMeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mListTitles = new ArrayList<String>();
        mListViews = new ArrayList<View>();
        init(attrs);
    }

    /**
     * Hides the tab background for zero or one tab, shows it otherwise, and returns whether it is
     * shown.
     */
    private boolean ensureMoreThanOneTab() {
        boolean moreThanOne = false;
        if (tabNumber <= 1) {
            tabBg.setVisibility(View.GONE);
        } else {
            moreThanOne = true;
            tabBg.setVisibility(View.VISIBLE);
        }
        return moreThanOne;
    }

    /**
     * Cursor offset for a tab is its index times the tab width when there are two or more tabs;
     * with a single tab the only index is 0, which gives 0.
     */
    private int getFromX(int currIndex) {
        int fromX = 0;
        int tabWidth = titleWidth / tabNumber;
        if (tabNumber < 2) {
            if (currIndex == 0) {
                fromX = 0;
            } else if (currIndex == tabNumber - 1) {
                fromX = (currIndex) * tabWidth + gap * 2;
            } else {
                fromX = (currIndex) * tabWidth + gap;
            }
        } else {
            fromX = (currIndex) * tabWidth;
        }
        return fromX;
    }

    /**
     * Same offset rule as getFromX, applied to the target tab.
     */
    private int getToX(int jumpTo) {
        int toX = 0;
        int tabWidth = titleWidth / tabNumber;
        if (tabNumber < 2) {
            if (jumpTo == 0) {
                toX = 0;
            } else if (jumpTo == tabNumber - 1) {
                toX = (jumpTo) * tabWidth + gap * 2;
            } else {
                toX = (jumpTo) * tabWidth + gap;
            }
        } else {
            toX = (jumpTo) * tabWidth;
        }
        return toX;
    }

    /**
     * Builds the widget from the stored lists; mPager, mTitles, tabBg and cursor stay null until
     * this runs.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(resLayout, this);
        mPager = (MarketViewPager) findViewById(R.id.nearme_viewpager_pager);
        mTitles = (LinearLayout) findViewById(R.id.nearme_viewpager_tab);
        tabBg = (RelativeLayout) findViewById(R.id.ll_tab_bg);
        fl_title_root = (FrameLayout) findViewById(R.id.fl_title_root);
        fl_title_root.setPadding(padding, 0, padding, 0);

        cursor = (View) findViewById(R.id.nearme_viewpager_cursor);

        // The loop counter is the field currentTab, which ends at tabNumber, so the click handler
        // below finds its index from the clicked view instead.
        for (currentTab = 0; currentTab < tabNumber; currentTab++) {
            TextView tv = new TextView(context);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Equal weights split the title row evenly; the side margins below only apply when
            // there is a single tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            if (tabNumber < 2) {
                if (currentTab == 0) {
                    params.setMargins(params.leftMargin, params.topMargin, gap * 2, params.bottomMargin);
                } else if (currentTab == tabNumber - 1) {
                    params.setMargins(gap * 2, params.topMargin, params.rightMargin, params.bottomMargin);
                } else {
                    params.setMargins(gap, params.topMargin, gap, params.bottomMargin);
                }
            }
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            mTitles.addView(tv);
            mTabViews.add(tv);
            tv.setTextAppearance(context, R.style.font_style_s45_a2);
            tv.setText(mListTitles.get(currentTab));

            mTabViews.get(currentTab).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentTab = mTabViews.indexOf(v);
                    mPager.snapToScreen(currentTab);
                    if (onTitleClickListener != null) {
                        onTitleClickListener.onTitleClicked(currentTab);
                    }
                }
            });

        }

        // The pager receives the start tab and then the views, and it only jumps to the start tab
        // when there are views.
        mPager.setCommentTab(selectTab);
        InitImageView();
        mPager.setView(mListViews, tabNumber);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        if (!mListViews.isEmpty()) {
            mPager.setToScreen(selectTab);
        }
        // With zero duration, the cursor jumps straight from currIndex (0 on first build) to the
        // start tab.
        setCursorTo(selectTab);
        mPager.setOnPageMoveListener(new MyOnPageMoveListener());
        currIndex = selectTab;
        // The start tab is styled here because setCursorTo does no styling when the start tab is
        // already currIndex.
        if (tabNumber > 0) {
            ((TextView) mTabViews.get(selectTab)).setTextAppearance(context, R.style.font_style_s45_b6);
        }
    }

    /**
     * Works like a page move but with zero duration, so the cursor snaps without visible motion;
     * it does nothing if i is already current.
     */
    private void setCursorTo(int i) {
        jumpTo = i;
        if (jumpTo != currIndex) {
            TextView tv = (TextView) mTabViews.get(currIndex);
            tv.setTextAppearance(context, R.style.font_style_s45_a2);

            int fromX = getFromX(currIndex);
            int toX = getToX(jumpTo);
            Animation animation = new TranslateAnimation(fromX, toX, 0f, 0f);
            currIndex = jumpTo;
            animation.setFillAfter(true);
            animation.setDuration(0);
            cursor.startAnimation(animation);
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        TextView tv = (TextView) mTabViews.get(currIndex);
                        tv.setTextAppearance(context, R.style.font_style_s45_b6);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public int getCurrentPage() {
        return currIndex;
    }

    public void setColor(int selectColor, int unselectColor) {
    }

    /**
     * Runs from both constructors; the context must be an Activity because the screen width is
     * read from its window manager.
     */
    void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        gap = ProductViewHelper.dipToPx(getContext(), 12F);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        padding = (int) getResources().getDimension(R.dimen.top_tab_margin);
        if (attrs != null) {
            // A padding set through the NearMeViewPager attributes overrides the default
            // dimension.
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NearMeViewPager);
            padding = (int) mTypedArray.getDimension(0, padding);
            mTypedArray.recycle();
        }

        // A 1080 px screen with 48 px padding leaves 984 px for the tabs.
        titleWidth = screenWidth - padding * 2;
    }

    public void setIsScroll(boolean isScroll) {
        this.mPager.setIsScroll(isScroll);
    }

    /**
     * Replaces the tab labels on a widget that is already built. The tab count becomes the smaller
     * of the new title count and the existing view count, and the tab at currIndex keeps the
     * selected style. mTitles is assigned in initView, so setViews must come first.
     */
    public void setTitle(List<String> Values) {
        mListTitles = Values;
        mTitles.removeAllViews();
        mTabViews.clear();
        tabNumber = mListTitles.size() > mListViews.size() ? mListViews.size() : mListTitles.size();
        ensureMoreThanOneTab();
        for (currentTab = 0; currentTab < tabNumber; currentTab++) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            if (tabNumber < 2) {
                if (currentTab == 0) {
                    params.setMargins(params.leftMargin, params.topMargin, gap * 2, params.bottomMargin);
                } else if (currentTab == tabNumber - 1) {
                    params.setMargins(gap * 2, params.topMargin, params.rightMargin, params.bottomMargin);
                } else {
                    params.setMargins(gap, params.topMargin, gap, params.bottomMargin);
                }
            }
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            mTitles.addView(tv);
            mTabViews.add(tv);
            if (currIndex == currentTab) {
                tv.setTextAppearance(context, R.style.font_style_s45_b6);
            } else {
                tv.setTextAppearance(context, R.style.font_style_s45_a2);
            }
            tv.setText(mListTitles.get(currentTab));

            mTabViews.get(currentTab).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Found from the view because the loop field currentTab has moved on by the
                    // time of the click.
                    int currTab = mTabViews.indexOf(v);
                    mPager.snapToScreen(currTab);
                    if (onTitleClickListener != null) {
                        onTitleClickListener.onTitleClicked(currTab);
                    }
                }
            });

        }
    }

    /**
     * An index outside 0 to tabNumber - 1 is ignored.
     */
    public void updateTitle(String value, int index) {
        if (index < tabNumber && index >= 0) {
            TextView tv = (TextView) mTabViews.get(index);
            tv.setText(value);
        }
    }

    /**
     * strTitles must hold at least tabNumber entries; any extra entries are ignored.
     */
    public void updateTitle(List<String> strTitles) {
        for (int i = 0; i < tabNumber; i++) {
            TextView tv = (TextView) mTabViews.get(i);
            tv.setText(strTitles.get(i));
        }
    }

    /**
     * Builds the widget: 3 titles with 2 views give 2 tabs, and a single view also turns off pager
     * scrolling.
     */
    public void setViews(List<String> titles, List<View> listViews) {
        this.mListTitles = titles;
        this.mListViews = listViews;
        tabNumber = mListTitles.size() > mListViews.size() ? mListViews.size() : mListTitles.size();
        initView();
        ensureMoreThanOneTab();
        if (mListViews.size() <= 1) {
            setIsScroll(false);
        }
    }

    /**
     * Same as the setViews above, then passes the touch areas to the pager.
     */
    public void setViews(List<String> titles, List<View> listViews, List<TouchArea> areas) {
        this.mListTitles = titles;
        this.mListViews = listViews;
        tabNumber = mListTitles.size() > mListViews.size() ? mListViews.size() : mListTitles.size();
        initView();
        ensureMoreThanOneTab();
        mPager.setAreas(areas);
        if (mListViews.size() <= 1) {
            setIsScroll(false);
        }
    }

    public interface OnPageChangedListener {
        void onPageSelected(int curPage);

        void onStartSnap(int page);

    }

    /**
     * Forwards pager page events unchanged to onPageChangedListener without a null check, so a
     * listener must be set before pages change.
     */
    public class MyOnPageChangeListener implements SinglePreviewContainer.PageChangeListener {

        @Override
        public void onPageSelected(int curPage) {

            onPageChangedListener.onPageSelected(curPage);

        }

        @Override
        public void onStartSnap(int page) {

            onPageChangedListener.onStartSnap(page);
        }
    }

    /**
     * Told the tab index after a title tap has asked the pager to snap to that tab.
     */
    OnTitleClickListener onTitleClickListener;

    public interface OnTitleClickListener {
        void onTitleClicked(int currentTab);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setOnPageChangedListener(OnPageChangedListener _onPageChangedListener) {
        onPageChangedListener = _onPageChangedListener;
    }


    public void setViewExcept(View[] exceptvViews, int viewIndex) {

        mPager.setViewExcept(exceptvViews, viewIndex);
    }

    public void snapToScreen(int currentItem) {
        mPager.snapToScreen(currentItem);
    }
}
