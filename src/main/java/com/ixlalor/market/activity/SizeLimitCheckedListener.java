/*
 * Reacts to the size-limit checkbox by recoloring its text and saving the reminder preference as
 * the opposite of the check state.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.ixlalor.market.R;
import com.ixlalor.market.util.AppPreferences;

final class SizeLimitCheckedListener implements CompoundButton.OnCheckedChangeListener{

	final SizeLimitActivity activity;
	final Context context;

	SizeLimitCheckedListener(SizeLimitActivity activity,Context context) {
		this.activity=activity;
		this.context=context;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int color6 = context.getResources().getColor(R.color.color_market_style_six);
		int color3 = context.getResources().getColor(R.color.color_market_style_three);
        // Checked text uses style six and unchecked text uses style three.
        buttonView.setTextColor(isChecked ? color6 : color3);
        // Ticking the box turns the out-of-range reminder off, and unticking turns it back on.
        AppPreferences.setOutOfRangeRemind(context, !isChecked);
	}

}
