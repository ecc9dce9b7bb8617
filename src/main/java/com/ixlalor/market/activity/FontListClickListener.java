/*
 * Any click makes the font list request its products again.
 */
package com.ixlalor.market.activity;

import android.view.View;

class FontListClickListener implements View.OnClickListener {
	final FontListActivity activity;

	FontListClickListener(FontListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.requestProducts();
	}
}
