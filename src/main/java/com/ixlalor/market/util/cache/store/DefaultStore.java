/*
 * Store implementation that adds no members of its own.
 */
package com.ixlalor.market.util.cache.store;

public class DefaultStore implements Store {

}
