/*
 * Generic key-value cache interface with no members; ReferenceCache implements it.
 */
package com.ixlalor.market.util.cache;

public interface Cache<K, V> {

}
