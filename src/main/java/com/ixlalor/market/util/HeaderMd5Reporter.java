/*
 * Reports the result of a header MD5 check as one stats record, built on a background thread. The
 * constructor captures the pid, package, success flag, both URLs and the server and client
 * digests. After start(), run() logs them, fetches the public IP and hands the map to
 * StatsReporter under tag 19029, so the IP lookup and the recording happen off the thread that
 * calls start().
 */
package com.ixlalor.market.util;

import com.ixlalor.market.OPPOMarketApplication;

import java.util.HashMap;
import java.util.Map;

final class HeaderMd5Reporter extends Thread
{
    final long pid;
    final String pkg;
    final boolean succeeded;
    final String startUrl;
    final String downUrl;
    final String serverMd5;
    final String clientMd5;
    
    HeaderMd5Reporter(long pid, String pkg, boolean succeeded, String startUrl, String downUrl, String serverMd5, String clientMd5)
    {
        super();
        this.pid = pid;
        this.pkg = pkg;
        this.succeeded = succeeded;
        this.startUrl = startUrl;
        this.downUrl = downUrl;
        this.serverMd5 = serverMd5;
        this.clientMd5 = clientMd5;
    }

    @Override
    public void run()
    {
        AppLog.logTimestamped("market_stats_old",
            ">>doCheckHeaderMd5:" + pid + "/" + pkg + "/" + succeeded);
        String ip = NetworkProbe.getPublicIp(OPPOMarketApplication.appContext);
        // pid、包名：pkg、ip地址：ip、接口请求地址：startUrl、下载地址：downUrl、请求结果：result、
        // 服务端md5：sMd5、本地md5：cMd5
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", "" + pid);
        map.put("pkg", pkg);
        map.put("ip", ip);
        map.put("startUrl", startUrl);
        map.put("downUrl", downUrl);
        // The flag is sent as "1" on success and "0" otherwise.
        if (succeeded) {
            map.put("result", "1");
        } else {
            map.put("result", "0");
        }
        // Both digests are sent as given, and nothing here compares them.
        map.put("sMd5", serverMd5);
        map.put("cMd5", clientMd5);
        StatsReporter.recordStatsMap("19029", map);
    }
}
