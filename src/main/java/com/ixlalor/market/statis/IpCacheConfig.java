/*
 * Builds the tech_ip_cache record in the IP-cache channel's category with the given string as
 * remark; StatisLogger.reportResponse sends its connection details separately, as TransInformation
 * extras.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class IpCacheConfig implements StatisObjectFactory {
    final String ip;

    IpCacheConfig(String str) {
        this.ip = str;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        statisConfigurationBuilder.setCategory(StatisticsHolder.ipCacheChannel.category);
        statisConfigurationBuilder.setName("tech_ip_cache");
        statisConfigurationBuilder.setRemark(this.ip);
        return statisConfigurationBuilder.build();
    }
}
