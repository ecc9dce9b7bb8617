/*
 * Releases the dispatcher for the stored context, then resets STManager.releasing; the reset sits
 * in finally, so the flag is cleared even if release throws.
 */
package com.oppo.acs.st;

import android.content.Context;

import com.oppo.acs.st.log.StEventDispatcher;

final class ReleaseRunnable
        implements Runnable
{

    ReleaseRunnable(STManager stmanager, Context context1)
    {
        manager = stmanager;
        context = context1;
    }

    @Override
    public final void run()
    {
        try
        {
            StEventDispatcher.release(context);
        }
        finally
        {
            STManager.releasing.set(false);
        }
    }

    final Context context;
    final STManager manager;
}
