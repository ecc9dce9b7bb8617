/*
 * Routes a tap on any settings row to the toggle of that row's switch listener, looked up from the
 * adapter at the tapped position.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

	final SettingActivityNew activity;

	SettingItemClickListener(final SettingActivityNew activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SettingActivityNew.SettingItem item = (SettingActivityNew.SettingItem) activity.adapter.getItem(position);
		// Every row item needs a non-null switchListener, or a tap throws.
		item.switchListener.toggle();
	}
}
