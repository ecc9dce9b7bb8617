/*
 * Restyles the base item detail screen for exchanged items. bindViews sets the screen title.
 * fillData first lets the base class fill its views, then sets applyButton's text, colour,
 * background and enabled state, and helpText's content and visibility, from item.type and
 * item.finalType. getItemType returns the constant 11.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.util.MarketUtils;

/**
 * Detail page for an exchanged item. The apply button and help text depend on item.type.
 */
public class ExchangeItemDetailActivity extends BaseBeanItemDetailActivity {

    private Context appContext;

    @Override
    protected void bindViews() {
        super.bindViews();
        setTitle(getString(R.string.bean_item_detail_tile));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
    }

    @Override
    protected void fillData() {
        super.fillData();
        // Type 3 is the only usable state. The button is enabled unless finalType is 7, and
        // the help text is hidden either way.
        if(item.type == 3){
            // A finalType of 7 disables the button with the dropped-product text, and no click
            // listener is set in that branch.
            if(item.finalType == 7){ // 已下架
                applyButton.setTextColor(getResources().getColor(R.color.color_market_style_three));
                applyButton.setText(getString(R.string.exch_status_product_dropped));
                applyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bean_item_detail_item_unclickable));
                applyButton.setEnabled(false);
            }else { // 未下架
                applyButton.setTextColor(getResources().getColor(R.color.color_market_style_five));
                applyButton.setText(getString(R.string.my_exchange_item_detail_activity_btn_text_immediate_use));
                applyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bean_item_detail_btn_selector));
                applyButton.setEnabled(true);
                applyButton.setOnClickListener(new ExchangeItemDetailClickListener(this));
            }
            helpText.setVisibility(View.GONE);
        }else { // 其他状态都为已处理的
            applyButton.setText(getString(R.string.exch_status_exchanged));
            applyButton.setTextColor(getResources().getColor(R.color.color_market_style_three));
            applyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bean_item_detail_item_unclickable));
            applyButton.setEnabled(false);
            helpText.setTextColor(getResources().getColor(R.color.color_market_style_three));
            if(item.type == 1){
                helpText.setText(item.description);
            }else if(item.type == 2){
                // 优惠券提示文字
                if(!MarketUtils.isEmptyValue(item.cardPassword)){
                    helpText.setText(getString(R.string.my_exchange_item_detail_activity_help_text_ticket, item.name, item.cardPassword));
                    helpText.setTextColor(getResources().getColor(R.color.color_market_style_six));
                }else {
                    helpText.setText(item.description);
                }
            }else {
                helpText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemType() {
        return 11;
    }

}
