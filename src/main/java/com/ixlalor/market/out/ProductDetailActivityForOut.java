/*
 * Product detail screen for launches from outside the market: after normal creation, an intent
 * that MarketUtils.hasMultiTaskFlag reports as flagged goes to handleBackPress and the activity
 * finishes at once.
 */
package com.ixlalor.market.out;

import android.content.Intent;
import android.os.Bundle;

import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.util.MarketUtils;

/**
 * 产品详细页：外部进入的分发页面
 *
 */
public class ProductDetailActivityForOut extends ProductDetailActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (MarketUtils.hasMultiTaskFlag(intent)) {
        	MarketUtils.handleBackPress(this, false);
            finish();
        }
    }
	
	
}
