/*
 * Handler on the background looper that runs checker checks and reports the records they produce.
 * sendDelayedCheck posts message 2000 plus a page key carrying the checker; handleMessage
 * subtracts 2000, asks the checker to check that page, drains its records and reports them. Both
 * mode switches are fixed at 2, so each record, judged by equals, is reported to both statistics
 * loggers once until finishChecker clears the once list.
 */
package com.ixlalor.market.cpd.exposure;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.StatsReporter;

import java.util.List;

class ExposureMessageHandler extends Handler {

	private static ExposureMessageHandler instance = null;

	private ExposureMessageHandler() {
		super(BackgroundHandlerThread.getBackgroundLooper());
	}

	static ExposureMessageHandler getInstance() {
		if (instance == null) {
			synchronized (ExposureMessageHandler.class) {
				if(instance == null)
					instance = new ExposureMessageHandler();
			}
		}
		return instance;
	}

	/**
	 * Records with valid cpd ids are also counted in ExposureCache for the periodic callback.
	 */
	private void processRecords(List<ExposureRecord> records) {
	    for (ExposureRecord record : records) {
	    	// statistics mode is fixed to 2: each record is reported once until the checker finishes
	    	switch(2) {
			case 1:
				long exposeTime = ExposureCache.findExposeTime(record);

				if ((record.exposeTime - exposeTime) > 60*1000) {
					StatsReporter.reportCpdExposure(record);
					if (record.hasValidIds())
						ExposureCache.recordExposure(record);

					ExposureManager.logExposureTiming(record, exposeTime);

					ExposureCache.addToPage(record);
				}

				break;
			case 2:
				// containsOnce and then addOnce keep a record from being reported twice before
				// clearOnce.
				if(!ExposureCache.containsOnce(record)) {
					ExposureCache.addOnce(record);
					StatisLogger.reportCpdExposure(record);
					StatsReporter.reportCpdExposure(record);
					if (record.hasValidIds())
						ExposureCache.recordExposure(record);
				}
				break;
			default:
				break;
			}
		}
	}

	void requestFinish(ExposureChecker exposureChecker) {
		// 1000: finish the checker's exposure
		Message finishMsg = obtainMessage(1000);
		finishMsg.obj = exposureChecker;
		sendMessage(finishMsg);
	}

    void sendDelayedCheck(ExposureChecker exposureChecker, int what, long delayMs) {
        // delayed checks use 2000 + page key as message id
        removeMessages(2000 + what);
        Message delayedMsg = obtainMessage(2000 + what);
        delayedMsg.obj = exposureChecker;
        sendMessageDelayed(delayedMsg, delayMs);
    }

    /**
     * Mode 2 finishes at once on the caller's thread and clears the once list for every page, not
     * just this checker's.
     */
    void finishChecker(ExposureChecker exposureChecker) {
        switch (2) {
            case 1:
                requestFinish(exposureChecker);
                break;
            case 2:
                exposureChecker.finishExposure();
                ExposureCache.clearOnce();
                break;
            default:
                break;
        }
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			ExposureChecker checker = (ExposureChecker) msg.obj;
			// Persists this page's records before the checker is detached and removed.
			ExposureCache.flushPage(checker.key);
			checker.finishExposure();
			break;
		default:
			// Every other id is a delayed check; 2005 checks page 5. A message without a checker
			// is ignored.
			if (msg.obj != null) {
				ExposureChecker exposureChecker = (ExposureChecker) msg.obj;
				exposureChecker.checkExposure(msg.what - 2000);
				List<ExposureRecord> records = exposureChecker.drainRecords();
				if (records != null && records.size() > 0)
					processRecords(records);
			}
		}
	}
}
