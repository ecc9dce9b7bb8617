/*
 * Row click handler that flips a setting by passing the inverse of the item listener's isChecked
 * value to onCheckedChanged.
 */
package com.ixlalor.market.activity;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

	final SettingActivityNew.SettingAdapter itemHolder;
	final SettingActivityNew.SettingItem item;

	ToggleClickListener(SettingActivityNew.SettingAdapter itemHolder,SettingActivityNew.SettingItem item) {
		this.itemHolder=itemHolder;
		this.item=item;
	}

	@Override
	public void onClick(View v) {
		item.switchListener.onCheckedChanged(!item.switchListener.isChecked());
	}

}
