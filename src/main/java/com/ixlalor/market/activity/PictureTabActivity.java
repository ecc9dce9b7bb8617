/*
 * Shows the no-data layout under the picture category title, and sets
 * activityHelper.backToLauncher when started with its list-picture intent action.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixlalor.market.R;

public class PictureTabActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_no_data);
		setTitle(getString(R.string.category_oppo_picture));
		
		Intent intent = getIntent();
		// Putting the constant first makes a null action a plain mismatch.
		if ("android.intent.action.OPPO_LIST_PICTURE".equals(intent.getAction())) {
		    activityHelper.backToLauncher = true;
		}
	}
}
