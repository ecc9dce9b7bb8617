/*
 * Builds a statistics event from a shared builder. When the auto-upgrade flag it was given is not
 * empty, it adds that flag as the isAutoUpgrade attribute.
 */
package com.ixlalor.market.statis;

final class AutoUpgradeStatisFactory implements StatisObjectFactory {

    final StatisConfiguration.StatisConfigurationBuilder builder;

    final String autoUpgrade;

    AutoUpgradeStatisFactory(StatisConfiguration.StatisConfigurationBuilder builder,
            String autoUpgrade) {
        this.builder = builder;
        this.autoUpgrade = autoUpgrade;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfiguration object = builder.build();
        // autoUpgrade must not be null, and an empty string adds nothing.
        if (!autoUpgrade.equals("")) {
            object.setAttribute("isAutoUpgrade", autoUpgrade);
        }
        return object;
    }
}
