/*
 * Swallows the search key for a dialog by returning true. All other keys get false and are handled
 * as usual.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackupSearchKeyFilter implements DialogInterface.OnKeyListener {
	final BackupActivity activity;

	BackupSearchKeyFilter(BackupActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return false;
	}
	
}
