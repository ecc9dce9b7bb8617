/*
 * Broadcast receiver that closes the resolver dialog or its activity whenever a broadcast matching
 * the adapter's filter arrives, without checking which package was removed.
 */
package com.calvofen.support.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageRemovedReceiver extends BroadcastReceiver{

    final ResolverPagerAdapter adapter;

    PackageRemovedReceiver(ResolverPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        this.adapter.dismissOrFinish();
    }
}
