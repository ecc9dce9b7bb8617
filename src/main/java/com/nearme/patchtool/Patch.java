/*
 * Calls a native bspatch entry point loaded by the static initializer, retrying up to three times.
 * The single argument is a tab-separated parameter string like the one PatchHelper builds. A
 * missing library, or an exception from the call, counts as result -1.
 */
package com.nearme.patchtool;

import com.ixlalor.market.util.AppLog;

public class Patch {

    public static int applyPatch(String params) {
        int result = -1;
        int time = 0;
        // 最多尝试3次，结果为0或3时停止
        while (time < 3) {
            if (result == 0 || 3 == result) {
            	break;
            }
            AppLog.logTimestamped("PATCH", "Patching... Time: " + time);
            result = applyPatchOnce(params);
            AppLog.logTimestamped("PATCH", "Patching result : " + result);
            time++;
        }

        return result;
    }

    private static int applyPatchOnce(String params) {
        int result = -1;
        try {
            // Errors other than UnsatisfiedLinkError are not caught here and reach the caller.
            result = JNImain(params);
        } catch (UnsatisfiedLinkError e) {
            AppLog.logTimestamped("PATCH", "Native library unavailable: " + e);
        } catch (Exception e) {
            AppLog.logTimestamped("PATCH", "Exception: " + e);
            e.printStackTrace();
        }

        return result;
    }

    static {
        // 加载失败时忽略
        try {
            // If loading fails, the native call later raises UnsatisfiedLinkError. That is an
            // Error, so applyPatchOnce catches it separately and returns a failure code.
            System.loadLibrary("bspatch_1.1_20150901");
        } catch (UnsatisfiedLinkError e) {
        } catch (Exception e) {
        }
    }

    private native static int JNImain(String patchParam);
}
