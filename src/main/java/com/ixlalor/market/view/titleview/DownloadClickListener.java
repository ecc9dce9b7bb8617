/*
 * Handles clicks in the search title view: a click on the download area records a stats event,
 * then opens the download manager screen. Clicks on any other view id do nothing.
 */
package com.ixlalor.market.view.titleview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.util.StatsReporter;

class DownloadClickListener implements View.OnClickListener
{
    final SearchCustomView owner;

    DownloadClickListener(SearchCustomView paramSearchCustomView)
    {
        this.owner = paramSearchCustomView;

    }
    
    @Override
    public void onClick(View paramView)
    {
        // The owner's context is read fresh on each click, not captured when the listener is
        // built.
        Context context = this.owner.context.getApplicationContext();
        switch (paramView.getId())
        {
        default:
            return;
        case R.id.rl_download:
        	if(context != null) {
        		StatsReporter.recordStatsAsync(owner.context.getApplicationContext(), 16220);
        		Intent intent = new Intent(context, ManagerDownloadActivity.class);
        		// Needed because the activity is started from the application context rather than
        		// from an Activity.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(intent);
        	}
            break;
        }
    }
}
