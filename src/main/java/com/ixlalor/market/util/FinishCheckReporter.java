/*
 * Runs on a background thread and sends one stats record about a finished download check. The
 * constructor stores the pid, the wanted and actual package names, the start and download URLs and
 * a URL fetch count. Once start() is called, run() logs them, looks up the public IP and passes
 * everything as one string map to StatsReporter under the tag 19030.
 */
package com.ixlalor.market.util;

import com.ixlalor.market.OPPOMarketApplication;

import java.util.HashMap;
import java.util.Map;

final class FinishCheckReporter extends Thread
{
    final long pid;
    final String wantPkg;
    final String realPkg;
    final String startUrl;
    final String downUrl;
    final int urlTimes;
    
    FinishCheckReporter(long pid, String wantPkg, String realPkg, String startUrl, String downUrl, int urlTimes)
    {
        super();
        this.pid = pid;
        this.wantPkg = wantPkg;
        this.realPkg = realPkg;
        this.startUrl = startUrl;
        this.downUrl = downUrl;
        this.urlTimes = urlTimes;
    }

    @Override
    public void run()
    {
        AppLog.logTimestamped("market_stats_old",
            ">>doFinishCheck:" + pid + "/" + wantPkg + "/" + realPkg + "/");

        String ip = NetworkProbe.getPublicIp(OPPOMarketApplication.appContext);
        Map<String, String> map = new HashMap<String, String>();
        // Numbers become strings by concatenation, because the map holds only strings.
        map.put("pid", "" + pid);
        map.put("ip", ip);
        map.put("startUrl", startUrl);
        map.put("downUrl", downUrl);
        map.put("wantPkg", wantPkg);
        map.put("realPkg", realPkg);
        map.put("getUrlTimes", "" + urlTimes);
        StatsReporter.recordStatsMap("19030", map);
    }
}
