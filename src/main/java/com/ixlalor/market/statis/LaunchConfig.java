/*
 * Builds a launch record in the launch channel's category with no opt object or remark;
 * StatisLogger.reportEventWithMap dispatches it after setting the page in StatisPages.PageHolder.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class LaunchConfig implements StatisObjectFactory {
    LaunchConfig() {
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        statisConfigurationBuilder.setName("launch");
        statisConfigurationBuilder.setCategory(StatisticsHolder.launchChannel.category);
        return statisConfigurationBuilder.build();
    }
}
