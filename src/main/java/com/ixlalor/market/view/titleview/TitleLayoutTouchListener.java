/*
 * Passes every touch on the back icon to the home button's own touch handling, so the home
 * button's listener reacts to taps on either icon.
 */
package com.ixlalor.market.view.titleview;

import android.view.MotionEvent;
import android.view.View;

class TitleLayoutTouchListener implements View.OnTouchListener
{
    final TitleLayout owner;

    TitleLayoutTouchListener(TitleLayout paramActionBar)
    {
        this.owner = paramActionBar;

    }
    
    // Forwards touches on the back icon to the home button.
    @Override
    public boolean onTouch(View paramView, MotionEvent event)
    {
        if(owner.homeButton!=null)
        	owner.homeButton.onTouchEvent(event);
        // Returning true consumes the gesture, so the back icon receives its later events and
        // never runs its own click handling.
        return true;
    }
}
