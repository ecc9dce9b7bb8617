/*
 * Click handler that requests login with the activity's exchange login listener, but only when the
 * item's finalType is 4.
 */
package com.ixlalor.market.activity;

import android.view.View;

final class BeanDetailClickListener implements View.OnClickListener {
	final BeanItemDetailActivity activity;

	BeanDetailClickListener(BeanItemDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.item.finalType==4)
			activity.requireLogin(activity.exchangeLoginListener);
	}

}
