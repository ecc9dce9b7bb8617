/*
 * Empty interface that FileSizeCache's constructor accepts and hands to its superclass.
 */
package com.ixlalor.market.util.cache.store;

public interface Store {

}
