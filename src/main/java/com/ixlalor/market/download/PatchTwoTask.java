/*
 * Wraps the patch step for the owner's download info in a Callable for use with an executor. It
 * times the call and logs the milliseconds under "patch 2", letting exceptions propagate to the
 * caller of the result.
 */
package com.ixlalor.market.download;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.util.AppLog;

import java.util.concurrent.Callable;

class PatchTwoTask implements Callable<Object[]> {
    final DownloadThread owner;
    PatchTwoTask(DownloadThread owner) {
        this.owner = owner;
    }

    public Object[] applyPatch() throws Exception {
        long time = System.currentTimeMillis();
        Object[] result = PatchHelper.applyDownloadedPatch(owner.context, owner.info);
        AppLog.logTimestamped("DOWNLOAD", "patch 2: " + (System.currentTimeMillis() - time));        
        return result;
    }

    @Override
    public Object[] call() throws Exception {
        return applyPatch();
    }

}
