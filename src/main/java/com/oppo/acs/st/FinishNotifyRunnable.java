/*
 * Sends the pending report, then wakes a thread waiting on STManager.exitLock; the notify sits in
 * finally, so the exit wait ends early even if reporting throws.
 */
package com.oppo.acs.st;

import android.content.Context;

import com.oppo.acs.st.log.StEventDispatcher;

final class FinishNotifyRunnable
        implements Runnable
{

    FinishNotifyRunnable(STManager stmanager, Context context1)
    {
        manager = stmanager;
        context = context1;
    }

    @Override
    public final void run()
    {
        try
        {
            StEventDispatcher.report(context);
        }
        finally
        {
            synchronized (STManager.exitLock)
            {
                STManager.exitLock.notify();
            }
        }
    }

    final Context context;
    final STManager manager;
}
