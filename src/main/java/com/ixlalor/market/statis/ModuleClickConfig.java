/*
 * Builds a module_click record in the statis channel's category with the module name as opt
 * object; reportAdvClick uses it, and so does reportEvent, which passes a null name.
 */
package com.ixlalor.market.statis;

import com.ixlalor.market.statis.StatisConfiguration.StatisConfigurationBuilder;

final class ModuleClickConfig implements StatisObjectFactory {
    final String moduleName;

    ModuleClickConfig(String str) {
        this.moduleName = str;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        return new StatisConfigurationBuilder().setCategory(StatisticsHolder.statisChannel.category).setName("module_click").setOptObj(this.moduleName).build();
    }
}
