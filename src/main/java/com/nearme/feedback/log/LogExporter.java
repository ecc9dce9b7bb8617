/*
 * Static entry point that hands log export to the LogDispatcher singleton and returns its packed
 * file path, or "" when no log path is set.
 */
package com.nearme.feedback.log;

public class LogExporter {
	
	public static String exportLogs(long startTime, long endTime, long maxSize){
		return LogDispatcher.getInstance().exportLogs(startTime, endTime, maxSize);
	}
}
