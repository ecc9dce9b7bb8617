/*
 * Produces a new statistics event each time a dispatcher asks for one.
 */
package com.ixlalor.market.statis;

public interface StatisObjectFactory {
    StatisConfiguration createStatisObject();
}
