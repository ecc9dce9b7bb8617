/*
 * Finishes the hosting activity when the title layout's home button or back icon is clicked. The
 * activity is read from the owning layout's context.
 */
package com.ixlalor.market.view.titleview;

import android.app.Activity;
import android.view.View;

import com.ixlalor.market.R;

class TitleLayoutClickListener implements View.OnClickListener
{
    final TitleLayout owner;

    TitleLayoutClickListener(TitleLayout paramActionBar)
    {
        this.owner = paramActionBar;

    }
    
    @Override
    public void onClick(View paramView)
    {
        switch (paramView.getId())
        {
        default:
            return;
        case R.id.iv_home:
        case R.id.iv_backicon:
        	// A non-Activity context is skipped, so the click then does nothing.
        	if(owner.context!=null&&owner.context instanceof Activity){
        		((Activity)owner.context).finish();
        	}
            break;
        }
    }
}
