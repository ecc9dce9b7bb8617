/*
 * Turns the outcome of a download into one statistics record. It starts from the builder the
 * DownloadInfo itself provides, then adds the tab id as remark and the action type as name. It
 * then sets attributes for size, duration, source and URL scheme, and for failures also the URL
 * and response code. Optional inputs that are empty, zero or negative are left out rather than
 * sent as blanks.
 */
package com.ixlalor.market.statis;

import android.text.TextUtils;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

import java.net.URL;

final class DownloadResultConfig implements StatisObjectFactory {
    final String actionType;
    final String cancelType;
    final DownloadInfo download;
    final long durationMillis;
    final int responseCode;
    final String tabId;
    final URL url;

    /**
     * The arguments come in a different order from the fields: tab id, then action type, then
     * cancel type.
     */
    DownloadResultConfig(DownloadInfo downloadInfo, String str, String str2, String str3, long j, URL url, int i) {
        this.download = downloadInfo;
        this.tabId = str;
        this.actionType = str2;
        this.cancelType = str3;
        this.durationMillis = j;
        this.url = url;
        this.responseCode = i;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        String toString;
        StatisConfigurationBuilder buildStatisConfig = this.download.buildStatisConfig();
        if (!TextUtils.isEmpty(this.tabId)) {
            buildStatisConfig.setRemark(this.tabId);
        }
        if (!TextUtils.isEmpty(this.actionType)) {
            buildStatisConfig.setName(this.actionType);
        }
        buildStatisConfig.setOptObj(this.download.pid + "");
        StatisConfiguration build2 = buildStatisConfig.build();
        if (!TextUtils.isEmpty(this.cancelType)) {
            build2.setAttribute("custom_cancel_type", this.cancelType + "");
        }
        build2.setAttribute("custom_size", this.download.size + "");
        // A duration of zero or less is left out instead of being sent.
        if (this.durationMillis > 0) {
            build2.setAttribute("custom_time", this.durationMillis + "");
        }
        if (TextUtils.isEmpty(this.download.sourceFrom)) {
            build2.setAttribute("custom_from", "0");
        } else {
            build2.setAttribute("custom_from", this.download.sourceFrom);
        }
        build2.setAttribute("custom_url_times", this.download.newUrlFlag + "");
        int i = 0;
        if (!(this.url == null || TextUtils.isEmpty(this.url.toString()))) {
            toString = this.url.toString();
            if (toString.startsWith("http://")) {
                i = 1;
            } else if (toString.startsWith("https://")) {
                i = 2;
            }
            build2.setAttribute("custom_url_type", i + "");
        }
        // the url and response code are only recorded for failed downloads
        if (this.url != null && ("fail_download".equals(this.actionType) || "fail_download_when_upgrade".equals(this.actionType) || "fail_download_when_auto_upgrade".equals(this.actionType))) {
            build2.setAttribute("custom_url", this.url.toString());
            // A responseCode of -1, which reportDownloadFailure passes, leaves the attribute out.
            if (this.responseCode != -1) {
                build2.setAttribute("custom_responseCode", this.responseCode + "");
            }
        }
        return build2;
    }
}
