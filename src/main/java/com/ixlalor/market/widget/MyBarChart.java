/*
 * Draws a vertical list of labelled horizontal percentage bars, one row per item, with the percent
 * value printed after each bar. Items are queued with addInitItem and shown by doDraw, or added
 * and drawn at once with addNewItem. doDraw either copies the targets straight into progressCount
 * or starts a background thread (run) that raises every bar step by step and requests redraws from
 * that thread. onDraw lays rows out by advancing the config's namePaddingTop per row and restoring
 * it afterwards, so that config object changes during every draw.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 星级：百分比统计图自定义控件 <br/>
 */
public class MyBarChart extends View implements Runnable {
    /**
     * This instance field will hold the initial value of config.namePaddingTop and reset to this value after an onDraw(Canvas) call.
     */
    int defaultTop;

    /**
     * Colors and star names of the bars; each list must keep the same length.
     */
    List<Integer> pBarColor;
    List<String> starName;
    /**
     * The currently drawn percentage of each bar.
     */
    List<Integer> progressCount;
    /**
     * The target percentage of each bar.
     */
    List<Integer> sumPercentum;
    /**
     * One Paint is reused for all text and rectangles, so its color and text size are set again
     * before each use.
     */
    Paint mPaint = null;
    /**
     * Animation steps done so far.
     */
    int count = 0;
    /**
     * Largest target percent added since the last clearChart; doDraw divides it into animation
     * steps.
     */
    int maxPercentum = 0;
    /**
     * Number of animation steps run performs; set by doDraw.
     */
    int drawTimes = 0;
    /**
     * Number of bars that are drawn.
     */
    int pBarSize = 0;
    /**
     * A temp value to change when each color add into,after change,assign to pBarSize.
     */
    int tempBarSize = 0;
    /**
     * Right edge in pixels of the most recently drawn bar background; the percent label is placed
     * after it.
     */
    int pBarRight;
    /**
     * Built during construction, so the application context it reads must already be available
     * when the chart is created.
     */
    private MyBarChartConfig config = new MyBarChartConfig();

    public MyBarChart(Context context) {
        super(context);
        // The lists have no field initializers, so this check is true here; initVules creates them
        // and records defaultTop.
        if (pBarColor == null)
            initVules();
        mPaint = new Paint();
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (pBarColor == null)
            initVules();
        mPaint = new Paint();
    }

    private void initVules() {
        pBarColor = new ArrayList<Integer>();
        starName = new ArrayList<String>();
        progressCount = new ArrayList<Integer>();
        sumPercentum = new ArrayList<Integer>();
        defaultTop = config.namePaddingTop;
    }

    /**
     * Queues an item without drawing it: progressCount is left untouched and only tempBarSize
     * grows, so the row appears only after doDraw copies tempBarSize into pBarSize. Duplicate
     * names are accepted. If the three lists differ in size after the append, a
     * NullPointerException is thrown.
     */
    public void addInitItem(String pstarName, int progressTemp, int colorTemp) {
        if (maxPercentum < progressTemp) {
            maxPercentum = progressTemp;
        }
        if (null == pBarColor)
            initVules();
        pBarColor.add(colorTemp);
        starName.add(pstarName);
        sumPercentum.add(progressTemp);
        if (pBarColor.size() == starName.size() && pBarColor.size() == sumPercentum.size()) {
            tempBarSize++;
        } else {
            throw new NullPointerException("name,percentum or color, must be not " + "null");
        }
    }

    /**
     * Adds and shows an item at its full percent at once; a name already present is ignored,
     * though maxPercentum may still grow. Unlike addInitItem it fills progressCount and increments
     * pBarSize directly.
     */
    public void addNewItem(String pstarName, int progressTemp, int colorTemp) {
        if (maxPercentum < progressTemp) {
            maxPercentum = progressTemp;
        }
        if (null == pBarColor)
            initVules();
        if (!starName.contains(pstarName)) {
            pBarColor.add(colorTemp);
            starName.add(pstarName);
            progressCount.add(progressTemp);
            sumPercentum.add(progressTemp);
            if (pBarColor.size() == starName.size() && pBarColor.size() == sumPercentum.size()) {
                pBarSize++;
                postInvalidate();
            } else {
                throw new NullPointerException("name,percentum or color, must be not " + "null");
            }
        }
    }

    public void clearChart() {
        pBarColor.clear();
        starName.clear();
        progressCount.clear();
        sumPercentum.clear();
        count = 0;
        maxPercentum = 0;
        drawTimes = 0;
        pBarSize = 0;
        tempBarSize = 0;
    }

