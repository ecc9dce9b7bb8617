/*
 * Builds a click record in the event channel's category for a red bag award, with the award id as
 * opt object.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class RedbagConfig implements StatisObjectFactory {
    final RedBagAwardInfo redbag;

    RedbagConfig(RedBagAwardInfo redBagAwardInfo) {
        this.redbag = redBagAwardInfo;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfigurationBuilder statisConfigurationBuilder = new StatisConfigurationBuilder();
        statisConfigurationBuilder.setCategory(StatisticsHolder.eventChannel.category);
        // The name is click_redbag_exchange_prize only when isExchange is false and hasExchange is
        // true; the other three flag combinations give click_redbag_check_prize.
        if (!this.redbag.isExchange && this.redbag.hasExchange) {
            statisConfigurationBuilder.setName("click_redbag_exchange_prize");
        } else {
            statisConfigurationBuilder.setName("click_redbag_check_prize");
        }
        statisConfigurationBuilder.setOptObj(this.redbag.awardId + "");
        return statisConfigurationBuilder.build();
    }
}
