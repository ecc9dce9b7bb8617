/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package com.ixlalor.market.util.cache;

public interface Cacheable {

}