    /**
     * Shows the items queued by addInitItem. Without animation every bar gets its target at once.
     * With animation each non-zero bar starts at one step and run adds a step every 10 ms;
     * drawTimes is maxPercentum divided by the step, rounded up, so increasingPercentum must not
     * be zero. Example: maxPercentum 57 and step 5 give 57 % 5 = 2, so drawTimes = 11 + 1 = 12.
     */
    public void doDraw(boolean dynamic) {
        pBarSize = tempBarSize;
        if (dynamic) {
            if (maxPercentum % config.increasingPercentum == 0) {
                drawTimes = maxPercentum / config.increasingPercentum;
            } else {
                drawTimes = maxPercentum / config.increasingPercentum + 1;
            }
            for (int i = 0; i < pBarSize; i++) {
                // Zero targets start at 0 so they never show a step above their target.
                if (sumPercentum.get(i) != 0)
                    progressCount.add(config.increasingPercentum);
                else
                    progressCount.add(0);
            }
            new Thread(this).start();
        } else {
            for (int i = 0; i < pBarSize; i++) {
                progressCount.add(sumPercentum.get(i));
            }
            postInvalidate();
        }
    }

    /**
     * @param canvas
     * @param currPosition
     */
    protected void drawOneItem(Canvas canvas, int currPosition) {
        // name
        String pBarTextTemp = starName.get(currPosition);
        mPaint.setColor(config.textColor);
        mPaint.setTextSize(config.textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The label baseline is the row top plus the bar height, lining the text up with the bar
        // bottom.
        canvas.drawText(pBarTextTemp, config.namePaddingLeft, config.namePaddingTop + config.pBarHeight, mPaint);

        // progressbar
        Rect rect = new Rect();
        // The bar starts after the label's measured width, so rows with labels of different widths
        // start their bars at different x positions.
        rect.left = (int) (config.namePaddingLeft + mPaint.measureText(pBarTextTemp) + config.pBarMarginLeft);
        rect.top = config.namePaddingTop + 2;
        rect.bottom = config.namePaddingTop + config.pBarHeight;
        pBarRight = rect.left + config.pBarWidth;
        rect.right = pBarRight;
        // gray background
        mPaint.setColor(config.pBarBgColor);
        canvas.drawRect(rect, mPaint);

        // colored bar
        rect.right = rect.left + progressCount.get(currPosition) * config.pBarWidth / 100;
        mPaint.setColor(pBarColor.get(currPosition));
        canvas.drawRect(rect, mPaint);

        // draw percentage
        mPaint.setColor(config.percentTextColor);
        mPaint.setTextSize(config.percentTextSize);
        // For non-negative progress the label goes pBarMarginRight past the background's right
        // edge; a negative value places it right at the edge.
        canvas.drawText(String.valueOf(progressCount.get(currPosition)) + "%", progressCount.get(currPosition) >= 0 ? pBarRight + config.pBarMarginRight : pBarRight, config.namePaddingTop
            + config.pBarHeight, mPaint);
        // Moves the next row down by verticalSpacing plus pBarHeight; onDraw restores the start
        // value after the last row.
        config.namePaddingTop += config.verticalSpacing + config.pBarHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        // Draws pBarSize rows, not the list sizes, so items queued by addInitItem stay hidden
        // until doDraw.
        for (int i = 0; i < pBarSize; ++i) {
            drawOneItem(canvas, i);
        }
        // reset the config.namePaddingTop value.
        config.namePaddingTop = defaultTop;
    }

    /**
     * Each step sleeps 10 ms, requests a redraw, then raises every bar by increasingPercentum,
     * clamped at its target, so bars with smaller targets stop first. An interrupt during the
     * sleep restores the interrupt flag, which ends the loop at the next check after that step.
     */
    public void run() {
        while (!Thread.currentThread().isInterrupted() && count < this.drawTimes) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            postInvalidate();
            for (int i = 0; i < progressCount.size(); i++) {
                int tempPercent = progressCount.get(i);
                tempPercent += config.increasingPercentum;
                if (tempPercent > sumPercentum.get(i)) {
                    tempPercent = sumPercentum.get(i);
                }
                progressCount.set(i, tempPercent);
            }
            count++;
        }
    }

    /**
     * Replaces the config and records its namePaddingTop as the value onDraw restores after each
     * pass.
     */
    public void setConfig(MyBarChartConfig config) {
        this.config = config;
        this.defaultTop = config.namePaddingTop;
    }
}
