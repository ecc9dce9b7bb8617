/*
 * Creates a new operation-category event on each call.
 */
package com.ixlalor.market.statis;

final class NamedStatisFactory implements StatisObjectFactory {

    final String category;
    final String name;

    NamedStatisFactory(String category, String name) {
        this.category = category;
        this.name = name;
    }

    @Override
    public StatisConfiguration createStatisObject() {
        StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder();
        builder.setCategory(StatisticsHolder.operation.category);
        // The category argument becomes the event name and the name argument becomes the event
        // object; neither sets the event category.
        builder.setName(category);
        builder.setOptObj(name);
        return builder.build();
    }
}
