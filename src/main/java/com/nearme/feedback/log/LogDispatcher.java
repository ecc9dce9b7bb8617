/*
 * Singleton that holds the pending log queue and the log directory path, and starts a single
 * writer thread on the first enqueue. enqueue adds an entry and notifies lock to wake
 * LogWriterTask. exportLogs holds the same lock and returns "" while logPath is still null.
 */
package com.nearme.feedback.log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LogDispatcher {
	private static LogDispatcher instance = new LogDispatcher();
	public String logPath = null;
	Object lock = new Object();
	private Thread writerThread = null;
	ConcurrentLinkedQueue<LogEntry> pendingQueue = new ConcurrentLinkedQueue<LogEntry>();
	
	private LogDispatcher(){}
	
	public static LogDispatcher getInstance(){
		return instance;
	}
	
	public String exportLogs(long startTime, long endTime, long maxSize){
		String result = "";
		synchronized (lock) {
			if(logPath != null) {
				 result =  LogFileManager.exportLogs(logPath,startTime,endTime,maxSize);
			}
		}
		return result;
	}
	
	public void enqueue(LogEntry log) {
		if (writerThread == null) {
			synchronized (this) {
				// Checked again inside synchronized(this), so two threads that both see null on
				// the first call still start only one writer thread.
				if (writerThread == null) {
					LogWriterTask logTask = new LogWriterTask(this);
					writerThread = new Thread(logTask);
					writerThread.start();
				}
			}
		}
		pendingQueue.add(log);
		synchronized (lock) {
			// Wakes the writer if it is waiting on lock because the queue was empty.
			lock.notify();
		}
	}
}
