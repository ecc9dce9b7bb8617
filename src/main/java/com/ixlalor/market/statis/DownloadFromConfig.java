/*
 * Builds a statistics record for the source of a download: the statis channel's category, the
 * download's pid as opt object, and a custom_from attribute for where the download came from.
 */
package com.ixlalor.market.statis;

import android.text.TextUtils;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class DownloadFromConfig implements StatisObjectFactory {
    final DownloadInfo download;
    final String fromName;

    DownloadFromConfig(String str, DownloadInfo downloadInfo) {
        this.fromName = str;
        this.download = downloadInfo;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfiguration build;
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        // An empty fromName never calls setName, so the builder keeps whatever name it starts
        // with.
        if (!TextUtils.isEmpty(this.fromName)) {
            statisConfigurationBuilder.setName(this.fromName);
        }
        statisConfigurationBuilder.setOptObj(this.download.pid + "");
        statisConfigurationBuilder.setCategory(StatisticsHolder.statisChannel.category);
        build = statisConfigurationBuilder.build();
        // custom_from falls back to "0" when the download has no sourceFrom, so the attribute is
        // always present.
        if (TextUtils.isEmpty(this.download.sourceFrom)) {
            build.setAttribute("custom_from", "0");
        } else {
            build.setAttribute("custom_from", this.download.sourceFrom);
        }
        return build;
    }
}
