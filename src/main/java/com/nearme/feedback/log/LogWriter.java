/*
 * Records a message at INFO level into the feedback log queue, tagged with the simple class name
 * of its caller.
 */
package com.nearme.feedback.log;

import android.util.Log;

public class LogWriter {

    public static void writeLog(String content) {
        String tag = "";
        // the tag is the simple class name of the caller
        StackTraceElement[] stackElements = new Throwable().getStackTrace();
        // Element 0 of the trace is writeLog itself and element 1 is its caller;
        // "com.nearme.feedback.log.FbUploadLogTask" becomes "FbUploadLogTask", while a nested
        // class keeps its "$" suffix.
        if (stackElements != null && stackElements.length > 1) {
            tag = stackElements[1].getClassName();
            if (tag != null) {
                int i = tag.lastIndexOf('.');
                if (i > -1 && i + 1 < tag.length()) {
                    tag = tag.substring(i + 1);
                }
            }
        }

        LogEntry logEntry = new LogEntry(System.currentTimeMillis(), Log.INFO, tag, content);
        LogDispatcher.getInstance().enqueue(logEntry);
    }

}
