/*
 * Waits up to one second on STManager.exitLock for the notify from FinishNotifyRunnable. It then
 * cleans up resources, shuts down the dispatcher and calls onFinish(true), whether it was woken,
 * timed out or interrupted.
 */
package com.oppo.acs.st;

import com.oppo.acs.st.log.Logger;
import com.oppo.acs.st.log.ResourceCleaner;
import com.oppo.acs.st.log.StEventDispatcher;

final class ExitWaitRunnable
        implements Runnable
{

    ExitWaitRunnable(STManager stmanager, STManager.ExitListener exitlistener)
    {
        manager = stmanager;
        listener = exitlistener;
    }

    @Override
    public final void run()
    {
        synchronized (STManager.exitLock){
            try {
                // wait releases the lock while waiting; a notify sent before the wait starts is
                // not seen, so the full second passes.
                STManager.exitLock.wait(1000L);
            } catch (InterruptedException e){
                Logger.warn(STManager.TAG, "", e);
            } finally {
                ResourceCleaner.clean();
                StEventDispatcher.shutdown();
                listener.onFinish(true);
            }
        }
    }

    final STManager.ExitListener listener;
    final STManager manager;
}
