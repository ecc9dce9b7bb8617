/*
 * Shows a row of page-indicator dots and a sliding cursor above a SinglePreviewContainer of
 * swipeable views. setViews inflates the layout, adds one dot per view, centres the cursor under
 * the dot row and gives the views to the container. Tapping a dot snaps the container to that
 * page. Page moves reported by the container slide the cursor one dot pitch per page, and settled
 * page selections are forwarded to OnPageChangedListener. The Context must be an Activity, because
 * screen width is read through its WindowManager, and setCommentTab must be called before setViews
 * for the pager to open on the second page.
 */
package com.nearme.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlalor.market.R;

import java.util.ArrayList;
import java.util.List;

public class NearMeEmoticonPager extends LinearLayout {
    /**
     * Gap in pixels between dots; added to the dot width, it gives the distance the cursor moves
     * per page.
     */
    private static final int SCREEN_POINT_MARGIN = 20;
    private Context context = null;
    private List<View> mListViews;
    /**
     * Dot views in page order; the click listeners take the page index from a dot's position in
     * this list.
     */
    List<View> mTabViews = new ArrayList<View>();
    /**
     * Left x of the first dot, where the cursor starts.
     */
    private int offset = 0;
    /**
     * Width in pixels of the selected-dot drawable.
     */
    private int bmpW;
    /**
     * Page the cursor is drawn over now; every slide animation starts from this page.
     */
    private int currIndex = 0;
    private int tabNumber = 0;
    int currentTab = 0;// 当前tab最大位置

    int jumpTo = 0;// 跳转值
    private LinearLayout mTitles;
    public SinglePreviewContainer mPager;
    private ImageView cursor;

    public FrameLayout tabBg;

    int resLayout = R.layout.view_emoticon;
    OnTitleClickListener onTitleClickListener;

    OnPageChangedListener onPageChangedListener;

    public NearMeEmoticonPager(Context context) {
        super(context);
        this.context = context;
        mListViews = new ArrayList<View>();
    }

    /**
     * mPager is only assigned when setViews inflates the layout, so call this after setViews.
     */
    public void setAreas(List<TouchArea> areas) {
        this.mPager.setAreas(areas);
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public NearMeEmoticonPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mListViews = new ArrayList<View>();
    }

    public void setViews(List<View> list) {
        this.mListViews = list;
        tabNumber = mListViews.size();
        initView();
    }

    /**
     * Same as setViews, then passes the touch areas in which the container must not intercept
     * touches.
     */
    public void setViews(List<View> list, List<TouchArea> areas) {
        this.mListViews = list;
        tabNumber = mListViews.size();
        initView();
        this.mPager.setAreas(areas);
    }

    /**
     * Forwarded unchanged; the container builds a no-intercept band from views[0] and views[1] and
     * uses screen as that band's width.
     */
    public void setViewExcept(View[] views, int screen) {
        this.mPager.setViewExcept(views, screen);
    }

