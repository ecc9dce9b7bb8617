/*
 * Creates an event in the general statistics category with a fixed name and numeric value. It
 * makes a new builder on each call, so the current page id and page extras are picked up each
 * time.
 */
package com.ixlalor.market.statis;

final class LongValueStatisFactory implements StatisObjectFactory {
    final String name;

    final long value;

    LongValueStatisFactory(String name, long value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        return new StatisConfiguration.StatisConfigurationBuilder()
        .setCategory(StatisticsHolder.general.category).setName(name).setValue(value)
                .build();
    }
}
