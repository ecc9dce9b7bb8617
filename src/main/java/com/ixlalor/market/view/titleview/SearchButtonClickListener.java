/*
 * Handles clicks on the default title's search button: it records a stats event, then starts the
 * search screen. Clicks on views with any other id are ignored.
 */
package com.ixlalor.market.view.titleview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.search.SearchActivity;
import com.ixlalor.market.util.StatsReporter;

class SearchButtonClickListener implements View.OnClickListener
{
    final DefaultTitleCustomView owner;

    SearchButtonClickListener(DefaultTitleCustomView paramDefaultTitleCustomView)
    {
        this.owner = paramDefaultTitleCustomView;

    }
    
    @Override
    public void onClick(View paramView)
    {
        Context context = this.owner.context.getApplicationContext();
        switch (paramView.getId())
        {
        default:
            return;
        case R.id.btn_search:
        	if(context != null) {
        		StatsReporter.recordStatsAsync(context, 12038);
        		Intent intent = new Intent(context, SearchActivity.class);
        		// Starting an activity from the application context requires this flag, or Android
        		// refuses the launch.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(intent);
        	}
        	break;
        }
    }
}
