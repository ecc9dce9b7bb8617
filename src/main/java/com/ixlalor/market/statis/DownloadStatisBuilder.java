/*
 * Builds a download statistics record from the DownloadInfo's own builder. When they are
 * non-empty, the tab id replaces the remark and the module id replaces the name. The pid is used
 * as the opt object.
 */
package com.ixlalor.market.statis;

import android.text.TextUtils;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class DownloadStatisBuilder implements StatisObjectFactory {
    final DownloadInfo download;
    final String moduleId;
    final String tabId;

    DownloadStatisBuilder(DownloadInfo downloadInfo, String str, String str2) {
        this.download = downloadInfo;
        this.tabId = str;
        this.moduleId = str2;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfiguration build;
        StatisConfigurationBuilder buildStatisConfig = this.download.buildStatisConfig();
        if (!TextUtils.isEmpty(this.tabId)) {
            buildStatisConfig.setRemark(this.tabId);
        }
        if (!TextUtils.isEmpty(this.moduleId)) {
            buildStatisConfig.setName(this.moduleId);
        }
        buildStatisConfig.setOptObj(this.download.pid + "");
        build = buildStatisConfig.build();
        // As in the other download records, custom_from is set to "0" when sourceFrom is empty, so
        // the key is always sent.
        if (TextUtils.isEmpty(this.download.sourceFrom)) {
            build.setAttribute("custom_from", "0");
        } else {
            build.setAttribute("custom_from", this.download.sourceFrom);
        }
        return build;
    }
}
