/*
 * Wraps a StatisConfigurationBuilder the caller has already shaped so it can go through
 * StatisDispatcher; each createStatisObject call builds from that same builder.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class ConfigWrapper implements StatisObjectFactory {
    final StatisConfigurationBuilder builder;

    ConfigWrapper(StatisConfigurationBuilder statisConfigurationBuilder) {
        this.builder = statisConfigurationBuilder;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        return this.builder.build();
    }
}
