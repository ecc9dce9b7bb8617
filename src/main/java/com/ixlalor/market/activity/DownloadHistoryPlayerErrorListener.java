/*
 * On a preview error, removes dialog 6, shows a toast chosen by network type and stops the
 * preview.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

class DownloadHistoryPlayerErrorListener implements MediaPlayer.OnErrorListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryPlayerErrorListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Unlike the collection screen, the dialog is removed before the toast.
		this.activity.removeDialog(6);
		// Non-WAP mobile networks get the WAP message, and every other network gets the generic
		// failure message.
		if (NetworkUtils.isNonWapMobile(this.activity.getBaseContext())) {
			Toast.makeText(this.activity.getBaseContext(),
					R.string.wap_not_listen, /* Toast.LENGTH_SHORT */0).show();
		} else {
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.msg_ringtone_play_fail, /* Toast.LENGTH_SHORT */0)
					.show();
		}
		this.activity.stopPreview();
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
