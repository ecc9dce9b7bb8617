/*
 * Runs StEventDispatcher initialization with the stored context on whichever thread executes this
 * runnable.
 */
package com.oppo.acs.st;

import android.content.Context;

import com.oppo.acs.st.log.StEventDispatcher;

final class InitRunnable
        implements Runnable
{

    InitRunnable(STManager stmanager, Context context1)
    {
        manager = stmanager;
        context = context1;
    }

    @Override
    public final void run()
    {
        StEventDispatcher.init(context);
    }

    final Context context;
    final STManager manager;
}
