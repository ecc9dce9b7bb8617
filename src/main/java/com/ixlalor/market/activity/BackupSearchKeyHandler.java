/*
 * Consumes the dialog's search key presses by returning true. Every other key returns false and
 * stays unhandled here.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackupSearchKeyHandler implements DialogInterface.OnKeyListener {
	final BackupActivity activity;

	BackupSearchKeyHandler(BackupActivity activity) {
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
