/*
 * Ends the market process after a short delay. The thread waits two seconds, then, only if
 * MarketUtils.canQuitProcess allows it, stops seven services, finishes the activities held by
 * ObserverRegistry and calls System.exit(0).
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.manager.ObserverRegistry;
import com.ixlalor.market.service.AutomaticUpdatesService;
import com.ixlalor.market.service.CheckDateService;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.InstalledApkStatusChangeService;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.service.MoveApplicationService;
import com.ixlalor.market.service.NetStateChangeService;

/**
*后台清除缓存杀死进程
 */
final class ProcessKillThread extends Thread {
    final Context context;
    ProcessKillThread(Context context){
        this.context = context;
    }
    @Override
    public void run(){
        try {
            // A 2000 ms pause before the check; an interrupt cuts the wait short, but the check
            // still runs.
            Thread.sleep(1000*2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Logging happens only once quitting is allowed, unlike ForceExitThread, which logs before
        // its check.
        if(MarketUtils.canQuitProcess(context)){
            AppLog.logTimestamped("market_quit", "清除缓存杀死进程com.oneplus.market");
            try {
                context.stopService(new Intent(context,AutomaticUpdatesService.class));
                context.stopService(new Intent(context,CheckDateService.class));
                context.stopService(new Intent(context,DownloadService.class));
                context.stopService(new Intent(context,InstalledApkStatusChangeService.class));
                context.stopService(new Intent(context,MarketService.class));
                context.stopService(new Intent(context,MoveApplicationService.class));
                context.stopService(new Intent(context,NetStateChangeService.class));

                // Activities are finished after the services are stopped and right before exit. A
                // Throwable anywhere in this block is swallowed, so exit can be skipped.
                ObserverRegistry.getInstance().finishActivities();
                System.exit(0);
            } catch (Throwable e) {
            }
        }
    }
}
