/*
 * Shows short toasts for CheckUpgrade, which creates one per instance and posts 11211 when an
 * interactive check finds no newer version and 11312 when it fails.
 */
package com.oppo.upgrade.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oppo.upgrade.util.ResourceHelper;

class UpgradeHandler extends Handler {
	final CheckUpgrade owner;

	UpgradeHandler(CheckUpgrade owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Uses the resource-id overload of Toast.makeText; other message codes are ignored.
		if (msg.what == 11211) {
			Toast.makeText(owner.context, ResourceHelper.getStringId(owner.context, "upgrade_update_already"), Toast.LENGTH_SHORT).show();
		} else if (msg.what == 11312) {
			String networkError = owner.context.getString(ResourceHelper.getStringId(owner.context, "upgrade_network_error"));
			Toast.makeText(owner.context, networkError, Toast.LENGTH_SHORT).show();
		}
	}
}
