/*
 * Runs on the given looper and, for each message, passes message.obj as a View to
 * ProductViewHelper.hideHintBar.
 */
package com.ixlalor.market.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class ViewClearHandler extends Handler {
	ViewClearHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		ProductViewHelper.hideHintBar((View) message.obj);
	}
}
