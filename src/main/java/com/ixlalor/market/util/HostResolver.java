/*
 * Resolves one URL's host name to an IP address on a worker thread and records the pair in
 * IpCache's shared host-to-IP map. If the name cannot be resolved, it logs the error and records
 * nothing.
 */
package com.ixlalor.market.util;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

final class HostResolver implements Runnable {

    final URL hostUrl;

    HostResolver(URL url) {
        hostUrl = url;
    }

    @Override
    public void run() {
        AppLog.logTimestamped("IPCACHE", "Analysis domain: " + hostUrl.toString());
        try {
            String hostIp = "";

            String hostname = hostUrl.getHost(); // 获取主机名称
            // This blocks on DNS, so it runs on IpCache's handler thread through resolveHostAsync,
            // not on the caller's thread.
            InetAddress inetAddr = InetAddress.getByName(hostname);
            if (null != inetAddr) {
                hostIp = inetAddr.getHostAddress(); // 获取主机IP
            }

            if (!TextUtils.isEmpty(hostIp)) {
                // hostIps is shared between threads, so writes hold its lock.
                synchronized (IpCache.hostIps) {
                    if (IpCache.hostIps.containsKey(hostname) && !hostIp.equals(IpCache.hostIps.get(hostname))) {
                        IpCache.hostIps.put(hostname, hostIp);
                    }
                    IpCache.hostIps.put(hostname, hostIp);
                }
            }
        } catch (UnknownHostException e) {
            AppLog.logTimestamped("IPCACHE", "UnknownHostException: " + e);
        }
    }
}