    private void InitImageView() {

        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.screen_pot_selected).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        Matrix matrix = new Matrix();
        // Centres the dot row, e.g. screen 480, dot width 20 and 3 tabs give (480 - 60 - 40) / 2 =
        // 190.
        offset = (screenW - bmpW * tabNumber - SCREEN_POINT_MARGIN * (tabNumber - 1)) / 2;

        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void initView() {
        // attachToRoot is true, so the inflated children are added directly to this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(resLayout, this, true);
        mPager = (SinglePreviewContainer) findViewById(R.id.nearme_viewpager_pager);
        mTitles = (LinearLayout) findViewById(R.id.nearme_viewpager_tab);
        tabBg = (FrameLayout) findViewById(R.id.ll_tab_bg);
        cursor = (ImageView) findViewById(R.id.nearme_viewpager_cursor);
        currentTab = 0;
        // One dot per view; only dots after the first get a left margin, so N dots take N widths
        // plus N-1 gaps, which matches the offset formula.
        while (currentTab < tabNumber) {
            ImageView s = new ImageView(context);
            s.setBackgroundResource(R.drawable.screen_pot);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (currentTab != 0) {
                params.leftMargin = SCREEN_POINT_MARGIN;// 根据屏幕密度设置间距参数
            }

            s.setLayoutParams(params);
            mTitles.addView(s);
            mTabViews.add(s);

            mTabViews.get(currentTab).setOnClickListener(new PagerTabClickListener(this));
            currentTab++;

        }

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // Sets the container's current page before any child is added, so its onMeasure scrolls
        // there and the snap below starts from it.
        mPager.setCommentTab(selectTab);
        // Must run before CursorPageMoveListener is created, because that listener fixes its step
        // from bmpW when it is constructed.
        InitImageView();

        mPager.setView(mListViews, tabNumber);
        mPager.setOnPageChangeListener(new PagerChangeListener());
        mPager.setOnPageMoveListener(new CursorPageMoveListener());
        mPager.snapToScreen(selectTab);
        // snapToScreen has already reported this page to CursorPageMoveListener, which updates
        // currIndex, so this assigns the same value.
        currIndex = selectTab;
    }

    /**
     * 0 opens on the first page; setCommentTab changes it to 1, and only initView reads it.
     */
    public int selectTab = 0;

    public void setCommentTab() {
        selectTab = 1;
    }

    /**
     * onStartSnap is ignored; only settled selections posted through SnapHandler reach the outer
     * listener.
     */
    public class PagerChangeListener implements SinglePreviewContainer.PageChangeListener {

        @Override
        public void onPageSelected(int page) {

            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(page);
            }
        }

        @Override
        public void onStartSnap(int page) {
        }

    }

    public class CursorPageMoveListener implements SinglePreviewContainer.PageMoveListener {
        /**
         * Distance between the left edges of neighbouring dots.
         */
        int step = bmpW + SCREEN_POINT_MARGIN;

        @Override
        public void onPageMoved(int page, long time) {
            // Called as soon as a snap starts; a move to the page the cursor is already on starts
            // no animation.
            jumpTo = page;
            if (jumpTo != currIndex) {
                // The from and to x values are relative to the cursor's matrix offset: moving from
                // page 0 to page 2 with a step of 40 slides from 0 to 80 px, and fill-after keeps
                // the cursor at 80.
                TranslateAnimation animation =
                        new TranslateAnimation(currIndex * step, jumpTo * step, 0, 0);
                currIndex = jumpTo;
                animation.setFillAfter(true);

                animation.setDuration(300);
                cursor.startAnimation(animation);
                animation.setAnimationListener(new CursorAnimationListener(this));
            }
        }

    }

    /**
     * Sets the foreground image of every dot; each dot's background drawable stays screen_pot.
     */
    public void updateTitle(int res) {
        for (int i = 0; i < tabNumber; i++) {
            ((ImageView) (mTabViews.get(i))).setImageResource(res);
        }
    }

    /**
     * Clears and rebuilds the dot row, so no old dots or click listeners remain; the new dots use
     * TabClickListener, which snaps and reports exactly as PagerTabClickListener does.
     */
    public void setTitle(List<String> list) {

        mTitles.removeAllViews();
        mTabViews.clear();
        tabNumber = mListViews.size();
        currentTab = 0;
        while (currentTab < tabNumber) {
            ImageView s = new ImageView(context);
            s.setBackgroundResource(R.drawable.screen_pot);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (currentTab != 0) {
                params.leftMargin = SCREEN_POINT_MARGIN;// 根据屏幕密度设置间距参数
            }

            s.setLayoutParams(params);
            mTitles.addView(s);
            mTabViews.add(s);

            mTabViews.get(currentTab).setOnClickListener(new TabClickListener(this));
            currentTab++;

        }
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        // A call made while there are no pages, including any call before setViews, always gives
        // GONE, whatever visibility was asked for.
        if (tabNumber <= 0) {
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public interface OnTitleClickListener {
        public void onTitleClick(int position);
    }

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

}
