/*
 * Builds a download status record from the DownloadInfo's builder, with the pid as opt object.
 */
package com.ixlalor.market.statis;

import android.text.TextUtils;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class DownloadStatusConfig implements StatisObjectFactory {
    final DownloadInfo download;
    final String tabId;

    DownloadStatusConfig(DownloadInfo downloadInfo, String str) {
        this.download = downloadInfo;
        this.tabId = str;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfigurationBuilder buildStatisConfig = this.download.buildStatisConfig();
        // Here the tabId argument sets the event name, not the remark; an empty value keeps the
        // name that comes from the DownloadInfo's builder.
        if (!TextUtils.isEmpty(this.tabId)) {
            buildStatisConfig.setName(this.tabId);
        }
        buildStatisConfig.setOptObj(this.download.pid + "");
        return buildStatisConfig.build();
    }
}
