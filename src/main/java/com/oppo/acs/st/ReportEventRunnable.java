/*
 * Passes one event map and its listener to StEventDispatcher.reportEvent on the executing thread.
 */
package com.oppo.acs.st;

import android.content.Context;

import com.oppo.acs.st.log.StEventDispatcher;

import java.util.Map;

final class ReportEventRunnable
        implements Runnable
{

    ReportEventRunnable(STManager stmanager, Context context1, Map map1, STManager.EventListener eventlistener)
    {
        manager = stmanager;
        context = context1;
        // Keeps the caller's map reference, so any change made to the map before run is what gets
        // reported.
        map = map1;
        listener = eventlistener;
    }

    @Override
    public final void run()
    {
        StEventDispatcher.reportEvent(context, map, listener);
    }

    final Context context;
    final STManager.EventListener listener;
    final Map map;
    final STManager manager;
}
