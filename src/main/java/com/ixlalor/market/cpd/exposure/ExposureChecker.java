/*
 * Drives exposure checks for one page. It is keyed by a page key, holds PageExposureEntry targets
 * whose listeners scan views, and buffers the ExposureRecords those listeners add. start()
 * switches to running and posts a delayed check through the ExposureMessageHandler that
 * ExposureManager.addChecker sets; without that handler, or with key -1, nothing is posted. On its
 * looper the handler calls checkExposure and then drainRecords. stop() pauses and asks the handler
 * to finish, which leads to finishExposure removing the checker from the manager.
 */
package com.ixlalor.market.cpd.exposure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExposureChecker {

	/**
	 * -1 means no page: sendExposureMessage refuses to post and addChecker rejects the checker.
	 */
	public int key = -1; //默认为-1
	private final int STATE_IDLE = 0;
	private final int STATE_RUNNING = 1;
	private final int STATE_PAUSED = 2;
	private final int STATE_DESTROYED = 3;
	private final long DEFAULT_DELAY_MS = 1000L;
	private int state = STATE_IDLE;// 状态

	private ExposureMessageHandler handler = null;

	/**
	 * Not synchronized; addRecord fills it and drainRecords empties it.
	 */
	private List<ExposureRecord> pendingRecords = null;// 待处理的打点
	/**
	 * Keyed by PageExposureEntry.pageId; a later target with the same id replaces the earlier one.
	 */
	private Map<Integer, PageExposureEntry> pageTargets = null;// 当前页面内存在Item的打点

	/**
	 * stop sets this false and finishExposure sets it back; ExposureManager.removeChecker destroys
	 * the checker only while it is true.
	 */
	boolean detached = true;
	ExposureManager manager = null;

	/**
	 * Last value passed to sendExposureMessage; cancelMessages uses it when messageWhats is null.
	 */
	int messageWhat = -1;
	int[] messageWhats = null;

    public ExposureChecker() {
        this(-1, null);
    }

    public ExposureChecker(int pageKey, PageExposureEntry target) {
        this.key = pageKey;
        pageTargets = new HashMap<Integer, PageExposureEntry>();
        pendingRecords = new ArrayList<ExposureRecord>();

        if (target != null) {
            pageTargets.put(target.pageId, target);
        }
    }

	ExposureChecker setHandler(ExposureMessageHandler handler) {
		this.handler = handler;

		return this;
	}

	/**
	 * Returns a snapshot and empties the buffer, so records added later wait for the next drain.
	 */
	List<ExposureRecord> drainRecords() {
		ArrayList<ExposureRecord> result = new ArrayList<ExposureRecord>(
				pendingRecords);
		pendingRecords.clear();

		return result;
	}

	/**
	 * replaceChecker needs the old key to find the map entry, and this.key already holds the new
	 * one.
	 */
	public void changeKey(int newKey) {
		int oldKey = this.key;
		this.key = newKey;
		ExposureManager.getInstance().replaceChecker(oldKey, this);
	}

	/**
	 * Quietly does nothing unless running, with a handler and a real key. The handler drops any
	 * earlier pending check with the same id, so calls made within the delay collapse into one.
	 */
	public final void sendExposureMessage(int what, long delayMs) {
		if (-1 == key || STATE_RUNNING != state || handler == null) {
			return;
		}

		messageWhat = what;
		handler.sendDelayedCheck(this, what, delayMs);
	}

	public final void scheduleExposure(long delayMs) {
		this.sendExposureMessage(key, delayMs);
	}

	public void addRecord(ExposureRecord record) {
		// A time set by the caller is kept; only the -1 default is replaced with now.
		if (-1L == record.exposeTime) {
			record.exposeTime = System.currentTimeMillis();
		}
		pendingRecords.add(record);
	}

	void setManager(ExposureManager manager) {
		this.manager = manager;
	}

	public void addTarget(PageExposureEntry target) {
		if (target != null) {
			pageTargets.put(target.pageId, target);
		}
	}

	public final void scheduleDefault() {
        scheduleExposure(DEFAULT_DELAY_MS);
    }

	public final void scheduleExposureFor(int pageKey) {
        sendExposureMessage(pageKey, DEFAULT_DELAY_MS);
    }

    public void start() {
        state = STATE_RUNNING;
        scheduleDefault(); // start exposure checking
    }


    /**
     * With its own key this checks every target, and the recursive call for another id falls into
     * the else branch, one level deep. Example: key 5 with targets 5 and 7: target 5 is checked
     * directly, and checkExposure(7) checks target 7.
     */
    void checkExposure(int pageKey) {
        if (STATE_RUNNING != state) {
            return;
        }

        if (pageKey == this.key) {
            for (int key : pageTargets.keySet()) {
                if (pageKey != key) {
                    checkExposure(key); // check the other pages when exposure triggered
                } else {
                    pageTargets.get(pageKey).checkExposure();
                }
            }
        } else if (pageTargets.containsKey(pageKey)) {
            pageTargets.get(pageKey).checkExposure();
        }
    }

    /**
     * In mode 2, finishChecker calls finishExposure at once, which sets detached back to true and
     * removes this checker from the manager.
     */
    public void stop() {
        state = STATE_PAUSED;
        if (handler != null) {
            detached = false;
            handler.finishChecker(this);
        }
    }

    /**
     * Once destroyed, later checkExposure and sendExposureMessage calls do nothing.
     */
    void destroy() {
        state = STATE_DESTROYED;
        release();
    }

    void release() {
        if (handler != null) {
            handler = null;
        }
        if (manager != null) {
            manager = null;
        }
    }

	/**
	 * manager is set only when removeChecker ran while this was attached; calling it again now,
	 * while detached, destroys and removes the checker.
	 */
	void finishExposure() {
		detached = true;
		if (manager != null)
			manager.removeChecker(this);
		manager = null;
	}

	public final void cancelMessages() {
		if (handler != null) {
			if (messageWhats != null) {
				for (int what : messageWhats)
					this.handler.removeMessages(what);
				messageWhats = null;
			} else
				handler.removeMessages(messageWhat);
		}
	}

}
