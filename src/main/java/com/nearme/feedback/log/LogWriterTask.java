/*
 * Endless loop, run on the dispatcher's writer thread, that drains pendingQueue into the day files
 * under logPath.
 */
package com.nearme.feedback.log;

class LogWriterTask implements Runnable{
	
	final LogDispatcher dispatcher;
	
	LogWriterTask(LogDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
    public void run() {
        while (true) {
            synchronized (dispatcher.lock) {
                // Waits on lock while the queue is empty or no path is set, and wakes on enqueue's
                // notify. Entries stay queued until logPath is assigned.
                if (dispatcher.pendingQueue.isEmpty() || dispatcher.logPath == null) {
                    dispatcher.lock.notify();
                    try {
                        dispatcher.lock.wait();
                    } catch (InterruptedException e) {
                    	e.printStackTrace();
                    }
                }
            }
            // The poll runs outside the lock because ConcurrentLinkedQueue allows concurrent adds
            // from enqueue.
            LogEntry logEntry = dispatcher.pendingQueue.poll();
            if (logEntry != null && dispatcher.logPath != null) {
                // Each entry becomes one JSON line in the day file picked by the entry's own GMT+8
                // date, not by the time of writing.
                LogFileManager.writeToFile(logEntry.toJson()+"\n", dispatcher.logPath,logEntry.getDateString(),true);
            }
        }
    }
}
