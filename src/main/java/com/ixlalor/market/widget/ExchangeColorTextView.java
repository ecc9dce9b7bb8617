/*
 * An ImageView that draws one horizontally centred text string itself, coloured like a progress
 * bar. In each onDraw, a two-stop LinearGradient is rebuilt so that the text left of the progress
 * position uses one colour and the rest another. updateProgress (0 to 100) and the setText
 * overloads store their value and invalidate. The XML constructor reads the default colour and
 * size from the framework's TextView attributes.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlalor.market.R;

public class ExchangeColorTextView extends ImageView {

    private Paint mPaint;
    private String mText = "";
    /**
     * A percentage: drawText divides it by 100 and scales it to the view width.
     */
    private float mProgress = 0;
    private int progressColor;//字体进度颜色
    private int defaultColor;//字体默认颜色
    private int leftProgressColor;//字体进度颜色
    private LinearGradient mLinearGradient;
    float mTextSize;

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressColor = context.getResources().getColor(R.color.red_light);
        leftProgressColor = context.getResources().getColor(R.color.red_deep);
    }
    public ExchangeColorTextView(Context context) {
        this(context, null);
        init(context);
    }

    public ExchangeColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray array = context.obtainStyledAttributes(attrs,
                com.android.internal.R.styleable.TextView);

        // indices into the framework's TextView styleable: 5 = text color, 2 = text size
        defaultColor = array.getColor(5, Color.BLACK);
        // Falls back to 40 px when the attribute is absent.
        mTextSize = array.getDimensionPixelSize(2,
                40);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        int[] colors = new int[2];
        float progress = mProgress;
        // The progress colours are used when progress is non-zero, or when the text has a "%" and
        // no "(". In that second case, zero progress is raised to 0.01 so the gradient end is not
        // at x = 0.
        if(!TextUtils.isEmpty(mText) && (mProgress != 0 || (mText.contains("%") && !mText.contains("(")))){
            colors[0] = progressColor;
            colors[1] = leftProgressColor;
            if(progress == 0){
                progress = 0.01f;
            }
        }else{
            colors[0] = defaultColor;
            colors[1] = defaultColor;
        }
        // For example, progress 50 on a 400 px wide view ends at x = 200. With stops at 0.99 and
        // 1, colors[0] fills up to 99% of that point, blends to colors[1] by the end, and CLAMP
        // extends colors[1] to the right edge.
        float progressX = progress / 100 * getWidth();

        // 根据字符串控件宽度测量进度颜色渐变渲染区域
        mLinearGradient = new LinearGradient(0, 0, progressX, 0, colors, new float[]{0.99F,1}, Shader.TileMode.CLAMP);

        // 给画笔设置为进度背景色
        mPaint.setShader(mLinearGradient);

        // 设置字符串高度
        mPaint.setTextSize(mTextSize);

        // 获得字符串的宽度
        float textWidth = mPaint.measureText(mText);

        // 画字，这里尤其要注意，Y值是从baseline算起，即下方线所指处，并非这个TextView的高度以下的距离
        // 高度向下移了一行的距离再移上字体到中间的距离
        float x = (getWidth() - (int) textWidth) >> 1;
        // Centres the text vertically, because drawText takes a baseline. For example, height 100,
        // ascent -30 and descent 8 give 50 - (-22)/2 = 61.
        float y = (int) (getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2);
        canvas.save();
        canvas.drawText(mText, x, y, mPaint);
        canvas.restore();
    }

    /**
     * 对外接口，设置字符串
     *
     * @param strId
     */
    public void setText(int strId) {
        // Resolves the string resource now, so later resource changes are not picked up until this
        // is called again.
        mText = getResources().getString(strId);
        invalidate();
    }

    public void setText(CharSequence str) {
        mText = str.toString();
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /**
     * Does not invalidate, so the new colour appears only at the next redraw, and only while the
     * default colours are in use.
     */
    public void setTextColor(int color) {
        defaultColor = color;
    }

    /**
     * 更新进度条
     */
    public void updateProgress(float progress) {
        // Expects 0 to 100. The value is stored unchanged and applied on the redraw this call
        // requests.
        mProgress = progress;
        invalidate();
    }
}
