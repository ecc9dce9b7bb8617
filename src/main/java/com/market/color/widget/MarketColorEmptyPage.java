package com.market.color.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.calvofen.support.widget.ColorEmptyPage;
import com.ixlalor.market.R;

/**
 * The market's empty or error page: image and message, and below them a settings button shown on
 * request (setSettingBtnDraw), whose click goes to the OnBtnClickListener.
 */
public class MarketColorEmptyPage extends ColorEmptyPage {

    public interface OnBtnClickListener {
        void onClick();
    }

    private final Button settingButton;
    private OnBtnClickListener onBtnClickListener;

    public MarketColorEmptyPage(Context context) {
        this(context, null);
    }

    public MarketColorEmptyPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketColorEmptyPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        settingButton = new Button(context);
        settingButton.setText(R.string.setting);
        settingButton.setVisibility(View.GONE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onClick();
                }
            }
        });
        addView(settingButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    /**
     * Shows or hides the settings button.
     */
    public void setSettingBtnDraw(boolean draw) {
        settingButton.setVisibility(draw ? View.VISIBLE : View.GONE);
    }
}
