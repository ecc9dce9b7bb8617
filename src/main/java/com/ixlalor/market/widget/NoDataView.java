/*
 * Shows an empty-state page inflated from view_no_data and passes message text on to its
 * MarketColorEmptyPage, invalidating it after each change so the new text gets drawn.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.market.color.widget.MarketColorEmptyPage;
import com.ixlalor.market.R;

public class NoDataView extends LinearLayout {
    MarketColorEmptyPage mOppoEmptyBottle;
    TextView tvMsg;

    public NoDataView(Context context) {
        super(context);
        initView();
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Attaches the inflated layout to this view; both setMessage methods rely on the empty page
     * found here.
     */
    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, this, true);
        mOppoEmptyBottle = (MarketColorEmptyPage) findViewById(R.id.empty_page);
    }


    public void startAnim() {
    }




    public void setMessage(String tip) {
        mOppoEmptyBottle.setMessage(tip);
        mOppoEmptyBottle.invalidate();
    }

    /**
     * Takes a string resource id instead of text.
     */
    public void setMessage(int tipID) {
        mOppoEmptyBottle.setMessage(tipID);
        mOppoEmptyBottle.invalidate();
    }

}
