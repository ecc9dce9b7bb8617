/*
 * Runnable that records the IP known for a URL's host in IpCache's per-domain map. The map is
 * keyed by the current network type code as a string. It saves the map whenever it adds or
 * replaces an entry. It reads IpCache.hostIps and loads ipCacheMap first if that is null. When the
 * host has no valid IP, it only logs.
 */
package com.ixlalor.market.util;

import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

final class IpCacheUpdater implements Runnable {
    final URL url;

    IpCacheUpdater(final URL url) {
        this.url = url;
    }
    @Override
    public void run() {
        AppLog.logTimestamped("IPCACHE", "update Domain And IP");
        if (url != null) {
            AppLog.logTimestamped("IPCACHE", url.toString());

            String domain = url.getHost();
            String ip = IpCache.hostIps.get(domain);

            if (!TextUtils.isEmpty(ip) && IpCache.isIpAddress(ip)) {
                if (IpCache.ipCacheMap == null) {
                    IpCache.loadIpCache();
                }
                // The puts below store this code as a string key, so network code 1 becomes the
                // key "1".
                int netType = NetworkUtils.getNetworkTypeCode(OPPOMarketApplication.appContext);
                if (netType == 0 && IpCache.netType == -1) {
                    // 缓存的网络类型尚未初始化时先刷新
                    IpCache.refreshNetType();
                }
                if (IpCache.ipCacheMap.containsKey(domain)) {
                    for (Map.Entry<String, Map<String, String>> entry : IpCache.ipCacheMap.entrySet()) {
                        if (domain.equals(entry.getKey())) {
                            Map<String, String> ipMap = entry.getValue();
                            if (ipMap.containsKey(netType) && ipMap.get(netType).equals(ip)) {}
                            else {
                                ipMap.put(netType+"", ip);
                                IpCache.saveIpCache();
                            }
                        }
                    }
                } else {
                    // This is the first IP seen for the domain: a new map holds only the current
                    // network's entry, and it is saved at once.
                    Map<String, String> ipMap = new HashMap<>();
                    ipMap.put(netType+"", ip);
                    IpCache.ipCacheMap.put(domain, ipMap);
                    IpCache.saveIpCache();
                }
            } else {
                // This branch is also reached when hostIps has no entry for the host, in which
                // case the log shows null.
                AppLog.logTimestamped("IPCACHE", ip + " is not valid ip");
            }
        }
    }
}
