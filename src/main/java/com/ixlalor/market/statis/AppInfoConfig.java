/*
 * Builds one app-info statistics record from a name and a value. The record falls in the app-info
 * channel's category, uses the name as its event name and the value as its opt object.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;
import com.ixlalor.market.util.NetworkUtils;

final class AppInfoConfig implements StatisObjectFactory {
    final String name;
    final String value;

    AppInfoConfig(String str, String str2) {
        this.name = str;
        this.value = str2;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        statisConfigurationBuilder.setCategory(StatisticsHolder.appInfoChannel.category);
        statisConfigurationBuilder.setName(this.name);
        statisConfigurationBuilder.setOptObj(this.value);
        // Concatenating with an empty string turns whatever NetworkUtils returns into text for the
        // remark.
        statisConfigurationBuilder.setRemark(NetworkUtils.getColorOsVersion() + "");
        return statisConfigurationBuilder.build();
    }
}
