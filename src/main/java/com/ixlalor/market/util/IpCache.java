/*
 * Keeps a map for each host name from a network-type key to a cached IP, and rewrites request URLs
 * to use that IP in place of the host. getUsableUrl loads the map from preferences on first use,
 * picks an IP for the current netType and builds the new URL; saveIpCache writes the map back in
 * the same format. DNS lookups, the carrier query, network-type detection and IP checks can block,
 * so they run as Runnables on one background handler thread created in the static initializer. The
 * server option callback can set ipCacheEnabled to false, which turns the lookup off.
 */
package com.ixlalor.market.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.request.RequestLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IpCache {
    /**
     * Maps a host name to the IP that HostResolver last found for it; writers lock on the map
     * itself.
     */
    static Map<String, String> hostIps;
    static Pattern numericPattern;
    public static boolean ipCacheEnabled;
    /**
     * -1 means the type is not known yet. Otherwise it holds the code from NetworkUtils, or 1 to 3
     * from queryIspType when that code was 0.
     */
    public static int netType;
    /**
     * Maps a host name to a second map from a network-type key string (such as "3" or "-1") to an
     * IP. It stays null until loadIpCache runs.
     */
    static Map<String, Map<String, String>> ipCacheMap;
    private static Handler handler;
    /** Held here: RequestLauncher keeps its callbacks only weakly. */
    private static final IpCacheOptionCallback optionCallback = new IpCacheOptionCallback();

    static {
        ipCacheEnabled = true;
        ipCacheMap = null;
        hostIps = null;
        netType = -1;
        handler = null;
        // The handler must exist before refreshNetType below, because that call posts onto it. The
        // same thread serves every async task of this class.
        if (handler == null) {
            HandlerThread hd = new HandlerThread("ip_thread", -2);
            hd.start();
            handler = new Handler(hd.getLooper());
        }
        hostIps = new HashMap<String, String>();
        IpCache.refreshNetType();
        numericPattern = Pattern.compile("[0-9]*");
    }

    public IpCache() {
        super();
    }

    /**
     * Asks the probe server which carrier owns the given IP and maps the carrier name in data.isp
     * to 3, 2 or 1. It returns -1 if background access is off, the code is non-zero, the name is
     * not recognised, or an IO, JSON or URL error occurs. It blocks on HTTP; NetTypeDetector calls
     * it on the handler thread.
     */
    public static int queryIspType(String bindipstr) {
        int retint = -1;
        if (NetConfig.isBgAccessNetWork()) {
            String mUrl = NetworkProbe.SERVER + "/service/getIpInfo.php?ip=" + bindipstr;
            try {
                URL url = new URL(mUrl);
                HttpURLConnection urlConn = null;
                BufferedReader reader = null;
                try {
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.connect();
                    InputStream in = urlConn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuffer strBuffer = new StringBuffer();
                    String line = reader.readLine();
                    while (line != null) {
                        strBuffer.append(line);
                        line = reader.readLine();
                    }
                    String resultData = new String(strBuffer);

                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        if (jsonObject.getInt("code") == 0) {
                            String isp = new String(jsonObject.getJSONObject("data").getString("isp"));
                            if (isp.equals("电信")) {
                                retint = 3;
                            } else if (isp.equals("联通")) {
                                retint = 2;
                            } else if (isp.equals("移动")) {
                                retint = 1;
                            }
                        }
                    } catch (JSONException e) {
                    }
                } catch (IOException e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
            }
        }
        return retint;
    }

    /**
     * Rebuilds the URL from the protocol, the new host, the port and the file (path plus query),
     * so any fragment is dropped. Port 8080 adds ":8080" after the host, while -1 (no port given)
     * adds nothing, so the protocol's default port applies. Returns null if the result is not a
     * valid URL.
     */
    public static URL buildUrlWithHost(URL originalUrl, String newHost) {
        URL newUrl = null;
        String strUrl;
        int orginalPort = originalUrl.getPort();
        if (-1 != orginalPort) {
            strUrl = originalUrl.getProtocol() + "://" + newHost + ":" + orginalPort + originalUrl.getFile();
        } else {
            strUrl = originalUrl.getProtocol() + "://" + newHost + originalUrl.getFile();
        }
        try {
            newUrl = new URL(strUrl);
        } catch (MalformedURLException e) {
            newUrl = null;
        }
        return newUrl;
    }

    public static void fetchIpCacheOption() {
        RequestLauncher.requestSwitcherOptions(optionCallback);
    }

    public static void resolveHostAsync(URL url) {
        handler.post(new HostResolver(url));
    }

    /**
     * Returns a copy of originUrl that points at a cached IP. It returns null if the feature is
     * off, no usable IP is found, or the host has no entry; an unknown host also starts an async
     * DNS lookup.
     */
    public static URL getUsableUrl(URL originUrl) {
        AppLog.logTimestamped("IPCACHE", "get last userful ip: " + originUrl.toString());
        if (!ipCacheEnabled) {
            AppLog.logTimestamped("IPCACHE", "not start this function,return");
            return null;
        }
        String host = originUrl.getHost();
        String ip = "";
        String key = "";
        Map<String, String> ipMap;

        if (ipCacheMap == null) {
            loadIpCache();
        }

        boolean nameExist = ipCacheMap.containsKey(host);

        if (nameExist) {
            int tmpNetType = netType;
            // netType is not detected yet, so read the code directly for this call and start a
            // background refresh so that later calls use the stored value.
            if (tmpNetType == -1) {
                tmpNetType = NetworkUtils.getNetworkTypeCode(OPPOMarketApplication.appContext);
                refreshNetType();
            }
            AppLog.logTimestamped("IPCACHE", "netType is " + tmpNetType);
            ipMap = ipCacheMap.get(host);
            key = tmpNetType + "";
            // Tries the exact network-type key first, then "3", "2", "1", "0" and "-1" in that
            // order. For example, netType 2 with only "3" and "1" stored picks the IP under "3".
            // If "-1" is also absent, ip becomes null and the method returns null.
            if (ipMap.containsKey(key)) {
                ip = ipMap.get(key);
            } else if (ipMap.containsKey("3")) {
                ip = ipMap.get("3");
            } else if (ipMap.containsKey("2")) {
                ip = ipMap.get("2");
            } else if (ipMap.containsKey("1")) {
                ip = ipMap.get("1");
            } else if (ipMap.containsKey("0")) {
                ip = ipMap.get("0");
            } else {
                ip = ipMap.get("-1");
            }
        } else {
            resolveHostAsync(originUrl);
        }
        if (!TextUtils.isEmpty(ip)) {
            AppLog.logTimestamped("IPCACHE", "ip is " + ip);
            return buildUrlWithHost(originUrl, ip);
        }
        return null;
    }

    public static void refreshNetType() {
        handler.post(new NetTypeDetector());
    }

    /**
     * Returns true only when the string splits on dots into exactly four parts and every part is
     * made of digits. Three parts, or any part containing a letter, give false.
     */
    public static boolean isIpAddress(String url) {
        if (url.contains(".")) {
            String[] ipArray = url.split("\\.");
            if (4 == ipArray.length) {
                for (String subIp : ipArray) {
                    if (!isNumeric(subIp)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces ipCacheMap with a new map built from preferences. The stored domain list is split
     * on hyphens, and each domain's stored JSON object becomes its key-to-IP map. A domain whose
     * JSON does not parse is left out instead of failing the whole load.
     */
    public static void loadIpCache() {
        ipCacheMap = new HashMap<String, Map<String, String>>();
        String domainList = AppPreferences.getCacheIpDomainList(OPPOMarketApplication.appContext);
        String domainArray[] = domainList.split("-");
        synchronized (ipCacheMap) {
            for (String domain : domainArray) {
                String ipInfo = AppPreferences.getCacheIp(OPPOMarketApplication.appContext, domain);
                try {
                    Map<String, String> per = new HashMap<String, String>();
                    JSONObject jsonObject = new JSONObject(ipInfo);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        per.put(key, value);
                    }
                    ipCacheMap.put(domain, per);
                } catch (JSONException e) {
                }
            }
        }
    }

    public static void checkIpAsync(URL url) {
        handler.post(new IpCacheUpdater(url));
    }

    /**
     * Matches the whole string against [0-9]*; isIpAddress uses it for each part.
     */
    public static boolean isNumeric(String str) {
        Matcher isNum = numericPattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Reverses loadIpCache: it stores each domain's map as a JSON string and saves the domain
     * names joined by hyphens. It does nothing if the cache was never loaded. For example, domains
     * a and b build "a-b-", which is trimmed to "a-b".
     */
    public static void saveIpCache() {
        if (ipCacheMap != null) {
            String domainString = "";
            synchronized (ipCacheMap) {
                Iterator<Map.Entry<String, Map<String, String>>> ipIter = ipCacheMap.entrySet().iterator();
                while (ipIter.hasNext()) {
                    Map.Entry<String, Map<String, String>> item = ipIter.next();
                    domainString += item.getKey() + "-";
                    Map<String, String> ipMap = item.getValue();
                    JSONObject jsonObject = new JSONObject(ipMap);
                    AppPreferences.setCacheIp(OPPOMarketApplication.appContext, item.getKey(), jsonObject.toString());
                }
            }
            if (!domainString.equals("") && domainString.endsWith("-")) {
                domainString = domainString.substring(0, domainString.length() - 1);
            }
            AppPreferences.setCacheIpDomainList(OPPOMarketApplication.appContext, domainString);
        }
    }
}
