package com.oppo.acs.st.log;

import android.os.Environment;

import java.io.File;

/**
 * Run on exit: removes the log dump file once it has grown past its size limit.
 */
public final class ResourceCleaner {

    private static final long MAX_DUMP_SIZE = 1024L * 1024L;

    private ResourceCleaner() {
    }

    public static void clean() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return;
            }
            File dump = new File(Environment.getExternalStorageDirectory() + File.separator + ".st",
                    "acs_st.dump");
            if (dump.exists() && dump.length() > MAX_DUMP_SIZE) {
                dump.delete();
            }
        } catch (Exception e) {
            Logger.warn(StEventDispatcher.TAG, "clean failed", e);
        }
    }
}
