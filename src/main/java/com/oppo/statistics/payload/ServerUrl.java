/*
 * Maps a numeric endpoint code to an upload URL, choosing the table from SwitchConfig.mode and
 * RegionConfig.REGION. Mode 0 uses the domestic table when the region is CN and the overseas table
 * otherwise. Modes 1 to 3 share one test table, and any other mode yields null. Codes outside a
 * table's cases also yield null. When the "statistics.server" property is set, it replaces
 * everything before the path of a URL that was found.
 */
package com.oppo.statistics.payload;

import com.oppo.config.SwitchConfig;
import com.oppo.statistics.util.RegionConfig;
import com.oppo.statistics.util.Logger;

import java.net.URI;

public class ServerUrl {

    /**
     * 获取服务器地址
     *
     * @param aCode
     *            .
     * @return 服务器地址，未知时为 null.
     */
    public static String getServerUrl(int aCode) {
        // Logs the mode and region on every lookup.
        Logger.info("NearMeStatistics_20151023_001", "env:" + SwitchConfig.mode + ",ConstantsUtil.REGION:" + RegionConfig.REGION);
        String serverUrl = null;
        switch (SwitchConfig.mode) {
            case 0:
                // The comparison ignores case, so "cn" also selects the domestic table, and any
                // other region value selects the overseas one.
                if (RegionConfig.REGION.equalsIgnoreCase("CN")) {
                    /** 国内地址 */
                    switch (aCode) {
                        // Judging by the paths: 0 app log, 1 page visit, 2 exception, 3 start
                        // upload, 4 user action, 5 SDK config, 6 download, 7 event.
                        case 0:
                            serverUrl = "http://i.stats.example:10086/StatisticsSvr/service/AppLog";
                            break;
                        case 1:
                            serverUrl = "http://i.stats.example:10018/statistics/ClientPageVisit";
                            break;
                        case 2:
                            serverUrl = "http://i.stats.example:10016/statistics/Exception";
                            break;
                        case 3:
                            serverUrl = "http://i.stats.example:10018/statistics/ClientStartUpload";
                            break;
                        case 4:
                            serverUrl = "http://i.stats.example:10018/statistics/UserActionUpload";
                            break;
                        case 5:
                            serverUrl = "http://c.stats.example:10014/GetSDKConfig";
                            break;
                        case 6:
                            serverUrl = "http://dc.stats.example/stat/download";
                            break;
                        case 7:
                            serverUrl = "http://kv.stats.example/stat/event";
                            break;
                        default:
                            break;
                    }
                } else {
                    /** 海外地址 */
                    switch (aCode) {
                        // The overseas table stops at code 5. Codes 6 and 7 (download and event)
                        // therefore return null outside CN in mode 0.
                        case 0:
                            serverUrl = "http://kv.intl.stats.example:10086/StatisticsSvr/service/AppLog";
                            break;
                        case 1:
                            serverUrl = "http://sdk.intl.stats.example:10018/statistics/ClientPageVisit";
                            break;
                        case 2:
                            serverUrl = "http://exp.intl.stats.example:10016/statistics/Exception";
                            break;
                        case 3:
                            serverUrl = "http://sdk.intl.stats.example:10018/statistics/ClientStartUpload";
                            break;
                        case 4:
                            serverUrl = "http://sdk.intl.stats.example:10018/statistics/UserActionUpload";
                            break;
                        case 5:
                            serverUrl = "http://conf.intl.stats.example:10014/GetSDKConfig";
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Modes 1, 2 and 3 fall through to the same test table, and the region is not checked.
            case 1:
            case 2:
            case 3:
                switch (aCode) {
                    case 0:
                        serverUrl = "http://datacenter.test.example:10087/StatisticsSvr/service/AppLog";
                        break;
                    case 1:
                        serverUrl = "http://datacenter.test.example:10032/statistics/ClientPageVisit";
                        break;
                    case 2:
                        serverUrl = "http://datacenter.test.example:10016/statistics/Exception";
                        break;
                    case 3:
                        serverUrl = "http://datacenter.test.example:10032/statistics/ClientStartUpload";
                        break;
                    case 4:
                        serverUrl = "http://datacenter.test.example:10032/statistics/UserActionUpload";
                        break;
                    case 5:
                        serverUrl = "http://datacenter.test.example:10014/GetSDKConfig";
                        break;
                    case 6:
                        serverUrl = "http://datacenter.test.example:9080/stat/download";
                        break;
                    case 7:
                        serverUrl = "http://datacenter.test.example:10086/stat/event";
                        break;
                    default:
                        break;
                }
                break;
            // An unknown mode leaves serverUrl null for every code.
            default:
                break;
        }
        // A run points the statistics servers at its own host through the "statistics.server"
        // setting; the path stays.
        String server = System.getProperty("statistics.server");
        if (serverUrl != null && server != null) {
            serverUrl = server + URI.create(serverUrl).getPath();
        }
        return serverUrl;
    }

}
