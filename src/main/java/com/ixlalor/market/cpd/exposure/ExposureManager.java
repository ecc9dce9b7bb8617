/*
 * Singleton registry of ExposureChecker objects keyed by page key. It registers itself with
 * SimpleObjectRegistry when created and unregisters once two flags hold: no checkers remain, and
 * the final callback send has answered. The static helpers drive the cache and the callback
 * sender: reset initializes and clears ExposureCache and starts periodic sending, while
 * startCallbackHandler does the final send with finishCallback, whose result, error and
 * result-code methods each mark the callback done. The class also formats log lines for records.
 */
package com.ixlalor.market.cpd.exposure;

import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ExposureManager {
	/**
	 * Starts true and turns false when a checker is added to an empty map; callbackDone is only
	 * ever set to true.
	 */
	private boolean checkersEmpty = true;
	private boolean callbackDone = false;

	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private static ExposureManager instance = null;
	/** Held here: RequestLauncher keeps its callbacks only weakly. */
	private static final ExposureFinishCallback finishCallback = new ExposureFinishCallback();

	/**
	 * Page key to checker; changed by addChecker, replaceChecker and removeChecker.
	 */
	private HashMap<Integer, ExposureChecker> checkers;

	private ExposureManager() {
		AppLog.logTimestamped("EXPOSURE", "new ExposureManager");
		// On a new instance checkers is still null, so this creates the map.
		if (checkers != null)
			checkers.clear();
		else
			checkers = new HashMap<Integer, ExposureChecker>();
	}

	public static ExposureManager getInstance() {
		AppLog.logTimestamped("EXPOSURE", "ExposureManager get Instance");
		if (instance == null) {
			synchronized (ExposureManager.class) {
				if (instance == null) {
					instance = new ExposureManager();
					// Runs only inside the creation branch, so the instance is registered once.
					SimpleObjectRegistry.getInstance().register(instance);
				}
			}
		}
		return instance;
	}

	public static void logItem(ExposureRecord item) {
		AppLog.logTimestamped("CPD-CB", "[cpd_id:" + item.cpdId+" / cpd_master_id:" + item.cpdMasterId
				+" / cpd_position_id:" + item.cpdPositionId + " / cpd_exposure_sum:" + item.exposureSum
				+" / cpd_exposure_time:" + item.getExposeTimeText() + "]\n");
	}

	public static void logExposureTiming(ExposureRecord record, long lastExposureTime) {
        if(AppConfig.sendStats) {
            String logForProduct = "" + record.productId;
            logForProduct += "(" + record.cpdId + "," + record.cpdPositionId + ")";
            String logForPage = "" + record.pageKey;
            // "-1" marks no extra, so it is left out of the page part.
            if (!"-1".equals(record.extra)) {
                logForPage += "(" + record.extra + ")";
            }
            String logForExposureType = "" + record.type + "(" + record.index + ")";
            // Example: product 42, cpdId 3, position 7, type 1, index 0 gives "42(3,7) - 1(0)".
            String productLog = logForProduct + " - " + logForExposureType;
            String pageLog = logForProduct + " - " + logForPage + " - " + logForExposureType;
            String timeRange;
            // dateFormat is shared and SimpleDateFormat is not thread-safe, hence the lock.
            synchronized (dateFormat) {
                timeRange = " - " + dateFormat.format(new Date(record.exposeTime)) + " - " + dateFormat.format(new Date(lastExposureTime));
            }

            double staySeconds = (record.exposeTime - lastExposureTime) / 1000.0;
            if (staySeconds > 60) {
                int stayMinutes = (int)(staySeconds / 60);
                staySeconds -= stayMinutes * 60;
                if (stayMinutes > 60) {
                    int stayHours = stayMinutes / 60;
                    stayMinutes -= stayHours * 60;
                }
            }
            String exposeTimeText = " - " + record.getExposeTimeText();

            AppLog.logTimestamped("CPD", productLog + exposeTimeText);
            AppLog.logTimestamped("CPD-ALL", pageLog + timeRange + exposeTimeText);
        }
	}

	public static void reset() {
        // init comes first so every collection exists for the later cache calls; clearAll then
        // empties even the list just loaded from the store.
        ExposureCache.init();
        ExposureCache.clearAll();
		ExposureCallbackHandler.getInstance().start();
    }

	public static void startCallbackHandler() {
    	// Calls stop: one final send, then pause; finishCallback's answer sets callbackDone.
    	ExposureCallbackHandler.getInstance().stop(finishCallback);
    }

	private void markCheckersEmpty() {
		checkersEmpty = true;
		tryUnregister();
	}

	private void markCallbackDone() {
		callbackDone = true;
		tryUnregister();
	}

	private void tryUnregister() {
		// Unregisters only when both flags are true, whichever of the two paths sets the second
		// one.
		if (checkersEmpty && callbackDone)
			SimpleObjectRegistry.getInstance().unregister(ExposureManager.instance);
	}

	public void replaceChecker(int oldKey, ExposureChecker checker) {
		// checker.key already holds the new key; the replace branch keeps the handler set earlier,
		// while the fallback to addChecker sets one.
		if (checkers.containsKey(oldKey)) {
			checkers.remove(oldKey);
			checkers.put(checker.key, checker);
		} else {
			addChecker(checker);
		}
	}

	/**
	 * 将当前页面的checker加入checkers列表
	 */
	public void addChecker(ExposureChecker checker) {
		// Tested before the key checks, so a rejected checker still clears checkersEmpty.
		if (checkers.size() == 0) {
			checkersEmpty = false;
		}
		// With a duplicate key the first checker stays, and the new one is neither stored nor
		// given a handler; key -1 throws only when AppConfig.sendStats is on.
		if (-1 != checker.key) {
			if (!checkers.containsKey(checker.key))
				checkers.put(checker.key, checker.setHandler(ExposureMessageHandler.getInstance()));
		} else {
			if(AppConfig.sendStats) {
				throw new IllegalArgumentException("checker.key is from unknow page");
			}
		}
	}

	/**
	 * 从列表删除当前checker
	 */
	public void removeChecker(ExposureChecker checker) {
		// A detached checker is destroyed and removed if its key is present. An attached one only
		// gets this manager, so its finishExposure can call back here later.
		if (checker == null || checker.detached) {
			if (checkers.containsKey(checker.key)) {
				checker.destroy();
				checkers.remove(checker.key);
			}
			if (checkers.size() == 0)
				markCheckersEmpty();
		} else {
			checker.setManager(this);
		}
	}

	/**
	 * Both serialize and protobuf-bytes results are ignored; every other outcome, success or
	 * failure, counts as the callback being done.
	 */
	static class ExposureFinishCallback implements ResultCallback {

		@Override
		public void clientDidSerializeResultObject(Object resultObject,
				int serial) {
		}

		@Override
		public void clientDidGetResultObject(Object resultObject, int serial) {

			getInstance().markCallbackDone();
		}

		@Override
		public void clientDidFailWithError(int serial, int errorCode,
				String errorMessage, GenericRecord requestObject) {
			getInstance().markCallbackDone();
		}

		@Override
		public void clientGetResult(int resultCode, String resultMsg, int serial) {
			getInstance().markCallbackDone();
		}

		@Override
		public void clientGetPbBytes(byte[] arg0, String arg1, int arg2) {
		}
	}
}
