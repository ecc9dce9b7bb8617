/*
 * Builds an adv_click statistics record in the statis channel's category, with the advertisement
 * id given at construction as its opt object.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class AdvClickConfig implements StatisObjectFactory {
    final String advId;

    AdvClickConfig(String str) {
        this.advId = str;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        return new StatisConfigurationBuilder().setName("adv_click").setCategory(StatisticsHolder.statisChannel.category).setOptObj(this.advId).build();
    }
}
