/*
 * Detects the network type on IpCache's handler thread and stores it in IpCache.netType. When
 * NetworkUtils reports 0, it resolves the probe server's host and asks queryIspType for the
 * carrier, replacing 0 with 1, 2 or 3 if the carrier is recognised. A DNS failure is logged and
 * leaves the value at 0.
 */
package com.ixlalor.market.util;

import android.net.Uri;

import com.ixlalor.market.OPPOMarketApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class NetTypeDetector implements Runnable {
    @Override
    public void run() {
        IpCache.netType = NetworkUtils.getNetworkTypeCode(OPPOMarketApplication.appContext);
        if (IpCache.netType == 0) {
            try {
                InetAddress inetAddr = InetAddress.getByName(Uri.parse(NetworkProbe.SERVER).getHost());
                String hostIp = "";
                if (null != inetAddr) {
                    hostIp = inetAddr.getHostAddress();
                }
                int ispType = IpCache.queryIspType(hostIp);
                if (ispType != -1) {
                    IpCache.netType = ispType;
                }
            } catch (UnknownHostException e) {
                AppLog.logTimestamped("IPCACHE", "UnknownHostException: " + e);
            }
        }
    }
}
