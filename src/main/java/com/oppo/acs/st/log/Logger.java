/*
 * Writes tagged messages to the Android log and, when dumpToFile is also set, appends each one to
 * a dump file under a .st directory on external storage. Every level method does nothing unless
 * the shared enabled flag is true. When it is, the method builds a tag from the fixed prefix, the
 * current thread's name and the caller's suffix. The file path goes through writeToFile, which
 * first makes sure the directory exists, then opens the file in append mode for that one entry and
 * closes it again. If external storage is not mounted, the entry reaches only the Android log.
 */
package com.oppo.acs.st.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public abstract class Logger {

    private static final String DEBUG_LEVEL = "D";
    private static final String INFO_LEVEL = "I";
    private static final String WARN_LEVEL = "W";
    private static final String ERROR_LEVEL = "E";

    private static final String DUMP_FILE_NAME = "acs_st.dump";
    private static final String LOG_TAG = "acs_st";

    /**
     * Both %t conversions format the same Date, giving the ISO date and then the time of day;
     * level, tag and message then fill the three %s slots in that order.
     */
    private static final String LOG_FORMAT = "[%tF %tT][%s][%s]%s";

    private static final boolean TRACE_ENABLED = false;

    private static final String LOGGER_CLASS_NAME = Logger.class.getName();


    private static String getTagPrefix() {
        return "ACS_ST";
    }

    /**
     * Checked first on every call from any thread, and volatile so a change made on one thread is
     * seen by later log calls on others; while false nothing is logged or written.
     */
    public static volatile boolean enabled = false;

    /**
     * Consulted only after enabled has passed, so setting it alone writes nothing.
     */
    public static boolean dumpToFile = false;


    public static void error(String tagSuffix, String message) {
        if (enabled) {
            // The thread name is joined to the prefix with no separator, so on a thread named main
            // with suffix Net the tag is ACS_STmain:Net.
            String tag = "ACS_ST" + Thread.currentThread().getName() + ":" + tagSuffix;
            Log.e(LOG_TAG, tag + " : " + message, null);
            if (dumpToFile) {
                writeToFile(ERROR_LEVEL, tag, message, null);
            }
        }
    }


    public static void debug(String tagSuffix, String message) {
        debug(tagSuffix, message, null);
    }

    /**
     * Logs a debug message and, when dumpToFile is set, appends it to the dump file.
     */
    public static void debug(String tagSuffix, String message, Throwable throwable) {
        if (enabled) {
            String tag = "ACS_ST" + Thread.currentThread().getName() + ":" + tagSuffix;
            Log.d(LOG_TAG, tag + " : " + message, throwable);
            if (dumpToFile) {
                writeToFile(DEBUG_LEVEL, tag, message, throwable);
            }
        }
    }


    public static void warn(String tagSuffix, String message) {
        warn(tagSuffix, message, null);
    }

    public static void warn(String tagSuffix, String message, Throwable throwable) {
        if (enabled) {
            String tag = "ACS_ST" + Thread.currentThread().getName() + ":" + tagSuffix;
            Log.w(LOG_TAG, tag + " : " + message, throwable);
            if (dumpToFile) {
                writeToFile(WARN_LEVEL, tag, message, throwable);
            }
        }
    }


    /**
     * Opens a new autoflushing append stream for each entry and closes it in finally, so no handle
     * stays open between calls; FileOutputStream creates the file if it is absent, and if it
     * cannot be opened the exception is printed and the entry dropped.
     */
    private static void writeToFile(String level, String tag, String message, Throwable throwable) {
        if (ensureLogDir()) {
            File logFile = new File(getSdCardDirectory() + File.separator + ".st", DUMP_FILE_NAME);
            PrintStream ps = null;
            try {
                ps = new PrintStream(new FileOutputStream(logFile, true), true);
                Date date = new Date();
                // The date is passed twice because each %t conversion consumes its own argument.
                ps.printf(LOG_FORMAT, date, date, level, tag, message);
                ps.println();
                if (throwable != null) {
                    throwable.printStackTrace(ps);
                    ps.println();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        } else {
            Log.e(LOGGER_CLASS_NAME, "log file not ready!");
        }
    }

    /**
     * Carries one entry for writing to the dump file on whatever thread runs it; run passes its
     * fields positionally, so the tag field fills writeToFile's level slot, message its tag slot
     * and extra its message slot.
     */
    static final class LogWriteTask implements Runnable {

        private String tag;
        private String message;
        private String extra;
        private Throwable throwable;

        private LogWriteTask(String level, String message, String extra, Throwable throwable) {
            this.tag = level;
            this.message = message;
            this.extra = extra;
            this.throwable = throwable;
        }

        @Override
        public final void run() {
            writeToFile(tag, message, extra, throwable);
        }
    }

    private static void appendToFile(String level, String tag, String message, Throwable throwable) {
        writeToFile(level, tag, message, throwable);
    }

    /**
     * Returns true whenever external storage is mounted, even if mkdirs does not create the
     * directory; it returns false only when storage is not mounted or an exception is thrown, and
     * both cases are logged.
     */
    private static boolean ensureLogDir() {
        boolean flag = false;
        try {
            File sdCardDirectory = getSdCardDirectory();
            if (sdCardDirectory != null) {
                File logDir = new File(sdCardDirectory + File.separator + ".st");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                flag = true;
            } else {
                Log.e(LOGGER_CLASS_NAME, "sd card not ready!");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "init log stream failed", e);
        }
        return flag;
    }

    private static boolean isSdCardMounted() {
        boolean status;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    /**
     * Returns null rather than throwing for any state other than mounted, including read-only,
     * which ensureLogDir treats as storage not ready.
     */
    private static File getSdCardDirectory() {
        File sdCardDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = Environment.getExternalStorageDirectory();
        }
        return sdCardDir;
    }

    private static void info(String tagSuffix, String message) {
        if (enabled) {
            String tag = "ACS_ST" + Thread.currentThread().getName() + ":" + tagSuffix;
            Log.i(LOG_TAG, tag + " : " + message, null);
            if (dumpToFile) {
                writeToFile(INFO_LEVEL, tag, message, null);
            }
        }
    }

    /**
     * Behaves exactly like info.
     */
    private static void infoLog(String tagSuffix, String message) {
        if (enabled) {
            String tag = "ACS_ST" + Thread.currentThread().getName() + ":" + tagSuffix;
            Log.i(LOG_TAG, tag + " : " + message, null);
            if (dumpToFile) {
                writeToFile(INFO_LEVEL, tag, message, null);
            }
        }
    }


    private static void errorLog(String tagSuffix, String message) {
        if (enabled) {
            String tag = "ACS_ST" + Thread.currentThread().getName() + ":" + tagSuffix;
            Log.e(LOG_TAG, tag + " : " + message, null);
            if (dumpToFile) {
                writeToFile(ERROR_LEVEL, tag, message, null);
            }
        }
    }
}
