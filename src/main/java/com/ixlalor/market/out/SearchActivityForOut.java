package com.ixlalor.market.out;

import android.content.Intent;
import android.os.Bundle;

import com.ixlalor.market.search.SearchActivity;
import com.ixlalor.market.util.MarketUtils;

/**
 * 搜索页：外部进入
 *
 */
public class SearchActivityForOut extends SearchActivity {
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The flag is checked when the search screen is created, so a flagged launch is sent back
    	// and closed right away.
    	Intent intent = getIntent();
    	 if (MarketUtils.hasMultiTaskFlag(intent)) {
         	super.onCreate(savedInstanceState);
         	MarketUtils.handleBackPress(this, false);
             finish();
         } else {
        	 super.onCreate(savedInstanceState);
         }
    }        
    
}
