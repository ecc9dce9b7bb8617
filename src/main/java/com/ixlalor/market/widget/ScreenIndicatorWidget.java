/*
 * Linear layout of image markers for the screen-indicator contract. addIndicator appends a padded
 * image with no drawable, and setCurrentScreen then gives every child either the selected or the
 * plain dot.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlalor.market.R;

public class ScreenIndicatorWidget extends LinearLayout implements ScreenIndicator {

	public ScreenIndicatorWidget(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	private int dip2px(Context context,float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 1.5 gives 2 * 1.5 + 0.5 = 3.5, truncated to
        // 3.
        return (int)(dpValue*scale+0.5f);
    }
	@Override
	public void setCurrentScreen(int which) {

		int count = getChildCount();
		for(int i=0;i<count;i++)
		{
			// Every child is cast to ImageView, so a child of another type makes this throw.
			ImageView image = (ImageView) getChildAt(i);
			// An index outside 0..count-1 leaves every marker plain.
			if(i==which)
			{
				image.setImageResource(R.drawable.screen_pot_selected);
			}
			else
			{
				image.setImageResource(R.drawable.screen_pot);
			}
		}
	}

	@Override
	public void removeAllIndicator() {
		removeAllViews();

	}

	@Override
	public void addIndicator() {
		 ImageView image = new ImageView(getContext());
		 image.setPadding(dip2px(getContext(),2), 0, dip2px(getContext(),2), 0);
		 addView(image);

	}

}
