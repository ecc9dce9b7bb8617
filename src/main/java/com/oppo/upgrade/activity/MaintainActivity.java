/*
 * Shows a message screen whose text comes from the maintain_msg intent extra, keeping the layout's
 * text when the extra is absent. Pressing back calls the optional static exit callback before the
 * default key handling runs.
 */
package com.oppo.upgrade.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.oppo.upgrade.callback.ExitCallback;
import com.oppo.upgrade.util.ResourceHelper;

public class MaintainActivity extends Activity {

	Context context;
	public static ExitCallback exitCallback = null;

	TextView messageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceHelper.getLayoutId(context, "upgrade_maintain"));

		messageView = (TextView) findViewById(ResourceHelper.getViewId(context,
				"upgrade_tv_maintain_msg"));

		String msg = getIntent().getStringExtra("maintain_msg");
		if (msg != null)
			messageView.setText(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The callback runs on back only when one is set, and the key is still passed to the
			// superclass.
			if (exitCallback != null)
				exitCallback.onExit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
