/*
 * Sends pending exposure records to the server from the background looper on a repeating cycle.
 * Message 1001 drives it: handleMessage drains ExposureCache through sendCallback, then posts
 * itself again after ExposureConfig.callbackIntervalMs while enabled. start posts at once, resume
 * restarts the delay, pause cancels, and stop does one last send with a callback on the caller's
 * thread before pausing.
 */
package com.ixlalor.market.cpd.exposure;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExposureCallbackHandler extends Handler {

	private static ExposureCallbackHandler instance = null;

	private boolean enabled = true;
	/**
	 * SimpleDateFormat is not thread-safe, hence the lock around format.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private ExposureCallbackHandler() {
		super(BackgroundHandlerThread.getBackgroundLooper());
	}

	/**
	 * With nothing pending, the callback gets a null result right away, so a caller waiting for
	 * completion still hears back.
	 */
	private void sendCallback(ResultCallback callback) {
		String now;
		synchronized (dateFormat) {
			now = dateFormat.format(new Date(System.currentTimeMillis()));
		}
		AppLog.logTimestamped("CPD-CB", now + " Exposure Call Back..");
		ArrayList<ExposureRecord> list = getExposureList();
		AppLog.logTimestamped("CPD-CB", "Call Back List Size: " + list.size() );
		if(list.size() > 0) {
			RequestSender.sendCpdExposureCallback(list, callback);
		} else {
			if(callback != null)
				callback.clientDidGetResultObject(null, 0);
		}
	}

	public static ExposureCallbackHandler getInstance() {
		if (instance == null) {
			// Shares its lock object with ExposureMessageHandler.getInstance.
			synchronized (ExposureMessageHandler.class) {
				if(instance == null)
					instance = new ExposureCallbackHandler();
			}
		}
		return instance;
	}

	private ArrayList<ExposureRecord> getExposureList() {
		AppLog.logTimestamped("CPD-CB", "Get CPD Product List");

		return ExposureCache.drainPending();
	}

	public void start() {
		enabled = true;
		// 1001: send the exposure callback
		sendMessage(obtainMessage(1001));

		return;
	}

	public void stop(ResultCallback callback) {
		AppLog.logTimestamped("CPD-CB", "Market quit,do and stop Exposure Call Back");
		// Runs on the calling thread, not on the looper.
		sendCallback(callback);
		pause();

		return;
	}

	public void resume() {
		enabled = true;
		removeMessages(1001);
		sendMessageDelayed(obtainMessage(1001), ExposureConfig.callbackIntervalMs);

		return;
	}

	public void pause() {
		enabled = false;
		removeMessages(1001);

		return;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			// When exposureEnabled is not 1, the message is consumed and not posted again, so the
			// cycle stays stopped until start or resume.
			if (1 == ExposureConfig.exposureEnabled) {
				AppLog.logTimestamped("CPD-CB", "Get Message MSG_SEND_EXPOSURE_CALL_BACK");
				sendCallback(null);
				if (enabled)
					sendMessageDelayed(obtainMessage(1001), ExposureConfig.callbackIntervalMs);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
